/*
 * Draws each row of the device tree on top of TreeListViewAdapter, which supplies the nodes and
 * calls getConvertView for each row. Rows can be organizations, devices, their channels and
 * favorites. For every node it picks the arrow, status icon, type label, text colors, checkbox and
 * row background from the node's flags and its DeviceBean. Later blocks in getConvertView
 * overwrite what earlier ones set, so the order of the blocks decides the final look. The checkbox
 * is drawn from the node's checked, partly checked and already-chosen flags without firing its
 * listener, and in favorite-picking mode binding a row marks channels already in favorites as
 * chosen.
 */
package com.elladex.ezviewer.controller.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.elladex.base.utils.KLog;
import com.elladex.ezviewer.tree.Node;
import com.elladex.ezviewer.tree.TreeListViewAdapter;
import com.elladex.ezviewer.utils.ListUtils;
import com.fenrora.airplayer.bean.ChannelInfoBean;
import com.fenrora.airplayer.bean.DeviceBean;
import com.fenrora.airplayer.bean.DeviceInfoBean;
import com.psv.mobile.phone.R;

import java.lang.reflect.Field;
import java.util.List;

public class MyTreeListViewAdapter<T> extends TreeListViewAdapter<T> {

    /**
     * Kept here as well as passed to the base class, because getConvertView decides checkbox
     * visibility from it.
     */
    private boolean isHideCheckBox = true;
    /**
     * When true, channels already marked as favorites are shown checked and locked; only the
     * second constructor can set it, and the first leaves it false.
     */
    private boolean showIsFavor = false;

    public MyTreeListViewAdapter(Object localActivity, Context context, List<T> datas, int defaultExpandLevel, boolean isHideCheckBox, String purpose) {
        super(localActivity, context, datas, defaultExpandLevel, isHideCheckBox, purpose);
        this.isHideCheckBox = isHideCheckBox;
    }

    public MyTreeListViewAdapter(Object localActivity, Context context, List<T> datas, int defaultExpandLevel, boolean isHideCheckBox, boolean showIsFavor, String purpose) {
        super(localActivity, context, datas, defaultExpandLevel, isHideCheckBox, purpose);
        this.isHideCheckBox = isHideCheckBox;
        this.showIsFavor = showIsFavor;
    }

    @Override
    public View getConvertView(Node node, int position, View convertView, ViewGroup parent) {
        KLog.i(true);
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_camera_group, parent, false);
            holder = new ViewHolder();
            holder.arrowView = (ImageView) convertView.findViewById(R.id.ivArrow);
            holder.nvrIconView = (ImageView) convertView.findViewById(R.id.ivArrowNVR);
            holder.nameText = (TextView) convertView.findViewById(R.id.tvGroupName);
            holder.typeText = (TextView) convertView.findViewById(R.id.tvType);
            holder.checkText = (TextView) convertView.findViewById(R.id.tvCheck);
            holder.groupCheckBox = (CheckBox) convertView.findViewById(R.id.cbGroup);
            holder.parentLayout = convertView.findViewById(R.id.rlItemParent);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // An icon of -1 means no expand arrow; with a non-zero parent id and not an organization,
        // the row starts with the online camera icon, which later blocks may replace.
        if (node.getIcon() == -1 && node.getpId() != 0 && !node.isOrg()) {//属于某个设备的通道
            holder.arrowView.setVisibility(View.INVISIBLE);//末端通道不显示箭头
            holder.nvrIconView.setVisibility(View.VISIBLE);
            holder.nvrIconView.setImageResource(R.drawable.ipc_online);
        } else if (node.isFavor()) {
            holder.arrowView.setVisibility(View.VISIBLE);
            if (node.getIcon() == -1) {
                holder.arrowView.setVisibility(View.INVISIBLE);
            } else {
                holder.arrowView.setImageResource(node.getIcon());
            }
            holder.nvrIconView.setImageResource(R.drawable.favor);
        } else {
            holder.arrowView.setVisibility(View.VISIBLE);
            if (node.getIcon() == -1) {
                holder.arrowView.setVisibility(View.INVISIBLE);
            } else {
                holder.arrowView.setImageResource(node.getIcon());
            }
            holder.nvrIconView.setVisibility(View.VISIBLE);
            holder.nvrIconView.setImageResource(R.drawable.nvr_online);
        }
        // The name color is reset to black first because the view may be recycled from a gray
        // offline row.
        holder.nameText.setTextColor(mContext.getResources().getColor(R.color.black));
        if (!node.isOrg()) {//not organization
            if (!node.isFavor()) {
                DeviceBean deviceBean = node.getDeviceBean();
                if (deviceBean.isDevice()) {//是设备
                    // Parent id 0 marks a top-level device, whose icon encodes login state, login
                    // type and the sf flag. For example, login status 1, type 1 and sf "true"
                    // gives share_nvr_online, while status 0 and type 0 gives local_nvr_offline. A
                    // login type other than 0 or 1 keeps the default icon chosen above.
                    if (node.getpId() == 0) {
                        if (deviceBean.getDeviceInfoBean().getmLoginStatus() == 1) {
                            if (deviceBean.getDeviceInfoBean().getLoginType() == 1) {
                                if (deviceBean.getDeviceInfoBean().sf.equals("true")) {
                                    holder.nvrIconView.setImageResource(R.drawable.share_nvr_online);
                                } else {
                                    holder.nvrIconView.setImageResource(R.drawable.cloud_nvr_online);
                                }
                            } else if (deviceBean.getDeviceInfoBean().getLoginType() == 0) {
                                holder.nvrIconView.setImageResource(R.drawable.local_nvr_online);
                            }
                        } else {
                            if (deviceBean.getDeviceInfoBean().getLoginType() == 1) {
                                if (deviceBean.getDeviceInfoBean().sf.equals("true")) {
                                    holder.nvrIconView.setImageResource(R.drawable.share_nvr_offline);
                                } else {
                                    holder.nvrIconView.setImageResource(R.drawable.cloud_nvr_offline);
                                }
                            } else if (deviceBean.getDeviceInfoBean().getLoginType() == 0) {
                                // A demo device with local login type is then drawn online even
                                // though it is not logged in.
                                holder.nvrIconView.setImageResource(R.drawable.local_nvr_offline);
                                if (deviceBean.getDeviceInfoBean().isDemoDevice()) {//demo设备特殊处理
                                    holder.nvrIconView.setImageResource(R.drawable.local_nvr_online);
                                }
                            }
                        }
                    } else {
                        // Devices nested under another node only show online or offline, from a
                        // login status of 1 or anything else.
                        if (deviceBean.getDeviceInfoBean().getmLoginStatus() == 1) {
                            holder.nvrIconView.setImageResource(R.drawable.device_nvr_online);
                        } else {
                            holder.nvrIconView.setImageResource(R.drawable.device_nvr_offline);
                        }
                    }
                } else {//通道
                    // A non-demo channel is drawn offline with a gray name only when its channel
                    // info exists and enStatus is 0; missing channel info counts as online.
                    ChannelInfoBean channelInfoBean = node.getDeviceBean().getChannelInfoBean();
                    if (!node.getDeviceBean().getDeviceInfoBean().isDemoDevice()) {
                        if (channelInfoBean != null && channelInfoBean.getVideoChlDetailInfoBean().getEnStatus() == 0) {
                            holder.nvrIconView.setImageResource(R.drawable.ipc_offline);
                            holder.nameText.setTextColor(mContext.getResources().getColor(R.color.deviceOfflineGray));
                        } else {
                            holder.nvrIconView.setImageResource(R.drawable.ipc_online);
                            holder.nameText.setTextColor(mContext.getResources().getColor(R.color.black));
                        }
                    } else {
                        // Demo channels are always drawn online.
                        holder.nvrIconView.setImageResource(R.drawable.ipc_online);
                        holder.nameText.setTextColor(mContext.getResources().getColor(R.color.black));
                    }
                }
            } else {//is favor
                // A favorite device shows the arrow only when it has child nodes to expand.
                if (node.getDeviceBean().isDevice()) {
                    if (ListUtils.isListEmpty(node.getChildrenNodes())) {
                        holder.arrowView.setVisibility(View.INVISIBLE);
                    } else {
                        holder.arrowView.setVisibility(View.VISIBLE);
                    }
                    holder.nvrIconView.setVisibility(View.VISIBLE);
                    holder.nvrIconView.setImageResource(R.drawable.favor);
                } else {//通道
                    // A favorite channel gets no arrow; its icon is set GONE here, but the
                    // visibility step after the type label decides again.
                    holder.arrowView.setVisibility(View.INVISIBLE);
                    holder.nvrIconView.setVisibility(View.GONE);
                }
            }
        }
        //显示设备的型号
        if (node.getDeviceBean().isDevice()) {
            holder.typeText.setVisibility(View.VISIBLE);
            DeviceInfoBean dib = node.getDeviceBean().getDeviceInfoBean();
            if (dib != null) {
                // The order of checks matters: types 2, 1 and 4 win over the favorite label, but a
                // favorite of type 0 or any other value shows the favorites label, so a favorite
                // IPC of type 0 reads favorites, not IPC.
                if (dib.getByDVRType() == 2) {
                    holder.typeText.setText(mContext.getText(R.string.type) + ":VMS");
                } else if (dib.getByDVRType() == 1) {
                    holder.typeText.setText(mContext.getText(R.string.type) + ":NVR");
                } else if (dib.getByDVRType() == 4) {
                    holder.typeText.setText(mContext.getText(R.string.type) + ":" + mContext.getString(R.string.device_type_encoder));
                } else if (node.isFavor()) {
                    holder.typeText.setText(mContext.getText(R.string.type) + ":" + mContext.getString(R.string.menu_favorites));
                } else if (dib.getByDVRType() == 0) {
                    holder.typeText.setText(mContext.getText(R.string.type) + ":IPC");
                } else {
                    holder.typeText.setText(mContext.getText(R.string.type) + ":" + mContext.getText(R.string.unknown));
                }
            } else {
                holder.typeText.setText(mContext.getText(R.string.type) + ":" + mContext.getText(R.string.unknown));
            }
        } else {
            holder.typeText.setVisibility(View.GONE);
        }
        // Icon visibility is settled here last: shown for every non-organization node and hidden
        // for organizations.
        if (!node.isOrg()) {
            holder.nvrIconView.setVisibility(View.VISIBLE);
        } else {
            holder.nvrIconView.setVisibility(View.GONE);
        }
        // A favorite channel whose parent device info is known labels the row with that device's
        // N2 value instead of a type, and makes the label visible again.
        if (node.getDeviceBean().isFavor() && !node.getDeviceBean().isDevice() && node.getDeviceBean().getChannelInfoBean() != null && node.getDeviceBean().getChannelInfoBean().getDeviceInfoBean() != null) {
            holder.typeText.setText(mContext.getString(R.string.event_list_device) + ":" + node.getDeviceBean().getChannelInfoBean().getDeviceInfoBean().getN2());
            holder.nameText.setText(node.getName());
            holder.typeText.setVisibility(View.VISIBLE);
        } else if (node.getDeviceBean().getChannelInfoBean() != null) {
            // Binding has a side effect in this mode: a channel already in favorites is marked
            // checked and already chosen, which setCheckBoxBg below draws as locked.
            if (showIsFavor) {
                if (node.getDeviceBean().getChannelInfoBean().isFavorate()) {
                    node.setChecked(true);
                    node.setAllreadyChoosed(true);
                }
                holder.nameText.setText(node.getName());
            } else {
                holder.nameText.setText(node.getName());
            }
        } else {
            holder.nameText.setText(node.getName());
        }
        // Non-favorite, non-organization rows that are not demo devices or lack device info: a
        // logged-in device keeps a black name and gray type, a device that is not logged in is
        // fully gray, and channels keep the colors set in the channel branch. Every other row gets
        // a black name and gray type.
        if (!node.isFavor() && !node.isOrg() && (node.getDeviceBean().getDeviceInfoBean() == null || !node.getDeviceBean().getDeviceInfoBean().isDemoDevice())) {
            if (node.getDeviceBean().isDevice() && node.getDeviceBean().getDeviceInfoBean() != null && node.getDeviceBean().getDeviceInfoBean().getmLoginStatus() == 1) {
                holder.nameText.setTextColor(mContext.getResources().getColor(R.color.black));
                holder.typeText.setTextColor(mContext.getResources().getColor(R.color.deviceTypeOfflineGray));
            } else if (node.getDeviceBean().isDevice()) {//是个未登录的设备
                holder.nameText.setTextColor(mContext.getResources().getColor(R.color.deviceOfflineGray));
                holder.typeText.setTextColor(mContext.getResources().getColor(R.color.deviceOfflineGray));
            }
        } else {
            holder.nameText.setTextColor(mContext.getResources().getColor(R.color.black));
            holder.typeText.setTextColor(mContext.getResources().getColor(R.color.deviceTypeOfflineGray));
        }
        // The checkbox is hidden when the adapter hides checkboxes, and for a favorite channel;
        // otherwise its state and drawable come from the node.
        if (isHideCheckBox || (node.isFavor() && !node.getDeviceBean().isDevice())) {
            holder.groupCheckBox.setVisibility(View.GONE);
        } else {
            holder.groupCheckBox.setVisibility(View.VISIBLE);
            setCheckBoxBg(holder.groupCheckBox, node);
        }
        // Checked rows get a gray background and others white, set on every bind because views are
        // recycled.
        setItemBackground(holder.parentLayout, node.isChecked());
        return convertView;
    }

    private final class ViewHolder {
        ImageView arrowView;
        ImageView nvrIconView;
        TextView nameText;
        TextView typeText;
        TextView checkText;
        CheckBox groupCheckBox;
        View parentLayout;
    }

    private void setItemBackground(View view, boolean isChecked) {
        if (isChecked) {
            view.setBackgroundResource(R.color.itemBackgroundGray);
        } else {
            view.setBackgroundResource(R.color.white);
        }
    }

    /**
     * The drawable encodes four states. Checked and already chosen shows the disabled drawable and
     * blocks input. Checked alone shows chosen. Unchecked with a checked child shows partly
     * chosen. Everything else shows unchosen.
     */
    private void setCheckBoxBg(CheckBox cb, Node n) {
        boolean isCheckdFlag = n.isChecked();
        boolean isChildCheckedFlag = n.isHasChildrenChecked();
        boolean isAlreadyChecked = n.isAllreadyChoosed();
        try {//直接设置mChecked，不触发选中监听
            // Reads the private field by name through reflection; if that fails, the stack trace
            // is printed and the box keeps its previous checked state, while the drawable below
            // still follows the node.
            Field f = CompoundButton.class.getDeclaredField("mChecked");
            f.setAccessible(true);
            f.setBoolean(cb, isCheckdFlag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Enabled is restored first because a recycled checkbox may have been disabled by a locked
        // row.
        cb.setEnabled(true);
        if (isCheckdFlag) {
            if (isAlreadyChecked) {
                cb.setBackgroundResource(R.drawable.choose_disable);
                cb.setEnabled(false);
            } else {
                cb.setBackgroundResource(R.drawable.choose_choosed);
            }
        } else {
            if (isChildCheckedFlag) {
                cb.setBackgroundResource(R.drawable.choose_part_choosed);
            } else {
                cb.setBackgroundResource(R.drawable.choose_unchoosed);
            }
        }
    }

}
