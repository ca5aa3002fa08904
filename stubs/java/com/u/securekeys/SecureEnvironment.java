/*
 * Stand-in for the key store that hides the app's backend addresses. It decodes nothing and holds
 * no real value: it answers each key from the setting stubs/resources/securekeys.properties, which
 * points at the backend replacement on this machine (stubs/host/host/Backend.java).
 */
package com.u.securekeys;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class SecureEnvironment {
    private static Properties settings;

    public static synchronized String getString(String key) {
        if (settings == null) {
            settings = new Properties();
            try (InputStream in = SecureEnvironment.class.getResourceAsStream("/securekeys.properties")) {
                settings.load(in);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return settings.getProperty(key);
    }
}
