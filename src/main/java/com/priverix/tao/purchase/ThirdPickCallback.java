package com.priverix.tao.purchase;

/**
 * Stores the picked id and label, then reloads from page one with a loading dialog.
 */
class ThirdPickCallback implements OnSelectListener {
	final MallListHandler handler;

	ThirdPickCallback(MallListHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onSelected(String finalChoice, String label) {
		handler.activity.recommendedId = finalChoice;
		handler.activity.recommendedName = label;
		handler.activity.showLoadingDialog("加载中...");
		handler.activity.resetAndLoad();
	}
}
