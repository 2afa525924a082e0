/*
 * Shows an update prompt built from a VersionInfo and reports the user's choice through
 * OnUpdateVersionAlertListenner. The views are inflated inside show, after super.show, so the
 * button and text fields stay null until the first show. Either button dismisses the dialog and
 * then passes the stored VersionInfo to the listener, with BUTTON_UPDATE or BUTTON_CANCEL.
 * initViews turns cancelling off, so one of the two buttons is the only way to close the dialog.
 */
package com.elladex.softupdate.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elladex.base.utils.KLog;
import com.psv.mobile.phone.R;

public class UpdateVersionAlertDialog extends Dialog implements android.view.View.OnClickListener {

    Context _Context;
    View _RootView;
    Button _CancelButton, _UpdateButton;
    TextView _UpdateInfoTextView;
    private TextView _titleTextView;
    VersionInfo _versionInfo;
    OnUpdateVersionAlertListenner _Listenner;

    private static final boolean debug = true;

    /**
     * Call only after show, because the buttons do not exist before then. true hides the cancel
     * button, which leaves update as the only way out of a non-cancelable dialog.
     */
    public void setForceUpdate(boolean bln) {
        _UpdateButton.setVisibility(View.VISIBLE);
        if (bln) {
            _CancelButton.setVisibility(View.GONE);
        } else {
            _CancelButton.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Sets no listener, version info or context, so button clicks can report nothing.
     */
    public UpdateVersionAlertDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public UpdateVersionAlertDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * The constructor the update flow uses: it applies the dialog style and keeps the listener and
     * version info that onClick will pass back.
     */
    public UpdateVersionAlertDialog(Context context, OnUpdateVersionAlertListenner listenner, VersionInfo info) {
        super(context, R.style.dialog);
        this._versionInfo = info;
        this._Listenner = listenner;
        this._Context = context;

    }

    public interface OnUpdateVersionAlertListenner {
        public static final int BUTTON_UPDATE = 1;
        public static final int BUTTON_CANCEL = 2;

        /**
         * TYPE is BUTTON_UPDATE or BUTTON_CANCEL.
         */
        void onUpdateVersionClickButton(VersionInfo versionInfo, int TYPE);
    }

    void initViews() {
        _RootView = LayoutInflater.from(_Context).inflate(
                R.layout.upgrade_version_alert, null);
        setContentView(_RootView);
        // With cancelable false, neither the back key nor a touch outside closes the dialog.
        setCancelable(false);
        _UpdateButton = (Button) _RootView.findViewById(R.id.uva_btn_comfirm);
        _CancelButton = (Button) _RootView.findViewById(R.id.uva_btn_cancel);
        _UpdateInfoTextView = (TextView) _RootView.findViewById(R.id.uva_tv_update_info);
        _titleTextView = (TextView) _RootView.findViewById(R.id.uva_tv_title);
        _UpdateButton.setOnClickListener(this);
        _CancelButton.setOnClickListener(this);
        // A non-empty description gets the version-update title and its own text. Null info or an
        // empty description falls back to the default text under the layout's own title.
        if (this._versionInfo != null && !"".equals(this._versionInfo.getDes())) {
            _titleTextView.setText(Html.fromHtml(_Context.getString(R.string.about_title_version_update)));
            _UpdateInfoTextView.setText(this._versionInfo.getDes());

        } else {
            _UpdateInfoTextView.setText(_Context.getString(R.string.update_info_default));
        }
    }


    @Override
    public void onClick(View v) {
        try {
            // Dismisses first, so the dialog is gone before the listener runs. Any exception is
            // printed, not rethrown.
            if (isShowing())
                dismiss();
            if (v == _UpdateButton) {
                if (this._Listenner != null) {
                    this._Listenner.onUpdateVersionClickButton(this._versionInfo, OnUpdateVersionAlertListenner.BUTTON_UPDATE);
                }

            } else if (v == _CancelButton) {
                if (this._Listenner != null) {
                    this._Listenner.onUpdateVersionClickButton(this._versionInfo, OnUpdateVersionAlertListenner.BUTTON_CANCEL);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void show() {
        try {
            super.show();
            // Runs on every show, so the layout is inflated again and the content reset each time.
            initViews();
            KLog.i(debug, "Start");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
