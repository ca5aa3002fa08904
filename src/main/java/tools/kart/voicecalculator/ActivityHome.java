/*
 * Home menu screen whose three buttons open the voice calculator, the normal calculator and the
 * help screen. onCreate sets up and loads an AdMob and a Facebook interstitial, and each reloads
 * itself when dismissed, so a later button press can show a fresh ad. The calculator buttons try
 * the AdMob ad and the help button tries the Facebook one, and each is skipped when no ad is
 * loaded. When a network is available, a Facebook native ad is also loaded and, on success,
 * inflated into the native ad container. onDestroy releases both Facebook ads.
 */
package tools.kart.voicecalculator;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;
import java.util.List;

import tools.kart.voicecalculator.core.AppConfig;

public class ActivityHome extends AppCompatActivity {

    /** LinearLayout buttons **/

    LinearLayout btnStart, btnHelp, btnNormalCalcy;

    /** Buttons **/

    private TextView buttonCView;

    /** Toolbar and view **/

    ActionBar actionBar;
    private TextView titleView;


    /** Ad Mod **/

    private com.google.android.gms.ads.InterstitialAd adMobInterstitial;

    /** Facebook **/

    private InterstitialAd fbInterstitial;

    /**
     * Found in onCreate before loadNativeAd runs, so the load callback can fill it.
     */
    private LinearLayout nativeAdContainer;
    /**
     * Kept as a field so the load callback can read its content and onDestroy can destroy it.
     */
    private NativeAd nativeAd;
    /**
     * Replaced by a newly inflated ad unit each time a native ad loads.
     */
    private LinearLayout adUnitView;

    /**
     * This is a shared singleton; it is initialized in setupButtons before any use.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();


    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);



        /**
        *   Toolbar
        *
         */

        setupToolbar();

        /**
         *
         * Buttons
         */
        setupButtons();

        /**
         *
         * Native Ad
         *
         */
        nativeAdContainer = findViewById(R.id.native_ad_container);

        /**
         *
         * Admod interstitial
         */
        setupAdMobInterstitial(this);
        // Loading right after setup gives the ad time to arrive before the first button click;
        // loading first would do nothing because the null check would fail.
        loadAdMobInterstitial();

        /**
         *
         * Facebook Interstitial
         */

        setupFbInterstitial(this);
        // Same ordering as the AdMob ad: setup creates the object that the load call checks for.
        loadFbInterstitial();

        /**
         * Facebook Native ad
         */

        if(AppConfig.isNetworkAvailable(ActivityHome.this)) {
            // Only the native ad depends on this check; both interstitials are requested
            // regardless of network.
            loadNativeAd();
        }

    }

    @Override
    protected void onDestroy() {
        // The Facebook ads drop their listeners, which hold this screen.
        if (fbInterstitial != null) {
            // fbInterstitial is set in every onCreate, but nativeAd stays null when there was no
            // network, hence both checks.
            fbInterstitial.destroy();
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }


    public void loadNativeAd(){

        // Creates a new ad object on each call, using the placement id from resources.
        nativeAd = new NativeAd(this, getResources().getString(R.string.fb_native));
        nativeAd.setAdListener(new AdListener() {
            LayoutInflater inflater;

            // On failure nothing is added, so the container keeps its layout-defined contents.
            @Override
            public void onError(Ad ad, AdError error) {
                // Native ad failed to load
            }

            @Override
            public void onAdLoaded(Ad ad) {
                inflater = LayoutInflater.from(ActivityHome.this);
                // attachToRoot is false so the container supplies layout params while the view is
                // added explicitly below.
                adUnitView = (LinearLayout) inflater.inflate(R.layout.ad_unit, nativeAdContainer, false);

                if( nativeAdContainer != null ){
                    // Clears any previous ad unit so repeated loads do not stack views in the
                    // container.
                    nativeAdContainer.removeAllViews();
                }

                // Add the Ad view into the ad container.
                nativeAdContainer.addView(adUnitView);

                // These ids must exist in the ad_unit layout, otherwise the setText calls below
                // fail on null views.
                ImageView nativeAdIcon = adUnitView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = adUnitView.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = adUnitView.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = adUnitView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = adUnitView.findViewById(R.id.native_ad_body);
                Button nativeAdCallToAction = adUnitView.findViewById(R.id.native_ad_call_to_action);

                // Setting the Text.
                nativeAdTitle.setText(nativeAd.getAdTitle());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                nativeAdBody.setText(nativeAd.getAdBody());
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

                // Downloading and setting the ad icon.
                NativeAd.Image adIcon = nativeAd.getAdIcon();
                // Downloads the icon image and puts it into the icon view.
                NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);
                // The media view reads its content from the same native ad object.
                nativeAdMedia.setNativeAd(nativeAd);

                // Adding the AdChoices view.
                LinearLayout adChoicesContainer = adUnitView.findViewById(R.id.ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView(ActivityHome.this, nativeAd, true);
                adChoicesContainer.addView(adChoicesView);

                // Register the Title and CTA button to listen for clicks.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                // Only the title and call-to-action button are registered as clickable, so taps on
                // the body or icon do not count as ad clicks.
                nativeAd.registerViewForInteraction(nativeAdContainer, clickableViews);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
            }
        });

        // Called after the listener is attached so the load result reaches onAdLoaded or onError.
        nativeAd.loadAd();
    }


    /**
     * Button click action
     */

    private void setupButtons() {

        btnStart = findViewById(R.id.btn_start);
        btnNormalCalcy= findViewById(R.id.btn_normal_calcy);
        btnHelp = findViewById(R.id.btn_help);


        // Kept in a field but not otherwise used here.
        buttonCView = findViewById(R.id.buttonC);


        // Initializes the shared image loader with its default configuration for this context.
        imageLoader.init(ImageLoaderConfiguration.createDefault(ActivityHome.this));


        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The calculator screen is started first; the interstitial is then shown only if
                // one has finished loading.
                startActivity(new Intent(ActivityHome.this, ActivityCalculator.class));
                overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
                showAdMobInterstitial();


            }
        });

        btnNormalCalcy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same flow as the start button, including the AdMob interstitial.
                startActivity(new Intent(ActivityHome.this, NormalCalcyActivity.class));
                overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
                showAdMobInterstitial();


            }
        });


        btnHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ActivityHome.this, ActivityHelp.class));
                overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
                // The help button is the one path that uses the Facebook interstitial instead of
                // AdMob.
                showFbInterstitial();


            }
        });

    }



    /**
     * Setting up the toolbar
     */

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        /** TextView app title */
        titleView = findViewById(R.id.toolbar_title);

        /** Setting the toolbar title */
        titleView.setText("Voice Calculator");

        /** Placing the toolbar */
        setSupportActionBar(toolbar);

        /** Assigning the toolbar object to the action bar */
        actionBar = getSupportActionBar();

        /** Set whether home should be displayed as an "up" affordance. */
        actionBar.setDisplayShowTitleEnabled(false);
        // This is the root screen, so no up arrow is shown and no home item is handled.
        actionBar.setDisplayHomeAsUpEnabled(false);
    }


    @Override
    public void onBackPressed() {
        // Default behaviour: back closes the home screen with no custom animation.
        super.onBackPressed();

    }







    /**
     *
     * Ad Mod Interstitial
     * @param context
     */

    private void setupAdMobInterstitial(Context context){

        adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(context);
        // The ad unit id comes from a string resource.
        adMobInterstitial.setAdUnitId(context.getResources().getString(R.string.admob_inter));

        adMobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // An interstitial can be shown once per load, so a new one is requested as soon as
                // the shown ad closes.
                loadAdMobInterstitial();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // Failures are not retried; after one, showAdMobInterstitial finds nothing loaded
                // until another load succeeds.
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

    /**
     * Load Ad Mod Interstitial
     */

    private void loadAdMobInterstitial(){
        // Does nothing if setup has not run yet.
        if (adMobInterstitial!=null){
            AdRequest request = new AdRequest.Builder().build();
            adMobInterstitial.loadAd(request);
        }
    }

    /**
     * Show Ad Mod Interstitial
     */

    private void showAdMobInterstitial(){
        if (adMobInterstitial!=null){
            // When the ad is still loading or failed, the click simply goes ahead without an ad.
            if (adMobInterstitial.isLoaded()){
                adMobInterstitial.show();
            }
        }
    }

    /**
     * Facebook Interstitial
     * @param context
     */

    private void setupFbInterstitial(Context context){
        // The ad is built with this activity; the context parameter is used only to read the
        // placement id.
        fbInterstitial = new InterstitialAd(this, context.getResources().getString(R.string.fb_inter));


        // Set listeners for the Interstitial Ad
        fbInterstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Reloads after each dismissal so the help button can show another ad later.
                loadFbInterstitial();
            }
        });
    }

    /**
     * Load Facebook Interstitial
     */

    private void loadFbInterstitial(){
        if (fbInterstitial!=null){
            fbInterstitial.loadAd();
        }
    }

    /**
     * Show Facebook Interstitial
     */

    public void showFbInterstitial(){
        if (fbInterstitial!=null){
            // Skipped while the ad is still loading or after an error, so the help screen opens
            // without an ad.
            if (fbInterstitial.isAdLoaded()){
                fbInterstitial.show();
            }
        }
    }

}
