/*
 * Looks up the picture list for one alarm event, caches it on the event bean and wires an image
 * button to open those pictures. doInBackground either reuses pictures already on the bean or
 * fetches the authenticated response, saves the raw text through LocalDataModel and parses it with
 * Gson. For cloud devices, each picture URL is rewritten to the device's login IP and port.
 * onPostExecute shows the button only while its tag still matches this event, and it marks the
 * bean as searched only when a non-empty list came back.
 */
package com.elladex.base.asynctask;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;

import com.elladex.base.lapi_bean.LAPIResponse;
import com.elladex.base.mvp.model.LocalDataModel;
import com.elladex.base.utils.HttpDigestAuth;
import com.elladex.base.utils.KLog;
import com.elladex.base.utils.StringUtils;
import com.elladex.ezviewer.controller.adapter.EvenListAdapter;
import com.elladex.ezviewer.model.db.bean.AlarmPictureBean;
import com.elladex.ezviewer.model.db.bean.EvenListBean;
import com.elladex.ezviewer.model.http.bean.Data;
import com.elladex.ezviewer.utils.ListUtils;
import com.elladex.ezviewer.utils.SetAnimaionUtlis;
import com.fenrora.airplayer.bean.DeviceInfoBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 查询告警图片地址
 */
public class SearchPicURLTask extends AsyncTaskWithCallback<Object, Integer, List<AlarmPictureBean>> {
    private static final boolean debug = true;
    private EvenListBean mEvenListBean;
    private DeviceInfoBean mDeviceInfoBean;
    private ImageButton mImageButton;
    private String mUrl;
    private Context mContext;
    private int mLoginInfo;
    private boolean mIsCloud;

    /**
     * @param mEvenListBean   告警事件数据
     * @param mDeviceInfoBean 对应的设备信息数据
     * @param mImageButton    告警图片显示控件，用来赋值的
     * @param mUrl            查询URL
     */
    public SearchPicURLTask(Context context, EvenListBean mEvenListBean, DeviceInfoBean mDeviceInfoBean,
                            ImageButton mImageButton, String mUrl, int loginInfoBean, boolean isCloud) {
        this.mEvenListBean = mEvenListBean;
        this.mDeviceInfoBean = mDeviceInfoBean;
        this.mImageButton = mImageButton;
        this.mUrl = mUrl;
        this.mContext = context;
        this.mLoginInfo = loginInfoBean;
        this.mIsCloud = isCloud;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected List<AlarmPictureBean> doInBackground(Object[] params) {
        KLog.dKV(debug, "mUrl", mUrl);
        List<AlarmPictureBean> alarmPictureBeans = null;
        // The flag is set only in onPostExecute after a non-empty result, so an empty or failed
        // lookup is tried again next time.
        if (!mEvenListBean.isHasSearchAlarmPic()) {
            String response = HttpDigestAuth.getAuthResponseContent(mUrl, mLoginInfo);
            // An empty or null response means the fetch failed: null is returned and nothing is
            // cached.
            if (StringUtils.isEmpty(response)) {
                return null;
            }
            // The raw text is stored and saved before parsing, so it is kept even when no data
            // section can be read from it.
            mEvenListBean.setPicResponse(response);
            LocalDataModel.getInstance().saveEventAlarmPicResponse(mEvenListBean);

            LAPIResponse lAPIResponse = new Gson().fromJson(response,
                    new TypeToken<LAPIResponse>() {
                    }.getType());

            if (lAPIResponse != null && lAPIResponse.getResponse() != null && lAPIResponse.getResponse().getData() != null) {
                // Whatever type getData returns is turned into the typed Data bean through a round
                // trip to JSON and back.
                Data data = new Gson().fromJson(new Gson().toJson(lAPIResponse.getResponse().getData()),
                        new TypeToken<Data>() {
                        }.getType());

                alarmPictureBeans = data.getPictureList();
                // Cloud results carry URLs whose host part is replaced with the device's login IP
                // and port.
                if (mIsCloud) {
                    for (AlarmPictureBean bean : alarmPictureBeans) {
                        bean.setURL(generateURL(bean.getURL(), mDeviceInfoBean.getLoginInfoBean().getIp(),
                                mDeviceInfoBean.getLoginInfoBean().getPort() + ""));
                    }
                }
                return alarmPictureBeans;

            }

        } else {
            // Already searched: the list from a previous run is returned without any request.
            alarmPictureBeans = mEvenListBean.getAlarmPictureBeans();
        }
        return alarmPictureBeans;
    }

    private String generateURL(String url, String ip, String port) {
        String newURL = "http://" + ip + ":" + port + url.substring(url.indexOf("/", 8));
        KLog.dKV(debug, "newURL", newURL);
        return newURL;
    }

    @Override
    protected void onPostExecute(List<AlarmPictureBean> alarmPictureBeans) {
        KLog.d(debug);
        // A null or empty result leaves the bean unflagged and the button untouched.
        if (!ListUtils.isListEmpty(alarmPictureBeans)) {
            KLog.i(debug, "nvripc alarmPictureBeans.size:" + alarmPictureBeans.size());
            // 如果控件没有被回收，且tag相同，才设置
            String tag = mImageButton.getTag().toString();
            // Compared with the tag that EvenListAdapter builds for this same event.
            if (tag != null && tag.equals(EvenListAdapter.getAlarmPicTag(mEvenListBean))) {
                mImageButton.setVisibility(View.VISIBLE);
                SetAnimaionUtlis.showWithAnimation(mImageButton);
                // The click listener gets the same login index, pictures, event and device that
                // this task used.
                mImageButton.setOnClickListener(
                        new EvenListAdapter().new BtAlarmPicListener(mLoginInfo, alarmPictureBeans,
                                mEvenListBean, mDeviceInfoBean, mContext));
            }
            // The bean is updated even when the button was rebound, so this event's pictures are
            // still cached for later runs.
            mEvenListBean.setAlarmPictureBeans(alarmPictureBeans);
            mEvenListBean.setHasSearchAlarmPic(true);
        }
        // super runs last, so the finish listener fires after the bean has been updated.
        super.onPostExecute(alarmPictureBeans);
    }


}
