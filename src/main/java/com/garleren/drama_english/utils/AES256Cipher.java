/*
 * The storage encoding of the lesson texts: AES with a 32-character key (its UTF-8 bytes, so
 * AES-256) in CBC mode with PKCS5 padding and a fixed all-zero 16-byte IV, the cipher text kept as
 * Base64 without line breaks. AES_Decode(AES_Encode(s, key), key) gives s back exactly (UTF-8).
 * Callers do not catch exceptions, so any failure comes out as a RuntimeException.
 */
package com.garleren.drama_english.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AES256Cipher {

	private static final byte[] IV = new byte[16];

	public static String AES_Encode(String text, String key) {
		try {
			Cipher cipher = getCipher(Cipher.ENCRYPT_MODE, key);
			byte[] encrypted = cipher.doFinal(text.getBytes("UTF-8"));
			return Base64.encodeToString(encrypted, Base64.NO_WRAP);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static String AES_Decode(String text, String key) {
		try {
			Cipher cipher = getCipher(Cipher.DECRYPT_MODE, key);
			byte[] decrypted = cipher.doFinal(Base64.decode(text, Base64.NO_WRAP));
			return new String(decrypted, "UTF-8");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static Cipher getCipher(int mode, String key) throws Exception {
		SecretKeySpec keySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(mode, keySpec, new IvParameterSpec(IV));
		return cipher;
	}
}
