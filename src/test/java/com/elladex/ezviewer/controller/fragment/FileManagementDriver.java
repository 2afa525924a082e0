/*
 * Writes test captures and recordings into the app's folders. Pictures are a small generated JPEG
 * and recordings a fixed MP4 header, both written raw through write.
 */
package com.elladex.ezviewer.controller.fragment;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Test support: captures and recordings put where the app keeps them, for the Files screen to show. */
public final class FileManagementDriver {

    /** The start of an MP4 recording, as the device SDK writes one. */
    public static final byte[] MP4 = {0, 0, 0, 0x14, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm'};

    private FileManagementDriver() {
    }

    /** A small JPEG picture. */
    public static byte[] jpeg() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A fresh 8 by 8 bitmap is compressed at quality 90 on each call, so every picture is a
        // real decodable JPEG.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** Writes the data to a file of the folder and returns the file. */
    public static File write(String dir, String name, byte[] data) throws IOException {
        // The folder must already exist; an existing file of that name is overwritten.
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(data);
        out.close();
        return file;
    }
}
