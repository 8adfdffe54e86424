/*
 * Error report for a failed upload or download. It stores connection details plus the error's
 * start and end times, reason, response status, retry count and elapsed time, and serialises them
 * as one flat JSON object. toBytes goes through toJSONObject, so both use the same short keys,
 * while toString gives a shorter readable summary.
 */
package com.bmob.btp.frame.message;

import cn.bmob.v3.util.codec.ByteCodec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传/下载错误报告
 */
public final class ErrorReport extends BaseMessage {
	private static final long serialVersionUID = 1L;
	private Connection connection;
	private String startErrorTime;
	private String endErrorTime;
	private String errorReason;
	private int responseStatus;
	private int retryTimes;
	private long elapsedTime;

	public ErrorReport(Connection connection, String startErrorTime,
			String endErrorTime, String errorReason, int responseStatus,
			int retryTimes, long elapsedTime) {
		super();
		this.connection = connection;
		this.errorReason = errorReason;
		this.retryTimes = retryTimes;
		this.responseStatus = responseStatus;
		this.startErrorTime = startErrorTime;
		this.endErrorTime = endErrorTime;
		this.elapsedTime = elapsedTime;
	}

	public String getStartErrorTime() {
		return startErrorTime;
	}

	public String getEndErrorTime() {
		return endErrorTime;
	}

	public String getErrorReason() {
		return errorReason;
	}

	public int getResponseStatus() {
		return responseStatus;
	}

	public int getRetryTimes() {
		return retryTimes;
	}

	public long getElapsedTime() {
		return elapsedTime;
	}

	@Override
	public byte[] toBytes() {
		return ByteCodec.getBytes(toJSONObject().toString());
	}

	public Connection getConnection() {
		return connection;
	}

	/**
	 * Copies six connection values and six error values under short keys. connection must be
	 * non-null, because only JSONException is caught. If one is thrown, the object built so far is
	 * returned.
	 */
	public JSONObject toJSONObject() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("ip", connection.getIp());
			jsonObject.put("p", connection.getPort());
			jsonObject.put("pt", connection.getProtocolType());
			jsonObject.put("pv", connection.getProtocolVersion());
			jsonObject.put("nt", connection.getNetType());
			jsonObject.put("pos", connection.getPosition());
			jsonObject.put("est", startErrorTime);
			jsonObject.put("eet", endErrorTime);
			jsonObject.put("er", errorReason);
			jsonObject.put("rs", responseStatus);
			jsonObject.put("rt", retryTimes);
			jsonObject.put("eds", elapsedTime);
		} catch (JSONException e) {

		}
		return jsonObject;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("er = ").append(errorReason).append(",");
		sb.append("est = ").append(startErrorTime).append(",");
		sb.append("eet = ").append(endErrorTime).append(",");
		// The retry count follows "rt" with no separator, so three retries print as rt3.
		sb.append("rt").append(retryTimes);
		return sb.toString();
	}
}
