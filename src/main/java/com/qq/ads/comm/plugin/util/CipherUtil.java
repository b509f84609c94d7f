/*
 * Exposes static cipher, key, digest and encoding helpers that each forward to gdtadv.getobjresult
 * and cast the returned object. The methods differ only in the numeric first argument they pass
 * alongside the fixed 1. Byte-array inputs are wrapped in a one-element Object array. The two
 * nested exceptions are plain message-and-cause wrappers for the failures the methods declare.
 */
package com.qq.ads.comm.plugin.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.util.Base64;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import javax.crypto.Cipher;

import yaq.gdtadv;

public class CipherUtil {

	public static final byte[] KEY = { 0, 0 };
	public static final byte[] defaultIv;

	static {
		// Runs at class load. If the decoded text is not valid Base64, Base64.decode throws
		// IllegalArgumentException and the class fails to initialise.
		defaultIv = Base64.decode(Base64DecryptUtils.decrypt(new byte[]{

		},34), Base64.DEFAULT);
	}

	public static Cipher encryptCipher;
	public static final String LABEL = String.format(Base64DecryptUtils.decrypt(new byte[]{

			},221));

	public static Cipher decryptCipher;

	public static Cipher getEncryptCipher() throws CipherException {
		return (Cipher) gdtadv.getobjresult(225,1);
	}

	public static byte[] encrypt(byte[] data) throws CipherException {
		return (byte[])gdtadv.getobjresult(226,1,new Object[]{data});
	}

	@SuppressLint("TrulyRandom")
	public static Cipher getDecryptCipher() throws CipherException {
		return (Cipher)gdtadv.getobjresult(227,1);
	}

	public static byte[] decrypt(byte[] data) throws CipherException {
		return (byte[])gdtadv.getobjresult(228,1,new Object[]{data});
	}

	public static byte[] getKey(){
		return (byte[])gdtadv.getobjresult(229,1);
	}

	public static byte[] decryptWithKey(byte[] data)
			throws CipherDataException {
		// The numbers don't follow method order: decryptWithKey passes 231 and encryptWithKey
		// passes 230, so match methods by number, not by position.
		return (byte[])gdtadv.getobjresult(231,1,new Object[]{data});
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static byte[] encryptWithKey(byte[] data)
			throws CipherDataException {
		return (byte[])gdtadv.getobjresult(230,1,new Object[]{data});
	}

	public static byte[] digest(byte[] data) {
		return (byte[])gdtadv.getobjresult(232,1,new Object[]{data});
	}

	public static byte[] encode(byte[] data) {
		return (byte[])gdtadv.getobjresult(233,1,new Object[]{data});
	}

	public static class CipherException extends Exception {
		public CipherException(String message, Throwable cause) {
			super(message, cause);
		}
	}

	public static class CipherDataException extends Exception {
		public CipherDataException(String message, Throwable cause) {
			super(message, cause);
		}
	}
}
