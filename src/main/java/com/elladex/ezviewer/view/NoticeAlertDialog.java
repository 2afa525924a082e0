/*
 * Modal dialog that shows one NoticeBean in Chinese or English depending on the device language,
 * and records that the user acknowledged it. show builds the content after the window appears and
 * sets MainAct.isNoticeDialogShow. The confirm button clears that flag, stores the notice's
 * default content under a per-user preference key, and dismisses the dialog.
 */
package com.elladex.ezviewer.view;

import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elladex.base.utils.LanguageEnvUtils;
import com.elladex.base.utils.SharedXmlUtil;
import com.elladex.ezviewer.controller.activity.MainAct;
import com.elladex.ezviewer.model.http.bean.NoticeBean;
import com.psv.mobile.phone.R;

public class NoticeAlertDialog extends Dialog {
    
    public Context context;
    public NoticeBean noticeBean;
    /**
     * Self-reference that the click listener uses to dismiss the dialog.
     */
    public NoticeAlertDialog noticeAlertDialog;
    public TextView noticeContent, noticeTitle;
    public  Button noticeButton;
    public String userId;

    public NoticeAlertDialog(Context context, NoticeBean noticeBean, String userId) {
        super(context, R.style.dialog);
        this.context = context;
        this.noticeBean = noticeBean;
        this.userId = userId;
        noticeAlertDialog = this;
    }

    @Override
    public void show() {
        super.show();
        // Content is inflated and set on every call to show, so showing the dialog again rebuilds
        // its views.
        initviews();
    }

    public void initviews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.dialog_notice, null);
        MainAct.isNoticeDialogShow = true;
        setContentView(layout);
        // Not cancelable, so back presses and outside taps leave it open; the button is the path
        // that resets the shared flag.
        setCancelable(false);
        noticeContent = (TextView) layout.findViewById(R.id.dn_tv_content);
        noticeTitle = (TextView) layout.findViewById(R.id.dn_tv_title);
        noticeButton = (Button) layout.findViewById(R.id.dn_btn_button);
        // Any language other than zh, compared case-insensitively, falls back to the English text.
        if("zh".equalsIgnoreCase(LanguageEnvUtils.getLanguage(context))){
            noticeContent.setText(noticeBean.getContent_zh());
        }else{
            noticeContent.setText(noticeBean.getContent_en());
        }
        noticeTitle.setText(R.string.notice_title);
        noticeButton.setText(R.string.notice_confirm);
        noticeButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The key is the user id plus a fixed suffix, so each user keeps a separate record
                // of the last acknowledged notice.
                SharedXmlUtil.getInstance(context).write(userId + "lastNoticeContent", noticeBean.getContent_default());
                MainAct.isNoticeDialogShow = false;
                noticeAlertDialog.dismiss();
            }
        });
        // Lets long content scroll inside the text view.
        noticeContent.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

}
