package tools.kart.voicecalculator;

import java.util.ArrayList;

/**
 * The tokens of the expression being typed: numbers, operators, parentheses and function tokens
 * ("s", "c", "t", "n", "l", "\u221A", each carrying its own opening parenthesis). Positions are
 * counted from the end, so 0 is the last token; the start of the expression counts as open.
 */
public class ExpressionBuffer {
    private static final String OPERATORS = "+-*/";
    private static final String TRAILING_OPERATORS = "%";
    private static final String FUNCTIONS = "sctnl\u221A";

    private final ArrayList<String> tokens = new ArrayList<>();

    /** The tokens joined by single spaces. */
    public String getText() {
        return String.join(" ", tokens);
    }

    /** Makes the buffer hold exactly the given text, split at spaces. */
    public void append(String text) {
        tokens.clear();
        for (String token : text.split(" ")) {
            if (!token.isEmpty())
                tokens.add(token);
        }
    }

    public void add(String token) {
        tokens.add(token);
    }

    public void appendToLast(char c) {
        tokens.set(tokens.size() - 1, lastToken() + c);
    }

    /** The last token, or "" when the buffer is empty. */
    public String lastToken() {
        return tokens.isEmpty() ? "" : tokens.get(tokens.size() - 1);
    }

    /** The last character, or a space when the buffer is empty. */
    public char lastChar() {
        String last = lastToken();
        return last.isEmpty() ? ' ' : last.charAt(last.length() - 1);
    }

    public void removeLastChar() {
        String last = lastToken();
        if (last.length() > 1)
            tokens.set(tokens.size() - 1, last.substring(0, last.length() - 1));
        else
            removeLastToken();
    }

    public void removeLastToken() {
        if (!tokens.isEmpty())
            tokens.remove(tokens.size() - 1);
    }

    /** How often the character occurs in the text. */
    public int count(char c) {
        int n = 0;
        for (String token : tokens) {
            for (int i = 0; i < token.length(); i++) {
                if (token.charAt(i) == c)
                    n++;
            }
        }
        return n;
    }

    /** A number, or a lone "-" that a number may follow. */
    public boolean isNumberAt(int i) {
        String token = tokenAt(i);
        return token != null && token.matches("-|-?[0-9.]+");
    }

    /** A closing parenthesis or a trailing operator; numbers are not counted. */
    public boolean isOperandAt(int i) {
        String token = tokenAt(i);
        return token != null && (token.equals(")") || TRAILING_OPERATORS.contains(token));
    }

    public boolean isOperatorAt(int i) {
        String token = tokenAt(i);
        return token != null && token.length() == 1 && OPERATORS.contains(token);
    }

    /** An operator, an opening parenthesis, a function token, or the start of the expression. */
    public boolean isOperatorOrOpenAt(int i) {
        String token = tokenAt(i);
        if (token == null)
            return true;
        char last = token.charAt(token.length() - 1);
        return isOperatorAt(i) || last == '(' || FUNCTIONS.indexOf(last) >= 0;
    }

    private String tokenAt(int i) {
        int index = tokens.size() - 1 - i;
        return index >= 0 ? tokens.get(index) : null;
    }
}
