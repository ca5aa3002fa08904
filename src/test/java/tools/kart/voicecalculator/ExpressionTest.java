/*
 * Plain unit tests, with no Android runtime, of ExpressionBuffer's token editing and queries and
 * of Evaluator's parsing and number formatting.
 */
package tools.kart.voicecalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ExpressionTest {
    /**
     * The constructor ignores its argument, so null is enough.
     */
    private final Evaluator evaluator = new Evaluator(null);

    private ExpressionBuffer buffer(String text) {
        ExpressionBuffer buffer = new ExpressionBuffer();
        buffer.append(text);
        return buffer;
    }

    @Test
    public void appendLeavesExactlyTheTextSplitAtSpaces() {
        // Runs of spaces split into empty pieces, which append drops.
        ExpressionBuffer buffer = buffer("12  +  s 3");
        assertEquals("12 + s 3", buffer.getText());
        buffer.append("4");
        assertEquals("4", buffer.getText());
        buffer.append("");
        assertEquals("", buffer.getText());
        assertEquals("", buffer.lastToken());
        // On an empty buffer both removals do nothing rather than throw.
        buffer.removeLastChar();
        buffer.removeLastToken();
        assertEquals("", buffer.getText());
    }

    @Test
    public void tokenKindsCountFromTheEnd() {
        // Counted from the end: 0 is "s", 1 is "%", 2 is ")", 3 is a lone "-" that counts as both
        // number and operator, 4 is "2", 5 is "(", and 6 lies before the start, which counts as
        // open.
        ExpressionBuffer buffer = buffer("( 2 - ) % s");
        assertTrue(buffer.isOperatorOrOpenAt(0));
        assertTrue(buffer.isOperandAt(1));
        assertTrue(buffer.isOperandAt(2));
        assertTrue(buffer.isNumberAt(3));
        assertTrue(buffer.isOperatorAt(3));
        assertFalse(buffer.isOperandAt(4));
        assertTrue(buffer.isNumberAt(4));
        assertTrue(buffer.isOperatorOrOpenAt(5));
        assertTrue(buffer.isOperatorOrOpenAt(6));
        assertFalse(buffer.isNumberAt(6));
        assertFalse(buffer.isOperandAt(6));
        // The function token s holds no "(" of its own, so this is one 's' plus one '('.
        assertEquals(2, buffer.count('s') + buffer.count('('));
    }

    @Test
    public void editsWorkOnTheLastToken() {
        ExpressionBuffer buffer = buffer("3 * -2");
        buffer.appendToLast('5');
        assertEquals("3 * -25", buffer.getText());
        assertEquals('5', buffer.lastChar());
        // Three removals: "-25" becomes "-2", then "-", and then the whole token goes.
        buffer.removeLastChar();
        buffer.removeLastChar();
        buffer.removeLastChar();
        assertEquals("3 *", buffer.getText());
    }

    @Test
    public void evaluatesWithPrecedenceUnaryMinusAndPercent() {
        assertEquals(14, evaluator.evaluate("2 + 3 * 4"), 0);
        assertEquals(-2, evaluator.evaluate("3 -5"), 0);
        assertEquals(6, evaluator.evaluate("3 * -( 1 - 3 )"), 0);
        assertEquals(10, evaluator.evaluate("50 * 20 %"), 0);
        // Spaces are stripped before parsing, so "5 00" reads as 500 and "3 -5" as 3 - 5.
        assertEquals(500, evaluator.evaluate("5 00"), 0);
        assertEquals(2, evaluator.evaluate("8 / 2 / 2"), 0);
        // -sin(90°) = -1; a function reads its argument up to ")".
        assertEquals(-1, evaluator.evaluate("-s 90 )"), 1e-12);
    }

    @Test
    public void malformedExpressionsThrow() {
        // "1.2.3" is scanned as one number and fails in Double.parseDouble, which is why the check
        // accepts any RuntimeException.
        for (String text : new String[]{"", "2 +", "( 2", "2 )", "s 30", "1.2.3", "Error", "3 -+ 4", "2 ( 3 )"}) {
            assertThrows(text, RuntimeException.class, () -> evaluator.evaluate(text));
        }
    }

    @Test
    public void formatsPlainNumbers() {
        assertEquals("12", evaluator.format(12.0));
        // 0.30000000000000004 rounded to 12 significant digits strips to 0.3, and 1e22 prints
        // without an exponent.
        assertEquals("0.3", evaluator.format(0.1 + 0.2));
        assertEquals("-2.5", evaluator.format(-2.5));
        assertEquals("10000000000000000000000", evaluator.format(1e22));
        assertEquals("\u221e", evaluator.format(1 / 0.0));
        assertEquals("NaN", evaluator.format(0 / 0.0));
    }
}
