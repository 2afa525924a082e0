/*
 * Writes an int and a string through SharedXmlUtil and checks the int directly in the
 * SharedPreferences file named by app_name. It then reads the string back, deletes it, and checks
 * that only the deleted key is gone. getInstance is called again at every step, so the values are
 * checked across separate calls.
 */
package com.elladex.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

import com.psv.mobile.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's settings store: values written land in the file named after the app and deleted ones fall back to the default. */
@RunWith(RobolectricTestRunner.class)
public class SharedXmlUtilTest {

    @Test
    public void settingsPersistAndDelete() {
        Context context = RuntimeEnvironment.getApplication();
        SharedXmlUtil.getInstance(context).write("revolution", 5);
        SharedXmlUtil.getInstance(context).write("name", "alice");
        // Opens the same file directly, in private mode 0, to check the stored value without going
        // through SharedXmlUtil.
        SharedPreferences file = context.getSharedPreferences(context.getString(R.string.app_name), 0);
        // The default 1 differs from the written 5, so a missing key would fail this check.
        assertEquals(5, file.getInt("revolution", 1));
        assertEquals("alice", SharedXmlUtil.getInstance(context).read("name", ""));
        SharedXmlUtil.getInstance(context).delete("name");
        // Once the key is deleted, read falls back to the default given.
        assertEquals("", SharedXmlUtil.getInstance(context).read("name", ""));
        // Deleting one key must leave the other keys in the file.
        assertTrue(file.contains("revolution"));
    }
}
