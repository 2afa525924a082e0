/*
 * Follows an event's snapshots from lookup to sharing. Two cameras each hold one alarm: the front
 * door's has two 3-byte pictures and the back yard's one. The test waits for both rows' picture
 * buttons and opens the front door's picture list. It checks that the files are saved in a per-day
 * folder under StoragePaths.getAlarmPicDir with the exact bytes, and that each cell is 100dp high.
 * Edit mode then selects all, shares through a chooser and exports to DCIM/Camera after
 * confirming. Read mode opens the second picture full size, shows its date, and shares and exports
 * it alone. The album grows from 2 to 3 files, one per exported picture.
 */
package com.elladex.ezviewer.controller.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.elladex.base.mvp.view.pulltorefreshlib.PullToRefreshListView;
import com.elladex.ezviewer.controller.fragment.EventListActFrag;
import com.elladex.ezviewer.controller.fragment.EventListDriver;
import com.elladex.ezviewer.model.db.bean.AlarmPictureWrapperBean;
import com.lanvitia.app.state.StoragePaths;
import com.psv.mobile.phone.AppDriver;
import com.psv.mobile.phone.R;
import com.psv.mobile.standin.DeviceServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** J40: an event's snapshots are looked up on its camera, saved by day, viewed, exported and shared. */
@RunWith(RobolectricTestRunner.class)
public class AlarmSnapshotsTest {

    private final DeviceServer frontDoor = DeviceServer.start();
    private final DeviceServer backYard = DeviceServer.start();

    @After
    public void tearDown() {
        frontDoor.stop();
        backYard.stop();
    }

    @Test
    public void snapshotsAreSavedViewedExportedAndShared() throws IOException {
        // each camera has an alarm stamped a minute ahead, so their events head the list above the
        // SDK's hourly alarms whatever the hour
        long now = System.currentTimeMillis() / 1000 + 60;
        frontDoor.event(now - 1, 1, 2, 1);
        frontDoor.picture(1, now - 1, new byte[]{1, 2, 3});
        frontDoor.picture(1, now - 1, new byte[]{4, 5, 6});
        backYard.event(now - 2, 1, 2, 1);
        backYard.picture(1, now - 2, new byte[]{7, 8});
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppDriver.settings().write("isfirstlogin", false);
        EventListDriver.addCamera("Front door", frontDoor.port());
        EventListDriver.addCamera("Back yard", backYard.port());
        MainAct_ main = AppDriver.startMain();
        EventListActFrag events = (EventListActFrag) AppDriver.openMenu(main, R.id.menu_event_list);
        AppDriver.await(() -> events.getmEvenBeans() != null);
        // Newest first: the front door's alarm at now - 1 comes ahead of the back yard's at now -
        // 2.
        assertEquals("Front door", events.getmEvenBeans().get(0).getDeviceName());
        assertEquals("Back yard", events.getmEvenBeans().get(1).getDeviceName());
        ListView list = ((PullToRefreshListView) events.getView().findViewById(R.id.ael_list)).getRefreshableView();
        // Rows 1 and 2 show beans 0 and 1, so both events must offer pictures.
        AppDriver.await(() -> EventListDriver.picButton(list, 1).getVisibility() == View.VISIBLE
                && EventListDriver.picButton(list, 2).getVisibility() == View.VISIBLE);

        // the front door's two pictures are fetched into the folder of the alarm's day
        EventListDriver.picButton(list, 1).performClick();
        ActAlarmPicList pics = AppDriver.start(shadowOf(main).getNextStartedActivity());
        GridView grid = (GridView) pics.findViewById(R.id.gvAlarmPic);
        AppDriver.await(() -> grid.getChildCount() == 2);
        // each picture shows in its 100dp cell
        assertEquals(Math.round(100 * pics.getResources().getDisplayMetrics().density), grid.getChildAt(0).getHeight());
        // The list's order matches the grid's, so saved.get(1) is the picture in cell 1.
        List<AlarmPictureWrapperBean> saved = pics.alarmPictureWrapperBeanList;
        // Downloads finish in the background, so the files are polled until both hold their 3
        // bytes.
        AppDriver.await(() -> new File(saved.get(0).getLocalPicPath()).length() == 3 && new File(saved.get(1).getLocalPicPath()).length() == 3);
        // The folder name is the alarm's day as yyyy-MM-dd in the default time zone, with the
        // alarm's seconds turned into milliseconds.
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date((now - 1) * 1000));
        assertEquals(new File(StoragePaths.getAlarmPicDir(), day), new File(saved.get(0).getLocalPicPath()).getParentFile());
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(new File(saved.get(0).getLocalPicPath()).toPath()));
        assertArrayEquals(new byte[]{4, 5, 6}, Files.readAllBytes(new File(saved.get(1).getLocalPicPath()).toPath()));

        // edit mode: select both, share them, export them to the album
        ((CheckBox) pics.findViewById(R.id.cbEdit)).performClick();
        pics.findViewById(R.id.ibAllSelect).performClick();
        pics.findViewById(R.id.ibShare).performClick();
        // Share starts a chooser, and the actual send intent travels inside it as EXTRA_INTENT.
        Intent share = shadowOf(pics).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        ArrayList<Uri> shared = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // The second Uri being the second saved file shows that the selection order is kept.
        assertEquals(Uri.fromFile(new File(saved.get(1).getLocalPicPath())), shared.get(1));
        pics.findViewById(R.id.ibExport).performClick();
        // Export first asks for confirmation, and only the positive button starts the copy.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        // list() returns null until the album folder exists, hence the null check.
        AppDriver.await(() -> album.list() != null && album.list().length == 2);

        // read mode: a tap shows that picture full size, to share or export alone
        ((CheckBox) pics.findViewById(R.id.cbEdit)).performClick();
        // Leaving edit mode and idling lets the grid rebind, so the tap opens the viewer instead
        // of toggling a selection.
        AppDriver.idle();
        grid.getChildAt(1).performClick();
        ActAlarmPic pic = AppDriver.start(shadowOf(pics).getNextStartedActivity());
        // The viewer's pager starts at the tapped position.
        assertEquals(1, pic.alarmPicVP.getCurrentItem());
        // with the date of the alarm
        assertEquals(new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss").format(new Date((now - 1) * 1000)),
                ((TextView) pic.findViewById(R.id.apPictureDate)).getText().toString());
        pic.findViewById(R.id.apPictureShare).performClick();
        share = shadowOf(pic).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // A single share carries one Uri in EXTRA_STREAM rather than a list.
        assertEquals(Uri.fromFile(new File(saved.get(1).getLocalPicPath())), share.getParcelableExtra(Intent.EXTRA_STREAM));
        pic.findViewById(R.id.apPictureOut).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // One more file brings the album from 2 to 3.
        AppDriver.await(() -> album.list().length == 3);
    }
}
