/*
 * Lists shared-equipment records, with each row showing the N2 name, the time the share ends or an
 * overdue text, a user label, and a button to cancel the share. Cancelling first asks for
 * confirmation. When a login name is stored, it then calls UserInfoPresenter.cancelEquipmentShared
 * with the record's N and stu and the stored credentials, and writes the row's position under
 * "cancelPosition" through SharedXmlUtil. The adapter does not remove the row itself.
 */
package com.elladex.ezviewer.controller.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.elladex.base.http.HttpUrl;
import com.elladex.base.utils.DialogUtil;
import com.elladex.base.utils.KLog;
import com.elladex.base.utils.SharedXmlUtil;
import com.elladex.base.utils.StringUtils;
import com.elladex.ezviewer.model.db.bean.SharedRecord;
import com.elladex.ezviewer.presenter.UserInfoPresenter;
import com.psv.mobile.phone.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SharedRecordListAdapter extends BaseAdapter {

    private static final boolean debug = true;

    List<SharedRecord> records;
    Context mContext;

    public SharedRecordListAdapter(List<SharedRecord> records, Context mContext) {
        this.records = records;
        this.mContext = mContext;
    }

    // record对象的数量
    @Override
    public int getCount() {
        return records == null ? 0 : records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SharedRecordViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new SharedRecordViewHolder();
            convertView = View.inflate(mContext, R.layout.item_shared_records, null);
            viewHolder.equipmentName = (TextView) convertView.findViewById(R.id.isrEquipmentName);
            viewHolder.timeLimit = (TextView) convertView.findViewById(R.id.isrTimeLimit);
            viewHolder.userName = (TextView) convertView.findViewById(R.id.isrUserName);
            viewHolder.cancelButton = (Button) convertView.findViewById(R.id.isrCancelShare);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SharedRecordViewHolder) convertView.getTag();
        }

        final SharedRecord record = records.get(position);

        // 设置信息
        viewHolder.equipmentName.setText(record.getN2());
        // 设置时间
        String dt = record.getDt();
        // An empty dt shows the overdue text. Otherwise formateData reads dt as a number of
        // remaining seconds.
        if(StringUtils.isEmpty(dt)) {
        	viewHolder.timeLimit.setText(R.string.sharing_list_item_overdue);
        } else {
        	String formateData = formateData(dt);// 通过秒求出时间
            viewHolder.timeLimit.setText(formateData);
        }

        // 设置用戶名
        String stm = record.getStm();
        String ste = record.getSte();
        String stu = record.getStu();
        // VERSION_TYPE 1 labels the user with stm, and any other value uses ste. Either is
        // followed by stu in parentheses, so "x" and stu "y" give "x(y)".
        if (1 == HttpUrl.VERSION_TYPE) {
            viewHolder.userName.setText(stm + "(" + stu + ")");
        } else {
            viewHolder.userName.setText(ste + "(" + stu + ")");
        }

        // 取消分享事件
        viewHolder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.showAskDialog(mContext, R.string.sharing_list_item_cancel_shared, R.string.shared_e_dialoginfo,
                        R.string.button_ok,R.string.confirm_delete_no, new DialogUtil.OnClickDialogBtnListenner() {

                            @Override
                            public void onClickDialogBtn(int index) {
                                // Only index 1 sends a request, and any other index does nothing.
                                switch (index) {
                                case 1:
                                    // Without a stored name, no request is sent and no position is
                                    // saved.
                                    String name = SharedXmlUtil.getInstance(mContext).read("name", null);
                                    String password =  StringUtils.getPassWordAfterMD5(mContext);
                                    if (name != null) {
                                        // 取消csid记录分享 isCancel 为 true
                                        UserInfoPresenter.cancelEquipmentShared(record.getN(), "true", mContext, record.getStu(),
                                                password, name);
                                        // Records which row was cancelled, and the list itself is
                                        // left unchanged here.
                                        SharedXmlUtil.getInstance(mContext).write("cancelPosition", position);
                                    }
                                    break;
                                default:
                                    break;
                                }
                            }
                        }, true);
            }
        });
        return convertView;
    }

    class SharedRecordViewHolder {
        TextView equipmentName;
        TextView timeLimit;
        TextView userName;
        Button cancelButton;
    }

    /**
     * Turns dt, a count of remaining seconds with a fractional part, into the end time formatted
     * as "yyyy/MM/dd HH:mm" in the default time zone. Example: "3600.25" keeps "3600", and the
     * result is the current time plus 3,600,000 ms.
     */
    public String formateData(String dt) {

        // dt must contain a dot, because without one indexOf gives -1 and substring throws
        // StringIndexOutOfBoundsException. A non-numeric whole part makes parseLong throw
        // NumberFormatException.
        String substring = dt.substring(0, dt.indexOf("."));
        SimpleDateFormat simpleDateFormat = null;
        KLog.i(debug, KLog.wrapKeyValue("subTime", substring));
        // The end time is counted from the moment of binding, so the same dt gives a later time
        // each time a row is bound.
        long tsLong = System.currentTimeMillis();
        // 获取剩余时间
        long ts = Long.parseLong(substring);
        // 结束时间
        ts = tsLong + (ts * 1000);
        
        simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        
        String str = simpleDateFormat.format(new Date(ts));
        KLog.i(debug, KLog.wrapKeyValue("formattime", str));
        return str;
    }

}
