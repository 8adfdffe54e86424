/*
 * Transfer settings parsed from JSON under the required keys bz, nt, fz, ft and ct. The file size
 * is read as a long so that sizes beyond the int range survive.
 */
package com.bmob.btp.frame.message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 传输参数
 */
public final class TransferParams {
	private int bufferSize;
	private int netType;
	private long fileSize;
	private int fileType;
	private int compressFlag;

	public TransferParams() {
	}

	public TransferParams(JSONObject jsonObject) throws JSONException {
		bufferSize = jsonObject.getInt("bz");
		netType = jsonObject.getInt("nt");
		fileSize = jsonObject.getLong("fz");
		fileType = jsonObject.getInt("ft");
		compressFlag = jsonObject.getInt("ct");
	}

	public long getFileSize() {
		return fileSize;
	}

	public int getNetType() {
		return netType;
	}

	public int getFileType() {
		return fileType;
	}

	public int getCompressFlag() {
		return compressFlag;
	}

	public int getBufferSize() {
		return bufferSize;
	}
}
