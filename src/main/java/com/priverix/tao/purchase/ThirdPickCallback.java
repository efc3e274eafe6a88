/*
 * Applies a recommended picker choice: stores its id and name on the list activity, shows the
 * loading dialog, then reloads page one.
 */
package com.priverix.tao.purchase;

class ThirdPickCallback implements OnSelectListener {
	final MallListHandler handler;

	ThirdPickCallback(MallListHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onSelected(String id, String name) {
		handler.activity.recommendedId = id;
		handler.activity.recommendedName = name;
		handler.activity.showLoadingDialog("加载中...");
		handler.activity.resetAndLoad();
	}
}
