package com.priverix.tao.purchase;

/**
 * Stores the picked id and label, then reloads from page one with a loading dialog.
 */
class SecondPickCallback implements OnSelectListener {
	final MallListHandler handler;

	SecondPickCallback(MallListHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onSelected(String finalChoice, String label) {
		handler.activity.cityId = finalChoice;
		handler.activity.cityName = label;
		handler.activity.showLoadingDialog("加载中...");
		handler.activity.resetAndLoad();
	}
}
