/*
 * Builds one zip archive from a list of paths given at construction. zip() opens the output, then
 * addEntry walks each path recursively, writing a directory entry followed by its children, or
 * copying a file's bytes in 8 KB chunks. Entry names start at each given path's own last name, so
 * the folders above it never appear in the archive. I/O errors are only printed, and whatever was
 * written before the error is left as the archive.
 */
package com.elladex.base.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Packs files and folders into one zip file, e.g. the logs attached to the log mail. Each path
 * becomes an entry under its own name; a folder keeps its inner structure.
 */
public class ZipUtils {
    private static final boolean debug = true;
    private static final int BUFFER_SIZE = 8192;

    private final String[] mFiles;
    private final String mZipFile;

    public ZipUtils(String[] files, String zipFile) {
        mFiles = files;
        mZipFile = zipFile;
    }

    /** Writes the zip file; an existing one is replaced. Missing paths are skipped. */
    public void zip() {
        ZipOutputStream out = null;
        try {
            File zipFile = new File(mZipFile);
            File parent = zipFile.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            // FileOutputStream truncates an existing file at this path, which is how an older
            // archive gets replaced.
            out = new ZipOutputStream(new FileOutputStream(zipFile));
            for (String path : mFiles) {
                // new File(String) would throw on a null path, so null elements are passed over.
                if (path == null) {
                    continue;
                }
                File file = new File(path);
                if (file.exists()) {
                    // Two given paths with the same last name give the same entry name, which
                    // ZipOutputStream rejects with a ZipException; the catch below then ends the
                    // archive at that point.
                    addEntry(out, file, file.getName());
                } else {
                    KLog.w(debug, "not found: " + path);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void addEntry(ZipOutputStream out, File file, String entryName) throws IOException {
        if (file.isDirectory()) {
            // The trailing slash marks a directory entry, so empty folders survive in the archive;
            // e.g. a folder logs holding a.txt gives the entries logs/ and logs/a.txt.
            out.putNextEntry(new ZipEntry(entryName + "/"));
            out.closeEntry();
            // listFiles returns null when the folder cannot be read, and that folder then stays in
            // the archive as an empty entry.
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    addEntry(out, child, entryName + "/" + child.getName());
                }
            }
            return;
        }
        out.putNextEntry(new ZipEntry(entryName));
        FileInputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[BUFFER_SIZE];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            // The input is closed even when reading fails; the exception then goes on to zip(),
            // which stops adding paths.
            in.close();
        }
        out.closeEntry();
    }
}
