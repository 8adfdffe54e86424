/*
 * Server details parsed from JSON: the address under "ip" and a start time under "st". Both are
 * required, or the constructor throws JSONException.
 */
package com.bmob.btp.frame.message;

import org.json.JSONException;
import org.json.JSONObject;

public final class ServerInfo {
	private long startTime;
	private String ip;

	public ServerInfo() {
	}

	public ServerInfo(JSONObject jsonObject) throws JSONException {
		ip = jsonObject.getString("ip");
		startTime = jsonObject.getLong("st");
	}

	public long getStartTime() {
		return startTime;
	}

	public String getIp() {
		return ip;
	}
}
