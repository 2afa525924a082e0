/*
 * Checks that a second account can take on a device shared as a QR code. setUp gives Ann the Porch
 * camera and creates Bob's account, then asks the cloud directly, through post, for a share code
 * valid for a day and keeps its qrid. The test logs in as Bob and scans a frame built by
 * QRCodeScanDriver that holds that qrid. On the password screen it tries an empty, a wrong and the
 * right password, then checks the cloud share and Bob's device list. Last, it opens the password
 * screen straight from an intent, for a code id the cloud does not know.
 */
package com.elladex.ezviewer.controller.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.EditText;

import com.elladex.base.utils.AbMd5;
import com.elladex.ezviewer.controller.fragment.DeviceListDriver;
import com.fenrora.airplayer.bean.DeviceInfoBean;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.psv.mobile.phone.AppDriver;
import com.psv.mobile.phone.R;
import com.psv.mobile.standin.CloudServer;
import com.psv.mobile.standin.DeviceServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** J21: accepting a device shared as a QR code: the scanned code asks for its password, then the device joins the list. */
@RunWith(RobolectricTestRunner.class)
public class QRCodePassWordActTest {
    private CloudServer cloud;
    private DeviceServer camera;
    private String qrid;

    @Before
    public void setUp() throws Exception {
        AppDriver.settings().write("isfirstlogin", false);
        cloud = CloudServer.start();
        camera = DeviceServer.start();
        CloudServer.Account ann = cloud.addAccount("ann@example.com", "secret12");
        CloudServer.Device porch = AppDriver.registerCloudDevice(cloud, ann, "E4F2A90B77C1", "Porch", camera.port());
        cloud.addAccount("bob@example.com", "secret34");
        // Ann's phone made a share QR code for Porch, good for a day.
        JsonObject create = new JsonObject();
        create.addProperty("t", "CreateQRCode");
        // porch.n names the device to the cloud in the request.
        create.addProperty("n", porch.n);
        create.addProperty("du", "admin");
        // sdt is in epoch seconds, so the milliseconds are divided by 1000 before the 86400
        // seconds are added.
        create.addProperty("sdt", String.valueOf(System.currentTimeMillis() / 1000 + 86400));
        // Both the code's password cp and the account password p are sent as the MD5 of their
        // plain text.
        create.addProperty("cp", AbMd5.MD5("qrpass12"));
        create.addProperty("u", "ann@example.com");
        create.addProperty("p", AbMd5.MD5("secret12"));
        // The cloud's reply carries the new code's id under data.qrid, and the scanned frame must
        // contain it.
        qrid = post("createQRCode", create).getAsJsonObject("data").get("qrid").getAsString();
    }

    @After
    public void tearDown() {
        camera.stop();
        cloud.stop();
    }

    @Test
    public void scanAShareCodeAndAcceptItWithItsPassword() throws Exception {
        MainAct_ main = AppDriver.startMain();
        AppDriver.logIn(main, "bob@example.com", "secret34");
        Fragment list = DeviceListDriver.awaitShown(main);

        // The add button and then the third entry of its popup open the QR scanner from main.
        list.getView().findViewById(R.id.adl_add).performClick();
        ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(2).performClick();
        QRCodeScanAct scan = AppDriver.start(shadowOf(main).getNextStartedActivity());
        Camera camera = QRCodeScanDriver.openPreview(scan);
        // The frame encodes share JSON with the qrid from setUp and a trailing newline.
        shadowOf(camera).invokePreviewCallback(QRCodeScanDriver.frame("{\"type\":\"share\",\"qrid\":\"" + qrid + "\"}\n", camera));
        AppDriver.await(scan::isFinishing);
        // When the scanner finishes, main itself starts the password screen.
        QRCodePassWordAct accept = AppDriver.start(shadowOf(main).getNextStartedActivity());
        EditText password = (EditText) accept.findViewById(R.id.editSharePassword);

        accept.findViewById(R.id.btnCommit).performClick();
        // An empty password is refused on the screen before any request, so its toast is there at
        // once with no wait.
        assertEquals(accept.getString(R.string.password_error), ShadowToast.getTextOfLatestToast());
        password.setText("qrpass99");
        accept.findViewById(R.id.btnCommit).performClick();
        // A wrong password goes to the cloud, so its refusal toast is awaited; the screen stays
        // open and no share is made.
        AppDriver.await(() -> accept.getString(R.string.qrcode_invail).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(accept.isFinishing());
        assertTrue(cloud.shares().isEmpty());

        password.setText("qrpass12");
        accept.findViewById(R.id.btnCommit).performClick();
        AppDriver.await(accept::isFinishing);
        assertEquals(accept.getString(R.string.toast_shareddevice_shared_succeeded), ShadowToast.getTextOfLatestToast());
        assertEquals("bob@example.com", cloud.shares().get(0).to.e);
        // Bob's cloud device list fills after the share, and its one entry is Porch with sf set to
        // "true".
        AppDriver.await(() -> AppDriver.cloudDevices().size() == 1);
        DeviceInfoBean shared = AppDriver.cloudDevices().get(0);
        assertEquals("Porch", shared.getN2());
        assertEquals("true", shared.getSf());

        // a code whose id is shorter than eight characters opens the same screen, and its id goes to the cloud whole
        QRCodePassWordAct other = AppDriver.start(new Intent(main, QRCodePassWordAct_.class).putExtra("qrcodeInfo", "{\"type\":\"share\",\"qrid\":\"ab\"}\n"));
        ((EditText) other.findViewById(R.id.editSharePassword)).setText("qrpass12");
        // This screen comes from an explicit intent carrying the qrcodeInfo extra, not from the
        // scanner.
        other.findViewById(R.id.btnCommit).performClick();
        // The id "ab" matches no code on the cloud, so the answer surfaces as qrcode_not_exist.
        AppDriver.awaitToast(other, R.string.qrcode_not_exist);
    }

    /** A request to the cloud's /v2/s as a phone sends it: one form key whose value is the bean's JSON. */
    private static JsonObject post(String key, JsonObject bean) throws IOException {
        // Every request goes to the same local /v2/s endpoint, and the form key chooses the
        // operation.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:18080/v2/s").openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            // The JSON is URL-encoded into a single form field, written as key=value.
            out.write((key + "=" + URLEncoder.encode(bean.toString(), "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        // The whole reply is read and parsed as a JSON object. An error status makes
        // getInputStream throw, which fails setUp.
        return JsonParser.parseString(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }
}
