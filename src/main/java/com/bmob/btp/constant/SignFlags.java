/*
 * Int constants for the upload reply's sign; the class cannot be instantiated.
 */
package com.bmob.btp.constant;

/**
 * 服务器返回的上传标志(s)
 */
public final class SignFlags {
	/** 第一次上传 */
	public static final int FIRST_UPLOAD = 0;
	/** 断点续传 */
	public static final int RESUME_UPLOAD = 1;

	private SignFlags() {
	}
}
