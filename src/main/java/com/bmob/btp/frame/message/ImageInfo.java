/*
 * Image metadata read from and written to JSON under keys id, m, w and h. The parsing constructor
 * requires all four keys and throws JSONException if one is missing.
 */
package com.bmob.btp.frame.message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片信息
 */
public final class ImageInfo {
	private int id;
	private byte mediaType;
	private int width;
	private int height;

	public ImageInfo() {
	}

	public ImageInfo(JSONObject jsonObject) throws JSONException {
		id = jsonObject.getInt("id");
		// Only the low eight bits of m are kept, so 300 becomes 44 and 200 becomes -56.
		mediaType = (byte) jsonObject.getInt("m");
		width = jsonObject.getInt("w");
		height = jsonObject.getInt("h");
	}

	public int getHeight() {
		return height;
	}

	public int getId() {
		return id;
	}

	public int getWidth() {
		return width;
	}

	public JSONObject toJSONObject() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("id", id);
			jsonObject.put("m", mediaType);
			jsonObject.put("w", width);
			jsonObject.put("h", height);
		} catch (JSONException e) {

		}

		return jsonObject;
	}
}
