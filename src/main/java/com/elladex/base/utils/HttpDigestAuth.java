package com.elladex.base.utils;

import android.util.Base64;

import com.elladex.ezviewer.application.CustomApplication;
import com.elladex.ezviewer.controller.adapter.EvenListAdapter;
import com.google.common.base.CharMatcher;
import com.google.common.base.Joiner;
import com.google.common.base.Splitter;
import com.google.common.collect.Iterables;
import com.google.common.collect.Maps;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class HttpDigestAuth {
    private static final String HEX_LOOKUP = "0123456789abcdef";

    // 创建http认证头
    public static String creatAuthHearder(String username, String password, String realm,
                                           String nonce, String URI) {
        String md5zz_1 = AbMd5.MD5(username + ":" + realm + ":" + password);
        String md5zz_2 = AbMd5.MD5("GET"+":"+ URI);


        String userInfo = AbMd5.MD5(md5zz_1 + ":" + nonce + ":" + md5zz_2);
        return userInfo;
    }

    /**
     * Attempts to authenticate a request to a {@link HttpURLConnection} with
     * this authentication scheme. This method decides if (and how) to respond
     * to an HTTP Unauthorized response code.
     *
     */
    public HttpURLConnection tryAuth(HttpURLConnection urlConnection, String username,
                                     String password) throws IOException {
        // Only a 401 triggers a retry; any other status returns the original connection unchanged.
        // getResponseCode() sends the request if it has not been sent yet.
        if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
            urlConnection = tryDigestAuthentication(urlConnection, username, password);

            // A null means the challenge was not Digest, MD5 was unavailable, or reopening failed;
            // callers get an IOException subtype instead of null.
            if (urlConnection == null)
                throw new AuthenticationException();
        }
        return urlConnection;
    }

    /**
     * Sends a Digest header with a fixed username, the caller's integer as nonce and an empty
     * response field, so no hash is computed here. The new connection keeps the given one's
     * timeouts. Returns null when the server gave no Digest challenge.
     */
    public static HttpURLConnection getConnection(HttpURLConnection urlConnection, int nonce){
        KLog.iKV(true,"url",urlConnection.getURL());

        HttpURLConnection urlConnection1 = null;
        // Reading a header field makes the first request go out, so this costs a full round trip
        // before the second connection is built.
        java.lang.String authHeader = urlConnection.getHeaderField("WWW-Authenticate");

        if ((authHeader != null) && (authHeader.startsWith("Digest "))) {
            // substring(7) drops the "Digest " prefix, whose length the startsWith check above
            // guarantees.
            HashMap<java.lang.String, java.lang.String> authFields = splitAuthFields(authHeader.substring(7));

            StringBuilder sb = new StringBuilder(128);
            sb.append("Digest ");
            sb.append("username").append('=').append('\"').append("admin")
                    .append('\"').append(',');
            sb.append("realm").append('=').append('\"').append(authFields.get("realm"))
                    .append('\"').append(',');
            sb.append("nonce").append('=').append('\"').append(nonce).append('\"').append(',');
            sb.append("uri").append('=').append('\"').append(urlConnection.getURL().getPath())
                    .append('\"').append(',');
            sb.append("response").append('=').append('\"').append("")
                    .append('\"');

            java.lang.String authorizationValue = sb.toString();
            try {
                // A fresh connection is required because HttpURLConnection request headers cannot
                // be changed once the first request has been sent.
                urlConnection1 = (HttpURLConnection) urlConnection.getURL().openConnection();
                urlConnection1.setConnectTimeout(urlConnection.getConnectTimeout());
                urlConnection1.setReadTimeout(urlConnection.getReadTimeout());
                urlConnection1.addRequestProperty("Authorization", authorizationValue);
            }
            catch (IOException e) {
                KLog.i(true,"null");
                urlConnection1 = null;
            }
        }
        return urlConnection1;
    }


    /**
     * Standard Digest without qop. HA1 = MD5(user:realm:pass), HA2 = MD5(method:path), response =
     * MD5(HA1:nonce:HA2). Returns null when there is no Digest challenge or a step fails.
     */
    public static HttpURLConnection tryDigestAuthentication(HttpURLConnection urlConnection,
                                                            java.lang.String username, java.lang.String password) {

        HttpURLConnection urlConnection2 = null;
        java.lang.String authHeader = urlConnection.getHeaderField("WWW-Authenticate");

        if ((authHeader != null) && (authHeader.startsWith("Digest "))) {
            HashMap<java.lang.String, java.lang.String> authFields = splitAuthFields(authHeader
                    .substring(7));
            MessageDigest digest;
            try {
                digest = MessageDigest.getInstance("MD5");
            }
            catch (NoSuchAlgorithmException e) {
                return urlConnection2;
            }

            java.lang.String digestUri;

            Joiner formatter = Joiner.on(':');

            try {
                // reset() is called before each of the three hashes so that no bytes from the
                // previous digest leak into the next one.
                digest.reset();
                digestUri = formatter.join(username,authFields.get("realm"),password);
                // ISO-8859-1 maps each char to one byte. Characters outside Latin-1 become '?',
                // which changes the hash.
                digest.update(digestUri.getBytes("ISO-8859-1"));

                java.lang.String digenstingA = bytesToHexString(digest.digest());
                digest.reset();
                // The method comes from the first connection and defaults to GET. The URI is only
                // the path, so a query string is not covered by the hash.
                digestUri = formatter.join(urlConnection.getRequestMethod(),
                        urlConnection
                                .getURL().getPath());
                digest.update(digestUri.getBytes("ISO-8859-1"));

                java.lang.String digenstingB = bytesToHexString(digest.digest());

                digest.reset();
                // If the challenge has no realm or nonce, get() returns null and Joiner throws
                // NullPointerException, which is not caught here.
                digestUri = formatter.join(digenstingA, authFields.get("nonce"), digenstingB);
                digest.update(digestUri.getBytes("ISO-8859-1"));

                java.lang.String digenstingC = bytesToHexString(digest.digest());

                StringBuilder sb = new StringBuilder(128);
                sb.append("Digest ");
                sb.append("username").append('=').append('\"').append(username)
                        .append('\"').append(',');
                sb.append("realm").append('=').append('\"').append(authFields.get("realm"))
                        .append('\"').append(',');
                sb.append("nonce").append('=').append('\"').append(authFields.get("nonce"))
                        .append('\"').append(',');
                sb.append("uri").append('=').append('\"').append(urlConnection.getURL().getPath())
                        .append('\"').append(',');
                sb.append("response").append('=').append('\"').append(digenstingC)
                        .append('\"');

                java.lang.String authorizationValue = sb.toString();

                urlConnection2 = (HttpURLConnection) urlConnection.getURL().openConnection();
                urlConnection2.addRequestProperty("Authorization", authorizationValue);

                KLog.iKV(true,"sb.toString()",sb.toString());

            }
            catch (IOException e) {
                urlConnection2 = null;
            }
        }
        return urlConnection2;
    }


    /**
     * Parses a list like realm="x", nonce="y" into a map. Quotes, tabs and spaces are trimmed from
     * keys and values. A later duplicate key overwrites an earlier one.
     */
    private static HashMap<java.lang.String, java.lang.String> splitAuthFields(java.lang.String fields) {
        HashMap<java.lang.String, java.lang.String> authFields = Maps.newHashMap();
        CharMatcher matcher = CharMatcher.anyOf("\"\t ");
        Splitter itemSplitter = Splitter.on(',').trimResults().omitEmptyStrings();
        // limit(2) keeps any '=' inside a value. For example, nonce="ab==" gives the value ab==.
        Splitter keyValueSplitter = Splitter.on('=').trimResults(matcher).limit(2);
        for (java.lang.String item : itemSplitter.split(fields)) {
            String[] strings = Iterables.toArray(keyValueSplitter.split(item), String.class);

            // An item without '=' yields a one-element array and is skipped. A comma inside a
            // quoted value also splits the item.
            if (strings.length == 2) {
                authFields.put(strings[0], strings[1]);
            }

        }
        return authFields;
    }

    private static String bytesToHexString(byte[] bytes) {
        // Each byte becomes two lowercase hex chars. For example, 0x3A becomes "3a", so a 16-byte
        // MD5 gives 32 chars.
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            sb.append(HEX_LOOKUP.charAt((bytes[i] & 0xF0) >> 4));
            sb.append(HEX_LOOKUP.charAt((bytes[i] & 0x0F) >> 0));
        }
        return sb.toString();
    }


    /**
     * 对指定地址进行Digest Authorization认证，并获取相应的流数据
     *
     * @param pathUrl
     * @return String
     *
     */

    public static String getAuthResponseContent(String pathUrl, int nonce) {
        URL url = null;

        try {
            url = new URL(pathUrl);
        } catch (MalformedURLException e) {
            KLog.d(true);
            e.printStackTrace();
        }

        if (url == null) {
            KLog.d(true);
        } else {

            try {
                HttpURLConnection urlConnection1 = (HttpURLConnection) url.openConnection();
                // The challenge request has the same 5 s connect timeout, which getConnection carries
                // over.
                urlConnection1.setConnectTimeout(5000);
                // urlConnection1 only fetches the WWW-Authenticate challenge; the request that
                // carries the header is the returned connection.
                HttpURLConnection urlConnection = getConnection(urlConnection1,nonce);
                if (urlConnection == null) {
                    KLog.e(true,new java.lang.String[]{"urlConnection1 == null"});
                } else {
                    urlConnection.setRequestMethod("GET");
                    // 连接超时时间
                    urlConnection.setConnectTimeout(5000);
                    urlConnection.connect();
                    // 得到响应状态码的返回值 responseCode
                    int code = urlConnection.getResponseCode();

                    KLog.dKV2(true,"code",code,"url",url);

                    // 响应状态码
                    if (code == 200) {
                        // 更改调用者的地址
                        EvenListAdapter.urlfor = url.toString().substring(0,21);
                        // 流
                        InputStream inputStream = urlConnection.getInputStream();
                        // 将流转换为字符串
                        java.lang.String revResult = AbStrUtil.convertStreamToString(inputStream);
                        KLog.dKV(true, "content", revResult);

                        return revResult;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }






    /**
     * Same header as getConnection but returned as a map. The map is empty when there is no Digest
     * challenge or any exception occurs.
     */
    public static Map<java.lang.String, java.lang.String> getAuthHeader(java.lang.String Url, int nonce) {
        HashMap<java.lang.String, java.lang.String> header = new HashMap<java.lang.String, java.lang.String>();
        try {
            URL url = new URL(Url);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            java.lang.String authHeader = urlConnection.getHeaderField("WWW-Authenticate");
            if (authHeader != null && authHeader.startsWith("Digest ")) {
                HashMap<java.lang.String, java.lang.String> authFields = splitAuthFields(authHeader.substring(7));

                StringBuilder sb = new StringBuilder();
                sb.append("Digest").
                        append(" ").
                        append("username").append("=\"").append("admin").append("\",").
                        append("realm").append("=\"").append(authFields.get("realm")).append("\",").
                        append("nonce").append("=\"").append(nonce).append("\",").
                        append("uri").append("=\"").append(urlConnection.getURL().getPath()).append("\",").
                        append("response").append("=\"").append("").append("\"");

                java.lang.String authorizationValue = sb.toString();
                header.put("Authorization", authorizationValue);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return header;
    }







    /**
     * The password value comes from getPassWordAfterMD5, not the raw stored one. A missing name is
     * formatted as the text "null".
     */
    public static Map<java.lang.String, java.lang.String> getBasicAuthHeader() {
        final java.lang.String username = SharedXmlUtil.getInstance(CustomApplication.getInstance()).read("name", null);
        final java.lang.String password = StringUtils.getPassWordAfterMD5(CustomApplication.getInstance());
        HashMap<java.lang.String, java.lang.String> mHeader = new HashMap<>();
        final java.lang.String BASIC = "Basic ";
        // Base64.NO_WRAP keeps the encoded value on one line. getBytes() uses the
        // platform charset.
        mHeader.put("Authorization",BASIC + Base64.encodeToString(String.format("%s:%s", username,
                password).getBytes(), android.util.Base64.NO_WRAP));
        return mHeader;
    }

    public static class AuthenticationException extends IOException {
        private static final long serialVersionUID = 1L;

        public AuthenticationException() {
            super("Problems authenticating");
        }
    }
}
