/*
 * Formats dates, joins and checks strings, converts between chars and UTF-8 bytes, and reads
 * stored login fields. Every date helper ends in formatDate(date, pattern), which builds a new
 * SimpleDateFormat with the default locale on each call. The credential getters read string keys
 * from the SharedXmlUtil singleton and return null when a key is absent.
 */
package com.elladex.base.utils;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public final class StringUtils {
    public static final String EMPTY = "";

    /**
     * 日期转换成字符串
     *
     * @param date
     * @return str
     */
    public static String formatDate(Date date, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(date);
    }

    /**
     * 日期转换成字符串（yyyy-MM-dd）
     *
     * @param date
     * @return str
     */
    private static final String DEFAULT_DATE_PATTERN = "yyyy-MM-dd";

    public static String formatDate(Date date) {
        return formatDate(date, DEFAULT_DATE_PATTERN);
    }

    /**
     * 返回当前日期，格式 YYYY-MM-DD
     *
     * @return
     */
    public static String getDate() {
        return formatDate(new Date(), DEFAULT_DATE_PATTERN);
    }

    /**
     * 日期转换成字符串（yyyy-MM-dd-HH-mm-ss）
     *
     */
    private static final String DEFAULT_DATETIME_PATTERN = "yyyy-MM-dd-HH-mm-ss";

    public static String getDateTime() {
        return formatDate(new Date(), DEFAULT_DATETIME_PATTERN);
    }

    public static String formatDateTime(Date date) {
        return formatDate(date, DEFAULT_DATETIME_PATTERN);
    }

    /**
     * Every element, including a null one, is followed by span, and then the last span is removed
     * by its length; for example, [a, b] with a comma builds a,b, and then trims it to a,b. A null
     * span is appended as null, and String.valueOf gives the same four characters, so the trim
     * still matches. A null or empty list returns the empty string.
     */
    public static String join(ArrayList<String> al, String span) {
        StringBuffer buffer = new StringBuffer();
        if (al != null && al.size() > 0) {
            for (String str : al) {
                buffer.append(str);
                buffer.append(span);
            }
            // 去掉末尾多余的分隔符
            buffer.delete(buffer.length() - String.valueOf(span).length(), buffer.length());
        }
        return buffer.toString();
    }

    public static boolean isEmpty(String str) {
        if (str == null || str.length() == 0) {
            return true;
        }
        return false;
    }

    public static String Trim(String str) {
        if (str != null) {
            str = str.trim();
        }
        return str;
    }

    public byte[] getBytes(char[] chars) {
        Charset cs = Charset.forName("UTF-8");
        CharBuffer cb = CharBuffer.allocate(chars.length);
        cb.put(chars);
        cb.flip();
        ByteBuffer bb = cs.encode(cb);

        byte[] out = new byte[bb.remaining()];
        bb.get(out);
        return out;

    }

    /**
     * Produces the UTF-8 bytes of the binary digit text, not the int's raw bytes; for example, 5
     * gives the text 101 and so the three bytes for the characters 1, 0 and 1.
     */
    public static byte[] getBytes(int i) {
        String strText = Integer.toBinaryString(i);
        byte[] b = new byte[] {};
        try {
            b = strText.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return b;
    }

    /**
     * 是否包含非ASCII字符
     *
     * @param str
     * @return
     */
    public static boolean containUnASCII(String str) {
        // Returns false only when the default-charset byte count equals the char count and no char
        // is above 255. A length mismatch returns true without looking at the chars.
        boolean isUnASCII = true;
        int length = str.length();
        int bytesLength = str.getBytes().length;
        if (length == bytesLength) { // 可能全是英文字符或数字及符号
            char[] es = str.toCharArray();
            for (char e : es) {
                // 非ASCII字符
                if (e > 255 || e < 0) {
                    return isUnASCII;
                }
                continue; // 全ASCII字符继续判断
            }
            isUnASCII = false; // 全ASCII字符
        }

        return isUnASCII;
    }

    /**
     * Copies the decoded chars out of the buffer's remaining range, so the result has exactly the
     * decoded length. Charset.decode replaces malformed input instead of throwing.
     */
    public char[] getChars(byte[] bytes) {
        Charset cs = Charset.forName("UTF-8");
        ByteBuffer bb = ByteBuffer.allocate(bytes.length);
        bb.put(bytes);
        bb.flip();
        CharBuffer cb = cs.decode(bb);

        char[] out = new char[cb.remaining()];
        cb.get(out);
        return out;
    }

    public static String getUserName(Context mCxt) {
        return SharedXmlUtil.getInstance(mCxt).read("name", null);
    }

    public static String getPassWord(Context mCxt) {
        return SharedXmlUtil.getInstance(mCxt).read("password", null);
    }

    public static String getPassWordAfterMD5(Context mCxt) {
        return SharedXmlUtil.getInstance(mCxt).read("passwordAfterMD5", null);
    }

    public static String getUserId(Context mCxt) {
        return SharedXmlUtil.getInstance(mCxt).read("uid", null);
    }
}
