package com.bmob.btp.frame.crypto;

import com.bmob.btp.constant.CipherType;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密工具
 */
public final class CipherUtils {

	private CipherUtils() {
	}

	/**
	 * Encrypts data with the key under the type's algorithm; a key the algorithm refuses throws
	 * IllegalArgumentException.
	 */
	public static byte[] cipher(byte[] key, byte[] data, CipherType type) {
		try {
			// The constant's name is both the transformation and the key algorithm, so each
			// constant must be a valid name for both.
			Cipher cipher = Cipher.getInstance(type.name());
			// For AES, a key that is not 16, 24 or 32 bytes long throws here.
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, type.name()));
			return cipher.doFinal(data);
		} catch (GeneralSecurityException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
