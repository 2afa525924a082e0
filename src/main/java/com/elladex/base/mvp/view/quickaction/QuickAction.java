/*
 * Builds a PopupWindow whose content is one LinearLayout, with a TextView row for each added
 * ActionItem. Each row's click handler keeps its own insertion index and item. It reports both to
 * the listener and then closes the popup unless the item is sticky. Items should be added before
 * show, and the listener can be set at any time, since it is read when the click happens.
 */
package com.elladex.base.mvp.view.quickaction;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Popup list of ActionItems shown under an anchor view; the orientation is a LinearLayout
 * orientation (1 = vertical).
 */
public class QuickAction extends PopupWindow {
    private Context mContext;
    private LinearLayout mTrack;
    private int mChildPos = 0;
    private OnActionItemClickListener mItemClickListener;

    public QuickAction(Context context, int orientation) {
        super(context);
        mContext = context;
        mTrack = new LinearLayout(context);
        mTrack.setOrientation(orientation);
        setContentView(mTrack);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The alpha byte 0xEE is 238 of 255, so the dark background lets a little of the screen
        // show through.
        setBackgroundDrawable(new ColorDrawable(0xEE333333));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void addActionItem(final ActionItem action) {
        // pos is the index in the order items were added (0, 1, 2 …), fixed when the row is made.
        // It is independent of the action id.
        final int pos = mChildPos++;
        // 12 dp in pixels, truncated. At density 2 this is 24 px vertically and 48 px to the
        // sides.
        int padding = (int) (12 * mContext.getResources().getDisplayMetrics().density);
        TextView item = new TextView(mContext);
        item.setText(action.getTitle());
        item.setTextColor(Color.WHITE);
        item.setGravity(Gravity.CENTER_VERTICAL);
        item.setPadding(padding * 2, padding, padding * 2, padding);
        item.setCompoundDrawablesWithIntrinsicBounds(action.getIcon(), null, null, null);
        item.setCompoundDrawablePadding(padding);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    // Read at click time, so a listener set after the items were added is still
                    // used.
                    mItemClickListener.onItemClick(QuickAction.this, pos, action.getActionId());
                }
                if (!action.isSticky()) {
                    // Dismissed after the listener runs, so the listener still sees the popup
                    // open.
                    dismiss();
                }
            }
        });
        mTrack.addView(item);
    }

    public void setOnActionItemClickListener(OnActionItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void show(View anchor) {
        // Shows the popup under the anchor, aligned with its left edge.
        showAsDropDown(anchor);
    }

    public interface OnActionItemClickListener {
        void onItemClick(QuickAction source, int pos, int actionId);
    }
}
