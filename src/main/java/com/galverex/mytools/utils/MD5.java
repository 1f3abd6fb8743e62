/*
 * Returns the MD5 digest of a string's UTF-8 bytes as lowercase hex, under two method names.
 */
package com.galverex.mytools.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要, 以32位小写十六进制文本返回 (用作请求参数 token)
 */
public class MD5 {

	public static String GetMD5Code(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff stops sign extension, so byte -1 gives "ff" and byte 10 gives
				// "0a", and the text is always 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5 and UTF-8, so these are rethrown unchecked.
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String getMD5(String s) {
		return GetMD5Code(s);
	}
}
