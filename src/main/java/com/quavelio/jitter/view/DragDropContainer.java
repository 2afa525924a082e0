package com.quavelio.jitter.view;

/**
 * What a DragDropGridView needs from the view holding it: getItemCount gives the current page,
 * onRetry stops page scrolling while an item is dragged and onRefresh allows it again.
 */
public interface DragDropContainer extends PagerCallback {
}
