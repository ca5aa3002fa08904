/*
 * Runs the launcher screen, its exit dialog, the privacy page and push-token registration under
 * Robolectric, with a local HTTP server from Backend answering list, icon and register requests.
 * The server starts once for the class, and its served and tokens records grow across tests. Tests
 * therefore either check that an entry is present or look only at requests made after a snapshot.
 * The promoted-app lists live in AppConfig's static fields, which are emptied before each test, so
 * a screen must refill them from the server or from the copy PrefsStore kept.
 */
package tools.kart.voicecalculator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.onesignal.OneSignal;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.IntentServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.Backend;
import tools.kart.voicecalculator.core.AppConfig;
import tools.kart.voicecalculator.core.PrefsStore;
import tools.kart.voicecalculator.notiOS.MyApplication;
import tools.kart.voicecalculator.notiOS.RegistrationIntentService;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    /**
     * Base address expected in links and loaded pages. The server replaces the list JSON's {host}
     * placeholder with the request's Host header, so this must match the host and port
     * Backend.start reads from the api_splash setting.
     */
    static final String BACKEND = "http://127.0.0.1:18202";
    /**
     * Shared by all tests. backendDownLeavesAnEmptyRowAndNoToken stores a new instance here after
     * stopping the old one, so stopBackend stops whichever instance is current.
     */
    private static Backend backend;
    private Application app;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /**
     * The AppConfig lists are static, so without this a list loaded by one test would still be
     * present in the next, and offline tests could pass without reading the kept copy.
     */
    @Before
    public void forgetLists() {
        app = RuntimeEnvironment.getApplication();
        AppConfig.splashApps = new ArrayList<>();
        AppConfig.exitApps = new ArrayList<>();
    }

    /**
     * Only delivers the connectivity broadcast and leaves the network state as it is. The tests
     * send it after setup and then wait for the rows to fill; after offline, the broadcast arrives
     * with no active network.
     */
    static void networkUp(Context context) {
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Clears the active network on the shadow ConnectivityManager, so screens built afterwards
     * find no connection when networkUp's broadcast arrives.
     */
    static void offline(Context context) {
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /**
     * Waits until the launcher row has children and the exit list is non-empty, so both lists are
     * fetched before the test goes on. The offline tests depend on those fetches having left a
     * kept copy. Looping.idleUntil gives up after 15 seconds without failing, which leaves the
     * later assertions to report a timeout.
     */
    private EnterActivity launchOnline() {
        EnterActivity launcher = Robolectric.buildActivity(EnterActivity.class).setup().get();
        networkUp(launcher);
        RecyclerView row = launcher.findViewById(R.id.rv_splash);
        Looping.idleUntil(() -> row.getChildCount() > 0 && !AppConfig.exitApps.isEmpty());
        return launcher;
    }

    /**
     * Reads the app_name label of each child view the RecyclerView currently holds, in display
     * order.
     */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.app_name)).getText().toString());
        }
        return names;
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each check after a click sees only
     * the activity that click started.
     */
    @Test
    public void appStartsOnTheLauncherWithPushIdAndAdSlot() {
        assertTrue(app instanceof MyApplication);
        assertNotNull(OneSignal.getPermissionSubscriptionState().getSubscriptionStatus().getUserId());
        Intent main = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(EnterActivity.class.getName(), main.getComponent().getClassName());
        EnterActivity launcher = Robolectric.buildActivity(EnterActivity.class, main).setup().get();
        assertEquals(1, ((LinearLayout) launcher.findViewById(R.id.native_ad_container)).getChildCount());
        launcher.findViewById(R.id.start).performClick();
        assertEquals(ActivityHome.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        launcher.findViewById(R.id.album).performClick();
        assertEquals(MyCreationActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * An empty grant array, as from a cancelled request, must not ask again: assertSame checks
     * that the last request record is still the first one. A denial while the rationale flag is
     * true asks again, which makes a new record. A denial with the flag false leaves that newer
     * record as the last.
     */
    @Test
    public void storagePermissionIsAskedAgainOnlyWhileTheSystemStillPrompts() {
        EnterActivity launcher = Robolectric.buildActivity(EnterActivity.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(launcher).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, asked.requestedPermissions);
        launcher.onRequestPermissionsResult(1, asked.requestedPermissions, new int[0]);
        assertSame(asked, shadowOf(launcher).getLastRequestedPermission());

        int[] denied = {PackageManager.PERMISSION_DENIED};
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        launcher.onRequestPermissionsResult(1, asked.requestedPermissions, denied);
        ShadowActivity.PermissionsRequest again = shadowOf(launcher).getLastRequestedPermission();
        assertNotSame(asked, again);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, false);
        launcher.onRequestPermissionsResult(1, asked.requestedPermissions, denied);
        assertSame(again, shadowOf(launcher).getLastRequestedPermission());
    }

    /**
     * Expects the names in the order the server's JSON lists them and the raw JSON kept under
     * splash_json. It also expects the first icon to be fetched from /icons/green.png, and a tap
     * to open an ACTION_VIEW intent on the entry's link.
     */
    @Test
    public void promotedAppsComeFromTheBackendAndOpenTheirLink() {
        EnterActivity launcher = launchOnline();
        RecyclerView row = launcher.findViewById(R.id.rv_splash);
        assertEquals(Arrays.asList("Unit Converter", "Age Calculator", "Loan Calculator"), names(row));
        assertTrue(PrefsStore.getInstance(launcher).getString("splash_json").contains("Loan Calculator"));
        ImageView icon = row.getChildAt(0).findViewById(R.id.app_icon);
        Looping.idleUntil(() -> icon.getDrawable() != null);
        assertTrue(backend.served.contains("/icons/green.png"));
        assertTrue(icon.getDrawable() != null);

        row.getChildAt(0).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(BACKEND + "/apps/unit-converter", opened.getDataString());
    }

    @Test
    public void offlineLauncherShowsTheKeptList() {
        launchOnline();
        // Counting requests here lets the final check look only at this test's offline requests.
        // The new launcher must show the same three names without another /splash request, so they
        // come from the kept copy.
        int requests = backend.served.size();
        AppConfig.splashApps = new ArrayList<>();
        offline(app);
        EnterActivity launcher = Robolectric.buildActivity(EnterActivity.class).setup().get();
        networkUp(launcher);
        RecyclerView row = launcher.findViewById(R.id.rv_splash);
        Looping.idleUntil(() -> row.getChildCount() > 0);
        assertEquals(Arrays.asList("Unit Converter", "Age Calculator", "Loan Calculator"), names(row));
        assertFalse(backend.served.subList(requests, backend.served.size()).stream().anyMatch(p -> p.startsWith("/splash")));
    }

    @Test
    public void rateUsPrivacyAndMoreOpenTheirPages() {
        EnterActivity launcher = launchOnline();
        launcher.findViewById(R.id.llrateus).performClick();
        assertEquals("market://details?id=tools.kart.voicecalculator", shadowOf(app).getNextStartedActivity().getDataString());
        launcher.findViewById(R.id.txtMore).performClick();
        assertEquals(BACKEND + "/more.html", shadowOf(app).getNextStartedActivity().getDataString());

        launcher.findViewById(R.id.llprivacy).performClick();
        Intent privacy = shadowOf(app).getNextStartedActivity();
        assertEquals(PivacyPolicyActivity.class.getName(), privacy.getComponent().getClassName());
        // The privacy intent is replayed into a real PivacyPolicyActivity to check which URL its
        // WebView loads.
        PivacyPolicyActivity page = Robolectric.buildActivity(PivacyPolicyActivity.class, privacy).setup().get();
        assertEquals(BACKEND + "/privacy.html", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());

        // checkActivities(true) makes startActivity throw ActivityNotFoundException for intents
        // that no installed activity resolves, as with the market: link here. The second Rate us
        // tap must therefore fall back to the toast.
        shadowOf(app).checkActivities(true);
        launcher.findViewById(R.id.llrateus).performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exitDialogListsExitAppsAndYesFinishesTheLauncher() {
        EnterActivity launcher = launchOnline();
        launcher.onBackPressed();
        // onBackPressed starts ExitActivity for a result instead of finishing. The recorded intent
        // is reused for both dialog instances and for the result sent back.
        Intent exitIntent = shadowOf(launcher).getNextStartedActivityForResult().intent;
        assertEquals(ExitActivity.class.getName(), exitIntent.getComponent().getClassName());

        ExitActivity no = Robolectric.buildActivity(ExitActivity.class, exitIntent).setup().get();
        networkUp(no);
        RecyclerView grid = no.findViewById(R.id.rvApplist);
        // Four apps on a three-column grid, so the fourth starts a second row.
        Looping.idleUntil(() -> grid.getChildCount() == 4);
        assertEquals(Arrays.asList("Tip Calculator", "BMI Calculator", "GST Calculator", "Scientific Calculator"), names(grid));
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // Back on the dialog is expected to do nothing; only No finishes it, with RESULT_CANCELED.
        no.onBackPressed();
        assertFalse(no.isFinishing());
        no.findViewById(R.id.no).performClick();
        assertTrue(no.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(no).getResultCode());

        ExitActivity yes = Robolectric.buildActivity(ExitActivity.class, exitIntent).setup().get();
        yes.findViewById(R.id.yes).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(yes).getResultCode());
        // The intent must be the one that started the dialog, so that Robolectric matches the
        // result to the pending request.
        shadowOf(launcher).receiveResult(exitIntent, Activity.RESULT_OK, null);
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void offlineExitDialogShowsTheKeptList() {
        launchOnline();
        // Both lists were filled online. Only the exit list is emptied before going offline, so
        // the four exit apps must come back from the kept copy.
        AppConfig.exitApps = new ArrayList<>();
        offline(app);
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        networkUp(exit);
        RecyclerView grid = exit.findViewById(R.id.rvApplist);
        Looping.idleUntil(() -> grid.getChildCount() == 4);
        assertEquals("Tip Calculator", names(grid).get(0));
    }

    @Test
    public void firstStartRegistersThePushTokenOnce() {
        Robolectric.buildActivity(EnterActivity.class).setup();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), started.getComponent().getClassName());
        // handleIntent runs the service's work; idleUntil then waits for the token preference to
        // turn true.
        IntentServiceController<RegistrationIntentService> service =
                Robolectric.buildIntentService(RegistrationIntentService.class, started).create().handleIntent();
        Looping.idleUntil(() -> AppConfig.readPrefBoolean(app, "token"));
        assertTrue(AppConfig.readPrefBoolean(app, "token"));
        // The server groups tokens by the posted app_id, and the OneSignal user id is expected
        // under 202.
        assertTrue(backend.tokens.get("202").contains(OneSignal.getPermissionSubscriptionState().getSubscriptionStatus().getUserId()));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());

        // With the token preference now set, a second launcher start must queue no service.
        Robolectric.buildActivity(EnterActivity.class).setup();
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void backendDownLeavesAnEmptyRowAndNoToken() throws Exception {
        // Every request fails while the server is stopped. The finally block starts a new server
        // and stores it in the static field for later tests and stopBackend.
        backend.stop();
        try {
            EnterActivity launcher = Robolectric.buildActivity(EnterActivity.class).setup().get();
            networkUp(launcher);
            RecyclerView row = launcher.findViewById(R.id.rv_splash);
            // Waits only for an adapter to be attached, then expects it to hold zero items.
            Looping.idleUntil(() -> row.getAdapter() != null);
            assertEquals(0, row.getAdapter().getItemCount());

            IntentServiceController<RegistrationIntentService> service = Robolectric.buildIntentService(
                    RegistrationIntentService.class, shadowOf(app).getNextStartedService()).create().handleIntent();
            // The service must still stop itself after the failed post, with the token preference
            // left false.
            Looping.idleUntil(() -> shadowOf(service.get()).isStoppedBySelf());
            assertTrue(shadowOf(service.get()).isStoppedBySelf());
            assertFalse(AppConfig.readPrefBoolean(app, "token"));
        } finally {
            backend = Backend.start();
        }
    }
}
