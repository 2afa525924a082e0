/*
 * Shows one row per ScreenShotBean, made of its shots count followed by "X" (a count of 3 reads
 * "3X") and a marker image shown only while the bean's show flag is set. Rows are recycled through
 * a view holder kept in each row's tag, so only the first bind of a row inflates the layout.
 */
package com.elladex.ezviewer.controller.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elladex.ezviewer.model.db.bean.ScreenShotBean;
import com.psv.mobile.phone.R;

import java.util.List;

public class ScreenShotsAdapter extends BaseAdapter {

	List<ScreenShotBean> shotbeans;
	Context mContext;
	
	
	public ScreenShotsAdapter(List<ScreenShotBean> shotbeans, Context mContext){
		this.shotbeans = shotbeans;
		this.mContext = mContext;
	}
	
	@Override
	public int getCount() {
		return shotbeans == null ?0 : shotbeans.size();
	}

	@Override
	public Object getItem(int position) {
		return shotbeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ScreenShotViewHolder viewHolder = null;
		if(convertView == null){
			viewHolder = new ScreenShotViewHolder();
			convertView = View.inflate(mContext, R.layout.item_screen_shots, null);
			viewHolder.screenText = (TextView) convertView.findViewById(R.id.issScreenText);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.issImag);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ScreenShotViewHolder) convertView.getTag();
		}
		//设置选中图片数量
		viewHolder.screenText.setText(shotbeans.get(position).getShots() + "X");
		//是否显示选中标记
		if(shotbeans.get(position).isShow()){
			// Both branches set visibility explicitly, so a recycled row never keeps the previous
			// row's marker state.
			viewHolder.image.setVisibility(View.VISIBLE);
		}else{
			viewHolder.image.setVisibility(View.GONE);
		}
		return convertView;
		
	}
	
	class ScreenShotViewHolder{
		TextView screenText;
		ImageView image;
	}

}
