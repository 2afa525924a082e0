/*
 * Lists the alarm outputs of one channel and lets each row switch its output on the channel's
 * device. getView passes the device's login ID to the static getAlarmOutView, which fills or
 * reuses a row, shows the stored status and attaches a listener that calls
 * PlayerWrapper.setAlarmOutTrigger. Only a zero result writes the new status into the bean; any
 * other result shows the device's error text and flips the box back. Rows keep no view holder, so
 * both views are looked up on every bind.
 */
package com.elladex.ezviewer.controller.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.elladex.base.utils.ToastUtil;
import com.elladex.ezviewer.utils.ErrorCodeUtils;
import com.fenrora.airplayer.bean.AlarmOutBean;
import com.fenrora.airplayer.bean.ChannelInfoBean;
import com.lanvitia.airimos.wrapper.PlayerWrapper;
import com.psv.mobile.phone.R;

import java.util.List;

/**
 * Alarm outputs of one channel (live view dialog); each row switches its output on or off.
 */
public class AlarmOutListAdapter extends BaseAdapter {

    private Context mContext;
    private ChannelInfoBean mChannelInfoBean;
    /**
     * Shared with the caller; a successful toggle writes the new status into these beans, so
     * rebinding a row keeps the switch where the user left it.
     */
    private List<AlarmOutBean> mAlarmOutBeans;

    public AlarmOutListAdapter(Context context, ChannelInfoBean channelInfoBean, List<AlarmOutBean> alarmOutBeans) {
        this.mContext = context;
        this.mChannelInfoBean = channelInfoBean;
        this.mAlarmOutBeans = alarmOutBeans;
    }

    @Override
    public int getCount() {
        // A null list counts as no rows, so the adapter can be built before the outputs are known.
        return mAlarmOutBeans == null ? 0 : mAlarmOutBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return mAlarmOutBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The channel must carry its device info here; its login ID goes to the row so the switch
        // addresses that device.
        return getAlarmOutView(mContext, convertView, mAlarmOutBeans.get(position),
                mChannelInfoBean.getDeviceInfoBean().getlUserID());
    }

    /**
     * Row of one alarm output: its name and a switch showing u8Status (1 = on). Turning the switch
     * sets the output on the device logged in as lUserID; on failure the switch goes back.
     */
    static View getAlarmOutView(final Context context, View convertView, final AlarmOutBean bean, final int lUserID) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_alarm_out, null);
        }
        TextView nameView = (TextView) convertView.findViewById(R.id.alarm_out_name);
        final CheckBox switchView = (CheckBox) convertView.findViewById(R.id.alarm_out_switch);
        // The label is the fixed title, a space, then the output's channel index; for example
        // index 2 gives the title followed by " 2".
        nameView.setText(context.getString(R.string.alarm_out_title) + " " + bean.getAlarmOutChannelIndex());
        // Cleared first so restoring a recycled row does not fire the previous row's listener.
        switchView.setOnCheckedChangeListener(null);
        switchView.setChecked(bean.getU8Status() == 1);
        switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A new wrapper per toggle; on failure the last error is read from this same
                // instance.
                PlayerWrapper playerWrapper = new PlayerWrapper();
                // Zero is taken as success, and only then does the bean follow the switch.
                if (playerWrapper.setAlarmOutTrigger(lUserID, bean.getStResourceCode(), isChecked) == 0) {
                    bean.setU8Status(isChecked ? 1 : 0);
                } else {
                    ToastUtil.shortShow(context, ErrorCodeUtils.getStringByErrorCode(context,
                            playerWrapper.GetLastErrorEx(), true));
                    // The listener is lifted while the box is reverted, since setChecked would
                    // otherwise re-enter this method and send the opposite command to the device;
                    // it is put back so later taps still work.
                    buttonView.setOnCheckedChangeListener(null);
                    buttonView.setChecked(!isChecked);
                    buttonView.setOnCheckedChangeListener(this);
                }
            }
        });
        return convertView;
    }
}
