/*
 * Callback that receives a dropped DragDropPageView page together with a view id.
 */
package com.quavelio.jitter.callback;

import com.quavelio.jitter.view.DragDropPageView;

public interface PageDropListener {
    public void onPageDropped(DragDropPageView page, int view_id);
}
