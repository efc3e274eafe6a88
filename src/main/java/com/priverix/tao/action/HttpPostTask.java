/*
 * Performs one HTTP POST of a URL-encoded form on a worker thread and reports the outcome to a
 * Handler. run sets up a DefaultHttpClient with 50-second timeouts, applies the caller's headers
 * and then the same fixed device and location headers as the GET task, and encodes the pairs
 * produced by HttpRequester.parseQuery as a UTF-8 form body. Only a 200 response has its body
 * read, which is then parsed as a JSONObject or else a JSONArray. The Message carries requestCode
 * in arg1, the status in arg2, and the parsed JSON or null in obj.
 */
package com.priverix.tao.action;

import android.os.Handler;
import android.os.Message;

import com.priverix.tao.BaseApplication;
import com.priverix.tao.UserPrefs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance is bound to one url, form string and requestCode, all fixed at construction.
 */
class HttpPostTask implements Runnable {

    final HttpRequester api;
    private final String url;
    private final JSONObject headers;
    /**
     * Raw form text; run converts it through api.parseQuery instead of sending it as is.
     */
    private final String form;
    private final int requestCode;
    private final Handler handler;


    HttpPostTask(HttpRequester api, String url, JSONObject headers, String form, int requestCode, Handler handler) {
        this.api = api;
        this.url = url;
        this.headers = headers;
        this.form = form;
        this.requestCode = requestCode;
        this.handler = handler;
    }

    @Override
    public void run() {
        HttpResponse response;
        String result = null;
        HttpPost request;
        BasicHttpParams httpParameters = new BasicHttpParams();
        int timeoutConnection = 50000;
        HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
        int timeoutSocket = 50000;
        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

        DefaultHttpClient client = new DefaultHttpClient(httpParameters);

        request = new HttpPost(url);
        // Caller headers go first, so any of the fixed names set below overwrite a caller value
        // through setHeader.
        if (headers != null) {
            try {
                Iterator nameItr = headers.keys();
                while (nameItr.hasNext()) {
                    String key = nameItr.next().toString();
                    request.setHeader(key, headers.getString(key));
                }
            } catch (JSONException e) {
                // A bad entry ends the copy loop early, but the POST still proceeds with the
                // headers copied so far.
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

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

        // form is turned into name-value pairs by parseQuery. A null list sends an empty form body.
        List<NameValuePair> formPairs = api.parseQuery(form);

        if(formPairs != null){
            nameValuePairs.addAll(formPairs);
        }

        // Starts at 500, so an IOException before any response is reported to the handler the same
        // way as a real 500. One while reading a 200 body sets it back to 500.
        int statusCode = 500;
        try {
            // UrlEncodedFormEntity percent-encodes names and values as UTF-8, and an empty list
            // gives an empty body; its encoding exception is an IOException, so it lands in the
            // catch below.
            request.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
            response = client.execute(request);
            statusCode = response.getStatusLine().getStatusCode();

            // Non-200 responses leave result null, so the handler gets obj null with the real
            // status; for example, a 404 arrives as arg2 404 with no body.
            if (response.getStatusLine().getStatusCode() == 200) {
                StringBuffer sb = new StringBuffer();
                InputStream is = response.getEntity().getContent();
                BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                String inputLine = new String();
                // Lines are joined with no separator, which does not affect JSON parsing.
                while ((inputLine = br.readLine()) != null) {
                    sb.append(inputLine);
                }
                result = sb.toString();
                request.abort();


            }

        } catch (IOException e) {
            statusCode = 500;
        }
        // Runs after success and after an IOException, releasing the client's connections; any
        // other exception type leaves run before this point, and no message is sent.
        client.getConnectionManager().shutdown();

        Message msg = new Message();
        JSONObject jsonObject = null;
        JSONArray jsonArray = null;
        // Unlike the GET task, text that is neither a JSON object nor an array leaves obj null
        // instead of passing the string through.
        Boolean isJsonObject = true;
        if (isJsonObject && result != null) {
            try {
                jsonObject = new JSONObject(result);
                msg.obj = jsonObject;
            } catch (JSONException e) {
                isJsonObject = false;
            }
        }

        if (!isJsonObject && result != null) {
            try {
                jsonArray = new JSONArray(result);
                msg.obj = jsonArray;

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // arg2 500 covers both a server 500 and a local I/O failure, and since only a 200 body is
        // read, a 500 always comes with obj null.
        msg.arg1 = requestCode;
        msg.arg2 = statusCode;
        handler.sendMessage(msg);
    }

}
