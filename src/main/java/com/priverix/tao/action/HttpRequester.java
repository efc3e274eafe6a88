/*
 * Entry point for network calls. It turns relative paths into full API or image URLs, then starts
 * one task per request on a new thread and passes this object to the task for the device id, app
 * version and Context. getInstance keeps one shared instance built from the first Context it
 * receives. Results return through each caller's Handler, tagged with the caller's tag.
 */
package com.priverix.tao.action;

import android.content.Context;
import android.os.Handler;

import com.priverix.tao.BaseApplication;
import com.priverix.tao.UserPrefs;
import com.priverix.tao.config.ApiConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class HttpRequester {
	private static HttpRequester instance;
	String imei;
	String appVersion;
	Context context;

	public HttpRequester(Context context) {
		this.context = context;
		// The device id and version are read once here, while buildCommonParams reads them again
		// on each call.
		imei = UserPrefs.getInstance(this.context).getDeviceId();
		appVersion = UserPrefs.getInstance(this.context).getAppVersion();

	}

	public static HttpRequester getInstance(Context context) {
		if (instance == null)
			instance = new HttpRequester(context);
		return instance;
	}

	public static String toApiUrl(String url) {
		if (url.indexOf("http://") != -1
				|| (url.indexOf("https://") != -1))
			return url;
		else
			return ApiConfig.getApiUrl() + "/" + url;
	}

	/**
	 * Same rule as toApiUrl, but using the image base.
	 */
	public static String toImageUrl(String url) {
		if (url.indexOf("http://") != -1
				|| (url.indexOf("https://") != -1))
			return url;
		else
			return ApiConfig.getImageUrl() + "/" + url;
	}

	/**
	 * Returns the text after the last "/", or the whole path if there is no "/"; "a/b/c.png" gives
	 * "c.png".
	 */
	static String getFileName(String path) {
		return path.substring(path.lastIndexOf("/") + 1);
	}

	/**
	 * Values are not URL-decoded. Each pair splits at its first "=": "a" gives a null value, "a="
	 * an empty one. An empty query gives one pair with an empty name.
	 */
	final ArrayList parseQuery(String query) {
		ArrayList list = new ArrayList();
		if (query != null) {
			String p[] = query.split("&");
			int n = p.length;
			for (int i = 0; i < n; i++) {
				String pv = p[i];
				// The limit of 2 keeps any later "=" in the value: "a=b=c" gives name "a" and
				// value "b=c".
				String pair[] = pv.split("=", 2);
				if (pair.length == 2)
					list.add(new BasicNameValuePair(pair[0], pair[1]));
				else if (pair.length == 1)
					list.add(new BasicNameValuePair(pair[0], null));
			}
		}
		return list;
	}

	/**
	 * Builds a new map on each call with the same eleven keys that GetJsonTask sends as headers,
	 * read fresh from UserPrefs and BaseApplication.
	 */
	public Map buildCommonParams() {
		HashMap params = new HashMap();
		params.put("token", BaseApplication.token);
		params.put("imei", UserPrefs.getInstance(context).getDeviceId());
		params.put("version", UserPrefs.getInstance(context).getAppVersion());
		params.put("flagform", "android");
		params.put("phone_size_width", String.valueOf(UserPrefs.getInstance(context).getShopType()));
		params.put("phone_size_height", String.valueOf(UserPrefs.getInstance(context).getUserLevel()) );
		params.put("android_version",  UserPrefs.getInstance(context).getOsVersion());
		params.put("location",  UserPrefs.getInstance(context).getLocation());
		params.put("city_name", UserPrefs.getInstance(context).getEncodedCity());
		params.put("area", UserPrefs.getInstance(context).getEncodedDistrict());
		params.put("city_id", UserPrefs.getInstance(context).getEncodedProvince() );
		
		return params;
	}

	/**
	 * Resolves url against the API base and starts an HttpPostTask with form and params on a new
	 * thread.
	 */
	public void postJsonWithTag(String url, String form, JSONObject params,
			int tag, Handler handler) {
		url = toApiUrl(url);
		HttpPostTask task = new HttpPostTask(this, url, params, form, tag,
				handler);
		(new Thread(task)).start();
	}

	/**
	 * Resolves against the image base, not the API base, before starting a MultipartUploadTask.
	 */
	public void postForm(String url, ArrayList files, HashMap form_data,
			int tag, Handler handler) {
		url = toImageUrl(url);
		MultipartUploadTask task = new MultipartUploadTask(this, url, form_data,
				files, tag, handler);
		(new Thread(task)).start();
	}

	/**
	 * Starts a GetJsonTask on its own thread and returns at once.
	 */
	public void getJson(String url, JSONObject params, int tag, Handler handler) {

		url = toApiUrl(url);
		GetJsonTask task = new GetJsonTask(this, url, params, tag,
				handler);
		(new Thread(task)).start();
	}

	/**
	 * Starts an HttpGetTask for the resolved URL on a new thread.
	 */
	public void postJson(String url, JSONObject params, int tag, Handler handler) {
		url = toApiUrl(url);

		HttpGetTask task = new HttpGetTask(this, url, params, tag,
				handler);
		(new Thread(task)).start();
	}
}
