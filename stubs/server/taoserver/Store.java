// Stand-in of the app's server, run here in its place.
// This part keeps the data that every part serves, in memory.
package taoserver;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The stand-in server's data, kept in memory: the seed file's JSON, changed in place, and the
 * sessions by token.
 */
public class Store {
	public final JSONObject data;
	private final Map<String, String> sessions = new HashMap<>();
	private int nextId = 1000;

	Store(JSONObject data) {
		this.data = data;
	}

	public synchronized int nextId() {
		return ++nextId;
	}

	public JSONArray list(String key) throws JSONException {
		return TaoServer.array(data, key);
	}

	/** The first row of list key whose field equals value, or null. */
	public JSONObject find(String key, String field, Object value) throws JSONException {
		JSONArray rows = list(key);
		for (int i = 0; i < rows.length(); i++)
			if (String.valueOf(rows.getJSONObject(i).opt(field)).equals(String.valueOf(value)))
				return rows.getJSONObject(i);
		return null;
	}

	public JSONObject user(String username) throws JSONException {
		return find("users", "username", username);
	}

	public synchronized String login(String username) {
		String token = UUID.randomUUID().toString().replace("-", "");
		sessions.put(token, username);
		return token;
	}

	public synchronized void logout(String token) {
		sessions.remove(token);
	}

	public synchronized JSONObject userByToken(String token) {
		try {
			return token == null ? null : user(sessions.get(token));
		} catch (JSONException e) {
			return null;
		}
	}

	/** As the app's PasswordEncoder sends a password: the lower-case hex MD5 of its UTF-8 bytes. */
	public static String encode(String password) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(password.getBytes("UTF-8")))
				sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
