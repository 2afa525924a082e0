/*
 * Builds the flat rows of a device tree, as DeviceBean entries that each carry an id and a parent
 * id, from the stored device list. There are two variants: one with favorite groups mounted at the
 * top and one without. refreshDeviceNodes stamps one shared time and submits one rebuild task per
 * variant, each to its own single-thread executor. A task clears its completion flag, builds rows
 * through createDataForAdater, and publishes the list, sets the flag and posts an event only if
 * its stamp is still the latest. The getters poll each flag every 100 ms and then return the last
 * published list. During a build, one MutableInteger counter hands out row ids starting at 1, so a
 * parent row always gets its id before its children refer to it.
 */
package com.elladex.ezviewer.presenter;

import com.elladex.base.eventbus.bean.ViewMessage;
import com.elladex.base.eventbus.conster.ViewEventConster;
import com.elladex.base.eventbus.utils.EventBusUtil;
import com.elladex.base.mvp.model.LocalDataModel;
import com.elladex.base.utils.KLog;
import com.elladex.base.utils.MutableInteger;
import com.elladex.ezviewer.model.db.bean.ChannelBean;
import com.elladex.ezviewer.model.db.bean.FavoritesChannelBean;
import com.elladex.ezviewer.tree.Node;
import com.elladex.ezviewer.utils.ListUtils;
import com.fenrora.airplayer.bean.ChannelInfoBean;
import com.fenrora.airplayer.bean.DeviceBean;
import com.fenrora.airplayer.bean.DeviceInfoBean;
import com.fenrora.airplayer.bean.VideoChlDetailInfoBean;
import com.lanvitia.app.state.ChannelManager;
import com.lanvitia.app.state.DeviceCache;
import com.lanvitia.app.state.DeviceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 描述：获取设备列表工厂 UI调用此工厂获取设备列表数据源
 */

public class DeviceDataManager implements ViewEventConster {

    private static DeviceDataManager INSTANCE;
    private static List<DeviceBean> deviceNodesWithFavor;
    private static List<DeviceBean> deviceNodesWithoutFavor;
    /**
     * Stamp of the most recent refresh; a task whose own stamp differs drops its result instead of
     * publishing it.
     */
    private static long lastAddTaskTime;
    /**
     * Guards only the singleton creation in getInstance.
     */
    private static final byte[] lock = new byte[]{};
    /**
     * Starts true, so the getters return an empty list at once if no refresh has run yet.
     */
    private static boolean isDeviceNodeWithFavorCreateCompleted = true;      //挂载收藏条目的树形列表是否创建完成
    private static boolean isDeviceNodeWithoutFavorCreateCompleted = true;   //不带收藏条目的树形列表是否创建完成
    /**
     * Holds at most 10 waiting tasks; if the queue is full while the single worker is busy,
     * execute throws RejectedExecutionException, which the refresh methods catch and log.
     */
    private ArrayBlockingQueue<Runnable> mWithFavorRunnables = new ArrayBlockingQueue<>(10);//挂载收藏条目的树形列表线程队列
    private ArrayBlockingQueue<Runnable> mWithoutFavorRunnables = new ArrayBlockingQueue<>(10);
    /**
     * One core and one maximum thread, so rebuilds of one variant never overlap and run in the
     * order they were queued.
     */
    private ThreadPoolExecutor nodeWithFavorExecutor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.SECONDS, mWithFavorRunnables);
    private ThreadPoolExecutor nodeWithoutFavorExecutor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.SECONDS, mWithoutFavorRunnables);
    public static boolean debug = false;

    private DeviceDataManager() {

    }

    /**
     * 创建核心类DeviceDataManager的实例
     *
     * @return DeviceDataManager实例
     */
    public static DeviceDataManager getInstance() {
        // Double-checked creation: the unlocked check skips the lock once the instance exists, and
        // the locked check stops two threads from both creating one.
        if (INSTANCE == null) {
            synchronized (lock) {
                if (INSTANCE == null) {
                    INSTANCE = new DeviceDataManager();
                }
            }
        }

        return INSTANCE;
    }

    /**
     * 获取包含收藏条目的设备列表
     *
     * @return 设备列表
     */
    public List<DeviceBean> getDeviceNodesWithFavor() {
        // Blocks the calling thread, polling every 100 ms, until no with-favor build is running.
        // An interrupt is only logged and polling goes on; a null list becomes a new empty list.
        while (true) {

            if (isDeviceNodeWithFavorCreateCompleted) {
                return deviceNodesWithFavor == null ? new ArrayList<DeviceBean>() : deviceNodesWithFavor;
            }
            try {
                KLog.i(debug, "lvkang sleep");
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取不包含收藏条目的设备列表
     *
     * @return 设备列表
     */
    public List<DeviceBean> getDeviceNodesWithoutFavor() {
        // Same polling as the with-favor getter, but on the flag and list of the variant without
        // favorites.
        while (true) {

            if (isDeviceNodeWithoutFavorCreateCompleted) {

                return deviceNodesWithoutFavor == null ? new ArrayList<DeviceBean>() : deviceNodesWithoutFavor;
            }
            try {
                KLog.i(debug, "lvkang sleep");
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * 刷新设备树形列表
     */
    public void refreshDeviceNodes() {
        KLog.eKV(debug, "S   Thread ID", Thread.currentThread().getId());

        // Both variants get the same stamp, so each of their tasks counts as current until the
        // next refresh overwrites lastAddTaskTime.
        long nowTime = System.currentTimeMillis();

        lastAddTaskTime = nowTime;
        KLog.i(debug, "lvkang devicedata nowtime =" + nowTime);
        refreshDeviceNodesWithFavor(nowTime);
        refreshDeviceNodesWithoutFavor(nowTime);

        KLog.eKV(debug, "E   Thread ID", Thread.currentThread().getId());
    }


    private void refreshDeviceNodesWithFavor(long nowTime) {
        KLog.eKV2(debug, "S   Thread ID", Thread.currentThread().getId(), "Is Favor", true);

        // Drops queued tasks that have not started yet, so at most one waiting task sits behind a
        // running one; a task already running still finishes but publishes only if its stamp
        // matches.
        mWithFavorRunnables.clear();
        DeviceNodeRefreshTask deviceNodeRefreshTask = new DeviceNodeRefreshTask(nowTime, false);

        try {
            nodeWithFavorExecutor.execute(deviceNodeRefreshTask);

        } catch (RejectedExecutionException e) {
            KLog.e(debug, "queue is full of task");
        }
        KLog.eKV2(debug, "E   Thread ID", Thread.currentThread().getId(), "Is Favor", true);
    }


    private void refreshDeviceNodesWithoutFavor(long nowTime) {
        KLog.eKV2(debug, "S   Thread ID", Thread.currentThread().getId(), "Is Favor", false);

        // Same queue trimming as the with-favor variant, on the other executor.
        mWithoutFavorRunnables.clear();
        DeviceNodeRefreshTask deviceNodeRefreshTask = new DeviceNodeRefreshTask(nowTime, true);

        try {
            nodeWithoutFavorExecutor.execute(deviceNodeRefreshTask);

        } catch (RejectedExecutionException e) {
            KLog.e(debug, "queue is full of task");
        }
        KLog.eKV2(debug, "E   Thread ID", Thread.currentThread().getId(), "Is Favor", false);
    }


    /**
     * One rebuild of one variant, tagged with the refresh stamp it was created for; withoutFavor
     * selects which list, flag and event it uses.
     */
    private static class DeviceNodeRefreshTask implements Runnable {
        private long taskTime = -1;
        private boolean withoutFavor = false;//by default is Favor

        public DeviceNodeRefreshTask(long nowTime, boolean withoutFavor) {
            super();
            this.taskTime = nowTime;
            this.withoutFavor = withoutFavor;
        }

        @Override
        public void run() {
            // Cleared before building so the getters wait instead of returning a list that is
            // about to be replaced.
            if (withoutFavor) {
                isDeviceNodeWithoutFavorCreateCompleted = false;
            } else {
                isDeviceNodeWithFavorCreateCompleted = false;
            }

            List<DeviceBean> deviceNodes;
            try {
                deviceNodes = createDataForAdater(
                        LocalDataModel.getInstance().getAllDeviceList(),
                        withoutFavor);
            } catch (RuntimeException e) {
                KLog.e(debug, "create device nodes failed");
                if (withoutFavor) {
                    isDeviceNodeWithoutFavorCreateCompleted = true;
                } else {
                    isDeviceNodeWithFavorCreateCompleted = true;
                }
                return;
            }


            // 只有最新一次刷新任务的结果才会被采用
            if (this.taskTime == lastAddTaskTime) {
                if (withoutFavor) {
                    KLog.i(debug, "lvkang devicedatawithoutfavor create completed lastAddTaskTime =" + lastAddTaskTime);
                    deviceNodesWithoutFavor = deviceNodes;
                    isDeviceNodeWithoutFavorCreateCompleted = true;
                    // The message carries no data; listeners are expected to fetch the new list
                    // through the matching getter.
                    EventBusUtil.getInstance().post(new ViewMessage(NODE_WITHOUT_INFO_COMPLETED, null));
                } else {
                    KLog.i(debug, "lvkang devicedatawithfavor create completed lastAddTaskTime =" + lastAddTaskTime);
                    deviceNodesWithFavor = deviceNodes;
                    isDeviceNodeWithFavorCreateCompleted = true;
                    EventBusUtil.getInstance().post(new ViewMessage(NODE_INFO_COMPLETED, null));
                }
            }
        }
    }

    /**
     * Builds the with-favor variant.
     */
    public static List<DeviceBean> createDataForAdater(List<DeviceInfoBean> devList) {
        return createDataForAdater(devList, false);
    }

    /**
     * Wraps a single device in a one-element list, so only that device's rows, plus favorites when
     * withoutFavor is false, are built.
     */
    public static List<DeviceBean> createDataForAdater(DeviceInfoBean deviceInfoBean, boolean withoutFavor) {
        List<DeviceInfoBean> devList = new ArrayList<>();
        devList.add(deviceInfoBean);
        return createDataForAdater(devList, withoutFavor);
    }

    /**
     * 根据设备列表bean 构造等级树列表bean
     *
     * @param devList      设备列表
     * @param withoutFavor 区别对待添加收藏条目
     * @return 等级树列表
     */
    public static List<DeviceBean> createDataForAdater(List<DeviceInfoBean> devList, boolean withoutFavor) {
        // 遍历每个设备的通道列表
        // 1.创建设备条目
        // 2.创建设备下对应的通道的条目
        // 3.创建DVR对应的IP的条目
        // 4.创建各个分组下的通道条目

        //计数器，用来对新ID进行计数
        MutableInteger addId = new MutableInteger(1);
        // Rows are appended in tree order, and ids come from addId, which every add helper except
        // the Node overload increments after use.
        List<DeviceBean> deviceBeenList = new ArrayList<>();

        // An empty or null device list returns no rows at all, so favorite groups are not added
        // either.
        if (ListUtils.isListEmpty(devList)) {
            KLog.e(debug, "device is empty");
            return deviceBeenList;
        }

        // Favorites are added first, so their group rows and channel rows take the lowest ids,
        // starting at 1.
        if (!withoutFavor) {
            //需要使用收藏的数据，填入收藏节点
            addFavor(devList, deviceBeenList, addId);
        }

        for (int i = 0; i < devList.size(); i++) {
            DeviceInfoBean deviceInfoBeanHt = devList.get(i);
            String deviceID = deviceInfoBeanHt.getDeviceId();
            KLog.i(debug, "deviceID", deviceID);
            // Each entry is resolved to the current device held by DeviceManager; devices it does
            // not know are skipped entirely.
            DeviceInfoBean deviceInfoBean = DeviceManager.getInstance().findDeviceById(deviceID);
            KLog.i(debug, "deviceInfoBean", deviceInfoBean);

            if (deviceInfoBean == null) {
                KLog.i(debug, "deviceInfoBean = null", deviceInfoBeanHt);
                continue;
            }
            //每次设备的节点挂载点
            int currentMountID = addId.getValue();
            addDeviceNode(deviceBeenList, addId, deviceInfoBean, false);

            // Type 2 devices take their sub-rows from DeviceCache, as organisation nodes and
            // virtual devices with their channels, instead of from ChannelManager.
            if (deviceInfoBean.getByDVRType() == 2) {
                List<Node> nodeList = DeviceCache.getInstance().getNodes(deviceID);

                if (ListUtils.isListEmpty(nodeList)) {
                    KLog.e(debug, "nodeList is null");
                    continue;
                }
                //处理中间的每个节点，并使其新的Id都不同
                wrapNodeList(nodeList, currentMountID, addId);

                //取出最大的id以便用来生成新的id
                int max = 0;
                for (Node node : nodeList) {
                    max = node.getNewMId() > max ? node.getNewMId() : max;
                }
                // Keeps later ids above every id kept from the node tree. Example: with the
                // counter at 5 and a largest newMId of 12, the counter becomes 13.
                if (addId.getValue() <= max) {
                    addId.setValue(max + 1);
                }
                for (Node node : nodeList) {
                    // Nodes with parent id 0 get no row; their children still appear through the
                    // remapped parent ids.
                    if (node.getpId() == 0) {
                        continue;
                    }
                    addDeviceNode(deviceBeenList, node);
                }

                //获取全部虚拟设备
                List<DeviceInfoBean> vmsDevList = DeviceCache.getInstance().getDevices(deviceID);

                if (ListUtils.isListEmpty(vmsDevList)) {
                    KLog.e(debug, "vmsDevList is null");
                    continue;
                }
                for (DeviceInfoBean vmsDevice : vmsDevList) {
                    List<ChannelInfoBean> vmsChannelList = new ArrayList<>();
                    // Read before adding the virtual device row, so it equals that row's id, and
                    // the device's channels mount on it.
                    int vmsChannelId = addId.getValue();
                    // The virtual device goes under the node whose original id equals its org id,
                    // or under the device row when none matches.
                    addDeviceNode(deviceBeenList, addId, nodeList, vmsDevice, currentMountID);
                    if (ListUtils.isListEmpty(vmsDevice.getVmsChannels())) {
                        continue;
                    }
                    for (ChannelInfoBean channelInfoBean : vmsDevice.getVmsChannels()) {
                        addDeviceNode(deviceBeenList, addId, vmsChannelId, vmsDevice, channelInfoBean.getVideoChlDetailInfoBean(), channelInfoBean);
                    }
                }

                // Type 2 devices skip the ChannelManager channel rows below.
                continue;
            }
            // For other devices, every channel ChannelManager holds for the device becomes a child
            // of the device row.
            List<ChannelInfoBean> channelList = ChannelManager.getInstance().getChannelsByDevice(deviceID);
            for (int i2 = 0; i2 < channelList.size(); i2++) {
                addDeviceNode(deviceBeenList, addId, currentMountID, deviceInfoBean, channelList.get(i2), false);
            }

        }
        return deviceBeenList;
    }


    /**
     * Appends one group row per stored favorite group of the current user, each followed by its
     * channel rows mounted on that group row.
     */
    private static void addFavor(List<DeviceInfoBean> devList, List<DeviceBean> deviceBeens, MutableInteger addId) {
        String userId = LocalDataModel.getInstance().getUserId();
        // No logged-in user means no favorite rows.
        if (userId == null) {
            return;
        }
        //获取收藏详细列表
        List<FavoritesChannelBean> favoritesChannelList =
                LocalDataModel.getInstance().getFavoritesChannelListById(userId);//所有的收藏节点

        if (ListUtils.isListEmpty(devList)) {
            return;
        }
        for (int i = 0; i < favoritesChannelList.size(); i++) {

            // The favorite group's id, used to load the channels saved in that group.
            int Id = favoritesChannelList.get(i).getId();

            //构造假deviceinfo
            DeviceInfoBean deviceInfoBeanF = new DeviceInfoBean();
            deviceInfoBeanF.setN2(favoritesChannelList.get(i).getFavoritesName());
            deviceInfoBeanF.setFromFavor(true);

            // The id of the group row about to be added; every channel of this group mounts on it.
            int favorMountId = addId.getValue();
            //先添加一个favor
            addDeviceNode(deviceBeens, addId, deviceInfoBeanF, true);


            int gridSizeFavor = favoritesChannelList.get(i).getGridsize();
            //获取单个收藏节点的列表
            List<ChannelBean> favoritesChannelByIdList = LocalDataModel.getInstance().getFavoritesChannelById(Id);
            List<ChannelInfoBean> channelInfoBeanList = new ArrayList<>();

            for (int j = 0; j < favoritesChannelByIdList.size(); j++) {
                ChannelBean channelBean = favoritesChannelByIdList.get(j);

                String deviceId = channelBean.getDeviceId();
                int correlationId = channelBean.getCorrelationId();
                long channelId = channelBean.getDwChlIndex();

                KLog.i(debug, KLog.wrapKeyValue("channelBean2", channelBean));

                ChannelInfoBean channelInfo = ChannelManager.getInstance().getChannelByDeviceAndIndex(deviceId, channelId);

                // A channel that still exists takes its stream, detail and DVR type from the live
                // channel, plus its id from the saved correlation id and the grid size of the
                // group.
                if (channelInfo != null) {

                    ChannelInfoBean channelInfoBeanF = new ChannelInfoBean();

                    channelInfoBeanF.gridsize = gridSizeFavor;
                    channelInfoBeanF.setDeviceId(deviceId);
                    channelInfoBeanF.setRealPlayStream(channelInfo.getRealPlayStream());
                    channelInfoBeanF.setId(correlationId);

                    channelInfoBeanF.setIdInGrid(channelBean.idInGrid);
                    channelInfoBeanF.setVideoChlDetailInfoBean(channelInfo.getVideoChlDetailInfoBean());
                    channelInfoBeanF.setByDVRType(channelInfo.getByDVRType());
                    channelInfoBeanF.setFavorate(true);
                    channelInfoBeanList.add(channelInfoBeanF);

                } else {
                    // 通道不存在时，根据收藏记录构造通道信息
                    ChannelInfoBean channelInfoBeanF = new ChannelInfoBean();
                    channelInfoBeanF.setDeviceId(channelBean.getDeviceId());
                    channelInfoBeanF.setFavorate(true);
                    channelInfoBeanF.setIdInGrid(channelBean.getIdInGrid());
                    VideoChlDetailInfoBean videoChlDetailInfoBean = new VideoChlDetailInfoBean();
                    videoChlDetailInfoBean.setDwChlIndex(channelBean.getDwChlIndex());
                    videoChlDetailInfoBean.setSzChlName(channelBean.getChannelName());
                    channelInfoBeanF.setVideoChlDetailInfoBean(videoChlDetailInfoBean);
                    channelInfoBeanList.add(channelInfoBeanF);

                }

            }
            // Channel rows are added only after the whole group is collected, so they get
            // consecutive ids right after the group row.
            for (int i2 = 0; i2 < channelInfoBeanList.size(); i2++) {
                addDeviceNode(deviceBeens, addId, favorMountId, deviceInfoBeanF, channelInfoBeanList.get(i2), true);
            }
        }
    }

    /**
     * 往列表中添加一个顶级的设备条目或收藏条目
     *
     * @param deviceBeens 等级树列表容器
     * @param addId       节点ID计数器
     * @param deviceInfo  设备信息
     * @param isFavor     是否为收藏条目
     */
    private static void addDeviceNode(List<DeviceBean> deviceBeens, MutableInteger addId, DeviceInfoBean deviceInfo, boolean isFavor) {


        // A top-level row: its parent id is 0, its name comes from getN2, and it takes the current
        // counter value as its id.
        DeviceBean deviceBean = new DeviceBean(addId.getValue(), 0, deviceInfo.getN2(),
                deviceInfo, null, false, false, true);
        deviceBean.setIsFavor(isFavor);
        deviceBeens.add(deviceBean);
        addId.addValue(1);

    }

    /**
     * 新增普通节点
     *
     * @param deviceBeens 树形列表容器
     * @param newNode     节点
     */
    private static void addDeviceNode(List<DeviceBean> deviceBeens, Node newNode) {
        // Uses the node's remapped ids as they stand and leaves the counter alone; the caller has
        // already raised the counter above them.
        deviceBeens.add(new DeviceBean(newNode.getNewMId(), newNode.getNewPId(), newNode.getName(),
                null, null, false, true, false));
    }


    /**
     * 新增设备节点,如果有分组则挂在分组，其他的挂在defaultPid上
     *
     * @param deviceBeens    树形列表容器
     * @param addId          节点ID计数器
     * @param nodeList       普通节点的列表
     * @param deviceInfoBean 设备信息
     * @param defaultPid     默认挂载id
     */
    private static void addDeviceNode(List<DeviceBean> deviceBeens, MutableInteger addId,
                                      List<Node> nodeList, DeviceInfoBean deviceInfoBean, int defaultPid) {

        // An org id that matches no node yields -1, which falls back to defaultPid.
        int newPid = getNewPidForDevice(nodeList, deviceInfoBean.getOrgId());
        if (newPid == -1) {
            newPid = defaultPid;
        }
        // Unlike the top-level overload, the row's name comes from getN.
        deviceBeens.add(new DeviceBean(addId.getValue(), newPid,
                deviceInfoBean.getN(), deviceInfoBean, null, false, false, true));
        addId.addValue(1);

    }

    /**
     * 一个deviceinfo对应有多个通道，每一个都需要构造每一个通道的等级树列表bean
     *
     * @param deviceBeens            等级树列表bean
     * @param addId                  节点ID计数器
     * @param idMountTo              挂载id
     * @param deviceInfoBean         设备信息
     * @param videoChlDetailInfoBean 通道详细信息
     * @param channelInfoBean        通道信息
     */
    private static void addDeviceNode(List<DeviceBean> deviceBeens,
                                      MutableInteger addId,
                                      int idMountTo,
                                      DeviceInfoBean deviceInfoBean,
                                      VideoChlDetailInfoBean videoChlDetailInfoBean,
                                      ChannelInfoBean channelInfoBean) {

        // Names the row from the given detail bean, not from the channel bean.
        deviceBeens.add(new DeviceBean(addId.getValue(), idMountTo,
                videoChlDetailInfoBean.getSzChlName(), deviceInfoBean, channelInfoBean, false));
        addId.addValue(1);
    }

    /**
     * 添加设备的最小一级节点
     *
     * @param deviceBeens     等级树列表bean
     * @param addId           节点ID计数器
     * @param idMountTo       挂载id
     * @param deviceInfoBean  设备信息
     * @param channelInfoBean 通道信息
     * @param isFavor         是否为收藏条目
     */
    private static void addDeviceNode(List<DeviceBean> deviceBeens,
                                      MutableInteger addId,
                                      int idMountTo,
                                      DeviceInfoBean deviceInfoBean,
                                      ChannelInfoBean channelInfoBean,
                                      boolean isFavor) {

        // Takes the name from the channel's detail bean; both branches of addFavor set one.
        DeviceBean deviceBean = new DeviceBean(addId.getValue(), idMountTo,
                channelInfoBean.getVideoChlDetailInfoBean().getSzChlName(), deviceInfoBean, channelInfoBean, false);
        deviceBean.setChannelInfoBean(channelInfoBean);
        deviceBean.setIsFavor(isFavor);
        deviceBeens.add(deviceBean);
        addId.addValue(1);
    }

    /**
     * 从指定节点列表获取节点的新P值
     *
     * @param nodeList
     * @param orgId
     * @return 当orgId找不到时，返回-1，其它可以找到
     */
    private static int getNewPidForDevice(List<Node> nodeList, int orgId) {
        //遍历树，取出orgId等于nodeId的节点的新ID
        //根节点不参与查找，找不到时返回-1

        for (Node node : nodeList) {
            // Nodes with parent id 0 are not searched themselves. Each other node is searched
            // together with its descendants, and the first match in list order wins.
            if (node.getpId() == 0) {
                continue;
            }
            int newPid = findNewPId(node, orgId);
            if (newPid != -1) {
                return newPid;
            }

        }

        return -1;
    }


    /**
     * 处理原始树的每个节点数据，将pId为1的节点的新父ID设置为 currentMountID， 并处理重复值问题
     *
     * @param nodeList       树的所有节点
     * @param currentMountID 挂载ID
     * @param addId          新树计数器
     */
    private static void wrapNodeList(List<Node> nodeList, int currentMountID, MutableInteger addId) {
        //增加一个新的最高级节点Pid设置
        for (Node node : nodeList) {
            // Nodes whose original parent id is 1 are re-parented to the mount row; all others
            // keep their original parent id for now.
            if (node.getpId() == 1) {
                node.setNewPId(currentMountID);
            } else {
                node.setNewPId(node.getpId());
            }
            // A node's new id defaults to its original id and is changed below only when it could
            // clash.
            node.setNewMId(node.getId());
        }
        //使原始树的值互不重复
        for (Node node : nodeList) {
            // Nodes with parent id 0 keep their own id unchanged.
            if (node.getpId() == 0) {
                continue;
            }
            // An id above the counter is kept, and the counter jumps past it. Example: with the
            // counter at 4, id 5 is kept and the counter becomes 6.
            if (node.getId() > addId.getValue()) {
                addId.setValue(node.getId() + 1);
                continue;
            }

            // Otherwise the node gets the next counter id, and every node whose original parent is
            // this node is pointed at that id. Example: with the counter at 3, id 2 becomes 3, the
            // counter becomes 4, and a child with parent id 2 gets new parent id 3.
            int newMid = addId.getValue();
            node.setNewMId(newMid);
            addId.addValue(1);
            for (Node node2 : nodeList) {
                if (node2 == node) continue;
                if (node2.getpId() == node.getId()) {
                    node2.setNewPId(newMid);
                }
            }
        }
    }

    /**
     * 取得原始树型列表中对应的orgId等于nodeId的节点，返回其newMId,
     * 如果没有，则返回-1
     *
     * @param node
     * @param orgId
     * @return
     */
    private static int findNewPId(Node node, int orgId) {

        // A depth-first search through getChildrenNodes that returns the matching node's newMId,
        // so it gives renumbered ids only after wrapNodeList has run.
        if (node.getId() == orgId) {
            return node.getNewMId();
        }
        if (!ListUtils.isListEmpty(node.getChildrenNodes())) {
            for (Node node2 : node.getChildrenNodes()) {

                int pID = findNewPId(node2, orgId);
                if (pID != -1) {
                    return pID;
                }

            }
        }

        return -1;
    }

    /**
     * Logs a node's original and new parent id and its name, then does the same for each of its
     * children, recursively.
     */
    private void logNode(Node node) {
        KLog.eKV2(debug, "node.getpId()", node.getpId(), "node.getNewPId()", node.getNewPId());
        KLog.eKV(debug, "node.getName()", node.getName());
        if (!ListUtils.isListEmpty(node.getChildrenNodes())) {
            for (Node node2 : node.getChildrenNodes()) {
                logNode(node2);
            }
        }
    }


}
