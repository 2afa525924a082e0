/*
 * A main menu panel. Three screen-count check boxes act as a group, a delete check box reports its
 * state, and a collect image posts a request, all as ViewMessage events on the event bus. The
 * check handlers expect the cb* fields and mViewGroup to be bound first, and initViews only sets a
 * white background. When a screen box turns on, it is disabled, the group helper receives its id
 * first, and an event is posted. When it turns off, it is only enabled again.
 */
package com.elladex.ezviewer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elladex.base.eventbus.bean.ViewMessage;
import com.elladex.base.eventbus.conster.ViewEventConster;
import com.elladex.base.eventbus.utils.EventBusUtil;
import com.elladex.base.utils.KLog;
import com.elladex.ezviewer.utils.CheckBoxChangeUtil;
import com.psv.mobile.phone.R;

public class Menu2MainView extends RelativeLayout {
    CheckBox alm_delete;
    CheckBox cbFourscreen;
    CheckBox cbNinescreen;
    CheckBox cbSixteenscreen;
    private Context mContext;
    ViewGroup mViewGroup;
    public ImageView almCollect;
    private static final boolean debug = true;

    public void onEventMainThread(ViewMessage viewMessage) {
    }

    void iniTheme(Context context) {
    }

    void initViews() {
        iniTheme(this.mContext);
        setBackgroundColor(getResources().getColor(R.color.white));
    }

    void clickFourScreen(boolean z) {
        if (z) {
            // Here the box is disabled before the group update and the post, while the nine and
            // sixteen handlers disable their box last.
            this.cbFourscreen.setEnabled(false);
            CheckBoxChangeUtil.setCheckBoxsStatusToId2(this.mViewGroup, z, R.id.alm_fourscreen, R.id.alm_ninescreen, R.id.alm_sixteenscreen);
            EventBusUtil.getInstance().post(new ViewMessage(ViewEventConster.VIEW_MENUVIEW_FOURSCREEN, null));
            return;
        }
        // Turning a box off sends no event and does not touch the other boxes.
        this.cbFourscreen.setEnabled(true);
    }

    void clickNineScreen(boolean z) {
        if (z) {
            CheckBoxChangeUtil.setCheckBoxsStatusToId2(this.mViewGroup, z, R.id.alm_ninescreen, R.id.alm_fourscreen, R.id.alm_sixteenscreen);
            EventBusUtil.getInstance().post(new ViewMessage(ViewEventConster.VIEW_MENUVIEW_NINESCREEN, null));
            this.cbNinescreen.setEnabled(false);
            return;
        }
        this.cbNinescreen.setEnabled(true);
    }

    void clickSixteenScreen(boolean z) {
        if (z) {
            CheckBoxChangeUtil.setCheckBoxsStatusToId2(this.mViewGroup, z, R.id.alm_sixteenscreen, R.id.alm_fourscreen, R.id.alm_ninescreen);
            EventBusUtil.getInstance().post(new ViewMessage(ViewEventConster.VIEW_MENUVIEW_SIXTEENSCREEN, null));
            this.cbSixteenscreen.setEnabled(false);
            return;
        }
        this.cbSixteenscreen.setEnabled(true);
    }

    void clickDelete(boolean z) {
    }

    /**
     * Called from the click listener. A CompoundButton toggles before its OnClickListener runs, so
     * isChecked returns the new state, and that Boolean becomes the event payload. The lookup
     * covers a call made before alm_delete has been assigned.
     */
    void clickDelete() {
        if (this.alm_delete == null) {
            this.alm_delete = (CheckBox) findViewById(R.id.alm_delete);
        }
        boolean isChecked = this.alm_delete.isChecked();
        KLog.i(true, KLog.wrapKeyValue("checked", Boolean.valueOf(isChecked)));
        EventBusUtil.getInstance().post(new ViewMessage(ViewEventConster.VIEW_MENUVIEW_DELETE, Boolean.valueOf(isChecked)));
    }

    void ClickCollect() {
        EventBusUtil.getInstance().post(new ViewMessage(ViewEventConster.VIEW_MENUVIEW_COLLECT, null));
    }

    public Menu2MainView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.mContext = context;
    }

    public Menu2MainView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    public Menu2MainView(Context context) {
        super(context);
    }
}
