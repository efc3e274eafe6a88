/*
 * Applies a theme picker choice: stores its id and name on the list activity, shows the loading
 * dialog, then reloads page one.
 */
package com.priverix.tao.purchase;

class FirstPickCallback implements OnSelectListener {
	final MallListHandler handler;

	FirstPickCallback(MallListHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onSelected(String id, String name) {
		handler.activity.themeId = id;
		handler.activity.themeName = name;
		handler.activity.showLoadingDialog("加载中...");
		handler.activity.resetAndLoad();
	}
}
