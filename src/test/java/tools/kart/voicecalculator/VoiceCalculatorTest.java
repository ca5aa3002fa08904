/*
 * Drives ActivityCalculator through its keypad and through speech results, and checks both
 * displays and the entries HistoryStore keeps under STANDARD. speak replays a phrase as the result
 * of the recognizer activity the mic key starts. Spoken input is computed and written to history
 * without an equals press.
 */
package tools.kart.voicecalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class VoiceCalculatorTest {
    /**
     * Kept so that expressionSurvivesRotation can recreate the activity; activity must be re-read
     * afterwards because the old instance is destroyed.
     */
    private ActivityController<ActivityCalculator> controller;
    private ActivityCalculator activity;

    @Before
    public void open() {
        controller = Robolectric.buildActivity(ActivityCalculator.class).setup();
        activity = controller.get();
    }

    private void press(int... ids) {
        for (int id : ids) {
            activity.findViewById(id).performClick();
        }
    }

    private String primary() {
        return ((TextView) activity.findViewById(R.id.display_primary)).getText().toString();
    }

    private String secondary() {
        return ((TextView) activity.findViewById(R.id.display_secondary)).getText().toString();
    }

    /**
     * Clicks the mic, checks that a speech-recognition intent was started, then returns one phrase
     * in EXTRA_RESULTS with RESULT_OK through receiveResult.
     */
    private void speak(String words) {
        press(R.id.voice_mic);
        Intent asked = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());
        Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList(words)));
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, heard);
    }

    @Test
    public void keypadComputesAndWritesHistory() {
        press(R.id.button_7, R.id.button_add, R.id.button_5);
        assertEquals("7+5", primary());
        assertEquals("12", secondary());
        press(R.id.button_equals);
        assertEquals("12", primary());
        assertEquals(Arrays.asList("7+5 = 12"), new HistoryStore(activity).getHistory("STANDARD"));
    }

    @Test
    public void clearRemovesLastCharacterAndClearAllEmpties() {
        // C removes one character: once 1 is gone, 42*3 shows 126, and two more presses take off 3
        // and *.
        press(R.id.button_4, R.id.button_2, R.id.button_multiply, R.id.button_3, R.id.button_1, R.id.buttonC);
        assertEquals("42*3", primary());
        assertEquals("126", secondary());
        press(R.id.buttonC, R.id.buttonC);
        assertEquals("42", primary());
        press(R.id.buttonAC);
        assertEquals("", primary());
        assertEquals("", secondary());
    }

    @Test
    public void percentKeyShowsThePercentOfTheLeftOperand() {
        // Percent is taken of the left operand. 50*20% is 50 * 0.2 = 10.0, 50+20% is 50 + 10 =
        // 60.0, and 50-20% is 50 - 10 = 40.0. These results keep a decimal part, unlike the
        // keypad's 12.
        press(R.id.button_5, R.id.button_0, R.id.button_multiply, R.id.button_2, R.id.button_0, R.id.button_percent);
        assertEquals("50*20%", primary());
        assertEquals("10.0", secondary());
        press(R.id.button_equals);
        assertEquals(Arrays.asList("50*20% = 10.0"), new HistoryStore(activity).getHistory("STANDARD"));
        press(R.id.buttonAC, R.id.button_5, R.id.button_0, R.id.button_add, R.id.button_2, R.id.button_0, R.id.button_percent);
        assertEquals("60.0", secondary());
        press(R.id.buttonAC, R.id.button_5, R.id.button_0, R.id.button_subtract, R.id.button_2, R.id.button_0, R.id.button_percent);
        assertEquals("40.0", secondary());
    }

    @Test
    public void equalsOnPercentWithDecimalZeroOrNegativeOperandKeepsRunning() {
        // 5.5 * 20% gives 1.1, and 50 / 0% divides by zero to Infinity; both are recorded. With a
        // leading minus, equals leaves the expression as typed and adds no entry, so only two
        // entries remain.
        press(R.id.button_5, R.id.button_decimal, R.id.button_5, R.id.button_multiply, R.id.button_2, R.id.button_0,
                R.id.button_percent, R.id.button_equals);
        assertEquals("1.1", secondary());
        press(R.id.buttonAC, R.id.button_5, R.id.button_0, R.id.button_divide, R.id.button_0, R.id.button_percent,
                R.id.button_equals);
        assertEquals("Infinity", secondary());
        press(R.id.buttonAC, R.id.button_subtract, R.id.button_5, R.id.button_subtract, R.id.button_2, R.id.button_0,
                R.id.button_percent, R.id.button_equals);
        assertEquals("-5-20%", primary());
        assertEquals(Arrays.asList("5.5*20% = 1.1", "50/0% = Infinity"), new HistoryStore(activity).getHistory("STANDARD"));
    }

    @Test
    public void spokenSumIsComputedAndContinuedFromTheResult() {
        speak("five plus three");
        assertEquals("5+3", primary());
        assertEquals("8", secondary());
        // into means multiply and starts from the last result, 8, giving 8*2.
        speak("into two");
        assertEquals("8*2", primary());
        assertEquals("16", secondary());
        assertEquals(Arrays.asList("5+3 = 8", "8*2 = 16"), new HistoryStore(activity).getHistory("STANDARD"));
    }

    @Test
    public void dividedByDividesAndPercentContinuesFromADecimalResult() {
        speak("ten divided by four");
        assertEquals("10/4", primary());
        assertEquals("2.5", secondary());
        // Continuing a decimal result shows spaces around the operator and percent; 2.5 * 20%
        // gives 0.5.
        speak("into 20 percent");
        assertEquals("2.5 * 20 %", primary());
        assertEquals("0.5", secondary());
    }

    @Test
    public void everyExampleInHelpIsAccepted() {
        ViewGroup help = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.activity_help, null);
        // Collects every double-quoted phrase in the help screen's second child and speaks each
        // one after AC.
        Matcher example = Pattern.compile("\"([^\"]+)\"").matcher(((TextView) help.getChildAt(1)).getText());
        int examples = 0;
        while (example.find()) {
            press(R.id.buttonAC);
            speak(example.group(1));
            // The toast count covers the whole test, so it must stay zero across all phrases. The
            // result must be digits and points only, which rules out a minus sign, Infinity and an
            // empty display.
            assertEquals(example.group(1), 0, ShadowToast.shownToastCount());
            assertTrue(example.group(1), secondary().matches("[0-9.]+"));
            examples++;
        }
        // Guards against the pattern finding no phrases, which would let the loop pass without
        // checking anything.
        assertTrue(examples > 1);
    }

    @Test
    public void unknownSpokenWordIsRejected() {
        press(R.id.button_9);
        // The rejected phrase shows a toast and leaves the keyed 9 untouched.
        speak("five banana three");
        assertEquals("Didn't get voice try again", ShadowToast.getTextOfLatestToast());
        assertEquals("9", primary());
    }

    @Test
    public void expressionSurvivesRotation() {
        press(R.id.button_6, R.id.button_divide, R.id.button_4);
        // Checks that the expression and its live result are restored on the rebuilt instance and
        // that equals still works there.
        controller.recreate();
        activity = controller.get();
        assertEquals("6/4", primary());
        assertEquals("1.5", secondary());
        press(R.id.button_equals);
        assertEquals("1.5", primary());
    }

    @Test
    public void historyListsEntriesAndClearsAfterYes() {
        press(R.id.button_2, R.id.button_add, R.id.button_2, R.id.button_equals);
        press(R.id.settings);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityHistory.class.getName(), opened.getComponent().getClassName());
        // Building from the captured intent gives the history screen whatever extras the
        // calculator passed.
        ActivityHistory history = Robolectric.buildActivity(ActivityHistory.class, opened).setup().get();
        ListView list = history.findViewById(R.id.listView);
        assertEquals("2+2 = 4", list.getAdapter().getItem(0));
        assertEquals("History", ((TextView) history.findViewById(R.id.toolbar_title)).getText().toString());

        // Clicking the list opens a confirm dialog, and No keeps the entry. Dialog button clicks
        // are delivered through the main looper, hence the idle before checking.
        history.onClick(list);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, new HistoryStore(history).getHistory("STANDARD").size());

        history.onClick(list);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new HistoryStore(history).getHistory("STANDARD").isEmpty());
        assertEquals("There is  no history yet", list.getAdapter().getItem(0));

        shadowOf(history).clickMenuItem(android.R.id.home);
        assertTrue(history.isFinishing());
    }

    @Test
    public void emptyHistoryShowsPlaceholder() {
        // Opened directly with calcName STANDARD and nothing stored, the list must hold only the
        // placeholder.
        ActivityHistory history = Robolectric.buildActivity(ActivityHistory.class,
                new Intent().putExtra("calcName", "STANDARD")).setup().get();
        ListView list = history.findViewById(R.id.listView);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("There is  no history yet", list.getAdapter().getItem(0));
    }
}
