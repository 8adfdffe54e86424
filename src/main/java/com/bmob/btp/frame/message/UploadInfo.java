/*
 * Server reply that describes an upload. Buffer size, network type, segment count, sign and
 * compression flag are required keys. The same JSON object is also passed to FileRef, whose keys
 * are optional. UploadProperty reads these values to size, number and mark each chunk.
 */
package com.bmob.btp.frame.message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器端返回给客户端的上传文件的信息
 */
public final class UploadInfo {
	private int bufferSize;
	private int netType;
	private int segmentCount;
	private int sign;
	private int compressFlag;
	private FileRef fileRef;

	public UploadInfo() {
	}

	public UploadInfo(JSONObject jsonObject) throws JSONException {
		bufferSize = jsonObject.getInt("bz");
		netType = jsonObject.getInt("nt");
		segmentCount = jsonObject.getInt("sn");
		sign = jsonObject.getInt("s");
		compressFlag = jsonObject.getInt("ct");
		fileRef = new FileRef(jsonObject);
	}

	public int getNetType() {
		return netType;
	}

	public int getSegmentCount() {
		return segmentCount;
	}

	public FileRef getFileRef() {
		return fileRef;
	}

	public int getCompressFlag() {
		return compressFlag;
	}

	public int getBufferSize() {
		return bufferSize;
	}

	public int getSign() {
		return sign;
	}
}
