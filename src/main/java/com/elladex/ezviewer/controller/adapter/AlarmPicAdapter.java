/*
 * Binds the pictures of one alarm event into a grid and routes taps either to selection or to the
 * picture viewer. Each bind tags the image view with the picture's local URL, clears it and starts
 * a DownLoadAlarmPicTask with the login handle and local path, so a recycled cell shows nothing
 * until its own picture arrives. Edit mode is read from the shared cbEdit box at bind time, so the
 * grid follows a change of that box only after it is redrawn. The checked state lives in the
 * wrapper beans rather than in the views, so it survives recycling.
 */
package com.elladex.ezviewer.controller.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.elladex.base.asynctask.DownLoadAlarmPicTask;
import com.elladex.base.utils.AbInnerUtil;
import com.elladex.ezviewer.application.CustomApplication;
import com.elladex.ezviewer.controller.activity.ActAlarmPic;
import com.elladex.ezviewer.model.db.bean.AlarmPictureBean;
import com.elladex.ezviewer.model.db.bean.AlarmPictureWrapperBean;
import com.elladex.ezviewer.model.db.bean.EvenListBean;
import com.fenrora.airplayer.bean.DeviceInfoBean;
import com.psv.mobile.phone.R;

import java.util.List;

/**
 * Grid of one alarm event's pictures. Each cell downloads its picture to the local path once
 * (digest auth with loginInfo); in edit mode (cbEdit checked) a tap checks the cell, otherwise it
 * opens the full-screen viewer.
 */
public class AlarmPicAdapter extends BaseAdapter {

    private Context mContext;
    private List<AlarmPictureWrapperBean> mAlarmPictureWrapperBeans;
    private int mLoginInfo;
    private EvenListBean mEvenListBean;
    /**
     * Only read, on each bind; this adapter never changes it.
     */
    private CheckBox mCbEdit;

    public AlarmPicAdapter(Context context, List<AlarmPictureWrapperBean> alarmPictureWrapperBeans, int loginInfo,
                           EvenListBean evenListBean, DeviceInfoBean deviceInfoBean, CheckBox cbEdit) {
        this.mContext = context;
        this.mAlarmPictureWrapperBeans = alarmPictureWrapperBeans;
        this.mLoginInfo = loginInfo;
        this.mEvenListBean = evenListBean;
        this.mCbEdit = cbEdit;
    }

    @Override
    public int getCount() {
        return mAlarmPictureWrapperBeans == null ? 0 : mAlarmPictureWrapperBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return mAlarmPictureWrapperBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_alarm_pic, parent, false);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.item_alarm_pic_image);
        final CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.item_alarm_pic_check);
        final AlarmPictureWrapperBean wrapperBean = mAlarmPictureWrapperBeans.get(position);
        AlarmPictureBean pictureBean = wrapperBean.getmAlarmPictureBean();
        String url = ActAlarmPic.getLocalPicURL(pictureBean.getURL(), pictureBean.getID());
        // The task shows the picture only while the view still carries this url.
        imageView.setTag(url);
        // Cleared so a recycled cell does not keep showing its previous picture while this one
        // loads.
        imageView.setImageDrawable(null);
        // A new task starts on every bind, including each redraw after notifyDataSetChanged.
        new DownLoadAlarmPicTask(url, imageView, mLoginInfo, wrapperBean.getLocalPicPath()).execute();

        // Captured at bind time, so the click handler keeps the mode this cell was drawn in even
        // if cbEdit changes before the next redraw.
        final boolean isEditMode = mCbEdit.isChecked();
        checkBox.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
        checkBox.setChecked(wrapperBean.isChecked());
        // Not clickable, so a tap on the box falls through to the cell's click listener, which
        // flips the bean and the box together.
        checkBox.setClickable(false);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEditMode) {
                    wrapperBean.setChecked(!wrapperBean.isChecked());
                    checkBox.setChecked(wrapperBean.isChecked());
                } else {
                    // The whole list goes through a static field on the application; the intent
                    // carries only the start index and the event.
                    CustomApplication.sAlarmPictureWrapperBeen = mAlarmPictureWrapperBeans;
                    Intent intent = new Intent(mContext, AbInnerUtil.parse(ActAlarmPic.class));
                    intent.putExtra("picIndex", position);
                    intent.putExtra("getEvenListBean", mEvenListBean);
                    mContext.startActivity(intent);
                }
            }
        });
        return convertView;
    }
}
