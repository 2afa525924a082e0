/*
 * Backs an expandable list with AlarmOutDeviceBean groups, each holding its channel info and a
 * list of AlarmOutBean outputs. Group rows show the channel name. Child rows are built by
 * AlarmOutListAdapter.getAlarmOutView together with the device's login user id, so the grouped
 * list reuses that row code.
 */
package com.elladex.ezviewer.controller.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.fenrora.airplayer.bean.AlarmOutBean;
import com.fenrora.airplayer.bean.AlarmOutDeviceBean;
import com.fenrora.airplayer.bean.DeviceInfoBean;
import com.psv.mobile.phone.R;

import java.util.List;

/**
 * Alarm outputs of one device, grouped by the device itself and its channels; each child row
 * switches one output on or off.
 */
public class AlarmOutExpandableListAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private DeviceInfoBean mDeviceInfoBean;
    private List<AlarmOutDeviceBean> mGroups;

    public AlarmOutExpandableListAdapter(Context context, DeviceInfoBean deviceInfoBean, List<AlarmOutDeviceBean> groups) {
        this.mContext = context;
        this.mDeviceInfoBean = deviceInfoBean;
        this.mGroups = groups;
    }

    @Override
    public int getGroupCount() {
        // A null group list counts as zero groups. The other methods are called only for positions
        // below that count, so they never see the null.
        return mGroups == null ? 0 : mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group is required to carry a non-null output list.
        return mGroups.get(groupPosition).getAlarmOutBeans().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mGroups.get(groupPosition);
    }

    @Override
    public AlarmOutBean getChild(int groupPosition, int childPosition) {
        return mGroups.get(groupPosition).getAlarmOutBeans().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which is why hasStableIds returns false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled rows arrive through convertView, and the name is reset on every call so a
            // recycled row never shows an old label.
            convertView = View.inflate(mContext, R.layout.item_alarm_out_group, null);
        }
        TextView nameView = (TextView) convertView.findViewById(R.id.alarm_out_group_name);
        // The label comes from the channel's video detail name, and every object along this chain
        // must be non-null.
        nameView.setText(mGroups.get(groupPosition).getChannelInfoBean().getVideoChlDetailInfoBean().getSzChlName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Passes the device's login user id along with the output.
        return AlarmOutListAdapter.getAlarmOutView(mContext, convertView, getChild(groupPosition, childPosition),
                mDeviceInfoBean.getlUserID());
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows report themselves as not selectable as list items.
        return false;
    }
}
