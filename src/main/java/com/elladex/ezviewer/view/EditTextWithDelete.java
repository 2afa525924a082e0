/*
 * EditTextDel variant whose input length can be capped from code.
 */
package com.elladex.ezviewer.view;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;

/**
 * EditTextDel whose input length can be capped from code.
 */
public class EditTextWithDelete extends EditTextDel {

    public EditTextWithDelete(Context context) {
        super(context);
    }

    public EditTextWithDelete(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxLength(int maxLength) {
        // setFilters replaces the whole filter array, so any filter set earlier is dropped and
        // only the length cap remains.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }
}
