/*
 * Shows the device tree as a pull-to-refresh list and lets the user pick one channel, either for a
 * live grid slot or for playback, then closes. main reads which activity launched this one, shows
 * a wait dialog, loads device nodes through initData, and attaches listeners. refreshUI then
 * builds a MyTreeListViewAdapter over those nodes and dismisses the dialog. When a leaf channel is
 * tapped in live mode, it is added to ChannelGridManager at the grid index passed in the extras.
 * In playback mode, a date-time picker opens instead, and the chosen time range is posted with the
 * channel as a ViewMessage. Pull-to-refresh and event-bus messages reload the list through the
 * shared reloadRunnable on mHandler.
 */
package com.elladex.ezviewer.controller.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elladex.base.eventbus.bean.APIMessage;
import com.elladex.base.eventbus.bean.ViewMessage;
import com.elladex.base.mvp.controller.FragActBase;
import com.elladex.base.mvp.model.HttpDataModel;
import com.elladex.base.mvp.model.LocalDataModel;
import com.elladex.base.mvp.view.datetimepicker.DateTimePickDialogUtil;
import com.elladex.base.mvp.view.pulltorefreshlib.PullToRefreshBase;
import com.elladex.base.mvp.view.pulltorefreshlib.PullToRefreshListView;
import com.elladex.base.mvp.view.pullview.AbOnListViewListener;
import com.elladex.base.mvp.view.quickaction.ActionItem;
import com.elladex.base.mvp.view.quickaction.QuickAction;
import com.elladex.base.utils.AbDateUtil;
import com.elladex.base.utils.AbScreenUtil;
import com.elladex.base.utils.DialogUtil;
import com.elladex.base.utils.KLog;
import com.elladex.base.utils.SharedXmlUtil;
import com.elladex.base.utils.ToastUtil;
import com.elladex.base.utils.dateTime.TimeFormatePresenter;
import com.elladex.ezviewer.controller.adapter.MyTreeListViewAdapter;
import com.elladex.ezviewer.controller.fragment.PlayBackActFrag;
import com.elladex.ezviewer.presenter.DeviceDataManager;
import com.elladex.ezviewer.tree.Node;
import com.elladex.ezviewer.tree.TreeListViewAdapter;
import com.elladex.ezviewer.utils.ListUtils;
import com.fenrora.airplayer.bean.ChannelInfoBean;
import com.fenrora.airplayer.bean.DeviceBean;
import com.fenrora.airplayer.bean.DeviceInfoBean;
import com.psv.mobile.phone.R;
import com.lanvitia.app.state.ChannelGridManager;
import com.lanvitia.app.state.DeviceManager;

import java.util.ArrayList;
import java.util.List;

public class CameraLiveOneListAct extends FragActBase implements AbOnListViewListener{
	
	/**
	 * Passed as the enable flag to every KLog call in this class.
	 */
	private static final boolean debug = true;
	private static int mId = 1;
	/**
	 * These ids are attached to the three add-device action items and matched in the switch inside
	 * clickAddCamera.
	 */
	private static final int ID_SELECT_ResearchAdding = 1;
	private static final int ID_SELECT_ManualAdding = 2;
    private static final int ID_SELECT_QR = 3;

	/**
	 * Read from the "islogin" preference inside refresh. It decides whether devices come from the
	 * network or from the local database.
	 */
	private boolean isLogin = false;
    
	PullToRefreshListView elListView;
	
	TextView mplaybacktext;

	// 用于刷新显示的列表
	private MyTreeListViewAdapter mAdapter;
	private List<DeviceBean> mDeviceList;
    private QuickAction quickAction;

	/**
	 * Static reference that main sets to the most recently started instance.
	 */
	public static CameraLiveOneListAct mCameraLiveOneListAct;

	AlertDialog timePicKDialog;

	private List<DeviceInfoBean> deviceInfoList = new ArrayList<>(); //所用设备的信息列表

	/**
	 * Set from the extras in onCreate. When true, tapping a channel fills a live grid slot instead
	 * of opening the playback time picker.
	 */
	boolean isInLive = false;
	/**
	 * Stays 0 when there are no extras. If extras exist but lack "gridIndex", it becomes -1.
	 */
	int gridindex = 0;
	
	/**
	 * Static, so it keeps the value from the last launch across instances. It is also passed to
	 * each new adapter in refreshUI.
	 */
	private static String formWhichAcitvity;

	/**
	 * Created on the thread that constructs the activity and used only to schedule reloadRunnable.
	 */
	private Handler mHandler = new Handler();

	//增加设备
	void clickAddCamera(View v){
		// This preference is written as soon as the menu opens, whether or not an item is then
		// chosen.
		SharedXmlUtil.getInstance(mContext).write("playBackAddCamrar", "playBackAddCamrar");
        //增加设备对方式
        ActionItem researchAdd = new ActionItem(ID_SELECT_ResearchAdding,
                getString(R.string.item_research_add), null);
        ActionItem manualAdd = new ActionItem(ID_SELECT_ManualAdding,
                getString(R.string.item_manual_add), null);
        ActionItem qrAdd = new ActionItem(ID_SELECT_QR, getString(R.string.add_e_scanning),
                null);
        researchAdd.setSticky(true);
        manualAdd.setSticky(true);
        qrAdd.setSticky(true);

        quickAction = new QuickAction(mContext, 1);

        quickAction.addActionItem(researchAdd);
        quickAction.addActionItem(manualAdd);
        quickAction.addActionItem(qrAdd);

        quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(QuickAction source, int pos, int actionId) {
                // Each case dismisses the menu itself before opening the next screen.
                switch (actionId) {
                    case ID_SELECT_ResearchAdding://搜索添加
                        KLog.e(debug, "is id:1");
                        quickAction.dismiss();
                        openAct(SearchDeviceListAct.class, true);
                        break;
                    case ID_SELECT_ManualAdding://手动添加
                        KLog.e(debug, "this is id:2");
                        quickAction.dismiss();
                        openAct(AddDeviceAct.class, true);
                        break;
                    case ID_SELECT_QR:
                        KLog.d(debug, "this is id:3");
                        quickAction.dismiss();
                        Intent intent = new Intent();
                        // Tells the scanner it was opened from the device list.
                        intent.putExtra("come_from", QRCodeScanAct.COME_FROM_DEVICELIST);
                        openAct(intent, QRCodeScanAct.class, true);
                        break;
                }
            }
        });
        quickAction.show(v);
	}
	
	void clickBack(){
		finish();
	}
	
	void main(){

		Intent intent = getIntent();
		// If there is no intent, the static formWhichAcitvity keeps whatever value an earlier
		// launch stored.
		if(intent!=null){
			formWhichAcitvity = intent.getStringExtra("fromWhichActivity");
		}

		mCameraLiveOneListAct = this;
		// The dialog opened here is closed by refreshUI on both its empty-list and normal paths.
		DialogUtil.showCameraListProgressDialog(this,
				getString(R.string.dialog_message_please_waiting));
		initData();
		setListener();

		//更新所有设备的数据
		updateAllDevice();

	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Live-mode extras are read after super.onCreate, so they are not set while the superclass
		// is creating the activity.
		Bundle extras = getIntent().getExtras();
		if(extras!=null)
		{
			isInLive = extras.getBoolean("isInLive");
			gridindex = extras.getInt("gridIndex",-1);
		}
	}

	/**
	 * Acts as a gate: it is false while a time picker is open, so extra taps cannot open a second
	 * one. It is reset by the OK and cancel buttons and by a configuration change.
	 */
	private boolean isclick = true;
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// The picker is not cancelable by the user, so cancelling it here on rotation must also
		// reopen the gate. Otherwise isclick would stay false.
		if(timePicKDialog != null) {
			timePicKDialog.cancel();
			isclick = true;
		}
	}

	private void setListener() {
		elListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// The reload is scheduled right after refresh returns, without waiting for any
				// network reply.
				refresh(); //Listview中的数据来自于本地，网络
				onReFreshComplete(refreshView);
			}
		});
	}

	protected void refresh() {
		// When DeviceManager reports no refresh is needed, nothing is reloaded here.
		// onReFreshComplete still re-runs initData afterwards.
		if(DeviceManager.getInstance().shouldRefresh()) {
			//获取本地所有设备列表
			isLogin = SharedXmlUtil.getInstance(this).read("islogin", false);
			if(isLogin){
				getDeviceListFromNet();
			}else{
				getLocalDeviceListFromDB();
			}
			// When logged in, deviceInfoList is not reassigned above, so the list last loaded (for
			// example by updateAllDevice) is what gets passed.
			DeviceManager.getInstance().refreshDevices(deviceInfoList);
		}
	}
	public void getDeviceListFromNet() {
		HttpDataModel.getInstance(this).getDeviceInfo();
	}
	protected void getLocalDeviceListFromDB(){

		deviceInfoList = LocalDataModel.getInstance(this).getLocalDeviceList();
	}

	//刷新数据
	protected void onReFreshComplete(PullToRefreshBase<ListView> refreshView) {
		// Removing before posting leaves at most one pending reload. An immediate reload also
		// replaces any delayed one queued by delayRefresh.
		mHandler.removeCallbacks(reloadRunnable);
		mHandler.post(reloadRunnable);
		// Update the LastUpdatedLabel
		String time = TimeFormatePresenter.formateTimeDayToString(System.currentTimeMillis(),
				AbDateUtil.dateFormatHMS);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(time);
		// Call onRefreshComplete when the list has been refreshed.
		elListView.onRefreshComplete();
	}
	
	public void initData() {
		
		// Replaces the whole node list, then rebuilds the adapter from it.
		mDeviceList = DeviceDataManager.getInstance().getDeviceNodesWithoutFavor();
		refreshAdapter();
	}
	
	/**
	 * A zero-length array that serves only as a monitor object for delayRefresh.
	 */
	private final byte[] lock = new byte[0];
	
	private Runnable reloadRunnable = new Runnable() {

		@Override
		public void run() {
			initData();
		}
	};
	
	/**
	 * Debounces reloads: each call pushes the single pending reload 15000 ms out. For example,
	 * events at 0 s and 10 s produce one reload at 25 s.
	 */
	private void delayRefresh() {
		synchronized (lock) {
			mHandler.removeCallbacks(reloadRunnable);
			mHandler.postDelayed(reloadRunnable, 15000);
		}
	}

	@Override
	public void setSubClassContext() {

	}

	@Override
	public void iniTheme() {

	}

	@Override
	public void onEventMainThread(APIMessage msg) {
	}

	@Override
	public void onEventMainThread(ViewMessage msg) {
		// Device-added and node-info-completed events trigger a debounced list reload. A
		// refresh-list request reloads only deviceInfoList, not the visible nodes.
		switch (msg.event) {
			case APIEVENT_CLOSE_CAMERA:
				finish();
				break;
			case VIEW_CAMEAR_ADD_DEVICE:
				delayRefresh();
				break;
			case NODE_WITHOUT_INFO_COMPLETED:
				delayRefresh();
				break;
			case VIEW_REFRESH_DEVICE_LIST:
                updateAllDevice();
                break;
		}
	}

	// 更新所有的设备信息
	public void updateAllDevice(){
		// Replaces deviceInfoList with every locally stored device. mDeviceList and the adapter
		// are left untouched.
		deviceInfoList = LocalDataModel.getInstance(this).getAllDevice();
	}

	/**
	 * 初始化节点数据
	 */
	public void refreshAdapter() {
		refreshUI();
	}

	@Override
	public void refreshUI() {
		// With no devices, the hint is shown and the wait dialog is closed. The previous adapter is
		// removed from the list.
		if(ListUtils.isListEmpty(mDeviceList)) {
			// 没有设备时显示提示并关闭等待框
			elListView.setAdapter(null);
			if (mplaybacktext != null) {
				mplaybacktext.setVisibility(View.VISIBLE);
			}
			DialogUtil.dismissCameraListProgressDialog();
			return;
		}
		long time = System.currentTimeMillis();
		// Sets the picker's starting time to four hours before now: 4 × 60 × 60 × 1000 =
		// 14,400,000 ms, so 15:30 starts the picker at 11:30.
		final   long startTime = time - 4 * 60 * 60 * 1000;
		KLog.i(debug,KLog.wrapKeyValue("startTime",startTime));
		// This formatted string is the initial value handed to DateTimePickDialogUtil for every
		// tap while this adapter is in use.
		final String initStr = AbDateUtil.getStringByFormat(startTime,
				"yyyy年MM月dd日 HH:mm");

		// Each refresh builds a fresh adapter instead of updating the old one.
		mAdapter = new MyTreeListViewAdapter<>(elListView, this,
				mDeviceList, 10,true,false,formWhichAcitvity);
		mAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
			@Override
			public void onClick(Node node, int position) {
				// Only leaf nodes that are not organisations and that carry channel info respond;
				// every other tap does nothing here.
				if (!node.isOrg()) {
					if (node.isLeaf()) {
						final ChannelInfoBean channelInfo = node.getDeviceBean().getChannelInfoBean();
						if(channelInfo != null){
							if (isInLive) {
								// If the channel is already in the grid, a toast is shown and
								// nothing is added. The screen closes either way.
								if (ChannelGridManager.getInstance().containsChannel2(channelInfo)) {
									ToastUtil.longShow(CameraLiveOneListAct.this,
											R.string.point_established);
								}else {
									// The channel takes the requested slot and is unchecked before
									// being added, and listeners are told through the
									// VIEW_MESSAGE_LIVEONE_TIMES message.
									channelInfo.setIdInGrid(gridindex);
									channelInfo.isChecked = false;
									ChannelGridManager.getInstance().addChannel(channelInfo);
									post(new ViewMessage(VIEW_MESSAGE_LIVEONE_TIMES, null));
								}
								finish();
							}else {
								if(isclick){
									isclick = false;
									final TextView view = new TextView(mContext);
									final DateTimePickDialogUtil util = new DateTimePickDialogUtil(mContext,
											initStr);
									// Made non-cancelable so that only the two buttons, or a
									// configuration change, close it and reset isclick.
									timePicKDialog = util.dateTimePicKDialog(view);
									timePicKDialog.setCancelable(false);
									timePicKDialog.setButton(mContext.getString(R.string.button_ok), new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											// The picked time is converted to milliseconds and
											// then divided down to seconds (90,000 ms becomes 90
											// s) before being expanded into a start and end pair.
											long time = TimeFormatePresenter.getStrinTimeToLongTimeM(util.getDialogTime());
											time /= 1000;
											long[] timearray = TimeFormatePresenter.changeTimeToStartAndEndTime(time);
											// This raw list carries the time array first and the
											// channel second, so that order is part of the posted
											// message.
											List list = new ArrayList();
											list.add(timearray);
											list.add(channelInfo);
											// The static flag on PlayBackActFrag is set before the
											// playback message is posted.
											PlayBackActFrag.isFirst = true;
											post(new ViewMessage(VIEW_MESSAGE_PALYBACK_TIMES, list));


											isclick = true;
											KLog.i(true,KLog.wrapKeyValue("isclick",isclick));
											finish();
										}
									});
									timePicKDialog.setButton2(mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											isclick = true; //点击取消后，设置为true
											KLog.i(true,KLog.wrapKeyValue("isclick",isclick));
											timePicKDialog.dismiss();
										}
									});
								}

							}
						}
					}
				}
			}

			@Override
			public void onCheckChange(Node node, int position, List<Node> selectNodes) {
			}
		});
		elListView.setAdapter(mAdapter);
		// 设备节点树当前没有节点显示
		if (ListUtils.isListEmpty(mDeviceList)) {
			mplaybacktext.setVisibility(View.VISIBLE);
		} else {
			mplaybacktext.setVisibility(View.GONE);
		}
		DialogUtil.dismissCameraListProgressDialog();
	}

	@Override
	protected void onActivityResultCallback(int requestCode, int resultCode,
			Intent data) {

	}
	@Override
	public void onRefresh() {
		
	}
	@Override
	public void onLoadMore() {
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		//设置屏幕为竖屏
		boolean isPort = SharedXmlUtil.getInstance(mContext).read("isportrait", true);
		if(isPort){
			AbScreenUtil.setPortrait(mContext);
		}else {
			AbScreenUtil.setDefaultScreen(mContext);
		}
	}

}
