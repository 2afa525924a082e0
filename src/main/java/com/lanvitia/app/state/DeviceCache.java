/*
 * Holds per-account caches of device node trees and device lists in static HashMaps, so every
 * instance shares the same data. put only stores a value when the account has no entry yet, so the
 * refresh methods remove the entry before putting the new one. refreshDevices then posts
 * NODE_INFO_UPDATE so views can reload. The static helpers mark devices offline and reset channel
 * play handles. getChannels flattens the channels of every cached device for an account.
 */
package com.lanvitia.app.state;

import com.elladex.base.eventbus.bean.ViewMessage;
import com.elladex.base.eventbus.conster.APIEventConster;
import com.elladex.base.eventbus.conster.ViewEventConster;
import com.elladex.base.eventbus.utils.EventBusUtil;
import com.elladex.ezviewer.tree.Node;
import com.elladex.ezviewer.utils.ListUtils;
import com.fenrora.airplayer.bean.ChannelInfoBean;
import com.fenrora.airplayer.bean.DeviceInfoBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the constant interfaces so NODE_INFO_UPDATE can be used without a prefix. Static maps
 * are not part of Java serialized state, so serializing an instance does not carry the caches.
 */
public class DeviceCache implements APIEventConster, ViewEventConster, Serializable{
    private static DeviceCache instance;
    /**
     * Guards only the creation of the instance; the maps are read and written without it.
     */
    private static final byte[] lock = new byte[0];

    // 缓存设备节点树
    private static HashMap<String, List<Node>> nodeCache = new HashMap<>();
    // 缓存设备列表
    private static HashMap<String, List<DeviceInfoBean>> deviceCache = new HashMap<>();

    private DeviceCache() {
    }

    public static DeviceCache getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new DeviceCache();
            }
            return instance;
        }
    }

    /**
     * 刷新缓存的设备节点树
     */
    public void refreshNodes(String account, List<Node> nodes) {
        // 刷新缓存
        // 第一步，删除缓存
        removeNodes(account);
        // 第二步，放入缓存
        putNodes(account, nodes);
    }

    public void putNodes(String account, List<Node> nodes) {
        // Acts as put-if-absent: a second call for the same account is ignored. The caller's list
        // itself is stored, not a copy.
        if(nodeCache.get(account) == null) {
            nodeCache.put(account, nodes);
        }
    }

    public void removeNodes(String account) {
        nodeCache.remove(account);
    }

    public List<Node> getNodes(String account) {
        return nodeCache.get(account);
    }

    /**
     * 刷新缓存的设备列表
     */
    public void refreshDevices(String account, List<DeviceInfoBean> devices) {
        // 刷新缓存
        // 第一步，删除缓存
        removeDevices(account);
        // 第二步，放入缓存
        putDevices(account, devices);
        // 第三步，发送刷新通知
        EventBusUtil.getInstance().post(new ViewMessage(NODE_INFO_UPDATE, null));
    }

    public void putDevices(String account, List<DeviceInfoBean> devices) {
        // Same put-if-absent rule as putNodes, which is why refreshDevices removes the entry
        // first.
        if(deviceCache.get(account) == null) {
            deviceCache.put(account, devices);
        }
    }

    public void removeDevices(String account) {
        deviceCache.remove(account);
    }

    public List<DeviceInfoBean> getDevices(String account) {
        return deviceCache.get(account);
    }

    /**
     * Sets login status to 0. LogoutHelper.stopChannels acts only on status 1, so these devices'
     * channels are skipped there afterwards.
     */
    public static void markDevicesOffline(List<DeviceInfoBean> devices) {
        if (!ListUtils.isListEmpty(devices)) {
            for (DeviceInfoBean bean : devices) {
                bean.setmLoginStatus(0);
                resetChannelStatus(bean.getVmsChannels());
            }
        }
    }

    /**
     * Sets both stream handles to -1, the value stopChannels treats as "no playback stream".
     * enStatus is cleared only where detail info exists.
     */
    public static void resetChannelStatus(List<ChannelInfoBean> channels) {
        if (!ListUtils.isListEmpty(channels)) {
            for (ChannelInfoBean bean : channels) {
                // A channel without detail info has no status to reset.
                if (bean.getVideoChlDetailInfoBean() != null) {
                    bean.getVideoChlDetailInfoBean().setEnStatus(0);
                }
                bean.setRealPlayUlStreamHandle(-1);
                bean.setPlayBackUlStreamHandle(-1);
            }
        }
    }

    /**
     * 获取该账号缓存设备的所有通道
     */
    public List<ChannelInfoBean> getChannels(String account) {
        // Builds a new list on each call, holding the cached channel objects. An account with no
        // devices gives an empty list, and devices with no channel list add nothing.
        List<DeviceInfoBean> devices = deviceCache.get(account);
        List<ChannelInfoBean> channels = new ArrayList<ChannelInfoBean>();
        if (ListUtils.isListEmpty(devices)) {
            return channels;
        }
        for (DeviceInfoBean deviceInfoBean : devices) {
            if (deviceInfoBean.getVmsChannels() != null) {
                channels.addAll(deviceInfoBean.getVmsChannels());
            }
        }
        return channels;
    }
}
