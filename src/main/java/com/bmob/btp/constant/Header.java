/*
 * Immutable holder of one int, stored as given with no range check.
 */
package com.bmob.btp.constant;

/**
 * 帧的Header，占1个字节
 */
public final class Header {
	private final int value;

	public Header(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
