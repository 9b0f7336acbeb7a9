/*
 * Abstract item holding a list of NativeAdHolder objects. release destroys each holder, empties
 * the list, then runs the base release; getCount reads the show count from the inherited adConfig.
 */
package com.telrirel.safeassistant;

import java.util.ArrayList;
import java.util.List;

public abstract class NodeGroup extends AbstractBaseItem {

	public List<NativeAdHolder> items = new ArrayList<>();

	public NodeGroup(AdConfig obj) {
		super(obj);
	}

	public List<NativeAdHolder> getItems() {
		return items;
	}

	@Override
	public void release() {
		for (int i = 0; i < items.size(); i++) {
			items.get(i).destroy();
		}
		items.clear();
		super.release();
	}

	public int getCount() {
		return adConfig.getShowCount();
	}

	public void addItems(List<NativeAdHolder> list) {
		items.addAll(list);
	}
}
