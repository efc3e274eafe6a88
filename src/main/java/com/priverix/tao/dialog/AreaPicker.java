/*
 * Static helpers that build and show the app's dialogs and report the user's choice through a
 * listener or callback. The spec dialog builds one radio group per attribute from the goods JSON
 * and keeps the groups in a list that its OK handler walks in order. Its quantity lives only in
 * the count text view. The voucher and area dialogs are plain list dialogs over string arrays, and
 * the share sheet routes every button through one listener that first closes the sheet.
 */
package com.priverix.tao.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.priverix.tao.R;
import com.priverix.tao.action.ToastUtils;
import com.priverix.tao.common.Voucher;
import com.priverix.tao.payment.VoucherSelectedListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The app's small dialogs, each a static show method. */
public class AreaPicker {

	/** A short message, shown as the app's toast. */
	public static void showMessage(Context context, String message) {
		ToastUtils.showToast(context, message);
	}

	/**
	 * The spec dialog of a goods row {subject, price, attr:[{name, data:[{id, name}]}]}: one choice
	 * per group and a quantity. OK needs every group chosen ("请选择规格"), then hands the names and
	 * ids, each joined by "|", and the quantity to the callback.
	 */
	public static Dialog show(final Context context, JSONObject item, final SpecSelectCallback callback) {
		final Dialog dialog = new Dialog(context, R.style.Theme_Light_FullScreenDialogAct);
		View view = LayoutInflater.from(context).inflate(R.layout.spec_dialog, null);
		((TextView) view.findViewById(R.id.name)).setText(item.optString("subject"));
		((TextView) view.findViewById(R.id.price)).setText("￥" + item.optString("price"));
		LinearLayout groupsView = (LinearLayout) view.findViewById(R.id.selectlt);
		final List<RadioGroup> groups = new ArrayList<>();
		// optJSONArray gives null when attr is absent. Goods without specs then get no groups, and
		// OK passes straight through with empty name and id strings.
		JSONArray attr = item.optJSONArray("attr");
		// A malformed group or choice stops the building at that point. Groups added before it
		// stay, and OK checks only those.
		try {
			for (int i = 0; attr != null && i < attr.length(); i++) {
				View groupView = LayoutInflater.from(context).inflate(R.layout.inflater_radiogroup_item, groupsView, false);
				((TextView) groupView.findViewById(R.id.text)).setText(attr.getJSONObject(i).getString("name") + "：");
				RadioGroup group = (RadioGroup) groupView.findViewById(R.id.group);
				JSONArray data = attr.getJSONObject(i).getJSONArray("data");
				for (int j = 0; j < data.length(); j++) {
					RadioButton button = (RadioButton) LayoutInflater.from(context).inflate(R.layout.inflater_radiobutton, group, false);
					// A generated id makes each button unique. RadioGroup needs this to track the
					// checked button that getCheckedRadioButtonId returns.
					button.setId(View.generateViewId());
					button.setText(data.getJSONObject(j).getString("name"));
					// The choice id is kept in the tag, so OK reads ids straight from the checked
					// buttons without going back to the JSON.
					button.setTag(data.getJSONObject(j).getString("id"));
					RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					// These margins are raw pixel values.
					lp.setMargins(10, 5, 10, 5);
					group.addView(button, lp);
				}
				groups.add(group);
				groupsView.addView(groupView);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		final TextView count = (TextView) view.findViewById(R.id.count_text);
		view.findViewById(R.id.btn_jian).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Parses the shown quantity, so the count text must always hold a number. The
				// floor is 1: at 1 a tap changes nothing.
				int n = Integer.parseInt(count.getText().toString());
				if (n > 1)
					count.setText(String.valueOf(n - 1));
			}
		});
		view.findViewById(R.id.btn_jia).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No upper bound; each tap adds exactly one.
				count.setText(String.valueOf(Integer.parseInt(count.getText().toString()) + 1));
			}
		});
		view.findViewById(R.id.add_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StringBuilder names = new StringBuilder(), ids = new StringBuilder();
				for (RadioGroup group : groups) {
					// getCheckedRadioButtonId gives -1 when nothing is checked, and
					// findViewById(-1) finds no view. A null result therefore means the group has
					// no choice yet.
					RadioButton checked = (RadioButton) group.findViewById(group.getCheckedRadioButtonId());
					if (checked == null) {
						ToastUtils.showToast(context, "请选择规格");
						return;
					}
					// The separator is added only after the first entry. For choices Red and L
					// with ids 3 and 7, names becomes "Red|L" and ids "3|7".
					names.append(names.length() > 0 ? "|" : "").append(checked.getText());
					ids.append(ids.length() > 0 ? "|" : "").append(checked.getTag());
				}
				dialog.dismiss();
				callback.onSelected(names.toString(), ids.toString(), Integer.parseInt(count.getText().toString()));
			}
		});
		view.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		dialog.show();
		return dialog;
	}

	/**
	 * Lists the first count vouchers by name with index checked (-1 for none); a tap hands the
	 * index to the listener and closes the dialog.
	 */
	public static void show(Context context, String title, Voucher voucher, int count, int index,
			final VoucherSelectedListener listener) {
		// count trims the list. With five names and a count of 3, only the first three show, and a
		// count above the size is clamped to the size. Because the array starts at 0, the index
		// passed to the listener matches voucher.names. A negative count makes subList throw.
		String[] names = voucher.names.subList(0, Math.min(count, voucher.names.size())).toArray(new String[0]);
		// An index of -1 leaves no row checked. The negative button only closes the dialog.
		new AlertDialog.Builder(context).setTitle(title)
				.setSingleChoiceItems(names, index, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						listener.onSelected(which);
						dialog.dismiss();
					}
				}).setNegativeButton("取消", null).show();
	}

	/** A list of the city's areas; the one tapped is reported with its index and name. */
	public static Dialog show(Activity activity, List areas, AreaSelectListener listener, Object unused) {
		// Each area is shown through String.valueOf, so elements render by their toString.
		final String[] names = new String[areas.size()];
		for (int i = 0; i < names.length; i++)
			names[i] = String.valueOf(areas.get(i));
		AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("选择区域")
				.setItems(names, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int which) {
						// The index follows the order of the areas list, and the name is the same
						// text that the row showed.
						listener.onCitySelected(which, names[which]);
					}
				}).create();
		dialog.show();
		return dialog;
	}

	/** The share sheet: WeChat moments, WeChat chat, Weibo, and cancel; a tap closes it. */
	public static Dialog showShareDialog(Context context, ShareSheetListener listener) {
		final Dialog dialog = new Dialog(context);
		View sheet = LayoutInflater.from(context).inflate(R.layout.share_dialog, null);
		View.OnClickListener click = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every button closes the sheet first. Only the three share buttons reach the
				// listener, which tells them apart by view id.
				dialog.dismiss();
				if (v.getId() != R.id.btn_cancel)
					listener.onShareClick(v);
			}
		};
		// All four ids must exist in share_dialog, or findViewById returns null here.
		for (int id : new int[] { R.id.btn_wx_f, R.id.btn_wx, R.id.btn_wb, R.id.btn_cancel })
			sheet.findViewById(id).setOnClickListener(click);
		dialog.setContentView(sheet);
		dialog.show();
		return dialog;
	}
}
