/*
 * Serves one IPC or NVR's /LAPI/V1.0 JSON interface, plus /SDK/DeviceType, on a loopback port the
 * system picks; port() reports which one. Callers set state through the chained setters, and every
 * BASE request is served under the object lock, so setters and handlers never interleave.
 * requests() lists "METHOD path" only for calls that got past the authorization check. Upgrades
 * run on no clock: each status read moves the device or a started channel one step along IPC_STEPS
 * or CHANNEL_STEPS, and the read that finishes the table installs the offered firmware and clears
 * the offer.
 */
package com.psv.mobile.standin;

import com.elladex.ezviewer.model.db.bean.LoginInfoBean;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanvitia.airimos.wrapper.PlayerWrapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for one device's LAPI HTTP interface (/LAPI/V1.0/...), an IPC or an NVR with its channels, on a free
 * loopback port. Answers {"Response":{ResponseURL,StatusCode,StatusString,Data}} from its state. The paths the app
 * reads with Digest answer a bare request with 401 and a challenge, and accept only the app's own header:
 * Digest username="admin",realm=REALM,nonce="&lt;session&gt;",uri="&lt;path&gt;",response="", where the session is
 * the logInfo the device SDK holds for a login to this address and port. Upgrades advance as their status is read.
 */
public class DeviceServer {
    public static final String REALM = "LAPI";
    private static final String BASE = "/LAPI/V1.0";
    /** The paths the app asks without Digest (loopj, Volley, LAPIAsyncTask without nonce). */
    private static final Set<String> OPEN_PATHS = Set.of(BASE + "/Event/LocalInfo", BASE + "/System/UpgradeInfo",
            BASE + "/System/Upgrade", BASE + "/System/UpdateStatus", BASE + "/Channel/0/Media/VideoEncode");
    private static final Pattern CHANNEL_INFO = Pattern.compile(BASE + "/Channels/(\\d+)/System/DeviceInfo");
    /** NVR channel upgrade steps (Status, Percent): downloading, transporting, updating, complete; then 0 = normal. */
    private static final int[][] CHANNEL_STEPS = {{2, 50}, {3, 100}, {4, 100}, {8, 100}};
    /** IPC UpdateStatus steps: transporting 1000 + percent, burning, then 4 = end. */
    private static final int[] IPC_STEPS = {1030, 1070, 1100, 2, 4};

    private final HttpServer server;
    private final Gson gson = new Gson();
    private final String serverNonce = UUID.randomUUID().toString().replace("-", "");

    private String firmware = "V1.0.0";
    private String model = "IPC";
    private boolean described;
    private String newFirmware;
    private String description = "";
    private int upgradeStep = -1;
    private final Map<Integer, Channel> channels = new LinkedHashMap<>();
    private final List<Map<String, Object>> events = new ArrayList<>();
    private final List<Picture> pictures = new ArrayList<>();
    private final List<Map<String, Object>> encoders = new ArrayList<>();
    private final List<String> requests = new ArrayList<>();

    private static class Channel {
        int id;
        String serial;
        String firmware;
        String model;
        String newFirmware;
        int step = -1;
    }

    private static class Picture {
        int channel;
        long time;
        String id;
        byte[] data;
    }

    private DeviceServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(BASE, this::handle);
        server.createContext("/SDK/DeviceType", this::deviceType);
        server.start();
    }

    public static DeviceServer start() {
        try {
            return new DeviceServer();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The device's own firmware and model (System/DeviceInfo). */
    public synchronized DeviceServer device(String firmware, String model) {
        this.firmware = firmware;
        this.model = model;
        this.described = true;
        return this;
    }

    public synchronized String firmware() {
        return firmware;
    }

    /** Offers a new firmware to the device itself (System/UpgradeInfo, System/Upgrade). */
    public synchronized DeviceServer offer(String version, String description) {
        this.newFirmware = version;
        this.description = description;
        return this;
    }

    /** Adds or replaces an NVR channel's camera. */
    public synchronized DeviceServer channel(int id, String serial, String firmware, String model) {
        Channel c = new Channel();
        c.id = id;
        c.serial = serial;
        c.firmware = firmware;
        c.model = model;
        channels.put(id, c);
        return this;
    }

    /** Offers a new firmware to a channel's camera (Channels/System/upgrade). */
    public synchronized DeviceServer offerChannel(int id, String version) {
        channels.get(id).newFirmware = version;
        return this;
    }

    public synchronized String channelFirmware(int id) {
        return channels.get(id).firmware;
    }

    /** Records an event (Event/LocalInfo); time in seconds. */
    public synchronized DeviceServer event(long time, int type, int subType, int channel) {
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("Time", time);
        e.put("Type", type);
        e.put("SubType", subType);
        e.put("Channel", channel);
        events.add(e);
        return this;
    }

    /** Stores an alarm picture of a channel taken at time (seconds); returns the URL the device gives for it. */
    public synchronized String picture(int channel, long time, byte[] data) {
        Picture p = new Picture();
        p.channel = channel;
        p.time = time;
        p.id = String.valueOf(pictures.size() + 1);
        p.data = data;
        pictures.add(p);
        return pictureUrl(p);
    }

    /** Sets the encoder of a stream (Channel/0/Media/VideoEncode); fmt 13 is H.265. */
    public synchronized DeviceServer encoder(int streamId, int fmt, int width, int height) {
        Map<String, Object> resolution = new LinkedHashMap<>();
        resolution.put("Width", width);
        resolution.put("Height", height);
        Map<String, Object> cfg = new LinkedHashMap<>();
        cfg.put("EncodeFmt", fmt);
        cfg.put("Resolution", resolution);
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("StreamID", streamId);
        e.put("VideoStreamCfg", cfg);
        encoders.removeIf(x -> x.get("StreamID").equals(streamId));
        encoders.add(e);
        return this;
    }

    /** The requests answered so far, as "METHOD path". */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    /** Carries a query, as the app appends "&ID=..." to it (ActAlarmPic.getLocalPicURL). */
    private String pictureUrl(Picture p) {
        return "http://127.0.0.1:" + port() + BASE + "/Media/Picture/Alarm/Files/" + p.id + ".jpg?Channel=" + p.channel;
    }

    /**
     * What the device SDK stand-in's login asks a device on this machine: "&lt;byDVRType&gt; &lt;channels&gt;", 0 1 for a
     * camera, 1 n for an NVR. Only a device given its model answers; the SDK stand-in guesses for the others.
     */
    private synchronized void deviceType(HttpExchange ex) throws IOException {
        byte[] out = (model.startsWith("IPC") ? "0 1" : "1 " + (channels.isEmpty() ? 2 : channels.size())).getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(described ? 200 : 404, described ? out.length : -1);
        if (described) {
            ex.getResponseBody().write(out);
        }
        ex.close();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            synchronized (this) {
                serve(ex);
            }
        } finally {
            ex.close();
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        Map<String, String> query = query(ex.getRequestURI().getRawQuery());
        String body = read(ex.getRequestBody());
        boolean digest = !OPEN_PATHS.contains(path);
        if (digest && !authorized(ex.getRequestHeaders().getFirst("Authorization"), path)) {
            ex.getResponseHeaders().add("WWW-Authenticate",
                    "Digest realm=\"" + REALM + "\",qop=\"auth\",nonce=\"" + serverNonce + "\"");
            reply(ex, 401, path, 1, "Unauthorized", null);
            return;
        }
        requests.add(method + " " + path);
        Matcher channelInfo = CHANNEL_INFO.matcher(path);
        if (method.equals("GET") && path.equals(BASE + "/System/DeviceInfo")) {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("FirmwareVersion", firmware);
            data.put("DeviceModel", model);
            ok(ex, path, data);
        } else if (method.equals("GET") && path.equals(BASE + "/Channels/System/DeviceInfos")) {
            List<Object> list = new ArrayList<>();
            for (Channel c : channels.values()) {
                list.add(channelInfo(c));
            }
            ok(ex, path, map("DeviceInfos", list));
        } else if (method.equals("GET") && channelInfo.matches()) {
            Channel c = channels.get(Integer.parseInt(channelInfo.group(1)));
            if (c == null) {
                reply(ex, 200, path, 4, "Invalid Channel", null);
            } else {
                ok(ex, path, channelInfo(c));
            }
        } else if (method.equals("PUT") && path.equals(BASE + "/Channels/System/upgrade")) {
            JsonObject o = JsonParser.parseString(body).getAsJsonObject();
            int started = 0;
            for (com.google.gson.JsonElement id : o.getAsJsonArray("Channels")) {
                Channel c = channels.get(id.getAsInt());
                if (c != null && c.newFirmware != null && c.step < 0) {
                    c.step = 0;
                    started++;
                }
            }
            reply(ex, 200, path, started > 0 ? 0 : 1, started > 0 ? "Succeed" : "Failed", null);
        } else if (method.equals("GET") && (path.equals(BASE + "/Channels/System/UpgradeStatus")
                || path.equals(BASE + "/Channels/System/UpgradeStatuses"))) {
            List<Object> list = new ArrayList<>();
            for (Channel c : channels.values()) {
                int[] step = c.step < 0 ? new int[]{0, 0} : CHANNEL_STEPS[c.step];
                Map<String, Object> s = new LinkedHashMap<>();
                s.put("ID", c.id);
                s.put("Status", step[0]);
                s.put("Percent", step[1]);
                list.add(s);
                if (c.step >= 0 && ++c.step == CHANNEL_STEPS.length) {
                    c.firmware = c.newFirmware;
                    c.newFirmware = null;
                    c.step = -1;
                }
            }
            ok(ex, path, map(path.endsWith("es") ? "UpgradeStatuses" : "UpgradeStatus", list));
        } else if (method.equals("GET") && path.equals(BASE + "/System/UpgradeInfo")) {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("HasNewVersion", newFirmware != null ? 1 : 0);
            data.put("NewFirmwareVersion", newFirmware != null ? newFirmware : "");
            data.put("Description", newFirmware != null ? description : "");
            ok(ex, path, data);
        } else if (method.equals("PUT") && path.equals(BASE + "/System/Upgrade")) {
            JsonObject o = JsonParser.parseString(body).getAsJsonObject();
            boolean start = newFirmware != null && upgradeStep < 0 && o.has("UpgradeType");
            if (start) {
                upgradeStep = 0;
            }
            reply(ex, 200, path, start ? 0 : 1, start ? "Succeed" : "Failed", null);
        } else if (method.equals("GET") && path.equals(BASE + "/System/UpdateStatus")) {
            int status = upgradeStep < 0 ? 4 : IPC_STEPS[upgradeStep];
            if (upgradeStep >= 0 && ++upgradeStep == IPC_STEPS.length) {
                firmware = newFirmware;
                newFirmware = null;
                upgradeStep = -1;
            }
            ok(ex, path, map("UpdateStatus", status));
        } else if (method.equals("GET") && path.equals(BASE + "/Event/LocalInfo")) {
            ok(ex, path, map("EventInfo", new ArrayList<>(events)));
        } else if (method.equals("GET") && path.equals(BASE + "/Media/Picture/Alarm/SnapshotURL")) {
            List<Object> list = new ArrayList<>();
            for (Picture p : pictures) {
                if (String.valueOf(p.channel).equals(query.get("ChannelID"))
                        && String.valueOf(p.time).equals(query.get("AlarmTime"))) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("URL", pictureUrl(p));
                    item.put("ID", p.id);
                    list.add(item);
                }
            }
            ok(ex, path, map("PictureList", list));
        } else if (method.equals("GET") && path.startsWith(BASE + "/Media/Picture/Alarm/Files/")) {
            for (Picture p : pictures) {
                if (path.equals(BASE + "/Media/Picture/Alarm/Files/" + p.id + ".jpg")) {
                    ex.getResponseHeaders().add("Content-Type", "image/jpeg");
                    ex.sendResponseHeaders(200, p.data.length);
                    try (OutputStream out = ex.getResponseBody()) {
                        out.write(p.data);
                    }
                    return;
                }
            }
            reply(ex, 404, path, 2, "Not Found", null);
        } else if (method.equals("GET") && path.equals(BASE + "/Channel/0/Media/VideoEncode")) {
            ok(ex, path, map("VideoEncoderCfg", new ArrayList<>(encoders)));
        } else {
            reply(ex, 404, path, 2, "Not Found", null);
        }
    }

    /** True for exactly the header the app builds, naming this path and a session the SDK holds with this device. */
    private boolean authorized(String header, String path) {
        if (header == null || !header.startsWith("Digest ")) {
            return false;
        }
        Map<String, String> fields = new HashMap<>();
        for (String item : header.substring(7).split(",")) {
            int eq = item.indexOf('=');
            String value = eq < 0 ? "" : item.substring(eq + 1).trim();
            if (eq < 0 || value.length() < 2 || !value.startsWith("\"") || !value.endsWith("\"")) {
                return false;
            }
            fields.put(item.substring(0, eq).trim(), value.substring(1, value.length() - 1));
        }
        // Unlike standard HTTP Digest, no hash is computed or compared. response must be empty,
        // and exactly five quoted fields are accepted, so a header that adds qop, nc or cnonce
        // fails. The nonce is not compared with serverNonce from the challenge: it must parse as
        // an int that equals the logInfo of a login the device SDK holds to this port on a
        // loopback address.
        if (fields.size() != 5 || !"admin".equals(fields.get("username")) || !REALM.equals(fields.get("realm"))
                || !path.equals(fields.get("uri")) || !"".equals(fields.get("response"))) {
            return false;
        }
        try {
            return session(Integer.parseInt(fields.get("nonce")));
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** Whether the device SDK holds a login to this device's address and port whose logInfo is the nonce. */
    private boolean session(int nonce) {
        PlayerWrapper sdk = new PlayerWrapper();
        for (int id = 1; id <= 4096; id++) {
            LoginInfoBean info = new LoginInfoBean();
            if (sdk.getLoginInfo(id, info) == 0 && info.getLogInfo() == nonce && info.getPort() == port()
                    && isLoopback(info.getIp())) {
                return true;
            }
        }
        return false;
    }

    private static boolean isLoopback(String ip) {
        try {
            return InetAddress.getByName(ip).isLoopbackAddress();
        } catch (IOException e) {
            return false;
        }
    }

    private Map<String, Object> channelInfo(Channel c) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("ID", c.id);
        m.put("SerialNumber", c.serial);
        m.put("szFirmwareVersion", c.firmware);
        m.put("szDevModel", c.model);
        return m;
    }

    private static Map<String, Object> map(String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(key, value);
        return m;
    }

    private void ok(HttpExchange ex, String path, Object data) throws IOException {
        reply(ex, 200, path, 0, "Succeed", data);
    }

    private void reply(HttpExchange ex, int http, String path, int code, String text, Object data) throws IOException {
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("ResponseURL", path);
        response.put("StatusCode", code);
        response.put("StatusString", text);
        response.put("Data", data);
        byte[] out = gson.toJson(map("Response", response)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(http, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static String read(InputStream in) throws IOException {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw != null) {
            for (String kv : raw.split("&")) {
                int eq = kv.indexOf('=');
                if (eq > 0) {
                    m.put(kv.substring(0, eq), kv.substring(eq + 1));
                }
            }
        }
        return m;
    }
}
