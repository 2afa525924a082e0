/*
 * Ticks a capture and a recording on the Files screen, leaving a second capture unticked, then
 * runs export, share and delete on the selection. Export copies the ticked files byte for byte
 * into the public DCIM Camera folder. Share hands both file URIs to a multiple-send intent. Delete
 * removes the ticked files along with the recording's thumbnail, leaving only the unticked capture
 * in the grid. The selection made in edit mode is kept across all three actions.
 */
package com.elladex.ezviewer.controller.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.elladex.ezviewer.controller.activity.MainAct_;
import com.lanvitia.app.state.StoragePaths;
import com.psv.mobile.phone.AppDriver;
import com.psv.mobile.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J36: the files ticked on the Files screen are exported to DCIM/Camera, shared through the system, and deleted. */
@RunWith(RobolectricTestRunner.class)
public class FileExportShareDeleteTest {

    @Test
    public void tickedFilesAreExportedSharedAndDeleted() throws IOException {
        // Marked mounted first, so the export target on external storage is usable.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppDriver.settings().write("isfirstlogin", false);
        File picture = FileManagementDriver.write(StoragePaths.getCaptureDir(), "20240301101500.120.jpg", FileManagementDriver.jpeg());
        File kept = FileManagementDriver.write(StoragePaths.getCaptureDir(), "20240302080000.000.jpg", FileManagementDriver.jpeg());
        File recording = FileManagementDriver.write(StoragePaths.getRecordDir(), "20240302093000.250.mp4", FileManagementDriver.MP4);
        // The thumbnail shares the recording's base name in the thumbnail folder, and the delete
        // is expected to remove it along with the recording.
        File thumb = FileManagementDriver.write(StoragePaths.getRecordThumbDir(), "20240302093000.250.jpg", FileManagementDriver.jpeg());
        MainAct_ main = AppDriver.startMain();
        View screen = AppDriver.openMenu(main, R.id.menuFileManagement).getView();
        GridView grid = (GridView) screen.findViewById(R.id.afm_time_grid);
        screen.findViewById(R.id.afm_edit).performClick();
        AppDriver.idle();
        cell(grid, picture).performClick();
        cell(grid, recording).performClick();

        screen.findViewById(R.id.afm_export).performClick();
        // Export and delete each ask first; the positive button confirms.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        assertEquals(main.getString(R.string.file_export_success), ShadowToast.getTextOfLatestToast());
        File[] exported = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera").listFiles();
        assertEquals(2, exported.length);
        for (File copy : exported) {
            // Each copy is matched to its source by extension, which works because exactly one
            // picture and one recording are ticked.
            assertArrayEquals(Files.readAllBytes((copy.getName().endsWith(".jpg") ? picture : recording).toPath()),
                    Files.readAllBytes(copy.toPath()));
        }

        screen.findViewById(R.id.afm_share).performClick();
        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        // The stream list holds the recording before the picture, the reverse of the tick order.
        assertEquals(Arrays.asList(Uri.fromFile(recording), Uri.fromFile(picture)), send.getParcelableArrayListExtra(Intent.EXTRA_STREAM));

        screen.findViewById(R.id.afm_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        assertFalse(picture.exists());
        assertFalse(recording.exists());
        assertFalse(thumb.exists());
        assertTrue(kept.exists());
        // Only the unticked capture stays; day header cells have no picture and are not counted.
        assertEquals(Arrays.asList(kept.getPath()), shownFiles(grid));
    }

    /** The grid cell showing the file; a tap on its picture ticks it while editing. */
    private static View cell(GridView grid, File file) {
        // Searches only the laid-out cells, matching the picture's tag against the file's full
        // path; a file not on screen fails the test.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View image = grid.getChildAt(i).findViewById(R.id.timeImageView);
            if (image != null && file.getPath().equals(image.getTag())) {
                return image;
            }
        }
        throw new AssertionError(file + " not shown");
    }

    private static List<String> shownFiles(GridView grid) {
        List<String> shown = new ArrayList<String>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Cells without a picture, such as day headers, are skipped, so the list holds file
            // paths only.
            ImageView image = (ImageView) grid.getChildAt(i).findViewById(R.id.timeImageView);
            if (image != null) {
                shown.add((String) image.getTag());
            }
        }
        return shown;
    }
}
