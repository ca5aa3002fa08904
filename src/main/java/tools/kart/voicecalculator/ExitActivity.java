/*
 * Shows an exit confirmation over a three-column grid of apps. Yes sets RESULT_OK before
 * finishing, which the caller treats as a request to quit; no finishes with the default result,
 * and Back does nothing. loadApps fills the grid from AppConfig.exitApps, from a SplashLoader
 * fetch answered through onSplashData, or offline from JSON cached under "exit_json".
 */
package tools.kart.voicecalculator;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tools.kart.voicecalculator.core.AppConfig;
import tools.kart.voicecalculator.core.ActivityReceiver;
import tools.kart.voicecalculator.core.PrefsStore;
import tools.kart.voicecalculator.core.SplashLoader;
import tools.kart.voicecalculator.model.AppItem;

public class ExitActivity extends AppCompatActivity implements View.OnClickListener,SplashLoader.SplashCallback {
	ImageView yesButton,noButton;
	RecyclerView appList;
	BroadcastReceiver connectivityReceiver;
	AppListAdapter appAdapter;
	SplashLoader helper;
	PrefsStore store;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_exit);
		helper = new SplashLoader();
		store = PrefsStore.getInstance(this);
		bindViews();
	}

	private void bindViews() {
		yesButton = findViewById(R.id.yes);
		noButton  = findViewById(R.id.no);
		appList   = findViewById(R.id.rvApplist);
		yesButton.setOnClickListener(this);
		noButton.setOnClickListener(this);
		setupGrid();
	}

	private void setupGrid() {
		// A fixed size lets RecyclerView skip re-measuring itself when the adapter contents
		// change.
		appList.setHasFixedSize(true);
		GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3,GridLayoutManager.VERTICAL,false);
		appList.setLayoutManager(gridLayoutManager);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.yes:
				// RESULT_OK must be set before finish so that EnterActivity's onActivityResult
				// sees it and closes too.
				setResult(RESULT_OK);
				finish();
				break;
			case R.id.no:
				// Finishing without setResult returns RESULT_CANCELED, so the caller stays open.
				finish();
				break;
		}
	}

	// Back is ignored; the user has to pick yes or no.
	@Override
	public void onBackPressed() {
	}
	/**
	 * Online, an exit fetch is always started, and the held AppConfig.exitApps is shown if it has
	 * items; otherwise a second fetch is started. Offline, the cached "exit_json" is parsed
	 * instead.
	 */
	public void loadApps() {
		if (AppConfig.isNetworkAvailable(ExitActivity.this)) {
			loadExitApps();
			if (AppConfig.exitApps.size() > 0)
				showApps(AppConfig.exitApps);
			else
				loadExitApps();
		} else {
			loadCachedApps();
		}
	}
	private void loadExitApps() {
		helper.loadSplash(ExitActivity.this, "tools_kart_exit",true);
	}
	private void showApps(ArrayList<AppItem> AppItems) {
		appList.setVisibility(View.VISIBLE);
		appAdapter = new AppListAdapter(ExitActivity.this, AppItems);
		appList.setAdapter(appAdapter);
	}

	private void loadCachedApps() {
		// A missing, empty or malformed cache, or an empty "data" array, leaves the grid unfilled.
		String jsonString = store.getString("exit_json");
		if (!TextUtils.isEmpty(jsonString)) {
			try {
				JSONObject jsonObject = new JSONObject(jsonString);
				JSONArray json = jsonObject.getJSONArray("data");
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
	@Override
	protected void onResume() {
		super.onResume();
		// A new receiver is registered on each resume and unregistered in onPause, so each
		// registration stays paired.
		connectivityReceiver = new ActivityReceiver(this);
		registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(connectivityReceiver);
	}

	@Override
	public void onSplashData(ArrayList<AppItem> Apps, boolean isExit) {
		// Unlike EnterActivity, an empty non-null list is stored and shown as is; only null is
		// replaced by a new empty list. The flag is not checked, so any result lands in the exit
		// list.
		if (Apps != null) {
			AppConfig.exitApps = Apps;
			showApps(Apps);
		} else {
			AppConfig.exitApps = new ArrayList<AppItem>();
			showApps(AppConfig.exitApps);
		}
	}
}
