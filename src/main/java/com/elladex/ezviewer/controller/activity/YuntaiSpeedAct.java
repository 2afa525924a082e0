/*
 * Shows a list of YunTaiSpeedBean speeds read through YunTaiDao; a tap stores the chosen value,
 * marks that row in the database as the shown one and closes the screen. main loads the data and
 * needs listView already bound, and the table is seeded from LocalDataModel when it is empty.
 * SpeedAdapter draws each row from speedBeans and shows the icon only for rows whose isShow flag
 * is set.
 */
package com.elladex.ezviewer.controller.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elladex.base.eventbus.bean.APIMessage;
import com.elladex.base.eventbus.bean.ViewMessage;
import com.elladex.base.mvp.controller.FragActBase;
import com.elladex.base.mvp.model.LocalDataModel;
import com.elladex.base.utils.KLog;
import com.elladex.base.utils.SharedXmlUtil;
import com.elladex.ezviewer.model.db.bean.YunTaiSpeedBean;
import com.elladex.ezviewer.model.db.dao.YunTaiDao;
import com.psv.mobile.phone.R;

import java.util.ArrayList;
import java.util.List;

public class YuntaiSpeedAct extends FragActBase {

	void clickBack() {
		finish();
	}

	ListView listView;

	/**
	 * position indexes both iList and speedBeans. iList holds the values 1 to 9, so tapping
	 * position 2 writes 3 under "revolution", posts 3 with VIEW_MESSAGE_REVOLUTIONS and then marks
	 * the bean at position 2 before finishing.
	 */
	void clickListView(int position) {
		int i = (Integer) iList.get(position);
		KLog.i(true,KLog.wrapKeyValue("integer", i));
		SharedXmlUtil.getInstance(mContext).write("revolution", i);
		post(new ViewMessage(VIEW_MESSAGE_REVOLUTIONS, i));
		initdataSpeed(position);
		finish();
	}

	/**
	 * Keeps a single selected row in the table: the first update sets isShow to "false" on every
	 * row and the second sets "true" for this bean's id, so running them the other way round would
	 * clear the new selection. The list queried afterwards is only logged.
	 */
	public void initdataSpeed(int position) {
		YunTaiSpeedBean bean = (YunTaiSpeedBean) speedBeans.get(position);
		bean.setShow(true);
		int id = bean.getId();
		YunTaiDao dao = new YunTaiDao(this);
		dao.imUpdate("\tupdate YunTaiSpeedBean set isShow=? ",
				new String[] { "false" });
		dao.imUpdate("\tupdate YunTaiSpeedBean set isShow=? where id=?",
				new String[] { "true", id + "" });
		List<YunTaiSpeedBean> yunTaibean = new ArrayList();
		yunTaibean = dao.imQueryList();
		KLog.i(true,KLog.wrapKeyValue("yunTaibean", yunTaibean));
	}

	void main() {
		initData();
	}

	private List<Integer> iList;
	@SuppressWarnings("unchecked")
	private void initData() {
		iList=new ArrayList<Integer>();
		// Nine entries, 1 to 9, which list positions 0 to 8 map to.
		for (int i = 1; i < 10; i++) {
			iList.add(i);
		}
		speedBeans = new ArrayList<YunTaiSpeedBean>();
		YunTaiDao dao = new YunTaiDao(YuntaiSpeedAct.this);
		speedBeans = dao.imQueryList();
		// When the table is empty it is filled from LocalDataModel's list, and the query below
		// reads the inserted rows back.
		if (speedBeans.size() == 0) {
			List<YunTaiSpeedBean> shops = LocalDataModel.getInstance(
					YuntaiSpeedAct.this).getYunTaiBeans();
			dao.imInsertList(shops);
		}
		speedBeans = dao.imQueryList();
		SpeedAdapter adapter = new SpeedAdapter();
		listView.setAdapter(adapter);
	}

	@Override
	public void setSubClassContext() {

	}

	@Override
	public void iniTheme() {

	}

	@Override
	public void onEventMainThread(APIMessage message) {

	}

	@Override
	public void refreshUI() {

	}

	private List<YunTaiSpeedBean> speedBeans;

	@Override
	protected void onActivityResultCallback(int requestCode, int resultCode,
			Intent data) {

	}

	class SpeedAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Returns 0 until initData has loaded the list.
			return speedBeans == null ? 0 : speedBeans.size();
		}

		@Override
		public Object getItem(int position) {
			return speedBeans.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		class ViewHolder {
			TextView speedText;
			ImageView showIcon;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// a new row view is always inflated; convertView is not reused
			if (holder == null) {
				holder = new ViewHolder();
				convertView = View.inflate(YuntaiSpeedAct.this.mContext,
						R.layout.item_yuntai_speed, null);
				holder.speedText = (TextView) convertView
						.findViewById(R.id.iysText);
				holder.showIcon = (ImageView) convertView
						.findViewById(R.id.iysImage);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.speedText.setText(speedBeans.get(position).getSpeed() + "");
			if (speedBeans.get(position).isShow()) {
				holder.showIcon.setVisibility(View.VISIBLE);
			} else {
				holder.showIcon.setVisibility(View.GONE);
			}
			return convertView;
		}

	}
}
