/*
 * Performs one HTTP GET on a worker thread and posts the outcome to a Handler. run builds an
 * Apache DefaultHttpClient with 90-second connect and read timeouts, copies the caller's headers
 * onto the request, then adds fixed headers taken from the HttpRequester fields, UserPrefs and
 * BaseApplication.token. The whole body is read into one string and parsed first as a JSONObject,
 * then as a JSONArray; if both fail, it is sent as the raw string. The Message carries requestCode
 * in arg1 and the HTTP status in arg2, or 0 when the request or the read threw.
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

/**
 * Each instance is bound to one url, header set and requestCode, all fixed at construction, so one
 * task describes exactly one GET.
 */
class HttpGetTask implements Runnable {

    /**
     * Supplies imei, appVersion and the context used for the UserPrefs lookups; it is read on the
     * worker thread during run.
     */
    final HttpRequester api;
    private final String url;
    private final JSONObject headers;
    private final int requestCode;
    private final Handler handler;

    HttpGetTask(HttpRequester api, String url, JSONObject headers, int requestCode, Handler handler) {
        this.api = api;
        this.url = url;
        this.headers = headers;
        this.requestCode = requestCode;
        this.handler = handler;
    }

    @Override
    public void run() {
        String resultStr = new String();
        int statusCode = 0;
        HttpResponse response;
        HttpGet request;

        BasicHttpParams httpParameters = new BasicHttpParams();
        int timeoutConnection = 90000;
        HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
        int timeoutSocket = 90000;
        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

        DefaultHttpClient client = new DefaultHttpClient(httpParameters);
        request = new HttpGet(url);
        // Caller headers are applied first, and the fixed headers below use setHeader, which
        // replaces an existing header of the same name, so a caller-supplied token or imei is
        // overwritten.
        if (headers != null) {
            try {
                Iterator nameItr = headers.keys();
                while (nameItr.hasNext()) {
                    String key = nameItr.next().toString();
                    request.setHeader(key, headers.getString(key));
                }
            } catch (JSONException e) {
                // A JSONException ends the loop, so headers already copied stay, the remaining
                // ones are skipped, and the request still goes out.
                e.printStackTrace();
            }
        }


        request.setHeader("imei", api.imei);
        request.setHeader("version", api.appVersion);
        request.setHeader("location", UserPrefs.getInstance(api.context).getLocation());
        request.setHeader("area", UserPrefs.getInstance(api.context).getEncodedDistrict());
        request.setHeader("city_name", UserPrefs.getInstance(api.context).getEncodedCity());
        request.setHeader("city_id", UserPrefs.getInstance(api.context).getEncodedProvince());
        request.setHeader("token", BaseApplication.token);


        // 手机类型
        request.setHeader("flagform", "android");
        request.setHeader("phone_size_width", String.valueOf(UserPrefs.getInstance(api.context).getShopType()));
        request.setHeader("phone_size_height", String.valueOf(UserPrefs.getInstance(api.context).getUserLevel()));
        request.setHeader("android_version", UserPrefs.getInstance(api.context).getOsVersion());


        try {
            response = client.execute(request);

            // Every status is kept for arg2, and both branches read the body the same way, so
            // error pages reach the handler as well.
            statusCode = response.getStatusLine().getStatusCode();
            if(response.getStatusLine().getStatusCode()!=500){
                StringBuffer sb = new StringBuffer();
                InputStream is = response.getEntity().getContent();
                BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                String inputLine = new String();
                // readLine strips line terminators and lines are appended with no separator, so a
                // multi-line body arrives as one line; JSON still parses because raw line breaks
                // can only sit as whitespace between tokens.
                while ((inputLine = br.readLine()) != null) {
                    sb.append(inputLine);
                }

                resultStr = sb.toString();
                br.close();
                request.abort();
            } else {
                StringBuffer sb = new StringBuffer();
                InputStream is = response.getEntity().getContent();
                BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                String inputLine = new String();
                while ((inputLine = br.readLine()) != null) {
                    sb.append(inputLine);
                }
                resultStr = sb.toString();
                request.abort();
            }


        } catch (Exception e) {
            // Timeouts, unresolved hosts and read failures all land here; status 0 tells the
            // handler no usable response arrived, while resultStr keeps whatever it last held.
            e.printStackTrace();
            statusCode = 0;
        }

        Message msg = new Message();
        JSONObject jsonObject = null;
        JSONArray jsonArray = null;
        // Parse order is object first, then array only if that failed, then raw text. For example,
        // "[1,2]" fails as an object and becomes a JSONArray, while "OK" fails both and is sent as
        // the String "OK".
        Boolean isJsonObject = true;
        if (isJsonObject && resultStr != null) {
            try {
                jsonObject = new JSONObject(resultStr);
                msg.obj = jsonObject;
            } catch (JSONException e) {
                isJsonObject = false;
                e.printStackTrace();
            }
        }

        if (!isJsonObject && resultStr != null) {
            try {
                jsonArray = new JSONArray(resultStr);
                msg.obj = jsonArray;
            } catch (JSONException e) {
                msg.obj = resultStr;
                e.printStackTrace();
            }
        }

        // Because resultStr is never null here, obj is set on every path, so arg2 is the only
        // signal that the request failed.
        msg.arg1 = requestCode;
        msg.arg2 = statusCode;
        handler.sendMessage(msg);

    }

}
