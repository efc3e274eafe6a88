/*
 * Base for fragments that share a context, loading dialog, user preferences, application object
 * and screen width, all set in onCreate. onCreateView runs the subclass hooks initViews,
 * initListeners and loadData in that order and returns rootView, so a subclass must inflate
 * rootView before delegating to it. findView searches inside rootView. showToast inflates a custom
 * toast layout. showLoading and dismissLoading drive the shared dialog, and onDestroy closes it.
 */
package com.priverix.tao;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.priverix.tao.dialog.LoadingDialog;
import com.priverix.tao.view.HandyTextView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFragment extends Fragment {
	
	/*
	 * 上下文环境
	 * */
	public Context	context;
	/*
	 * 标识正在加载
	 * */
	public LoadingDialog loadingDialog;
	/*
	 * fragement的rootview
	 * */
	protected View rootView;
	/*
	 * 公共的用户数据存储
	 * */
	public UserPrefs userPrefs;
	/*
	 * 公共的屏幕宽度
	 * */
	public int screenWidth;

	//应用对象
	protected BaseApplication app;

	protected List items = new ArrayList();


	/**
	 * Needs rootView to be set first; subclasses assign it in onCreateView before calling super.
	 */
	public View findView(int id) {
		return this.rootView.findViewById(id);
	}
	protected abstract void initViews();
	protected abstract void initListeners();
	protected abstract void loadData();

	public void showToast(String text) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View toastRoot = inflater.inflate(R.layout.common_toast, null);
		HandyTextView tv = (HandyTextView) toastRoot
				.findViewById(R.id.toast_text);
		tv.setText(text);
		Toast toast = new Toast(context);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(toastRoot);
		toast.show();
	}
	public void showLoading(String msg) {
		// A null msg keeps the dialog's previous message, which starts as the one given in
		// onCreate.
		if (msg != null)
			this.loadingDialog.setMessage(msg);
		this.loadingDialog.show();
	}
	public void dismissLoading() {
		// The check lets onDestroy call this even when no dialog is showing.
		if (this.loadingDialog.isShowing())
			this.loadingDialog.dismiss();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = getActivity();
		userPrefs = UserPrefs.getInstance(context);
		loadingDialog = new LoadingDialog(this.context, "请求提交中");
		app = (BaseApplication)getActivity().getApplication();
		
		DisplayMetrics dm = new DisplayMetrics(); 
		this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm); 
		this.screenWidth = dm.widthPixels;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		initViews();
		initListeners();
		loadData();
		return rootView;
	}
	@Override
	public void onDestroy() {
		dismissLoading();
		super.onDestroy();
	}
}
