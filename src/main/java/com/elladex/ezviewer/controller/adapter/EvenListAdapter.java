/*
 * Shows alarm events, keeps their selection for bulk actions and starts a picture query per row.
 * getView fills a view-holder row from the EvenListBean and the channel manager, posts live view
 * and playback requests on the event bus, hides the picture button, tags it with the event's ID
 * and then calls searchAlarmPic, whose SearchPicURLTask may reveal the button later. Selection
 * lives in the beans: setCheckBox toggles the boxes, isAllCheck decides and selectEvenBeans
 * applies the select-all value kept in mIscheck, and isRead and deleteEvenBeans act on whatever is
 * checked, writing through EvenListDao. BtAlarmPicListener opens the picture list of one event.
 */
package com.elladex.ezviewer.controller.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elladex.base.asynctask.SearchPicURLTask;
import com.elladex.base.eventbus.bean.ViewMessage;
import com.elladex.base.eventbus.conster.APIEventConster;
import com.elladex.base.eventbus.utils.EventBusUtil;
import com.elladex.base.http.HttpUrl;
import com.elladex.base.utils.AbInnerUtil;
import com.elladex.base.utils.dateTime.TimeFormatePresenter;
import com.elladex.ezviewer.application.CustomApplication;
import com.elladex.ezviewer.controller.activity.ActAlarmPicList;
import com.elladex.ezviewer.model.db.bean.AlarmPictureBean;
import com.elladex.ezviewer.model.db.bean.EvenListBean;
import com.elladex.ezviewer.model.db.bean.LoginInfoBean;
import com.elladex.ezviewer.model.db.dao.EvenListDao;
import com.elladex.ezviewer.utils.ErrorCodeUtils;
import com.fenrora.airplayer.bean.ChannelInfoBean;
import com.fenrora.airplayer.bean.DeviceInfoBean;
import com.lanvitia.app.state.ChannelManager;
import com.lanvitia.app.state.DeviceManager;
import com.psv.mobile.phone.R;

import java.util.List;

/**
 * Alarm event rows: device, time, alarm type and read state, with jumps to live view and playback.
 * While the event's device is logged in its alarm pictures are queried, and a picture button
 * appears once some are found. Edit mode shows the selection boxes.
 */
public class EvenListAdapter extends BaseAdapter {

    /**
     * First 21 characters of the URL of the last alarm picture query that answered;
     * HttpDigestAuth sets it.
     */
    public static String urlfor;

    private Context mContext;
    /**
     * Shared with the caller; deleteEvenBeans removes entries from this very list.
     */
    private List<EvenListBean> mEvenBeans;
    /**
     * Value the select-all action applies next; isAllCheck recomputes it.
     */
    private boolean mIscheck = true;

    /**
     * Leaves context and list null; getCount then gives 0, while the bulk methods iterate the list
     * and need the other constructor.
     */
    public EvenListAdapter() {
    }

    public EvenListAdapter(Context context, List<EvenListBean> evenBeans) {
        this.mContext = context;
        this.mEvenBeans = evenBeans;
    }

    /**
     * Tag of an event's picture button, so a finished query binds only the row still showing it.
     */
    public static String getAlarmPicTag(EvenListBean evenListBean) {
        // For example an event whose ID is 42 gives "alarmPic42".
        return "alarmPic" + evenListBean.getId();
    }

    public boolean ismIscheck() {
        return mIscheck;
    }

    public void setmIscheck(boolean mIscheck) {
        this.mIscheck = mIscheck;
    }

    @Override
    public int getCount() {
        return mEvenBeans == null ? 0 : mEvenBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return mEvenBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_event_list, null);
            holder = new ViewHolder();
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.iel_check);
            holder.unreadView = convertView.findViewById(R.id.iel_unread);
            holder.nameText = (TextView) convertView.findViewById(R.id.iel_name);
            holder.timeText = (TextView) convertView.findViewById(R.id.iel_time);
            holder.typeText = (TextView) convertView.findViewById(R.id.iel_type);
            holder.liveView = convertView.findViewById(R.id.iel_live);
            holder.playBackView = convertView.findViewById(R.id.iel_playback);
            holder.alarmPicButton = (ImageButton) convertView.findViewById(R.id.iel_alarm_pic);
            // The holder rides on the row's tag, so a recycled row skips the view lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final EvenListBean bean = mEvenBeans.get(position);
        String name = bean.getDeviceName();
        // The channel name is appended only when the manager knows the channel and it has a name;
        // device "Gate" with channel "Cam1" gives "Gate  Cam1" with two spaces, otherwise the
        // device name stands alone.
        ChannelInfoBean channelInfoBean = ChannelManager.getInstance().getChannelByDeviceAndIndex(bean.getDeviceId(), bean.getDwChannel());
        if (channelInfoBean != null && channelInfoBean.getVideoChlDetailInfoBean() != null
                && channelInfoBean.getVideoChlDetailInfoBean().getSzChlName() != null) {
            name = name + "  " + channelInfoBean.getVideoChlDetailInfoBean().getSzChlName();
        }
        holder.nameText.setText(name);
        // The alert time is held as a decimal string of milliseconds and is parsed on every bind.
        holder.timeText.setText(TimeFormatePresenter.getTimeFromTimeStampMs(Long.parseLong(bean.getAlertTime())));
        holder.typeText.setText(ErrorCodeUtils.getAlarmHintType(mContext, bean.getEnSubType(), true));
        holder.unreadView.setVisibility(bean.isRead() ? View.INVISIBLE : View.VISIBLE);

        // Cleared before setChecked so restoring the box does not write its value into the event
        // the recycled view showed before.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setVisibility(bean.isCheckShow() ? View.VISIBLE : View.GONE);
        holder.checkBox.setChecked(bean.isCheck());
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                bean.setCheck(isChecked);
            }
        });
        holder.liveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event itself travels on the bus; this row does not open the live view.
                EventBusUtil.getInstance().post(new ViewMessage(APIEventConster.FILEMANAGER_ADAPTER_LIVEVIEW, bean));
            }
        });
        holder.playBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBusUtil.getInstance().post(new ViewMessage(APIEventConster.FILEMANAGER_ADAPTER_VIDEOVIEW, bean));
            }
        });

        // Hidden first so a recycled row never shows its previous event's button; the tag set next
        // lets a finished query show it only for this event.
        holder.alarmPicButton.setVisibility(View.GONE);
        holder.alarmPicButton.setTag(getAlarmPicTag(bean));
        // A query starts on every bind, so scrolling and each notifyDataSetChanged start new
        // tasks.
        searchAlarmPic(bean, holder.alarmPicButton);
        return convertView;
    }

    /**
     * Queries the event's pictures from its device when the device is logged in; the task shows
     * the button when some are found.
     */
    private void searchAlarmPic(EvenListBean bean, ImageButton alarmPicButton) {
        DeviceInfoBean deviceInfoBean = DeviceManager.getInstance().findDeviceById(bean.getDeviceId());
        // No query for a device that is missing, whose login status is not 1, that is a demo
        // device or that has no login info; the button then stays hidden.
        if (deviceInfoBean == null || deviceInfoBean.getmLoginStatus() != 1 || deviceInfoBean.isDemoDevice()
                || deviceInfoBean.getLoginInfoBean() == null) {
            return;
        }
        LoginInfoBean loginInfoBean = deviceInfoBean.getLoginInfoBean();
        // AlarmTime is in whole seconds: an alert time of 12345678 ms is sent as 12345, the
        // integer division dropping the rest.
        String url = "http://" + loginInfoBean.getIp() + ":" + loginInfoBean.getPort() + HttpUrl.ALARM_PIC_SERVER
                + "?ChannelID=" + bean.getDwChannel() + "&AlarmTime=" + Long.parseLong(bean.getAlertTime()) / 1000;
        new SearchPicURLTask(mContext, bean, deviceInfoBean, alarmPicButton, url, loginInfoBean.getLogInfo(),
                deviceInfoBean.getLoginType() == 1).execute();
    }

    /**
     * Shows or hides the selection boxes; hiding them also clears every selection.
     */
    public void setCheckBox(boolean hide) {
        // Visibility and, when hiding, the check flag are kept in the beans, so rows bound later
        // follow them too.
        for (EvenListBean bean : mEvenBeans) {
            bean.setCheckShow(!hide);
            if (hide) {
                bean.setCheck(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Works out what the next select-all does: clear when all are checked, otherwise check all.
     */
    public boolean isAllCheck() {
        int number = deleteEvenBeanIsCheck();
        // With 3 events all checked, number is 3 and mIscheck becomes false, so the next
        // select-all clears; with 2 of 3 checked, or with an empty list where number is 0, it
        // becomes true.
        mIscheck = !(number == mEvenBeans.size() && number != 0);
        return mIscheck;
    }

    public void selectEvenBeans() {
        for (EvenListBean bean : mEvenBeans) {
            // Applies whatever isAllCheck last left in mIscheck; before any call it is true, so
            // everything gets checked.
            bean.setCheck(mIscheck);
        }
        notifyDataSetChanged();
    }

    /**
     * Number of checked events.
     */
    public int deleteEvenBeanIsCheck() {
        int number = 0;
        for (EvenListBean bean : mEvenBeans) {
            if (bean.isCheck()) {
                number++;
            }
        }
        return number;
    }

    /**
     * Marks the checked events as read, in memory and in the database.
     */
    public void isRead() {
        // Each checked event gets its own update by ID, with the flag stored as the string "true".
        EvenListDao dao = new EvenListDao(mContext);
        for (EvenListBean bean : mEvenBeans) {
            if (bean.isCheck()) {
                bean.setRead(true);
                dao.imUpdate("update EvenListBean set isRead=? where id=?", new String[]{"true", bean.getId() + ""});
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Removes the checked events from the list; in the database they are only flagged isDelete.
     */
    public void deleteEvenBeans() {
        // The adapter is not notified here, so the caller refreshes the list after the removal.
        EvenListDao dao = new EvenListDao(mContext);
        // Walks from the end so removing an item does not shift the indexes still to be visited.
        for (int i = mEvenBeans.size() - 1; i >= 0; i--) {
            EvenListBean bean = mEvenBeans.get(i);
            if (bean.isCheck()) {
                dao.imUpdate("update EvenListBean set isDelete=? where id=?", new String[]{"true", bean.getId() + ""});
                mEvenBeans.remove(i);
            }
        }
    }

    /**
     * Opens the picture list of one event.
     */
    public class BtAlarmPicListener implements View.OnClickListener {
        private int loginInfo;
        private List<AlarmPictureBean> alarmPictureBeans;
        private EvenListBean evenListBean;
        private DeviceInfoBean deviceInfoBean;
        private Context context;

        public BtAlarmPicListener(int loginInfo, List<AlarmPictureBean> alarmPictureBeans, EvenListBean evenListBean,
                                  DeviceInfoBean deviceInfoBean, Context context) {
            this.loginInfo = loginInfo;
            this.alarmPictureBeans = alarmPictureBeans;
            this.evenListBean = evenListBean;
            this.deviceInfoBean = deviceInfoBean;
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            // ActAlarmPicList reads the picture list from the application, not from the intent.
            CustomApplication.sAlarmPictureBeen = alarmPictureBeans;
            Bundle bundle = new Bundle();
            bundle.putInt("loginInfo", loginInfo);
            bundle.putSerializable("getDeviceInfoBean", deviceInfoBean);
            bundle.putSerializable("getEvenListBean", evenListBean);
            Intent intent = new Intent(context, AbInnerUtil.parse(ActAlarmPicList.class));
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    /**
     * Views of one event row, found once per inflated row.
     */
    class ViewHolder {
        CheckBox checkBox;
        View unreadView;
        TextView nameText;
        TextView timeText;
        TextView typeText;
        View liveView;
        View playBackView;
        ImageButton alarmPicButton;
    }
}
