/*
 * Presses keys on NormalCalcyActivity by view id and checks both displays. display_primary holds
 * the expression, or the result after equals. display_secondary holds the live result and is empty
 * after equals.
 */
package tools.kart.voicecalculator;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NormalCalculatorTest {
    private NormalCalcyActivity activity;

    @Before
    public void open() {
        activity = Robolectric.buildActivity(NormalCalcyActivity.class).setup().get();
    }

    private void press(int... ids) {
        for (int id : ids) {
            activity.findViewById(id).performClick();
        }
    }

    private void assertDisplays(String primary, String secondary) {
        assertEquals(primary, ((TextView) activity.findViewById(R.id.display_primary)).getText().toString());
        assertEquals(secondary, ((TextView) activity.findViewById(R.id.display_secondary)).getText().toString());
    }

    @Test
    public void functionKeysComputeInDegrees() {
        // Angles are in degrees and log is base ten: sin(30) = 0.5, log(100) + ln(1) = 2 + 0, and
        // cos(60) * tan(45) = 0.5 * 1.
        press(R.id.button_sin, R.id.button_3, R.id.button_0, R.id.button_close);
        assertDisplays("sin(30)", "0.5");
        press(R.id.buttonAC, R.id.button_sqrt, R.id.button_9, R.id.button_close);
        assertDisplays("\u221A(9)", "3");
        press(R.id.buttonAC, R.id.button_log, R.id.button_1, R.id.button_0, R.id.button_0, R.id.button_close,
                R.id.button_add, R.id.button_ln, R.id.button_1, R.id.button_close);
        assertDisplays("log(100)+ln(1)", "2");
        press(R.id.buttonAC, R.id.button_cos, R.id.button_6, R.id.button_0, R.id.button_close,
                R.id.button_multiply, R.id.button_tan, R.id.button_4, R.id.button_5, R.id.button_close);
        assertDisplays("cos(60)*tan(45)", "0.5");
    }

    @Test
    public void parenthesesKeepPrecedence() {
        press(R.id.button_2, R.id.button_multiply, R.id.button_open, R.id.button_3, R.id.button_add,
                R.id.button_4, R.id.button_close, R.id.button_equals);
        assertDisplays("14", "");
        // A close key with no open parenthesis adds nothing but shows the current value again in
        // the secondary display, as 7 does below.
        press(R.id.button_close);
        assertDisplays("14", "14");
    }

    @Test
    public void divisionByZeroShowsInfinityAndStartsAfresh() {
        // 1/0 gives Infinity, as floating-point division does, and a digit pressed after a result
        // replaces it instead of appending.
        press(R.id.button_1, R.id.button_divide, R.id.button_0, R.id.button_equals);
        assertDisplays("Infinity", "");
        press(R.id.button_5);
        assertDisplays("5", "5");
    }

    @Test
    public void operatorKeysReplaceTrailingOperatorsAndMinusNegates() {
        press(R.id.button_8, R.id.button_add, R.id.button_multiply);
        assertDisplays("8*", "");
        press(R.id.button_subtract, R.id.button_2);
        assertDisplays("8*-2", "-16");
        // Two C presses remove 2 and then -, and divide replaces the trailing *. A decimal key on
        // an empty operand gives 0., and the second decimal is ignored, so the expression reads
        // 8/0.5.
        press(R.id.buttonC, R.id.buttonC, R.id.button_divide, R.id.button_decimal, R.id.button_5, R.id.button_decimal);
        assertDisplays("8/0.5", "16");
        // Percent turns 0.5 into 0.005, so equals gives 8 / 0.005 = 1600.
        press(R.id.button_percent, R.id.button_equals);
        assertDisplays("1600", "");
    }

    @Test
    public void closeParenthesisNeedsAnOpenOneAndImpliesMultiplication() {
        press(R.id.button_7, R.id.button_close);
        assertDisplays("7", "7");
        // A digit after a closing parenthesis inserts the * shown in (1)*2. Equals with an
        // unclosed parenthesis shows Error, and the next digit starts afresh.
        press(R.id.buttonAC, R.id.button_open, R.id.button_1, R.id.button_close, R.id.button_2);
        assertDisplays("(1)*2", "2");
        press(R.id.buttonAC, R.id.button_subtract, R.id.button_open, R.id.button_3, R.id.button_close);
        assertDisplays("-(3)", "-3");
        press(R.id.buttonAC, R.id.button_open, R.id.button_2, R.id.button_equals);
        assertDisplays("Error", "");
        press(R.id.button_3);
        assertDisplays("3", "3");
    }
}
