/*
 * Checks that with nothing ticked, the Files screen's export, share and delete each show only the
 * select-first toast, the same text the event list uses. One empty capture is created so the grid
 * has a file, and the screen goes into edit mode. After the three taps no dialog or activity has
 * started, the capture still exists and no DCIM Camera folder has been made.
 */
package com.elladex.ezviewer.controller.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.view.View;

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

/** J36 refusal: with nothing ticked, export, share and delete only ask to select a file first. */
@RunWith(RobolectricTestRunner.class)
public class FileManagementRefusalTest {

    @Test
    public void nothingTickedIsRefused() throws IOException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppDriver.settings().write("isfirstlogin", false);
        File picture = new File(StoragePaths.getCaptureDir(), "20240301101500.120.jpg");
        // The file is empty; only its presence in the grid matters here.
        assertTrue(picture.createNewFile());
        MainAct_ main = AppDriver.startMain();
        View screen = AppDriver.openMenu(main, R.id.menuFileManagement).getView();
        screen.findViewById(R.id.afm_edit).performClick();
        AppDriver.idle();

        String selectFirst = main.getString(R.string.event_list_check);
        for (int button : new int[]{R.id.afm_export, R.id.afm_share, R.id.afm_delete}) {
            // Cleared for each button, so each tap must raise its own toast.
            ShadowToast.reset();
            screen.findViewById(button).performClick();
            AppDriver.idle();
            assertEquals(selectFirst, ShadowToast.getTextOfLatestToast());
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(picture.exists());
        // The absence of any Camera folder shows that export never ran.
        assertFalse(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera").exists());
    }
}
