/*
 * Singleton over the "prefs" SharedPreferences file. As an Observer it turns each Pair sent to
 * update into one immediate write, and loadAll returns everything stored. close only clears the
 * static reference, so a later getInstance builds a fresh store.
 */
package com.priverix.tao;

import android.content.Context;
import android.content.SharedPreferences;

import com.priverix.tao.action.Pair;

import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

/**
 * Keeps the user's settings. It observes UserPrefs, which sends each change as a Pair of key and
 * value (a String or an Integer); loadAll hands them back by key.
 */
public class PrefsStore implements Observer {
	private static PrefsStore instance;
	private SharedPreferences preferences;

	private PrefsStore(Context context) {
		preferences = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
	}

	public static synchronized PrefsStore getInstance(Context context) {
		if (instance == null)
			instance = new PrefsStore(context.getApplicationContext());
		return instance;
	}

	public HashMap loadAll() {
		// A copy, so changes to the returned map never reach the stored values.
		return new HashMap(preferences.getAll());
	}

	@Override
	public void update(Observable observable, Object data) {
		Pair pair = (Pair) data;
		String key = (String) pair.first;
		SharedPreferences.Editor editor = preferences.edit();
		// Integer values are stored as ints, a null value removes the key, anything else is stored
		// as its toString; e.g. a Pair of a key and 3 becomes putInt, and a null second deletes
		// that key.
		if (pair.second instanceof Integer)
			editor.putInt(key, (Integer) pair.second);
		else if (pair.second == null)
			editor.remove(key);
		else
			editor.putString(key, pair.second.toString());
		// commit writes synchronously on the calling thread before update returns.
		editor.commit();
	}

	public void close() {
		synchronized (PrefsStore.class) {
			// Clears only when this object is still the current singleton, so a late close on an
			// old store never drops a newer one.
			if (instance == this)
				instance = null;
		}
	}
}
