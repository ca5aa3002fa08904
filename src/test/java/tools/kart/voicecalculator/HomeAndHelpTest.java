/*
 * Robolectric checks of the home screen's buttons and ad container, of the help screen's action
 * bar and up arrow, and of how AppSession and ActivityCalculator step launch_count.
 */
package tools.kart.voicecalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeAndHelpTest {

    @Test
    public void homeOpensBothCalculatorsAndHelp() {
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        assertEquals("Voice Calculator", ((TextView) home.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals(1, ((LinearLayout) home.findViewById(R.id.native_ad_container)).getChildCount());
        // Buttons and expected screens pair by index; each click is checked against the next
        // activity that the home screen started.
        int[] buttons = {R.id.btn_start, R.id.btn_normal_calcy, R.id.btn_help};
        Class<?>[] screens = {ActivityCalculator.class, NormalCalcyActivity.class, ActivityHelp.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void helpShowsTitleUpArrowAndStartsSession() {
        ActivityHelp help = Robolectric.buildActivity(ActivityHelp.class).setup().get();
        assertEquals("Help", ((TextView) help.findViewById(R.id.toolbar_title)).getText().toString());
        ActionBar bar = help.getSupportActionBar();
        // The up arrow is on and the bar's own title is off, with the title shown in toolbar_title
        // instead.
        assertNotEquals(0, bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        assertEquals(0, bar.getDisplayOptions() & ActionBar.DISPLAY_SHOW_TITLE);
        // From the default of 5 for a missing count, opening Help leaves 4, so it starts one
        // session.
        assertEquals(4, PreferenceManager.getDefaultSharedPreferences(help).getInt("launch_count", 5));
        // The up arrow finishes the screen.
        shadowOf(help).clickMenuItem(android.R.id.home);
        assertTrue(help.isFinishing());
    }

    @Test
    public void sessionCountStopsAtZeroAndCalculatorRetiresIt() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // commit writes before returning, so start reads 1.
        preferences.edit().putInt("launch_count", 1).commit();
        AppSession.getInstance(RuntimeEnvironment.getApplication()).start();
        // The first start takes 1 to 0; the second leaves 0, since start only counts down above 0.
        AppSession.getInstance(RuntimeEnvironment.getApplication()).start();
        assertEquals(0, preferences.getInt("launch_count", 5));
        Robolectric.buildActivity(ActivityCalculator.class).setup();
        // Opening the calculator at 0 retires the counter as -1, which start then leaves alone.
        assertEquals(-1, preferences.getInt("launch_count", 5));
        AppSession.getInstance(RuntimeEnvironment.getApplication()).start();
        assertEquals(-1, preferences.getInt("launch_count", 5));
    }
}
