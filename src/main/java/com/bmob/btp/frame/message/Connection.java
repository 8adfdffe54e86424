/*
 * Value object for one connection's address and protocol settings, set once in the constructor and
 * read only through getters. MessagesTest shows ErrorReport copying each of these six fields into
 * its JSON under the keys ip, p, pt, pv, nt and pos.
 */
package com.bmob.btp.frame.message;

import java.io.Serializable;

/**
 * 连接信息
 */
public final class Connection implements Serializable {
	private static final long serialVersionUID = 1L;
	private String ip;
	private int port;
	private int protocolType;
	private int protocolVersion;
	private int netType;
	private int position;

	public Connection(String ip, int port, int protocolType,
			int protocolVersion, int netType, int position) {
		this.ip = ip;
		this.port = port;
		this.protocolType = protocolType;
		this.protocolVersion = protocolVersion;
		this.netType = netType;
		this.position = position;
	}

	public String getIp() {
		return ip;
	}

	public int getPort() {
		return port;
	}

	public int getProtocolType() {
		return protocolType;
	}

	public int getProtocolVersion() {
		return protocolVersion;
	}

	public int getNetType() {
		return netType;
	}

	public int getPosition() {
		return position;
	}
}
