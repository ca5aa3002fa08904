/*
 * Shows a static help screen with a toolbar titled "Help" and an up arrow, starts the app session,
 * and requests a bottom native ad only when the network is available. Both the up arrow and the
 * back key close the screen with a slide-right animation.
 */
package tools.kart.voicecalculator;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.AdRequest;

import tools.kart.voicecalculator.core.AppConfig;

public class ActivityHelp extends AppCompatActivity {

    Typeface typeface;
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
        setContentView(R.layout.activity_help);

        // Passes the application context rather than the activity, so the session object is not
        // tied to this screen's lifetime.
        AppSession.getInstance(getApplicationContext()).start();

        /**
         * Toolbar
         */

        setupToolbar();


        /**
         * Ad Mod Ad at the bottom
         */

        NativeExpressAdView mAdView = findViewById(R.id.adView);

        // Without a network, no request is made and the ad view stays empty; the rest of the
        // screen works the same.
        if (AppConfig.isNetworkAvailable(ActivityHelp.this)) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }


    }

    /**
     * Setting up the toolbar function
     */

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        /** TextView app title */
        titleView = findViewById(R.id.toolbar_title);

        titleView.setTypeface(typeface);

        /** Setting the toolbar title */
        titleView.setText("Help");

        /** Placing the toolbar */
        setSupportActionBar(toolbar);

        /** Assigning the toolbar object to the action bar */
        actionBar = getSupportActionBar();


        /** Set whether home should be displayed as an "up" affordance. */
        actionBar.setDisplayShowTitleEnabled(false);
        // The up arrow's clicks arrive in onOptionsItemSelected with the id android.R.id.home.
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Clicking the up back arrow button action
     */

    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item is handled here; every other item goes straight to super.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                // overridePendingTransition is called right after finish so that this slide pair
                // replaces the default exit animation.
                overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
                break;
        }
        // The home case falls through to super as well, so the returned value comes from the base
        // class even after finishing.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Does not call super; finish alone closes the screen, followed by the same reverse slide as
     * the up arrow.
     */
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
    }

}
