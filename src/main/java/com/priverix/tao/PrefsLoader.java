/*
 * Background thread that finishes setting up a UserPrefs. It gets the PrefsStore, registers the
 * store as an observer, then copies the stored values into the owner's fields. District, city and
 * province are also kept in URL-encoded form. Until run completes, these fields keep their default
 * values.
 */
package com.priverix.tao;

import java.net.URLEncoder;
import java.util.HashMap;

// 配置管理器加载
class PrefsLoader extends Thread {
    final UserPrefs owner;
    PrefsLoader(UserPrefs prefs) {
        super();
        this.owner = prefs;
    }

    @Override
    public void run() {
        this.owner.prefsStore = PrefsStore.getInstance(this.owner.context);
        // Registered before the values are loaded, so every setter notification from this point
        // reaches the store as a Pair.
        this.owner.addObserver(this.owner.prefsStore);
        HashMap prefsValues = this.owner.prefsStore.loadAll();
        // 区或县
        this.owner.district = (String) prefsValues.get("pref.district");
        this.owner.encodedDistrict = URLEncoder.encode(this.owner.district);
        // 市
        this.owner.city = (String) prefsValues.get("pref.city");
        this.owner.encodedCity = URLEncoder.encode(this.owner.city);
        // 省
        this.owner.province = (String) prefsValues.get("pref.province");
        this.owner.encodedProvince = URLEncoder.encode(this.owner.province);
        // 位置
        this.owner.location = (String) prefsValues.get("pref.location");
        // 用户名
        this.owner.username = (String) prefsValues.get("pref.username");
        // 是否是管理
        this.owner.managerFlag = (Integer) prefsValues.get("pref.is_manager");
        // 是否是挂账经理
        this.owner.guazhangFlag = (Integer) prefsValues.get("pref.is_guazhang");
        // 用户名
        this.owner.loginName = (String) prefsValues.get("pref.username");
        // 积分
        this.owner.points = (String) prefsValues.get("pref.jifen");
        // 余额
        this.owner.balance = (String) prefsValues.get("pref.yue");
    }
}
