/*
 * Tests opening a picture from the Files screen. Two small JPEGs are written to the capture
 * directory under timestamp names. The test clicks the grid cell whose image is tagged with the
 * newer file's path. In the viewer it checks the date shown for the first page, then pages to the
 * older picture and checks its date. Finally it polls until every page holds a loaded bitmap.
 */
package com.elladex.ezviewer.controller.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvitia.app.state.StoragePaths;
import com.psv.mobile.phone.AppDriver;
import com.psv.mobile.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/** J34: a picture tapped on the Files screen opens full size with its time, and the viewer pages on to the next. */
@RunWith(RobolectricTestRunner.class)
public class PictureActTest {

    @Test
    public void tappedPictureIsShownAndPagedThrough() throws IOException {
        // The external storage state is set to mounted for the test.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppDriver.settings().write("isfirstlogin", false);
        // The names are timestamps. The viewer is expected to show the newer picture first, at
        // pager position 0.
        File newer = writePicture("20240302080000.000.jpg");
        writePicture("20240301101500.120.jpg");
        MainAct_ main = AppDriver.startMain();
        GridView grid = (GridView) AppDriver.openMenu(main, R.id.menuFileManagement).getView().findViewById(R.id.afm_time_grid);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View image = grid.getChildAt(i).findViewById(R.id.timeImageView);
            // Cells are matched by the image's tag holding the file path, so the result does not
            // depend on grid order.
            if (image != null && newer.getPath().equals(image.getTag())) {
                grid.getChildAt(i).performClick();
            }
        }

        PictureAct viewer = AppDriver.start(shadowOf(main).getNextStartedActivity());
        TextView date = (TextView) viewer.findViewById(R.id.apPictureDate);
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.pager);
        assertEquals("2024年03月02日 08:00:00", date.getText().toString());
        assertEquals(0, pager.getCurrentItem());

        pager.setCurrentItem(1);
        AppDriver.idle();
        // After paging, the date label shows the older picture's time, in a different format from
        // the first one.
        assertEquals("2024/03/01 10:15:00", date.getText().toString());
        assertEquals(2, pager.getChildCount());
        // Picasso loads the pictures in the background
        for (int i = 0; i < 40 && !pagesShowPictures(pager); i++) {
            // This polls every 250 ms, at most 40 times (10 s in all).
            AppDriver.idleFor(Duration.ofMillis(250));
        }
        assertTrue(pagesShowPictures(pager));
    }

    /** Whether every ImageFragment page the pager holds shows its picture. */
    private static boolean pagesShowPictures(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Each page's picture is taken to be the first child of the page's layout.
            ImageView page = (ImageView) ((ViewGroup) pager.getChildAt(i)).getChildAt(0);
            if (!(page.getDrawable() instanceof BitmapDrawable)) {
                return false;
            }
        }
        return true;
    }

    private static File writePicture(String name) throws IOException {
        File file = new File(StoragePaths.getCaptureDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        // An 8×8 bitmap compressed as JPEG gives a small picture that can be decoded.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file;
    }
}
