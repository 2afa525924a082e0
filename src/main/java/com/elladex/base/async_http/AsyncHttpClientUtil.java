/*
 * Wraps one shared loopj client, built once by a lazily created singleton with a fixed user agent,
 * a deflate Accept-Encoding header and a 5000 ms connection timeout, and forwards GET, POST and
 * PUT calls to it. The digest methods run a two-step exchange. First, an unauthenticated GET is
 * sent and is expected to fail. Its failure body and headers then go to digest, which reads a
 * response URL from the JSON body and the WWW-Authenticate challenge, builds an Authorization
 * header and resends the request on a fresh client. Any failure inside that exchange reaches the
 * caller's handler through sendFailureMessage with status 0.
 */
package com.elladex.base.async_http;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.SyncHttpClient;
import com.elladex.base.lapi_bean.LAPIResponse;
import com.elladex.base.utils.KLog;
import com.google.common.base.CharMatcher;
import com.google.common.base.Splitter;
import com.google.gson.Gson;

import java.util.HashMap;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;

public class AsyncHttpClientUtil {
    private final static boolean debug = true;

    /**
     * Static, but assigned only by the private constructor, so it holds a client only after
     * getInstance has run once.
     */
    private static com.loopj.android.http.AsyncHttpClient sClient = null;


    private static AsyncHttpClientUtil INSTANCE = null;

    public static AsyncHttpClientUtil getInstance() {
        // 首次判空，已经加入了实例对象，避免下次再加锁，提升运行效率
        if (INSTANCE == null) {
            // 加类锁，目的是防止多个线程重复创建实例对象
            synchronized (AsyncHttpClientUtil.class) {
                // This second check, made inside the lock, stops two threads that both saw null
                // from each creating an instance.
                if (INSTANCE == null) {
                    INSTANCE = new AsyncHttpClientUtil();
                }
            }
        }
        return INSTANCE;
    }

    private AsyncHttpClientUtil() {
        sClient = new com.loopj.android.http.AsyncHttpClient();
        sClient.setUserAgent("andbase-http/1.0 (http://www.418log.org/)");
        sClient.addHeader("Accept-Encoding", "deflate");
        sClient.getHttpClient().getParams().setParameter("http.connection.timeout", 5000);
    }


    public void test() {
        KLog.i(debug);
    }

    public RequestHandle get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        // A handler made on a thread without a looper is synchronous, which loopj's async client
        // refuses; such a request runs on the calling thread.
        if (responseHandler.getUseSynchronousMode()) {
            return new SyncHttpClient().get(null, url, params, responseHandler);
        }
        return sClient.get(null, url, params, responseHandler);
    }

    public RequestHandle post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        return sClient.post(null, url, params, responseHandler);
    }

    /**
     * The body is encoded as UTF-8 and the entity is labelled as JSON, and the contentType
     * argument is passed on to the client as well. If building the entity throws, this returns
     * null instead of a handle, so callers must allow for a null result.
     */
    public RequestHandle post(String url, String content, String contentType, AsyncHttpResponseHandler responseHandler) {

        try {
            StringEntity entity = new StringEntity(content, "utf-8");
            entity.setContentType("application/json; charset=utf-8");
            entity.setContentEncoding("utf-8");
            return sClient.post(null, url, entity, contentType, responseHandler);
        } catch (Exception e) {
            KLog.e(debug, "encoding error");
            return null;
        }
    }

    public RequestHandle put(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        return sClient.put(null, url, params, responseHandler);
    }

    /**
     * A handler whose static type is JsonHttpResponseHandler selects this overload, which goes
     * straight to the async client without the synchronous-mode check of the overload above.
     */
    public RequestHandle get(String url, RequestParams params, JsonHttpResponseHandler responseHandler) {
        return sClient.get(null, url, params, responseHandler);
    }

    /**
     * Each call creates its own client with a 5000 ms timeout for the probe GET. Only the probe's
     * failure path continues, with action 0, so the authenticated retry is also a GET.
     */
    public void getWithDigest(final String url, final RequestParams params, final AsyncHttpResponseHandler handler, final int nonce) {
        final com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
        client.setTimeout(5000);
        client.get(url, params, new AsyncHttpResponseHandler() {
            // A probe that succeeds only logs its status; in that case the caller's handler is not
            // called.
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // get方法，所以请求肯定是不成功的，成功的请求不会来到这个函数
                KLog.iKV(debug, "jsmith statusCode", i);
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                digest(url, headers, bytes, params, handler, nonce, 0);
            }
        });
    }

    /**
     * Same flow as the overload above, but for JSON handlers. The handler receives only the result
     * of the retried request.
     */
    public void getWithDigest(final String url, final RequestParams params, final JsonHttpResponseHandler handler, final int nonce) {
        final com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
        client.setTimeout(5000);
        client.get(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // get方法，所以请求肯定是不成功的，成功的请求不会来到这个函数
                KLog.iKV(debug, "jsmith statusCode", i);
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                digest(url, headers, bytes, params, handler, nonce, 0);
            }
        });
    }

    /**
     * Here the probe is a plain GET through the shared client, and action 1 makes the
     * authenticated retry a POST with the same params.
     */
    public void postWithDigest(final String url, final RequestParams params, final AsyncHttpResponseHandler handler, final int nonce) {
        AsyncHttpClientUtil.getInstance().get(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                KLog.iKV(debug, "jsmith statusCode", i);
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                KLog.iKV(debug, "jsmith statusCode", i);
                digest(url, headers, bytes, params, handler, nonce, 1);
            }
        });
    }

    /**
     * Same as postWithDigest, except that action 2 makes the retry a PUT.
     */
    public void putWithDigest(final String url, final RequestParams params, final AsyncHttpResponseHandler handler, final int nonce) {
        AsyncHttpClientUtil.getInstance().get(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                KLog.iKV(debug, "jsmith statusCode", i);
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                KLog.iKV(debug, "jsmith statusCode", i);
                digest(url, headers, bytes, params, handler, nonce, 2);
            }
        });
    }

    /**
     * action selects the method of the retry: 0 for GET, 1 for POST, 2 for PUT. The params and the
     * caller's handler are reused unchanged, so the handler sees either the retried response or a
     * status-0 failure from this method.
     */
    private static void digest(String url, Header[] headers, byte[] bytes, RequestParams params, ResponseHandlerInterface responseHandler, int nonce, int action) {
        if (bytes == null || bytes.length == 0) {
            KLog.e(debug, "responseBody is empty");
            responseHandler.sendFailureMessage(0, headers, bytes, new IllegalStateException("responseBody is empty"));
            return;
        }

        // Decodes the body with the platform default charset.
        String responseBytes = new String(bytes);

        LAPIResponse lapiResponse = null;
        try {
            Gson gson = new Gson();
            lapiResponse = gson.fromJson(responseBytes, LAPIResponse.class);
        } catch (Exception e) {
            KLog.e(debug, "parse json error");
            responseHandler.sendFailureMessage(0, headers, bytes, e);
            return;
        }

        String authFields = getAuthHeaderFiled(headers);

        // fromJson returns null for a body of only whitespace, so that case is reported as a failure.
        if (lapiResponse == null || lapiResponse.getResponse() == null) {
            KLog.e(debug, "response is empty");
            responseHandler.sendFailureMessage(0, headers, bytes, new IllegalStateException("response is empty"));
            return;
        }
        // The responseURL from the body becomes the uri field of the Authorization header; it is
        // not the url the request is sent to.
        String uri = lapiResponse.getResponse().getResponseURL();
        final com.loopj.android.http.AsyncHttpClient authClient = getDigestAuthClient(uri, authFields, nonce);
        if (authClient != null) {
            switch (action) {
                case 0:
                    authClient.get(null, url, params, responseHandler);
                    break;
                case 1:
                    authClient.post(null, url, params, responseHandler);
                    break;
                case 2:
                    authClient.put(null, url, params, responseHandler);
                    break;
                case 3:
                    break;
                default:
                    KLog.e(debug, "Unknown method");
                    break;
            }

        } else {
            KLog.e(debug, "Auth HttpClient is null");
            responseHandler.sendFailureMessage(0, headers, bytes, new IllegalStateException("Auth HttpClient is null"));
        }
    }

    /**
     * Returns the value of the first header named WWW-Authenticate, in any letter case. Returns
     * null when there are no headers or none matches.
     */
    private static String getAuthHeaderFiled(Header[] headers) {
        String authFields = null;
        if (headers != null) {
            for (Header header : headers) {
                if (header.getName().equalsIgnoreCase("WWW-Authenticate")) {
                    authFields = header.getValue();
                    break;
                }
            }
        }
        return authFields;
    }

    /**
     * Example: realm="cam", nonce="ab", opaque="x=y" is split on commas into three trimmed parts.
     * Each part is split at its first '=' only (limit 2), with quotes, tabs and spaces trimmed,
     * giving realm→cam, nonce→ab and opaque→x=y.
     */
    @SuppressWarnings("deprecation")
    private static HashMap<String, String> splitAuthFields(String authFields) {
        CharMatcher PARM_CHARS = CharMatcher.anyOf("\"\t ");
        Splitter COMMA_SPLITTER = Splitter.on(',').trimResults().omitEmptyStrings();
        Splitter EQUAL_SIGN_SPLITTER = Splitter.on('=').trimResults(PARM_CHARS).limit(2);

        Iterable<String> parts = COMMA_SPLITTER.split(authFields);
        HashMap<String, String> kvmap = com.google.common.collect.Maps.newHashMap();
        for (String part : parts) {
            String[] split = com.google.common.collect.Iterables.toArray(EQUAL_SIGN_SPLITTER.split(part), String.class);
            // A part with no '=', such as a further option of a quoted list, is skipped. A duplicate
            // key keeps its last value.
            if (split.length == 2) {
                kvmap.put(split[0], split[1]);
            }
        }
        return kvmap;
    }

    /**
     * Returns null unless the challenge starts with "Digest "; substring(7) removes exactly those
     * seven characters before the rest is split into fields.
     */
    private static com.loopj.android.http.AsyncHttpClient getDigestAuthClient(String uri, String authFields, int nonce) {
        if (authFields == null || !authFields.startsWith("Digest ")) {
            return null;
        }
        HashMap<String, String> kvmap = splitAuthFields(authFields.substring(7));
        StringBuilder sb = new StringBuilder();
        // Builds one header of the form Digest
        // username="…",realm="…",nonce="…",uri="…",response="…". realm comes from the challenge,
        // nonce from the int argument and uri from the response URL. If the challenge has no realm
        // field, the text null appears in its place, because StringBuilder appends a null string
        // that way.
        sb.append("Digest ");
        sb.append("username").append("=\"").append("admin").append("\",");
        sb.append("realm").append("=\"").append(kvmap.get("realm")).append("\",");
        sb.append("nonce").append("=\"").append(nonce).append("\",");
        sb.append("uri").append("=\"").append(uri).append("\",");
        String response = "";
        sb.append("response").append("=\"").append(response).append("\"");

        KLog.iKV(debug, "sb.toString()", sb.toString());
        KLog.iKV(debug, "", sb.toString());

        // The client is new, so it carries only the Authorization header, without the user agent,
        // encoding header or timeout of the shared client.
        final com.loopj.android.http.AsyncHttpClient authClient = new com.loopj.android.http.AsyncHttpClient();
        authClient.addHeader("Authorization", sb.toString());
        return authClient;
    }
}
