/*
 * Lists the channels stored in one favorites group, whose id and name come from the "favoiritesId"
 * and "favoiritesName" intent extras. A long press asks for confirmation, then removes that
 * channel from local storage and from the list, and may clear favorite marks in the live channel
 * grid. The edit button opens FavoritesGroupCameraListAct with the same id and name. A
 * VIEW_UPDATE_FAVORITES event reloads the list.
 */
package com.elladex.ezviewer.controller.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elladex.base.eventbus.bean.APIMessage;
import com.elladex.base.eventbus.bean.ViewMessage;
import com.elladex.base.mvp.controller.FragActBase;
import com.elladex.base.mvp.model.LocalDataModel;
import com.elladex.base.utils.DialogUtil;
import com.elladex.base.utils.KLog;
import com.elladex.ezviewer.controller.adapter.FavotitesGroupAdapter;
import com.elladex.ezviewer.model.db.bean.ChannelBean;
import com.elladex.ezviewer.utils.ThemeUtil;
import com.fenrora.airplayer.bean.ChannelInfoBean;
import com.psv.mobile.phone.R;
import com.lanvitia.app.state.ChannelGridManager;

import java.util.List;

/**
 * 收藏夹列表
 */
public class FavoritesGroupAct extends FragActBase {

	private static final boolean debug = true;
	ListView lv;
	View mRelative1;

	TextView tvName;

	View mAfgShouCangJia;

	View mAfgEdit;

	View mAfgBack;
	
	private Integer mFavoiritesId;
	private String favoriteName;

	private List<ChannelInfoBean> channelList;

	private FavotitesGroupAdapter mAdapter;
	private List<ChannelBean> mChannelBeans;
	
	// 返回
	void clickBack() {
		finish();
	}

	void afgListView(int position) {
		// Only logs the tapped channel; position must be a valid index into mChannelBeans.
		KLog.i(debug,KLog.wrapKeyValue("channelBean",mChannelBeans.get(position)));
	}

	void longClickListView(int position) {
		// 询问是否删除通道
		showAskDialog(position);
	}

	void clickEdit() {

		Intent intent = new Intent();
		intent.putExtra("favoiritesId", mFavoiritesId);
		intent.putExtra("favoiritesName", favoriteName);
		openAct(intent, FavoritesGroupCameraListAct.class, true);
	}

	/**
	 * Only button value 1 deletes. It clears the grid flags first, then deletes the stored channel
	 * by id, removes the row at position from memory and redraws the adapter.
	 */
	private void showAskDialog(final int position) {
		DialogUtil.showAskDialog(mContext, R.string.delete_channel,
				R.string.confirm_delete, R.string.sure,
				R.string.confirm_delete_no,
				new DialogUtil.OnClickDialogBtnListenner() {

					@Override
					public void onClickDialogBtn(int whichButton) {
						switch (whichButton) {
						case 1:
							ChannelBean channelBean = mChannelBeans
									.get(position);
							setRealPlayChannelFavoritStatus(favoriteName);
							int channelId = channelBean.getId();
							
							LocalDataModel.getInstance(mContext).deleteFavoritesChannel(channelId);
							mChannelBeans.remove(position);
							mAdapter.notifyDataSetChanged();
							break;
						default:
							break;
						}
					}
				}, true);
	}

	/**
	 * 取消实时视频窗格相同名字通道的收藏
	 */
	private void setRealPlayChannelFavoritStatus(String favoriteName) {
		// Returns early when the grid is empty, no favorites name is playing, or the playing name
		// differs from this group. Otherwise it unmarks every grid channel, not just the deleted
		// one, and clears the playing name.
		List<ChannelInfoBean> list = ChannelGridManager.getInstance()
				.getChannelList();
		String playingName = ChannelGridManager.favoriteName;
		if (list.size() < 1){
			return;
		}
		if (playingName == null){
			return;
		}
		if (!favoriteName.equals(playingName)){
			return;
		}
		for (ChannelInfoBean channelInfoBean : list) {
			channelInfoBean.setFavorate(false);
		}
		ChannelGridManager.favoriteName = null;
	}

	void main() {
		initData();
	}

	private void initData() {
		Intent intent = getIntent();
		// A missing extra gives -1, which is passed to the channel lookup unchanged.
		mFavoiritesId = intent.getIntExtra("favoiritesId", -1);
		KLog.i(debug, KLog.wrapKeyValue("mFavoiritesId", mFavoiritesId));
		favoriteName = intent.getStringExtra("favoiritesName");
		tvName.setText(favoriteName);
		mChannelBeans = LocalDataModel.getInstance(mContext)
				.getFavoritesChannelById(mFavoiritesId);
		KLog.i(debug, KLog.wrapKeyValue("mChannelBeans", mChannelBeans));
		// An empty result leaves the list view without a new adapter.
		if (mChannelBeans.size() >= 1) {
			mAdapter = new FavotitesGroupAdapter(mChannelBeans, mContext);
			lv.setAdapter(mAdapter);
		}
	}

	@Override
	public void refreshUI() {

	}

	@Override
	public void onEventMainThread(ViewMessage message) {
		switch (message.event) {
		// Posted by FavoritesCameraListAct after a successful save; rereads the extras and the
		// group's channels.
		case VIEW_UPDATE_FAVORITES:
			initData();
			break;

		default:
			break;
		}
	}

	@Override
	public void onEventMainThread(APIMessage message) {

	}

	@Override
	protected void onActivityResultCallback(int requestCode, int resultCode,
			Intent data) {

	}

	@Override
	public void setSubClassContext() {
		this.mContext = this;
	}

	@Override
	public void iniTheme() {
		// Each call applies a named theme resource to one header view, so the views must already
		// be bound.
		ThemeUtil.loadResourceToView(mContext, "title_backgroung_color",mRelative1, 0);
		ThemeUtil.loadResourceToView(mContext, "white",mAfgShouCangJia, 0);
		ThemeUtil.loadResourceToView(mContext, "favorites_three",mAfgEdit, 0);
		ThemeUtil.loadResourceToView(mContext, "add_tow", mAfgBack, 0);
	}
}
