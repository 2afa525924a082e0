/*
 * Sorts FileBean items newest first by comparing their time values in reverse.
 */
package com.elladex.ezviewer.controller.fragment;

import com.elladex.ezviewer.model.db.bean.FileBean;

import java.util.Comparator;

/**
 * Orders local pictures and recordings newest first by the time in their file names.
 */
public class FileBeanTimeComparator implements Comparator<FileBean> {

    /**
     * Arguments are swapped so larger times come first: times 100 and 200 give a positive result
     * for (100, 200), putting 200 first; Long.compare also avoids the overflow a subtraction could
     * hit, and equal times return 0.
     */
    @Override
    public int compare(FileBean lhs, FileBean rhs) {
        return Long.compare(rhs.getTime(), lhs.getTime());
    }
}
