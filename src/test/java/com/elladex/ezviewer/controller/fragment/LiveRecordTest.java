package com.elladex.ezviewer.controller.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elladex.base.mvp.view.pulltorefreshlib.PullToRefreshListView;
import com.elladex.ezviewer.controller.activity.MainAct_;
import com.fenrora.airplayer.bean.ChannelInfoBean;
import com.lanvitia.app.state.ChannelGridManager;
import com.psv.mobile.phone.AppDriver;
import com.psv.mobile.phone.R;
import com.quavelio.jitter.view.PlayContainView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** J30: the record button records the focused channel into the record folder; a clip under two seconds is refused. */
@RunWith(RobolectricTestRunner.class)
public class LiveRecordTest {

    @Test
    public void recordButtonWritesAClipOfTheFocusedChannel() throws Exception {
        AppDriver.settings().write("isfirstlogin", false);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainAct_ main = AppDriver.startMain();
        Fragment start = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        CheckBox record = start.getView().findViewById(R.id.al_Record);
        record.performClick();
        assertEquals(main.getString(R.string.no_channel), ShadowToast.getTextOfLatestToast());
        assertFalse(record.isChecked());

        Fragment live = playDemoChannels(main, "IPCamera 01", "IPCamera 02");
        ChannelInfoBean first = ChannelGridManager.getInstance().getChannelByGridId(0);
        ImageView mark = cells(live).get(0).findViewById(R.id.widows_switch_btn);
        record.performClick();
        AppDriver.idle();
        assertTrue(first.isRecoding);
        assertEquals(R.drawable.record_state_2, shadowOf(mark.getDrawable()).getCreatedFromResId());
        record.performClick();
        AppDriver.idle();
        assertEquals(main.getString(R.string.al_Record_fail), ShadowToast.getTextOfLatestToast());

        record.performClick();
        String path = first.mRecordPath;
        Thread.sleep(2100);
        record.performClick();
        AppDriver.idle();
        assertEquals(main.getString(R.string.al_Record_end), ShadowToast.getTextOfLatestToast());
        assertFalse(first.isRecoding);
        assertEquals(R.drawable.record_state_1, shadowOf(mark.getDrawable()).getCreatedFromResId());
        File clip = new File(path);
        assertEquals(new File(Environment.getExternalStorageDirectory(), "CameraViewer/Record"), clip.getParentFile());
        assertTrue(clip.getName().endsWith(".mp4"));
        assertEquals("ftyp", new String(Files.readAllBytes(clip.toPath()), 4, 4, StandardCharsets.US_ASCII));
    }

    private static Fragment playDemoChannels(MainAct_ main, String... names) {
        Fragment live = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        live.getView().findViewById(R.id.mainCamera).performClick();
        Activity picker = AppDriver.start(shadowOf(main).getNextStartedActivity());
        ListView tree = ((PullToRefreshListView) picker.findViewById(R.id.aclCamearList)).getRefreshableView();
        tree.performItemClick(row(tree, "Demo"), 1, 1);
        AppDriver.idle();
        for (String name : names) {
            row(tree, name).findViewById(R.id.cbGroup).performClick();
        }
        picker.findViewById(R.id.aclStart).performClick();
        AppDriver.idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idleFor(Duration.ofMillis(100));
        AppDriver.await(() -> ChannelGridManager.getInstance().getChannelByGridId(1).getRealPlayUlStreamHandle() > 0);
        AppDriver.idleFor(Duration.ofSeconds(1));
        return live;
    }

    private static View row(ListView tree, String name) {
        for (int i = 0; i < tree.getChildCount(); i++) {
            TextView text = tree.getChildAt(i).findViewById(R.id.tvGroupName);
            if (text != null && name.contentEquals(text.getText())) {
                return tree.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static List<PlayContainView> cells(Fragment live) {
        ViewGroup grid = (ViewGroup) ((ViewGroup) live.getView().findViewById(R.id.pageview)).getChildAt(0);
        List<PlayContainView> cells = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (grid.getChildAt(i) instanceof PlayContainView) {
                cells.add((PlayContainView) grid.getChildAt(i));
            }
        }
        cells.sort((a, b) -> a.viewId - b.viewId);
        return cells;
    }
}
