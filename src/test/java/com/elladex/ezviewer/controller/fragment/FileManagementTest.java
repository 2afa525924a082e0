/*
 * Fills the capture, record and thumbnail folders with files named by timestamp, opens the Files
 * screen and waits until every cell's picture has loaded. It then reads the grid in order and
 * checks for a day header before each day's files, newest first, with recordings flagged as video.
 * The test also checks side effects of listing. The missing recording thumbnail is made from a
 * decoded frame, a zero-length recording is removed, and a capture whose name is not a timestamp
 * is left out.
 */
package com.elladex.ezviewer.controller.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.view.View;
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
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J33: the Files screen lists the captures and recordings newest first under a header per day, each with its picture. */
@RunWith(RobolectricTestRunner.class)
public class FileManagementTest {

    @Test
    public void capturesAndRecordingsAreGroupedByDay() throws IOException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppDriver.settings().write("isfirstlogin", false);
        // named as the app names them: yyyyMMddHHmmss.SSS; one recording has its thumbnail already
        String capture = StoragePaths.getCaptureDir();
        String record = StoragePaths.getRecordDir();
        String thumbs = StoragePaths.getRecordThumbDir();
        FileManagementDriver.write(capture, "20240301101500.120.jpg", FileManagementDriver.jpeg());
        FileManagementDriver.write(capture, "20240302080000.000.jpg", FileManagementDriver.jpeg());
        FileManagementDriver.write(record, "20240301120000.500.mp4", FileManagementDriver.MP4);
        FileManagementDriver.write(thumbs, "20240301120000.500.jpg", FileManagementDriver.jpeg());
        // Kept so decoder data can be registered for its path, since no thumbnail file exists for
        // it.
        File unthumbed = FileManagementDriver.write(record, "20240302093000.250.mp4", FileManagementDriver.MP4);
        // Zero bytes; the screen is expected to delete it rather than list it.
        File empty = FileManagementDriver.write(record, "20240302100000.000.mp4", new byte[0]);
        // Not named as a timestamp, so it does not appear in the expected list.
        FileManagementDriver.write(capture, "note.jpg", FileManagementDriver.jpeg());
        // what the device's video decoder gives for the recording without a thumbnail
        ShadowMediaMetadataRetriever.addMetadata(unthumbed.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(unthumbed.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        ShadowMediaMetadataRetriever.addMetadata(unthumbed.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "10000");
        // The frame is registered at 5,000,000 microseconds, half of the 10,000 millisecond
        // duration.
        ShadowMediaMetadataRetriever.addFrame(unthumbed.getPath(), 5000000L, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));

        View screen = AppDriver.openMenu(AppDriver.startMain(), R.id.menuFileManagement).getView();
        GridView grid = (GridView) screen.findViewById(R.id.afm_time_grid);
        // the pictures load in the background: Picasso for files and thumbnails, VideoThumbTask for the missing thumbnail
        for (int i = 0; i < 40 && !allPicturesShown(grid); i++) {
            AppDriver.idleFor(Duration.ofMillis(250));
        }
        assertTrue(allPicturesShown(grid));
        // The made thumbnail takes the recording's base name with a jpg extension.
        assertTrue(new File(thumbs, "20240302093000.250.jpg").exists());

        List<String> shown = new ArrayList<String>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            TextView day = (TextView) cell.findViewById(R.id.list_grid_time);
            ImageView image = (ImageView) cell.findViewById(R.id.timeImageView);
            // Day cells are told apart by their time text; picture cells add " video" when the
            // video mark is visible.
            if (day != null) {
                shown.add(day.getText().toString());
            } else if (image != null) {
                boolean video = cell.findViewById(R.id.viodeo).getVisibility() == View.VISIBLE;
                shown.add(new File((String) image.getTag()).getName() + (video ? " video" : ""));
            }
        }
        // Six cells: each day header is followed by that day's files, newest time first, with
        // recordings and captures mixed.
        assertEquals(Arrays.asList("2024/03/02", "20240302093000.250.mp4 video", "20240302080000.000.jpg",
                "2024/03/01", "20240301120000.500.mp4 video", "20240301101500.120.jpg"), shown);
        assertFalse(empty.exists());
    }

    private static boolean allPicturesShown(GridView grid) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            ImageView image = (ImageView) grid.getChildAt(i).findViewById(R.id.timeImageView);
            // A picture still loading has some other drawable; an empty grid counts as all shown.
            if (image != null && !(image.getDrawable() instanceof BitmapDrawable)) {
                return false;
            }
        }
        return true;
    }
}
