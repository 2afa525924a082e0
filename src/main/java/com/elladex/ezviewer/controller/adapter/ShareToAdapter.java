/*
 * Lists share targets by name, each with a button area whose taps are reported by position to an
 * OnClickShareToListener. notifyDataSetChanged also resizes the ListView passed to the constructor
 * so it fits up to MAX_ITEM_NUMBER rows without scrolling. It collapses the list to zero height
 * when the list is empty.
 */
package com.elladex.ezviewer.controller.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elladex.base.utils.KLog;
import com.elladex.ezviewer.model.db.bean.ShareToBean;
import com.psv.mobile.phone.R;

import java.util.List;

public class ShareToAdapter extends BaseAdapter {

    private List<ShareToBean> list;

    private Context mContext;

    /**
     * notifyDataSetChanged resizes this view by writing the height into its layout params, so the
     * view must already have layout params.
     */
    private ListView mListView;
    
    /** 显示默认的条目数 */
    public static final int MAX_ITEM_NUMBER = 4;

    /**
     * Receives the position of the row whose button area was tapped. The adapter itself removes
     * nothing.
     */
    public interface OnClickShareToListener {
        void onClickDelete(int position);
    }

    private OnClickShareToListener mOnClickShareToListener;

    public void setOnClickShareToListener(OnClickShareToListener mOnClickShareToListener) {
        this.mOnClickShareToListener = mOnClickShareToListener;
    }

    public ShareToAdapter(List<ShareToBean> list, Context context, ListView listView) {
        this.list = list;
        this.mContext = context;
        this.mListView = listView;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ShareToViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ShareToViewHolder();
            convertView = View.inflate(mContext, R.layout.share_to_item, null);
            viewHolder.userName = (TextView) convertView.findViewById(R.id.aseBeSharedUser);
            viewHolder.buttonLayout = (LinearLayout) convertView.findViewById(R.id.llButton);
            convertView.setTag(viewHolder);
        } else {
        	viewHolder = (ShareToViewHolder) convertView.getTag();
        }
        viewHolder.userName.setText(list.get(position).getName());
        // A new listener is attached on every bind, so a recycled row reports its current
        // position.
        viewHolder.buttonLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mOnClickShareToListener != null) {
                	mOnClickShareToListener.onClickDelete(position);
                }

            }
        });
        // A row inflated with a null parent has no layout params. These give it full width and
        // wrapped height before it is measured or attached.
        if (convertView.getLayoutParams() == null) {
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
            convertView.setLayoutParams(lp);
        }
        return convertView;
    }

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		int showItemCount = 0;		//被显示的item的个数
		if(getCount()==0){
			showItemCount = 0;
		}else{
			showItemCount = (getCount()<=MAX_ITEM_NUMBER) ? getCount() : MAX_ITEM_NUMBER;  
		}
		KLog.i(true, KLog.wrapKeyValue("showItemCount", showItemCount));
		if(showItemCount!=0){
			// Inflates a fresh copy of the first row only to measure it. measure(0, 0) passes
			// UNSPECIFIED specs, so the row reports its natural height, and every row is taken to
			// share that height.
			View view = getView(0, null, mListView);
			view.measure(0, 0);
			// Example: 6 items are capped at 4 rows. With 100 px rows and a 2 px divider, the list
			// gets 4*100 + 2*3 = 406 px.
			int getHeight = view.getMeasuredHeight() * showItemCount + mListView.getDividerHeight() * (showItemCount - 1);
			ViewGroup.LayoutParams params = mListView.getLayoutParams();
			params.height = getHeight;
			mListView.setLayoutParams(params);
		}else{
			ViewGroup.LayoutParams params = mListView.getLayoutParams();
			params.height = 0;
			mListView.setLayoutParams(params);
		}
		
	}

    private class ShareToViewHolder {
        private TextView userName;
        private LinearLayout buttonLayout;
    }
}
