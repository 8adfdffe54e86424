/*
 * Accessors only; how a frame is laid out in bytes is left to implementations.
 */
package com.bmob.btp.frame;

import com.bmob.btp.constant.Header;

/**
 * BTP协议的帧：命令、Header和Body
 */
public interface Frame {
	Header getHeader();

	byte[] getBody();

	short getCommand();
}
