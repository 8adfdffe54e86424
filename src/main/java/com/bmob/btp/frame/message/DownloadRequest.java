/*
 * Download request message whose toBytes sends only the file name, as a JSON object under "file",
 * and logs that JSON before converting it.
 */
package com.bmob.btp.frame.message;

import cn.bmob.v3.util.codec.ByteCodec;

import com.bmob.utils.BmobLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件下载请求
 */
public final class DownloadRequest extends BaseMessage {
	private static final long serialVersionUID = 1L;
	private String filename;

	public DownloadRequest(String filename) {
		super();
		this.filename = filename;
	}

	@Override
	public byte[] toBytes() {
		byte[] bytes = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("file", filename);
			
			BmobLog.i("GetData8请求发送的json:"+jsonObject.toString());
			
			bytes = ByteCodec.getBytes(jsonObject.toString());
		} catch (JSONException e) {
			// A JSON error yields the bytes of an empty string, with nothing logged.
			bytes = ByteCodec.getBytes("");
		}
		return bytes;
	}

	public String getFilename() {
		return filename;
	}
}
