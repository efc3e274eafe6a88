/*
 * Hashes a password before it is sent, as in the password reset request.
 */
package com.priverix.tao.action;

import java.security.MessageDigest;

/**
 * Passwords leave the app as the lower-case hex MD5 of their UTF-8 bytes.
 */
public class PasswordEncoder {
	public static String encode(String password) {
		try {
			// MD5 always yields 16 bytes, so the result is always 32 hex characters; a null
			// password throws inside the try and comes out wrapped as IllegalStateException.
			byte[] digest = MessageDigest.getInstance("MD5").digest(password.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest)
				sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
