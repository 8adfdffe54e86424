/*
 * Carries one upload chunk as a frame and serialises it into the wire layout: a two-byte length,
 * the two-byte command, one header byte, then the body.
 */
package com.bmob.btp.frame;

import cn.bmob.v3.util.codec.ByteCodec;

import com.bmob.btp.constant.Header;

import java.nio.ByteBuffer;

/**
 * 上传文件分片传输的帧
 */
public class ChunkFrame implements Frame {
	private short command;
	private Header header;
	private byte[] body;

	private short cachedLength;

	public ChunkFrame(short command, Header header, byte[] body) {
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

	/**
	 * The length field counts command, header and body but not itself. A 10-byte body gives a
	 * length field of 13 inside a 15-byte buffer, and a null body gives 3 inside a 5-byte buffer.
	 */
	public ByteBuffer toByteBuffer() {
		byte[] commandBytes = ByteCodec.toShortBytes(command);
		byte header = (byte) this.header.getValue();
		int bodyLength = (body != null) ? body.length : 0;
		int totalLength = bodyLength + 3;
		byte[] lengthBytes = ByteCodec.toShortBytes(totalLength);

		byte[] frameBytes = new byte[getLength()];
		frameBytes[0] = lengthBytes[0];
		frameBytes[1] = lengthBytes[1];
		frameBytes[2] = commandBytes[0];
		frameBytes[3] = commandBytes[1];
		frameBytes[4] = header;

		if (body != null) {
			for (int i = 0; i < bodyLength; i++) {
				frameBytes[i + 5] = body[i];
			}
		}

		return ByteBuffer.wrap(frameBytes);
	}

	/**
	 * Total frame size including the length field, computed on the first call and then cached. A
	 * cachedLength of 0 means not yet computed, since the formula itself is at least 5.
	 */
	public short getLength() {
		if (cachedLength == 0) {
			cachedLength = (short) (5 + ((body == null) ? 0 : body.length));
		}

		return cachedLength;
	}
}
