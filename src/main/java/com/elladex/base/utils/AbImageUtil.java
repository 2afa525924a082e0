/*
 * Encodes a Bitmap into a byte array in memory, for storing or sending, and can recycle the source
 * afterwards.
 */
package com.elladex.base.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Picture conversion helpers.
 */
public class AbImageUtil {

    /** Compresses a bitmap to bytes in the given format, recycling it afterwards when asked. */
    public static byte[] bitmap2Bytes(Bitmap bitmap, Bitmap.CompressFormat format, boolean needRecycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 100 is the best for JPEG and WEBP; PNG is lossless and ignores it.
        bitmap.compress(format, 100, out);
        if (needRecycle) {
            // Recycled only after compress has written every byte, so the output is complete.
            bitmap.recycle();
        }
        return out.toByteArray();
    }
}
