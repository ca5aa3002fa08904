package tools.kart.voicecalculator;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * Computes the expression text of an ExpressionBuffer: + - * / with the usual precedence, unary
 * minus, parentheses, the function tokens s c t (sine, cosine, tangent, in degrees), n (natural
 * log), l (log 10) and \u221A (square root), each followed by its argument and ")", and a trailing
 * "%" that divides by 100. Spaces are ignored; anything malformed throws.
 */
public class Evaluator {
    private String text;
    private int pos;

    public Evaluator(NormalCalcyActivity activity) {
    }

    public double evaluate(String expression) {
        text = expression.replace(" ", "");
        pos = 0;
        double value = sum();
        if (pos < text.length())
            throw new IllegalArgumentException("Unexpected '" + text.charAt(pos) + "' in " + text);
        return value;
    }

    /** A plain number (no ".0", no exponent), "\u221e" for infinity, "NaN". */
    public String format(double value) {
        if (Double.isNaN(value))
            return "NaN";
        if (Double.isInfinite(value))
            return value > 0 ? "\u221e" : "-\u221e";
        return new BigDecimal(value).round(new MathContext(12)).stripTrailingZeros().toPlainString();
    }

    private double sum() {
        double value = product();
        while (true) {
            if (take('+'))
                value += product();
            else if (take('-'))
                value -= product();
            else
                return value;
        }
    }

    private double product() {
        double value = factor();
        while (true) {
            if (take('*'))
                value *= factor();
            else if (take('/'))
                value /= factor();
            else
                return value;
        }
    }

    private double factor() {
        if (take('-'))
            return -factor();
        double value = primary();
        while (take('%'))
            value /= 100;
        return value;
    }

    private double primary() {
        if (take('('))
            return closed(sum());
        if (pos < text.length() && "sctnl\u221A".indexOf(text.charAt(pos)) >= 0) {
            char function = text.charAt(pos++);
            double x = closed(sum());
            switch (function) {
                case 's': return Math.sin(Math.toRadians(x));
                case 'c': return Math.cos(Math.toRadians(x));
                case 't': return Math.tan(Math.toRadians(x));
                case 'n': return Math.log(x);
                case 'l': return Math.log10(x);
                default: return Math.sqrt(x);
            }
        }
        int start = pos;
        while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.'))
            pos++;
        if (start == pos)
            throw new IllegalArgumentException("Number expected at " + pos + " in " + text);
        return Double.parseDouble(text.substring(start, pos));
    }

    private double closed(double value) {
        if (!take(')'))
            throw new IllegalArgumentException("')' expected at " + pos + " in " + text);
        return value;
    }

    private boolean take(char c) {
        if (pos < text.length() && text.charAt(pos) == c) {
            pos++;
            return true;
        }
        return false;
    }
}
