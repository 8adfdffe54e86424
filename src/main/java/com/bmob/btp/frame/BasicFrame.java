/*
 * Holds one protocol frame as a value: the three-argument constructor sets command, header and
 * body together, and the Frame getters only read them back. The empty constructor leaves command 0
 * and header and body null.
 */
package com.bmob.btp.frame;

import com.bmob.btp.constant.Header;

/**
 * BTP协议的帧
 */
public final class BasicFrame implements Frame {
	/**
	 * 2个字节的命令、1个字节的Header、N个字节的Body
	 */
	private short command;
	private Header header;
	private byte[] body;

	public BasicFrame() {
	}

	public BasicFrame(short command, Header header, byte[] body) {
		super();
		this.command = command;
		this.header = header;
		this.body = body;
	}

	@Override
	public Header getHeader() {
		return header;
	}

	@Override
	public byte[] getBody() {
		return body;
	}

	@Override
	public short getCommand() {
		return command;
	}
}
