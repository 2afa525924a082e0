/*
 * Lists the channels of one favorites group, each row showing the channel name and the name of its
 * device as held in the ChannelBean. A recycled row is reused as is and both texts are overwritten
 * on every bind, so no stale text remains.
 */
package com.elladex.ezviewer.controller.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elladex.ezviewer.model.db.bean.ChannelBean;
import com.psv.mobile.phone.R;

import java.util.List;

/**
 * Channels of one favorites group: channel name and the device it belongs to.
 */
public class FavotitesGroupAdapter extends BaseAdapter {

    private List<ChannelBean> mChannelBeans;
    private Context mContext;

    public FavotitesGroupAdapter(List<ChannelBean> channelBeans, Context context) {
        this.mChannelBeans = channelBeans;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // A null list shows as empty.
        return mChannelBeans == null ? 0 : mChannelBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return mChannelBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_favorites_group, null);
        }
        // No view holder: both text views are looked up on each bind.
        ChannelBean channelBean = mChannelBeans.get(position);
        ((TextView) convertView.findViewById(R.id.ifg_channel_name)).setText(channelBean.getChannelName());
        ((TextView) convertView.findViewById(R.id.ifg_device_name)).setText(channelBean.getDeviceName());
        return convertView;
    }
}
