/*
 * Wraps one SharedPreferences file and its editor in a process-wide singleton, with typed write,
 * read and delete methods keyed by string. The first getInstance call fixes the file, using either
 * the app name string or the given xmlName. Later calls return that same instance, and their
 * context and xmlName have no effect. Each write or delete saves the change with commit, which
 * writes synchronously and returns once saved, then calls apply as well.
 */
package com.elladex.base.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.psv.mobile.phone.R;

public class SharedXmlUtil {
    public static SharedXmlUtil mSharedXmlUtil;
    private SharedPreferences mShared;
    private SharedPreferences.Editor mEditor;

    static byte[] lock = new byte[0];

    @SuppressLint("CommitPrefEdits")
    private SharedXmlUtil(Context context, String xmlName) {
        // MODE_MULTI_PROCESS asks the platform to reload the file when another process has changed
        // it. The one editor created here is reused for every later write.
        this.mShared = context.getSharedPreferences(xmlName, Context.MODE_MULTI_PROCESS);
        this.mEditor = this.mShared.edit();
    }

    @SuppressLint("CommitPrefEdits")
    private SharedXmlUtil(Context context) {
        this.mShared = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_MULTI_PROCESS);
        this.mEditor = this.mShared.edit();
    }

    public static SharedXmlUtil getInstance(Context context) {
        synchronized (lock) {
            if (mSharedXmlUtil == null) {
                mSharedXmlUtil = new SharedXmlUtil(context);
            }
        }
        return mSharedXmlUtil;
    }

    public static SharedXmlUtil getInstance(Context context, String xmlName) {
        synchronized (lock) {
            if (mSharedXmlUtil == null) {
                mSharedXmlUtil = new SharedXmlUtil(context, xmlName);
            }
        }
        return mSharedXmlUtil;
    }

    public void write(String name, String value) {
        this.mEditor.putString(name, value);
        this.mEditor.commit();
        this.mEditor.apply();
    }

    public void write(String name, boolean value) {
        this.mEditor.putBoolean(name, value);
        this.mEditor.commit();
        this.mEditor.apply();
    }

    public void write(String name, int value) {
        this.mEditor.putInt(name, value);
        this.mEditor.commit();
        this.mEditor.apply();
    }

    public void write(String name, float value) {
        this.mEditor.putFloat(name, value);
        this.mEditor.commit();
        this.mEditor.apply();
    }

    public void write(String name, long value) {
        this.mEditor.putLong(name, value);
        this.mEditor.commit();
        this.mEditor.apply();
    }

    /**
     * Reads go straight to the preferences, so they see writes once committed through the shared
     * editor. A key stored under a different type makes the typed getter throw ClassCastException.
     */
    public String read(String name, String defValue) {
        return this.mShared.getString(name, defValue);
    }

    public boolean read(String name, boolean defValue) {
        return this.mShared.getBoolean(name, defValue);
    }

    public int read(String name, int defValue) {
        return this.mShared.getInt(name, defValue);
    }

    public float read(String name, float defValue) {
        return this.mShared.getFloat(name, defValue);
    }

    public long read(String name, long defValue) {
        return this.mShared.getLong(name, defValue);
    }

    public void delete(String key) {
        this.mEditor.remove(key);
        this.mEditor.commit();
        this.mEditor.apply();
    }
}
