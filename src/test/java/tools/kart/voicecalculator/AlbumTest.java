/*
 * Checks the image album screen against files written into the "Voice Calculator" folder of
 * external storage. It covers which files are listed, the empty state, and the zoom, share and
 * delete actions of a row. Each test saves its files before building the activity, so they are
 * already there when the screen is set up.
 */
package tools.kart.voicecalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AlbumTest {
    private File folder;

    @Before
    public void makeFolder() {
        // The album is expected to list from this folder; mkdirs creates it when absent, and its
        // result is ignored.
        folder = new File(Environment.getExternalStorageDirectory(), "Voice Calculator");
        folder.mkdirs();
    }

    /**
     * Writes size zero bytes; the tests depend only on a file's name and length, not on real image
     * content.
     */
    private File save(String name, int size) throws IOException {
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    /** Lays the window out at a phone size, as a device does, with the native ads loaded. */
    private View row(MyCreationActivity album, int position) {
        View screen = album.getWindow().getDecorView();
        // Without a measure and layout pass the RecyclerView has no child views, and getChildAt
        // would return null.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        // getChildAt counts attached child views, which line up with adapter positions only while
        // the list is unscrolled.
        View row = ((RecyclerView) album.findViewById(R.id.rv_mycreation)).getChildAt(position);
        assertNotNull("image row not laid out", row);
        assertTrue(row.getHeight() > 0);
        return row;
    }

    @Test
    public void listsImagesOverOneKilobyteByName() throws IOException {
        File first = save("sum.jpg", 2048);
        File second = save("total.png", 4096);
        // A file of exactly 1024 bytes is left out, and so is notes.txt despite its 4096 bytes, so
        // the filter keeps only image extensions strictly above one kilobyte.
        save("tiny.jpeg", 1024);
        save("notes.txt", 4096);
        MyCreationActivity album = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        // Compared as sets, so only membership is checked, not order.
        assertEquals(new HashSet<>(Arrays.asList(first.getPath(), second.getPath())),
                new HashSet<>(MyCreationActivity.imagePaths));
        assertEquals(View.VISIBLE, album.findViewById(R.id.rv_mycreation).getVisibility());
        assertEquals(View.GONE, album.findViewById(R.id.noimage).getVisibility());
        assertEquals(1, ((LinearLayout) album.findViewById(R.id.llAdView)).getChildCount());
        // Fails unless a second row is laid out with a height.
        row(album, 1);
    }

    @Test
    public void emptyFolderShowsNoImageText() {
        MyCreationActivity album = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        // With no files saved by this test, the no-image text takes the list's place.
        assertEquals(View.VISIBLE, album.findViewById(R.id.noimage).getVisibility());
        assertEquals(View.GONE, album.findViewById(R.id.rv_mycreation).getVisibility());
    }

    @Test
    public void imageZoomsSharesAndIsDeletedAfterYes() throws IOException {
        save("a.jpg", 2048);
        save("b.png", 2048);
        MyCreationActivity album = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        // The first listed path; every action below goes to row 0, so this is the file that is
        // shared and then deleted.
        String shown = MyCreationActivity.imagePaths.get(0);

        row(album, 0).findViewById(R.id.iv_creationimage).performClick();
        Dialog zoom = ShadowDialog.getLatestDialog();
        assertTrue(zoom.isShowing());
        assertNotNull(zoom.findViewById(R.id.iv_creationzoom));

        row(album, 0).findViewById(R.id.ll_share).performClick();
        // Sharing goes through a chooser whose wrapped intent carries the file's Uri as the stream
        // extra.
        Intent chooser = shadowOf(album).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(new File(shown)), share.getParcelableExtra(Intent.EXTRA_STREAM));

        row(album, 0).findViewById(R.id.ll_delete).performClick();
        // The negative button must leave the file in place; idling the main looper runs any work
        // the click posted before the check.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new File(shown).exists());

        row(album, 0).findViewById(R.id.ll_delete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Confirm Delete...", shadowOf(confirm).getTitle().toString());
        // After confirming, the file is gone and both the static path list and the adapter drop to
        // one entry, so the two stay in step.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(shown).exists());
        assertEquals(1, MyCreationActivity.imagePaths.size());
        assertEquals(1, ((RecyclerView) album.findViewById(R.id.rv_mycreation)).getAdapter().getItemCount());
    }
}
