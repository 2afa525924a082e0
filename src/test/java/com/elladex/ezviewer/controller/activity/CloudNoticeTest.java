/*
 * Checks the cloud notice dialog. setUp writes the settings of a returning logged-in user whose
 * uid is the server account's id, so startMain fetches /notice.json. The published notice is valid
 * from a minute ago until an hour ahead. Exactly one NoticeAlertDialog must show its English text,
 * and closing it must save the notice's Content under the uid-prefixed key. A second start fetches
 * the notice again, but no new dialog appears. notices keeps only dialogs of that type.
 */
package com.elladex.ezviewer.controller.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.widget.TextView;

import com.elladex.base.utils.AbMd5;
import com.elladex.ezviewer.view.NoticeAlertDialog;
import com.psv.mobile.phone.AppDriver;
import com.psv.mobile.phone.R;
import com.psv.mobile.standin.CloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** J48: the cloud server's notice is shown once to a logged-in user when the main screen starts. */
@RunWith(RobolectricTestRunner.class)
public class CloudNoticeTest {

    private CloudServer cloud;

    @Before
    public void setUp() throws Exception {
        cloud = CloudServer.start();
        CloudServer.Account account = cloud.addAccount("kim@example.com", "secret12");
        // A user who logged in on an earlier run.
        AppDriver.settings().write("isfirstlogin", false);
        AppDriver.settings().write("islogin", true);
        AppDriver.settings().write("name", "kim@example.com");
        AppDriver.settings().write("passwordAfterMD5", AbMd5.MD5("secret12"));
        // The uid must equal account.id, because the read-notice key checked later is built from
        // it.
        AppDriver.settings().write("uid", String.valueOf(account.id));
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    /** A notice the user has read is not shown again. */
    @Test
    public void showsTheNoticeOnceUntilItIsRead() {
        long now = System.currentTimeMillis() / 1000;
        // The validity window from now - 60 to now + 3600 contains the current time and Noticeflag
        // is true. The dialog shows Content_en, while Content is the value saved as read.
        cloud.publish("/notice.json", "{\"result\":0,\"data\":{\"Noticeflag\":true,\"ValidTimeBegin\":" + (now - 60)
                + ",\"ValidTimeEnd\":" + (now + 3600) + ",\"Content\":\"Maintenance tonight\","
                + "\"Content_zh\":\"今晚维护\",\"Content_en\":\"Maintenance tonight, 22:00 to 23:00\"}}");

        AppDriver.startMain();
        // The notice arrives from the server asynchronously, so the dialog is polled for.
        AppDriver.await(() -> notices().size() == 1);
        NoticeAlertDialog notice = notices().get(0);
        assertEquals("Maintenance tonight, 22:00 to 23:00", ((TextView) notice.findViewById(R.id.dn_tv_content)).getText().toString());
        notice.findViewById(R.id.dn_btn_button).performClick();
        assertFalse(notice.isShowing());
        String uid = AppDriver.settings().read("uid", null);
        // The key is the uid followed by lastNoticeContent; a uid of 7 gives "7lastNoticeContent".
        assertEquals("Maintenance tonight", AppDriver.settings().read(uid + "lastNoticeContent", null));

        // The request count is recorded so the next wait sees a fresh fetch by the second main
        // screen, not the first one's.
        int asked = cloud.served("/notice.json");
        MainAct_ again = AppDriver.startMain();
        AppDriver.await(() -> cloud.served("/notice.json") > asked);
        // Idling lets any dialog raised by that response appear before the count is checked.
        AppDriver.idle();
        // The shown-dialog list keeps every dialog shown in the test, so a count still of 1 means
        // no second notice appeared.
        assertEquals(1, notices().size());
        // the new main screen shows its own content, not an empty frame
        assertNotNull(again.getSupportFragmentManager().findFragmentById(R.id.content_frame));
    }

    /**
     * Filters by type because other dialogs may be among those shown.
     */
    private static List<NoticeAlertDialog> notices() {
        List<NoticeAlertDialog> found = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof NoticeAlertDialog) {
                found.add((NoticeAlertDialog) dialog);
            }
        }
        return found;
    }
}
