package tools.kart.voicecalculator;

/**
 * Coordinates passing information across buttons and
 * model to the window
 *
 */
public class CalcController {
    // the model for this calculator
    private Evaluator calculator;

    // the window for this calculator
    private NormalCalcyActivity activity;

    // a copy of the screen text that we act upon for operations such
    // as clear, delete, etc.
    private ExpressionBuffer expression;


    /**
     * Creates a calculator by creating an instance of the model
     *
     * @param main the window containing the components needed
     */
    public CalcController(NormalCalcyActivity main) {
        // The buffer is created before refresh, because refresh reads it to update the display and
        // preview.
        expression = new ExpressionBuffer();
        activity = main;
        calculator = new Evaluator(activity);
        refresh();
    }

    /**
     * get the expression from the text buffer
     * @return the current expression
     */
    public String getExpression() {
        return expression.getText();
    }


    /**
     * append the specified text to the expression
     * @param s the text to be appended to the expression
     */
    public void appendText(String s) {
        expression.append(s);
        refresh();
    }


    /**
     * prerequisite: the expression already has a non-empty expression
     *
     * add a decimal to the expression (handled appropriately even if the
     * display is formatted differently from what the model is expecting)
     * in a way that yields a valid decimal (add a leading zero if needed)
     */
    public void addDecimal() {
        // A decimal typed after an operator or at the start becomes "0.". A token that already has
        // a point gets no second one.
        if (!Character.isDigit(expression.lastChar()))
            addDigit('0');
        if (!expression.lastToken().contains("."))
            expression.appendToLast('.');
        refresh();
    }


    /**
     * prerequisite: the expression already has a non-empty expression
     *
     * delete the last character or token of the expression (handled appropriately even if the
     * display is formatted differently from what the model is expecting)
     */
    public void deleteLast() {
        // A token longer than one character that is a number or starts with '-' loses only its
        // last character. Any other token is removed whole.
        if (expression.lastToken().length() > 1 &&
                (expression.isNumberAt(0) || expression.lastToken().charAt(0) == '-'))
            expression.removeLastChar();
        else
            expression.removeLastToken();
        refresh();
    }


    /**
     * prerequisite: the expression already has a non-empty expression
     *
     * add the specified digit to the expression (handled appropriately
     * even if the display is formatted differently from what the model is
     * expecting)
     *
     * @param digit the digit to be added to the display
     */
    public void addDigit(char digit) {
        // A digit typed after an operand that is not a number, such as ')', adds an implicit "*".
        // So ")5" becomes ")*5".
        if (expression.isNumberAt(0))
            expression.appendToLast(digit);
        else {
            if (expression.isOperandAt(0))
                expression.add("*");
            expression.add(String.valueOf(digit));
        }
        refresh();
    }


    /**
     * evaluate and display the expression, catching any exceptions
     */
    public void evaluate() {
        // Any evaluation failure shows "Error" in place of a result.
        String result = "Error";
        try {
            result = calculator.format(calculator.evaluate(getExpression()));
        } catch (Exception ex) {}

        activity.showResult(result);
        activity.showPreview("");

        //save the value for reuse
        expression = new ExpressionBuffer();
        // Only a finite result is carried forward as the next expression. After infinity, NaN or
        // "Error" the buffer stays empty.
        if (!result.contains("\u221e") && !result.contains("Infinity") && !result.contains("NaN") && !result.equals("Error")) {
            expression.add(result);
        }

    }


    /**
     * prerequisite: the expression already has a non-empty expression
     *
     * add an operator to the expression, as appropriate
     * @param operator the operator to be added to the expression
     */
    public void addOperator(char operator) {
        if (expression.lastToken().endsWith("."))
            expression.removeLastChar();

        // A number token ending in '-' takes the operator directly. This continues a unary minus
        // instead of starting a new token.
        if (expression.isNumberAt(0) &&
                (expression.lastChar() == '-'))
            expression.appendToLast(operator);
        else {
            if (expression.isOperandAt(0))
                expression.add("*");
            expression.add(String.valueOf(operator));
        }
        refresh();
    }


    /**
     * prerequisite: the expression already has a non-empty expression
     *
     * add specified operator to the end of the expression
     *
     * @param operator the operator to be added
     */
    public void addTrailingOperator(char operator) {
        if (expression.lastToken().endsWith("."))
            expression.removeLastChar();
        // add operator after a number or another operand
        if (Character.isDigit(expression.lastChar()) || expression.isOperandAt(0))
            expression.add(String.valueOf(operator));
        refresh();
    }


    /**
     * prerequisite: the expression already has a non-empty expression
     *
     * add or replace specified operator to the end of the expression
     *
     * @param operator the operator to be added
     */
    public void replaceOperator(char operator) {
        if (expression.lastToken().endsWith("."))
            expression.removeLastChar();
        // subtraction only replaces trailing operators in a special case,
        // because subtraction can also act as "minus"
        if (operator != '-' || expression.isOperatorAt(0) && expression.isOperatorOrOpenAt(1))
            while (expression.isOperatorAt(0))
                expression.removeLastToken(); // only remove operators
        // subtraction is always added, other operators only where the
        // remaining text allows one
        if (operator == '-' || !expression.isOperatorOrOpenAt(0))
            expression.add(String.valueOf(operator));
        refresh();
    }


    /**
     * prerequisite: the expression already has a non-empty expression
     *
     * add a second operator to the expression, as appropriate
     * if the last operator is subtraction, then turn subtraction into
     * unary negation, otherwise just add the operator
     */
    public void addSecondaryOperator(char operator) {
        if (expression.lastToken().endsWith("."))
            expression.removeLastChar();
        // When the last token is a lone "-", the operator is joined to it as unary negation, e.g.
        // "-" then 's' gives "-s".
        if (expression.lastToken().equals("-"))
            expression.appendToLast(operator);
        else {
            if (expression.isOperandAt(0))
                expression.add("*");
            expression.add(String.valueOf(operator));
        }
        refresh();
    }


    /**
     * prerequisite: the expression already has a non-empty expression
     *
     * add a parenthesis to the expression, as appropriate
     * if the last operator is subtraction and not yet unary negation, then
     * turn subtraction into unary negation, otherwise just add the operator
     */
    public void addOpenParen() {
        if (expression.lastToken().endsWith("."))
            expression.removeLastChar();
        if (expression.lastToken().equals("-") &&
                expression.isNumberAt(0))
            expression.appendToLast('(');
        else {
            if (expression.isOperandAt(0))
                expression.add("*");
            expression.add("(");
        }
        refresh();
    }


    /**
     * prerequisite: the expression already has a non-empty expression
     *
     * add a parenthesis to the expression, as appropriate
     * only add a close parenthesis if the result will have a matching number of
     * open parentheses
     */
    public void addCloseParen() {
        // Each function letter counts as an opening because function tokens carry their own
        // parenthesis. The count is by character, so a letter that appears twice in one token is
        // counted twice.
        int open = expression.count('s') + expression.count('c') + expression.count('t') + expression.count('n') + expression.count('l') +
                expression.count('\u221A') + expression.count('(');
        int close = expression.count(')');
        if (open > close && (Character.isDigit(expression.lastChar()) || expression.isOperandAt(0)))
            expression.add(")");

        refresh();
    }


    /**
     * display the updated expression
     */
    private void refresh() {
        // Every edit re-evaluates the whole expression for a live preview. An incomplete
        // expression fails quietly and clears the preview.
        activity.showExpression(getExpression());

        try {
            String result = calculator.format(calculator.evaluate(getExpression()));
            activity.showPreview(result);
        } catch (Exception ex) {
            activity.showPreview("");
        }
    }
}
