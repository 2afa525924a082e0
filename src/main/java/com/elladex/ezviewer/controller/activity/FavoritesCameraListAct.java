/*
 * Shows the device tree, minus devices already in favorites, as a checkable list and saves the
 * checked channels as a favorites group named by the "favoiritesName" intent extra. main opens a
 * progress dialog, reads that name and loads device nodes through refreshCameraList.
 * refreshCameraList ends in refreshAdapter, which rebuilds the adapter and closes the dialog. The
 * adapter's check callback stores the checked nodes in a static list, and clickAdd turns that list
 * into channel records. Pull-to-refresh and the NODE_WITHOUT_INFO_COMPLETED event both lead back
 * to refreshCameraList through reloadRunnable.
 */
package com.elladex.ezviewer.controller.activity;

import android.content.Intent;
import android.os.Handler;
import android.widget.ListView;

import com.elladex.base.eventbus.bean.APIMessage;
import com.elladex.base.eventbus.bean.ViewMessage;
import com.elladex.base.eventbus.conster.ViewEventConster;
import com.elladex.base.mvp.controller.FragActBase;
import com.elladex.base.mvp.model.HttpDataModel;
import com.elladex.base.mvp.model.LocalDataModel;
import com.elladex.base.mvp.view.pulltorefreshlib.PullToRefreshBase;
import com.elladex.base.mvp.view.pulltorefreshlib.PullToRefreshListView;
import com.elladex.base.mvp.view.pullview.AbOnListViewListener;
import com.elladex.base.utils.AbDateUtil;
import com.elladex.base.utils.DialogUtil;
import com.elladex.base.utils.KLog;
import com.elladex.base.utils.SharedXmlUtil;
import com.elladex.base.utils.ToastUtil;
import com.elladex.base.utils.dateTime.TimeFormatePresenter;
import com.elladex.ezviewer.controller.adapter.MyTreeListViewAdapter;
import com.elladex.ezviewer.presenter.DeviceDataManager;
import com.elladex.ezviewer.presenter.FavoritesPresenter;
import com.elladex.ezviewer.tree.Node;
import com.elladex.ezviewer.tree.TreeListViewAdapter;
import com.fenrora.airplayer.bean.ChannelInfoBean;
import com.fenrora.airplayer.bean.DeviceBean;
import com.fenrora.airplayer.bean.DeviceInfoBean;
import com.psv.mobile.phone.R;
import com.lanvitia.app.state.DeviceManager;

import java.util.ArrayList;
import java.util.List;

public class FavoritesCameraListAct extends FragActBase implements ViewEventConster, AbOnListViewListener {
	private static final boolean debug = true;
	private MyTreeListViewAdapter mAdapter;
	/**
	 * Static, so every instance of this screen shares it; onCheckChange replaces it and
	 * refreshAdapter empties it whenever a new adapter is installed.
	 */
	private static List<Node> mCheckedListNode = new ArrayList<Node>();
	PullToRefreshListView elListView;

	private boolean isLogin = false;
	private List<DeviceInfoBean> deviceInfoList = new ArrayList<DeviceInfoBean>();
	/**
	 * Empty array used only as a monitor, so that removing and re-posting the reload in
	 * delayRefresh happen as one step.
	 */
	private final byte[] lock = new byte[0];
	/**
	 * Removed before each post in delayRefresh and onReFreshComplete, so repeated triggers replace
	 * a pending reload instead of adding another.
	 */
	private Runnable reloadRunnable = new Runnable() {
		@Override
		public void run() {
			refreshCameraList();
		}
	};
	private Handler mHandler = new Handler();
	private List<DeviceBean> mDeviceList;
	private String mFavoritesName;

	void clickBack() {
		finish();
	}

	/**
	 * Converts the checked nodes against mDeviceList; an empty result shows a failure toast and
	 * saves nothing. A result above zero from saveFavorites counts as success:
	 * VIEW_UPDATE_FAVORITES is posted, which FavoritesGroupAct handles by reloading, and then the
	 * screen closes.
	 */
	void clickAdd() {// 保存
		List<ChannelInfoBean> infoBeans = CameraLiveListAct.getChannelInfoBeansByNodes(
				mCheckedListNode, mDeviceList, false);
		KLog.i(debug, KLog.wrapKeyValue("infoBeans", infoBeans));
		if (infoBeans.size() == 0) {
			ToastUtil.shortShow(FavoritesCameraListAct.this,
					R.string.favorites_save_failed2);
		} else {
			long result = FavoritesPresenter.saveFavorites(
					FavoritesCameraListAct.this, infoBeans, mFavoritesName, 2);
			if (result > 0) {
				post(new ViewMessage(VIEW_UPDATE_FAVORITES, null));
				ToastUtil.shortShow(FavoritesCameraListAct.this,
						R.string.favorites_save_success);
				finish();
			} else {
				ToastUtil.shortShow(FavoritesCameraListAct.this,
						R.string.favorites_save_failed);
			}
		}
	}

	@Override
	public void setSubClassContext() {

	}

	/**
	 * Order matters: the dialog opened here is closed in refreshAdapter, which runs after initData
	 * has set mFavoritesName and started the list load.
	 */
	void main() {
		DialogUtil.showCameraListProgressDialog(this,
				getString(R.string.dialog_message_please_waiting));
		initData();
		setListener();
		updateAllDevice();
	}

	public void initData() {
		mFavoritesName = getIntent().getStringExtra("favoiritesName");
		refreshCameraList();
	}

	/**
	 * 延迟刷新
	 */
	private void delayRefresh() {
		// Debounce: each call restarts a 15-second wait (1000*15 ms), so a burst of events gives
		// one refreshCameraList run 15 s after the last event.
		synchronized (lock) {
			mHandler.removeCallbacks(reloadRunnable);
			mHandler.postDelayed(reloadRunnable, 1000*15);
		}
	}

	@Override
	public void refreshUI() {
		refreshAdapter();
	}

	private void setListener() {
		this.elListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						refresh();
						onReFreshComplete(refreshView);
					}
				});
	}

	/**
	 * Does nothing unless DeviceManager reports that a refresh is due; the stored "islogin" flag
	 * (default false) picks the network or the local device source.
	 */
	protected void refresh() {
		if (DeviceManager.getInstance().shouldRefresh()) {
			isLogin = SharedXmlUtil.getInstance(FavoritesCameraListAct.this)
					.read("islogin", false);
			if (isLogin) {
				getDeviceListFromNet();
			} else {
				getLocalDeviceListFromDB();
			}
			DeviceManager.getInstance().refreshDevices(deviceInfoList);
		}
	}

	public void getDeviceListFromNet() {
		HttpDataModel.getInstance(this).getDeviceInfo();
	}

	protected void getLocalDeviceListFromDB() {
		deviceInfoList = LocalDataModel.getInstance(this).getLocalDeviceList();
	}

	/**
	 * refreshUI comes last so that the adapter is built from the mDeviceList just loaded.
	 */
	protected void refreshCameraList() {
		KLog.i(debug);

		// 更新设备列表数据
		mDeviceList = DeviceDataManager.getInstance()
				.getDeviceNodesWithoutFavor();

		// 当数据执行完成必须回到主线程中执行数据的更新
		refreshUI();

		KLog.i(debug, "end");
	}

	/**
	 * Queues an immediate reload, stamps the pull header with the current time in the
	 * dateFormatHMS pattern, then ends the pull animation.
	 */
	protected void onReFreshComplete(PullToRefreshBase<ListView> refreshView) {
		mHandler.removeCallbacks(reloadRunnable);
		mHandler.post(reloadRunnable);
		String time = TimeFormatePresenter.formateTimeDayToString(
				System.currentTimeMillis(), AbDateUtil.dateFormatHMS);
		// Update the LastUpdatedLabel
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(time);
		// Call onRefreshComplete when the list has been refreshed.
		elListView.onRefreshComplete();
	}

	@Override
	public void onEventMainThread(ViewMessage message) {
		// VIEW_REFRESH_DEVICE_LIST only rereads deviceInfoList; NODE_WITHOUT_INFO_COMPLETED
		// schedules the debounced list rebuild.
		switch (message.event) {
		case VIEW_REFRESH_DEVICE_LIST:
			updateAllDevice();

			break;
		case NODE_WITHOUT_INFO_COMPLETED:
			delayRefresh();
			break;
		default:
			break;
		}
	}

	public void updateAllDevice() {
		deviceInfoList = LocalDataModel.getInstance(this).getAllDevice();
	}

	/**
	 * Builds a new adapter on every call and then empties the shared checked list, so clickAdd
	 * sees only nodes checked after the latest rebuild.
	 */
	public void refreshAdapter() {
		// 创建TreeListView的适配器
		mAdapter = new MyTreeListViewAdapter<DeviceBean>(elListView, this,
				mDeviceList, 10, false, "FAVORITES");
		mAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
			@Override
			public void onClick(Node node, int position) {

			}

			@Override
			public void onCheckChange(Node node, int position,
					List<Node> checkedListNode) {
				mCheckedListNode = checkedListNode;
			}
		});

		// 为TreeListView设置适配器
		elListView.setAdapter(mAdapter);
		mCheckedListNode.clear();
		DialogUtil.dismissCameraListProgressDialog();
	}

	@Override
	public void onEventMainThread(APIMessage message) {

	}

	@Override
	protected void onActivityResultCallback(int requestCode, int resultCode,
			Intent data) {

	}

	@Override
	public void iniTheme() {

	}

	@Override
	public void onRefresh() {
		refreshCameraList();
	}

	@Override
	public void onLoadMore() {

	}
}
