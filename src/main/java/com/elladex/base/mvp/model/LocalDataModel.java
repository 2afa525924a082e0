/*
 * Keeps one shared instance that owns a DAO for each local table: devices, favorites, favorite
 * channels, screenshots, pan-tilt speeds, alarm events and alarm push states. Most methods run a
 * single DAO query or SQL update. Several methods that change devices or favorites then post a
 * NODE_INFO_UPDATE ViewMessage on the event bus. Cloud device sync in saveDevices removes stale
 * login-type-1 rows, rewrites the incoming ones and then creates push-state rows through
 * saveAlarmPush. Alarm events are inserted only after a five-column duplicate check and are read
 * back newest first, at most 50 rows. Some lists, such as the screenshot and speed options, are
 * built in memory and never touch a table.
 */
package com.elladex.base.mvp.model;

import android.content.Context;

import com.elladex.base.eventbus.bean.ViewMessage;
import com.elladex.base.eventbus.conster.ViewEventConster;
import com.elladex.base.eventbus.utils.EventBusUtil;
import com.elladex.base.http.HttpUrl;
import com.elladex.base.lapi_bean.IPCEventBean;
import com.elladex.base.lapi_bean.IPCEventListBean;
import com.elladex.base.mvp.model.interfacer.LocalDataInterface;
import com.elladex.base.utils.KLog;
import com.elladex.base.utils.SharedXmlUtil;
import com.elladex.base.utils.StringUtils;
import com.elladex.base.utils.dateTime.DateTimeBean;
import com.elladex.base.utils.dateTime.TimeFormatePresenter;
import com.elladex.ezviewer.application.CustomApplication;
import com.elladex.ezviewer.model.db.bean.AlarmEventBean;
import com.elladex.ezviewer.model.db.bean.AlarmPushStateBean;
import com.elladex.ezviewer.model.db.bean.ChannelBean;
import com.elladex.ezviewer.model.db.bean.EvenListBean;
import com.elladex.ezviewer.model.db.bean.FavoritesChannelBean;
import com.elladex.ezviewer.model.db.bean.FileManagerBean;
import com.elladex.ezviewer.model.db.bean.ScreenShotBean;
import com.elladex.ezviewer.model.db.bean.YunTaiSpeedBean;
import com.elladex.ezviewer.model.db.dao.AlarmPushStateDao;
import com.elladex.ezviewer.model.db.dao.ChannelBeanDao;
import com.elladex.ezviewer.model.db.dao.DeviceInfoBeanDao;
import com.elladex.ezviewer.model.db.dao.EvenListDao;
import com.elladex.ezviewer.model.db.dao.FavoritesChannelDao;
import com.elladex.ezviewer.model.db.dao.FileManagerDao;
import com.elladex.ezviewer.model.db.dao.ScreeShotDao;
import com.elladex.ezviewer.model.db.dao.YunTaiDao;
import com.elladex.ezviewer.utils.ListUtils;
import com.fenrora.airplayer.bean.ChannelInfoBean;
import com.fenrora.airplayer.bean.DeviceBean;
import com.fenrora.airplayer.bean.DeviceInfoBean;
import com.psv.mobile.phone.R;
import com.lanvitia.app.state.ChannelManager;
import com.lanvitia.app.state.DeviceCache;
import com.lanvitia.app.state.DeviceManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalDataModel extends CommonModel implements ViewEventConster, LocalDataInterface {

    /**
     * Passed as the first KLog argument in most calls here; calls that pass a literal true or
     * false do not depend on it.
     */
    private static final boolean debug = true;
    /**
     * 存储器管理类的单例模式
     */
    private static LocalDataModel localDataController;

    /**
     * Zero-length array used only as a monitor. It is held by both getInstance overloads,
     * saveDevices, saveEventBean and saveEventbean, so none of these interleave.
     * saveEventAlarmPicResponse locks the instance instead, which is a different monitor.
     */
    private static final byte[] lock = new byte[0];

    /**
     * Held for the singleton's whole lifetime; each DAO is built from it, and getUserId reads the
     * user id through it.
     */
    private Context mContext;

    //本地存储类的数据库访问接口
    public DeviceInfoBeanDao mDeviceInfoBeanDao;
    public FileManagerDao mFmdao;
    public ChannelBeanDao mChannelBeanDao;
    public FavoritesChannelDao mFavoritesChannelDao;
    public ScreeShotDao mScreeShotDao;
    public YunTaiDao yunTaiDao;
    public EvenListDao mEvenListDao;
    public AlarmPushStateDao mAlarmPushStateDao;

    /**
     * Private, so instances only come from getInstance. Every DAO is created once here against the
     * same context and reused by every call.
     */
    private LocalDataModel(Context context) {
        mContext = context;
        mDeviceInfoBeanDao = new DeviceInfoBeanDao(mContext);
        mFmdao = new FileManagerDao(mContext);
        mChannelBeanDao = new ChannelBeanDao(mContext);
        mFavoritesChannelDao = new FavoritesChannelDao(mContext);
        mScreeShotDao = new ScreeShotDao(mContext);
        yunTaiDao = new YunTaiDao(mContext);
        mEvenListDao = new EvenListDao(mContext);
        mAlarmPushStateDao = new AlarmPushStateDao(mContext);
    }

    /**
     * Creation and reads both happen under lock. A null context returns null only while no
     * instance exists yet. Once one exists, the argument is ignored, so the context of the first
     * successful caller is kept.
     */
    public static LocalDataModel getInstance(Context context) {
        synchronized (lock) {
            if (localDataController == null) {
                if (context == null) {
                    return null;
                }
                localDataController = new LocalDataModel(context);
            }
            return localDataController;
        }
    }

    /**
     * Unlike the overload, this never declines to create: a missing instance is built with the
     * application context from CustomApplication.
     */
    public static LocalDataModel getInstance() {
        synchronized (lock) {
            if (localDataController == null) {
                localDataController = new LocalDataModel(CustomApplication.getInstance());
            }
            return localDataController;
        }
    }

    /**
     * 获取文件管理列表（当前返回空列表）
     * @return
     */
    public List<FileManagerBean> getFilemanager() {
        // Builds a new empty list on every call without querying mFmdao, so callers always see no
        // entries.
        List<FileManagerBean> mArrayList = new ArrayList<FileManagerBean>();
        return mArrayList;
    }

    /**
     * 截屏时间控制类
     * @return
     */
    public List<ScreenShotBean> getScreeShotBean() {
        // Fixed options 1, 3 and 5, with only the first built with true. New beans are created on
        // each call, so a caller that changes a flag does not affect later calls.
        List<ScreenShotBean> screeShotBeans = new ArrayList<ScreenShotBean>();
        ScreenShotBean screenShotBean0 = new ScreenShotBean(1, true);
        ScreenShotBean screenShotBean1 = new ScreenShotBean(3, false);
        ScreenShotBean screenShotBean2 = new ScreenShotBean(5, false);
        screeShotBeans.add(screenShotBean0);
        screeShotBeans.add(screenShotBean1);
        screeShotBeans.add(screenShotBean2);
        return screeShotBeans;
    }

    /**
     * 云台速度控制类。
     * @return
     */
    public List<YunTaiSpeedBean> getYunTaiBeans() {
        // Nine fresh options, values 1 through 9, in ascending order; only the one with value 6
        // (index 5) is built with true.
        List<YunTaiSpeedBean> yuntaibeans = new ArrayList<YunTaiSpeedBean>();

        YunTaiSpeedBean speedBean0 = new YunTaiSpeedBean(1, false);
        YunTaiSpeedBean speedBean1 = new YunTaiSpeedBean(2, false);
        YunTaiSpeedBean speedBean2 = new YunTaiSpeedBean(3, false);
        YunTaiSpeedBean speedBean3 = new YunTaiSpeedBean(4, false);
        YunTaiSpeedBean speedBean4 = new YunTaiSpeedBean(5, false);
        YunTaiSpeedBean speedBean5 = new YunTaiSpeedBean(6, true);

        YunTaiSpeedBean speedBean6 = new YunTaiSpeedBean(7, false);
        YunTaiSpeedBean speedBean7 = new YunTaiSpeedBean(8, false);
        YunTaiSpeedBean speedBean8 = new YunTaiSpeedBean(9, false);
        yuntaibeans.add(speedBean0);
        yuntaibeans.add(speedBean1);
        yuntaibeans.add(speedBean2);
        yuntaibeans.add(speedBean3);
        yuntaibeans.add(speedBean4);
        yuntaibeans.add(speedBean5);
        yuntaibeans.add(speedBean6);
        yuntaibeans.add(speedBean7);
        yuntaibeans.add(speedBean8);
        return yuntaibeans;
    }

    /**
     * 获取本地设备列表数据
     * @return
     */
    public List<DeviceInfoBean> getDeviceFavorites() {
        // No database access: returns ten new beans whose n2 is "Device0" through "Device9".
        List<DeviceInfoBean> deviceList = new ArrayList<DeviceInfoBean>();
        for (int i = 0; i < 10; i++) {
            DeviceInfoBean deviceInfoBean = new DeviceInfoBean();
            deviceInfoBean.setN2("Device" + i);
            deviceList.add(deviceInfoBean);
        }
        return deviceList;
    }

    /**
     * 获取列表中所有的设备
     * @return
     */
    public List<DeviceInfoBean> getCamearFavorites() {
        // No database access: returns five new beans named "Camear0" through "Camear4".
        List<DeviceInfoBean> deviceList = new ArrayList<DeviceInfoBean>();
        for (int i = 0; i < 5; i++) {
            DeviceInfoBean deviceInfoBean = new DeviceInfoBean();
            deviceInfoBean.setN2("Camear" + i);
            deviceList.add(deviceInfoBean);
        }
        return deviceList;
    }

    /**
     * 判断云设备是否在数据库中
     * @param deviceInfoBean
     * @return
     */
    public boolean isCloudDeviceThere(DeviceInfoBean deviceInfoBean) {
        // The bean must be non-null, because getSn is called on it. Returns true when at least one
        // row has exactly that sn, whatever its loginType.
        List<DeviceInfoBean> queryList = mDeviceInfoBeanDao.imQueryList("sn=?", new String[]{deviceInfoBean.getSn()});
        return queryList.size() > 0;
    }

    /**
     * 保存设备列表信息到本地
     * @param mDeviceList
     * @param isCloud
     */
    @Override
    public String saveDevices(List<DeviceInfoBean> mDeviceList, int isCloud) {
        // Holds the static lock for the whole sync. When isCloud is 1, it loads the stored
        // login-type-1 rows for the current user and drops from that list every row whose sn
        // appears in the incoming list (ignoring case). It deletes the rows left over by sn, then
        // deletes and re-inserts each incoming device with loginType 1, and returns null. Example:
        // stored A and B, incoming B and C: A is deleted, B is replaced, C is added. Any other
        // isCloud value writes nothing and only reports whether the first device's IP already
        // exists.
        synchronized (lock) {
            String result = null;
            if (isCloud == 1) {
                List<DeviceInfoBean> rinfoBeans = getCloudDevices(1, getUserId());
                for (int i = 0; i < rinfoBeans.size(); i++) {
                    DeviceInfoBean deviceInfoBean = rinfoBeans.get(i);
                    for (int j = 0; j < mDeviceList.size(); j++) {
                        DeviceInfoBean info = mDeviceList.get(j);
                        if (deviceInfoBean.getSn().equalsIgnoreCase(info.getSn())) {
                            // After removing element i, the next element shifts into slot i, so
                            // i-- makes the outer loop re-read that slot. break stops the inner
                            // scan once a match is found.
                            rinfoBeans.remove(i);
                            i--;
                            break;
                        }
                    }
                }
                for (int i = 0; i < rinfoBeans.size(); i++) {
                    DeviceInfoBean deviceInfoBean = rinfoBeans.get(i);
                    mDeviceInfoBeanDao.imDelete("sn=?", new String[]{deviceInfoBean.getSn()});
                }
                for (int i = 0; i < mDeviceList.size(); i++) {
                    DeviceInfoBean deviceInfoBean = mDeviceList.get(i);
                    if (isCloudDeviceThere(deviceInfoBean)) {
                        mDeviceInfoBeanDao.imDelete("sn=?", new String[]{deviceInfoBean.getSn()});
                    }
                    deviceInfoBean.setLoginType(1);
                }
                // Insertion happens after every matching sn row has been deleted above, so each
                // incoming sn ends up with one fresh row from this list.
                mDeviceInfoBeanDao.imInsertList(mDeviceList);
                // Adds push-state rows only for sns that do not have one yet; existing push
                // settings are left unchanged.
                saveAlarmPush(mDeviceList);
            } else {
                // This branch requires a non-empty list, because get(0) throws on an empty one.
                // Only the first element's sDevIP is checked.
                DeviceInfoBean bean = mDeviceList.get(0);
                if (mDeviceInfoBeanDao.imQueryCount("sDevIP=?", new String[]{bean.getsDevIP()}) > 0) {
                    result = "hasExist";
                } else {
                    result = "notExist";
                }
                KLog.i(debug, KLog.wrapKeyValue("local", isCloud));
            }
            return result;
        }
    }

    /**
     * 保存设备信息到本地数据库
     * @param bean
     */
    public void saveDeviceToDB(DeviceInfoBean bean) {
        // Inserts only when no row matches both the IP and the port. Otherwise the stored row is
        // kept as it is, and nothing is merged into it.
        if (bean == null) {
            return;
        }

        String ip = bean.getsDevIP();
        // The port is turned into text because the DAO takes its selection arguments as a String
        // array.
        String port = String.valueOf(bean.getwDevPort());

        List<DeviceInfoBean> queryList = mDeviceInfoBeanDao.imQueryList("sDevIP=? and wDevPort=?", new String[]{ip, port});

        // 如果设备没有添加，可以添加设备
        if (queryList.size() == 0) {
            mDeviceInfoBeanDao.imInsert(bean);
        }

        // Posted whether or not a row was inserted, so listeners refresh even when the device was
        // already present.
        EventBusUtil.getInstance().post(new ViewMessage(NODE_INFO_UPDATE, null));
    }

    /**
     * 创建demo设备
     * @param bean
     */
    public void updateDemoToDB(DeviceInfoBean bean) {
        // Looks for the row whose deviceId equals DEMO_ID. If none exists and SECOND_DEMO_IP is
        // non-empty, it retries with that value as a deviceId. If neither query finds a row, it
        // returns without writing anything.
        if (bean == null) {
            return;
        }

        String demo = HttpUrl.DEMO_ID;
        String secondDemo = HttpUrl.SECOND_DEMO_IP;

        List<DeviceInfoBean> queryList = mDeviceInfoBeanDao.imQueryList("deviceId=?", new String[]{demo});
        if (queryList.size() == 0) {
            if (secondDemo == null || "".equals(secondDemo)) {
                KLog.i(false, "no update Demo");
                return;
            } else {
                queryList = mDeviceInfoBeanDao.imQueryList("deviceId=?", new String[]{secondDemo});
                if (queryList.size() == 0) {
                    KLog.i(false, "no update Demo, second ID");
                    return;
                } else {
                    KLog.i(false, "update Demo, second ID");
                }
            }
        } else {
            KLog.i(true, "update Demo, demo ID");
        }

        // Only the first matched row's id is read. The update below still targets every row
        // carrying that deviceId.
        String oldDemoID = queryList.get(0).getDeviceId();

        String ip = bean.getsDevIP();
        String port = String.valueOf(bean.getwDevPort());
        String userName = bean.getsUserName();
        String passWord = bean.getsPassword();
        String demoID = HttpUrl.DEMO_ID;
        String name = bean.getN2();

        // Overwrites the address, port, credentials and name from the bean, and always sets
        // deviceId to DEMO_ID. A row found through the second id is therefore renamed to DEMO_ID.
        mDeviceInfoBeanDao.execSql("update Device set sDevIP=?, wDevPort=?, sUserName=?, sPassword=?, deviceId=?, n2=? where deviceId=?",
            new String[]{ip, port, userName, passWord, demoID, name, oldDemoID});
    }

    /**
     * 获取所有的设备列表
     * @param uid
     * @return
     */
    @Override
    public List<DeviceInfoBean> getAllDeviceList(String uid) {
        // Returns the user's own rows together with rows stored under uid 0, which is the value
        // getUserId falls back to.
        List<DeviceInfoBean> queryList = mDeviceInfoBeanDao.imQueryList("uid=? or uid=0", new String[]{uid});
        KLog.i(debug, KLog.wrapKeyValue("queryList", queryList));
        return queryList;
    }

    /**
     * 通过uid 获取所有的设备
     * @return
     */
    public List<DeviceInfoBean> getAllDevice() {
        // Unfiltered query that returns every device row, including both local and cloud login
        // types.
        List<DeviceInfoBean> allDevice = mDeviceInfoBeanDao.imQueryList();
        return allDevice;
    }

    /**
     * 获取所有的设备列表
     * @return
     */
    public List<DeviceInfoBean> getAllDeviceList() {
        // The "islogin" preference defaults to false. When it is true, the result is the current
        // user's rows plus uid 0 rows. Otherwise it is the loginType 0 rows. Both paths go through
        // getInstance, which returns this same object once it exists.
        List<DeviceInfoBean> deviceInfoBeen = null;
        /**
         * 登录到直接获取数据库中的数据。
         */
        if (SharedXmlUtil.getInstance(CustomApplication.getInstance()).read("islogin", false)) {
            String uid = getInstance(CustomApplication.getInstance()).getUserId();
            deviceInfoBeen = getInstance(CustomApplication.getInstance()).getAllDeviceList(uid);
        } else {
            deviceInfoBeen = getInstance(CustomApplication.getInstance()).getLocalDeviceList();
        }
        return deviceInfoBeen;
    }

    /**
     * 删除设备对象
     * @param deviceId
     *            设备ID
     */
    @Override
    public long deleteLocalDevice(String deviceId) {
        // Deletes every row with that deviceId and passes through imDelete's return value.
        long imDelete = mDeviceInfoBeanDao.imDelete("deviceId=?", new String[]{deviceId});
        KLog.i(debug, KLog.wrapKeyValue("imDelete", imDelete));
        return imDelete;
    }

    public long deleteLocalDeviceById(int id) {
        // The int id is turned into a string so it can go into the DAO's String argument array.
        return mDeviceInfoBeanDao.imDelete("id=?", new String[]{id + ""});
    }

    /**
     * 修改本地设备的名字和IP
     * @param n
     * @param id
     * @param ip
     */
    @Override
    public void modifyLocalDeviceName(String n, int id, String ip) {
        // Two separate statements on the same id: the first writes column n (not n2) and the
        // second writes sDevIP. Nothing shown ties them into one transaction.
        mDeviceInfoBeanDao.execSql("update Device set n=? where id=?", new Object[]{n, id});
        mDeviceInfoBeanDao.execSql("update Device set sDevIP=? where id=?", new Object[]{ip, id});
    }

    /**
     * 修改本地设备的名字
     * @param n
     * @param deviceId
     */
    public void modifyLocalDeviceName(String n, String deviceId) {
        // Writes column n, unlike upDateDeviceName(DeviceInfoBean), which writes n2.
        mDeviceInfoBeanDao.execSql("update Device set n=? where deviceId=?", new Object[]{n, deviceId});
    }

    /**
     * 修改本地设备信息
     * @param bean
     */
    public void modifyLocalDevice(DeviceInfoBean bean) {
        if (bean == null) {
            KLog.e(debug, "DeviceInfoBean is null when modify LocalDevice");
            return;
        }

        // Returns without writing when the deviceId or the user name is empty.
        if (StringUtils.isEmpty(bean.getDeviceId()) || StringUtils.isEmpty(bean.getsUserName()) ||
            StringUtils.isEmpty("" + bean.getRealPlayStream()) ||
            StringUtils.isEmpty("" + bean.getPlayBackStream())) {
            return;
        }

        // Overwrites the name, credentials, both stream settings and mediaProtocol on every row
        // with this deviceId. No event is posted after the update.
        mDeviceInfoBeanDao.execSql("update Device set n2=?, sUserName=?, sPassword=?, realPlayStream=?, playBackStream=?, mediaProtocol=? where deviceId=?", new Object[]{
            bean.getN2(), bean.getsUserName(), bean.getsPassword(), bean.getRealPlayStream(), bean.getPlayBackStream(), bean.mediaProtocol, bean.getDeviceId()
        });
    }

    /**
     * 云设备修改码流
     * @param bean
     */
    public void modifyCloudDeviceStream(DeviceInfoBean bean) {
        // Two separate updates keyed by deviceId; the bean must be non-null.
        mDeviceInfoBeanDao.execSql("update Device set realPlayStream=? where deviceId=?", new Object[]{bean.getRealPlayStream(), bean.getDeviceId()});
        mDeviceInfoBeanDao.execSql("update Device set playBackStream=? where deviceId=?", new Object[]{bean.getPlayBackStream(), bean.getDeviceId()});
    }

    /**
     * 获取本地设备列表
     * @return
     */
    public List<DeviceInfoBean> getLocalDeviceList() {
        // loginType 0 marks devices that are not cloud rows. saveDevices stores cloud devices with
        // 1, and deleteAllCloudDevice removes only those.
        List<DeviceInfoBean> list = mDeviceInfoBeanDao.imQueryList("loginType=?", new String[]{"0"});
        KLog.i(debug, KLog.wrapKeyValue("list", list));
        return list;
    }

    /**
     * 从本地设备列表中查找指定设备
     * @return
     */
    public DeviceInfoBean getLocalDeviceList(String deviceId) {
        // Runs the same query as the overload and then scans it in memory. Returns the first
        // loginType 0 row whose deviceId equals the argument, or null when there is none.
        List<DeviceInfoBean> list = mDeviceInfoBeanDao.imQueryList("loginType=?", new String[]{"0"});
        if (!ListUtils.isListEmpty(list)) {
            for (DeviceInfoBean deviceInfoBean : list) {
                if (deviceInfoBean.getDeviceId().equals(deviceId)) {
                    return deviceInfoBean;
                }
            }
        }
        return null;
    }

    /**
     * 更新device_id
     * @param deviceInfoBean
     */
    @Override
    public void upDateDeviceInfo(DeviceInfoBean deviceInfoBean) {
        // Goes through the singleton, which is this object once created. Every row with that IP
        // gets its deviceId set to the bean's id, then listeners are notified.
        LocalDataModel instance = LocalDataModel.getInstance(mContext);
        instance.mDeviceInfoBeanDao.execSql("update Device set deviceId=? where sDevIP=?", new Object[]{deviceInfoBean.getId(), deviceInfoBean.getsDevIP()});
        EventBusUtil.getInstance().post(new ViewMessage(NODE_INFO_UPDATE, null));
    }

    /**
     * 更新设备名称
     * @param deviceInfoBean
     */
    public void upDateDeviceName(DeviceInfoBean deviceInfoBean) {
        // Writes n2 in the database, then copies the name into the DeviceManager entry when one
        // exists. Both the stored row and the in-memory bean then show the new name before the
        // event is posted.
        LocalDataModel instance = LocalDataModel.getInstance(mContext);
        instance.mDeviceInfoBeanDao.execSql("update Device set n2=? where deviceId=?", new Object[]{deviceInfoBean.getN2(), deviceInfoBean.getDeviceId()});

        DeviceInfoBean deviceInfoBean1 = DeviceManager.getInstance().findDeviceById(deviceInfoBean.getDeviceId());
        if (deviceInfoBean1 != null) {
            deviceInfoBean1.setN2(deviceInfoBean.getN2());
        }

        EventBusUtil.getInstance().post(new ViewMessage(NODE_INFO_UPDATE, null));
    }

    /**
     * 更新设备名称
     * @param deviceId
     * @param name
     */
    public void upDateDeviceName(String deviceId, String name) {
        // Writes column n only. Unlike the bean overload, it neither touches the DeviceManager
        // cache nor posts an event.
        LocalDataModel instance = LocalDataModel.getInstance(mContext);
        instance.mDeviceInfoBeanDao.execSql("update Device set n=? where deviceId=?", new Object[]{name, deviceId});
    }

    /**
     * 保存收藏项
     * @param favoritesChannelBean
     * @param channelBean
     */
    @Override
    public void saveFavoritesChannel(FavoritesChannelBean favoritesChannelBean, ChannelBean channelBean) {
        // Checks only for the name, across all users. When the name is new, the favorites row is
        // inserted first and its returned id, cast to int, becomes the channel's correlationId. A
        // duplicate name inserts nothing, and no event is posted in either case.
        List<FavoritesChannelBean> fBeans = mFavoritesChannelDao.imQueryList("favoritesName=?", new String[]{favoritesChannelBean.getFavoritesName()});
        KLog.i(debug, KLog.wrapKeyValue("fBeans", fBeans.size()));
        if (fBeans.size() < 1) {
            long insert = mFavoritesChannelDao.imInsert(favoritesChannelBean);
            channelBean.setCorrelationId((int) insert);
            mChannelBeanDao.imInsert(channelBean);
        } else {
            KLog.i(debug, KLog.wrapKeyValue("fBeans", "same name favorites exists"));
        }
    }

    /**
     * Duplicates are checked by name and uid together. Returns the new favorites id, or 0 when the
     * name already exists for that user. The event is posted in both cases.
     */
    public long saveFavoritesChannel(FavoritesChannelBean favoritesChannelBean, List<ChannelBean> list, String uid) {
        long id = 0;
        List<FavoritesChannelBean> fBeans = mFavoritesChannelDao.imQueryList("favoritesName=? and uid=?", new String[]{favoritesChannelBean.getFavoritesName(), uid});
        if (fBeans.size() == 0) {
            id = mFavoritesChannelDao.imInsert(favoritesChannelBean);

            for (int i = 0; i < list.size(); i++) {
                ChannelBean channelBean = list.get(i);
                channelBean.setCorrelationId((int) id);
                // Example: channels with idInGrid -1, 4 and -1 are stored with 0, 4 and 2, because
                // a -1 is replaced by the channel's position in the list.
                if (channelBean.idInGrid == -1) { // 未设置位置时使用列表索引
                    channelBean.setIdInGrid(i);
                }
            }
            mChannelBeanDao.imInsertList(list);
        } else {
            KLog.i(debug, KLog.wrapKeyValue("fBeans", "same name favorites exists"));
        }

        EventBusUtil.getInstance().post(new ViewMessage(NODE_INFO_UPDATE, null));
        return id;
    }

    public String getUserId() {
        // Falls back to "0" when no user id is stored, so callers never pass null into uid
        // selection arguments.
        String uid = StringUtils.getUserId(mContext);
        return uid != null ? uid : "0";
    }

    /**
     * 获取收藏列表相关的带通道的设备列表
     * @param uid
     * @return
     */
    public List<DeviceBean> getDeviceListForFavorate(String uid, int favoritesId) {
        // Builds a local ChannelBeanDao that shadows the field. Loads the saved channels for this
        // user and favorites id, then walks every device known to DeviceManager. Returns null when
        // DeviceManager has no devices, otherwise one DeviceBean per device.
        List<DeviceBean> deviceList = null;
        ChannelBeanDao mChannelBeanDao = new ChannelBeanDao(mContext);
        List<ChannelBean> channelBeans = mChannelBeanDao.getChannelList(uid, favoritesId);
        List<DeviceInfoBean> deviceinfoList = DeviceManager.getInstance().getDeviceList();
        if (!ListUtils.isListEmpty(deviceinfoList)) {
            deviceList = new ArrayList<DeviceBean>();
            for (int i = 0; i < deviceinfoList.size(); i++) {
                DeviceInfoBean device = deviceinfoList.get(i);
                String deviceId = device.getDeviceId();
                List<ChannelInfoBean> channelInfoLists = new ArrayList<ChannelInfoBean>();
                // Devices with byDVRType 2 take their channels from DeviceCache; all others take
                // them from ChannelManager. The list returned must be non-null for the loop below.
                if (device.getByDVRType() == 2) {
                    channelInfoLists = DeviceCache.getInstance().getChannels(device.getDeviceId());
                } else {
                    channelInfoLists = ChannelManager.getInstance().getChannelsByDevice(deviceId);
                }
                List<ChannelInfoBean> dealedChannelList = new ArrayList<ChannelInfoBean>();
                for (int j = 0; j < channelInfoLists.size(); j++) {
                    ChannelInfoBean channelBean = channelInfoLists.get(j);
                    // Sets isFavorate and clears isChecked directly on the ChannelInfoBean objects
                    // handed back by the cache or manager.
                    boolean isContain = isContain(channelBeans, channelBean);
                    if (isContain) {
                        channelBean.isFavorate = true;
                    } else {
                        channelBean.isFavorate = false;
                    }
                    channelBean.isChecked = false;
                    dealedChannelList.add(channelBean);
                }
                deviceList.add(new DeviceBean(device, dealedChannelList));
            }
        }
        KLog.i(debug, KLog.wrapKeyValue("deviceList", deviceList));
        return deviceList;
    }

    /**
     * A channel counts as saved when its deviceId matches ignoring case and its detail bean's
     * channel index equals the saved dwChlIndex. The scan is linear, so each device channel costs
     * one pass over all saved channels.
     */
    private boolean isContain(List<ChannelBean> channelBeans, ChannelInfoBean channelBean) {
        boolean isContain = false;
        for (int i = 0, len = channelBeans.size(); i < len; i++) {
            ChannelBean channelBean2 = channelBeans.get(i);
            String deviceId = channelBean.getDeviceId();
            String deviceId2 = channelBean2.getDeviceId();
            int dwChannelId1 = channelBean.getVideoChlDetailInfoBean().getDwChlIndex();
            int dwChannelId2 = channelBean2.getDwChlIndex();
            if (deviceId.equalsIgnoreCase(deviceId2) && dwChannelId1 == dwChannelId2) {
                isContain = true;
                break;
            }
        }
        return isContain;
    }

    /**
     * 通过用户ID获取收藏的列表
     * @param string
     * @return
     */
    @Override
    public List<FavoritesChannelBean> getFavoritesChannelListById(String string) {
        // Returns every favorites folder stored under that uid.
        return mFavoritesChannelDao.imQueryList("uid=?", new String[]{string});
    }

    /**
     * 通过ID从数据库中删除收藏夹
     * @param id
     */
    @Override
    public void deleteFavoritesChannel(int id) {
        // Deletes through the channel DAO's id overload only. The favorites folder row is not
        // touched, unlike deleteFavorites.
        long imDelete = mChannelBeanDao.imDelete(id);
        KLog.i(debug, KLog.wrapKeyValue("imDelete", imDelete));
    }

    /**
     * Favorite fragment is deleting.
     * @param id
     * @return
     */
    @Override
    public long deleteFavorites(int id) {
        // Deletes the folder row first, then every channel row whose correlationId is that id. The
        // return value is the channel delete count, not the folder delete result.
        KLog.i(debug, KLog.wrapKeyValue("id", id));
        mFavoritesChannelDao.imDelete(id);
        long imDelete = mChannelBeanDao.imDelete("correlationId=?", new String[]{id + ""});

        EventBusUtil.getInstance().post(new ViewMessage(NODE_INFO_UPDATE, null));
        return imDelete;
    }

    /**
     * 更新收藏夹的名称
     * @param id
     */
    @Override
    public void modifyFavoritesName(int id, String str) {
        // Renames by id without the duplicate-name check that the save methods apply.
        mFavoritesChannelDao.execSql("update FavoritesChannel set favoritesName = ? where id=?", new Object[]{str, id});
        EventBusUtil.getInstance().post(new ViewMessage(NODE_INFO_UPDATE, null));

    }

    /**
     * 查询收藏的数据列表
     * @param id
     * @return
     */
    public List<ChannelBean> getFavoritesChannelById(int id) {
        // correlationId holds the folder id assigned in saveFavoritesChannel, so this returns that
        // folder's channels.
        return mChannelBeanDao.imQueryList("correlationId=?", new String[]{id + ""});
    }

    /**
     * 查询数据库中是否存在Demo
     * @return true:存在
     */
    public boolean isHaveDemo() {
        // Matches on sDevIP against DEMO_IP. By contrast, updateDemoToDB locates the demo row by
        // deviceId.
        boolean isHave = false;
        LocalDataModel instance = LocalDataModel.getInstance(mContext);
        List<DeviceInfoBean> imQueryList = instance.mDeviceInfoBeanDao.imQueryList("sDevIP = ?", new String[]{HttpUrl.DEMO_IP});
        KLog.i(true, KLog.wrapKeyValue("imQueryList", imQueryList));
        if (imQueryList.size() > 0) {
            isHave = true;
        }
        return isHave;
    }

    @Override
    public List<DeviceInfoBean> getCloudDevices(int loginType, String uid) {
        // saveDevices calls this with loginType 1 and the current user id; the int is passed as
        // text.
        return mDeviceInfoBeanDao.imQueryList("loginType=? and uid = ?", new String[]{"" + loginType, uid});
    }

    @Override
    public int getAlarmDevicelUserId(String sn) {
        // The argument is a JSON object string, and its "sn" field is used. If parsing fails,
        // name_sn stays null and the query still runs. When several rows match, the loop keeps the
        // id of the last one; with no match it returns 0.
        int userId = 0;
        String name_sn = null;
        try {
            JSONObject jsonobj = new JSONObject(sn);
            name_sn = jsonobj.getString("sn");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        List<DeviceInfoBean> queryList = mDeviceInfoBeanDao.imQueryList("sn=?", new String[]{name_sn});
        for (int i = 0; i < queryList.size(); i++) {
            DeviceInfoBean deviceInfoBean = queryList.get(i);
            userId = DeviceManager.getInstance().getUserIdById(deviceInfoBean.getDeviceId());
        }
        return userId;
    }

    /**
     * For byDVRType 2, the alarm type goes into the sub type and the alarm source is copied,
     * leaving the main type at its default. Other devices store both the main and the sub type.
     * The event is inserted only when no row already matches the device, user, time and both
     * types.
     */
    public void saveEventBean(Context context, String userId, AlarmEventBean caBean, DeviceInfoBean dBean) {
        synchronized (lock) {
            KLog.i(true);
            EvenListBean evenListBean = new EvenListBean();
            if(dBean.getByDVRType() == 2) {
                evenListBean.setEnSubType(caBean.getDwAlarmType());
                evenListBean.setSzAlarmSrc(caBean.getSzAlarmSrc());
            } else {
                evenListBean.setEnMainType(caBean.getDwAlarmType());
                evenListBean.setEnSubType(caBean.getDwAlarmSubType());
            }
            evenListBean.setDeviceId(dBean.getDeviceId() + "");
            evenListBean.setDeviceName(dBean.getN2());
            evenListBean.setSn(dBean.getSn());
            evenListBean.setByDVRType(dBean.getByDVRType());
            // Seconds are converted to milliseconds text; the long literal keeps the product in
            // long arithmetic. Example: 1700000000 becomes "1700000000000".
            evenListBean.setAlertTime(caBean.gettAlarmTime() * 1000L + "");
            evenListBean.setlUserID(dBean.getlUserID());
            evenListBean.setDwChannel(caBean.getDwChannelID());
            // atype copies the main type just set. For byDVRType 2 devices that is the default
            // value, not the alarm type.
            evenListBean.setAtype(evenListBean.getEnMainType() + "");
            evenListBean.setCheckShow(true);
            evenListBean.setUid(userId);
            try {
                // If the resource lookup throws, the stack trace is printed and the title stays
                // unset. The event is still saved.
                evenListBean.setAlertTitle(evenListBean.getDeviceName() + context.getString(R.string.alarm_comming));
            } catch (Exception e) {
                e.printStackTrace();
            }

            //判断是否存在当前要插入的报警
            String deviceId = dBean.getDeviceId();
            String alertTime = evenListBean.getAlertTime();
            int enMainType = evenListBean.getEnMainType();
            int enSubType = evenListBean.getEnSubType();
            // All five keys are compared as strings, so the numeric types are converted with + "".
            long imQueryCount = mEvenListDao.imQueryCount("deviceId=? and uid=? and alertTime=? and enMainType=? and enSubType=?", new String[]{deviceId, userId, alertTime, enMainType + "", enSubType + ""});
            if (imQueryCount == 0) {
                mEvenListDao.imInsert(evenListBean);
            }
            KLog.i(true, "End");
        }
    }

    /**
     * 保存IPC事件列表到告警数据库
     * @param context
     * @param userId
     * @param dBean
     * @param eventBean
     */
    public void saveEventbean(Context context, String userId, DeviceInfoBean dBean, IPCEventListBean eventBean) {
        // Name and sn come from the DeviceManager cache and stay empty strings when the device is
        // not cached. Every event is stored with byDVRType 0, and each one is inserted only if the
        // same five-column duplicate check finds nothing.
        synchronized (lock) {
            KLog.i(true);

            String deviceId = dBean.getDeviceId();
            String sn = "";
            String name = "";
            DeviceInfoBean deviceInfoBean = DeviceManager.getInstance().findDeviceById(deviceId);
            if (deviceInfoBean != null) {
                name = deviceInfoBean.getN2();
                sn = deviceInfoBean.getSn();
            }

            // Walks the event list from the last index down to 0, so inserts happen in reverse
            // list order. getEventInfo must be non-null and holds IPCEventBean elements.
            for (int i = eventBean.getEventInfo().size() - 1; i >= 0; i--) {
                IPCEventBean eventBean2 = (IPCEventBean) eventBean.getEventInfo().get(i);

                EvenListBean evenListBean = new EvenListBean();
                // The event time in seconds is multiplied by 1000L into millisecond text, the same
                // format saveEventBean uses for alertTime.
                String alertTime = eventBean2.getTime() * 1000L + "";
                evenListBean.setSn(sn);
                evenListBean.setUid(userId);
                evenListBean.setDeviceId(deviceId);
                evenListBean.setDeviceName(name);
                int eventBeanType = eventBean2.getType();
                evenListBean.setEnMainType(eventBeanType);
                int eventBeanSubType = eventBean2.getSubType();
                evenListBean.setEnSubType(eventBeanSubType);
                evenListBean.setByDVRType(0);
                evenListBean.setDwChannel(eventBean2.getChannel());
                evenListBean.setlUserID(dBean.getlUserID());
                evenListBean.setAlertTime(alertTime);

                try {
                    evenListBean.setAlertTitle(name + context.getString(R.string.alarm_comming));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                evenListBean.setAtype(eventBeanType + "");
                evenListBean.setCheckShow(true);

                long imQueryCount = mEvenListDao.imQueryCount("deviceId=? and uid=? and alertTime=? and enMainType=? and enSubType=?", new String[]{deviceId, userId, alertTime, eventBeanType + "", eventBeanSubType + ""});
                if (imQueryCount == 0) {
                    KLog.e(debug, KLog.wrapKeyValue("bean", evenListBean));
                    mEvenListDao.imInsert(evenListBean);
                }
            }

            KLog.i(true, "End");
        }
    }

    /**
     * 单独进行数据库更新图片相应信息
     * @param evenListBean
     */
    public synchronized void saveEventAlarmPicResponse(EvenListBean evenListBean) {
        // Updates only picResponse on the row with this id. It locks this instance, not the static
        // lock.
        mEvenListDao.execSql("update EvenListBean set picResponse=? where id=?", new Object[]{evenListBean.getPicResponse(), evenListBean.getId()});
    }

    /**
     * 查询告警数据库数据
     * @return
     */
    @Override
    public List<EvenListBean> getEvenListBeanInfo(String uid) {
        // Returns the user's events ordered by alertTime descending, capped at the 50 newest.
        return mEvenListDao.imQueryList(null,
                "uid=?",
                new String[]{uid},
                null,
                null,
                "alertTime desc",
                "50");
    }

    /**
     * 删除old数据
     * @param delTime
     */
    public void deleteOverEvent(long delTime) {
        // A soft delete: rows older than delTime (in milliseconds, like alertTime) are marked
        // isDelete "true" and lose their picResponse, but they stay in the table.
        mEvenListDao.imUpdate("update EvenListBean set isDelete=?,picResponse=? where alertTime <?", new String[]{"true", "", delTime + ""});
    }

    public void deleteEvents(String deviceId) {
        // An empty deviceId returns early, so no delete runs with a blank key.
        if (StringUtils.isEmpty(deviceId)) {
            return;
        }
        mEvenListDao.imDelete("deviceId=?", new String[]{deviceId});
    }

    public List<EvenListBean> getEvenListIsread(String uid) {
        // The flags are stored as the strings "false" and "true", so the filter passes "false"
        // text. Returns at most 50 unread, undeleted events, newest first.
        return mEvenListDao.imQueryList(null,
                "uid=? and isRead=? and isDelete=?",
                new String[]{uid, "false", "false"},
                null,
                null,
                "alertTime desc",
                "50");
    }

    public long getEvenListLastTime(Context context, String deviceId) {
        String userId = StringUtils.getUserId(context);
        List<EvenListBean> queryList = mEvenListDao.imQueryList(null,
                "uid=? and deviceId=?",
                new String[]{userId, deviceId},
                null,
                null,
                "alertTime desc",
                "1");
        // The default is seven days before now. 604,800,000 ms fits in an int, so the int product
        // does not overflow.
        long lastTime = System.currentTimeMillis() - 7 * 24 * 60 * 60 * 1000; // 默认 7天前
        if (!ListUtils.isListEmpty(queryList)) {
            String str_lastTime = queryList.get(0).alertTime;
            // Steps back 16 hours (57,600,000 ms) from the newest stored alert. Example:
            // 1700000000000 gives 1699942400000. A non-numeric alertTime throws
            // NumberFormatException.
            lastTime = Long.parseLong(str_lastTime) - (16 * 60 * 60 * 1000);
        }
        return lastTime;
    }

    public DateTimeBean getEvenListLastTimeBean(String uid, String deviceId) {
        DateTimeBean bean = null;
        List<EvenListBean> queryList = mEvenListDao.imQueryList(null,
                "uid=? and deviceId=?",
                new String[]{uid, deviceId},
                null,
                null,
                "alertTime desc",
                "1");

        // Returns null when the device has no events for that user.
        if (queryList.size() != 0) { // 存在数据库中
            String time = queryList.get(0).alertTime;
            KLog.e(debug, KLog.wrapKeyValue("last timestr in DB", TimeFormatePresenter.formateTimeDayToString(Long.parseLong(time) - 8 * 60 * 60 * 1000, "yyyy-MM-dd HH:mm:ss")));
            // Shifts the newest alert back 8 hours (28,800,000 ms) before building the bean.
            // Example: 1700000000000 becomes 1699971200000. The log line above prints that same
            // shifted time.
            bean = TimeFormatePresenter.getTimeBean(Long.parseLong(time) - 8 * 60 * 60 * 1000);
        }
        return bean;
    }

    /**
     * 保存推送状态信息到数据库
     * @param sn
     */
    @Override
    public void saveAlarmPushState(String sn, boolean state) {
        // Updates only an existing row and stores the state as "true" or "false". A sn without a
        // row, which saveAlarmPush would create, is left unchanged.
        mAlarmPushStateDao.imUpdate("update AlarmPushStateBean set state=? where sn=?", new String[]{state + "", sn});
    }

    /**
     * 清空推送数据库
     */
    public void deleteAlarmPushDB() {
        // Removes every push-state row, for all devices.
        mAlarmPushStateDao.imDeleteAll();
    }

    /**
     * 为尚无推送状态记录的设备添加记录
     * @param list
     */
    @Override
    public void saveAlarmPush(List<DeviceInfoBean> list) {
        // Runs one query per device. Only sns with no row get a new bean holding just the sn, so
        // existing states survive repeated syncs.
        for (int i = 0; i < list.size(); i++) {
            String sn = list.get(i).getSn();
            // 保存到推送数据库
            List<AlarmPushStateBean> queryList = mAlarmPushStateDao.imQueryList("sn=?", new String[]{sn});
            if (queryList.size() < 1) {
                AlarmPushStateBean alarmBean = new AlarmPushStateBean();
                alarmBean.setSn(sn);
                long insert = mAlarmPushStateDao.imInsert(alarmBean);
                KLog.i(debug, KLog.wrapKeyValue("imInsert", insert));
            }
        }
    }

    @Override
    public AlarmPushStateBean getAlarmPushState(String sn) {
        // Returns the first row for the sn, or null when none exists.
        AlarmPushStateBean bean = null;
        List<AlarmPushStateBean> imQueryList = mAlarmPushStateDao.imQueryList("sn=?", new String[]{sn});
        if (imQueryList.size() > 0) {
            bean = imQueryList.get(0);
        }
        return bean;
    }

    @Override
    public void deleteAlarmPushState(String sn) {
        // Removes only the push-state row; the device row stays.
        mAlarmPushStateDao.imDelete("sn=?", new String[]{sn});
    }

    /**
     * 通过sn查询云设备
     * @param sn
     * @return
     */
    @Override
    public DeviceInfoBean getCloudDeviceBySn(String sn) {
        // Matches the sn regardless of loginType and returns the first row, or null.
        DeviceInfoBean deviceInfoBean = null;
        List<DeviceInfoBean> imQueryList = mDeviceInfoBeanDao.imQueryList("sn=?", new String[]{sn});
        if (imQueryList.size() > 0) {
            deviceInfoBean = imQueryList.get(0);
        }
        KLog.i(debug, KLog.wrapKeyValue("deviceInfoBean", deviceInfoBean));
        return deviceInfoBean;
    }

    /**
     * 通过deviceId查询设备
     * @param deviceId
     * @return
     */
    public DeviceInfoBean getSingleCloudDeviceBydeviceID(String deviceId) {
        // Returns the first row with that deviceId regardless of loginType, or null.
        DeviceInfoBean deviceInfoBean = null;
        List<DeviceInfoBean> imQueryList = mDeviceInfoBeanDao.imQueryList("deviceId=?", new String[]{deviceId});
        if (imQueryList.size() > 0) {
            deviceInfoBean = imQueryList.get(0);
        }
        KLog.i(debug, KLog.wrapKeyValue("deviceInfoBean", deviceInfoBean));
        return deviceInfoBean;
    }

    /**
     * 删除所有的云设备
     */
    @Override
    public void deleteAllCloudDevice() {
        // Deletes only loginType 1 rows. Local devices and push-state rows remain.
        long imDelete = mDeviceInfoBeanDao.imDelete("loginType=?", new String[]{"1"});
        KLog.i(debug, KLog.wrapKeyValue("imDelete", imDelete));
    }

    @Override
    public void deleteFavoritesChannel(String deviceId) {
        if (StringUtils.isEmpty(deviceId)) {
            return;
        }
        long imDelete = mChannelBeanDao.imDelete("deviceId=?", new String[]{deviceId});
        KLog.i(debug, KLog.wrapKeyValue("imDelete", imDelete));
        EventBusUtil.getInstance().post(new ViewMessage(NODE_INFO_UPDATE, null));
    }

    /**
     * 通过deviceId，查询当前设备是否存在数据库
     * @param deviceId
     * @return
     */
    public int getDeviceByDeviceId(String deviceId) {
        // Returns the number of rows with that deviceId, 0 when none, rather than a device bean.
        List<DeviceInfoBean> imQueryList = mDeviceInfoBeanDao.imQueryList("deviceId=?", new String[]{deviceId});
        int size = imQueryList.size();
        return size;
    }

    /**
     * Same query as getDeviceByDeviceId; a null list from the DAO is reported as 0.
     */
    public int queryDevice(String deviceCode) {
        List<DeviceInfoBean> list = mDeviceInfoBeanDao.imQueryList(
                "deviceId=?", new String[]{deviceCode});
        if (list != null) {
            int size = list.size();
            return size;
        }
        return 0;
    }
}
