/*
 * Holds one paged-list entry: an id, a display name and an icon resource id.
 */
package com.quavelio.jitter.view;

/**
 * 分页列表中的数据项
 */
public class ListItem {
	private long itemId;      
	private String itemName;
	private int iconResId;

	public ListItem(long id, String name, int iconResId) {
		this.itemId = id;
		this.itemName = name;
		this.iconResId = iconResId;
	}

	@Override
	public String toString() {
		// The icon resource is left out of the printed form.
		return "Item [id=" + itemId + ", name=" + itemName + "]\n";
	}
}
