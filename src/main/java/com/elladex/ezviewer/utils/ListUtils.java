/*
 * Null-tolerant emptiness check for lists.
 */
package com.elladex.ezviewer.utils;

import java.util.List;

public class ListUtils {

    /** True for null or an empty list. */
    public static boolean isListEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
