/*
 * Applies a city picker choice: stores its id and name on the list activity, shows the loading
 * dialog, then reloads page one.
 */
package com.priverix.tao.purchase;

class SecondPickCallback implements OnSelectListener {
	final MallListHandler handler;

	SecondPickCallback(MallListHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onSelected(String id, String name) {
		handler.activity.cityId = id;
		handler.activity.cityName = name;
		handler.activity.showLoadingDialog("加载中...");
		handler.activity.resetAndLoad();
	}
}
