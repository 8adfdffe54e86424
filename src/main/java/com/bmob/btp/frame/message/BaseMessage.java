/*
 * Subclasses supply toBytes; MessagesTest reads the bytes they give as UTF-8 JSON.
 */
package com.bmob.btp.frame.message;

import java.io.Serializable;

/**
 * 客户端发送的消息
 */
public abstract class BaseMessage implements Serializable {
	private static final long serialVersionUID = 1L;

	public abstract byte[] toBytes();
}
