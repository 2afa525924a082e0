/*
 * Estimates how much device memory concurrently playing streams may use and admits or rejects new
 * streams against that budget. The budget is four tenths of total RAM as read from /proc/meminfo.
 * queryEncodeFmt fills a per-channel cache of stream formats and resolutions, fetched over LAPI
 * HTTP or through PlayerWrapper depending on device type. calculateMemory and reduceMemory look up
 * the channel's current stream in that cache, convert it to a cost, and add that cost to or
 * subtract it from a shared usage counter. Calls should be paired, so every stream admitted by
 * calculateMemory is released through reduceMemory with the same stream type.
 */
package com.elladex.ezviewer.presenter;

import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.elladex.base.async_http.GsonRequest;
import com.elladex.base.lapi_bean.VideoEncode.LAPIResponse;
import com.elladex.base.lapi_bean.VideoEncode.VideoEncoderCfg;
import com.elladex.base.utils.KLog;
import com.elladex.ezviewer.application.CustomApplication;
import com.elladex.ezviewer.model.db.bean.CustomStreamBean;
import com.elladex.ezviewer.model.db.bean.EncodeFmtBean;
import com.elladex.ezviewer.model.db.bean.LoginInfoBean;
import com.elladex.ezviewer.model.db.bean.VideoStreamBean;
import com.fenrora.airplayer.bean.ChannelInfoBean;
import com.fenrora.airplayer.bean.DeviceInfoBean;
import com.lanvitia.app.state.ChannelManager;
import com.lanvitia.airimos.wrapper.PlayerWrapper;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MemoryManager {

    private static MemoryManager INSTANCE = null;
    /**
     * Total RAM in units of kB/1024, read once when the singleton is built.
     */
    private static int totalMemory;
    private static final byte[] lock = new byte[0];

    /**
     * Running sum of the costs of admitted streams. Changes happen under lock, and it is shared
     * across all callers through static storage.
     */
    private static int usedMemory = 0;
    /**
     * Budget for usedMemory. Integer division first: a total of 3752 gives 375 * 4 = 1500.
     */
    private static int streamMemory;
    /**
     * Cache keyed "deviceId-channelIndex", for example "abc-3". It holds one EncodeFmtBean per
     * stream reported for that channel.
     */
    private Map<String, List<EncodeFmtBean>> listMap;

    public static MemoryManager getInstance() {
        // Double-checked creation under the class lock, so only one instance computes the budget.
        if (INSTANCE == null) {
            synchronized (MemoryManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new MemoryManager();
                }
            }
        }
        return INSTANCE;
    }

    private MemoryManager() {
        totalMemory = getTotalMemory();
        streamMemory = totalMemory / 10 * 4;

        listMap = new HashMap<>();

        KLog.i(true, "m00000 totalMemory:" + totalMemory
                + " streamMemory:" + streamMemory);
    }

    private int getTotalMemory() {
        int result = 0;
        try {
            FileReader fr = new FileReader("/proc/meminfo");
            BufferedReader br = new BufferedReader(fr, 8192);
            // Reads only the first line of /proc/meminfo, whose second whitespace-separated field
            // is the total in kB, and divides it by 1024. Any read or parse failure leaves the
            // result at 0, which makes the budget 0.
            result = Integer.valueOf(br.readLine().split("\\s+")[1]) / 1024;
            br.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private int calculateH265Memory(EncodeFmtBean bean) {
        int result = 0;
        try {
            if (bean.getEncodeFmt() == 1) {
                // Only format code 1 has a cost. For 1920x1080: 2073600/20000 = 103 in integer
                // math, plus 25, gives 128. Any other format costs 0.
                result = bean.getmWidth() * bean.getmHeight() / 20000 + 25;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns true and adds the stream's cost when it fits within streamMemory. It returns false
     * and changes nothing when it does not fit, and also when an exception occurs before the
     * check.
     */
    public boolean calculateMemory(ChannelInfoBean bean) {
        boolean result = false;
        try {
            int addMemory = calculateH265Memory(getEncodeFmtBean(bean));

            // The fit check reads usedMemory before the lock is taken; only the addition itself is
            // inside the lock.
            if (usedMemory + addMemory <= streamMemory) {
                result = true;
            } else {
                return result;
            }

            synchronized (lock) {
                usedMemory += addMemory;
                KLog.d(true, "m00000 addMemory:" + usedMemory);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public void reduceMemory(ChannelInfoBean bean) {
        try {
            synchronized (lock) {
                // The cost is recomputed from the current cache and the channel's current play
                // stream. It matches what was added only if neither has changed since
                // calculateMemory.
                int reduceMemory = calculateH265Memory(getEncodeFmtBean(bean));
                usedMemory -= reduceMemory;
                KLog.d(true, "m00000 reduceMemory:" + usedMemory);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches encoder settings for every channel of the device on a new thread, so the blocking
     * PlayerWrapper call and the channel loop stay off the caller's thread.
     */
    public void queryEncodeFmt(final DeviceInfoBean device) {
        // 仅对类型为0或1的设备查询编码格式
        if (device.getByDVRType() == 0 || device.getByDVRType() == 1) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<ChannelInfoBean> channels = ChannelManager.getInstance().getChannelsByDevice(device.getDeviceId());
                    for (ChannelInfoBean bean : channels) {
                        queryEncodeFmt(device, bean);
                    }
                }
            }).start();
        }
    }

    private void queryEncodeFmt(DeviceInfoBean device, ChannelInfoBean channel) {
        // Same key format that getEncodeFmtBean builds, so lookups find what is stored here.
        final String key = channel.getDeviceId() + "-" + channel.getVideoChlDetailInfoBean().getDwChlIndex();
        if (device.getByDVRType() == 0) {
            LoginInfoBean loginInfoBean = device.getLoginInfoBean();
            // A device with no IP, or with port -1, is skipped and no cache entry is written.
            if (loginInfoBean.getIp() == null || loginInfoBean.getPort() == -1) {
                return;
            }

            // The URL always requests channel 0's video encode settings, whatever the channel's
            // own index is.
            String url = "http://" + loginInfoBean.getIp() + ":" + loginInfoBean.getPort()
                    + "/LAPI/V1.0/Channel/0/Media/VideoEncode";
            GsonRequest<LAPIResponse> gsonRequest = new GsonRequest<>(url, LAPIResponse.class,
                    new Response.Listener<LAPIResponse>() {
                        @Override
                        public void onResponse(LAPIResponse response) {
                            try {
                                List<VideoEncoderCfg> videoEncoderCfgBeans =
                                        response.getResponse().getData().getVideoEncoderCfg();

                                List<EncodeFmtBean> encodeFmtList = new ArrayList<>();
                                for (int i = 0; i < videoEncoderCfgBeans.size(); i++) {
                                    EncodeFmtBean bean = new EncodeFmtBean();
                                    VideoEncoderCfg videoEncoderCfgBean
                                            = videoEncoderCfgBeans.get(i);

                                    // Stream ids are remapped onto the stream type values that
                                    // getEncodeFmtBean compares with getRealPlayStream: 2 becomes
                                    // 3, 1 becomes 2, and anything else becomes 1.
                                    if (videoEncoderCfgBean.getStreamID() == 2) {
                                        bean.setStreamType(3);
                                    } else if (videoEncoderCfgBean.getStreamID() == 1) {
                                        bean.setStreamType(2);
                                    } else {
                                        bean.setStreamType(1);
                                    }
                                    // Code 13 is mapped to 1, the only value calculateH265Memory
                                    // charges for. Other codes leave the bean's encodeFmt unset.
                                    if (videoEncoderCfgBean.getVideoStreamCfg().getEncodeFmt() == 13) {
                                        bean.setEncodeFmt(1);
                                    }
                                    bean.setmHeight(videoEncoderCfgBean.getVideoStreamCfg().getResolution().getHeight());
                                    bean.setmWidth(videoEncoderCfgBean.getVideoStreamCfg().getResolution().getWidth());

                                    encodeFmtList.add(bean);
                                }

                                // The Volley callback replaces the whole entry for this channel. A
                                // malformed response is caught and leaves any earlier entry in
                                // place.
                                listMap.put(key, encodeFmtList);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.e("TAG", error.getMessage(), error);
                        }

                    }
            );
            // Volley retry policy: a 30 second timeout, one retry, and a backoff multiplier of
            // 1.0.
            gsonRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
            CustomApplication.getHttpQueue().add(gsonRequest);
        } else if (device.getByDVRType() == 1) {
            ArrayList<CustomStreamBean> streamList = new ArrayList<>();
            // streamList is read straight after this call returns, so the stream configurations
            // are expected to have been filled in by then.
            new PlayerWrapper().getStreamCfg(device.getlUserID(), channel.getVideoChlDetailInfoBean().getDwChlIndex
                    (),
                    streamList, new VideoStreamBean());
            List<EncodeFmtBean> encodeFmtList = new ArrayList<>();
            for (int i = 0; i < streamList.size(); i++) {
                CustomStreamBean streamBean = streamList.get(i);
                EncodeFmtBean encodeBean = new EncodeFmtBean();
                // These stream types are remapped the same way as the LAPI ids, but from a
                // different scheme: 3 stays 3, 1 becomes 2, and anything else becomes 1.
                if (streamBean.getStreamType() == 3) {
                    encodeBean.setStreamType(3);
                } else if (streamBean.getStreamType() == 1) {
                    encodeBean.setStreamType(2);
                } else {
                    encodeBean.setStreamType(1);
                }
                // Here code 7 maps to 1, playing the role that code 13 plays in the LAPI response.
                if (streamBean.getEncodeFmt() == 7) {
                    encodeBean.setEncodeFmt(1);
                }
                encodeBean.setmHeight(streamBean.getmPixelBean().getmHeight());
                encodeBean.setmWidth(streamBean.getmPixelBean().getmWidth());

                encodeFmtList.add(encodeBean);
            }
            listMap.put(key, encodeFmtList);
        }
    }

    private EncodeFmtBean getEncodeFmtBean(ChannelInfoBean channel) {
        String key = channel.getDeviceId() + "-"
                + channel.getVideoChlDetailInfoBean().getDwChlIndex();
        // When the channel has no cache entry, or no stream matches its current play stream, a
        // fresh EncodeFmtBean is returned instead of null. The first stream whose type matches is
        // used.
        EncodeFmtBean result = new EncodeFmtBean();
        List<EncodeFmtBean> list = listMap.get(key);
        if (list != null) {
            for (EncodeFmtBean bean : list) {
                if (bean.getStreamType() == channel.getRealPlayStream()) {
                    result = bean;
                    break;
                }
            }
        }
        return result;
    }

}
