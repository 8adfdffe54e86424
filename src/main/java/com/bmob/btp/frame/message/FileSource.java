/*
 * Wraps a path; getFileName and getFileSize ask java.io.File on each call, so a file that does not
 * exist reports size 0.
 */
package com.bmob.btp.frame.message;

import java.io.File;

/**
 * 需要上传的源文件
 */
public final class FileSource {
	private String filePath;

	public FileSource(String filePath) {
		this.filePath = filePath;
	}

	public String getFilePath() {
		return filePath;
	}

	public String getFileName() {
		return new File(filePath).getName();
	}

	public long getFileSize() {
		return new File(filePath).length();
	}
}
