/*
 * Parses the server's token reply and derives a token from it. createToken Base64-decodes the
 * stored "ru" text and passes it, with a 16-byte array, to CipherUtils.cipher using
 * CipherType.AES.
 */
package com.bmob.btp.frame.message;

import android.util.Base64;

import cn.bmob.v3.util.codec.ByteCodec;

import com.bmob.btp.constant.CipherType;
import com.bmob.btp.constant.Header;
import com.bmob.btp.frame.crypto.CipherUtils;
import com.bmob.utils.Charsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取Token
 */
public final class TokenInfo {
	private byte resultCode;
	private String requestUrl;
	private String token;

	public TokenInfo() {
	}

	/**
	 * Throws JSONException if any of rc, ru, au or aut is missing.
	 */
	public TokenInfo(JSONObject jsonObject) throws JSONException {
		resultCode = (byte) jsonObject.getInt("rc");
		requestUrl = jsonObject.getString("ru");
		jsonObject.getString("au");
		jsonObject.getInt("aut");
	}

	/**
	 * The 16-byte array holds the two bytes of offsetValue and then the header value, followed by
	 * a fixed counting pattern. The cipher output becomes the token text, and this object is
	 * returned for chaining.
	 */
	public TokenInfo createToken(int offsetValue, Header header) {
		byte[] keys = Base64.decode(requestUrl.getBytes(Charsets.UTF_8), Base64.DEFAULT);
		byte[] iv = new byte[16];
		byte[] data = ByteCodec.toShortBytes(offsetValue);
		iv[0] = data[0];
		iv[1] = data[1];
		iv[2] = (byte) header.getValue();
		for (int i = 3; i < 12; i++) {
			iv[i] = (byte) (i - 2);
		}

		for (int i = 12; i < 16; i++) {
			iv[i] = (byte) (i - 12);
		}

		byte[] encryptByte = CipherUtils.cipher(keys, iv, CipherType.AES);
		token = ByteCodec.bytesToString(encryptByte);
		return this;
	}

	public byte getResultCode() {
		return resultCode;
	}

	public String getToken() {
		return token;
	}
}
