package com.priverix.tao.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.priverix.tao.R;
import com.priverix.tao.action.ToastUtils;

import java.util.List;

/**
 * Shared pickers and sheets. This copy holds the area picker of the city list, the share sheet
 * and the plain message.
 */
public class AreaPicker {
	/** A list of the city's areas; the one tapped is reported with its index and name. */
	public static Dialog show(Activity activity, List areas, AreaSelectListener listener, Object unused) {
		final String[] names = new String[areas.size()];
		for (int i = 0; i < names.length; i++)
			names[i] = String.valueOf(areas.get(i));
		AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("选择区域")
				.setItems(names, (d, which) -> listener.onCitySelected(which, names[which])).create();
		dialog.show();
		return dialog;
	}

	/** The share sheet: WeChat moments, WeChat chat, Weibo, and cancel; a tap closes it. */
	public static Dialog showShareDialog(Context context, ShareSheetListener listener) {
		final Dialog dialog = new Dialog(context);
		View sheet = LayoutInflater.from(context).inflate(R.layout.share_dialog, null);
		View.OnClickListener click = v -> {
			dialog.dismiss();
			if (v.getId() != R.id.btn_cancel)
				listener.onShareClick(v);
		};
		for (int id : new int[] { R.id.btn_wx_f, R.id.btn_wx, R.id.btn_wb, R.id.btn_cancel })
			sheet.findViewById(id).setOnClickListener(click);
		dialog.setContentView(sheet);
		dialog.show();
		return dialog;
	}

	public static void showMessage(Context context, String message) {
		ToastUtils.showToast(context, message);
	}
}
