/*
 * A TextView that acts as if it always holds focus, whatever the real focus state is.
 */
package com.elladex.ezviewer.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeTextView extends TextView {
    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public MarqueeTextView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    // Always report focus so the marquee keeps scrolling
    @Override
    public boolean isFocused() {
        return true;
    }

    @Override
    protected void onFocusChanged(boolean z, int i, Rect rect) {
        // Passes true whatever z is, so the superclass never sees a loss of focus.
        super.onFocusChanged(true, i, rect);
    }
}
