/*
 * File reference exchanged with the server. The JSON constructor fills each field only when its
 * key is present and leaves the rest null. toJsonString writes back only the non-empty fields
 * under the same keys, so a parsed object round-trips without gaining empty entries.
 */
package com.bmob.btp.frame.message;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件相关信息
 */
public final class FileRef {
	private String uniqueName;
	private String filename;
	private String group;
	private String oldHost;
	private String url;

	public FileRef() {
	}

	public FileRef(JSONObject jsonObject) throws JSONException {
		if (jsonObject.has("un")) {
			uniqueName = jsonObject.getString("un");
		}

		if (jsonObject.has("filename")) {
			filename = jsonObject.getString("filename");
		}

		if (jsonObject.has("group")) {
			group = jsonObject.getString("group");
		}

		if (jsonObject.has("url")) {
			url = jsonObject.getString("url");
		}

		if (jsonObject.has("fileoldhost")) {
			oldHost = jsonObject.getString("fileoldhost");
		}
	}

	public String toJsonString() {
		JSONObject jsonObject = new JSONObject();

		// Any exception while putting is swallowed, so the string holds only the fields added
		// before it.
		try {
			if (!TextUtils.isEmpty(uniqueName)) {
				jsonObject.put("un", uniqueName);
			}

			if (!TextUtils.isEmpty(filename)) {
				jsonObject.put("filename", filename);
			}

			if (!TextUtils.isEmpty(group)) {
				jsonObject.put("group", group);
			}

			if (!TextUtils.isEmpty(oldHost)) {
				jsonObject.put("fileoldhost", oldHost);
			}

			if (!TextUtils.isEmpty(url)) {
				jsonObject.put("url", url);
			}
		} catch (Exception e) {

		}

		return jsonObject.toString();
	}

	public String getUniqueName() {
		return uniqueName;
	}

	/**
	 * Joins the old host and the URL directly, with no separator between them.
	 */
	public String getOldHostUrl() {
		return oldHost + url;
	}

	public String getFilename() {
		return filename;
	}

	public String getGroup() {
		return group;
	}
}
