/*
 * Checks the stream bar on the focused channel in cell 0. With no channel it toasts no_channel.
 * With two demo channels playing, opening the bar shows the main stream disabled and the third
 * stream checked. Choosing maliu_pu reopens the channel on stream 2 with a larger handle and the
 * stream_jh suffix in its label. The custom option opens a dialog with an expandable list, whose
 * rows are read with texts. A frame rate and a bit rate are then picked from their groups and
 * confirmed. The test waits for the stream to reopen with the success toast and the dialog closed.
 */
package com.elladex.ezviewer.controller.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.elladex.ezviewer.controller.activity.MainAct_;
import com.fenrora.airplayer.bean.ChannelInfoBean;
import com.lanvitia.app.state.ChannelGridManager;
import com.psv.mobile.phone.AppDriver;
import com.psv.mobile.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** J25: the stream bar switches the focused channel to another stream or sets its custom stream. */
@RunWith(RobolectricTestRunner.class)
public class LiveStreamTest {

    @Test
    public void streamBarSwitchesAndReconfiguresTheFocusedStream() {
        AppDriver.settings().write("isfirstlogin", false);
        MainAct_ main = AppDriver.startMain();
        Fragment live = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        CheckBox bar = live.getView().findViewById(R.id.act_maliu);
        bar.performClick();
        assertEquals(main.getString(R.string.no_channel), ShadowToast.getTextOfLatestToast());
        assertFalse(bar.isChecked());

        LiveViewDriver.playDemoChannels(main, "IPCamera 01", "IPCamera 02");
        ChannelInfoBean focused = ChannelGridManager.getInstance().getChannelByGridId(0);
        // The test tells a reopened stream by a handle larger than the one it replaced, so the
        // current handle is kept.
        int smoothHandle = focused.getRealPlayUlStreamHandle();
        bar.performClick();
        AppDriver.idleFor(Duration.ofSeconds(1));
        // The demo device offers no main stream; the channel plays its third (smooth) stream.
        assertFalse(((CheckBox) live.getView().findViewById(R.id.maliu_zhu)).isEnabled());
        assertTrue(((CheckBox) live.getView().findViewById(R.id.maliu_three)).isChecked());

        live.getView().findViewById(R.id.maliu_pu).performClick();
        // Both stream 2 and a new, larger handle are awaited, since the switch closes the stream
        // and opens another.
        AppDriver.await(() -> focused.getRealPlayStream() == 2 && focused.getRealPlayUlStreamHandle() > smoothHandle);
        LiveViewDriver.awaitPlaying(() -> LiveViewDriver.names(live).get(0).endsWith("(" + main.getString(R.string.stream_jh) + ")"));

        live.getView().findViewById(R.id.maliu_custom).performClick();
        // The list may not be built at the click, so the latest dialog is polled until it holds
        // it.
        AppDriver.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.main_expandablelistview) != null);
        AlertDialog custom = (AlertDialog) ShadowDialog.getLatestDialog();
        ExpandableListView list = custom.findViewById(R.id.main_expandablelistview);
        // Rows 1 to 3 are the resolution, frame rate and bit rate group rows, each with its
        // current value.
        assertEquals(List.of("[Resolution][CIF(352*288)]", "[Frame rate][15]", "[Bit rate][512K]"),
                List.of(texts(list.getChildAt(1)), texts(list.getChildAt(2)), texts(list.getChildAt(3))));
        // Main D1 and sub CIF at 25 fps leave the third stream's CIF at most 20 fps.
        list.performItemClick(null, 2, 0);
        assertEquals(9, list.getExpandableListAdapter().getChildrenCount(1));
        // 10 fps, the sixth frame rate; then the bit rate group's 1024K, its thirteenth entry.
        list.performItemClick(null, 3 + 5, 0);
        list.performItemClick(null, 3, 0);
        list.performItemClick(null, 4 + 12, 0);
        AppDriver.idle();
        assertEquals(List.of("[Frame rate][10]", "[Bit rate][1024K]"), List.of(texts(list.getChildAt(2)), texts(list.getChildAt(3))));
        // The handle before confirming, so a reopened stream shows as a larger one.
        int balancedHandle = focused.getRealPlayUlStreamHandle();
        custom.findViewById(R.id.btPositive).performClick();
        AppDriver.await(() -> focused.getRealPlayUlStreamHandle() > balancedHandle);
        AppDriver.idle();
        // Confirming must reopen the stream, show the NETDEV_E_SUCCES toast and close the dialog.
        assertEquals(main.getString(R.string.NETDEV_E_SUCCES), ShadowToast.getTextOfLatestToast());
        assertFalse(custom.isShowing());
    }

    /** The visible texts of a row, each in brackets. */
    private static String texts(View view) {
        // Walks the view tree depth first and joins the bracketed text of each visible, non-empty
        // TextView; hidden or empty ones add nothing. A row whose labels read Frame rate and 15
        // gives [Frame rate][15].
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            return view.getVisibility() == View.VISIBLE && text.length() > 0 ? "[" + text + "]" : "";
        }
        StringBuilder texts = new StringBuilder();
        // The instanceof test sits in the loop condition, so a plain view that is neither a
        // TextView nor a ViewGroup gives an empty string.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }
}
