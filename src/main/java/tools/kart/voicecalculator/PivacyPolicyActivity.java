package tools.kart.voicecalculator;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import tools.kart.voicecalculator.core.AppConfig;

/**
 * Shows the privacy policy page at AppConfig.privacyLink, as the backend last gave it.
 */
public class PivacyPolicyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        WebView webView = findViewById(R.id.webView);
        webView.loadUrl(AppConfig.privacyLink);
    }
}
