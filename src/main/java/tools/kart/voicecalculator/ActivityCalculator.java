/*
 * Runs a calculator screen that takes input from on-screen buttons and from speech. Digit,
 * operator, decimal and clear buttons forward to a CalcController, while percent and equals also
 * parse the primary display themselves as one operand, one operator, a second operand and a
 * trailing %, and show the calculatePercent result in the secondary display. A mic press starts
 * speech recognition, and the transcript arrives in onActivityResult. There, misheard words are
 * mapped to digits, operators and runs of zeros, and the text then either starts a new expression
 * or is appended to the result on show. Finished calculations are written to a HistoryStore under
 * STANDARD, and opening the history screen may show an interstitial ad.
 */
package tools.kart.voicecalculator;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.BaseInputConnection;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Button and speech handlers share the display views and the operand fields below. Each handler
 * reads the primary display text, works on it, and writes back through the controller or the
 * secondary display.
 */
public class ActivityCalculator extends NormalCalcyActivity {
    static String savedText;
    BaseInputConnection inputConnection;
    /**
     * Request code for the recognizer activity; onActivityResult parses a result only when it
     * carries this code.
     */
    int speechRequestCode = 1;
    /**
     * Replaced on each mic press, and the old instance is destroyed first.
     */
    SpeechRecognizer speechRecognizer;
    RecognitionListener recognitionListener;
    Intent speechIntent;
    TextView clearAllButton;
    TextView clearButton;
    ImageView micButton;
    /**
     * Built at the end of onCreate, after every listener is registered. Handlers only use it when
     * clicked, so it is in place by then.
     */
    private CalcController calculator;
    /**
     * Receives each finished calculation as one text line under the key STANDARD.
     */
    private HistoryStore historyStore;
    SharedPreferences preferences;
    /**
     * Candidate transcripts of the last recognition; only the first is used.
     */
    ArrayList<String> speechResults;
    /**
     * Created by setupAds before the first loadAd; loadAd and showAd both check it for null.
     */
    private InterstitialAd interstitialAd;

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The local and the preferences field read the same default preferences; the local is used
        // for the launch count check at the end of onCreate.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The layout must be set before the findViewById calls below, which would otherwise find
        // nothing.
        setContentView(R.layout.activity_calculator);
        // Ad setup comes before loadAd, because loadAd does nothing while the ad object is null.
        setupAds(this);
        loadAd();
        primaryDisplay = findViewById(R.id.display_primary);
        secondaryDisplay = findViewById(R.id.display_secondary);
        displayScroll = findViewById(R.id.display_hsv);
        micButton = findViewById(R.id.voice_mic);
        clearButton = findViewById(R.id.buttonC);
        clearAllButton = findViewById(R.id.buttonAC);
        historyStore = new HistoryStore(ActivityCalculator.this);
        final TextView[] numberButtons = new TextView[]{
                findViewById(R.id.button_0), findViewById(R.id.button_1),
                findViewById(R.id.button_2), findViewById(R.id.button_3),
                findViewById(R.id.button_4), findViewById(R.id.button_5),
                findViewById(R.id.button_6), findViewById(R.id.button_7),
                findViewById(R.id.button_8), findViewById(R.id.button_9)
        };
        // Each button's label is read once here, and a click sends the first character of that
        // label, so a button labelled 7 adds '7'.
        for (int i = 0; i < numberButtons.length; i++) {
            final String digitText = (String) numberButtons[i].getText();
            numberButtons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    calculator.addDigit(digitText.charAt(0));
                }
            });
        }
        // All-clear passes an empty string to the controller and resets the entry state. Unlike C,
        // it takes no snapshot of the displays.
        clearAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calculator.appendText("");
                entryState = 0;
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calculator.deleteLast();
                if (entryState == 1) {
                    entryState = 0;
                }
                // The display pair is saved as previous expression and result only when both
                // displays hold text, so an emptied display does not overwrite an earlier
                // snapshot.
                if (primaryDisplay.length() != 0 && secondaryDisplay.length() != 0) {
                    previousDisplay = primaryDisplay.getText().toString();
                    previousResult = secondaryDisplay.getText().toString();
                }
            }
        });
        inputConnection = new BaseInputConnection(primaryDisplay, true);
        // Percent, the four operators, decimal and equals are wired in setupPercentButton.
        setupPercentButton();
        micButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (primaryDisplay.getText().length() == 0) {
                    entryState = 0;
                }
                // A new recognizer is created on every press, and the previous one is destroyed.
                // recognitionListener is assigned later in onCreate, but it is set by the time any
                // click can run.
                if (speechRecognizer != null) {
                    speechRecognizer.destroy();
                }
                speechRecognizer = SpeechRecognizer.createSpeechRecognizer(getApplicationContext());
                speechRecognizer.setRecognitionListener(recognitionListener);
                // The intent asks for US English and carries the calling package and a prompt. The
                // same intent is given to the in-process recognizer and launched as an activity.
                speechIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE,
                        "en_US");
                speechIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getClass().getPackage().getName());
                speechIntent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Voice Calculator");
                speechRecognizer.startListening(speechIntent);
                try {
                    // The activity result comes back tagged with speechRequestCode, and
                    // onActivityResult reads the transcript from EXTRA_RESULTS.
                    startActivityForResult(speechIntent, speechRequestCode);
                } catch (Exception e) {
                    Log.e("Speech recognizer intent", e.toString());
                    Toast.makeText(getApplicationContext(),
                            "Your device is not registered with TextToSpeech engine, please register through your device settings.",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Every callback is empty except onResults, which only logs the candidates. Transcripts
        // reach the calculator through onActivityResult instead.
        recognitionListener = new RecognitionListener() {


            @Override
            public void onRmsChanged(float rmsdB) {

            }

            @Override
            public void onResults(Bundle results) {
                Log.d("SPEECH RESULTS", ">>> onResults" + results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION).toString());
            }

            @Override
            public void onReadyForSpeech(Bundle params) {

            }

            @Override
            public void onPartialResults(Bundle arg0) {

            }

            @Override
            public void onEvent(int arg0, Bundle arg1) {

            }

            @Override
            public void onError(int error) {

            }

            @Override
            public void onEndOfSpeech() {

            }

            @Override
            public void onBufferReceived(byte[] buffer) {

            }

            @Override
            public void onBeginningOfSpeech() {

            }
        };
        // The settings view opens the history screen with calcName STANDARD, the same key this
        // screen uses when it adds entries.
        findViewById(R.id.settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent history = new Intent(ActivityCalculator.this, ActivityHistory.class);
                history.putExtra("calcName", "STANDARD");
                startActivity(history);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                // The ad is shown after the history screen has been started. It appears only if an
                // interstitial was created and isLoaded() returns true.
                showAd();
            }
        });
        // Creating the controller after the listeners is fine because none of them runs before a
        // click.
        calculator = new CalcController(this);
        // Restoring text must come after the controller exists, since setDisplayText calls into
        // it. The key "text" matches the one written in onSaveInstanceState.
        if (savedInstanceState != null) {
            setDisplayText(savedInstanceState.getString("text"));
        }
        // A missing key reads as 5, so only a stored 0 is changed, to -1. A stored 3, or no entry
        // at all, leaves the preference as it was.
        if (sharedPreferences.getInt("launch_count", 5) == 0) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("launch_count", -1);
            editor.apply();
        }
    }

    /**
     * Wires percent, the four arithmetic operators, decimal and equals. Percent and equals both
     * split the primary display into left operand, one operator and right operand up to the %,
     * then use calculatePercent.
     */
    public void setupPercentButton() {
        findViewById(R.id.button_percent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The controller gets the % before the display is read. For a display of "50*20%",
                // left is "50", right is "20", and the secondary display shows 10.0.
                calculator.addOperator('%');
                percentMode = 1;
                // Parse or index failures, such as a missing operand, are swallowed by the empty
                // catch. The secondary display then keeps its previous text.
                try {
                    if (percentMode == 1) {
                        if (primaryDisplay.length() != 0) {
                            displayExpression = primaryDisplay.getText().toString();
                            // Operators are tested in the order *, +, -, / and only the first one
                            // present is used. It must occur exactly once outside quotes, or
                            // nothing is shown. For "50-20%" the '-' branch gives 50 - 10 = 40.0.
                            if (displayExpression.contains("*")) {
                                if (countCharOutsideQuotes('*', displayExpression) == 1) {
                                    String leftOperand = displayExpression.substring(0, displayExpression.indexOf('*'));
                                    rightOperand = displayExpression.substring(displayExpression.indexOf("*") + 1, displayExpression.indexOf("%"));
                                    firstOperand = Double.valueOf(leftOperand);
                                    secondOperand = Double.valueOf(rightOperand);
                                    secondaryDisplay.setText(String.valueOf(calculatePercent(firstOperand, secondOperand, '*')));
                                }
                            } else if (displayExpression.contains("+")) {
                                if (countCharOutsideQuotes('+', displayExpression) == 1) {
                                    String leftOperand = displayExpression.substring(0, displayExpression.indexOf('+'));
                                    rightOperand = displayExpression.substring(displayExpression.indexOf("+") + 1, displayExpression.indexOf("%"));
                                    firstOperand = Double.valueOf(leftOperand);
                                    secondOperand = Double.valueOf(rightOperand);
                                    secondaryDisplay.setText(String.valueOf(calculatePercent(firstOperand, secondOperand, '+')));
                                }
                            } else if (displayExpression.contains("-")) {
                                if (countCharOutsideQuotes('-', displayExpression) == 1) {
                                    String leftOperand = displayExpression.substring(0, displayExpression.indexOf('-'));
                                    rightOperand = displayExpression.substring(displayExpression.indexOf("-") + 1, displayExpression.indexOf("%"));
                                    firstOperand = Double.valueOf(leftOperand);
                                    secondOperand = Double.valueOf(rightOperand);
                                    secondaryDisplay.setText(String.valueOf(calculatePercent(firstOperand, secondOperand, '-')));
                                }
                            } else if (displayExpression.contains("/")) {
                                if (countCharOutsideQuotes('/', displayExpression) == 1) {
                                    String leftOperand = displayExpression.substring(0, displayExpression.indexOf('/'));
                                    rightOperand = displayExpression.substring(displayExpression.indexOf("/") + 1, displayExpression.indexOf("%"));
                                    firstOperand = Double.valueOf(leftOperand);
                                    secondOperand = Double.valueOf(rightOperand);
                                    secondaryDisplay.setText(String.valueOf(calculatePercent(firstOperand, secondOperand, '/')));
                                }
                            } else {
                                secondaryDisplay.setText("Error");
                            }
                        }
                    }
                } catch (Exception e) {

                }
            }
        });

        // These four buttons and decimal only forward to the controller; the percent arithmetic
        // lives in the percent and equals handlers.
        findViewById(R.id.button_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calculator.addOperator('+');
            }
        });
        findViewById(R.id.button_subtract).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calculator.addOperator('-');
            }
        });
        findViewById(R.id.button_multiply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calculator.addOperator('*');
            }
        });
        findViewById(R.id.button_divide).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calculator.addOperator('/');
            }
        });
        findViewById(R.id.button_decimal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calculator.addDecimal();
            }
        });
        findViewById(R.id.button_equals).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Equals reads the display fresh each time, so it sees text that came from buttons
                // or from speech.
                displayExpression = primaryDisplay.getText().toString();
                // A % together with one of the operators takes the percent path, again trying *,
                // +, -, / in that order. For "200+10%" the result is 200 + 20 = 220.0, which is
                // shown and stored as "200+10% = 220.0". If the chosen operator occurs more than
                // once, nothing is shown or stored.
                if (displayExpression.contains("%") && displayExpression.contains("*")) {
                    if (primaryDisplay.length() != 0) {
                        if (countCharOutsideQuotes('*', displayExpression) == 1) {
                            String leftOperand = displayExpression.substring(0, displayExpression.indexOf('*'));
                            rightOperand = displayExpression.substring(displayExpression.indexOf("*") + 1, displayExpression.indexOf("%"));
                            firstOperand = Double.valueOf(leftOperand);
                            secondOperand = Double.valueOf(rightOperand);
                            double result = calculatePercent(firstOperand, secondOperand, '*');
                            secondaryDisplay.setText(String.valueOf(result));
                            historyStore.addEntry("STANDARD", primaryDisplay.getText().toString() + " = " + result);
                        }
                    }
                } else if (displayExpression.contains("%") && displayExpression.contains("+")) {
                    if (primaryDisplay.length() != 0) {
                        if (countCharOutsideQuotes('+', displayExpression) == 1) {
                            String leftOperand = displayExpression.substring(0, displayExpression.indexOf('+'));
                            rightOperand = displayExpression.substring(displayExpression.indexOf("+") + 1, displayExpression.indexOf("%"));
                            firstOperand = Double.valueOf(leftOperand);
                            secondOperand = Double.valueOf(rightOperand);
                            double result = calculatePercent(firstOperand, secondOperand, '+');
                            secondaryDisplay.setText(String.valueOf(result));
                            historyStore.addEntry("STANDARD", primaryDisplay.getText().toString() + " = " + result);
                        }
                    }
                } else if (displayExpression.contains("%") && displayExpression.contains("-")) {
                    if (primaryDisplay.length() != 0) {
                        if (countCharOutsideQuotes('-', displayExpression) == 1) {
                            String leftOperand = displayExpression.substring(0, displayExpression.indexOf('-'));
                            rightOperand = displayExpression.substring(displayExpression.indexOf("-") + 1, displayExpression.indexOf("%"));
                            firstOperand = Double.valueOf(leftOperand);
                            secondOperand = Double.valueOf(rightOperand);
                            double result = calculatePercent(firstOperand, secondOperand, '-');
                            secondaryDisplay.setText(String.valueOf(result));
                            historyStore.addEntry("STANDARD", primaryDisplay.getText().toString() + " = " + result);
                        }
                    }
                } else if (displayExpression.contains("%") && displayExpression.contains("/")) {
                    if (primaryDisplay.length() != 0) {
                        if (countCharOutsideQuotes('/', displayExpression) == 1) {
                            String leftOperand = displayExpression.substring(0, displayExpression.indexOf('/'));
                            rightOperand = displayExpression.substring(displayExpression.indexOf("/") + 1, displayExpression.indexOf("%"));
                            firstOperand = Double.valueOf(leftOperand);
                            secondOperand = Double.valueOf(rightOperand);
                            double result = calculatePercent(firstOperand, secondOperand, '/');
                            secondaryDisplay.setText(String.valueOf(result));
                            historyStore.addEntry("STANDARD", primaryDisplay.getText().toString() + " = " + result);
                        }
                    }
                } else {
                    // Without a %, the history entry is built from the secondary display as it
                    // reads before evaluate runs.
                    historyStore.addEntry("STANDARD", primaryDisplay.getText().toString() + " = " + secondaryDisplay.getText().toString());
                    calculator.evaluate();
                }
            }
        });
    }

    /**
     * Operands of the most recent percent calculation. The percent, equals and speech paths
     * overwrite them on each parse.
     */
    private double firstOperand;

    private String rightOperand;
    private double secondOperand;
    private String computedResult;
    private String strippedExpression;
    private String leftOperand;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String checkPercent = "";
        // stopListening and cancel end the in-process recognizer. If no mic press has created one,
        // the field is null and the exception is swallowed.
        try {
            speechRecognizer.stopListening();
            speechRecognizer.cancel();
        } catch (Exception e) {

        }
        // Only results for speechRequestCode with RESULT_OK are parsed.
        if (requestCode == speechRequestCode && resultCode == RESULT_OK) {
            speechResults = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            // The first candidate is the one translated; the others are ignored.
            String spokenText = speechResults.get(0);
            // Tokens come from the original transcript and are never rebuilt. Each match, however,
            // replaces every occurrence of that word as a substring anywhere in the text. For
            // example, "5 times 3" splits into three tokens; "times" matches multiplyWords and the
            // text becomes "5 * 3".
            ArrayList<String> matches = new ArrayList<>(Arrays.asList(spokenText.split(" ")));
            // The checks run in a fixed order for each token. A word in two lists, such as "x" in
            // both the multiply and lac lists, is turned into "*" before the lac check sees it.
            for (int i = 0; i < matches.size(); i++) {
                if (oneWords.contains(matches.get(i))) {
                    spokenText = spokenText.replace(matches.get(i), "1");
                }
                if (twoWords.contains(matches.get(i))) {
                    spokenText = spokenText.replace(matches.get(i), "2");
                }
                if (threeWords.contains(matches.get(i))) {
                    spokenText = spokenText.replace(matches.get(i), "3");
                }
                if (fourWords.contains(matches.get(i))) {
                    spokenText = spokenText.replace(matches.get(i), "4");
                }
                if (fiveWords.contains(matches.get(i))) {
                    spokenText = spokenText.replace(matches.get(i), "5");
                }
                if (sixWords.contains(matches.get(i))) {
                    spokenText = spokenText.replace(matches.get(i), "6");
                }
                if (eightWords.contains(matches.get(i))) {
                    spokenText = spokenText.replace(matches.get(i), "8");
                }
                if (tenWords.contains(matches.get(i))) {
                    spokenText = spokenText.replace(matches.get(i), "10");
                }
                if (plusWords.contains(matches.get(i))) {
                    spokenText = spokenText.replace(matches.get(i), "+");
                }
                if (minusWords.contains(matches.get(i))) {
                    spokenText = spokenText.replace(matches.get(i), "-");
                }
                // A "by" after the operator word ("multiplied by", "divided by") goes with it, so it
                // does not become a second "*".
                if (multiplyWords.contains(matches.get(i))) {
                    spokenText = spokenText.replace(matches.get(i) + " by", "*").replace(matches.get(i), "*");
                }
                if (divideWords.contains(matches.get(i))) {
                    spokenText = spokenText.replace(matches.get(i) + " by", "/").replace(matches.get(i), "/");
                }
                // Hundred and thousand keep the space before them, so "5 hundred" becomes "5 00".
                if (hundredWords.contains(matches.get(i))) {
                    spokenText = spokenText.replace(matches.get(i), "00");
                }
                if (thousandWords.contains(matches.get(i))) {
                    spokenText = spokenText.replace(matches.get(i), "000");
                }
                // Lac, million and billion insert a space before their zeros, and the regex then
                // removes a run of two spaces between word characters, joining the number. For
                // example, "2 lac" becomes "2  00000" and then "200000", and "3 million" becomes
                // "30000000".
                if (lacWords.contains(matches.get(i))) {
                    spokenText = spokenText.replace(matches.get(i), " 00000").replaceAll("\\s*\\b  \\b\\s*", "");
                }
                if (millionWords.contains(matches.get(i))) {
                    spokenText = spokenText.replace(matches.get(i), " 0000000").replaceAll("\\s*\\b  \\b\\s*", "");
                }
                if (billionWords.contains(matches.get(i))) {
                    spokenText = spokenText.replace(matches.get(i), " 000000000").replaceAll("\\s*\\b  \\b\\s*", "");
                }
                if (thirtyWords.contains(matches.get(i))) {
                    spokenText = spokenText.replace(matches.get(i), "30");
                }
                if (percentWords.contains(matches.get(i))) {
                    spokenText = spokenText.replace(matches.get(i), "%");
                }
            }
            // The translated text is kept in checkPercent for the % parsing below.
            checkPercent = spokenText;
            // Any remaining ASCII letter means a word was not translated, and nothing is sent to
            // the calculator.
            if (containsLetters(spokenText)) {
                Toast.makeText(this, "Didn't get voice try again", Toast.LENGTH_SHORT).show();
            } else {
                // There are three cases. An empty display starts a new expression from the speech,
                // and a display with both lines filled continues from the shown result. A filled
                // primary display with an empty secondary one is left unchanged.
                if (primaryDisplay.length() == 0) {
                    // Kept so the percent branches can put the spoken expression back in the
                    // primary display after appendText receives the computed value.
                    this.spokenText = spokenText;
                    // Uses the same operator order as the buttons. Whitespace is stripped before
                    // splitting, so "50 * 20 %" becomes "50*20%" and gives 10.0, which goes to
                    // appendText before the primary display is set to the spoken text.
                    if (checkPercent.contains("%")) {
                        if (checkPercent.contains("*")) {
                            if (countCharOutsideQuotes('*', checkPercent) == 1) {
                                strippedExpression = checkPercent.replaceAll("\\s", "");
                                String leftOperand = strippedExpression.substring(0, strippedExpression.indexOf('*'));
                                rightOperand = strippedExpression.substring(strippedExpression.indexOf("*") + 1, strippedExpression.indexOf("%"));
                                // Speech such as "* 20 %" leaves one side empty. Double.valueOf
                                // would throw on an empty string, so the error text is shown
                                // instead.
                                if (leftOperand.length() != 0 && rightOperand.length() != 0) {
                                    firstOperand = Double.valueOf(leftOperand);
                                    secondOperand = Double.valueOf(rightOperand);
                                    computedResult = String.valueOf(calculatePercent(firstOperand, secondOperand, '*'));
                                    this.leftOperand = leftOperand;
                                    calculator.appendText(computedResult);
                                    primaryDisplay.setText(this.spokenText);
                                } else {
                                    calculator.appendText("Error...");
                                }
                            }
                        } else if (checkPercent.contains("+")) {
                            if (countCharOutsideQuotes('+', checkPercent) == 1) {
                                strippedExpression = checkPercent.replaceAll("\\s", "");
                                String leftOperand = strippedExpression.substring(0, strippedExpression.indexOf('+'));
                                rightOperand = strippedExpression.substring(strippedExpression.indexOf("+") + 1, strippedExpression.indexOf("%"));
                                if (leftOperand.length() != 0 && rightOperand.length() != 0) {
                                    firstOperand = Double.valueOf(leftOperand);
                                    secondOperand = Double.valueOf(rightOperand);
                                    computedResult = String.valueOf(calculatePercent(firstOperand, secondOperand, '+'));
                                    this.leftOperand = leftOperand;
                                    calculator.appendText(computedResult);
                                    primaryDisplay.setText(this.spokenText);
                                } else {
                                    calculator.appendText("Error...");
                                }
                            }
                        } else if (checkPercent.contains("-")) {
                            if (countCharOutsideQuotes('-', checkPercent) == 1) {
                                strippedExpression = checkPercent.replaceAll("\\s", "");
                                String leftOperand = strippedExpression.substring(0, strippedExpression.indexOf('-'));
                                rightOperand = strippedExpression.substring(strippedExpression.indexOf("-") + 1, strippedExpression.indexOf("%"));
                                if (leftOperand.length() != 0 && rightOperand.length() != 0) {
                                    firstOperand = Double.valueOf(leftOperand);
                                    secondOperand = Double.valueOf(rightOperand);
                                    computedResult = String.valueOf(calculatePercent(firstOperand, secondOperand, '-'));
                                    this.leftOperand = leftOperand;
                                    calculator.appendText(computedResult);
                                    primaryDisplay.setText(this.spokenText);
                                } else {
                                    calculator.appendText("Error...");
                                }
                            }
                        } else if (checkPercent.contains("/")) {
                            if (countCharOutsideQuotes('/', checkPercent) == 1) {
                                strippedExpression = checkPercent.replaceAll("\\s", "");
                                String leftOperand = strippedExpression.substring(0, strippedExpression.indexOf('/'));
                                rightOperand = strippedExpression.substring(strippedExpression.indexOf("/") + 1, strippedExpression.indexOf("%"));
                                if (leftOperand.length() != 0 && rightOperand.length() != 0) {
                                    firstOperand = Double.valueOf(leftOperand);
                                    secondOperand = Double.valueOf(rightOperand);
                                    double result = calculatePercent(firstOperand, secondOperand, '/');
                                    this.leftOperand = leftOperand;
                                    calculator.appendText(String.valueOf(result));
                                    historyStore.addEntry("STANDARD", primaryDisplay.getText().toString() + " = " + secondaryDisplay.getText().toString());
                                } else {
                                    calculator.appendText("Error...");
                                }
                            }
                        }
                    } else {
                        // Speech without a % goes straight to appendText, and the history entry is
                        // then built from both displays as they read afterwards.
                        calculator.appendText(spokenText);
                        historyStore.addEntry("STANDARD", primaryDisplay.getText().toString() + " = " + secondaryDisplay.getText().toString());
                    }
                } else if ((primaryDisplay.length() != 0) && (secondaryDisplay.length() != 0)) {
                    // The current displays are saved, and the spoken text is then joined to the
                    // shown result. With "8" in the secondary display and the speech "+ 2", the
                    // controller receives "8 + 2".
                    previousDisplay = primaryDisplay.getText().toString();
                    previousResult = secondaryDisplay.getText().toString();
                    combinedText = previousResult + " " + spokenText;
                    calculator.appendText(combinedText);
                    // The trailing space does not change the % count below.
                    previousDisplay = combinedText + " ";
                    // A single % in the combined text takes the percent path. That path parses the
                    // primary display as it reads after appendText, but counts the operator in the
                    // spoken part alone. If the result was "50" and the primary then reads "50 *
                    // 20 %", the value is 50 * 20 / 100 = 10.0.
                    if (countCharOutsideQuotes('%', previousDisplay) == 1 && primaryDisplay.length() != 0) {
                        String primary = primaryDisplay.getText().toString();
                        if (primary.contains("%")) {
                            if (primary.contains("*")) {
                                if (countCharOutsideQuotes('*', spokenText) == 1) {
                                    strippedExpression = primary.replaceAll("\\s", "");
                                    String leftOperand = strippedExpression.substring(0, strippedExpression.indexOf('*'));
                                    rightOperand = strippedExpression.substring(strippedExpression.indexOf("*") + 1, strippedExpression.indexOf("%"));
                                    if (leftOperand.length() != 0 && rightOperand.length() != 0) {
                                        firstOperand = Double.valueOf(leftOperand);
                                        secondOperand = Double.valueOf(rightOperand);
                                        computedResult = String.valueOf(calculatePercent(firstOperand, secondOperand, '*'));
                                        calculator.appendText(computedResult);
                                        primaryDisplay.setText(combinedText);
                                        historyStore.addEntry("STANDARD", combinedText + " = " + secondaryDisplay.getText().toString());
                                    } else {
                                        calculator.appendText("Error...");
                                    }
                                }
                            } else if (primary.contains("+")) {
                                if (countCharOutsideQuotes('+', spokenText) == 1) {
                                    strippedExpression = primary.replaceAll("\\s", "");
                                    String leftOperand = strippedExpression.substring(0, strippedExpression.indexOf('+'));
                                    rightOperand = strippedExpression.substring(strippedExpression.indexOf("+") + 1, strippedExpression.indexOf("%"));
                                    if (leftOperand.length() != 0 && rightOperand.length() != 0) {
                                        firstOperand = Double.valueOf(leftOperand);
                                        secondOperand = Double.valueOf(rightOperand);
                                        computedResult = String.valueOf(calculatePercent(firstOperand, secondOperand, '+'));
                                        calculator.appendText(computedResult);
                                        primaryDisplay.setText(combinedText);
                                        historyStore.addEntry("STANDARD", combinedText + " = " + secondaryDisplay.getText().toString());
                                    } else {
                                        calculator.appendText("Error...");
                                    }
                                }
                            } else if (primary.contains("-")) {
                                if (countCharOutsideQuotes('-', spokenText) == 1) {
                                    strippedExpression = primary.replaceAll("\\s", "");
                                    String leftOperand = strippedExpression.substring(0, strippedExpression.indexOf('-'));
                                    rightOperand = strippedExpression.substring(strippedExpression.indexOf("-") + 1, strippedExpression.indexOf("%"));
                                    if (leftOperand.length() != 0 && rightOperand.length() != 0) {
                                        firstOperand = Double.valueOf(leftOperand);
                                        secondOperand = Double.valueOf(rightOperand);
                                        computedResult = String.valueOf(calculatePercent(firstOperand, secondOperand, '-'));
                                        calculator.appendText(computedResult);
                                        primaryDisplay.setText(combinedText);
                                        historyStore.addEntry("STANDARD", combinedText + " = " + secondaryDisplay.getText().toString());
                                    } else {
                                        calculator.appendText("Error...");
                                    }
                                }
                            } else if (primary.contains("/")) {
                                if (countCharOutsideQuotes('/', spokenText) == 1) {
                                    strippedExpression = primary.replaceAll("\\s", "");
                                    String leftOperand = strippedExpression.substring(0, strippedExpression.indexOf('/'));
                                    rightOperand = strippedExpression.substring(strippedExpression.indexOf("/") + 1, strippedExpression.indexOf("%"));
                                    if (leftOperand.length() != 0 && rightOperand.length() != 0) {
                                        firstOperand = Double.valueOf(leftOperand);
                                        secondOperand = Double.valueOf(rightOperand);
                                        computedResult = String.valueOf(calculatePercent(firstOperand, secondOperand, '/'));
                                        calculator.appendText(computedResult);
                                        primaryDisplay.setText(combinedText);
                                        historyStore.addEntry("STANDARD", combinedText + " = " + secondaryDisplay.getText().toString());
                                    } else {
                                        calculator.appendText("Error...");
                                    }
                                }
                            } else {
                                calculator.appendText("Error");
                            }
                        }
                    } else {
                        // Without a single %, combinedText is passed to appendText a second time,
                        // and a history entry is built from the displays.
                        calculator.appendText(combinedText);
                        historyStore.addEntry("STANDARD", primaryDisplay.getText().toString() + " = " + secondaryDisplay.getText().toString());
                    }
                }
            }
        } else {
            // A cancelled recognizer dialog returns RESULT_CANCELED with no data, and it is
            // ignored silently. Any other non-OK outcome, or an unmatched request code, shows
            // "Error".
            if (data == null && resultCode == RESULT_CANCELED) {
                return;
            } else {
                calculator.appendText("Error");
            }
        }
    }


    /**
     * Set back to 0 by all-clear, by the mic when the display is empty, and by C when it was 1.
     */
    int entryState = 0;

    /**
     * Last translated transcript for a new expression; it is written only when the display was
     * empty.
     */
    private String spokenText;

    // Counts the operator outside double-quoted sections; occurrences inside an unclosed quote are added at the end
    public static int countCharOutsideQuotes(char operator, String string) {
        // Quoted occurrences wait in charInQuotes, and a closing quote discards them. For '*': 5*2
        // gives 1, 5"*"*2 gives 1 because the quoted star is dropped, and 5"*2 gives 1 from the
        // unclosed quote. An empty string gives 0.
        int operatorCount = 0;
        boolean inQuoteBlock = false;
        int charInQuotes = 0;
        int i;
        char c = ' ';
        for (i = 0; i < string.length(); i++) {
            c = string.charAt(i);
            // The last character is tested before any quote state. A trailing operator therefore
            // counts even inside an open quote, and a closing quote as the last character falls
            // through to the quote branches.
            if (i == string.length() - 1 && c != '"') {
                operatorCount += charInQuotes;
                if (c == operator) {
                    operatorCount++;
                }
            } else if (c == operator && !inQuoteBlock) {
                operatorCount++;
            } else if (c == operator && inQuoteBlock) {
                charInQuotes += 1;
            } else if (c == '"' && inQuoteBlock) {
                inQuoteBlock = false;
                charInQuotes = 0;
            } else if (c == '"' && !inQuoteBlock) {
                inQuoteBlock = true;
            }
        }
        return operatorCount;
    }

    private String pendingText = "";

    @Override
    protected void onResume() {
        super.onResume();
        // Passes the controller's expression back through appendText on every resume.
        setDisplayText(getDisplayText());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under "text", which is read back in onRestoreInstanceState and in onCreate.
        outState.putString("text", getDisplayText());
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // This runs after onCreate, which has already applied the same saved text once.
        setDisplayText(savedInstanceState.getString("text"));
    }

    public String getDisplayText() {
        return calculator.getExpression();
    }

    /**
     * Setting text always goes through the controller's appendText; state restore and onResume
     * both use this path.
     */
    public void setDisplayText(String newText) {
        calculator.appendText(newText);
    }

    private int percentMode = 0;

    /**
     * second is the percent. For '*' with 50 and 20: 10. For '+' and '-' the percent of first is
     * added or taken away: 60 and 40. For '/' with 50 and 20: 50 / 0.2 = 250; a percent of 0 gives
     * Infinity.
     */
    public double calculatePercent(double first, double second, char operator) {
        // Any operator other than the four returns 0.
        double result = 0;
        if (operator == '/') {
            result = (first * 100 / second);
        } else if (operator == '*') {
            result = first * second / 100;
        } else if (operator == '+') {
            result = first + first * second / 100;
        } else if (operator == '-') {
            result = first - first * second / 100;
        }
        return result;
    }

    /**
     * Snapshot of the primary and secondary displays, taken by C and by speech that continues from
     * a shown result.
     */
    private String previousDisplay;
    private CharSequence previousResult;
    /**
     * The shown result, a space, and the translated speech.
     */
    private String combinedText;

    @Override
    public void onBackPressed() {
        // Closing plays the slide animations in the opposite direction to the one used when the
        // history screen opens.
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * True when the text holds any ASCII letter; digits, operators, spaces and the % sign pass.
     */
    public boolean containsLetters(String s) {
        return s.matches(".*[a-zA-Z]+.*");
    }

    private void setupAds(Context context) {
        // The ad unit id comes from a string resource.
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getResources().getString(R.string.admob_inter));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                loadAd();
            }

            // The remaining callbacks only call the superclass.
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }
        });
    }

    private void loadAd() {
        // Does nothing if setupAds has not run.
        if (interstitialAd != null) {
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    private void showAd() {
        // Shows nothing while an ad is still loading or after it failed to load.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    private String displayExpression;
    private String inputText = "";
    // Words the speech recognizer tends to return in place of digits, operators and units
    private ArrayList<String> oneWords = new ArrayList<>(Arrays.asList("want", "won"));
    private ArrayList<String> twoWords = new ArrayList<>(Arrays.asList("to", "two", "too", "shoe", "shoes", "who"));
    private ArrayList<String> threeWords = new ArrayList<>(Arrays.asList("three", "tree", "free", "sri", "re"));
    private ArrayList<String> sixWords = new ArrayList<>(Arrays.asList("sex", "six", "fix", "fax", "sucks", "thicks"));
    private ArrayList<String> fiveWords = new ArrayList<>(Arrays.asList("pi", "fi", "spy", "sigh", "sai", "high", "five", "fight", "i", "sai"));
    private ArrayList<String> fourWords = new ArrayList<>(Arrays.asList("for", "four", "her", "far", "or"));
    private ArrayList<String> eightWords = new ArrayList<>(Arrays.asList("ate", "wait", "eight"));
    /**
     * Matching uses List.contains on the exact token, so case matters: only "Van" with a capital V
     * matches here.
     */
    private ArrayList<String> tenWords = new ArrayList<>(Arrays.asList("n", "ten", "dan", "Van", "ben", "and", "pen", "can"));

    private ArrayList<String> plusWords = new ArrayList<>(Arrays.asList("plus", "place", "press", "ps2", "phase", "less", "bless", "pulse", "flush", "flash"));
    private ArrayList<String> minusWords = new ArrayList<>(Arrays.asList("minus"));
    /**
     * "by" is also listed by itself, so "5 by 3" becomes "5 * 3" as well.
     */
    private ArrayList<String> multiplyWords = new ArrayList<>(Arrays.asList("into", "multiply", "multiplication", "multiplied", "x", "X", "times", "time", "*", "by", "byte", "buy"));
    /**
     * "of" maps to "/" too, so "20 of 50" becomes "20 / 50".
     */
    private ArrayList<String> divideWords = new ArrayList<>(Arrays.asList("divided", "of", "/*", "wide", "divide", "device"));
    private ArrayList<String> bracketWords = new ArrayList<>(Arrays.asList("bracket", "breakup", "jacket", "packet", "brace", "bless", "dress"));
    private ArrayList<String> operatorSymbols = new ArrayList<>(Arrays.asList("+", "-", "*", "/", "^", "!", "%"));

    /**
     * Hundred and thousand words append zeros directly, while lac, million and billion also join
     * the digits through the regex in the loop.
     */
    private ArrayList<String> hundredWords = new ArrayList<>(Arrays.asList("hundred", "Android"));
    private ArrayList<String> thousandWords = new ArrayList<>(Arrays.asList("thousand", "Heusen"));
    private ArrayList<String> lacWords = new ArrayList<>(Arrays.asList("lac","lacs", "lex", "lakhs", "likes", "lake", "luck", "x", "lap", "lab", "lock"));
    private ArrayList<String> millionWords = new ArrayList<>(Arrays.asList("million", "crore"));
    private ArrayList<String> billionWords = new ArrayList<>(Arrays.asList("billion"));
    private ArrayList<String> thirtyWords = new ArrayList<>(Arrays.asList("Turkey", "thirty"));
    /**
     * The % produced here sends the speech into the percent parsing in onActivityResult; "%"
     * itself is listed, so a symbol from the recognizer stays as it is.
     */
    private ArrayList<String> percentWords = new ArrayList<>(Arrays.asList("%","percent","percentage","version","person"));


}
