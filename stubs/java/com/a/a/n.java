/*
 * Stub: Volley's Response listeners under their obfuscated names.
 */
package com.a.a;

public class n {

    /** Called with a parsed response, on the main thread. */
    public interface b<T> {
        void a(T response);
    }

    /** Called with the error when a request fails, on the main thread. */
    public interface a {
        void a(s error);
    }
}
