/*
 * Drives the camera Wi-Fi setup screen and records the multicast addresses it would send. A
 * DatagramSocketImpl factory installed before the screen opens makes every DatagramSocket in the
 * JVM use Recorder, whose send stores the address and port in the shared SENT list and whose other
 * methods do nothing. The test builds the expected addresses from the network name and password
 * itself and checks the first ones sent, in order. It then checks the saved network list and that
 * a reopened screen refills the connected network's name and password.
 */
package com.elladex.ezviewer.controller.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v4.app.Fragment;
import android.widget.Button;
import android.widget.EditText;

import com.psv.mobile.phone.AppDriver;
import com.psv.mobile.phone.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.DatagramSocketImpl;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * J23: the camera Wi-Fi setup sends the network's name and password as multicast addresses. The sockets of this JVM
 * are replaced by ones that record each packet instead of sending it, so nothing leaves the machine.
 */
@RunWith(RobolectricTestRunner.class)
public class WiFiSettingActTest {
    /**
     * Filled on the sending thread and read on the test thread, so every access holds its lock.
     */
    private static final List<String> SENT = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The factory can be set only once per JVM, and a second call throws SocketException; it
        // applies to sockets created after this call, which is why it comes before the screen
        // starts.
        DatagramSocket.setDatagramSocketImplFactory(Recorder::new);
        AppDriver.settings().write("isfirstlogin", false);
    }

    @Test
    public void setupSendsTheNetworkAsMulticastAddressesAndRemembersIt() {
        MainAct_ main = AppDriver.startMain();
        Fragment settings = AppDriver.openMenu(main, R.id.menu_settings);
        settings.getView().findViewById(R.id.alc_rl_wifi_setting).performClick();
        WiFiSettingAct wifi = AppDriver.start(shadowOf(main).getNextStartedActivity());
        EditText name = (EditText) wifi.findViewById(R.id.wfs_et_wifi_name);
        EditText password = (EditText) wifi.findViewById(R.id.wfs_et_wifi_pw);
        Button start = (Button) wifi.findViewById(R.id.wfs_bt_wifi_setting_start);

        // A WPA password under 8 characters keeps Start off; a name that is not ASCII is refused.
        name.setText("HomeNet");
        password.setText("short");
        assertFalse(start.isEnabled());
        name.setText("Café");
        password.setText("secret123");
        start.performClick();
        // The refusal leaves the button on its start label, so no sending began.
        assertEquals(wifi.getString(R.string.wifi_setting_failed_for_name_CN), ShadowToast.getTextOfLatestToast());
        assertEquals(wifi.getString(R.string.setting_wifi_start), start.getText().toString());

        name.setText("HomeNet");
        start.performClick();
        // The button switches to the stop label while sending runs.
        assertEquals(wifi.getString(R.string.setting_wifi_stop), start.getText().toString());
        // 1, 3, name length, name, password length, password, 0: 21 bytes; the header carries length and XOR.
        byte[] config = {1, 3, 7, 'H', 'o', 'm', 'e', 'N', 'e', 't', 9, 's', 'e', 'c', 'r', 'e', 't', '1', '2', '3', 0};
        // xor folds all 21 bytes into the value the header address carries.
        int xor = 0;
        for (byte b : config) {
            xor ^= b;
        }
        List<String> expected = new ArrayList<>();
        // The header address has 0 as its second octet, then the length 21 and the XOR, all on
        // port 1200.
        expected.add("239.0.21." + xor + ":1200");
        for (int i = 0; i < config.length; i += 2) {
            expected.add("239." + (i / 2 + 1) + "." + config[i] + "." + (i + 1 < config.length ? config[i + 1] : 0) + ":1200");
        }
        // Waits until at least one full round of 12 addresses has been recorded; sending may
        // continue after that, so only the first 12 are compared.
        AppDriver.await(() -> sent().size() >= expected.size());
        // Clicking again stops sending and restores the start label.
        start.performClick();
        assertEquals(expected, sent().subList(0, expected.size()));
        assertEquals(wifi.getString(R.string.setting_wifi_start), start.getText().toString());

        String saved = wifi.getSharedPreferences("WiFiSettingInfo", Context.MODE_PRIVATE).getString("WiFiSettingInfo", "");
        // The network is saved as a JSON array in the WiFiSettingInfo preferences, holding the
        // name, the password and passWordType 0.
        assertEquals("[{\"name\":\"HomeNet\",\"passWord\":\"secret123\",\"passWordType\":0}]", saved);

        // Connected to that network, the screen opens with its name and remembered password.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("HomeNet");
        shadowOf(info).setLinkSpeed(72);
        // The shadow WifiManager now reports this info as the current connection, which is where
        // the reopened screen gets the name from.
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        settings.getView().findViewById(R.id.alc_rl_wifi_setting).performClick();
        WiFiSettingAct again = AppDriver.start(shadowOf(main).getNextStartedActivity());
        assertEquals("HomeNet", ((EditText) again.findViewById(R.id.wfs_et_wifi_name)).getText().toString());
        assertEquals("secret123", ((EditText) again.findViewById(R.id.wfs_et_wifi_pw)).getText().toString());
        // The remembered 9-character password meets the length rule, so Start is enabled at once.
        assertTrue(again.findViewById(R.id.wfs_bt_wifi_setting_start).isEnabled());
    }

    /**
     * Returns a copy taken under the lock, so callers compare a stable list while sending may
     * still be adding to SENT.
     */
    private static List<String> sent() {
        synchronized (SENT) {
            return new ArrayList<>(SENT);
        }
    }

    /** A datagram socket that records where each packet would go instead of sending it. */
    private static final class Recorder extends DatagramSocketImpl {
        @Override
        protected void send(DatagramPacket p) {
            synchronized (SENT) {
                // Only the destination is recorded and the packet data is dropped, so the checks
                // rest on the address encoding alone.
                SENT.add(p.getAddress().getHostAddress() + ":" + p.getPort());
            }
        }

        @Override
        protected void create() {
        }

        @Override
        protected void bind(int port, InetAddress address) {
        }

        @Override
        protected int peek(InetAddress address) {
            return 0;
        }

        @Override
        protected int peekData(DatagramPacket p) {
            return 0;
        }

        @Override
        protected void receive(DatagramPacket p) {
        }

        @Override
        @SuppressWarnings("deprecation")
        protected void setTTL(byte ttl) {
        }

        @Override
        @SuppressWarnings("deprecation")
        protected byte getTTL() {
            // The TTL getters always return 1, and the setters discard what they are given.
            return 1;
        }

        @Override
        protected void setTimeToLive(int ttl) {
        }

        @Override
        protected int getTimeToLive() {
            return 1;
        }

        @Override
        protected void join(InetAddress group) {
        }

        @Override
        protected void leave(InetAddress group) {
        }

        @Override
        protected void joinGroup(SocketAddress group, NetworkInterface netIf) {
        }

        @Override
        protected void leaveGroup(SocketAddress group, NetworkInterface netIf) {
        }

        @Override
        protected void close() {
        }

        @Override
        public void setOption(int optID, Object value) {
        }

        @Override
        public Object getOption(int optID) {
            // Options are ignored when set and read back as null.
            return null;
        }
    }
}
