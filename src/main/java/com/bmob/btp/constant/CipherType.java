/*
 * One cipher, AES, whose name CipherUtils passes to Cipher.getInstance and SecretKeySpec.
 */
package com.bmob.btp.constant;

/**
 * 加密算法，名称即javax.crypto的算法名
 */
public enum CipherType {
	AES
}
