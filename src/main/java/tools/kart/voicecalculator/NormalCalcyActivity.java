/*
 * Builds the screen's three views, hands this activity to a CalcController, and turns each key
 * press into one controller call. showExpression, showPreview and showResult are the display side.
 * Expression text arrives as space-separated tokens, which formatExpression rewrites into readable
 * function names before any view shows it. The primary display sits in a scroll view that is
 * scrolled only after the next layout pass.
 */
package tools.kart.voicecalculator;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * The normal calculator screen: a keypad that reaches every CalcController call, and the display
 * that CalcController drives. ActivityCalculator extends it and shares its display code.
 */
public class NormalCalcyActivity extends AppCompatActivity {
    TextView primaryDisplay;
    TextView secondaryDisplay;
    ScrollView displayScroll;
    private CalcController calculator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_normal_calcy);
        primaryDisplay = findViewById(R.id.display_primary);
        secondaryDisplay = findViewById(R.id.display_secondary);
        displayScroll = findViewById(R.id.display_hsv);
        // Created only after the views are bound, because the controller receives this activity
        // and the display methods read those fields.
        calculator = new CalcController(this);
    }

    /**
     * Every key of the layout routes here through android:onClick. Digit keys are read from their
     * label.
     */
    public void onKey(View key) {
        switch (key.getId()) {
            case R.id.button_decimal: calculator.addDecimal(); break;
            case R.id.button_add: calculator.replaceOperator('+'); break;
            case R.id.button_subtract: calculator.replaceOperator('-'); break;
            case R.id.button_multiply: calculator.replaceOperator('*'); break;
            case R.id.button_divide: calculator.replaceOperator('/'); break;
            case R.id.button_open: calculator.addOpenParen(); break;
            case R.id.button_close: calculator.addCloseParen(); break;
            case R.id.button_sin: calculator.addSecondaryOperator('s'); break;
            case R.id.button_cos: calculator.addSecondaryOperator('c'); break;
            case R.id.button_tan: calculator.addSecondaryOperator('t'); break;
            case R.id.button_ln: calculator.addSecondaryOperator('n'); break;
            case R.id.button_log: calculator.addSecondaryOperator('l'); break;
            case R.id.button_sqrt: calculator.addSecondaryOperator('\u221A'); break;
            case R.id.button_percent: calculator.addTrailingOperator('%'); break;
            case R.id.button_equals: calculator.evaluate(); break;
            case R.id.buttonC: calculator.deleteLast(); break;
            case R.id.buttonAC: calculator.appendText(""); break;
            // Any key not listed above must be a TextView whose label starts with the character to
            // add, or the cast fails.
            default: calculator.addDigit(((TextView) key).getText().charAt(0));
        }
    }

    public void showExpression(String expression) {
        displayAndScrollRight(expression);
    }

    public void showPreview(String preview) {
        setSecondaryDisplay(preview);
    }

    /**
     * A result scrolls left so its leading digits stay in view, while typed expressions scroll
     * right to keep the newest token visible.
     */
    public void showResult(String result) {
        displayAndScrollLeft(result);
    }

    public void displayAndScrollLeft(String text) {
        primaryDisplay.setText(formatExpression(text));
        // setText has not yet remeasured the text, so scrolling now would use the old width; the
        // listener waits for the next layout.
        displayScroll.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on its first run so later layouts do not scroll again; each display call
                // registers its own listener.
                displayScroll.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                displayScroll.fullScroll(View.FOCUS_LEFT);
            }
        });
    }

    public void displayAndScrollRight(String text) {
        primaryDisplay.setText(formatExpression(text));
        displayScroll.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                displayScroll.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                displayScroll.fullScroll(View.FOCUS_RIGHT);
            }
        });
    }

    public void setSecondaryDisplay(String text) {
        secondaryDisplay.setText(formatExpression(text));
    }

    private String formatExpression(String text) {
        // Function tokens are matched with their trailing space, so spaces must be stripped only
        // afterwards: "s 30 ) + 1" becomes "sin(30 ) + 1", then "sin(30)+1". "∞" and "NaN" are the
        // special values Evaluator.format returns.
        return text.replace("n ", "ln(")
                .replace("l ", "log(")
                .replace("√ ", "√(")
                .replace("s ", "sin(")
                .replace("c ", "cos(")
                .replace("t ", "tan(")
                .replace(" ", "")
                .replace("∞", "Infinity")
                .replace("NaN", "Undefined");
    }
}
