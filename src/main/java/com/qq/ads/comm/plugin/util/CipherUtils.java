/*
 * Gathers the SDK's cipher, AES, hash and Base64 helpers behind static methods. Each method
 * forwards to gdtadv.getobjresult with its own selector, from 225 to 233, and casts the result to
 * the declared type. If the returned object has another type, the cast throws ClassCastException
 * at the call site. The key constants are computed once, when the class initializes.
 */
package com.qq.ads.comm.plugin.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.util.Base64;

import com.android.lib.string.decrypt.HexDecryptUtils;

import javax.crypto.Cipher;

import yaq.gdtadv;

/**
 * 加解密工具，方法的实现均交由 gdtadv 完成
 */
public class CipherUtils {

	/**
	 * The key string and key bytes are built in static initializers, so a failure here appears
	 * when the class is first used, not inside a method call.
	 */
	public static final String KEY_STRING = String.format(
			HexDecryptUtils.decrypt(new byte[] {}, 157),
			HexDecryptUtils.decrypt(new byte[] {}, 11));

	/**
	 * Base64.DEFAULT decoding throws IllegalArgumentException on malformed input, and that would
	 * make class initialization fail.
	 */
	public static final byte[] KEY_BYTES = Base64.decode(
			HexDecryptUtils.decrypt(new byte[] {}, 213), Base64.DEFAULT);

	public static final byte[] SALT = new byte[] { 0x00, 0x00 };

	public static Cipher encryptCipher;
	public static Cipher decryptCipher;

	/**
	 * 创建加密 Cipher
	 * 
	 * @return Cipher
	 * @throws CipherInitException
	 */
	public static Cipher createEncryptCipher() throws CipherInitException {
		return (Cipher)gdtadv.getobjresult(225, 1);
	}
	
	
	public static byte[] encrypt(byte[] source) throws CipherInitException {
		// The source array is passed as the single element of the argument array. The same pattern
		// is used by decrypt, encryptAes, decryptAes, hashBytes and encodeBase64.
		return (byte[])gdtadv.getobjresult(226, 1, new Object[] { source });
	}

	/**
	 * 创建解密 Cipher
	 * 
	 * @return Cipher
	 * @throws CipherInitException
	 */
	@SuppressLint("TrulyRandom")
	public static Cipher createDecryptCipher()
			throws CipherInitException {
		return (Cipher)gdtadv.getobjresult(227, 1);
	}

	/**
	 * 解密字节数据
	 * 
	 * @param source
	 *            待解密的字节数组
	 * @return byte[]
	 * @throws CipherInitException
	 */
	public static byte[] decrypt(byte[] source) throws CipherInitException {
		return (byte[])gdtadv.getobjresult(228, 1, new Object[] { source });
	}

	public static byte[] generateKey() {
		return (byte[])gdtadv.getobjresult(229, 1);
	}

	/**
	 * @param source
	 *            the source data
	 * @return byte[]
	 * @throws CipherProcessException
	 */
	public static byte[] encryptAes(final byte[] source)
			throws CipherProcessException {
		return (byte[])gdtadv.getobjresult(230, 1, new Object[] { source });
	}

	/**
	 * @param source
	 * @return byte[]
	 * @throws CipherProcessException
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static byte[] decryptAes(final byte[] source)
			throws CipherProcessException {
		return (byte[])gdtadv.getobjresult(231, 1, new Object[] { source });
	}
	
	public static byte[] hashBytes(byte[] content){
		return (byte[])gdtadv.getobjresult(232, 1, new Object[] { content });
	}
	
	public static byte[] encodeBase64(byte[] bytes){
		return (byte[])gdtadv.getobjresult(233, 1, new Object[] { bytes });
	}
	

	/**
	 * Checked exception that keeps a message and the underlying cause, declared by the AES
	 * methods.
	 */
	public static class CipherProcessException extends Exception {
		public CipherProcessException(String detailMessage, Throwable throwable) {
			super(detailMessage, throwable);
		}
	}

	/**
	 * Checked exception that keeps a message and the underlying cause, declared by the cipher
	 * creation and encrypt/decrypt methods.
	 */
	public static class CipherInitException extends Exception {
		public CipherInitException(String detailMessage, Throwable throwable) {
			super(detailMessage, throwable);
		}
	}
}
