package tools.kart.voicecalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContextWrapper;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import host.Backend;
import tools.kart.voicecalculator.core.AppConfig;
import tools.kart.voicecalculator.core.PrefsStore;
import tools.kart.voicecalculator.core.SplashLoader;
import tools.kart.voicecalculator.model.AppItem;
import tools.kart.voicecalculator.notiOS.TokenRegistrar;

/** How SplashLoader and TokenRegistrar take the backend's answers, good and bad. */
@RunWith(RobolectricTestRunner.class)
public class BackendAnswersTest {

    /**
     * One object serves as the Context and as both callbacks; its fields record what each callback
     * delivered.
     */
    static class Screen extends ContextWrapper implements SplashLoader.SplashCallback, TokenRegistrar.RegistrationListener {
        boolean answered;
        ArrayList<AppItem> apps;
        /**
         * Boxed so that null means no answer yet, apart from an answer of false.
         */
        Boolean registered;

        Screen() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public void onSplashData(ArrayList<AppItem> itemList, boolean isExit) {
            // Set on its own because a valid answer can still bring a null list.
            answered = true;
            apps = itemList;
        }

        @Override
        public void onRegistrationResult(boolean isSuccess) {
            registered = isSuccess;
        }
    }

    /** Stands on the backend's port and gives every request the same answer. */
    private static HttpServer answering(String body) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18202), 0);
        // Every path gets status 200 and the same body, with the length sent as the UTF-8 byte
        // count.
        server.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        return server;
    }

    private static Screen loadSplash() {
        Screen screen = new Screen();
        new SplashLoader().loadSplash(screen, "tools_kart_splash", false);
        // The callback does not run within loadSplash, so the looper is idled until it has.
        Looping.idleUntil(() -> screen.answered);
        return screen;
    }

    private static Screen register(String token) {
        Screen screen = new Screen();
        new TokenRegistrar().register(screen, token);
        Looping.idleUntil(() -> screen.registered != null);
        return screen;
    }

    @Test
    public void parseRejectsTheWholeListForOneMalformedEntry() throws Exception {
        SplashLoader loader = new SplashLoader();
        // An empty array gives an empty list, not null; one entry lacking application_link and
        // icon_link turns the whole result into null, even with a good entry before it.
        assertTrue(loader.parseApps(new JSONArray()).isEmpty());
        ArrayList<AppItem> apps = loader.parseApps(new JSONArray(
                "[{\"application_name\":\"A\",\"application_link\":\"http://a\",\"icon_link\":\"http://a.png\"}]"));
        assertEquals("http://a", apps.get(0).getLink());
        assertNull(loader.parseApps(new JSONArray(
                "[{\"application_name\":\"A\",\"application_link\":\"http://a\",\"icon_link\":\"http://a.png\"},"
                        + "{\"application_name\":\"B\"}]")));
    }

    @Test
    public void answerWithoutDataGivesNoListButKeepsLinks() throws Exception {
        // The body has privacy_link but no app list: the callback gets null, yet
        // AppConfig.privacyLink is set and the raw answer is kept under splash_json.
        HttpServer server = answering("{\"privacy_link\":\"http://p\",\"ac_link\":\"http://m\"}");
        try {
            Screen screen = loadSplash();
            assertNull(screen.apps);
            assertEquals("http://p", AppConfig.privacyLink);
            assertTrue(PrefsStore.getInstance(screen).getString("splash_json").contains("ac_link"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void unreadableAnswersAndNoServerGiveNoListAndFailedRegistration() throws Exception {
        HttpServer server = answering("<html>busy</html>");
        try {
            assertNull(loadSplash().apps);
            assertFalse(register("device").registered);
        } finally {
            server.stop(0);
        }
        // The server is stopped by now, so the same calls meet no server; the splash callback
        // still runs, and registration fails without storing the token flag.
        assertTrue(loadSplash().answered);
        assertFalse(register("device").registered);
        assertFalse(AppConfig.readPrefBoolean(RuntimeEnvironment.getApplication(), "token"));
    }

    @Test
    public void statusFalseLeavesTheTokenUnsentAndReportsFailure() throws Exception {
        Backend backend = Backend.start();
        try {
            // Against Backend an empty token is refused: failure is reported, the token flag stays
            // false and Backend records no token.
            Screen screen = register("");
            assertFalse(screen.registered);
            assertFalse(AppConfig.readPrefBoolean(screen, "token"));
            assertTrue(backend.tokens.isEmpty());
        } finally {
            backend.stop();
        }
    }
}
