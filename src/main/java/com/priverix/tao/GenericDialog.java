/*
 * A full-screen-themed dialog built from one layout, with an optional title, an optional message
 * and up to three buttons. The static build overloads create a fresh instance. They show the top
 * section only when a title or message is given, and the bottom only when some button has both
 * text and a listener, then fill each part. onClick passes the dialog and index 0, 1 or 2 to the
 * stored listener. build does not call show; the caller does.
 */
package com.priverix.tao;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.priverix.tao.action.ToastUtils;
import com.priverix.tao.view.HandyTextView;

/**
 * 常用对话框工具类
 * 
 */
public class GenericDialog extends Dialog implements View.OnClickListener {
	/**
	 * Holds the dialog most recently made by build(). onClick passes the tapped dialog itself to
	 * the listeners.
	 */
	private static GenericDialog currentDialog;
	private Context context;

	private LinearLayout rootLayout;
	private LinearLayout topLayout;
	private LinearLayout titleLayout;
	private HandyTextView titleText;// 标题
	private View titleLine; // 标题下面的线
	private LinearLayout contentLayout;
	private HandyTextView messageText; // 内容文本
	private LinearLayout bottomLayout;
	private Button button1; // 按钮1
	private Button button2; // 按钮2
	private Button button3; // 按钮3

	private DialogInterface.OnClickListener positiveListener;
	private DialogInterface.OnClickListener negativeListener;
	private DialogInterface.OnClickListener neutralListener;

	public GenericDialog(Context context) {
		super(context, R.style.Theme_Light_FullScreenDialogAct);
		this.context = context;
		setContentView(R.layout.common_dialog_generic);
		initViews();
		bindListeners();

		setCancelable(true); // 设为可点击返回键来取消对话框
		// A dialog made directly ignores outside touches; build later sets this to true for the
		// dialogs it returns.
		setCanceledOnTouchOutside(false);
	}

	/***
	 * 通用提示对话框
	 * 
	 * */
	public static GenericDialog build(Context context, CharSequence title,
			CharSequence message, CharSequence positiveText,
			DialogInterface.OnClickListener positiveListener) {
		// Single-button form: the negative and neutral pairs are null, so only button1 can appear.
		return build(context, title, message, positiveText, positiveListener,
				null, null, null, null);
	}

	/***
	 * 通用提示对话框
	 * */
	public static GenericDialog build(Context context, CharSequence title,
			CharSequence message, CharSequence positiveText,
			DialogInterface.OnClickListener positiveListener, CharSequence negativeText,
			DialogInterface.OnClickListener negativeListener) {
		// Two-button form: the neutral pair is null, so button3 stays hidden.
		return build(context, title, message, positiveText, positiveListener,
				negativeText, negativeListener, null, null);
	}

	/***
	 * 通用提示对话框
	 * */
	public static GenericDialog build(Context context, CharSequence title,
			CharSequence message, CharSequence positiveText,
			DialogInterface.OnClickListener positiveListener, CharSequence negativeText,
			DialogInterface.OnClickListener negativeListener, CharSequence neutralText,
			DialogInterface.OnClickListener neutralListener) {
		// Each call makes a new dialog and replaces the static reference, so currentDialog points
		// at the latest dialog built.
		currentDialog = new GenericDialog(context);
		// 顶部布局 (标题，标题信息)
		if (currentDialog.updateTopVisibility(title, message)) {
			// Reached when at least one of title and message is non-null; each setter still hides
			// its own row for a null value. For example, a null title with a message shows only
			// the content row.
			currentDialog.setTitle(title);
			currentDialog.setMessage(message);
		}

		// 底部布局 (按钮底部按钮)
		if (currentDialog.updateBottomVisibility(positiveText,
				positiveListener, negativeText, negativeListener, neutralText,
				neutralListener)) {
			// All three setters run, so any pair with null text or a null listener hides its
			// button. For example, negativeText set with a null negativeListener hides button2.
			currentDialog.setPositiveButton(positiveText, positiveListener);
			currentDialog.setNegativeButton(negativeText, negativeListener);
			currentDialog.setNeutralButton(neutralText, neutralListener);
		}

		currentDialog.setCancelable(true); // 设为可点击返回键来取消对话框
		// 点击对话框外部时取消对话框
		currentDialog.setCanceledOnTouchOutside(true);
		return currentDialog;
	}

	/**
	 * Must run after setContentView, which supplies every view looked up here.
	 */
	private void initViews() {
		rootLayout = (LinearLayout) findViewById(R.id.dialog_generic_layout_root);
		topLayout = (LinearLayout) findViewById(R.id.dialog_generic_layout_top);
		titleLayout = (LinearLayout) findViewById(R.id.dialog_generic_layout_title);
		titleText = (HandyTextView) findViewById(R.id.dialog_generic_htv_title);
		titleLine = findViewById(R.id.dialog_generic_view_titleline);
		contentLayout = (LinearLayout) findViewById(R.id.dialog_generic_layout_content);
		messageText = (HandyTextView) findViewById(R.id.dialog_generic_htv_message);
		bottomLayout = (LinearLayout) findViewById(R.id.dialog_generic_layout_bottom);
		button1 = (Button) findViewById(R.id.dialog_generic_btn_button1);
		button2 = (Button) findViewById(R.id.dialog_generic_btn_button2);
		button3 = (Button) findViewById(R.id.dialog_generic_btn_button3);
		rootLayout.setVisibility(View.VISIBLE);
		setTitleLineVisibility(View.VISIBLE);
	}

	private void bindListeners() {
		button1.setOnClickListener(this);
		button2.setOnClickListener(this);
		button3.setOnClickListener(this);
	}

	public void setTitleLineVisibility(int visibility) {
		titleLine.setVisibility(visibility);
	}

	/**
	 * A null message hides the whole content row rather than showing empty text.
	 */
	public void setMessage(CharSequence message) {
		if (message != null) {
			contentLayout.setVisibility(View.VISIBLE);
			messageText.setText(message);
		} else {
			contentLayout.setVisibility(View.GONE);
		}
	}

	// 第一个按钮
	public void setPositiveButton(CharSequence positiveText,
			DialogInterface.OnClickListener listener) {
		// Both text and listener are required. If either is null the button is hidden, and a
		// listener stored by an earlier call is left in the field. Showing a button also re-shows
		// the bottom row.
		if (positiveText != null && listener != null) {
			bottomLayout.setVisibility(View.VISIBLE);
			button1.setVisibility(View.VISIBLE);
			button1.setText(positiveText);
			positiveListener = listener;
		} else {
			button1.setVisibility(View.GONE);
		}
	}

	// 底部，三个按钮
	public boolean updateBottomVisibility(CharSequence positiveText,
			DialogInterface.OnClickListener positiveListener, CharSequence negativeText,
			DialogInterface.OnClickListener negativeListener, CharSequence neutralText,
			DialogInterface.OnClickListener neutralListener) {

		// 按钮1，按钮2，按钮3布局
		if ((positiveText == null || positiveListener == null)
				&& (negativeText == null || negativeListener == null)
				&& (neutralText == null || neutralListener == null)) {
			// Reached only when no pair has both text and listener, for example positive text with
			// a null listener and the other two pairs null. Returning false makes build skip the
			// button setters.
			bottomLayout.setVisibility(View.GONE);
			return false;
		} else {
			bottomLayout.setVisibility(View.VISIBLE);
			return true;
		}
	}

	// 顶部，标题和标题内容
	public boolean updateTopVisibility(CharSequence title,
			CharSequence message) {

		// 标题和标题内容布局
		if (title == null && message == null) {
			// With both values null the whole top section is hidden, and build skips setTitle and
			// setMessage.
			topLayout.setVisibility(View.GONE);
			return false;
		} else {
			topLayout.setVisibility(View.VISIBLE);
			return true;
		}
	}

	public void setNegativeButton(CharSequence negativeText,
			DialogInterface.OnClickListener listener) {
		// Same rule as the positive button, applied to button2, which reports index 1.
		if (negativeText != null && listener != null) {
			bottomLayout.setVisibility(View.VISIBLE);
			button2.setVisibility(View.VISIBLE);
			button2.setText(negativeText);
			negativeListener = listener;
		} else {
			button2.setVisibility(View.GONE);
		}
	}

	public void setNeutralButton(CharSequence neutralText,
			DialogInterface.OnClickListener listener) {
		// Same rule again, applied to button3, which reports index 2.
		if (neutralText != null && listener != null) {
			bottomLayout.setVisibility(View.VISIBLE);
			button3.setVisibility(View.VISIBLE);
			button3.setText(neutralText);
			neutralListener = listener;
		} else {
			button3.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		if (ToastUtils.isFastDoubleClick()) {
			return;
		}

		// The which argument is 0, 1 or 2 by button position, not the DialogInterface BUTTON_
		// constants. The dialog is not dismissed here, so listeners must dismiss it themselves.
		switch (v.getId()) {
		case R.id.dialog_generic_btn_button1:
			if (positiveListener != null) {
				positiveListener.onClick(this, 0);
			}
			break;
		case R.id.dialog_generic_btn_button2:
			if (negativeListener != null) {
				negativeListener.onClick(this, 1);
			}
			break;
		case R.id.dialog_generic_btn_button3:
			if (neutralListener != null) {
				neutralListener.onClick(this, 2);
			}
			break;
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		// Writes into the layout's own title row, not the window title; a null title hides that
		// row.
		if (title != null) {
			titleLayout.setVisibility(View.VISIBLE);
			titleText.setText(title);
		} else {
			titleLayout.setVisibility(View.GONE);
		}
	}
}
