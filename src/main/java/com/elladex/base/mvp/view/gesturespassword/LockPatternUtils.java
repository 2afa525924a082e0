/*
 * Turns a pattern into its digit string, hashes that with SHA-1 and stores the lowercase hex under
 * one preference key through SharedXmlUtil. checkPattern hashes the drawn pattern the same way and
 * compares strings, so saving and checking must keep the same digit encoding.
 */
package com.elladex.base.mvp.view.gesturespassword;

import android.content.Context;

import com.elladex.base.utils.SharedXmlUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * Keeps the gesture pattern in the app's shared preferences as the SHA-1 of its cell indexes and
 * checks drawn patterns against it.
 */
public class LockPatternUtils {
    private static final String KEY_LOCK_PATTERN = "lockPattern";

    private Context mContext;

    public LockPatternUtils(Context context) {
        mContext = context;
    }

    /**
     * Cell indexes row * 3 + column as digits, e.g. the top row left to right gives "012".
     */
    public static String patternToString(List<LockPatternView.Cell> pattern) {
        StringBuilder sb = new StringBuilder();
        for (LockPatternView.Cell cell : pattern) {
            sb.append(cell.getRow() * 3 + cell.getColumn());
        }
        return sb.toString();
    }

    private static String patternToHash(List<LockPatternView.Cell> pattern) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-1").digest(patternToString(pattern).getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                // Two hex digits per byte, so the stored value is always 40 characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // A missing SHA-1 is raised as an error rather than reported as a failed check.
            throw new IllegalStateException(e);
        }
    }

    public void saveLockPattern(List<LockPatternView.Cell> pattern) {
        SharedXmlUtil.getInstance(mContext).write(KEY_LOCK_PATTERN, patternToHash(pattern));
    }

    /**
     * False when no pattern has been saved.
     */
    public boolean checkPattern(List<LockPatternView.Cell> pattern) {
        // A null result fails the check before any hash is compared.
        String saved = SharedXmlUtil.getInstance(mContext).read(KEY_LOCK_PATTERN, (String) null);
        return saved != null && saved.equals(patternToHash(pattern));
    }
}
