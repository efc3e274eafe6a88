/*
 * Holds the whole process's session in static fields, written by login and by FirstActivity's
 * auto-login and read by any screen without passing it along. instance is set only in onCreate, so
 * getInstance returns null before the application object is created.
 */
package com.priverix.tao;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * The application. Its static fields hold the session that the login sets and the screens read.
 */
public class BaseApplication extends Application {
	private static BaseApplication instance;

	public static boolean isLoggedIn;
	public static String userName;
	public static String userId;
	public static String token;
	public static String alias;
	public static String avatar;
	/**
	 * One raw, untyped list shared by every screen for the life of the process.
	 */
	public static List searchHistory = new ArrayList();

	public static BaseApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
}
