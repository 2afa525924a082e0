/*
 * Adds a clear button to an EditText. A close icon fills the right compound drawable slot whenever
 * the field is focused and not empty, and an up-touch over the icon empties the text. Text changes
 * and focus changes both recompute the icon through updateDeleteIcon. The touch handler recognises
 * the icon by reference in the right slot.
 */
package com.elladex.ezviewer.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText that shows a delete icon at its right end while it has focus and text; tapping the
 * icon clears the text.
 */
public class EditTextDel extends EditText {
    /**
     * The single icon instance; onTouchEvent compares the right drawable to it by reference.
     */
    private Drawable mDeleteDrawable;

    public EditTextDel(Context context) {
        super(context);
        init();
    }

    public EditTextDel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mDeleteDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        updateDeleteIcon();
    }

    private void updateDeleteIcon() {
        // onTextChanged runs from the EditText constructor, before the icon exists.
        if (mDeleteDrawable == null) {
            return;
        }
        // setCompoundDrawables draws with the bounds already on the drawable, so they are set
        // first, to one line height square.
        int size = getLineHeight();
        mDeleteDrawable.setBounds(0, 0, size, size);
        // The left, top and bottom drawables are passed back unchanged, so only the right slot
        // changes.
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1],
                isFocused() && length() > 0 ? mDeleteDrawable : null, drawables[3]);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateDeleteIcon();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateDeleteIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only an up event counts, and only while the icon is shown. The hit area is every x from
        // the icon's left edge, just inside the right padding, to the view's right end.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] == mDeleteDrawable
                && event.getX() >= getWidth() - getPaddingRight() - mDeleteDrawable.getBounds().width()) {
            // Clearing fires onTextChanged, and with length zero that removes the icon again.
            setText("");
        }
        // The event still reaches EditText, so its own focus and cursor handling run after a clear
        // too.
        return super.onTouchEvent(event);
    }
}
