/*
 * Defines the app's SQLite database, ezviewer.db at schema version 13, hands the base helper the
 * bean classes that make up its tables, and adds columns on upgrade. The upgrade blocks are
 * cumulative and run oldest first: opening a version-7 database runs all five blocks, one at
 * version 10 runs the last two, and one at version 12 runs none of the ALTER statements.
 */
package com.elladex.ezviewer.model.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.elladex.base.db.orm.AbDBHelper;
import com.elladex.base.utils.KLog;
import com.elladex.ezviewer.model.db.bean.AlarmPushStateBean;
import com.elladex.ezviewer.model.db.bean.ChannelBean;
import com.elladex.ezviewer.model.db.bean.ChannelMemoryBean;
import com.elladex.ezviewer.model.db.bean.Data;
import com.elladex.ezviewer.model.db.bean.EvenListBean;
import com.elladex.ezviewer.model.db.bean.FavoritesChannelBean;
import com.elladex.ezviewer.model.db.bean.FileManagerBean;
import com.elladex.ezviewer.model.db.bean.ScreenShotBean;
import com.elladex.ezviewer.model.db.bean.UserInfo;
import com.elladex.ezviewer.model.db.bean.YunTaiSpeedBean;
import com.fenrora.airplayer.bean.DeviceInfoBean;

public class DBInsideHelper extends AbDBHelper {

	private static final String DBNAME = "ezviewer.db";
	/**
	 * Passed to the base helper as the schema version that onUpgrade compares oldVersion against;
	 * a new migration block needs this raised past the version it checks, or existing databases
	 * never reach it.
	 */
	private static final int DBVERSION = 13;

	/**
	 * Bean classes handed to the base helper for the database's tables; ChannelMemoryDao reads and
	 * writes ChannelMemoryBean through this helper.
	 */
	private static final Class<?>[] clazz = {
		UserInfo.class,
		DeviceInfoBean.class,
		Data.class,
		EvenListBean.class,
		ChannelBean.class,
		FileManagerBean.class,
		FavoritesChannelBean.class,
		ScreenShotBean.class,
		YunTaiSpeedBean.class,
		AlarmPushStateBean.class,
		ChannelMemoryBean.class,
	};

	public DBInsideHelper(Context context) {
		super(context, DBNAME, null, DBVERSION, clazz);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		super.onUpgrade(db, oldVersion, newVersion);
		KLog.iKV2(true, "oldVersion", oldVersion, "newVersion", newVersion);
		// Each block tests with <= and has no else, so a database several versions behind falls
		// through every later block too; because ADD COLUMN on a column that already exists fails,
		// each block must only run for databases that lack its columns.
		if (oldVersion <= 7) {
			KLog.i(true, "upgrade from version 7");
			db.execSQL("ALTER TABLE Device ADD COLUMN n2 NCHAR(64)");
			// Copies n into the new n2 column so rows that existed before the upgrade do not leave
			// it empty.
			db.execSQL("UPDATE Device set n2=n");
		}
		// for FileManger
		if (oldVersion <= 8) {
			KLog.i(true, "upgrade from version 8");
			db.execSQL("ALTER TABLE FileManagerBean ADD COLUMN sn NCHAR(64)");
			db.execSQL("ALTER TABLE FileManagerBean ADD COLUMN uid NCHAR(64)");
			db.execSQL("ALTER TABLE FileManagerBean ADD COLUMN qrid NCHAR(64)");
		}

		// for alarm even list
		if (oldVersion <= 9) {
			KLog.i(true, "upgrade from version 9");
			db.execSQL("ALTER TABLE EvenListBean ADD COLUMN byDVRType INTEGER");
			db.execSQL("ALTER TABLE EvenListBean ADD COLUMN szAlarmSrc NCHAR(64)");
			db.execSQL("ALTER TABLE ChannelBean ADD COLUMN byDVRType INTEGER");
		}
		if (oldVersion <= 10) {
			KLog.i(true, "upgrade from version 10");
			// The default gives rows already in EvenListBean a picResponse value instead of
			// leaving it unset.
			db.execSQL("ALTER TABLE EvenListBean ADD COLUMN picResponse NCHAR default \"\"");
		}
		if (oldVersion <= 11) {
			KLog.i(true, "upgrade from version 11");
			db.execSQL("ALTER TABLE Device ADD COLUMN mediaProtocol INTEGER");
		}
	}

}
