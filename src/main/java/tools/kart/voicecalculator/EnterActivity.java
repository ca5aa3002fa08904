/*
 * Runs the launch screen. It goes fullscreen, starts loading an interstitial and a native ad, asks
 * for storage read access, and starts token registration while the "token" preference is unset.
 * Buttons open the home screen or the creations screen (each followed by the interstitial if one
 * is ready), the store page, the privacy page and the more-apps link. App lists reach the
 * horizontal RecyclerView in one of two ways: from SplashLoader through onSplashData, or offline
 * from JSON cached in PrefsStore. They are also kept in the shared AppConfig lists. Back opens
 * ExitActivity for request 101, and an OK answer closes this screen.
 */
package tools.kart.voicecalculator;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tools.kart.voicecalculator.core.AppConfig;
import tools.kart.voicecalculator.core.ActivityReceiver;
import tools.kart.voicecalculator.core.PrefsStore;
import tools.kart.voicecalculator.core.SplashLoader;
import tools.kart.voicecalculator.model.AppItem;
import tools.kart.voicecalculator.notiOS.RegistrationIntentService;

public class EnterActivity extends AppCompatActivity implements SplashLoader.SplashCallback {
    ImageView startButton;
    LinearLayout rateUsLayout;
    LinearLayout privacyLayout;
    RecyclerView splashList;
    private AppListAdapter appAdapter;
    private BroadcastReceiver connectivityReceiver;
    /**
     * One instance is reused for every show. It is loaded in onCreate and reloaded each time an ad
     * closes, so a later navigation can show a fresh ad.
     */
    private com.google.android.gms.ads.InterstitialAd interstitialAd;
    private SplashLoader helper;
    private ImageView albumButton;
    TextView moreText;
    /**
     * Request code for an image pick; a RESULT_OK reply with this code loads the picked image into
     * AppConfig.logo. The permission request also uses 1, but it arrives through a different
     * callback, so the two do not collide.
     */
    private int galleryRequestCode = 1;
    private PrefsStore store;
    private BroadcastReceiver registrationReceiver;
    private LinearLayout adUnitView;
    private LinearLayout nativeAdContainer;
    /**
     * Kept so onDestroy can release it; it stays null unless loadNativeAd has run.
     */
    private NativeAd nativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView; Android rejects window features
        // requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_enter);
        // The ad object must exist before loadInterstitial, which skips the request while it is
        // null.
        initInterstitial(this);
        loadInterstitial();
        helper = new SplashLoader();
        store = PrefsStore.getInstance(this);
        // Registration starts only while the "token" preference reads false, so once it is set,
        // later launches skip the service.
        startTokenRegistration();
        splashList    = findViewById(R.id.rv_splash);
        startButton   = findViewById(R.id.start);
        albumButton   = findViewById(R.id.album);
        rateUsLayout  = findViewById(R.id.llrateus);
        privacyLayout = findViewById(R.id.llprivacy);
        moreText      = findViewById(R.id.txtMore);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(EnterActivity.this,ActivityHome.class));
                showInterstitial();
            }
        });
        albumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(EnterActivity.this,MyCreationActivity.class));
                showInterstitial();

            }
        });
        rateUsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRateUs();
            }
        });
        privacyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(EnterActivity.this, PivacyPolicyActivity.class));
            }
        });
        moreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMoreApps();
            }
        });
        // The answer arrives in onRequestPermissionsResult under request code 1.
        requestStoragePermission();
        nativeAdContainer = findViewById(R.id.native_ad_container);
        // The native ad is tried only when the network is up at creation; otherwise the container
        // keeps its layout content and nativeAd stays null.
        if(AppConfig.isNetworkAvailable(EnterActivity.this))
        loadNativeAd();
    }

    private void startTokenRegistration() {
        if(!AppConfig.readPrefBoolean(this,"token")){
           Intent intent = new Intent(this, RegistrationIntentService.class);
           startService(intent);
        }
    }

    /**
     * isExit picks both the list key and the flag handed to SplashLoader.
     */
    private void loadAppList(boolean isExit) {
        if (isExit)
            helper.loadSplash(EnterActivity.this, "tools_kart_exit", true);
        else
            helper.loadSplash(EnterActivity.this, "tools_kart_splash", false);
    }

    private void requestStoragePermission() {
        // Runtime permission requests exist only from API 23; earlier versions grant the manifest
        // permission at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (requestCode == 1) {
            // grantResults is empty when the request is interrupted; nothing is asked then.
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // A denial asks again at once, as long as the system still shows the prompt. After
                // "don't ask again" it answers each request at once, so none is made.
                if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED
                        && shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                }
            }
        }
    }

    public void openRateUs() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG)
                    .show();
        }

    }

    private void openMoreApps() {
        // acLink can be replaced by the "ac_link" value from cached splash JSON in
        // loadCachedSplashData, so the target depends on what was loaded before.
        Uri uri = Uri.parse(AppConfig.acLink);
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * Online, a splash fetch is always started, and an exit fetch only when AppConfig.exitApps is
     * empty. The list already held in AppConfig.splashApps is shown at once if it has items;
     * otherwise another splash fetch is started. Offline, the JSON cached under "splash_json" is
     * parsed instead.
     */
    public void refreshAds() {
        if (AppConfig.isNetworkAvailable(this)) {
            loadAppList(false);
            if (AppConfig.exitApps.size() <= 0)
                loadAppList(true);
            if (AppConfig.splashApps.size() > 0) {
                showApps(AppConfig.splashApps);
            } else
                loadAppList(false);
        } else {
            loadCachedSplashData();
        }
    }

    private void loadCachedSplashData() {
        // Nothing is shown when no JSON was cached or the string is empty.
        String jsonString = store.getString("splash_json");
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                // optString gives an empty string for a missing key, so the isEmpty test is what
                // keeps the current links when the cache lacks them.
                if (jsonObject.optString("ac_link") != null && !TextUtils.isEmpty(jsonObject.optString("ac_link"))) {
                    AppConfig.acLink = jsonObject.optString("ac_link");
                }
                if (jsonObject.optString("privacy_link") != null && !TextUtils.isEmpty(jsonObject.optString("privacy_link"))) {
                    AppConfig.privacyLink = jsonObject.optString("privacy_link");
                }
                // getJSONArray throws when "data" is missing or not an array. The catch below then
                // leaves the list unshown, though links read above stay applied.
                JSONArray json = jsonObject.getJSONArray("data");
                // An empty array shows nothing and keeps whatever list is already on screen.
                if (json.length() != 0) {
                    ArrayList<AppItem> list = new ArrayList<>();
                    list = helper.parseApps(json);
                    showApps(list);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private void showApps(ArrayList<AppItem> AppItems) {
        // Each call builds a new horizontal layout manager and adapter, replacing the previous
        // list rather than appending to it.
        splashList.setVisibility(View.VISIBLE);
        splashList.setLayoutManager(new LinearLayoutManager(EnterActivity.this, LinearLayoutManager.HORIZONTAL, false));
        appAdapter = new AppListAdapter(EnterActivity.this, AppItems);
        splashList.setAdapter(appAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh receiver is registered on each resume, and that same instance is unregistered in
        // onPause, so registrations stay paired. Unregistering a receiver that was never
        // registered would throw.
        connectivityReceiver = new ActivityReceiver(this);
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        LocalBroadcastManager.getInstance(this).registerReceiver(registrationReceiver, new IntentFilter("registrationComplete"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(connectivityReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(registrationReceiver);
    }

    @Override
    protected void onDestroy() {
        // The native ad drops its listener, which holds this screen.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onSplashData(ArrayList<AppItem> Apps, boolean isexit) {
        if (!isexit) {
            if (Apps != null && Apps.size() > 0) {
                AppConfig.splashApps = Apps;
                showApps(Apps);
            } else {
                AppConfig.splashApps = new ArrayList<>();
                showApps(AppConfig.splashApps);
            }
        } else {
            if (Apps != null && Apps.size() > 0) {
                AppConfig.exitApps = Apps;
            } else {
                AppConfig.exitApps = new ArrayList<>();
            }
        }
    }

    @Override
    public void onBackPressed() {
            // Back does not close this screen directly; ExitActivity decides. onActivityResult
            // finishes this screen only on RESULT_OK with request 101.
            Intent intent = new Intent(this, ExitActivity.class);
            startActivityForResult(intent, 101);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, including a cancelled ExitActivity, leaves the screen open.
        if(resultCode==RESULT_OK) {
            if (requestCode == 101)
                finish();
            else if (requestCode == galleryRequestCode) {
                if (data != null) {
                    if (data.getData() != null) {
                        Uri targetUri = data.getData();
                        try {
                            // getBitmap decodes the whole image and throws IOException when the
                            // URI cannot be read; the catch then skips opening the creations
                            // screen.
                            AppConfig.logo = MediaStore.Images.Media.getBitmap(getContentResolver(), targetUri);
                            Intent intent = new Intent(this, MyCreationActivity.class);
                            // Started with request 101, so a RESULT_OK from MyCreationActivity
                            // also finishes this screen.
                            startActivityForResult(intent, 101);
                            showInterstitial();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

/**
 * Creates the interstitial with the unit id from R.string.admob_inter. The listener acts only on
 * close, by loading the next ad; the other overrides just defer to the base class.
 */
private  void initInterstitial(Context context) {
    interstitialAd = new com.google.android.gms.ads.InterstitialAd(context);
    interstitialAd.setAdUnitId(context.getResources().getString(R.string.admob_inter));
    interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
        @Override
        public void onAdClosed() {
            super.onAdClosed();
            loadInterstitial();
        }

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
    }); }
    /**
     * Does nothing until initInterstitial has created the ad.
     */
    private void loadInterstitial() {
        if(interstitialAd!=null) {
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }}
    /**
     * Navigation never waits for an ad: if none has loaded yet the call is skipped, and when one
     * is ready it is shown over the screen just started.
     */
    private void showInterstitial() {
        if(interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }
    public void loadNativeAd() {
        // The views are filled only after loadAd succeeds; onError does nothing, so a failed load
        // leaves the container as it was.
        nativeAd = new NativeAd(this, getResources().getString(R.string.fb_native));
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {}

            @Override
            public void onAdLoaded(Ad ad) {
                LayoutInflater inflater = LayoutInflater.from(EnterActivity.this);
                // Inflated with the container as parent for layout params but not attached. It is
                // added below after the container's old views are cleared, so a later load
                // replaces the ad instead of stacking another.
                adUnitView = (LinearLayout) inflater.inflate(R.layout.ad_unit, nativeAdContainer, false);
                if (nativeAdContainer != null)
                    nativeAdContainer.removeAllViews();

                nativeAdContainer.addView(adUnitView);


                ImageView nativeAdIcon = adUnitView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = adUnitView.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = adUnitView.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = adUnitView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = adUnitView.findViewById(R.id.native_ad_body);
                Button nativeAdCallToAction = adUnitView.findViewById(R.id.native_ad_call_to_action);

                nativeAdTitle.setText(nativeAd.getAdTitle());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                nativeAdBody.setText(nativeAd.getAdBody());
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

                NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), nativeAdIcon);
                nativeAdMedia.setNativeAd(nativeAd);
                LinearLayout adChoicesContainer = adUnitView.findViewById(R.id.ad_choices_container);
                // The AdChoices view is placed in its own container inside the unit.
                AdChoicesView adChoicesView = new AdChoicesView(EnterActivity.this, nativeAd, true);
                adChoicesContainer.addView(adChoicesView);
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                // The whole container is registered with the ad, but only the title and the
                // call-to-action button respond to clicks.
                nativeAd.registerViewForInteraction(nativeAdContainer, clickableViews);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {}
        });
        nativeAd.loadAd();
    }
}
