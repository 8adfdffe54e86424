/*
 * Download handshake message. toBytes puts the file name under "fn" and the buffer size under "bz"
 * in a JSON string, logs it and converts it with ByteCodec. The type value is held separately and
 * is not sent.
 */
package com.bmob.btp.frame.message;

import cn.bmob.v3.util.codec.ByteCodec;

import com.bmob.utils.BmobLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下载文件握手请求
 */
public final class DownloadHandshake extends BaseMessage {
	private static final long serialVersionUID = 1L;
	private String fileName;
	private int bufferSize;
	private int type;

	public DownloadHandshake(String fileName, int bufferSize) {
		super();
		this.fileName = fileName;
		this.bufferSize = bufferSize;
	}

	@Override
	public byte[] toBytes() {
		byte[] bytes = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("fn", fileName);
			jsonObject.put("bz", bufferSize);
			
			BmobLog.i("下载文件握手发送的json:"+jsonObject.toString());
			
			bytes = ByteCodec.getBytes(jsonObject.toString());
		} catch (JSONException e) {
			// On a JSON error the stack trace is printed and the bytes of an empty string are
			// returned instead of null.
			e.printStackTrace();
			bytes = ByteCodec.getBytes("");
		}
		return bytes;
	}

	public String getFileName() {
		return fileName;
	}
	
	public int getType() {
		return type;
	}
	
	public void setType(int type) {
		this.type = type;
	}

}
