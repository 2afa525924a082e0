/*
 * Lists this user's saved QR-code records in a grid. Each onResume queries FileManagerDao for rows
 * with type 3 and the current user id, largest id first, then builds a fresh QRCodeManagerAdapter
 * and shows the empty view when nothing matches. A tap passes the chosen bean to QRCodePrintAct in
 * the "FileManagerBean" extra. The remaining overrides are empty hooks that FragActBase requires.
 */
package com.elladex.ezviewer.controller.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.elladex.base.eventbus.bean.APIMessage;
import com.elladex.base.mvp.controller.FragActBase;
import com.elladex.base.utils.StringUtils;
import com.elladex.ezviewer.controller.adapter.QRCodeManagerAdapter;
import com.elladex.ezviewer.model.db.bean.FileManagerBean;
import com.elladex.ezviewer.model.db.dao.FileManagerDao;
import com.psv.mobile.phone.R;

import java.util.List;

/**
 * The share QR codes this account created (FileManagerDao records of type 3), newest first; a
 * tap opens the code in QRCodePrintAct.
 */
public class QRCodeManagementAct extends FragActBase {

    private GridView mQRCodeGrid;
    private View mEmptyView;
    /**
     * Replaced in every onResume. The click listener indexes into it by grid position, so the
     * grid's adapter and this list must always come from the same query.
     */
    private List<FileManagerBean> mQRCodeBeans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_qrcode_management);
        mQRCodeGrid = (GridView) findViewById(R.id.qrcode_grid);
        mEmptyView = findViewById(R.id.qrcode_empty);
        findViewById(R.id.qrcode_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mQRCodeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The whole bean travels in the intent, which compiles only because putExtra
                // accepts it as Parcelable or Serializable.
                intent.putExtra("FileManagerBean", mQRCodeBeans.get(position));
                openAct(intent, QRCodePrintAct.class, true);
            }
        });
    }

    /**
     * Reloaded on every return, since QRCodePrintAct may have deleted a code.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The arguments fill the two placeholders in order: "3" for type and the current user id
        // for uid. "id desc" puts the newest record, the one with the largest id, first.
        mQRCodeBeans = new FileManagerDao(this).imQueryList(null, "type=? and uid=?",
                new String[]{"3", StringUtils.getUserId(this)}, null, null, "id desc", null);
        mQRCodeGrid.setAdapter(new QRCodeManagerAdapter(this, mQRCodeBeans));
        // Recomputed on every resume, so a list emptied by a deletion in QRCodePrintAct switches
        // to the placeholder on return.
        mEmptyView.setVisibility(mQRCodeBeans.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setSubClassContext() {
        // Points the base class's context field at this activity, which later toasts and dialogs
        // use.
        mContext = this;
    }

    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void refreshUI() {
    }

    @Override
    public void iniTheme() {
    }

    @Override
    public void onEventMainThread(APIMessage msg) {
    }
}
