package com.psv.mobile.standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's cloud account server, on this machine only (127.0.0.1, the port that
 * src/main/assets/Clientsetting.xml gives). It keeps accounts, verification codes, devices, shares,
 * QR codes, push and terminal settings and network tests in memory and answers the app's requests
 * from that state: /v2/s (a form with one key whose value is a bean's JSON), GET /v2/m, /v2/m/&lt;n&gt;
 * and /v2/p (Authorization = Base64(name:passwordMD5) as a parameter), /v2/nettest, /v2/netdelay,
 * the firmware XML exchange on /u, and the update and notice documents, read from the data files
 * next to this class (stubs/server/com/psv/mobile/standin/cloud). Answers are {result, data,
 * description} with the result codes the app's ErrorCodeUtils.matchingErrorCode knows.
 */
public final class CloudServer {

    /** Result codes, as ErrorCodeUtils.matchingErrorCode names them. */
    static final int OK = 0, FAILED = -1, MOBILE_REGISTERED = 10, MOBILE_UNREGISTERED = 11,
            EMAIL_REGISTERED = 12, EMAIL_UNREGISTERED = 13, USERNAME_REGISTERED = 14,
            USERNAME_UNREGISTERED = 15, PASSWORD_MISMATCH = 16, CODE_INVALID = 18, CODE_MISMATCH = 19,
            DEVICE_NAME_REGISTERED = 20, REGISTRATION_CODE_UNKNOWN = 21, DEVICE_BOUND = 22,
            DEVICE_NOT_BOUND = 23, SHARE_TO_SELF = 24, FORMAT_ERROR = 25, QRCODE_INVALID = 26,
            QRCODE_EXPIRED = 27, QRCODE_UNKNOWN = 28, TEMP_PASSWORD_REFUSED = 31;

    private static final Path SETTINGS = Paths.get("src/main/assets/Clientsetting.xml");
    private static final Path DATA = Paths.get("stubs/server/com/psv/mobile/standin/cloud");
    /** A verification code is good for ten minutes. */
    private static final long CODE_LIFE_MS = 10 * 60 * 1000;

    /**
     * A cloud account; e or m is what it registered with (the login answers it as u), name is set
     * by a rename.
     */
    public static final class Account {
        public final int id;
        public String e;
        public String m;
        public String name;
        public String passwordMD5;

        Account(int id) {
            this.id = id;
        }

        /** The name the account shows: its user name, else its e-mail or phone. */
        public String login() {
            return name != null ? name : e != null ? e : m;
        }
    }

    /** A device the server knows; a user binds it with its registration code. */
    public static final class Device {
        public final String sn;
        public final String code;
        /** The server's id of the device, used in /v2/m/&lt;n&gt; and by the share requests. */
        public final String n;
        public String t = "IPC";
        public String ip;
        public String dp;
        public Account owner;
        public String n2;

        Device(String sn, String code, String n) {
            this.sn = sn;
            this.code = code;
            this.n = n;
        }
    }

    /** A device shared with another account until end (epoch seconds). */
    public static final class Share {
        public final Device device;
        public final Account to;
        public String n2;
        public long end;
        public String du;

        Share(Device device, Account to) {
            this.device = device;
            this.to = to;
        }
    }

    /** A QR code through which a device is shared with whoever knows its password. */
    public static final class QRCode {
        public final String qrid;
        public final Device device;
        public String cpMD5;
        public long end;
        public String du;

        QRCode(String qrid, Device device) {
            this.qrid = qrid;
            this.device = device;
        }
    }

    /** A firmware the upgrade service offers for a device model. */
    private static final class Firmware {
        String version;
        String date;
        String url;
        int size;
    }

    /** A network test: the device uploads to its url; the result is what arrived. */
    private static final class NetTest {
        String tid;
        String sn;
        long size;
        long num;
        long durationMs;
        long created;
        long received;
    }

    private static final class Reply {
        final int result;
        final JsonElement data;

        Reply(int result, JsonElement data) {
            this.result = result;
            this.data = data;
        }
    }

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final List<Account> accounts = new ArrayList<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Long> codeTimes = new HashMap<>();
    private final List<String> verified = new ArrayList<>();
    private final Map<String, Device> devices = new LinkedHashMap<>();
    private final List<Share> shares = new ArrayList<>();
    private final Map<String, QRCode> qrCodes = new LinkedHashMap<>();
    private final Map<String, String> alarmPushes = new HashMap<>();
    private final Map<String, JsonObject> terminals = new HashMap<>();
    private final List<JsonObject> collected = new ArrayList<>();
    private final Map<String, Firmware> firmwares = new HashMap<>();
    private final Map<String, NetTest> netTests = new LinkedHashMap<>();
    private final Map<String, byte[]> documents = new HashMap<>();
    private final Map<String, Integer> served = new HashMap<>();
    /** Limits sent with a terminal setting: pn devices, rt seconds of use, tu devices in all. */
    private final int[] collectLimits = {1, 600, 1};
    private int nextId = 1;
    private HttpServer server;

    private CloudServer() {
    }

    /** Binds 127.0.0.1 and the port the settings give, waiting up to 60 s while the port is busy. */
    public static CloudServer start() throws IOException {
        Matcher matcher = Pattern.compile("<domestic_base_url>[^:<]*:(\\d+)</domestic_base_url>")
                .matcher(new String(Files.readAllBytes(SETTINGS), StandardCharsets.UTF_8));
        if (!matcher.find()) {
            throw new IOException("no cloud server port in " + SETTINGS);
        }
        int port = Integer.parseInt(matcher.group(1));
        CloudServer cloud = new CloudServer();
        long deadline = System.currentTimeMillis() + 60000;
        while (true) {
            try {
                cloud.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
                break;
            } catch (BindException busy) {
                if (System.currentTimeMillis() > deadline) {
                    throw busy;
                }
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
            }
        }
        cloud.server.createContext("/", cloud::handle);
        cloud.server.start();
        return cloud;
    }

    public void stop() {
        server.stop(0);
    }

    // ---- what a test sets up or reads ----

    /** Makes a device known to the server, as its maker does; a user binds it with the code. */
    public synchronized Device registerDevice(String sn, String code) {
        Device device = new Device(sn, code, String.valueOf(1000 + devices.size()));
        devices.put(sn, device);
        return device;
    }

    /** An account registered earlier with an e-mail ("@") or phone; the server keeps MD5(password). */
    public synchronized Account addAccount(String emailOrPhone, String password) {
        Account account = new Account(nextId++);
        if (emailOrPhone.contains("@")) {
            account.e = emailOrPhone;
        } else {
            account.m = emailOrPhone;
        }
        account.passwordMD5 = md5(password);
        accounts.add(account);
        return account;
    }

    /** The account registered with this e-mail, phone or user name, or null. */
    public synchronized Account account(String who) {
        return find(who);
    }

    /** The verification code last sent to this e-mail or phone and not yet used (what its owner reads), or null. */
    public synchronized String lastCode(String emailOrPhone) {
        return codes.get(emailOrPhone);
    }

    public synchronized Device device(String sn) {
        return devices.get(sn);
    }

    public synchronized List<Share> shares() {
        return new ArrayList<>(shares);
    }

    public synchronized List<QRCode> qrCodes() {
        return new ArrayList<>(qrCodes.values());
    }

    /** The alarm push flag (af) a phone set for a device, or null. */
    public synchronized String alarmPush(String registrationId, String sn) {
        return alarmPushes.get(registrationId + "/" + sn);
    }

    /** The terminal setting stored for a user name (or anonymous MD5(regId)) and a phone, or null. */
    public synchronized JsonObject terminal(String user, String registrationId) {
        return terminals.get(user + "/" + registrationId);
    }

    /** Offers a firmware for a device model to the /u upgrade service. */
    public synchronized void addFirmware(String model, String version, String date, String url, int size) {
        Firmware firmware = new Firmware();
        firmware.version = version;
        firmware.date = date;
        firmware.url = url;
        firmware.size = size;
        firmwares.put(model, firmware);
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body = read(exchange.getRequestBody());
            Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
            String host = exchange.getRequestHeaders().getFirst("Host");
            synchronized (this) {
                if (path.equals("/u")) {
                    send(exchange, 200, "text/xml", upgrade(new String(body, StandardCharsets.UTF_8), host));
                } else if (path.matches("/v2/nettest/[^/]+/data")) {
                    upload(path.split("/")[3], body.length);
                    send(exchange, 200, "application/json", envelope(new Reply(OK, null)));
                } else if (path.startsWith("/v2/")) {
                    Reply reply = api(exchange.getRequestMethod(), path, query,
                            form(new String(body, StandardCharsets.UTF_8)), host);
                    send(exchange, 200, "application/json", envelope(reply));
                } else {
                    byte[] document = document(path);
                    served.merge(path, 1, Integer::sum);
                    if (document == null) {
                        send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                    } else {
                        send(exchange, 200, path.endsWith(".json") ? "application/json"
                                : "application/octet-stream", document);
                    }
                }
            }
        } finally {
            exchange.close();
        }
    }

    private Reply api(String method, String path, Map<String, String> query, Map<String, String> form,
                      String host) {
        if (method.equals("GET")) {
            Account account = authorize(query.get("Authorization"));
            if (path.equals("/v2/m")) {
                return account == null ? new Reply(PASSWORD_MISMATCH, null) : deviceList(account, null);
            } else if (path.startsWith("/v2/m/")) {
                return account == null ? new Reply(PASSWORD_MISMATCH, null)
                        : deviceList(account, path.substring("/v2/m/".length()));
            } else if (path.equals("/v2/p")) {
                return account == null ? new Reply(PASSWORD_MISMATCH, null) : shareRecords(account);
            } else if (path.startsWith("/v2/nettest/")) {
                return netTestResult(path.substring("/v2/nettest/".length()));
            } else if (path.startsWith("/v2/netdelay/")) {
                return netDelay(path.substring("/v2/netdelay/".length()));
            }
            return new Reply(FAILED, null);
        }
        if (form.size() != 1) {
            return new Reply(FORMAT_ERROR, null);
        }
        String key = form.keySet().iterator().next();
        JsonObject bean;
        try {
            bean = JsonParser.parseString(form.get(key)).getAsJsonObject();
        } catch (RuntimeException e) {
            return new Reply(FORMAT_ERROR, null);
        }
        try {
            return post(path, key, bean, host);
        } catch (Refused refused) {
            return new Reply(refused.result, null);
        } catch (RuntimeException e) {
            // A field missing or of the wrong kind.
            return new Reply(FORMAT_ERROR, null);
        }
    }

    private Reply post(String path, String key, JsonObject bean, String host) {
        if (path.equals("/v2/nettest")) {
            return key.equals("networktest") ? netTest(bean, host) : new Reply(FAILED, null);
        }
        switch (key) {
            case "login":
                return login(bean);
            case "register":
                return register(bean);
            case "verification":
                return verification(bean);
            case "checkVerifyCode":
                return checkCode(bean);
            case "resetPassWord":
                return resetPassword(bean);
            case "modifypass":
                return modifyPassword(bean);
            case "name":
                return "ShareModify".equals(str(bean, "t")) ? renameShare(bean) : rename(bean);
            case "phoneNumber":
                return changePhone(bean);
            case "bindEquipment":
                return bind(bean);
            case "modifyEquipmentName":
                return renameDevice(bean);
            case "cancelEquipmentBind":
                return unbind(bean);
            case "sharedEquipment":
                return share(bean);
            case "cancelSharedEquipment":
                return cancelShare(bean);
            case "createQRCode":
                return createQRCode(bean);
            case "confirmQRCode":
                return confirmQRCode(bean);
            case "DeleteQRCode":
                return deleteQRCode(bean);
            case "TempPasswordRequest":
                return tempPassword(bean);
            case "alarmPush":
                return alarmPush(bean);
            case "terminalInformationSet":
                return terminalSet(bean);
            case "userMessageColection":
                collected.add(bean);
                return new Reply(OK, null);
            default:
                return new Reply(FAILED, null);
        }
    }

    // ---- accounts ----

    private Reply login(JsonObject bean) {
        String u = str(bean, "u");
        Account account = find(u);
        if (account == null) {
            return new Reply(unregistered(u), null);
        }
        if (!account.passwordMD5.equals(str(bean, "p"))) {
            return new Reply(PASSWORD_MISMATCH, null);
        }
        return new Reply(OK, userInfo(account, account.e != null ? account.e : account.m));
    }

    private Reply register(JsonObject bean) {
        String who = identifier(bean);
        if (who == null || empty(str(bean, "p"))) {
            return new Reply(FORMAT_ERROR, null);
        }
        if (find(who) != null) {
            return new Reply(registered(who), null);
        }
        if (!verified.remove(who)) {
            return new Reply(CODE_MISMATCH, null);
        }
        Account account = new Account(nextId++);
        if (who.contains("@")) {
            account.e = who;
        } else {
            account.m = who;
        }
        account.passwordMD5 = str(bean, "p");
        accounts.add(account);
        return new Reply(OK, userInfo(account, who));
    }

    /** cf "true": a code for an address not yet in use (register, new phone); else for an account's own. */
    private Reply verification(JsonObject bean) {
        String who = identifier(bean);
        if (who == null) {
            return new Reply(FORMAT_ERROR, null);
        }
        boolean known = find(who) != null;
        if ("true".equals(str(bean, "cf")) && known) {
            return new Reply(registered(who), null);
        }
        if (!"true".equals(str(bean, "cf")) && !known) {
            return new Reply(unregistered(who), null);
        }
        codes.put(who, String.format("%06d", random.nextInt(1000000)));
        codeTimes.put(who, System.currentTimeMillis());
        return new Reply(OK, null);
    }

    private Reply checkCode(JsonObject bean) {
        String who = identifier(bean);
        String code = who == null ? null : codes.get(who);
        if (code == null || System.currentTimeMillis() - codeTimes.get(who) > CODE_LIFE_MS) {
            return new Reply(CODE_INVALID, null);
        }
        if (!code.equals(str(bean, "c"))) {
            return new Reply(CODE_MISMATCH, null);
        }
        codes.remove(who);
        verified.add(who);
        return new Reply(OK, null);
    }

    private Reply resetPassword(JsonObject bean) {
        String who = identifier(bean);
        if (who == null || empty(str(bean, "p"))) {
            return new Reply(FORMAT_ERROR, null);
        }
        Account account = find(who);
        if (account == null) {
            return new Reply(unregistered(who), null);
        }
        if (!verified.remove(who)) {
            return new Reply(CODE_MISMATCH, null);
        }
        account.passwordMD5 = str(bean, "p");
        return new Reply(OK, userInfo(account, who));
    }

    private Reply modifyPassword(JsonObject bean) {
        Account account = signedIn(bean);
        if (empty(str(bean, "np"))) {
            return new Reply(FORMAT_ERROR, null);
        }
        account.passwordMD5 = str(bean, "np");
        return new Reply(OK, null);
    }

    private Reply rename(JsonObject bean) {
        Account account = signedIn(bean);
        String name = str(bean, "nu");
        if (empty(name)) {
            return new Reply(FORMAT_ERROR, null);
        }
        Account other = find(name);
        if (other != null && other != account) {
            return new Reply(USERNAME_REGISTERED, null);
        }
        account.name = name;
        return new Reply(OK, null);
    }

    private Reply changePhone(JsonObject bean) {
        Account account = signedIn(bean);
        String who = identifier(bean);
        if (who == null) {
            return new Reply(FORMAT_ERROR, null);
        }
        Account other = find(who);
        if (other != null && other != account) {
            return new Reply(registered(who), null);
        }
        if (!verified.remove(who)) {
            return new Reply(CODE_MISMATCH, null);
        }
        if (who.contains("@")) {
            account.e = who;
        } else {
            account.m = who;
        }
        return new Reply(OK, null);
    }

    // ---- devices ----

    private Reply bind(JsonObject bean) {
        Account account = signedIn(bean);
        Device device = null;
        for (Device d : devices.values()) {
            if (d.code.equals(str(bean, "sn"))) {
                device = d;
            }
        }
        if (device == null) {
            return new Reply(REGISTRATION_CODE_UNKNOWN, null);
        }
        if (device.owner != null) {
            return new Reply(DEVICE_BOUND, null);
        }
        if (nameTaken(account, str(bean, "n2"), device)) {
            return new Reply(DEVICE_NAME_REGISTERED, null);
        }
        device.owner = account;
        device.n2 = str(bean, "n2");
        return new Reply(OK, deviceInfo(device, null));
    }

    private Reply renameDevice(JsonObject bean) {
        Account account = signedIn(bean);
        Device device = devices.get(str(bean, "sn"));
        if (device == null || device.owner != account) {
            return new Reply(DEVICE_NOT_BOUND, null);
        }
        if (nameTaken(account, str(bean, "n2"), device)) {
            return new Reply(DEVICE_NAME_REGISTERED, null);
        }
        device.n2 = str(bean, "n2");
        return new Reply(OK, deviceInfo(device, null));
    }

    private Reply unbind(JsonObject bean) {
        Account account = signedIn(bean);
        Device device = devices.get(str(bean, "sn"));
        if (device == null || device.owner != account) {
            return new Reply(DEVICE_NOT_BOUND, null);
        }
        device.owner = null;
        device.n2 = null;
        shares.removeIf(s -> s.device == device);
        qrCodes.values().removeIf(q -> q.device == device);
        return new Reply(OK, null);
    }

    /** The devices an account owns and those shared with it (one, when n is given); none = null. */
    private Reply deviceList(Account account, String n) {
        JsonArray list = new JsonArray();
        long now = System.currentTimeMillis() / 1000;
        for (Device device : devices.values()) {
            if (device.owner == account && (n == null || n.equals(device.n))) {
                list.add(deviceInfo(device, null));
            }
        }
        for (Share share : shares) {
            if (share.to == account && share.end > now && (n == null || n.equals(share.device.n))) {
                list.add(deviceInfo(share.device, share));
            }
        }
        if (n != null && list.size() == 0) {
            return new Reply(DEVICE_NOT_BOUND, null);
        }
        return new Reply(OK, list.size() == 0 ? null : list);
    }

    private JsonObject deviceInfo(Device device, Share share) {
        JsonObject info = new JsonObject();
        info.addProperty("sn", device.sn);
        info.addProperty("n", device.n);
        info.addProperty("n2", share == null ? device.n2 : share.n2);
        info.addProperty("t", device.t);
        info.addProperty("ip", device.ip);
        info.addProperty("dp", device.dp);
        info.addProperty("sf", String.valueOf(share != null));
        if (share != null) {
            info.addProperty("du", share.du);
            info.addProperty("sd", device.owner.login());
            info.addProperty("dt", remaining(share.end));
        }
        return info;
    }

    private boolean nameTaken(Account account, String n2, Device except) {
        if (empty(n2)) {
            return false;
        }
        for (Device device : devices.values()) {
            if (device != except && device.owner == account && n2.equals(device.n2)) {
                return true;
            }
        }
        return false;
    }

    // ---- shares and QR codes ----

    /** st names one or more accounts (";"); data lists the ones that failed with why, or null. */
    private Reply share(JsonObject bean) {
        Account account = signedIn(bean);
        Device device = byN(str(bean, "n"));
        if (device == null || device.owner != account) {
            return new Reply(DEVICE_NOT_BOUND, null);
        }
        long end = Long.parseLong(str(bean, "sdt"));
        JsonArray failed = new JsonArray();
        for (String name : str(bean, "st").split(";")) {
            Account to = find(name.trim());
            int reason = to == null ? unregistered(name.trim()) : to == account ? SHARE_TO_SELF : OK;
            if (reason != OK) {
                JsonObject fail = new JsonObject();
                fail.addProperty("su", name.trim());
                fail.addProperty("fr", reason);
                failed.add(fail);
            } else {
                addShare(device, to, end, str(bean, "du"));
            }
        }
        return new Reply(OK, failed.size() == 0 ? null : failed);
    }

    private void addShare(Device device, Account to, long end, String du) {
        Share share = null;
        for (Share s : shares) {
            if (s.device == device && s.to == to) {
                share = s;
            }
        }
        if (share == null) {
            share = new Share(device, to);
            share.n2 = device.n2;
            shares.add(share);
        }
        share.end = end;
        share.du = du;
    }

    /** of "true": the owner takes back the share with account st; else the receiver drops it. */
    private Reply cancelShare(JsonObject bean) {
        Account account = signedIn(bean);
        Device device = byN(str(bean, "n"));
        boolean byOwner = "true".equals(str(bean, "of"));
        Account to = byOwner ? find(str(bean, "st")) : account;
        boolean removed = device != null && (!byOwner || device.owner == account)
                && shares.removeIf(s -> s.device == device && s.to == to);
        return new Reply(removed ? OK : DEVICE_NOT_BOUND, null);
    }

    private Reply renameShare(JsonObject bean) {
        Account account = signedIn(bean);
        for (Share share : shares) {
            if (share.to == account && share.device.n.equals(str(bean, "on"))) {
                share.n2 = str(bean, "nn2");
                return new Reply(OK, bean);
            }
        }
        return new Reply(DEVICE_NOT_BOUND, null);
    }

    /** The shares of the account's devices, as the sharer's list shows them. */
    private Reply shareRecords(Account account) {
        JsonArray list = new JsonArray();
        for (Share share : shares) {
            if (share.device.owner == account) {
                JsonObject record = new JsonObject();
                record.addProperty("n", share.device.n);
                record.addProperty("n2", share.device.n2);
                record.addProperty("stu", share.to.login());
                record.addProperty("stm", share.to.m);
                record.addProperty("ste", share.to.e);
                record.addProperty("dt", remaining(share.end));
                record.addProperty("du", share.du);
                record.addProperty("sd", account.login());
                list.add(record);
            }
        }
        return new Reply(OK, list);
    }

    private Reply createQRCode(JsonObject bean) {
        Account account = signedIn(bean);
        Device device = byN(str(bean, "n"));
        if (device == null || device.owner != account) {
            return new Reply(DEVICE_NOT_BOUND, null);
        }
        QRCode code = null;
        for (QRCode q : qrCodes.values()) {
            if (q.device == device) {
                code = q;
            }
        }
        JsonObject data = new JsonObject();
        if (code != null && !(bean.has("cover") && bean.get("cover").getAsBoolean())) {
            data.addProperty("exist", true);
            data.addProperty("qrid", code.qrid);
            return new Reply(OK, data);
        }
        if (code != null) {
            qrCodes.remove(code.qrid);
        }
        // Eight hex digits, as the share codes the app makes carry them.
        code = new QRCode(String.format("%08x", random.nextInt()), device);
        code.end = Long.parseLong(str(bean, "sdt"));
        code.cpMD5 = str(bean, "cp");
        code.du = str(bean, "du");
        qrCodes.put(code.qrid, code);
        data.addProperty("exist", false);
        data.addProperty("qrid", code.qrid);
        return new Reply(OK, data);
    }

    private Reply confirmQRCode(JsonObject bean) {
        Account account = signedIn(bean);
        QRCode code = qrCodes.get(str(bean, "qrid"));
        if (code == null) {
            return new Reply(QRCODE_UNKNOWN, null);
        }
        if (code.end <= System.currentTimeMillis() / 1000) {
            return new Reply(QRCODE_EXPIRED, null);
        }
        if (!code.cpMD5.equals(str(bean, "cp"))) {
            return new Reply(QRCODE_INVALID, null);
        }
        if (code.device.owner == account) {
            return new Reply(SHARE_TO_SELF, null);
        }
        addShare(code.device, account, code.end, code.du);
        return new Reply(OK, deviceInfo(code.device, null));
    }

    /** qrid holds one id or several, separated by ";" or ",". */
    private Reply deleteQRCode(JsonObject bean) {
        boolean removed = false;
        for (String qrid : str(bean, "qrid").split("[;,]")) {
            removed |= qrCodes.remove(qrid.trim()) != null;
        }
        return new Reply(removed ? OK : QRCODE_UNKNOWN, null);
    }

    /** A device's temporary password for a day, for the account that owns or shares it. */
    private Reply tempPassword(JsonObject bean) {
        Account account = find(str(bean, "u"));
        Device device = devices.get(str(bean, "pc"));
        boolean allowed = account != null && account.passwordMD5.equals(str(bean, "p")) && device != null
                && (device.owner == account
                || shares.stream().anyMatch(s -> s.device == device && s.to == account));
        if (!allowed || empty(str(bean, "date"))) {
            return new Reply(TEMP_PASSWORD_REFUSED, null);
        }
        JsonObject data = new JsonObject();
        data.addProperty("devpwd", md5(device.sn + ":" + device.code + ":" + str(bean, "date")).substring(0, 8));
        return new Reply(OK, data);
    }

    // ---- push and terminal settings ----

    private Reply alarmPush(JsonObject bean) {
        signedIn(bean);
        alarmPushes.put(str(bean, "mi") + "/" + str(bean, "sn"), str(bean, "af"));
        return new Reply(OK, null);
    }

    /** An anonymous phone sends u = p = MD5(mi); an account sends its name and password. */
    private Reply terminalSet(JsonObject bean) {
        String mi = str(bean, "mi");
        boolean anonymous = mi != null && md5(mi).equals(str(bean, "u")) && md5(mi).equals(str(bean, "p"));
        if (!anonymous) {
            signedIn(bean);
        }
        terminals.put(str(bean, "u") + "/" + mi, bean);
        JsonObject lim = new JsonObject();
        lim.addProperty("pn", collectLimits[0]);
        lim.addProperty("rt", collectLimits[1]);
        lim.addProperty("tu", collectLimits[2]);
        JsonObject data = new JsonObject();
        data.add("lim", lim);
        return new Reply(OK, data);
    }

    // ---- network test ----

    private Reply netTest(JsonObject bean, String host) {
        signedIn(bean);
        NetTest test = new NetTest();
        test.size = Long.parseLong(str(bean, "size"));
        test.num = Long.parseLong(str(bean, "num"));
        test.durationMs = Long.parseLong(str(bean, "duration")) * 1000;
        test.tid = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        test.sn = str(bean, "sn");
        test.created = System.currentTimeMillis();
        netTests.put(test.tid, test);
        JsonObject data = new JsonObject();
        data.addProperty("sn", test.sn);
        data.addProperty("tid", test.tid);
        data.addProperty("url", "http://" + host + "/v2/nettest/" + test.tid + "/data");
        return new Reply(OK, data);
    }

    private void upload(String tid, int bytes) {
        NetTest test = netTests.get(tid);
        if (test != null) {
            test.received += bytes;
        }
    }

    /** Ready once all data came or the test time is over: sizeper = share received, in 1/10000. */
    private Reply netTestResult(String tid) {
        NetTest test = netTests.get(tid);
        if (test == null) {
            return new Reply(FAILED, null);
        }
        long expected = test.size * test.num;
        if (test.received < expected && System.currentTimeMillis() - test.created < test.durationMs) {
            return new Reply(FAILED, null);
        }
        JsonObject data = new JsonObject();
        data.addProperty("tid", tid);
        data.addProperty("sizeper", String.valueOf(expected == 0 ? 0 : Math.min(10000, test.received * 10000 / expected)));
        return new Reply(OK, data);
    }

    /**
     * The delay to a device, measured when asked: the time a TCP connection takes to reach the address
     * the cloud holds for it, in ms rounded up. Only devices on this machine (loopback) are reached.
     */
    private Reply netDelay(String sn) {
        Device device = devices.get(sn);
        if (device == null || device.ip == null || device.dp == null) {
            return new Reply(FAILED, null);
        }
        long nanos;
        try (Socket socket = new Socket()) {
            InetAddress address = InetAddress.getByName(device.ip);
            if (!address.isLoopbackAddress()) {
                return new Reply(FAILED, null);
            }
            long start = System.nanoTime();
            socket.connect(new InetSocketAddress(address, Integer.parseInt(device.dp)), 2000);
            nanos = System.nanoTime() - start;
        } catch (IOException | NumberFormatException e) {
            return new Reply(FAILED, null);
        }
        JsonObject data = new JsonObject();
        data.addProperty("sn", sn);
        data.addProperty("delay", String.valueOf((nanos + 999_999) / 1_000_000));
        return new Reply(OK, data);
    }

    // ---- firmware upgrade (XML) ----

    private byte[] upgrade(String xml, String host) {
        String t = tag(xml, "t");
        String answer;
        if ("Query".equals(t)) {
            answer = "<root><ua>" + host + "</ua></root>";
        } else if ("Update".equals(t)) {
            Firmware firmware = firmwares.get(tag(xml, "dt"));
            if (firmware != null && !firmware.version.equals(tag(xml, "ev"))) {
                answer = "<root><uf>true</uf><ev>" + firmware.version + "</ev><date>" + firmware.date
                        + "</date><url>" + firmware.url + "</url><size>" + firmware.size + "</size></root>";
            } else {
                answer = "<root><uf>false</uf></root>";
            }
        } else {
            answer = "<root><uf>false</uf></root>";
        }
        return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + answer).getBytes(StandardCharsets.UTF_8);
    }

    private static String tag(String xml, String name) {
        Matcher matcher = Pattern.compile("<" + name + ">(.*?)</" + name + ">", Pattern.DOTALL).matcher(xml);
        return matcher.find() ? matcher.group(1).trim() : null;
    }

    // ---- documents: /android/updatev2.json, /android/<apk>, /notice.json ----

    private byte[] document(String path) throws IOException {
        if (path.contains("..")) {
            return null;
        }
        if (!documents.containsKey(path)) {
            Path file = DATA.resolve(path.substring(1));
            documents.put(path, Files.isRegularFile(file) ? Files.readAllBytes(file) : null);
        }
        return documents.get(path);
    }

    /** How many times a document (e.g. /notice.json) was asked for. */
    public synchronized int served(String path) {
        return served.getOrDefault(path, 0);
    }

    /** Publishes a document in place of its data file, as the server's operator would. */
    public synchronized void publish(String path, String content) {
        documents.put(path, content.getBytes(StandardCharsets.UTF_8));
    }

    // ---- helpers ----

    private Account find(String who) {
        if (empty(who)) {
            return null;
        }
        for (Account account : accounts) {
            if (who.equals(account.e) || who.equals(account.m) || who.equals(account.name)) {
                return account;
            }
        }
        return null;
    }

    /** The account a request names (u) with its password MD5 (p); else the request is refused. */
    private Account signedIn(JsonObject bean) {
        Account account = find(str(bean, "u"));
        if (account == null) {
            throw new Refused(unregistered(str(bean, "u")));
        }
        if (!account.passwordMD5.equals(str(bean, "p"))) {
            throw new Refused(PASSWORD_MISMATCH);
        }
        return account;
    }

    private static final class Refused extends RuntimeException {
        final int result;

        Refused(int result) {
            this.result = result;
        }
    }

    private Account authorize(String authorization) {
        if (authorization == null) {
            return null;
        }
        String pair;
        try {
            pair = new String(Base64.getMimeDecoder().decode(authorization), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
        int colon = pair.lastIndexOf(':');
        Account account = colon < 0 ? null : find(pair.substring(0, colon));
        return account != null && account.passwordMD5.equals(pair.substring(colon + 1)) ? account : null;
    }

    private Device byN(String n) {
        for (Device device : devices.values()) {
            if (device.n.equals(n)) {
                return device;
            }
        }
        return null;
    }

    /** The e-mail or phone a request names (e, else m), or null. */
    private static String identifier(JsonObject bean) {
        String e = str(bean, "e");
        String m = str(bean, "m");
        return !empty(e) ? e : !empty(m) ? m : null;
    }

    private static int unregistered(String who) {
        if (who != null && who.contains("@")) {
            return EMAIL_UNREGISTERED;
        }
        return who != null && who.matches("\\d+") ? MOBILE_UNREGISTERED : USERNAME_UNREGISTERED;
    }

    private static int registered(String who) {
        return who.contains("@") ? EMAIL_REGISTERED : MOBILE_REGISTERED;
    }

    private JsonObject userInfo(Account account, String u) {
        JsonObject info = new JsonObject();
        info.addProperty("id", account.id);
        info.addProperty("u", u);
        return info;
    }

    /** Seconds left until end, as the app reads them ("3600.0"); "" once over. */
    private static String remaining(long end) {
        long left = end - System.currentTimeMillis() / 1000;
        return left > 0 ? left + ".0" : "";
    }

    private static String str(JsonObject bean, String name) {
        JsonElement value = bean.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private byte[] envelope(Reply reply) {
        JsonObject answer = new JsonObject();
        answer.addProperty("result", reply.result);
        answer.add("data", reply.data == null ? JsonNull.INSTANCE : reply.data);
        answer.addProperty("description", reply.result == OK ? "success" : "error " + reply.result);
        return gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
    }

    private static Map<String, String> form(String encoded) throws IOException {
        Map<String, String> values = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return values;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            values.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return values;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
