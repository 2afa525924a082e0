/*
 * Lists devices found by a search, showing each device's IP and N2, whether it is already added or
 * failed to add, and a checkbox for devices not yet added. Checking a box writes the flag into the
 * DeviceInfoBean and posts the current checked count on the default EventBus, and
 * notifyDataSetChanged posts it as well. Counting also syncs a static list of checked devices,
 * matched by IP, which getSelectedDeviceLists returns. Because that list is static, all instances
 * share it, and each new adapter empties it.
 */
package com.elladex.ezviewer.controller.adapter;

import de.greenrobot.event.EventBus;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.elladex.base.eventbus.bean.ViewMessage;
import com.elladex.base.eventbus.conster.ViewEventConster;
import com.elladex.ezviewer.utils.ErrorCodeUtils;
import com.fenrora.airplayer.bean.DeviceInfoBean;
import com.psv.mobile.phone.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 查找到设备列表的适配器
 */
public class SearchDeviceListAdapter extends BaseAdapter implements ViewEventConster{
    private static final String TAG = "ResearchDeviceListAdapter";
    private static final boolean debug = true;
    
    List<DeviceInfoBean> deviceLists;
    Context mContext;
    /**
     * Static map exposed to outside callers through the static getter and setter. Nothing in this
     * class reads it.
     */
    private static HashMap<Integer, Boolean> isSelectedMap;
	/**
	 * Static, so every instance shares it. The constructor replaces it, so building a second
	 * adapter drops the first one's selections.
	 */
	private static ArrayList<DeviceInfoBean> mCheckedList;
    public SearchDeviceListAdapter(Context mContext, List<DeviceInfoBean> deviceLists){
        this.deviceLists = deviceLists;
        this.mContext = mContext;
		mCheckedList = new ArrayList<DeviceInfoBean>();
    }

    @Override
    public int getCount() {
        return deviceLists == null ? 0 : deviceLists.size();
    }

    @Override
    public Object getItem(int position) {
        return deviceLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static HashMap<Integer, Boolean> getIsSelectedMap() {
		return isSelectedMap;
	}

	public static void setIsSelectedMap(HashMap<Integer, Boolean> isSelectedMap) {
		SearchDeviceListAdapter.isSelectedMap = isSelectedMap;
	}
	
	/**
	 * Returns the live list, not a copy. Only getSelectedSize brings it up to date, and that runs
	 * on each checkbox change and on notifyDataSetChanged.
	 */
	public ArrayList<DeviceInfoBean> getSelectedDeviceLists() {
		return mCheckedList;
	}

	
	
    //获取已选中的CheckBox的数量
    private int getSelectedSize(){
    	// Counts the checked beans in deviceLists and, in the same pass, syncs mCheckedList by
    	// sDevIP. A checked bean is added unless an entry with the same IP is already there, and
    	// an unchecked bean removes every entry with its IP. Example: devices A (checked) and B
    	// (unchecked) with mCheckedList [B] give count 1 and list [A]. Entries whose IP matches no
    	// device in deviceLists are left as they are.
    	int count = 0;
    	if(deviceLists!=null){
    		
	    	for (DeviceInfoBean bean : deviceLists) {
	    		if(bean.isChecked()){
	    			count++;
	    			
	    			boolean isContain = false; 
					for (DeviceInfoBean bean2 : mCheckedList) {
						if(bean.getsDevIP().equals(bean2.getsDevIP())){
							isContain = true;
							break;
						}
					}
					if(!isContain){
						mCheckedList.add(bean);
					}
					
					
					
	    		}else{
					
					for (Iterator iterator = mCheckedList.iterator(); iterator.hasNext();) {
						DeviceInfoBean bean2 = (DeviceInfoBean) iterator.next();
						if(bean.getsDevIP().equals(bean2.getsDevIP())){
							// Removing through the iterator avoids a
							// ConcurrentModificationException during the loop.
							iterator.remove();
						}
					}
	    		}
	    	}
		
    	}
		return count;
    }
    
    /**
     * Posts a ViewMessage with the VIEW_RESEARCH_DEVICE_COUNT key and the freshly computed count.
     * It returns nothing, so the count reaches listeners only through the EventBus post.
     */
    public void getSelectSize(){
    	EventBus.getDefault().post(new ViewMessage(VIEW_RESEARCH_DEVICE_COUNT, getSelectedSize()));
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DeviceViewHolder deviceViewHolder = null;
        if (convertView == null) {
            deviceViewHolder = new DeviceViewHolder();
            convertView = View.inflate(mContext, R.layout.item_research_device_list, null);
            
            deviceViewHolder.devName = (TextView) convertView.findViewById(R.id.devName);
            deviceViewHolder.moduleName = (TextView) convertView.findViewById(R.id.moduleName);
            deviceViewHolder.addStatus = (TextView) convertView.findViewById(R.id.addStatus);
            
            deviceViewHolder.deviceTypeIcon = (ImageView) convertView.findViewById(R.id.devtype);
            deviceViewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.devchoose);
            convertView.setTag(deviceViewHolder);
        } else {
            deviceViewHolder = (DeviceViewHolder) convertView.getTag();
        }
        final DeviceInfoBean deviceInfo = deviceLists.get(position);
        
        StringBuffer stringBuffer = new StringBuffer();
        // The row title is the IP followed by N2 in parentheses, so IP "a" and N2 "b" give "a(b)".
        deviceViewHolder.devName.setText(stringBuffer.append(deviceInfo.getsDevIP()).append("("+deviceInfo.getN2()+")"));
        // Both texts are cleared first because rows are recycled. Only the failure branch or the
        // added branch below fills them again.
        deviceViewHolder.moduleName.setText("");
        deviceViewHolder.addStatus.setText("");
        if(!deviceInfo.isAdd()){
        	
        	deviceViewHolder.checkBox.setVisibility(View.VISIBLE);
        	int lastError = deviceInfo.getLastError();
        	// A non-zero last error means an earlier add failed. The status line shows the failure
        	// text, and the model line shows the message for that error code.
        	if(lastError!=0){
        		//添加的失败
        		String stringByErrorCode = ErrorCodeUtils.getStringByErrorCode(mContext, lastError, true);
        		deviceViewHolder.addStatus.setText(mContext.getString(R.string.search_device_is_added_failed));
        		deviceViewHolder.addStatus.setTextColor(mContext.getResources().getColor(R.color.red4));
        		deviceViewHolder.moduleName.setText(stringByErrorCode);
        		deviceViewHolder.moduleName.setTextColor(mContext.getResources().getColor(R.color.gray));
        	}
        }else{
        	deviceViewHolder.addStatus.setText(mContext.getString(R.string.search_device_is_added));
        	deviceViewHolder.addStatus.setTextColor(mContext.getResources().getColor(R.color.global_color));
        	// Devices that are already added get no checkbox, so their row offers no way to select
        	// them again.
        	deviceViewHolder.checkBox.setVisibility(View.GONE);
        }
        
        deviceViewHolder.deviceTypeIcon.setBackgroundResource(R.drawable.local_nvr_online);
		// The listener is set before setChecked below. When a recycled checkbox changes state, the
		// listener fires for this row's bean, rewrites the same value, and reposts the count.
		deviceViewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				deviceInfo.setChecked(isChecked);
				getSelectSize();
			}
		});
        
		  deviceViewHolder.checkBox.setChecked(deviceInfo.isChecked());
        return convertView;
    }
    
    
    
    
    class DeviceViewHolder {
        TextView devName;//设备名称
        TextView moduleName;//型号
        TextView addStatus;//添加状态
        ImageView deviceTypeIcon;//设备类型的图标
        CheckBox checkBox;//添加多选框
    }
    
    
    @Override
    public void notifyDataSetChanged() {
    	super.notifyDataSetChanged();
    	// Posts the count after every refresh, so listeners also see changes made to the beans
    	// outside the checkboxes.
    	EventBus.getDefault().post(new ViewMessage(VIEW_RESEARCH_DEVICE_COUNT, getSelectedSize()));
    }
    
    
}
