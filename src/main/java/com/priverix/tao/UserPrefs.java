/*
 * Process-wide user and device settings, held as a lazily created singleton on the application
 * context. The constructor reads the OS version, device id and app version at once. It then starts
 * a PrefsLoader thread that opens the PrefsStore and fills the other fields, which hold null or
 * zero until it finishes. The location, region and flag setters notify observers with a key/value
 * Pair. Level and shop type are never announced.
 */
package com.priverix.tao;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import cn.jpush.android.api.JPushInterface;

import java.net.URLEncoder;
import java.util.HashSet;
import java.util.Observable;
import java.util.Set;

/**
 * 用户配置文件
 * 
 */
public class UserPrefs extends Observable {

	// Context
	Context context;

	// 单例
	private static UserPrefs instance;

	// Database
	PrefsStore prefsStore;

	// 操作系统版本
	private String osVersion;

	// 应用版本
	private String appVersion;

	// 设备唯一标识
	private String deviceId;
	String username;// 用户名
	int managerFlag;// 管理员
	int guazhangFlag;// 挂账经理
	String loginName;// 登录用户名
	String points;// 积分
	String balance;// 账户余额

	int userLevel;
	private int shopType;

	// 经纬度地址
	String location;

	// 省
	String province;
	String encodedProvince;

	// 城市
	String city;
	String encodedCity;

	// 区或县
	String district;
	String encodedDistrict;

	// 实例化配置
	private UserPrefs(Context context) {
		synchronized (this) {
			this.osVersion = Build.VERSION.RELEASE;
			// Keeps the application context rather than the one passed in, so the singleton does
			// not hold on to an activity.
			this.context = context.getApplicationContext();
			this.deviceId = readDeviceId(this.context);
			this.appVersion = readAppVersion(this.context);
			startPrefsLoad();
		}
	}

	/**
	 * Later calls ignore their context argument and return the first instance until release clears
	 * it.
	 */
	public static UserPrefs getInstance(Context context) {
		if (instance == null) {
			instance = new UserPrefs(context);
		}
		return instance;
	}

	private String readDeviceId(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		// getDeviceId needs phone-state permission and can return null on devices without
		// telephony.
		return telephonyManager.getDeviceId();
	}

	private String readAppVersion(Context context) {
		// Stays null if the package lookup fails; the exception is only logged.
		String version = null;
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			version = packageInfo.versionName;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	private void startPrefsLoad() {
		new PrefsLoader(this).start();
	}

	/**
	 * Closes the store and drops the singleton, so the next getInstance builds a new one and
	 * reloads from storage.
	 */
	public void release() {
		this.prefsStore.close();
		instance = null;
	}

	public void setUserLevel(int userlevel) {
		if (userLevel != userlevel)
			userLevel = userlevel;

	}

	public void setLocation(String location) {
		this.location = location;
		// setChanged must come first, or Observable.notifyObservers sends nothing.
		setChanged();
		notifyObservers(new com.priverix.tao.action.Pair("pref.location", location));
	}

	public void setRegion(String province, String city, String district) {
		// 标签
		Set<String> tags = new HashSet<String>();
		// Plain concatenation with no separator: province "A", city "B", district "C" give the
		// single tag "ABC", set through JPushInterface.setTags with no callback.
		String regionTag = province + city + district;
		tags.add(regionTag);
		JPushInterface.setTags(this.context, tags, null);
		// 区或县
		this.district = district;
		this.encodedDistrict = URLEncoder.encode(this.district);
		// 城市
		this.city = city;
		this.encodedCity = URLEncoder.encode(this.city);
		// 省
		this.province = province;
		this.encodedProvince = URLEncoder.encode(this.province);

		// Each key needs its own setChanged, because notifying clears the changed flag; three Pair
		// notifications go out, province first, then city, then district.
		setChanged();
		notifyObservers(new com.priverix.tao.action.Pair("pref.province", province));
		setChanged();
		notifyObservers(new com.priverix.tao.action.Pair("pref.city", city));
		setChanged();
		notifyObservers(new com.priverix.tao.action.Pair("pref.district", district));
	}

	public String getCity() {
		return city;
	}

	public void setShopType(int shopType) {
		if (this.shopType != shopType)
			this.shopType = shopType;
	}

	public String getEncodedCity() {
		return encodedCity;
	}

	public void setGuazhangFlag(int guazhangFlag) {
		this.guazhangFlag = guazhangFlag;
		setChanged();
		notifyObservers(new com.priverix.tao.action.Pair("pref.is_guazhang", Integer.valueOf(guazhangFlag)));
	}

	public String getProvince() {
		return province;
	}

	public void setManagerFlag(int managerFlag) {
		this.managerFlag = managerFlag;
		setChanged();
		notifyObservers(new com.priverix.tao.action.Pair("pref.is_manager", Integer.valueOf(managerFlag)));
	}

	public String getEncodedProvince() {
		return encodedProvince;
	}

	public String getEncodedDistrict() {
		return encodedDistrict;
	}
	public String getLocation() {
		return location;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public int getUserLevel() {
		return userLevel;
	}

	public int getShopType() {
		return shopType;
	}

	public int getGuazhangFlag() {
		return guazhangFlag;
	}

	public int getManagerFlag() {
		return managerFlag;
	}

	public String getDeviceId() {
		return deviceId;
	}
	public String getAppVersion() {
		return appVersion;
	}
	
}
