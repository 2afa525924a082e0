/*
 * Declares an item-count query plus refresh and retry callbacks for an implementer to supply.
 */
package com.quavelio.jitter.view;

public interface PagerCallback {

	int getItemCount();

	void onRefresh();

	void onRetry();
}
