/*
 * Shows the list of device share records and lets a share be removed from it. main() opens a
 * progress dialog and asks HttpDataModel for the records. The reply comes back as an APIMessage in
 * onEventMainThread, which fills the ListView, updates the tip text, or drops a cancelled row. It
 * then closes the dialog. The subclass SharedRecordAct_ binds the view fields before it calls
 * main().
 */
package com.elladex.ezviewer.controller.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elladex.base.eventbus.bean.APIMessage;
import com.elladex.base.mvp.controller.FragActBase;
import com.elladex.base.mvp.model.HttpDataModel;
import com.elladex.base.utils.DialogUtil;
import com.elladex.base.utils.SharedXmlUtil;
import com.elladex.base.utils.ToastUtil;
import com.elladex.ezviewer.controller.adapter.SharedRecordListAdapter;
import com.elladex.ezviewer.model.db.bean.SharedRecord;
import com.elladex.ezviewer.utils.ThemeUtil;
import com.psv.mobile.phone.R;

import java.util.List;

/**
 * 分享记录
 */
public class SharedRecordAct extends FragActBase {
	ListView lvShared;
	TextView tvTip;
	View mRelative1;
	View mTextView1;

	/**
	 * Runs only after the view fields are bound. The dialog opened here is closed in
	 * onEventMainThread when any reply arrives.
	 */
	void main() {
		DialogUtil.showProgressDialog(
				mContext,
				null,
				getString(R.string.dialog_message_please_waiting));
		HttpDataModel.getInstance(mContext).getSharedRecord();
	}
	
	void clickBack() {
		finish();
	}
	
	@Override
	protected void onActivityResultCallback(int requestCode, int resultCode,
			Intent data) {
		
	}

	@Override
	public void refreshUI() {
		
	}

	@Override
	public void setSubClassContext() {
		
	}

	/**
	 * Replaced by each successful list reply and shrunk in place when a share is cancelled.
	 */
	private List<SharedRecord> records;
	private SharedRecordListAdapter mAdapter;
	
	@Override
	public void onEventMainThread(APIMessage message) {
		// On failure only the message description is shown as a toast. The list and tip stay
		// unchanged.
		if(message.success){
			switch(message.event){
			// shared record list received
			case APIEVENT_GET_SHARED_RECORD:
				// A successful reply with null data clears the tip and keeps the previous list and
				// adapter.
				if(null != message.data){
					records = (List<SharedRecord>)message.data;
					
					mAdapter = new SharedRecordListAdapter(records, mContext);
					lvShared.setAdapter(mAdapter);
					
					// An empty list shows the no-records tip. Otherwise the tip text is left as it
					// was.
					if(records.size() < 1){
						tvTip.setText(R.string.no_records);
					}
					
				}else{
					tvTip.setText("");
				}
				break;
			// a share was cancelled
			case APIEVENT_CANCEL_EQUIPMENT_SHARED:
				// Removes the row whose index is stored under "cancelPosition", or row 0 if the
				// key is absent. This needs a list to have been received already, and the index
				// must be below its size.
				int position = SharedXmlUtil.getInstance(mContext)
						.read("cancelPosition", 0);
				records.remove(position);
				
				if(0 < records.size()){
					tvTip.setText("");
				}else{
					tvTip.setText(R.string.no_records);
				}
				
				mAdapter.notifyDataSetChanged();
				ToastUtil.shortShow(mContext, message.description);
				break;
			}
		}else{
			ToastUtil.shortShow(mContext, message.description);
		}
		
		// Reached for every message, successful or not and of any event, so the dialog never stays
		// open after a reply.
		DialogUtil.dismissProgressDialog();
	}

	@Override
	public void iniTheme() {
		// Colours the header and title views by theme resource name. This needs mRelative1 and
		// mTextView1 to be bound first.
		ThemeUtil.loadResourceToView(SharedRecordAct.this,
				"global_color", mRelative1,
				0);
		ThemeUtil.loadResourceToView(SharedRecordAct.this,
				"global_text_color", mTextView1,
				0);
	}

}
