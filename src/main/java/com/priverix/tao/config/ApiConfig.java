/*
 * Resolves the server addresses and holds the request paths that are joined to them. setting reads
 * a key from the PREFS preferences through the application instance, falling back to the
 * server_address string resource. The three getters pick the API, image and upload keys. BASE_URL
 * is computed once, when the class is first loaded, from the API address plus a slash, so the
 * application instance must already exist by then.
 */
package com.priverix.tao.config;

import android.content.Context;

import com.priverix.tao.BaseApplication;
import com.priverix.tao.R;

/**
 * The server's addresses and paths. The addresses are settings: the string resource
 * server_address, unless the start-up reply saved app_ip, res_ip and ups_ip in the preferences
 * named PREFS. Paths are relative to them.
 */
public class ApiConfig {
	/**
	 * Name of the private preferences file that setting reads. Whatever saves app_ip, res_ip and
	 * ups_ip must use this same name.
	 */
	public static final String PREFS = "config";

	/**
	 * Evaluated once at class initialisation, so an app_ip saved later does not change it, while
	 * getApiUrl reads the preference on every call. With no saved app_ip and a server_address of
	 * S, it becomes S followed by "/".
	 */
	public static String BASE_URL = getApiUrl() + "/";

	/**
	 * The paths carry no leading slash and are relative, so they fit after BASE_URL, which already
	 * ends with one.
	 */
	public static final String HOME_URL = "home.php";
	public static final String CART_URL = "cart.php";
	public static final String SHOP_URL = "shop.php";
	public static final String SHOP_DETAIL = "shop_detail.php";
	public static final String INDEX_URL = "index.php";
	/**
	 * Same path as INDEX_URL.
	 */
	public static final String INDEX_AD_URL = "index.php";
	public static final String CATEGORY_URL = "category.php";
	public static final String SHARE_URL = "share.php";
	public static final String UPDATE_URL = "update.php";
	public static final String LOGOUT_URL = "logout.php";
	public static final String UPDATE_USER_INFO_URL = "user_update.php";
	public static final String FEEDBACK_URL = "feedback.php";
	public static final String SUBMIT_REVIEW_URL = "review_submit.php";
	public static final String COMMENT_LIST = "comment_list.php";
	public static final String MY_REVIEWS_URL = "my_reviews.php";
	public static final String NOT_REVIEWS_URL = "not_reviews.php";
	public static final String GOODS_LIST = "goods_list.php";
	public static final String PRODUCT_DETAIL = "goods.php";
	public static final String CART_COUNT = "cart_count.php";
	public static final String ADD_CART = "cart_add.php";
	/**
	 * An alias holding the same value as ADD_CART, so either name reaches the same script.
	 */
	public static final String ADD_CART_URL = ADD_CART;
	public static final String BUY_NOW = "buy_now.php";
	public static final String FAVORITE_URL = "favorite.php";
	public static final String orderInfoUrl = "order_info.php";
	public static final String freightUrl = "freight.php";
	public static final String submitOrderUrl = "order_submit.php";
	public static final String areaListUrl = "area_list.php";
	public static final String chargeTypeUrl = "charge_type.php";
	public static final String chargeOrderUrl = "charge_order.php";
	public static final String cardChargeUrl = "card_charge.php";
	public static final String orderPayUrl = "order_pay.php";
	public static final String payInfoUrl = "pay_info.php";
	public static final String payPasswordUrl = "pay_password.php";
	public static final String payPath = "alipay_notify.php";
	public static final String balancePayUrl = "balance_pay.php";
	public static final String billPayUrl = "bill_pay.php";
	public static final String paySuccessUrl = "pay_success.php";
	public static final String MALL_LIST = "mall_list.php";
	public static final String OPTION_LIST = "option_list.php";
	public static final String PURCHASE_APPLY = "purchase_apply.php";
	public static final String LOGIN_URL = "login.php";
	public static final String QQ_LOGIN_URL = "qq_login.php";
	public static final String PHONE_CHECK_URL = "phone_check.php";
	public static final String SMS_CODE_URL = "sms_code.php";
	public static final String CODE_VERIFY_URL = "code_verify.php";
	public static final String REGISTER_URL = "register.php";
	public static final String PASSWORD_RESET_URL = "password_reset.php";
	public static final String SET_PASSWORD_URL = "password_set.php";
	public static final String SET_PAY_PASSWORD_URL = "pay_password_set.php";
	public static final String ADDRESS_LIST_URL = "address_list.php";
	public static final String ADDRESS_SAVE_URL = "address_save.php";
	public static final String LOSSES_APPLY = "losses_apply.php";
	public static final String CONFIG_URL = "config.php";
	public static final String TAB_ICON_URL = "tab_icon.php";
	public static final String USER_ROLE_URL = "user_role.php";
	public static final String USER_INFO_URL = "user_info.php";
	public static final String CITY_LIST_URL = "city_list.php";
	public static final String CHILD_CLASS_URL = "child_class.php";
	public static final String APP_PAGE_URL = "app_page.php";
	public static final String DIRECTORY_URL = "directory.php";
	public static final String APP_PROFILE_URL = "app_profile.php";
	public static final String AVATAR_URL = "avatar.php";
	public static final String RECOMMEND_URL = "recommend.php";

	/**
	 * Looks the key up in PREFS, opened with MODE_PRIVATE. It returns the stored string when the
	 * key exists and the server_address resource otherwise, and it is read fresh on each call.
	 */
	static String setting(String key) {
		// Uses the application instance instead of a caller's context, which lets static code call
		// it without any activity at hand.
		Context context = BaseApplication.getInstance();
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key,
				context.getString(R.string.server_address));
	}

	/**
	 * This getter and the two below re-read their preference on every call, so they follow a newly
	 * saved address, unlike BASE_URL.
	 */
	public static String getApiUrl() {
		return setting("app_ip");
	}

	public static String getImageUrl() {
		return setting("res_ip");
	}

	public static String getServerUrl() {
		return setting("ups_ip");
	}
}
