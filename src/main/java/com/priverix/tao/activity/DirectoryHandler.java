/*
 * Fills the Directory list from a server reply. Only a message with arg1 1, arg2 200 and a
 * non-null payload is used. Its "applist" array is copied element by element into a fresh
 * directory.apps, and a new DirectoryAdapter over it is bound to the list view. Every other
 * message is ignored.
 */
package com.priverix.tao.activity;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.priverix.tao.adapter.DirectoryAdapter;

class DirectoryHandler extends Handler {
    
    final Directory directory;
    
    DirectoryHandler(Directory directory) {
        this.directory = directory;
    }

    @Override
    public void handleMessage(Message msg) {
        JSONObject obj;
        switch (msg.arg1) {
        
        case 1:
            switch (msg.arg2) {
            case 200:
                if(msg.obj!=null){
                    obj = (JSONObject)msg.obj;
                    directory.apps = new ArrayList();
                    // A missing "applist" or a bad element is only logged. The apps added before
                    // the failure are still bound, so the list can be empty or partial.
                    try {
                        JSONArray appArray = obj.getJSONArray("applist");
                        for(int i=0;i<appArray.length();i++){
                            obj = appArray.getJSONObject(i);
                            directory.apps.add(obj);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    
                    directory.adapter = new DirectoryAdapter(directory, directory.apps);
                    directory.listView.setAdapter(directory.adapter);
                }
                break;
            }
            break;
        }
    }
}
