/*
 * A slider panel whose seekbar progress is posted as a brightness ViewMessage. seekbar must be
 * assigned before initViews or setProgress runs.
 */
package com.elladex.ezviewer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.elladex.base.eventbus.bean.ViewMessage;
import com.elladex.base.eventbus.conster.ViewEventConster;
import com.elladex.base.eventbus.utils.EventBusUtil;
import com.elladex.base.utils.KLog;

public class Menu2SeekBarView extends RelativeLayout {
    private Context mContext;
    ViewGroup mViewGroup;
    SeekBar seekbar;
    private static final boolean debug = true;

    void iniTheme(Context context) {
        KLog.i(true, "Start");
    }

    void initViews() {
        iniTheme(this.mContext);
        // From here on, progress runs from 0 to 225. ProgressBar clamps other values, so
        // setProgress(300) shows 225 and setProgress(-5) shows 0.
        this.seekbar.setMax(225);
    }

    public void setProgress(int i) {
        this.seekbar.setProgress(i);
    }

    void clickSeekBarChange(SeekBar seekBar, int i) {
        KLog.i(true, KLog.wrapKeyValue("progress", Integer.valueOf(i)));
        // The payload is the raw progress within that 0 to 225 range, with no scaling.
        EventBusUtil.getInstance().post(new ViewMessage(ViewEventConster.VIEW_UPDATE_SEEKBAR_BRIGHTNESS, Integer.valueOf(i)));
    }

    public Menu2SeekBarView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.mContext = context;
    }

    public Menu2SeekBarView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    public Menu2SeekBarView(Context context) {
        super(context);
    }
}
