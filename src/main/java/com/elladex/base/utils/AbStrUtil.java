/*
 * Checks text, including EZDDNS device names, and reads a whole stream into a UTF-8 string;
 * isEmpty leaves the check to StringUtils.
 */
package com.elladex.base.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Pattern;

/**
 * String helpers for the device forms and the HTTP replies.
 */
public class AbStrUtil {
    /**
     * One letter or digit first, then up to 62 letters, digits or '-': "cam-1" matches, "-cam" and
     * "cam.1" do not.
     */
    private static final Pattern EZDDNS_NAME = Pattern.compile("^[A-Za-z0-9][A-Za-z0-9-]{0,62}$");

    public static boolean isEmpty(String str) {
        return StringUtils.isEmpty(str);
    }

    /** A device name on the EZDDNS server: one host-name label (letters, digits, '-'). */
    public static boolean isEzddnsName(String str) {
        return str != null && EZDDNS_NAME.matcher(str).matches();
    }

    /**
     * Reads the stream to its end as UTF-8 text; closing it is left to the caller.
     */
    public static String convertStreamToString(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        // Reads until end of stream, so a stream that never ends blocks here.
        while ((len = is.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        // The whole content is held in memory before it is decoded.
        return out.toString("UTF-8");
    }
}
