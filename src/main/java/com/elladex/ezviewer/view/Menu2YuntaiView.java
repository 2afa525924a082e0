/*
 * Base behaviour for a white menu panel with two linked check boxes and a preset button. Each
 * handler updates the boxes inside mViewGroup, records a zoomIn flag in shared preferences and
 * posts a ViewMessage on the event bus for listeners elsewhere. Nothing here assigns mViewGroup,
 * so the handlers rely on a subclass binding it.
 */
package com.elladex.ezviewer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.elladex.base.eventbus.bean.ViewMessage;
import com.elladex.base.eventbus.conster.ViewEventConster;
import com.elladex.base.eventbus.utils.EventBusUtil;
import com.elladex.base.utils.KLog;
import com.elladex.base.utils.SharedXmlUtil;
import com.elladex.ezviewer.utils.CheckBoxChangeUtil;
import com.psv.mobile.phone.R;

public class Menu2YuntaiView extends RelativeLayout {
	private static final boolean debug = true;

    ViewGroup mViewGroup;
    /**
     * Only the two-argument constructor assigns this field; with the other constructors it stays
     * null, and that value is what the click handlers pass to SharedXmlUtil.
     */
    private  Context mContext;

    void iniTheme(Context context) {
	KLog.i(debug, "Start");

	// -- Set bg color
	 setBackgroundColor(getResources().getColor(R.color.white));

    }

    void initViews() {
	iniTheme(mContext);
    }

    /**
     * Passes the direction box as the toggled id and the focus box as the other one, the reverse
     * of click_Focus.
     */
    void click_Direction(boolean isChecked) {
    	CheckBoxChangeUtil.setCheckBoxsStatusToId(mViewGroup, isChecked, R.id.yuntai_direction,R.id.yuntai_focus);

    	// Writes true whether the box was checked or unchecked, and click_Focus writes false the
    	// same way, so the flag records which box changed last.
    	SharedXmlUtil.getInstance(mContext).write("zoomIn",true);
    	EventBusUtil.getInstance().post(new ViewMessage(ViewEventConster.VIEW_MENUVIEW_YUNTAI_DIRECTION, isChecked));
    }

	void click_Focus(boolean isChecked) {
		CheckBoxChangeUtil.setCheckBoxsStatusToId(mViewGroup, isChecked, R.id.yuntai_focus,R.id.yuntai_direction);

		SharedXmlUtil.getInstance(mContext).write("zoomIn",false);
		EventBusUtil.getInstance().post(new ViewMessage(ViewEventConster.VIEW_MENUVIEW_YUNTAI_FOCUS, isChecked));
    }

	void click_Presetting() {
		// Carries no payload; only the event id tells receivers which action happened.
		EventBusUtil.getInstance().post(new ViewMessage(ViewEventConster.VIEW_MENUVIEW_YUNTAI_PRESETTING, null));
    }

    public Menu2YuntaiView(Context context) {
	super(context);
    }

    public Menu2YuntaiView(Context context, AttributeSet attrs, int defStyle) {
	super(context, attrs, defStyle);
    }

    public Menu2YuntaiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext=context;

    }
}
