/*
 * Wraps android.util.Log so each entry carries the calling file, line and method, and can be
 * silenced globally or per call. Every public level method (v, d, i, w, e, a), its key/value
 * variants and the JSON variants pass a level code, an optional tag and a message to printLog.
 * printLog checks the global IS_SHOW_LOG switch set by init and the per-call flag, and drops
 * verbose and debug entries unless the LocalLogMode preference is on. It then walks the stack to
 * find the caller and writes either a "[(File:line).method] [message]" line or, for JSON, a
 * pretty-printed framed block. wrapKeyValue builds the "key = value," fragments that the KV
 * methods join.
 */
package com.elladex.base.utils;

import android.text.TextUtils;
import android.util.Log;

import com.elladex.ezviewer.application.CustomApplication;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义的log封装类，方便管理log的打印
 */
public class KLog {
    /**
     * Joins the header to the JSON body, and is the delimiter the combined text is split on before
     * each line gets its border prefix.
     */
    private final static String LINE_SEPARATOR = System.getProperty("line.separator");
    /**
     * Message used by the no-argument level methods, so a bare call still records where the caller
     * was.
     */
    private final static String DEFAULT_MESSAGE = "execute";
    private final static String DEFAULT_STACK_TAG = "STACK_TAG";
    /**
     * Pseudo-level that sends printLog down the pretty-printed JSON path; it lies outside 1-6, so
     * it never matches one of the level codes below.
     */
    private final static int JSON = 7;
    /**
     * Spaces per nesting level passed to JSONObject/JSONArray.toString.
     */
    private final static int JSON_INDENT = 4;
    // log level, see {@link android.util.Log}
    private static final int LEVEL_VERBOSE = 1;
    private static final int LEVEL_DEBUG = 2;
    private static final int LEVEL_INFO = 3;
    private static final int LEVEL_WARN = 4;
    private static final int LEVEL_ERROR = 5;
    /**
     * These codes are only compared inside printLog's switches and are never passed to Log itself;
     * assert is written with Log.wtf.
     */
    private static final int LEVEL_ASSERT = 6;
    /**
     * Global switch: printLog returns at once unless both this and the per-call flag are true, so
     * init(false) silences every call, including calls that pass true.
     */
    private static boolean IS_SHOW_LOG = true;// 默认开启log

    /**
     * 初始化设置log日志的打开,方便管理log的开启
     *
     * @param isShowLog true为开启log，false为关闭log
     */
    public static void init(boolean isShowLog) {
        IS_SHOW_LOG = isShowLog;
    }

    /**
     * verbose
     *
     * @param isShowLog true打印输出log，false不打印输出
     */
    public static void v(boolean isShowLog) {
        // Logs DEFAULT_MESSAGE, so the entry only records that the caller's line ran; like every
        // verbose entry, it is dropped unless LocalLogMode is on.
        printLog(isShowLog, LEVEL_VERBOSE, null, DEFAULT_MESSAGE);
    }

    /**
     * verbose
     *
     * @param isShowLog true打印输出log，false不打印输出
     * @param msg       默认的tag为方法名，调用printLog方法
     */
    public static void v(boolean isShowLog, Object msg) {
        printLog(isShowLog, LEVEL_VERBOSE, null, msg);
    }

    /**
     * verbose
     *
     * @param isShowLog true打印输出log，false不打印输出
     * @param tag       日志的tag
     * @param msg       日志内容
     */

    public static void v(boolean isShowLog, String tag, String msg) {
        printLog(isShowLog, LEVEL_VERBOSE, tag, msg);
    }

    /**
     * verbose
     */
    public static void vKV(boolean isShowLog, String key, Object value) {
        // Example: vKV(true, "id", 3) logs "[id = 3]" after the location prefix, because printLog
        // trims the trailing comma that wrapKeyValue adds.
        printLog(isShowLog, LEVEL_VERBOSE, null, wrapKeyValue(key, value));
    }

    public static void vKV2(boolean isShowLog, String key, Object value, String key2, Object value2) {
        // The two fragments join into "a = 1,b = 2,"; only the last comma is trimmed, so the
        // logged text is "a = 1,b = 2".
        printLog(isShowLog, LEVEL_VERBOSE, null, wrapKeyValue(key, value) + wrapKeyValue(key2, value2));
    }


    /**
     * debug
     */
    public static void d(boolean isShowLog) {
        printLog(isShowLog, LEVEL_DEBUG, null, DEFAULT_MESSAGE);
    }

    /**
     * debug
     */
    public static void d(boolean isShowLog, Object msg) {
        printLog(isShowLog, LEVEL_DEBUG, null, msg);
    }

    /**
     * debug
     */
    public static void d(boolean isShowLog, String tag, Object msg) {
        // A null tag makes printLog use the caller's method name as the Log tag.
        printLog(isShowLog, LEVEL_DEBUG, tag, msg);
    }

    /**
     * debug
     */
    public static void dKV(boolean isShowLog, String key, Object value) {
        printLog(isShowLog, LEVEL_DEBUG, null, wrapKeyValue(key, value));
    }

    public static void dKV2(boolean isShowLog, String key, Object value, String key2, Object value2) {
        printLog(isShowLog, LEVEL_DEBUG, null, wrapKeyValue(key, value) + wrapKeyValue(key2, value2));
    }

    /**
     * info
     */
    public static void i(boolean isShowLog) {
        printLog(isShowLog, LEVEL_INFO, null, DEFAULT_MESSAGE);
    }

    /**
     * info
     */
    public static void i(boolean isShowLog, Object msg) {
        printLog(isShowLog, LEVEL_INFO, null, msg);
    }

    /**
     * info
     */
    public static void i(boolean isShowLog, String tag, Object msg) {
        printLog(isShowLog, LEVEL_INFO, tag, msg);
    }

    /**
     * info
     */
    public static void iKV(boolean isShowLog, String key, Object value) {
        printLog(isShowLog, LEVEL_INFO, null, wrapKeyValue(key, value));
    }

    public static void iKV2(boolean isShowLog, String key, Object value, String key2, Object value2) {
        printLog(isShowLog, LEVEL_INFO, null, wrapKeyValue(key, value) + wrapKeyValue(key2, value2));
    }

    /**
     * warn
     */
    public static void w(boolean isShowLog) {
        printLog(isShowLog, LEVEL_WARN, null, DEFAULT_MESSAGE);
    }

    /**
     * warn msg
     */
    public static void w(boolean isShowLog, Object msg) {
        printLog(isShowLog, LEVEL_WARN, null, msg);
    }

    /**
     * warn msg
     */
    public static void w(boolean isShowLog, String tag, Object msg) {
        printLog(isShowLog, LEVEL_WARN, tag, msg);
    }

    /**
     * warn
     */
    public static void wKV(boolean isShowLog, String key, Object value) {
        printLog(isShowLog, LEVEL_WARN, null, wrapKeyValue(key, value));
    }

    public static void wKV2(boolean isShowLog, String key, Object value, String key2, Object value2) {
        printLog(isShowLog, LEVEL_WARN, null, wrapKeyValue(key, value) + wrapKeyValue(key2, value2));
    }

    /**
     * error
     */
    public static void e(boolean isShowLog) {
        // Error level is never filtered by LocalLogMode; only the global and per-call flags can
        // suppress it.
        printLog(isShowLog, LEVEL_ERROR, null, DEFAULT_MESSAGE);
    }

    /**
     * error
     */
    public static void e(boolean isShowLog, Object msg) {
        printLog(isShowLog, LEVEL_ERROR, null, msg);
    }

    /**
     * error
     */
    public static void e(boolean isShowLog, String tag, Object msg) {
        printLog(isShowLog, LEVEL_ERROR, tag, msg);
    }

    /**
     * error
     */
    public static void eKV(boolean isShowLog, String key, Object value) {
        printLog(isShowLog, LEVEL_ERROR, null, wrapKeyValue(key, value));
    }

    public static void eKV2(boolean isShowLog, String key, Object value, String key2, Object value2) {
        printLog(isShowLog, LEVEL_ERROR, null, wrapKeyValue(key, value) + wrapKeyValue(key2, value2));
    }

    /**
     * assert (wtf)
     */
    public static void a(boolean isShowLog) {
        printLog(isShowLog, LEVEL_ASSERT, null, DEFAULT_MESSAGE);
    }

    /**
     * assert (wtf)
     */
    public static void a(boolean isShowLog, Object msg) {
        printLog(isShowLog, LEVEL_ASSERT, null, msg);
    }

    /**
     * assert (wtf)
     */
    public static void a(boolean isShowLog, String tag, Object msg) {
        printLog(isShowLog, LEVEL_ASSERT, tag, msg);
    }

    /**
     * assert (wtf)
     */
    public static void aKV(boolean isShowLog, String key, Object value) {
        printLog(isShowLog, LEVEL_ASSERT, null, wrapKeyValue(key, value));
    }

    public static void aKV2(boolean isShowLog, String key, Object value, String key2, Object value2) {
        printLog(isShowLog, LEVEL_ASSERT, null, wrapKeyValue(key, value) + wrapKeyValue(key2, value2));
    }


    public static void iJson(boolean isShowLog, String key, Object value) {
        // Serializes value with a new Gson instance and logs it at info level as one "key = {...}"
        // line; unlike json(), the result is neither pretty-printed nor framed.
        printLog(isShowLog, LEVEL_INFO, null, wrapKeyValue(key, new Gson().toJson(value)));
    }

    public static void json(boolean isShowLog, String msg) {
        // Uses the JSON pseudo-level, so msg is parsed and pretty-printed instead of being
        // appended to the header line.
        printLog(isShowLog, JSON, null, msg);
    }

    public static void json(boolean isShowLog, String tag, String msg) {
        printLog(isShowLog, JSON, tag, msg);
    }

    private static void printLog(Boolean isShow, int type, String tagStr, Object objectMsg) {
        if (!IS_SHOW_LOG || !isShow)// 设置为不开启log,直接return,不做任何处理
            return;

        // Read from SharedXmlUtil on every call; if the read throws, the flag stays false and
        // verbose and debug entries are dropped.
        boolean isJpushLog = false;
        try {
            isJpushLog = SharedXmlUtil.getInstance(CustomApplication.getInstance()).read("LocalLogMode", false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // verbose和debug仅在本地日志模式下输出
        switch (type) {
            case LEVEL_ASSERT:
                break;
            // Only VERBOSE and DEBUG check the preference. JSON is not listed here, so JSON output
            // passes this filter even though it is written with Log.d.
            case LEVEL_DEBUG:
                if (!isJpushLog) {
                    return;
                }
                break;
            case LEVEL_ERROR:
                break;
            case LEVEL_INFO:
                break;
            case LEVEL_VERBOSE:
                if (!isJpushLog) {
                    return;
                }
                break;
            case LEVEL_WARN:
                break;
        }

        // The caller is the first frame after the KLog frames; the stack-walking frames above them
        // differ between runtimes, so no fixed index is assumed.
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        // The first loop skips the stack-walking frames up to the first KLog frame. The second
        // skips every KLog frame (the public wrapper and printLog, or e() re-entered from the JSON
        // error path), so caller lands on the application frame.
        int caller = 0;
        while (!elements[caller].getClassName().equals(KLog.class.getName())) caller++;
        while (elements[caller].getClassName().equals(KLog.class.getName())) caller++;
        String className = elements[caller].getFileName();
        String methodName = elements[caller].getMethodName();
        int lineNumber = elements[caller].getLineNumber();
        // An explicit tag wins; otherwise the caller's method name becomes the Log tag.
        String tag = tagStr == null ? methodName : tagStr;

        StringBuilder logStrBuilder = new StringBuilder();
        logStrBuilder.append("[(").append(className).append(":").append(lineNumber).append(").")
                .append(methodName).append("] ");

        // A null message is replaced by placeholder text instead of throwing.
        String objectMsgStr = objectMsg == null ? "Log with null Object" : objectMsg.toString();
        // For JSON the body is not appended here; the raw string is kept for parsing further down.
        if (objectMsgStr != null && type != JSON) {
            // Removes the single trailing comma left by wrapKeyValue, so "id = 3," becomes "id =
            // 3".
            if (objectMsgStr.endsWith(",")) {
                objectMsgStr = objectMsgStr.substring(0, objectMsgStr.length() - 1);
            }
            logStrBuilder.append("[" + objectMsgStr + "]");
        }
        String logStr = logStrBuilder.toString();

        switch (type) {
            case LEVEL_VERBOSE:
                Log.v(tag, logStr);
                break;
            case LEVEL_DEBUG:
                Log.d(tag, logStr);
                break;
            case LEVEL_INFO:
                Log.i(tag, logStr);
                break;
            case LEVEL_WARN:
                Log.w(tag, logStr);
                break;
            case LEVEL_ERROR:
                Log.e(tag, logStr);
                break;
            case LEVEL_ASSERT:
                Log.wtf(tag, logStr);
                break;
            case JSON:
                // Empty or null JSON text is reported at debug level, and nothing else is printed.
                if (TextUtils.isEmpty(objectMsgStr)) {
                    Log.d(tag, "Empty or Null json content");
                    return;
                }

                String message = null;
                try {
                    // The parser is chosen by the first character: "{" for an object, "[" for an
                    // array.
                    if (objectMsgStr.startsWith("{")) {
                        JSONObject jsonObject = new JSONObject(objectMsgStr);
                        message = jsonObject.toString(JSON_INDENT);
                    } else if (objectMsgStr.startsWith("[")) {
                        JSONArray jsonArray = new JSONArray(objectMsgStr);
                        message = jsonArray.toString(JSON_INDENT);
                    }

                } catch (JSONException jsonViewerKException) {
                    // A parse failure is re-logged at error level with the parser's message and
                    // the raw text. e() passes true as the per-call flag, so only the global
                    // switch can suppress it.
                    e(true, tag, jsonViewerKException.getMessage() + "\n" + objectMsgStr);
                    return;
                }
                // The output is three Log.d calls: top border, body, bottom border.
                printLine(tag, true);
                message = logStr + LINE_SEPARATOR + message;
                // The header and every JSON line get a "║ " prefix. For example, {"a":1} becomes
                // "║ [(File:n).m] ", "║ {", "║     \"a\": 1", "║ }".
                String[] lines = message.split(LINE_SEPARATOR);
                StringBuilder jsonContent = new StringBuilder();
                for (String line : lines) {
                    jsonContent.append("\u2551 ").append(line).append(LINE_SEPARATOR);
                }
                Log.d(tag, jsonContent.toString());
                printLine(tag, false);
                break;
            default:
                break;
        }
    }

    /**
     * Prints the top or bottom border line at debug level under the same tag, so the JSON body
     * appears framed.
     */
    private static void printLine(String tag, boolean isTop) {
        if (isTop) {
            Log.d(tag, "\u2554\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550");
        } else {
            Log.d(tag, "\u255a\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550");
        }
    }

    public static String wrapKeyValue(String key, String value) {
        // The trailing comma lets fragments be joined; printLog strips one trailing comma before
        // printing.
        return key + " = " + value + ",";
    }

    public static String wrapKeyValue(String key, Object value) {
        // The literal null resolves to the String overload, which is more specific than Object, so
        // a null value gives "key = null," instead of recursing.
        return value == null ? wrapKeyValue(key, null) : wrapKeyValue(key, value.toString());
    }


    private static String getLastStackTrace(int everyDay, String isFileWrite) {
        return "";
    }

    public static String getAllStackTrace() {
        return "";
    }

    public static String getLastStackTrace(String tag) {
        return getLastStackTrace(5, "");
    }

    public static String getLastStackTrace() {
        return getLastStackTrace(5, "");
    }
}
