/*
 * Uploads text fields and files as one multipart/form-data POST over HttpURLConnection on a worker
 * thread, then posts the result to a Handler. run sets session and location headers, streams the
 * body straight to the connection output, reads the reply only when the status is 200, and parses
 * it as a JSONObject. The connection is disconnected in finally, whether the upload succeeds or
 * throws.
 */
package com.priverix.tao.action;

import android.os.Handler;
import android.os.Message;

import com.priverix.tao.BaseApplication;
import com.priverix.tao.UserPrefs;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes a multipart/form-data body by hand: all text fields first, then each file as part
 * "avatar0", "avatar1", … in list order. The handler gets obj = JSONObject or null, and arg2 = the
 * status, or 0 if it failed.
 */
class MultipartUploadTask implements Runnable {

    final HttpRequester api;
    private final String url;
    /**
     * Raw map whose keys and values are written as Strings, so a non-String value throws
     * ClassCastException inside run, which is caught and reported as arg2 0.
     */
    private final HashMap formFields;
    /**
     * Each path must be readable; one missing file aborts the whole upload with arg2 0.
     */
    private final ArrayList filePaths;
    private final int requestCode;
    private final Handler handler;

    MultipartUploadTask(HttpRequester api, String url, HashMap formFields, ArrayList filePaths, int requestCode, Handler handler) {
        this.api = api;
        this.url = url;
        this.formFields = formFields;
        this.filePaths = filePaths;
        this.requestCode = requestCode;
        this.handler = handler;
    }

    @Override
    public void run() {
        Message msg = new Message();
        String resStr = new String();
        int uploadCode = 0;
        HttpURLConnection conn = null;

        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setReadTimeout(5 * 1000); // 读取超时
            conn.setDoInput(true);// 允许输入
            conn.setDoOutput(true);// 允许输出
            conn.setUseCaches(false); // 不允许使用缓存
            conn.setRequestMethod("POST");
            conn.setRequestProperty("username", BaseApplication.userName);
            conn.setRequestProperty("location", UserPrefs.getInstance(api.context).getLocation());
            conn.setRequestProperty("area", UserPrefs.getInstance(api.context).getEncodedDistrict());
            conn.setRequestProperty("city_name", UserPrefs.getInstance(api.context).getEncodedCity());
            conn.setRequestProperty("city_id", UserPrefs.getInstance(api.context).getEncodedProvince());
            conn.setRequestProperty("token", BaseApplication.token);
            conn.setRequestProperty("imei", api.imei);
            conn.setRequestProperty("version", api.appVersion);
            conn.setRequestProperty("connection", "keep-alive");
            conn.setRequestProperty("Charsert", "UTF-8");
            // The boundary declared here must match the literal used in every delimiter below;
            // changing one without the others leaves a body that cannot be split on this boundary.
            conn.setRequestProperty("Content-Type", "multipart/form-data;" +
                    "boundary=" + "******");

            // 文本表单字段
            StringBuilder sb = new StringBuilder();
            // Each text part is a delimiter line, three header lines, a blank line, then the value
            // and CRLF. With a field a=1, the bytes start "--******\r\nContent-Disposition:
            // form-data; name=\"a\"\r\n".
            for (Map.Entry<String, String> entry : (Set<Map.Entry>) this.formFields.entrySet()) {
                sb.append("--");
                sb.append("******");
                sb.append("\r\n");
                sb.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + "\r\n");
                sb.append("Content-Type: text/plain" + "; charset=UTF-8" + "\r\n");
                sb.append("Content-Transfer-Encoding: 8bit" + "\r\n");
                sb.append("\r\n");
                sb.append(entry.getValue());
                sb.append("\r\n");
            }


            DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
            // getBytes() with no argument uses the platform default charset, which on Android is
            // UTF-8, matching the charset declared on each part.
            dos.write(sb.toString().getBytes());
            //写入文件流
            //将BOUNDARY       --换行_文件信息换行换行_文件内容换行
            for (int fileIndex = 0; fileIndex < this.filePaths.size(); fileIndex++) {
                // File parts carry only a Content-Disposition header with no Content-Type, so the
                // server receives the raw bytes under the given filename.
                String content_body = "Content-Disposition: form-data; name=\"" + "avatar" + fileIndex + "\"; filename=\"" + HttpRequester.getFileName(((String) this.filePaths.get(fileIndex))) + "\"\r\n";
                dos.write(("--" + "******" + "\r\n").getBytes());//开始多部分
                dos.write((content_body + "\r\n").getBytes());
                // Copied in 1024-byte chunks so a large file is never held whole in memory;
                // try-with-resources closes each file even if a write fails.
                try (FileInputStream fis = new FileInputStream((String) this.filePaths.get(fileIndex))) {
                    int count = 0;
                    byte[] buffer = new byte[1024];
                    while ((count = fis.read(buffer)) != -1) {
                        dos.write(buffer, 0, count);
                    }
                }
                dos.write(("\r\n").getBytes());
            }
            // The closing delimiter adds "--" after the boundary; with no files, the body is just
            // the text parts followed by this line.
            dos.write(("--" + "******" + "--" + "\r\n").getBytes());
            dos.flush();


            // getResponseCode blocks until the reply status arrives; any status other than 200
            // leaves resStr at its initial value.
            uploadCode = conn.getResponseCode();
            if (uploadCode == 200) {
                BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                StringBuffer sb2 = new StringBuffer();
                String inputLine = new String();
                while ((inputLine = br.readLine()) != null) {
                    sb2.append(inputLine);
                }
                // Lines are joined without separators and trimmed before JSON parsing.
                resStr = sb2.toString().trim();

            }

            dos.close();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a null formFields or an unreadable file, is reported as 0,
            // and resStr keeps its initial value.
            uploadCode = 0;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

        JSONObject jsonObject = null;
        // A reply that is not a JSON object, or no reply at all, leaves obj null because the parse
        // exception is swallowed.
        if (resStr != null) {
            try {
                jsonObject = new JSONObject(resStr);
            } catch (JSONException e) {
            }
        }

        msg.obj = jsonObject;
        msg.arg1 = requestCode;
        msg.arg2 = uploadCode;
        handler.sendMessage(msg);
    }

}
