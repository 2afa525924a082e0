/*
 * Stores one string per private preferences file and uses the file name as the key too, so each
 * file holds a single value.
 */
package com.elladex.ezviewer.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferencesUtils {

	Context context;
	public static final String WIFI_SETTING_INFO ="WiFiSettingInfo";

	public SharePreferencesUtils(Context context){
		this.context=context;
	}
	
	public void setSettingsToSP(String sharePreferencesFileName,String info){
		SharedPreferences sp=context.getSharedPreferences(sharePreferencesFileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=sp.edit();
		editor.putString(sharePreferencesFileName, info);
		// commit writes synchronously, and its success flag is ignored.
		editor.commit();
	}
	
	public String getSettingsFromSp(String sharePreferencesFileName){
		SharedPreferences sp=context.getSharedPreferences(sharePreferencesFileName, Context.MODE_PRIVATE);
		// Returns an empty string when nothing has been stored in that file.
		return sp.getString(sharePreferencesFileName, "");
	}
}
