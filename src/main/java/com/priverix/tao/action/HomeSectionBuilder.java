/*
 * Turns the JSON description of a page into Android views, one section at a time. addSection reads
 * column_type and hands the section object to one builder method. That method inflates a layout or
 * builds one in code, fills images, texts and countdowns from the entries of its "content" array,
 * and appends the result to the given container as its very last step. Most clickable pieces get
 * their listener through bindClickLink. startLinkActivity maps a link_type and link_value to the
 * screen to open, and checks login and account flags for types 10 and 11. Sizes are derived from
 * the screen width the caller passes in. A missing key raises JSONException out of the builder,
 * and because addView comes last, a failing section leaves the container unchanged.
 */
package com.priverix.tao.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priverix.tao.BaseApplication;
import com.priverix.tao.GenericDialog;
import com.priverix.tao.R;
import com.priverix.tao.UserPrefs;
import com.priverix.tao.activity.AppPageActivity;
import com.priverix.tao.activity.ChildClassActivity;
import com.priverix.tao.activity.LoginActivity;
import com.priverix.tao.activity.ResActivity;
import com.priverix.tao.activity.ResListActivity;
import com.priverix.tao.activity.ShopActvitiy;
import com.priverix.tao.activity.maintabs.AppGridAdapter;
import com.priverix.tao.activity.maintabs.Child_Activity;
import com.priverix.tao.dialog.AreaPicker;
import com.priverix.tao.purchase.MallListActivity;
import com.priverix.tao.view.AutoTextView;
import com.priverix.tao.view.CountDownView;
import com.priverix.tao.view.DraggableGridViewPager;
import com.priverix.tao.view.FocusMap;
import com.priverix.tao.view.ItemInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the Activity used to inflate layouts, create views and build listeners. The static helpers
 * need only a Context and can be called without an instance.
 */
public class HomeSectionBuilder {

	/**
	 * Context for every inflation, view construction and link opened by the instance methods. It
	 * is set once in the constructor and never replaced.
	 */
	Activity activity;

	public HomeSectionBuilder(Activity _activity) {
		activity = _activity;
	}

	/**
	 * Returns a new two-state background in the given color: a 2px outline normally and a filled
	 * shape while pressed. Color.parseColor throws IllegalArgumentException for text it cannot
	 * parse, such as an empty string. A fresh drawable is built on each call, so each button in
	 * addTitledSection gets its own instance.
	 */
	public static StateListDrawable createStateDrawable(String color) {
		PaintDrawable pd1 = new PaintDrawable(Color.parseColor(color));
		PaintDrawable pd2 = new PaintDrawable(Color.parseColor(color));
		// Only pd1 becomes an outline. pd2 keeps the default FILL style of a Paint, which is what
		// makes the pressed look differ.
		pd1.getPaint().setStyle(Paint.Style.STROKE);
		pd1.getPaint().setStrokeWidth(2);
		pd1.setCornerRadius(0.1f);
		pd1.setPadding(5, 5, 5, 5);
		pd2.setCornerRadius(0.1f);
		pd2.setPadding(5, 5, 5, 5);
		StateListDrawable states = new StateListDrawable();

		// StateListDrawable uses the first entry whose states all match. The pressed entry must
		// therefore come before the plain enabled one; otherwise the enabled entry would also
		// match a pressed view and the fill would never show.
		states.addState(new int[] { android.R.attr.state_pressed,
				android.R.attr.state_enabled }, pd2);
		states.addState(new int[] { android.R.attr.state_enabled }, pd1);
		// An empty state set matches any state, so this catch-all gives disabled views the
		// outline. It has to stay last, or it would hide the entries after it.
		states.addState(new int[] {}, pd1);
		return states;
	}

	/**
	 * Attaches a NavClickListener carrying the same four values that startLinkActivity takes. An
	 * empty link_value returns before anything is set, so such an entry stays unclickable from
	 * here and any listener already on the view is kept.
	 */
	public static void bindClickLink(Context activity, View view,
			String link_value, String title, int link_type) {
		if (link_value.equals(""))
			return;
		view.setOnClickListener(new NavClickListener(link_type, activity,
				link_value, title));
	}

	/**
	 * Opens the screen that link_type selects and passes link_value as an extra; type 2 also
	 * passes the title. Nothing happens for an empty link_value or for a link_type with no case
	 * here. Types 4 and 5 parse link_value with Integer.valueOf, so text such as "12a" throws
	 * NumberFormatException to the caller.
	 */
	public static void startLinkActivity(Context activity, String link_value,
			String title, int link_type) {
		if (link_value.equals(""))
			return;
		Intent it;
		switch (link_type) {
		// Needs BaseApplication.isLoggedIn, otherwise LoginActivity opens. Flag 1 opens
		// Child_Activity with link_value as http_url, and flag 2 only shows a pending-review
		// message. Any other flag shows a dialog whose second button gets a LossesRequestListener.
		case 11:
			if (BaseApplication.isLoggedIn) {
				if (UserPrefs.getInstance(activity).getGuazhangFlag() == 1) {

					it = new Intent(activity, Child_Activity.class);
					it.putExtra("http_url", link_value);
					activity.startActivity(it);
				} else if (UserPrefs.getInstance(activity).getGuazhangFlag() == 2) {
					AreaPicker.showMessage(activity, "淘淘代付申请正在审核中");

				} else {
					GenericDialog
							.build(activity, "淘不出手", "还未开通淘淘代付功能", "确定",
									new NoOpDismissListener(), "去申请",
									new LossesRequestListener(activity)).show();
				}
			} else {
				// No extras are passed here, so LoginActivity is given nothing about the link that
				// was tapped.
				it = new Intent(activity, LoginActivity.class);
				activity.startActivity(it);
			}
			break;
		// Same gating as type 11 but on getManagerFlag. Flag 1 opens MallListActivity without
		// extras and flag 2 shows a pending message. Anything else shows a dialog with
		// CloseDialogListener on the first button and PurchaseRequestListener on the second.
		case 10:
			if (BaseApplication.isLoggedIn) {

				if (UserPrefs.getInstance(activity).getManagerFlag() == 1) {

					it = new Intent(activity, MallListActivity.class);
					activity.startActivity(it);
				} else if (UserPrefs.getInstance(activity).getManagerFlag() == 2) {
					AreaPicker.showMessage(activity, "采购申请正在审核中");
				} else {
					GenericDialog
							.build(activity, "淘不出手", "还未开通采购功能", "确定",
									new CloseDialogListener(), "去申请",
									new PurchaseRequestListener(activity))
							.show();
				}
			} else {
				it = new Intent(activity, LoginActivity.class);
				activity.startActivity(it);
			}
			break;
		// link_value is passed as text under "pageid", unlike types 4 and 5, which convert it to
		// an int first.
		case 6:
			it = new Intent(activity, AppPageActivity.class);
			it.putExtra("pageid", link_value);
			activity.startActivity(it);
			break;
		case 5:
			it = new Intent(activity, ShopActvitiy.class);
			// Integer.valueOf accepts only a decimal integer in int range. Text such as
			// "2147483648" or " 5" with a leading space throws NumberFormatException.
			it.putExtra("shop_id", Integer.valueOf(link_value).intValue());
			activity.startActivity(it);
			break;
		// Same target and extra as the flag-1 branch of type 11, but without any login check.
		case 1:
			it = new Intent(activity, Child_Activity.class);
			it.putExtra("http_url", link_value);
			activity.startActivity(it);
			break;
		case 3:
			it = new Intent(activity, ResActivity.class);
			it.putExtra("aid", link_value);
			activity.startActivity(it);
			break;
		// Only this case forwards title, under the "name" extra.
		case 2:
			it = new Intent(activity, ChildClassActivity.class);
			it.putExtra("cid", link_value);
			it.putExtra("name", title);
			activity.startActivity(it);
			break;
		// cat_name is always sent empty, so ResListActivity receives only the numeric cid.
		case 4:
			it = new Intent(activity, ResListActivity.class);
			it.putExtra("cid", Integer.valueOf(link_value).intValue());
			it.putExtra("cat_name", "");
			activity.startActivity(it);
			break;
		}
	}

	/**
	 * Fills up to six slots of inflater_home_view4 from content entries 0 to 5, each with picture,
	 * title, description and a click link on the matching ltN view. Entries past the sixth are
	 * ignored, and with fewer entries the remaining slots keep what the layout shows. The view is
	 * inflated with a null parent, so layout_ attributes on its root are dropped and the
	 * container's default layout params apply when it is added.
	 */
	public void addSixPictureRow(JSONObject section, LinearLayout container)
			throws JSONException {
		JSONArray section_content = section.getJSONArray("content");
		View section_view4 = LayoutInflater.from(activity).inflate(
				R.layout.inflater_home_view4, null);
		// Each block runs only when its entry exists. An array of 4 fills slots 1 to 4 and never
		// reads index 4 or 5, which would throw JSONException.
		if (section_content.length() >= 1) {
			ImageLoader.getInstance().displayImage(
					section_content.getJSONObject(0).getString("picurl"),
					(ImageView) section_view4.findViewById(R.id.img1), false,
					300);
			((TextView) section_view4.findViewById(R.id.text1))
					.setText(section_content.getJSONObject(0).getString(
							"title"));
			((TextView) section_view4.findViewById(R.id.text1_))
					.setText(section_content.getJSONObject(0).getString(
							"description"));
			// The click goes on the lt1 container rather than the image, so the whole tile
			// responds. The entry's title travels along for link type 2.
			bindClickLink(activity, section_view4.findViewById(R.id.lt1),
					section_content.getJSONObject(0).getString("link_value"),
					section_content.getJSONObject(0).getString("title"),
					section_content.getJSONObject(0).getInt("link_type"));
		}

		if (section_content.length() >= 2) {
			ImageLoader.getInstance().displayImage(
					section_content.getJSONObject(1).getString("picurl"),
					(ImageView) section_view4.findViewById(R.id.img2), false,
					300);
			((TextView) section_view4.findViewById(R.id.text2))
					.setText(section_content.getJSONObject(1).getString(
							"title"));
			((TextView) section_view4.findViewById(R.id.text2_))
					.setText(section_content.getJSONObject(1).getString(
							"description"));
			bindClickLink(activity, section_view4.findViewById(R.id.lt2),
					section_content.getJSONObject(1).getString("link_value"),
					section_content.getJSONObject(1).getString("title"),
					section_content.getJSONObject(1).getInt("link_type"));
		}
		if (section_content.length() >= 3) {
			ImageLoader.getInstance().displayImage(
					section_content.getJSONObject(2).getString("picurl"),
					(ImageView) section_view4.findViewById(R.id.img3), false,
					300);
			((TextView) section_view4.findViewById(R.id.text3))
					.setText(section_content.getJSONObject(2).getString(
							"title"));
			((TextView) section_view4.findViewById(R.id.text3_))
					.setText(section_content.getJSONObject(2).getString(
							"description"));
			bindClickLink(activity, section_view4.findViewById(R.id.lt3),
					section_content.getJSONObject(2).getString("link_value"),
					section_content.getJSONObject(2).getString("title"),
					section_content.getJSONObject(2).getInt("link_type"));
		}

		if (section_content.length() >= 4) {
			ImageLoader.getInstance().displayImage(
					section_content.getJSONObject(3).getString("picurl"),
					(ImageView) section_view4.findViewById(R.id.img4), false,
					300);
			((TextView) section_view4.findViewById(R.id.text4))
					.setText(section_content.getJSONObject(3).getString(
							"title"));
			((TextView) section_view4.findViewById(R.id.text4_))
					.setText(section_content.getJSONObject(3).getString(
							"description"));
			bindClickLink(activity, section_view4.findViewById(R.id.lt4),
					section_content.getJSONObject(3).getString("link_value"),
					section_content.getJSONObject(3).getString("title"),
					section_content.getJSONObject(3).getInt("link_type"));
		}
		if (section_content.length() >= 5) {
			ImageLoader.getInstance().displayImage(
					section_content.getJSONObject(4).getString("picurl"),
					(ImageView) section_view4.findViewById(R.id.img5), false,
					300);
			((TextView) section_view4.findViewById(R.id.text5))
					.setText(section_content.getJSONObject(4).getString(
							"title"));
			((TextView) section_view4.findViewById(R.id.text5_))
					.setText(section_content.getJSONObject(4).getString(
							"description"));
			bindClickLink(activity, section_view4.findViewById(R.id.lt5),
					section_content.getJSONObject(4).getString("link_value"),
					section_content.getJSONObject(4).getString("title"),
					section_content.getJSONObject(4).getInt("link_type"));
		}
		if (section_content.length() >= 6) {
			ImageLoader.getInstance().displayImage(
					section_content.getJSONObject(5).getString("picurl"),
					(ImageView) section_view4.findViewById(R.id.img6), false,
					300);
			((TextView) section_view4.findViewById(R.id.text6))
					.setText(section_content.getJSONObject(5).getString(
							"title"));
			((TextView) section_view4.findViewById(R.id.text6_))
					.setText(section_content.getJSONObject(5).getString(
							"description"));
			bindClickLink(activity, section_view4.findViewById(R.id.lt6),
					section_content.getJSONObject(5).getString("link_value"),
					section_content.getJSONObject(5).getString("title"),
					section_content.getJSONObject(5).getInt("link_type"));
		}
		container.addView(section_view4);
	}

	/**
	 * Builds up to three countdown tiles from inflater_home_view1, each screen_width/3 wide and
	 * 2/5 of the screen width tall; at 720 that is 240 by 288. A tile is made visible only when
	 * its entry exists, and its title view only when the title is non-empty. Each CountDownView
	 * gets the entry's countdown read as a long.
	 */
	public void addCountdownRow(JSONObject section, LinearLayout container,
			int screen_width) throws JSONException {
		JSONArray section_content = section.getJSONArray("content");
		View section_view1 = LayoutInflater.from(activity).inflate(
				R.layout.inflater_home_view1, null);
		View lt1 = section_view1.findViewById(R.id.lt1);
		View lt2 = section_view1.findViewById(R.id.lt2);
		View lt3 = section_view1.findViewById(R.id.lt3);
		// One LayoutParams object is shared by all three tiles, so changing it later would resize
		// all of them together.
		LinearLayout.LayoutParams slp = new LinearLayout.LayoutParams(
				screen_width / 3, screen_width * 2 / 5);

		lt1.setLayoutParams(slp);
		lt2.setLayoutParams(slp);
		lt3.setLayoutParams(slp);
		if (section_content.length() >= 1) {
			section_view1.findViewById(R.id.lt1).setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(
					section_content.getJSONObject(0).getString("picurl"),
					(ImageView) section_view1.findViewById(R.id.img1), false,
					400);
			TextView title_view1 = (TextView) section_view1
					.findViewById(R.id.text1);
			String title1 = section_content.getJSONObject(0)
					.getString("title");
			// An empty title leaves the title view as the layout has it. The empty string is still
			// passed as the title to bindClickLink below.
			if (!title1.equals("")) {
				title_view1.setVisibility(View.VISIBLE);
				title_view1.setText(title1);
			}
			((CountDownView) section_view1.findViewById(R.id.countdown1))
					.setCountdown(section_content.getJSONObject(0).getLong("countdown"));
			bindClickLink(activity, section_view1.findViewById(R.id.lt1),
					section_content.getJSONObject(0).getString("link_value"),
					section_content.getJSONObject(0).getString("title"),
					section_content.getJSONObject(0).getInt("link_type"));
		}
		if (section_content.length() >= 2) {
			section_view1.findViewById(R.id.lt2).setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(
					section_content.getJSONObject(1).getString("picurl"),
					(ImageView) section_view1.findViewById(R.id.img2), false,
					400);
			TextView title_view2 = (TextView) section_view1
					.findViewById(R.id.text2);
			String title2 = section_content.getJSONObject(1)
					.getString("title");
			if (!title2.equals("")) {
				title_view2.setVisibility(View.VISIBLE);
				title_view2.setText(title2);
			}
			((CountDownView) section_view1.findViewById(R.id.countdown2))
					.setCountdown(section_content.getJSONObject(1).getLong("countdown"));
			bindClickLink(activity, section_view1.findViewById(R.id.lt2),
					section_content.getJSONObject(1).getString("link_value"),
					section_content.getJSONObject(1).getString("title"),
					section_content.getJSONObject(1).getInt("link_type"));
		}

		// Entries past the third are ignored.
		if (section_content.length() >= 3) {
			section_view1.findViewById(R.id.lt3).setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(
					section_content.getJSONObject(2).getString("picurl"),
					(ImageView) section_view1.findViewById(R.id.img3), false,
					400);
			TextView title_view3 = (TextView) section_view1
					.findViewById(R.id.text3);

			String title3 = section_content.getJSONObject(2)
					.getString("title");
			if (!title3.equals("")) {
				title_view3.setVisibility(View.VISIBLE);
				title_view3.setText(title3);
			}
			((CountDownView) section_view1.findViewById(R.id.countdown3))
					.setCountdown(section_content.getJSONObject(2).getLong("countdown"));
			bindClickLink(activity, section_view1.findViewById(R.id.lt3),
					section_content.getJSONObject(2).getString("link_value"),
					section_content.getJSONObject(2).getString("title"),
					section_content.getJSONObject(2).getInt("link_type"));
		}

		container.addView(section_view1);
	}

	/**
	 * Builds a header bar, a large picture and up to six text buttons from one section.
	 * column_type 5 selects inflater_home_view5 and every other value selects inflater_home_view6;
	 * both must contain the same ids, since the lookups below do not depend on the choice.
	 * title_color is used for the header background and for every button. An unparsable
	 * title_color throws at the header, before any button is styled.
	 */
	public void addTitledSection(JSONObject section, LinearLayout container,
			int screen_width, int column_type) throws JSONException {
		String color = section.getString("title_color");
		View section_view5;
		if (column_type == 5) {
			section_view5 = LayoutInflater.from(activity).inflate(
					R.layout.inflater_home_view5, null);
		} else {
			section_view5 = LayoutInflater.from(activity).inflate(
					R.layout.inflater_home_view6, null);
		}

		final ImageView img1 = (ImageView) section_view5
				.findViewById(R.id.img1);
		// The picture is a square a third of the screen width wide, 240 by 240 at 720. lt, lt2 and
		// lt3 are a ninth of the width high, 80 at 720, and lt is only as wide as its content.
		img1.setLayoutParams(new LinearLayout.LayoutParams(
				screen_width / 3, screen_width / 3));
		LinearLayout.LayoutParams llp2 = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				screen_width / 9);
		section_view5.findViewById(R.id.lt).setLayoutParams(llp2);
		LinearLayout.LayoutParams llp1 = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				screen_width / 9);
		section_view5.findViewById(R.id.lt2).setLayoutParams(llp1);
		section_view5.findViewById(R.id.lt3).setLayoutParams(llp1);

		((TextView) section_view5.findViewById(R.id.text)).setText(section
				.getString("title"));
		ImageView logo = (ImageView) section_view5.findViewById(R.id.img);
		// An empty title_logo leaves the logo view as the layout has it and starts no image load.
		String logo_url = section.getString("title_logo");
		if (!logo_url.equals("")) {
			logo.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(logo_url, logo, false, 200);
		}
		section_view5.findViewById(R.id.lt).setBackgroundColor(
				Color.parseColor(color));

		ImageLoader.getInstance().displayImage(section.getString("picurl"), img1,
				false, 400);
		// Header and picture carry separate links, from the title_link_* and pic_link_* keys, and
		// both forward the section title.
		bindClickLink(activity, section_view5.findViewById(R.id.lt),
				section.getString("title_link_value"), section.getString("title"),
				section.getInt("title_link_type"));
		bindClickLink(activity, section_view5.findViewById(R.id.img1),
				section.getString("pic_link_value"), section.getString("title"),
				section.getInt("pic_link_type"));
		JSONArray content = section.getJSONArray("content");

		if (content.length() >= 1) {
			// Each button gets its own state drawable in the header color. Entries past the sixth
			// are ignored.
			section_view5.findViewById(R.id.text1).setBackgroundDrawable(
					HomeSectionBuilder.createStateDrawable(color));

			((TextView) section_view5.findViewById(R.id.text1)).setText(content
					.getJSONObject(0).getString("title"));
			bindClickLink(activity, section_view5.findViewById(R.id.text1),
					content.getJSONObject(0).getString("link_value"), content
							.getJSONObject(0).getString("title"), content
							.getJSONObject(0).getInt("link_type"));
		}
		if (content.length() >= 2) {
			section_view5.findViewById(R.id.text2).setBackgroundDrawable(
					HomeSectionBuilder.createStateDrawable(color));

			((TextView) section_view5.findViewById(R.id.text2)).setText(content
					.getJSONObject(1).getString("title"));
			bindClickLink(activity, section_view5.findViewById(R.id.text2),
					content.getJSONObject(1).getString("link_value"), content
							.getJSONObject(1).getString("title"), content
							.getJSONObject(1).getInt("link_type"));
		}
		if (content.length() >= 3) {
			section_view5.findViewById(R.id.text3).setBackgroundDrawable(
					HomeSectionBuilder.createStateDrawable(color));

			((TextView) section_view5.findViewById(R.id.text3)).setText(content
					.getJSONObject(2).getString("title"));
			bindClickLink(activity, section_view5.findViewById(R.id.text3),
					content.getJSONObject(2).getString("link_value"), content
							.getJSONObject(2).getString("title"), content
							.getJSONObject(2).getInt("link_type"));
		}
		if (content.length() >= 4) {
			section_view5.findViewById(R.id.text4).setBackgroundDrawable(
					HomeSectionBuilder.createStateDrawable(color));
			((TextView) section_view5.findViewById(R.id.text4)).setText(content
					.getJSONObject(3).getString("title"));
			bindClickLink(activity, section_view5.findViewById(R.id.text4),
					content.getJSONObject(3).getString("link_value"), content
							.getJSONObject(3).getString("title"), content
							.getJSONObject(3).getInt("link_type"));
		}
		if (content.length() >= 5) {
			section_view5.findViewById(R.id.text5).setBackgroundDrawable(
					HomeSectionBuilder.createStateDrawable(color));
			((TextView) section_view5.findViewById(R.id.text5)).setText(content
					.getJSONObject(4).getString("title"));
			bindClickLink(activity, section_view5.findViewById(R.id.text5),
					content.getJSONObject(4).getString("link_value"), content
							.getJSONObject(4).getString("title"), content
							.getJSONObject(4).getInt("link_type"));
		}
		if (content.length() >= 6) {
			section_view5.findViewById(R.id.text6).setBackgroundDrawable(
					HomeSectionBuilder.createStateDrawable(color));
			((TextView) section_view5.findViewById(R.id.text6)).setText(content
					.getJSONObject(5).getString("title"));
			bindClickLink(activity, section_view5.findViewById(R.id.text6),
					content.getJSONObject(5).getString("link_value"), content
							.getJSONObject(5).getString("title"), content
							.getJSONObject(5).getInt("link_type"));
		}

		container.addView(section_view5);
	}

	/**
	 * Builds the app grid from every content entry, in order. more_listener is handed to the item
	 * click listener together with the adapter.
	 */
	public void addAppGrid(JSONObject section, LinearLayout container,
			int screen_width, View.OnClickListener more_listener)
			throws JSONException {
		View section_view8 = LayoutInflater.from(activity).inflate(
				R.layout.applt, null);
		DraggableGridViewPager grid = (DraggableGridViewPager) section_view8
				.findViewById(R.id.draggable_grid_view_pager);
		JSONArray section_content = section.getJSONArray("content");
		ArrayList<ItemInfo> gridViewItemList = new ArrayList<ItemInfo>();
		// link_type goes to kind, link_value to link, icon_url to name and app_name to extra. An
		// entry missing any of these keys throws before the grid gets an adapter.
		for (int i = 0; i < section_content.length(); i++) {
			JSONObject app = section_content.getJSONObject(i);
			ItemInfo itemInfo = new ItemInfo();
			itemInfo.kind = app.getInt("link_type");
			itemInfo.link = app.getString("link_value");
			itemInfo.name = app.getString("icon_url");
			itemInfo.extra = app.getString("app_name");
			gridViewItemList.add(itemInfo);
		}
		AppGridAdapter adapter = new AppGridAdapter(activity, gridViewItemList);
		grid.setAdapter(adapter);
		// The listener receives the same adapter instance that backs the grid, plus the caller's
		// more listener.
		grid.setOnItemClickListener(new MenuItemClickListener(this, adapter, more_listener));
		container.addView(section_view8);
	}

	/**
	 * Builds a title bar from inflater_home_view7 with an optional logo, a colored title, an
	 * optional sub title and a CountDownView labelled with right_title. An empty title_color falls
	 * back to "#ffffff" for the title text. The label color is also white when title_color is
	 * empty; otherwise it is taken from the right_title_link_olor key.
	 */
	public void addTitleBar(JSONObject section, LinearLayout container)
			throws JSONException {

		View section_view7 = LayoutInflater.from(activity).inflate(
				R.layout.inflater_home_view7, null);
		ImageView img = (ImageView) section_view7.findViewById(R.id.img);
		String logo_url = section.getString("logo");
		// GONE rather than INVISIBLE, so an empty logo takes no space in the bar.
		if (logo_url.equals("")) {
			img.setVisibility(View.GONE);
		} else {
			ImageLoader.getInstance().displayImage(logo_url, img, false, 200);
		}

		((TextView) section_view7.findViewById(R.id.text)).setText(section
				.getString("title"));
		((TextView) section_view7.findViewById(R.id.text)).setTextColor(Color
				.parseColor(section.getString("title_color").equals("") ? "#ffffff"
						: section.getString("title_color")));
		((CountDownView) section_view7.findViewById(R.id.countdown)).setLabel(section
				.getString("right_title"));
		((CountDownView) section_view7.findViewById(R.id.countdown))
				.setLabelColor(section.getString("title_color").equals("") ? "#ffffff" : section
						.getString("right_title_link_olor"));

		((CountDownView) section_view7.findViewById(R.id.countdown)).setCountdown(section
				.getLong("countdown"));
		// Clicking the countdown opens the right_title_link_* target and forwards the section
		// title, not right_title.
		bindClickLink(activity,
				section_view7.findViewById(R.id.countdown),
				section.getString("right_title_link_value"), section.getString("title"),
				section.getInt("right_title_link_type"));
		// The sub title view is made visible only for non-empty text.
		if (!section.getString("sub_title").equals("")) {
			section_view7.findViewById(R.id.text1).setVisibility(View.VISIBLE);
			((TextView) section_view7.findViewById(R.id.text1)).setText(section
					.getString("sub_title"));
		}

		container.addView(section_view7);
	}

	/**
	 * Fills up to three product slots, each with picture, title, price and a struck-through old
	 * price. n of 2 selects inflater_home_view2 and any other n selects inflater_home_view3. The
	 * slot code is the same for both and reads entries 0 to 2 whenever they exist. Prices get a
	 * "￥" prefix only when non-empty, so a description of "19.9" shows "￥19.9" and an empty one
	 * shows nothing.
	 */
	public void addProductRow(JSONObject section, LinearLayout container,int n)
			throws JSONException {
		JSONArray section_content = section.getJSONArray("content");
		View section_products;
		if(n==2){
			section_products = LayoutInflater.from(activity).inflate(
					R.layout.inflater_home_view2, null);
		}else{
			section_products = LayoutInflater.from(activity).inflate(
					R.layout.inflater_home_view3, null);
		}
		
		if (section_content.length() >= 1) {
			ImageLoader.getInstance().displayImage(
					section_content.getJSONObject(0).getString("picurl"),
					(ImageView) section_products.findViewById(R.id.img1), false,
					400);
			((TextView) section_products.findViewById(R.id.text1))
					.setText(section_content.getJSONObject(0).getString(
							"title"));
			// Setting "" clears whatever text the view holds instead of leaving it in place.
			if (section_content.getJSONObject(0).getString("description")
					.equals("")) {
				((TextView) section_products.findViewById(R.id.text1_))
						.setText("");
			} else {
				((TextView) section_products.findViewById(R.id.text1_)).setText("￥"+(section_content
						.getJSONObject(0).getString("description")));
			}

			// old_price is handled like description and goes to text1__. The strike-through is
			// then applied through setFlags, which replaces every paint flag, so ANTI_ALIAS_FLAG
			// is set again together with it.
			if (section_content.getJSONObject(0).getString("old_price")
					.equals("")) {
				((TextView) section_products.findViewById(R.id.text1__))
						.setText("");
			} else {
				((TextView) section_products.findViewById(R.id.text1__))
						.setText("￥"+(section_content.getJSONObject(0).getString(
								"old_price")));
			}
			((TextView) section_products.findViewById(R.id.text1__))
					.getPaint().setFlags(
							Paint.STRIKE_THRU_TEXT_FLAG
									| Paint.ANTI_ALIAS_FLAG);
			bindClickLink(activity, section_products.findViewById(R.id.lt1),
					section_content.getJSONObject(0).getString("link_value"),
					section_content.getJSONObject(0).getString("title"),
					section_content.getJSONObject(0).getInt("link_type"));
		}

		if (section_content.length() >= 2) {
			ImageLoader.getInstance().displayImage(
					section_content.getJSONObject(1).getString("picurl"),
					(ImageView) section_products.findViewById(R.id.img2), false,
					400);
			((TextView) section_products.findViewById(R.id.text2))
					.setText(section_content.getJSONObject(1).getString(
							"title"));
			if (section_content.getJSONObject(1).getString("description")
					.equals("")) {
				((TextView) section_products.findViewById(R.id.text2_))
						.setText("");
			} else {
				((TextView) section_products.findViewById(R.id.text2_))
						.setText("￥"+(section_content.getJSONObject(1).getString(
								"description")));
			}
			if (section_content.getJSONObject(1).getString("old_price")
					.equals("")) {
				((TextView) section_products.findViewById(R.id.text2__))
						.setText("");
			} else {
				((TextView) section_products.findViewById(R.id.text2__))
						.setText("￥"+(section_content.getJSONObject(1).getString(
								"old_price")));
			}
			((TextView) section_products.findViewById(R.id.text2__))
					.getPaint().setFlags(
							Paint.STRIKE_THRU_TEXT_FLAG
									| Paint.ANTI_ALIAS_FLAG);
			bindClickLink(activity, section_products.findViewById(R.id.lt2),
					section_content.getJSONObject(1).getString("link_value"),
					section_content.getJSONObject(1).getString("title"),
					section_content.getJSONObject(1).getInt("link_type"));
		}

		// Entries past the third are ignored, also when n is 2.
		if (section_content.length() >= 3) {
			ImageLoader.getInstance().displayImage(
					section_content.getJSONObject(2).getString("picurl"),
					(ImageView) section_products.findViewById(R.id.img3), false,
					400);
			((TextView) section_products.findViewById(R.id.text3))
					.setText(section_content.getJSONObject(2).getString(
							"title"));
			if (section_content.getJSONObject(2).getString("description")
					.equals("")) {
				((TextView) section_products.findViewById(R.id.text3_))
						.setText("");
			} else {
				((TextView) section_products.findViewById(R.id.text3_))
						.setText("￥"+(section_content.getJSONObject(2).getString(
								"description")));
			}
			if (section_content.getJSONObject(2).getString("old_price")
					.equals("")) {
				((TextView) section_products.findViewById(R.id.text3__))
						.setText("");
			} else {
				((TextView) section_products.findViewById(R.id.text3__))
						.setText("￥"+(section_content.getJSONObject(2).getString(
								"old_price")));
			}
			((TextView) section_products.findViewById(R.id.text3__))
					.getPaint().setFlags(
							Paint.STRIKE_THRU_TEXT_FLAG
									| Paint.ANTI_ALIAS_FLAG);
			bindClickLink(activity, section_products.findViewById(R.id.lt3),
					section_content.getJSONObject(2).getString("link_value"),
					section_content.getJSONObject(2).getString("title"),
					section_content.getJSONObject(2).getInt("link_type"));
		}

		container.addView(section_products);
	}

	/**
	 * Lays out one large square tile and two small ones. lt1 is two thirds of the screen width on
	 * each side and lt2 and lt3 one third, so at 720 they are 480 and 240. Dividing before
	 * multiplying keeps lt1 exactly twice the small side; at 1000 that gives 333 and 666 rather
	 * than 667.
	 */
	public void addLargeImageRow(JSONObject section, LinearLayout container,
			int screen_width) throws JSONException {
		JSONArray section_content = section.getJSONArray("content");

		View section_view21 = LayoutInflater.from(activity).inflate(
				R.layout.inflater_home_view21, null);
		View lt1 = section_view21.findViewById(R.id.lt1);
		View lt2 = section_view21.findViewById(R.id.lt2);
		View lt3 = section_view21.findViewById(R.id.lt3);

		lt1.setLayoutParams(new LinearLayout.LayoutParams(
				screen_width / 3 * 2, screen_width / 3 * 2));
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
				screen_width / 3, screen_width / 3);
		lt2.setLayoutParams(llp);
		lt3.setLayoutParams(llp);

		if (section_content.length() >= 1) {
			ImageLoader.getInstance().displayImage(
					section_content.getJSONObject(0).getString("picurl"),
					(ImageView) section_view21.findViewById(R.id.img1), false,
					400);
			// Clicks bind to the tile views, so the full tile area opens the link.
			bindClickLink(activity, lt1,
					section_content.getJSONObject(0).getString("link_value"),
					section_content.getJSONObject(0).getString("title"),
					section_content.getJSONObject(0).getInt("link_type"));
		}
		if (section_content.length() >= 2) {
			ImageLoader.getInstance().displayImage(
					section_content.getJSONObject(1).getString("picurl"),
					(ImageView) section_view21.findViewById(R.id.img2), false,
					400);
			bindClickLink(activity, lt2,
					section_content.getJSONObject(1).getString("link_value"),
					section_content.getJSONObject(1).getString("title"),
					section_content.getJSONObject(1).getInt("link_type"));
		}

		if (section_content.length() >= 3) {
			ImageLoader.getInstance().displayImage(
					section_content.getJSONObject(2).getString("picurl"),
					(ImageView) section_view21.findViewById(R.id.img3), false,
					400);
			bindClickLink(activity, lt3,
					section_content.getJSONObject(2).getString("link_value"),
					section_content.getJSONObject(2).getString("title"),
					section_content.getJSONObject(2).getInt("link_type"));
		}
		container.addView(section_view21);
	}

	/**
	 * Places images at absolute positions inside a RelativeLayout. Each value is multiplied before
	 * it is divided, which keeps precision. With screen_width 720, an x of 100 becomes 112, whereas
	 * dividing first would give 0.
	 */
	public void addPositionedImages(JSONObject section, LinearLayout container, int screen_width)
			throws JSONException {
		RelativeLayout r = new RelativeLayout(activity);
		// The 3dp bottom padding is added to the scaled height below, so the padding does not cut
		// into the area the images are placed in.
		int bottom = DimensionUtil.dpToPx(activity, 3);
		r.setPadding(0, 0, 0, bottom);
		// positions and sizes are given for a 640 wide layout and scaled to the screen
		r.setLayoutParams(new LinearLayout.LayoutParams(section.getInt("width")
				* screen_width / 640, bottom + section.getInt("height") * screen_width / 640));
		JSONArray images = section.getJSONArray("content");
		for (int i = 0; i < images.length(); i++) {
			final JSONObject o = images.getJSONObject(i);
			final ImageView img = new ImageView(activity);
			// The placeholder stays until ImageLoader replaces it, and FIT_XY stretches each
			// picture to its box.
			img.setImageResource(R.drawable.img_default);
			img.setScaleType(ImageView.ScaleType.FIT_XY);
			// x and y become left and top margins, so each image is placed from the top-left
			// corner of the RelativeLayout. Because the product is formed before dividing, it must
			// fit in an int; at screen_width 1080 that holds for values below about 1.98 million.
			int x = o.getInt("x") * screen_width / 640;
			int y = o.getInt("y") * screen_width / 640;
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.setMargins(x, y, 0, 0);
			// The scaled width and height replace the WRAP_CONTENT given to the constructor.
			lp.width = o.getInt("width") * screen_width / 640;
			lp.height = o.getInt("height") * screen_width / 640;
			bindClickLink(activity, img, o.getString("link_value"),
					o.getString("title"), o.getInt("link_type"));
			r.addView(img, lp);
			// Loading starts once the view is attached to r. A missing key in a later entry throws
			// with the earlier images attached to r, but r itself is never added to the container.
			ImageLoader.getInstance().displayImage(o.getString("picurl"), img,
					false, 400);
		}
		container.addView(r);
	}

	/**
	 * Copies picurl, link_type and link_value from every content entry, in order, into ItemInfo
	 * objects and hands them to a FocusMap that scrolls by itself.
	 */
	public void addFocusBanner(JSONObject section, LinearLayout container,int screen_width)
			throws JSONException {
		FocusMap banner = new FocusMap(activity);
		JSONArray images = section.getJSONArray("content");
		ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();
		for (int i = 0; i < images.length(); i++) {
			ItemInfo info = new ItemInfo();
			JSONObject object = images.getJSONObject(i);
			info.name = object.getString("picurl");
			info.kind = object.getInt("link_type");
			info.link = object.getString("link_value");
			items.add(info);
		}
		banner.setItems(items);
		banner.setAutoScroll(true);
		// FocusClickListener gets this builder and the banner rather than the item list.
		banner.setOnItemClickListener(new FocusClickListener(this, banner));
		container.addView(banner);
	}

	/**
	 * Builds one row that holds, for each content entry, an image followed by a scrolling text.
	 * Values are truncated by the integer division, so screen_width 720 with a gap of 10 gives 22.
	 */
	public void addScrollingNotice(JSONObject section, LinearLayout container, int screen_width)
			throws JSONException {

		LinearLayout root = new LinearLayout(activity);
		root.setLayoutParams(new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		root.setGravity(Gravity.CENTER_VERTICAL);
		// positions and sizes are given for a 320 wide layout and scaled to the screen
		int top = section.getInt("gap") * screen_width / 320;
		JSONArray entries = section.getJSONArray("content");

		// Every entry adds two children to the same row, an image and then a text. LinearLayout is
		// horizontal by default, so two entries give four children side by side.
		for (int i = 0; i < entries.length(); i++) {
			final JSONObject o = entries.getJSONObject(i);
			final ImageView img = new ImageView(activity);
			img.setImageResource(R.drawable.img_default);
			img.setScaleType(ImageView.ScaleType.FIT_XY);

			int x = o.getInt("x") * screen_width / 320;
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			// The scaled gap is used as top and bottom margin for the image, and as top and bottom
			// padding for the text further down.
			lp.setMargins(x, top, 0, top);
			lp.width = o.getInt("width") * screen_width / 320;
			lp.height = o.getInt("height") * screen_width / 320;

			root.addView(img, lp);
			ImageLoader.getInstance().displayImage(o.getString("picurl"), img,
					false, 400);
			// The row background is set again for each entry, so the last entry's bg_color is the
			// one that remains.
			root.setBackgroundColor(Color.parseColor(o.getString("bg_color")));
			AutoTextView text = new AutoTextView(activity);
			text.setFontColor(o.getString("font_color"));
			text.setFontSize(o.getInt("font_size"));
			ArrayList<String> list = new ArrayList<String>();
			JSONArray notices = o.getJSONArray("notice");
			// Subjects are added in array order, and the same notices array goes to
			// JsonItemClickListener, so the nth subject comes from the nth JSON object.
			for (int j = 0; j < notices.length(); j++) {
				list.add(notices.getJSONObject(j).getString("subject"));
			}
			text.setTexts(list);
			text.setOnItemClickListener(new JsonItemClickListener(this, notices));
			LinearLayout.LayoutParams slp = new LinearLayout.LayoutParams(
					android.view.ViewGroup.LayoutParams.MATCH_PARENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			// The left padding of 3 is in pixels and is not scaled with the screen width.
			text.setPadding(3, top, 0, top);

			root.addView(text, slp);
		}
		container.addView(root);
	}

	/**
	 * Draws one section of a home or app page by its column_type: 1 focus banner, 2 six pictures,
	 * 3 countdown tiles, 4 title bar, 5 and 6 titled sections, 7 app grid (more opens the rest),
	 * 8 and 9 product rows of two and three, 10 large images, 11 positioned images, 12 notices.
	 */
	public void addSection(JSONObject section, LinearLayout container, int width, View.OnClickListener more)
			throws JSONException {
		// A column_type with no case adds nothing and throws nothing, while a missing column_type
		// throws JSONException.
		int type = section.getInt("column_type");
		switch (type) {
		case 1: addFocusBanner(section, container, width); break;
		case 2: addSixPictureRow(section, container); break;
		case 3: addCountdownRow(section, container, width); break;
		case 4: addTitleBar(section, container); break;
		// Both types share one builder, which picks its layout from type.
		case 5: case 6: addTitledSection(section, container, width, type); break;
		case 7: addAppGrid(section, container, width, more); break;
		// 8 and 9 differ only in the layout the product row inflates.
		case 8: addProductRow(section, container, 2); break;
		case 9: addProductRow(section, container, 3); break;
		case 10: addLargeImageRow(section, container, width); break;
		case 11: addPositionedImages(section, container, width); break;
		case 12: addScrollingNotice(section, container, width); break;
		}
	}

}
