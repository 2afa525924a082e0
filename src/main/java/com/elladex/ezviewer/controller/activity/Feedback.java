/*
 * Feedback screen that caps the text at max characters and shows how many remain; on submit it
 * logs the text, shows a toast and clears the field, and this class sends nothing anywhere.
 */
package com.elladex.ezviewer.controller.activity;

import android.content.Intent;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.TextView;

import com.elladex.base.eventbus.bean.APIMessage;
import com.elladex.base.mvp.controller.FragActBase;
import com.elladex.base.utils.KLog;
import com.elladex.base.utils.ToastUtil;
import com.psv.mobile.phone.R;

/**
 * 意见反馈
 */
public class Feedback extends FragActBase {
    private static final boolean debug = true;
    EditText mAffddBack;
    TextView mAffTextCount;


    /**
     * Character limit, used both by the input filter and by the remaining-count text.
     */
    private final int max = 150;
    @Override
    public void setSubClassContext() {
    }

    //===================================事件处理===================================

    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {

    }

    //===================================事件绑定===================================
    void main() {

        // The length filter also applies to later setText calls, so the field never holds more
        // than 150 characters.
        mAffddBack.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
        mAffTextCount.setText(getString(R.string.feeback_count_text)+max+ getString(R.string.feeback_zi));

    }
    void clickBtnBack() {
        finish();
    }
    void clickSubmit() {
        String feeback = mAffddBack.getText().toString();
        KLog.i(debug, KLog.wrapKeyValue("feeback", feeback));
        // Empty input gets a prompt toast and anything else a success toast; in both cases the
        // field is cleared below.
        if(feeback.equals("")){
            ToastUtil.shortShow(this, R.string.feeback_button_submitnull);
        }else{
            ToastUtil.shortShow(this, R.string.feeback_button_submitsuccess);
        }
        mAffddBack.setText("");

    }
    void clickAffeeback() {
        int len = mAffddBack.getText().length();
        KLog.i(debug, KLog.wrapKeyValue("len", len));
        // Shows max minus the current length; for example, 40 typed characters give 110, and with
        // the filter in place the count stays between 0 and 150.
        mAffTextCount.setText(getString(R.string.feeback_count_text)+(max-len)+getString(R.string.feeback_zi));
    }

    //========================================MVP============================================

    @Override
    public void iniTheme() {
    }
    @Override
    public void onEventMainThread(APIMessage event){
    }

    @Override
    public void refreshUI() {

    }
}
