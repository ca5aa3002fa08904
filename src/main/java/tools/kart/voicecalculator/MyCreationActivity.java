/*
 * Lists image files from a folder on external storage named after the app title, and shows them
 * through CreationAdapter or, when none are found, a text view instead. The static imagePaths list
 * is cleared and refilled in onCreate and then given to the adapter, so the adapter callbacks and
 * this activity index the same list. Zoom opens a full-screen dialog, share sends the file through
 * a chooser, and delete asks for confirmation before removing the file and its entry. When the
 * network is available, one native ad is requested and shown once it loads.
 */
package tools.kart.voicecalculator;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdScrollView;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdsManager;

import java.io.File;
import java.util.ArrayList;

import tools.kart.voicecalculator.core.AppConfig;

public class MyCreationActivity extends AppCompatActivity implements CreationAdapter.CreationListener {

    CreationAdapter adapter;
    RecyclerView recyclerView;

    ImageView backButton;

    TextView noImageText;

    /**
     * Static, so it outlives any one instance; the clear in onCreate drops stale entries before
     * loading again.
     */
    public static ArrayList<String> imagePaths = new ArrayList<>();
    private NativeAdsManager adsManager;
    private NativeAdScrollView adScrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);

        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //Load Images
        imagePaths.clear();
        // The folder is the external storage root, then "/", then AppConfig.appTitle, then "/".
        File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/" + AppConfig.appTitle + "/");
        loadImages(dir);

        recyclerView = findViewById(R.id.rv_mycreation);
        noImageText = findViewById(R.id.noimage);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter is built even for an empty list, but it is only attached when there is at
        // least one path.
        adapter = new CreationAdapter(this, this, imagePaths);

        if (imagePaths != null && imagePaths.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            noImageText.setVisibility(View.GONE);
            recyclerView.setAdapter(adapter);
        } else {
            noImageText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

        // Without a network connection no ad is requested and the ad container stays empty.
        if (AppConfig.isNetworkAvailable(MyCreationActivity.this)) {
            // Instantiate the NativeAdsManager class
            adsManager = new NativeAdsManager(MyCreationActivity.this, getString(R.string.fb_native), 1);

            // Set listener to get ad events.
            adsManager.setListener(new NativeAdsManager.Listener() {
                @Override
                public void onAdsLoaded() {

                    // The scroll view is created only after the ads have loaded, then added to the
                    // llAdView container.
                    adScrollView = new NativeAdScrollView(MyCreationActivity.this, adsManager,
                            NativeAdView.Type.HEIGHT_120);
                    ((LinearLayout) findViewById(R.id.llAdView)).addView(adScrollView);
                }

                @Override
                public void onAdError(AdError error) {
                }
            });
            // Initiate a request to load ads from the Facebook Audience Network.
            adsManager.loadAds(NativeAd.MediaCacheFlag.ALL);

        }
    }

    /**
     * Adds to imagePaths each file in dir that is larger than 1024 bytes and whose path contains
     * ".jpg", ".png" or ".jpeg". A folder that cannot be listed adds nothing.
     */
    private void loadImages(File dir) {
        File listFile[] = dir.listFiles();
        if (listFile != null) {
            // Walks the array returned by listFiles from its last element to its first.
            for (int i = listFile.length - 1; i >= 0; i--) {
                String s = "" + listFile[i];
                File file = new File(s);
                Log.d(file.length() + "", file.length() + "");
                // For example, a 900-byte a.png is only logged, a 50000-byte b.jpg is added, and a
                // 50000-byte c.txt is skipped.
                if (file.length() <= 1024) {
                    Log.e("Invalid Image", "Delete Image");
                } else if (file.toString().contains(".jpg") || file.toString().contains(".png") || file.toString().contains(".jpeg")) {
                    imagePaths.add(s);
                }
                System.out.println(s);
            }
        } else {
            System.out.println("Empty Folder");
        }
    }

    @Override
    public void onZoomImage(int position) {
        final Dialog dialog = new Dialog(this);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // The zoom dialog fills the display.
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.cancel();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A transparent background and the full-screen flag leave only the zoom layout visible.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.creationzoom);
        dialog.getWindow().setLayout(width, height);
        ImageView image = dialog.findViewById(R.id.iv_creationzoom);
        // The position indexes the shared imagePaths list, which the adapter passed in.
        image.setImageURI(Uri.parse(imagePaths.get(position)));
        dialog.show();
    }

    @Override
    public void onShareImage(int position) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        // The share text is the app title, " Create By : ", AppConfig.storeUrlPrefix and the
        // package name joined together.
        intent.putExtra(Intent.EXTRA_TEXT, AppConfig.appTitle + " Create By : " + AppConfig.storeUrlPrefix + getPackageName());
        // The image is attached as a file URI built from the stored path.
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePaths.get(position))));
        startActivity(Intent.createChooser(intent, "Share Image using"));
    }

    @Override
    public void onDeleteImage(final int position) {

        // Only the YES button changes anything; NO just closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(MyCreationActivity.this);
        builder.setTitle("Confirm Delete...");
        builder.setMessage("Are you sure to delete this?");
        builder.setIcon(R.drawable.ic_deleted);
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The file is deleted only if it exists, but the list entry is removed in either
                // case.
                File f = new File(imagePaths.get(position));
                if (f.exists()) {
                    f.delete();
                }
                imagePaths.remove(position);
                // A full refresh rebinds every row, so each row's click listeners get positions
                // that match the shortened list.
                adapter.notifyDataSetChanged();
                // When the last image is removed, only a toast is shown.
                if (imagePaths.size() == 0) {
                    Toast.makeText(MyCreationActivity.this, "No Image Found..", Toast.LENGTH_SHORT).show();
                }
            }

        });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        builder.show();
    }
}
