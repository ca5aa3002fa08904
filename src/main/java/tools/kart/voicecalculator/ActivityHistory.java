/*
 * Lists the saved history of the calculator named by the "calcName" intent extra, reading it from
 * HistoryStore and showing a one-row placeholder when it is empty. onClick opens a confirm dialog
 * whose Yes button clears that calculator's history in the store and swaps the list to the
 * placeholder. calcName, historyStore, adapter and listView are set in onCreate and reused by the
 * dialog callback, so the dialog must only open after onCreate has run.
 */
package tools.kart.voicecalculator;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;

import tools.kart.voicecalculator.core.AppConfig;

public class ActivityHistory extends AppCompatActivity {

    /** History store class that hold any history **/
    private HistoryStore historyStore;
    /**
     * Holds the list as loaded in onCreate; it is not refreshed after clearing.
     */
    private ArrayList<String> history;
    private ArrayAdapter<String> adapter;
    private ListView listView;
    /**
     * Shown as an ordinary list row in place of an empty list, both on open and after clearing.
     */
    private String[] emptyHistory = {"There is  no history yet"};

    /** Calculator name */
    private String calcName = "";

    ActionBar actionBar;
    private TextView titleView;

    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        this.listView = findViewById(R.id.listView);
        this.historyStore = new HistoryStore(this);

        /** Get the selected calculator name */

        Intent intent = getIntent();
        // getStringExtra returns null when the extra is absent, so calcName may be null when
        // passed to the store.
        calcName = intent.getStringExtra("calcName");

        /**
         * Toolbar
         */

        setupToolbar();

        // isEmpty is called directly on the result, so getHistory must return a list, not null.
        this.history = historyStore.getHistory(calcName);

        // An empty history would otherwise show a blank list; the placeholder array gives the user
        // a visible message instead.
        if (this.history.isEmpty()) {
            this.adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, this.emptyHistory);
        } else {
            this.adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, this.history);
        }
        this.listView.setAdapter(this.adapter);


        /**
         * Ad Mod Ad at the bottom
         */

        NativeExpressAdView mAdView = findViewById(R.id.adView);

        // Ads are requested only with a network; the request registers test device ids before
        // building.
        if (AppConfig.isNetworkAvailable(ActivityHistory.this)) {
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("YOUR_TEST_DEVICE_ID").addTestDevice("")
                    .build();
            mAdView.loadAd(adRequest);
        }



    }

    /**
     * Button clicking action
     */

    public void onClick(View v) {
        // The clicked view is ignored, so any view wired to this handler opens the same clear
        // dialog.
        showClearDialog();
    }

    /**
     * Clicking the up back arrow button action
     */

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void showClearDialog() {
        new AlertDialog.Builder(this)
                .setTitle("Clear History")
                .setMessage("Do you want to clear history?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Clears the stored history for the same calcName that was used to load
                        // the list.
                        historyStore.clearHistory(calcName);
                        // The list is not reloaded from the store; a new adapter over the
                        // placeholder array is built instead.
                        adapter = new ArrayAdapter(ActivityHistory.this, android.R.layout.simple_list_item_1, emptyHistory);

                        // Setting the new adapter is what makes the cleared state visible in the
                        // list.
                        listView.setAdapter(adapter);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    // No does nothing beyond the dialog's default dismissal on a button press.
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .create().show();
    }

    /**
     * Setting up the toolbar function
     */

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        /** TextView app title */
        titleView = findViewById(R.id.toolbar_title);

        /** Setting the toolbar title */
        titleView.setText("History");

        /** Placing the toolbar */
        setSupportActionBar(toolbar);

        /** Assigning the toolbar object to the action bar */
        actionBar = getSupportActionBar();


        /** Set whether home should be displayed as an "up" affordance. */
        actionBar.setDisplayShowTitleEnabled(false);
        // Up arrow clicks are handled in onOptionsItemSelected under android.R.id.home.
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    public void onBackPressed() {
        // super.onBackPressed already finishes the activity; the lines below add the slide-right
        // exit animation.
        super.onBackPressed();

        finish();
        overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
    }
}
