/*
 * Keeps a daily, monthly and all-time record of this app's own network traffic, split into Wi-Fi
 * and mobile. Each initdata call reads the app's cumulative byte count and compares it with the
 * total in the newest database row. It inserts a row holding the difference under the current
 * connection type, then sums the stored differences into a DataRate. getInstance builds one shared
 * instance whose constructor runs initdata once. The context and ConnectivityManager it stores are
 * static, and later calls rely on them.
 */
package com.elladex.ezviewer.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.Build;

import com.elladex.base.utils.CalendarUtil;
import com.elladex.base.utils.KLog;
import com.elladex.ezviewer.model.db.bean.Data;
import com.elladex.ezviewer.model.db.bean.DataRate;
import com.elladex.ezviewer.model.db.dao.DataDao;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TrafficStatisticsUtil {
	private final static boolean debug = false;

	public static Context context;
	private static ConnectivityManager connManager;

	private static TrafficStatisticsUtil mTrafficStatisticsUtil;
	/**
	 * Zero-length array used only as the lock for getInstance.
	 */
	private static byte[] mByte = new byte[0];

	public TrafficStatisticsUtil() {

	}

	private TrafficStatisticsUtil(Context context) {

		this.context = context;
		connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		initdata();
	}

	/**
	 * Only the first call's context is kept; later calls ignore their argument and do not rerun
	 * initdata.
	 */
	public static TrafficStatisticsUtil getInstance(Context con) {
		synchronized (mByte) {
			if (mTrafficStatisticsUtil == null) {
				mTrafficStatisticsUtil = new TrafficStatisticsUtil(con);
			}
			return mTrafficStatisticsUtil;
		}
	}

	/**
	 * 数据初始化
	 */
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.FROYO)
	public DataRate initdata() {

		DataDao dao = new DataDao(context);
		PackageInfo pi = null;

		List<Long> wifi_day_list = new ArrayList<Long>();

		List<Long> wifi_mon_list = new ArrayList<Long>();

		List<Long> mob_day_list = new ArrayList<Long>();

		List<Long> mob_mon_list = new ArrayList<Long>();

		// 开始统计
		// 当前时间天格式int
		long dataDay = Long.parseLong(CalendarUtil.getTimeStr(new Date(), "yyyyMMdd"));

		// 当前时间月格式int
		long dataMon = Long.parseLong(CalendarUtil.getTimeStr(new Date(), "yyyyMM"));

		// wifi-----当日-----流量
		long wifi_day = 0L;
		// mob------当日------流量
		long mob_day = 0L;
		// wifi-----当月-----流量
		long wifi_mon = 0L;
		// mob-----当月-----流量
		long mob_mon = 0L;

		// 包名管理者
		PackageManager pm = context.getPackageManager();
		try {
			// 获取包信息
			pi = pm.getPackageInfo(context.getPackageName(), 0);

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// UID
		int uid = pi.applicationInfo.uid;

		// Only Wi-Fi and mobile connections add a row; with no active network or another type, the
		// sums below still run over the stored rows.
		NetworkInfo ni = connManager.getActiveNetworkInfo();

		// 如果网络已经连接
		if (ni != null) {

			// wifi下
			if (ni.getType() == ConnectivityManager.TYPE_WIFI) {

				List<Data> dataToalLast = new ArrayList<Data>();

				long totalLast = 0L;

				long totalNew = 0L;

				// Newest row by id, limit 1; its total is the baseline for this reading.
				dataToalLast = dao.imQueryList(null, null, null, null, null, "id desc", "1");

				if (dataToalLast.size() > 0) {

					// 上次wifi_total流量
					totalLast = dataToalLast.get(0).getTotal();
					KLog.d(debug, KLog.wrapKeyValue("dataToalLast", dataToalLast));
				}

				// Received plus sent bytes for this app's UID since the counters last started.
				totalNew = TrafficStats.getUidRxBytes(uid) + TrafficStats.getUidTxBytes(uid);

				KLog.i(debug, KLog.wrapKeyValue("totalNew", totalNew));

				// wifi 当前wifi_total流量
				if (totalLast == 0L) {

					// With no baseline the total is stored with a delta of 0, so traffic before
					// the first record is not counted. The Wi-Fi branch puts its delta in the
					// third Data argument.
					Data data = new Data(1, totalNew, totalNew - totalNew, 0, dataDay, dataMon);

					dao.imInsert(data);

				} else if (totalLast != 0L) {

					// A new total below the stored one means the counters started over, so the
					// whole new total counts. With 5000 stored, a new 3000 records 3000 and a new
					// 7000 records 2000.
					if ((totalNew - totalLast) < 0) {

						Data data = new Data(2, totalNew, totalNew, 0, dataDay, dataMon);

						dao.imInsert(data);
					} else {
						Data data = new Data(3, totalNew, totalNew - totalLast, 0, dataDay, dataMon);
						KLog.i(debug, KLog.wrapKeyValue("totalNew", totalNew));

						dao.imInsert(data);
					}

					KLog.i(debug, KLog.wrapKeyValue("wifi_data", (totalNew - totalLast) < 0 ? totalNew : totalNew - totalLast));
				}

			}

			// mob下
			else if (ni.getType() == ConnectivityManager.TYPE_MOBILE) {

				List<Data> dataToalLast = new ArrayList<Data>();
				long totalLast = 0L;

				long totalNew = 0L;

				dataToalLast = dao.imQueryList(null, null, null, null, null, "id desc", "1");

				if (dataToalLast.size() > 0) {

					// 上次mob_total流量
					totalLast = dataToalLast.get(0).getTotal();
					KLog.i(debug, KLog.wrapKeyValue("totalLast", totalLast));

				}

				totalNew = TrafficStats.getUidRxBytes(uid) + TrafficStats.getUidTxBytes(uid);

				KLog.i(debug, KLog.wrapKeyValue("totalNew", totalNew));

				// mob------当前mob_total流量

				if (totalLast == 0L) {

					// Same cases as the Wi-Fi branch, with the delta in the fourth Data argument
					// instead.
					Data data = new Data(4, totalNew, 0, totalNew - totalNew, dataDay, dataMon);

					dao.imInsert(data);
				} else if (totalLast != 0L) {

					if ((totalNew - totalLast) < 0) {

						Data data = new Data(5, totalNew, 0, totalNew, dataDay, dataMon);

						dao.imInsert(data);
					} else {
						Data data = new Data(6, totalNew, 0, totalNew - totalLast, dataDay, dataMon);

						dao.imInsert(data);
					}

					KLog.i(debug, KLog.wrapKeyValue("mob_data", (totalNew - totalLast) < 0 ? totalNew : totalNew - totalLast));

				}

			}

		}

		// Today's sums include the row just inserted; the month and all-time loops below add up
		// the same two fields over wider row sets.
		List<Data> dataListDay = dao.imQueryList(null, "day=?", new String[] { "" + dataDay }, null, null, null, null);
		for (int i = 0; i < dataListDay.size(); i++) {
			wifi_day = wifi_day + dataListDay.get(i).getWifi_data();

			mob_day = mob_day + dataListDay.get(i).getMob_data();
			KLog.i(debug, KLog.wrapKeyValue("wifi_day", wifi_day));
		}

		List<Data> dataListMonth = dao.imQueryList(null, "month=?", new String[] { "" + dataMon }, null, null, null, null);
		for (int i = 0; i < dataListMonth.size(); i++) {
			wifi_mon = wifi_mon + dataListMonth.get(i).getWifi_data();

			mob_mon = mob_mon + dataListMonth.get(i).getMob_data();

			KLog.i(debug, KLog.wrapKeyValue("wifi_mon", wifi_mon));
		}

		List<Data> dataListTotal = dao.imQueryList();
		long wifi_total = 0L;
		long mob_toal = 0L;

		for (int i = 0; i < dataListTotal.size(); i++) {

			wifi_total = wifi_total + dataListTotal.get(i).getWifi_data();

			mob_toal = mob_toal + dataListTotal.get(i).getMob_data();
			KLog.d(debug, KLog.wrapKeyValue("wifi_total", wifi_total));
		}

		DataRate dataRate = new DataRate();
		dataRate.setMobDay(mob_day);
		dataRate.setMobMon(mob_mon);
		dataRate.setMobToal(mob_toal);

		dataRate.setWifiDay(wifi_day);
		dataRate.setWifiMon(wifi_mon);
		dataRate.setWifiTotal(wifi_total);

		return dataRate;
	}

	/**
	 * 判断当前网络情况
	 * 
	 * @param context
	 * @return true--wifi false---mob
	 */
	public boolean netWorkInfo(Context context) {

		// True only for an active Wi-Fi connection; no network, mobile and any other type all give
		// false.
		ConnectivityManager con = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = con.getActiveNetworkInfo();
		if (networkInfo == null) {
			return false;

		}
		if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			return true;

		} else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
			return false;

		} else {
			return false;
		}

	}

	/**
	 * 删除数据库
	 */
	public void deleteData() {

		// Clearing every row also clears the baseline, so the next initdata starts again with a
		// zero-delta row.
		new DataDao(context).imDeleteAll();
	}

}
