/*
 * Shows mobile and Wi-Fi data usage for today, this month and in total, in readable byte units,
 * and lets the user clear the stored counters after a confirmation dialog. main() and onResume
 * both refill the six text views from a single DataRate snapshot. The views must already be bound
 * into the fields before that happens. The clear action deletes the data and then calls main() to
 * redraw the cleared values.
 */
package com.elladex.ezviewer.controller.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elladex.base.eventbus.bean.APIMessage;
import com.elladex.base.mvp.controller.FragActBase;
import com.elladex.base.utils.DialogUtil;
import com.elladex.base.utils.KLog;
import com.elladex.ezviewer.model.db.bean.DataRate;
import com.elladex.ezviewer.utils.ThemeUtil;
import com.elladex.ezviewer.utils.TrafficStatisticsUtil;
import com.psv.mobile.phone.R;

public class TrafficStatisticsAct extends FragActBase {

    Button butTraDelete;
    View mTrafficDelete, mAtBack, mMobileTitle, mTextView1, mRelative1, mTextView3;
    TextView mTobileDataTotal, mMobileTodayData, mMobileMonthData, mWifiMonthData, mWifiDataTotal, mWifiTodayData;

    private static final boolean debug = true;
    /**
     * Unit suffixes, indexed by how many times sizeFormat divided by 1024. TB is the last entry,
     * so anything larger stays in TB and shows a number above 1024.
     */
    String[] units = {"B", "KB", "MB", "GB", "TB"};

    @Override
    public void iniTheme() {
        // Applies a named theme resource to each view. These fields are filled only when the
        // layout's views are bound, so this is meaningful only after binding.
        ThemeUtil.loadResourceToView(TrafficStatisticsAct.this, "global_color", mRelative1, 0);
        ThemeUtil.loadResourceToView(TrafficStatisticsAct.this, "global_text_color", mMobileTitle, 0);
        ThemeUtil.loadResourceToView(TrafficStatisticsAct.this, "back", mAtBack, 0);
        ThemeUtil.loadResourceToView(TrafficStatisticsAct.this, "title_color", mTextView3, 0);
        ThemeUtil.loadResourceToView(TrafficStatisticsAct.this, "title_color", mTextView1, 0);
        ThemeUtil.loadResourceToView(TrafficStatisticsAct.this, "gray_btn_selector", mTrafficDelete, 0);
    }

    void main() {
        setTexttTrafficStatistics();
    }

    @Override
    public void onEventMainThread(APIMessage msg) {

    }

    /**
     * Divides by 1024 until the value is under 1024 or the last unit is reached, then prints two
     * decimals. For example, 1536 gives 1.50KB, 5 gives 5.00B and 0 gives 0.00B. String.format
     * uses the default locale, so the decimal separator can vary.
     */
    private String sizeFormat(long size) {
        float sizef;
        sizef = size;
        int index = 0;
        while (sizef >= 1024 && index < units.length - 1) {
            sizef /= 1024;
            index++;
        }
        String retStr = String.format("%.2f", sizef) + units[index];
        KLog.d(debug, KLog.wrapKeyValue("result", retStr));
        return retStr;
    }

    /**
     * Reads one DataRate from the shared TrafficStatisticsUtil instance and writes each of its six
     * counters into the matching text view. If the views are not yet bound, setText throws a
     * NullPointerException.
     */
    public void setTexttTrafficStatistics() {
        DataRate rate = TrafficStatisticsUtil.getInstance(this).initdata();
        mMobileTodayData.setText(sizeFormat(rate.getMobDay()));
        mMobileMonthData.setText(sizeFormat(rate.getMobMon()));
        mTobileDataTotal.setText(sizeFormat(rate.getMobToal()));
        KLog.i(debug, KLog.wrapKeyValue("rate.getWifiTotal()", rate.getWifiTotal()));
        mWifiTodayData.setText(sizeFormat(rate.getWifiDay()));
        mWifiMonthData.setText(sizeFormat(rate.getWifiMon()));
        mWifiDataTotal.setText(sizeFormat(rate.getWifiTotal()));
    }


    @Override
    public void refreshUI() {

    }

    void clickBack() {
        finish();

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Any exception while reading or showing the statistics is only printed, so resuming
        // continues.
        try {
            setTexttTrafficStatistics();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    void clicktraicDelete() {
        DialogUtil.showAskDialogTitleMes(TrafficStatisticsAct.this, getString(R.string.dialog_title_notify),
                getString(R.string.data_usage_clearall_confirm), getString(R.string.sure),
                getString(R.string.confirm_delete_no), new DialogUtil.OnClickDialogBtnListenner() {
                    @Override
                    public void onClickDialogBtn(int id) {
                        // Only button id 1 acts here. It deletes the stored counters, then calls
                        // main() so the texts show the cleared values; any other id does nothing
                        // in this listener.
                        switch (id) {
                            case 1:
                                TrafficStatisticsUtil statisticsUtil = new TrafficStatisticsUtil();
                                statisticsUtil.deleteData();
                                main();
                                break;
                        }
                    }
                }, true);

    }

    @Override
    public void setSubClassContext() {
        mContext = this;
    }

    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {

    }
}
