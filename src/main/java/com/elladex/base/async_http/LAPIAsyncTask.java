/*
 * Sends blocking GET, POST and PUT requests over HttpURLConnection, each with 2500 ms connect and
 * read timeouts, and can first pass the connection through HttpDigestAuth. The public overloads
 * only fill in defaults: giving a digest value turns the Digest step on, while leaving it out
 * sends a plain request with digest 0. Each request reports to the callback on the calling thread
 * before returning. It returns the body text on status 200 and null otherwise. getInstance hands
 * out a single shared instance.
 */
package com.elladex.base.async_http;

import com.elladex.base.utils.AbStrUtil;
import com.elladex.base.utils.HttpDigestAuth;
import com.elladex.base.utils.KLog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class LAPIAsyncTask {

    private static LAPIAsyncTask mLAPIAsyncTask = null;
    /**
     * A zero-length array used only as the lock object for getInstance. Holding it for the whole
     * check means the instance is created once, even across threads.
     */
    private static final byte[] lock = new byte[0];

    /**
     * Every call takes the lock, including calls made after the instance exists.
     */
    public static LAPIAsyncTask getInstance() {
        synchronized (lock) {
            if (mLAPIAsyncTask == null) {
                mLAPIAsyncTask = new LAPIAsyncTask();
            }
            return mLAPIAsyncTask;
        }
    }

    public String doGet(String uri, int digest, LAPIAsyncTaskCallBack aLAPIAsyncTaskCallBack) {
        return doGet(uri, digest, true, aLAPIAsyncTaskCallBack);
    }

    public String doGet(String uri, LAPIAsyncTaskCallBack aLAPIAsyncTaskCallBack) {
        return doGet(uri, 0, false, aLAPIAsyncTaskCallBack);
    }

    public String doPost(String uri, String content, int digest, LAPIAsyncTaskCallBack aLAPIAsyncTaskCallBack) {
        return doPost(uri, content, digest, true, aLAPIAsyncTaskCallBack);
    }

    /**
     * The overloads without content pass null, so no request body is written.
     */
    public String doPost(String uri, int digest, LAPIAsyncTaskCallBack aLAPIAsyncTaskCallBack) {
        return doPost(uri, null, digest, true, aLAPIAsyncTaskCallBack);
    }

    public String doPost(String uri, String content, LAPIAsyncTaskCallBack aLAPIAsyncTaskCallBack) {
        return doPost(uri, content, 0, false, aLAPIAsyncTaskCallBack);
    }

    public String doPost(String uri, LAPIAsyncTaskCallBack aLAPIAsyncTaskCallBack) {
        return doPost(uri, null, 0, false, aLAPIAsyncTaskCallBack);
    }

    public String doPut(String uri, String content, int digest, LAPIAsyncTaskCallBack aLAPIAsyncTaskCallBack) {
        return doPut(uri, content, digest, true, aLAPIAsyncTaskCallBack);
    }

    public String doPut(String uri, int digest, LAPIAsyncTaskCallBack aLAPIAsyncTaskCallBack) {
        return doPut(uri, null, digest, true, aLAPIAsyncTaskCallBack);
    }

    public String doPut(String uri, String content, LAPIAsyncTaskCallBack aLAPIAsyncTaskCallBack) {
        return doPut(uri, content, 0, false, aLAPIAsyncTaskCallBack);
    }

    public String doPut(String uri, LAPIAsyncTaskCallBack aLAPIAsyncTaskCallBack) {
        return doPut(uri, null, 0, false, aLAPIAsyncTaskCallBack);
    }

    /**
     * Runs on the calling thread, so it must not be called from the UI thread. Only 200 counts as
     * success. A request that gets no response (an exception, or no Digest challenge to answer)
     * calls onFailure with -1, and the method then returns null.
     */
    private String doGet(String uri, int digest, boolean isDigest, LAPIAsyncTaskCallBack aLAPIAsyncTaskCallBack) {
        String content = null;

        InputStream is = null;
        try {
            // Start processing the request
            // url对象
            KLog.i(true, uri);
            URL url = new URL(uri);
            // 打开url连接
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            // 设置连接超时时间
            int timeout = 2500;
            // Both timeouts are 2500 ms, set before anything opens the connection; the Digest
            // helper carries them to the connection it returns.
            con.setConnectTimeout(timeout);
            con.setReadTimeout(timeout);
            if (isDigest) {
                // The helper returns null when no Digest challenge came.
                con = HttpDigestAuth.getConnection(con, digest);
            }
            KLog.i(true, "CloudUpgrade get");
            // 获取连接响应返回
            if (con != null) {
                // 设置请求方式
                con.setRequestMethod("GET");
                // Only HTTP_OK (200) counts as success. Any other status, including other 2xx
                // codes such as 201 or 204, goes to onFailure with that code.
                if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    KLog.i(true, "CloudUpgrade 200");
                    // 获取流对象
                    is = con.getInputStream();
                    // 将流转化为字符串
                    content = AbStrUtil.convertStreamToString(is);
                    // onSuccess runs inside the try, so an exception it throws reaches the catch
                    // below, which then also calls onFailure with -1.
                    aLAPIAsyncTaskCallBack.onSuccess(content);
                } else {
                    // 如果请求返回失败，获取responsecode
                    int code = con.getResponseCode();
                    aLAPIAsyncTaskCallBack.onFailure(code);
                    KLog.i(true, "CloudUpgrade errorCode=" + code);
                }
            } else {
                // The Digest helper returned no connection, so there is no status to report.
                aLAPIAsyncTaskCallBack.onFailure(-1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Covers a malformed uri (new URL throws), connection and timeout errors, and anything
            // the callbacks throw.
            aLAPIAsyncTaskCallBack.onFailure(-1);
        } finally {
            try {
                // 用完的流记得关闭
                if (is != null) {
                    // is is set only on the success path, so this close runs only after a body was
                    // read.
                    is.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Still null after any non-200 status or failure.
        return content;
    }

    /**
     * Same contract as doGet, except that a non-null content is sent as the UTF-8 request body and
     * a null content sends no body.
     */
    private String doPost(String uri, String content, int digest, boolean isDigest, LAPIAsyncTaskCallBack aLAPIAsyncTaskCallBack) {
        String result = null;

        InputStream is = null;
        OutputStream os = null;
        try {
            // Start processing the request
            // url对象
            KLog.i(true, uri);
            URL url = new URL(uri);
            // 打开url连接
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            // 设置连接超时时间
            int timeout = 2500;
            con.setConnectTimeout(timeout);
            con.setReadTimeout(timeout);
            // The method and the input/output flags are set only after this line, on whichever
            // connection the helper returned.
            if (isDigest) {
                con = HttpDigestAuth.getConnection(con, digest);
            }
            KLog.i(true, "CloudUpgrade post");
            if (con != null) {
                con.setRequestMethod("POST");
                // Output is enabled even when content is null; in that case no output stream is
                // opened and nothing is written.
                con.setDoOutput(true);
                con.setDoInput(true);
                // 获取连接的输出流
                if (content != null) {
                    os = con.getOutputStream();
                    os.write(content.getBytes("utf-8"));
                    // The stream is closed as soon as the body is written, before the response
                    // code is read.
                    os.close();
                }

                // 获取连接响应返回
                if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    KLog.i(true, "CloudUpgrade 200");
                    // 获取流对象
                    is = con.getInputStream();
                    // 将流转化为字符串
                    result = AbStrUtil.convertStreamToString(is);
                    aLAPIAsyncTaskCallBack.onSuccess(result);
                } else {
                    // 如果请求返回失败，获取responsecode
                    int code = con.getResponseCode();
                    // A non-200 status reads no body, so result stays null.
                    aLAPIAsyncTaskCallBack.onFailure(code);
                    KLog.i(true, "CloudUpgrade errorCode=" + code);
                }
            } else {
                aLAPIAsyncTaskCallBack.onFailure(-1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            aLAPIAsyncTaskCallBack.onFailure(-1);
        } finally {
            try {
                // 用完的流记得关闭
                if (os != null) {
                    os.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Same as doPost, but with the PUT method.
     */
    private String doPut(String uri, String content, int digest, boolean isDigest, LAPIAsyncTaskCallBack aLAPIAsyncTaskCallBack) {
        String result = null;

        InputStream is = null;
        OutputStream os = null;
        try {
            // Start processing the request
            // url对象
            KLog.i(true, uri);
            URL url = new URL(uri);
            // 打开url连接
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            // 设置连接超时时间
            int timeout = 2500;
            con.setConnectTimeout(timeout);
            con.setReadTimeout(timeout);
            if (isDigest) {
                con = HttpDigestAuth.getConnection(con, digest);
            }
            KLog.i(true, "CloudUpgrade put");
            if (con != null) {
                // 默认是GET请求
                con.setRequestMethod("PUT");

                con.setDoInput(true);
                con.setDoOutput(true);

                // 获取连接的输出流
                if (content != null) {
                    os = con.getOutputStream();
                    os.write(content.getBytes("utf-8"));
                    os.close();
                }

                // 获取连接响应返回
                if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    KLog.i(true, "CloudUpgrade 200");
                    // 获取流对象
                    is = con.getInputStream();
                    // 将流转化为字符串
                    result = AbStrUtil.convertStreamToString(is);
                    aLAPIAsyncTaskCallBack.onSuccess(result);
                } else {
                    // 如果请求返回失败，获取responsecode
                    int code = con.getResponseCode();
                    aLAPIAsyncTaskCallBack.onFailure(code);
                    KLog.i(true, "CloudUpgrade errorCode=" + code);
                }
            } else {
                aLAPIAsyncTaskCallBack.onFailure(-1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            aLAPIAsyncTaskCallBack.onFailure(-1);
        } finally {
            try {
                // 用完的流记得关闭
                if (os != null) {
                    os.close();
                }
                if (is != null) {
                    is.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
