package com.elladex.ezviewer.controller.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.elladex.base.utils.SharedXmlUtil;
import com.elladex.softupdate.utils.UpdateVersionAlertDialog;
import com.psv.mobile.phone.AppDriver;
import com.psv.mobile.phone.R;
import com.psv.mobile.standin.CloudServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** J46: About (drawer > Help) finds a newer version on the cloud server and downloads it for installing. */
@RunWith(RobolectricTestRunner.class)
public class AboutUpdateTest {

    private static final String APK = "PK\u0003\u0004" + "viewer build 7\n".repeat(1000);

    private static CloudServer cloud;

    /** Up with the new version before the app starts: the app checks for it from its first moment. */
    @BeforeClass
    public static void startCloud() throws Exception {
        cloud = CloudServer.start();
        publishVersion(7);
        cloud.publish("/android/viewer-7.apk", APK);
    }

    @AfterClass
    public static void stopCloud() {
        cloud.stop();
    }

    @Test
    public void newerVersionFoundAndDownloaded() throws Exception {
        SharedXmlUtil settings = AppDriver.settings();
        settings.write("isfirstlogin", false);
        MainAct_ main = AppDriver.startMain();
        // the start's own check offers it once; the user puts it off
        AppDriver.await(() -> ShadowDialog.getLatestDialog() instanceof UpdateVersionAlertDialog);
        Dialog offeredAtStart = ShadowDialog.getLatestDialog();
        offeredAtStart.findViewById(R.id.uva_btn_cancel).performClick();
        assertEquals("checkVersionSuccess", settings.read("checkingVersion", null));

        AboutAct_ about = openAbout(main);
        assertEquals(main.getString(R.string.find_new_version), shown(about, R.id.ahCheckingResult));
        AppDriver.await(() -> ShadowDialog.getLatestDialog() != offeredAtStart);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("Faster live view", ((TextView) offer.findViewById(R.id.uva_tv_update_info)).getText().toString());
        // no storage to download to: refused
        offer.findViewById(R.id.uva_btn_comfirm).performClick();
        assertEquals(main.getString(R.string.validate_version_sdcarderror), ShadowToast.getTextOfLatestToast());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        about.findViewById(R.id.ahCheckVersion).performClick();
        AppDriver.await(offer::isShowing);
        offer.findViewById(R.id.uva_btn_comfirm).performClick();
        AppDriver.await(() -> shadowOf(about).peekNextStartedActivity() != null);
        File apk = new File(Environment.getExternalStorageDirectory(), "Download/zgklt_update_version.apk");
        Intent install = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals(APK, new String(Files.readAllBytes(apk.toPath()), StandardCharsets.ISO_8859_1));
        assertEquals(main.getString(R.string.download_success), ShadowToast.getTextOfLatestToast());

        // without a network nothing is asked; a version not newer than this one is not offered
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        about.findViewById(R.id.ahCheckVersion).performClick();
        assertEquals(main.getString(R.string.net_none), ShadowToast.getTextOfLatestToast());
        shadowOf(connectivity).setActiveNetworkInfo(network);
        publishVersion(1);
        about.findViewById(R.id.ahCheckVersion).performClick();
        AppDriver.await(() -> "checkVersionFail".equals(settings.read("checkingVersion", null)));
        assertFalse(offer.isShowing());
        about.findViewById(R.id.ahBack).performClick();
        assertEquals(main.getString(R.string.no_new_version), shown(openAbout(main), R.id.ahCheckingResult));
    }

    @Test
    public void fiveTapsOnTheIconShowTheConfiguration() {
        AppDriver.settings().write("isfirstlogin", false);
        AboutAct_ about = AppDriver.start(new Intent(AppDriver.startMain(), AboutAct_.class));
        for (int i = 0; i < 4; i++) {
            about.findViewById(R.id.ahIcon).performClick();
        }
        assertNull(ShadowToast.getTextOfLatestToast());
        about.findViewById(R.id.ahIcon).performClick();
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.contains("defalut_passWord") && toast.contains("LocalLogMode:false"));
    }

    private static void publishVersion(int code) {
        cloud.publish("/android/updatev2.json", "{\"result\":0,\"data\":{\"verCode\":" + code
                + ",\"apkName\":\"viewer-" + code + ".apk\",\"contentZh\":\"\",\"contentEn\":\"Faster live view\"},\"description\":\"\"}");
    }

    private static AboutAct_ openAbout(MainAct_ main) {
        Fragment help = AppDriver.openMenu(main, R.id.menuHelp);
        help.getView().findViewById(R.id.help_about).performClick();
        return AppDriver.start(shadowOf(main).getNextStartedActivity());
    }

    private static String shown(AboutAct_ about, int id) {
        return ((TextView) about.findViewById(id)).getText().toString();
    }
}
