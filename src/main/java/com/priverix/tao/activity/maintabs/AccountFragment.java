/*
 * The account tab shows the user's head, the banners and a menu in one refreshing list.
 * refreshList asks for the user info twice (tags 1 and 2) into MainTabInfoHandler, or shows the
 * logged-out head. onActivityResult closes the loops: after login or an alias edit it refreshes,
 * and a picked picture is copied to avatarPath and then uploaded, with the reply going to
 * StatusMessageHandler.
 */
package com.priverix.tao.activity.maintabs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priverix.tao.BaseApplication;
import com.priverix.tao.BaseFragment;
import com.priverix.tao.R;
import com.priverix.tao.action.HttpRequester;
import com.priverix.tao.action.ImageLoader;
import com.priverix.tao.adapter.MenuAdapter;
import com.priverix.tao.config.ApiConfig;
import com.priverix.tao.view.MoMoRefreshListView;
import com.priverix.tao.wxapi.WxPayTask;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The account tab: the user's nickname, info line, points and avatar, the banners, and the menu
 * (reviews, web pages, share, settings, dial). Logged out, the head opens the login screen. A tap
 * on the nickname edits it; a tap on the avatar picks a picture and uploads it.
 */
public class AccountFragment extends BaseFragment {
	/**
	 * Request codes shared with AccountClickListener, which starts the screens that
	 * onActivityResult matches.
	 */
	static final int LOGIN = 5, PICK_AVATAR = 6, EDIT_ALIAS = 7;
	MoMoRefreshListView refreshList;
	TextView aliasText;
	TextView infoText;
	TextView pointsText;
	ImageView avatarView;
	ImageView bannerView;
	LinearLayout bannerContainer;
	MenuAdapter menuAdapter;
	/**
	 * Both start empty, so nothing null is used before a reply fills them.
	 */
	String shareUrl = "";
	String shareContent = "";
	Handler imageHandler = new MainTabInfoHandler(this);
	Handler statusHandler = new StatusMessageHandler(this);
	IWXAPI wxApi;
	/**
	 * A single cache file: each new pick overwrites the previous picture before upload.
	 */
	String avatarPath;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_account, container, false);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void initViews() {
		// The WeChat API is created and registered with the pay app id before any sharing can use
		// it.
		wxApi = WXAPIFactory.createWXAPI(context, WxPayTask.APP_ID);
		wxApi.registerApp(WxPayTask.APP_ID);
		avatarPath = new File(context.getCacheDir(), "avatar.jpg").getPath();
		refreshList = (MoMoRefreshListView) findView(R.id.account_list);
		LayoutInflater inflater = LayoutInflater.from(context);
		View head = inflater.inflate(R.layout.account_head, null);
		aliasText = (TextView) head.findViewById(R.id.alias);
		infoText = (TextView) head.findViewById(R.id.info);
		pointsText = (TextView) head.findViewById(R.id.points);
		avatarView = (ImageView) head.findViewById(R.id.avatar);
		bannerContainer = (LinearLayout) head.findViewById(R.id.banners);
		bannerView = new ImageView(context);
		bannerView.setScaleType(ImageView.ScaleType.FIT_XY);
		// As a list header the banner takes AbsListView params; its height is a quarter of the
		// screen width, so 270 px on a 1080 px screen.
		bannerView.setLayoutParams(new android.widget.AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenWidth / 4));
		bannerView.setVisibility(View.GONE);
		// Headers are added before setAdapter, which older Android versions require for a
		// ListView.
		refreshList.addHeaderView(head);
		refreshList.addHeaderView(bannerView);
		// The list starts with an empty menu.
		refreshList.setAdapter(new MenuAdapter(context, new org.json.JSONArray()));
	}

	@Override
	protected void initListeners() {
		refreshList.setOnItemClickListener(new MenuItemClickListener(this));
		aliasText.setOnClickListener(new AccountClickListener(this));
		avatarView.setOnClickListener(new AccountClickListener(this));
	}

	@Override
	protected void loadData() {
		refreshList();
	}

	/** The user's info and banners, or the login prompt when logged out. */
	public void refreshList() {
		// When logged out, the head is reset and no request is sent.
		if (!BaseApplication.isLoggedIn) {
			aliasText.setText("登录/注册");
			infoText.setText("");
			pointsText.setText("0");
			return;
		}
		HttpRequester requester = HttpRequester.getInstance(context);
		requester.postJsonWithTag(ApiConfig.USER_INFO_URL, "", null, 1, imageHandler);
		// Two requests to the same URL; only the tag (1 or 2) tells the handler which reply is
		// which.
		requester.postJsonWithTag(ApiConfig.USER_INFO_URL, "type=xintexing", null, 2, imageHandler);
	}

	/** One more banner under the user's head. */
	void addBanner(String url) {
		ImageView banner = new ImageView(context);
		banner.setScaleType(ImageView.ScaleType.FIT_XY);
		// Each call appends a banner and none are removed here, so calling it again adds more.
		bannerContainer.addView(banner, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenWidth / 4));
		ImageLoader.getInstance().displayImage(url, banner, false, 400);
	}

	String buildTransaction(String type) {
		// The type plus the current milliseconds, for example "webpage" followed by the time; two
		// calls in the same millisecond give the same string.
		return type + System.currentTimeMillis();
	}

	/** Sends the picture saved at avatarPath as the new avatar. */
	void uploadAvatar() {
		ArrayList<String> files = new ArrayList<>();
		files.add(avatarPath);
		HashMap<String, String> fields = new HashMap<>();
		fields.put("type", "avatar");
		// A multipart form with the one file and type=avatar; the reply comes back with tag 1.
		HttpRequester.getInstance(context).postForm(ApiConfig.AVATAR_URL, files, fields, 1, statusHandler);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful pick that carries a content URI is copied; a canceled pick falls
		// through to the other branches.
		if (requestCode == PICK_AVATAR && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
			try (InputStream in = context.getContentResolver().openInputStream(data.getData());
					FileOutputStream out = new FileOutputStream(avatarPath)) {
				byte[] buffer = new byte[8192];
				// Copies in 8 KB chunks until read stops returning bytes; both streams are closed
				// by try-with-resources.
				for (int n; (n = in.read(buffer)) > 0;)
					out.write(buffer, 0, n);
			} catch (Exception e) {
				showToast("图片读取失败");
				// A failed copy returns before the upload, so a partial file is never sent.
				return;
			}
			uploadAvatar();
		} else if (requestCode == LOGIN || requestCode == EDIT_ALIAS) {
			refreshList();
		}
	}
}
