/*
 * A panel with a group of three check boxes and a separate custom box, each of which announces a
 * choice as a ViewMessage with a null payload. The click methods receive the new checked state and
 * need the maliu_* fields and mViewGroup to be assigned first. A checked group box is disabled so
 * a tap cannot uncheck it, and it is enabled again only when its state is turned off. Only the
 * true case posts an event.
 */
package com.elladex.ezviewer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.elladex.base.eventbus.bean.ViewMessage;
import com.elladex.base.eventbus.conster.ViewEventConster;
import com.elladex.base.eventbus.utils.EventBusUtil;
import com.elladex.base.utils.KLog;
import com.elladex.ezviewer.utils.CheckBoxChangeUtil;
import com.psv.mobile.phone.R;

public class Menu2MaLiuView extends RelativeLayout {
    CheckBox maliu_pu;
    CheckBox maliu_three;
    CheckBox maliu_zhu;
    private Context mContext;
    ViewGroup mViewGroup;
    private static final boolean debug = true;

    /**
     * Only logs. The context argument is not read, so the null mContext left by the one- and
     * three-argument constructors is never dereferenced here.
     */
    void iniTheme(Context context) {
        KLog.i(true, "Start");
    }

    void initViews() {
        iniTheme(this.mContext);
        setBackgroundColor(getResources().getColor(R.color.white));
    }

    void clickMaLiuThree(boolean z) {
        if (z) {
            this.maliu_three.setEnabled(false);
        } else {
            this.maliu_three.setEnabled(true);
        }
        // The id of the box being changed comes first and the other two follow. Each group method
        // uses this order with its own id first.
        CheckBoxChangeUtil.setCheckBoxsStatusToId2(this.mViewGroup, z, R.id.maliu_three, R.id.maliu_pu, R.id.maliu_zhu);
        KLog.i(true, "Start");
        if (z) {
            EventBusUtil.getInstance().post(new ViewMessage(ViewEventConster.VIEW_UPDATE_MALIU_THIRD, null));
        }
    }

    void clickMaLiuPu(boolean z) {
        if (z) {
            this.maliu_pu.setEnabled(false);
        } else {
            this.maliu_pu.setEnabled(true);
        }
        CheckBoxChangeUtil.setCheckBoxsStatusToId2(this.mViewGroup, z, R.id.maliu_pu, R.id.maliu_three, R.id.maliu_zhu);
        if (z) {
            EventBusUtil.getInstance().post(new ViewMessage(ViewEventConster.VIEW_UPDATE_MALIU_AUX, null));
        }
    }

    void clickMaLiuZhu(boolean z) {
        if (z) {
            this.maliu_zhu.setEnabled(false);
        } else {
            this.maliu_zhu.setEnabled(true);
        }
        CheckBoxChangeUtil.setCheckBoxsStatusToId2(this.mViewGroup, z, R.id.maliu_zhu, R.id.maliu_three, R.id.maliu_pu);
        if (z) {
            EventBusUtil.getInstance().post(new ViewMessage(ViewEventConster.VIEW_UPDATE_MALIU_MAIN, null));
        }
    }

    /**
     * Not part of the three-box group: it is never disabled or passed to CheckBoxChangeUtil, and
     * unchecking it posts nothing.
     */
    void clickMaLiuCustom(boolean z) {
        if (z) {
            EventBusUtil.getInstance().post(new ViewMessage(ViewEventConster.VIEW_UPDATE_MALIU_CUSTOM, null));
        }
    }

    public Menu2MaLiuView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.mContext = context;
    }

    public Menu2MaLiuView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    public Menu2MaLiuView(Context context) {
        super(context);
    }
}
