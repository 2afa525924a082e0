/*
 * Builds lists of placeholder ListItem pages and computes page counts. Each page wraps one list of
 * items, and toString prints that list.
 */
package com.quavelio.jitter.view;

import com.psv.mobile.phone.R;

import java.util.ArrayList;
import java.util.List;

public class ItemPage {
	private List<ListItem> items = new ArrayList<ListItem>();
	public void setItems(List<ListItem> items) {
		this.items = items;
	}
	/**
	 * Worked numbers: size 10, pageSize 4 gives 11/4 = 2 with remainder 3, so k = 3 and the result
	 * is 2. Size 11 gives 12/4 = 3 with remainder 0, and the result is also 2. A negative
	 * remainder only arises when size + 1 is negative.
	 */
	public static int pageCount(int size, int pageSize) {
		int k = (size + 1) / pageSize;
		int mod = (size + 1) % pageSize;
		if (mod < 0) {
			k = 1;
		}
		if (mod > 0) {
			k += 1;
		}
		return k - 1;
	}

	public static List<ItemPage> buildPages(final int size, int pageSize,boolean filled) {
		List<ItemPage> pages = new ArrayList<ItemPage>();
		// Ceiling division: 10 items at 4 per page gives 3 pages.
		int page = size % pageSize == 0 ? size / pageSize : (size / pageSize) + 1;
		int diff = 0;
		if(filled){
			int total = page * pageSize;
			int df = Math.abs(size-total);
			// With filled set, size 10 and pageSize 4 give total 12, df 2 and diff 2, which is the
			// short last page's size. Size 8 gives diff 4, a full last page.
			diff = pageSize - df;
		}
		
		for (int i = 0; i < page; i++) {
			ItemPage pageItem = new ItemPage();
			List<ListItem> items = new ArrayList<ListItem>();
			// Only the last page uses diff, and only when it is positive; every other page gets
			// pageSize items.
			int count = ( diff > 0 && (i == (page-1))) ? diff : pageSize;
			for (int j = 0; j < count; j++) {
				// Ids and names run consecutively across pages, from pageSize * i + j.
				ListItem item = new ListItem(pageSize * i + j, "Item" + (pageSize * i + j),R.drawable.ic_launcher);
				items.add(item);
			}
			pageItem.setItems(items);
			pages.add(pageItem);
		}
		return pages;
	}

	@Override
	public String toString() {
		return "\n " + items;
	}
}
