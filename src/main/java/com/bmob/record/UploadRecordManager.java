/*
 * Keeps one JSON record per file path in a private SharedPreferences file. addRecord writes the
 * file's name and size and the buffer size, and saveRecord later merges tagSign and segName into
 * the same record. hasRecord checks only that the path key exists.
 */
package com.bmob.record;

import android.content.Context;
import android.content.SharedPreferences;

import com.bmob.btp.frame.message.FileSource;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传记录：每个文件路径一条，保存在SharedPreferences中
 */
public final class UploadRecordManager {
	private static final String PREFS_NAME = "bmob_upload_records";
	private final SharedPreferences prefs;

	private UploadRecordManager(Context context) {
		prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * The records live in the context's preferences, so every instance sees the same ones.
	 */
	public static UploadRecordManager getInstance(Context context) {
		return new UploadRecordManager(context);
	}

	public boolean hasRecord(String path) {
		return prefs.contains(path);
	}

	public void addRecord(FileSource fileSource, int bufferSize) {
		JSONObject record = new JSONObject();
		try {
			record.put("fileName", fileSource.getFileName());
			record.put("fileSize", fileSource.getFileSize());
			record.put("bufferSize", bufferSize);
		} catch (JSONException e) {
		}
		// Overwrites any earlier record for the path, so tagSign and segName saved before are
		// lost; commit writes before returning.
		prefs.edit().putString(fileSource.getFilePath(), record.toString()).commit();
	}

	public void saveRecord(String path, String tagSign, String segName) {
		JSONObject record;
		try {
			// With no record yet it starts from an empty object, so saveRecord alone makes a
			// record holding just the two new keys; a stored value that is not JSON makes it
			// return without writing.
			record = new JSONObject(prefs.getString(path, "{}"));
			record.put("tagSign", tagSign);
			record.put("segName", segName);
		} catch (JSONException e) {
			return;
		}
		prefs.edit().putString(path, record.toString()).commit();
	}
}
