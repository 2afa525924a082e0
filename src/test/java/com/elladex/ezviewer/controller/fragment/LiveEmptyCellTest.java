/*
 * Starts the app without clearing the first-login flag, so content_frame first holds a screen with
 * a skip-login button. Pressing that button replaces the fragment with the live view. The test
 * taps the add button of empty cell 2 and picks the demo channel IPCamera 02 in the picker that
 * opens. After confirming the play prompt, it waits until grid cell 2 holds a stream handle and
 * its label starts with that name.
 */
package com.elladex.ezviewer.controller.fragment;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.View;

import com.elladex.ezviewer.controller.activity.CameraLiveOneListAct_;
import com.elladex.ezviewer.controller.activity.MainAct_;
import com.fenrora.airplayer.bean.ChannelInfoBean;
import com.lanvitia.app.state.ChannelGridManager;
import com.psv.mobile.phone.AppDriver;
import com.psv.mobile.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** J24: after "Skip login", a finger on an empty cell's "+" opens the channel picker, and the channel picked plays in that cell. */
@RunWith(RobolectricTestRunner.class)
public class LiveEmptyCellTest {

    @Test
    public void plusOnAnEmptyCellPlaysThePickedChannelThere() {
        MainAct_ main = AppDriver.startMain();
        Fragment first = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        first.getView().findViewById(R.id.alAvoidLogin).performClick();
        AppDriver.idle();
        // Looked up again because the skip replaced the fragment; the one held in first is no
        // longer the live view.
        Fragment live = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);

        // Cell 2 is empty here, so its add button is present to tap.
        View plus = LiveViewDriver.cells(live).get(2).findViewById(R.id.playview_addvideo);
        LiveViewDriver.tap(main.getWindow().getDecorView(), plus);
        // The picker must be the one-list channel picker, as the next line asserts.
        Activity picker = LiveViewDriver.pickDemoChannel(main, "IPCamera 02");
        assertTrue(picker instanceof CameraLiveOneListAct_);
        AppDriver.idle();
        // not on Wi-Fi, the live view asks once before it plays
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The label may carry a stream suffix after the name, so only its start is compared. The
        // handle check guards against a null channel before the label is read.
        LiveViewDriver.awaitPlaying(() -> {
            ChannelInfoBean picked = ChannelGridManager.getInstance().getChannelByGridId(2);
            return picked != null && picked.getRealPlayUlStreamHandle() > 0
                    && LiveViewDriver.names(live).get(2).startsWith("IPCamera 02");
        });
    }
}
