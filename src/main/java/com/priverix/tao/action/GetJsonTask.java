/*
 * Runs one HTTP GET on a worker thread and posts the parsed body to a Handler. The caller's params
 * become request headers, then a fixed set of headers from HttpRequester, UserPrefs and
 * BaseApplication is added. The body is read as UTF-8 text and parsed as a JSON object, or as a
 * JSON array if that fails. The Message holds the result in obj, the tag in arg1 and the HTTP
 * status in arg2.
 */
package com.priverix.tao.action;

import android.os.Handler;
import android.os.Message;

import com.priverix.tao.BaseApplication;
import com.priverix.tao.UserPrefs;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Iterator;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GetJsonTask implements Runnable {
	private final String url;
	private final JSONObject params;
	private final int tag;
	private final Handler handler;
	final HttpRequester requester;

	GetJsonTask(HttpRequester requester, String url, JSONObject params,
			int tag, Handler handler) {
		this.requester = requester;
		this.url = url;
		this.params = params;
		this.tag = tag;
		this.handler = handler;
	}

	public void run() {
		int retval = 0;
		boolean success = true;
		String json = new String();
		BasicHttpParams httpParams = new BasicHttpParams();
		// Both the connect timeout and the read timeout are 90 seconds.
		HttpConnectionParams.setConnectionTimeout(httpParams, 90000);
		HttpConnectionParams.setSoTimeout(httpParams, 90000);
		DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
		HttpGet httpGet = new HttpGet(url);

		// 设置公共参数
		if (params != null) {
			// Each key of params becomes a header of the same name. A JSONException ends the loop,
			// and headers already set stay.
			try {
				Iterator nameIterator = params.keys();
				while (nameIterator.hasNext()) {
					String key = nameIterator.next().toString();
					String value = params.getString(key);
					httpGet.setHeader(key, value);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		// These are set after the caller's headers, and setHeader replaces a header with the same
		// name, so these values win on a clash.
		httpGet.setHeader("imei", requester.imei);
		httpGet.setHeader("location", UserPrefs.getInstance(requester.context).getLocation());
		httpGet.setHeader("area", UserPrefs.getInstance(requester.context).getEncodedDistrict());
		httpGet.setHeader("city_name", UserPrefs.getInstance(requester.context).getEncodedCity());
		httpGet.setHeader("city_id", UserPrefs.getInstance(requester.context).getEncodedProvince());
		httpGet.setHeader("version", requester.appVersion);
		httpGet.setHeader("token", BaseApplication.token);
		httpGet.setHeader("flagform", "android");
		httpGet.setHeader("phone_size_width", String.valueOf(UserPrefs.getInstance(requester.context).getShopType()));
		httpGet.setHeader("phone_size_height", String.valueOf(UserPrefs.getInstance(requester.context).getUserLevel()) );
		httpGet.setHeader("android_version",  UserPrefs.getInstance(requester.context).getOsVersion());
		
		try {

			HttpResponse httpResponse = httpClient.execute(httpGet);
			retval = httpResponse.getStatusLine().getStatusCode();
			// A 500 body is read the same way, so the server's error JSON still reaches the
			// handler, and arg2 shows which case happened.
			if (httpResponse.getStatusLine().getStatusCode() != 500) {

				StringBuffer localStringBuffer = new StringBuffer();
				InputStream is = httpResponse.getEntity().getContent();
				BufferedReader localBufferedReader = new BufferedReader(
						new InputStreamReader(is, "UTF-8"));
				// Lines are joined without their line breaks, and JSON parsing does not need them.
				for (String line = new String(); (line = localBufferedReader
						.readLine()) != null; line = new String()) {
					localStringBuffer.append(line);
				}
				json = localStringBuffer.toString();
				localBufferedReader.close();
				httpGet.abort();

			} else {
				StringBuffer localStringBuffer = new StringBuffer();
				InputStream is = httpResponse.getEntity().getContent();
				BufferedReader localBufferedReader = new BufferedReader(
						new InputStreamReader(is, "UTF-8"));
				for (String line = new String(); (line = localBufferedReader
						.readLine()) != null; line = new String()) {
					localStringBuffer.append(line);
				}
				json = localStringBuffer.toString();
				httpGet.abort();
			}

		} catch (Exception e) {
			e.printStackTrace();
			// After a network or read error, json stays empty, so the handler gets status 0 and a
			// null obj.
			retval = 0;
		}
		// A new client is made for each request, so its connection manager is shut down here on
		// every path.
		httpClient.getConnectionManager().shutdown();

		Message msg = new Message();

		// An object is tried first. A body like "[1,2]" fails that and is parsed as an array, and
		// anything else leaves obj null.
		if (success && (json != null)) {
			try {
				msg.obj = new JSONObject(json);
			} catch (JSONException e) {
				success = false;
			}
		}

		if (success == false && (json != null)) {
			try {
				msg.obj = new JSONArray(json);
			} catch (JSONException e) {
				msg.obj = null;
				e.printStackTrace();
			}
		}

		msg.arg1 = tag;
		msg.arg2 = retval;
		this.handler.sendMessage(msg);
	}
}
