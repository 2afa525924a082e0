/*
 * Loads a picture from a file as a Bitmap at its full stored size, with no scaling down.
 */
package com.elladex.base.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * File helpers for pictures on the storage card.
 */
public class AbFileUtil {

    /** Decodes a picture file; null when it is missing or not a picture. */
    public static Bitmap getBitmapFromSD(File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        // Returns null when the file cannot be decoded.
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }
}
