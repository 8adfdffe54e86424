/*
 * Shared upload state that splits a file into numbered chunks and builds each chunk's payload. One
 * process-wide instance holds the file source, the server's UploadInfo and the count of chunks
 * still to send. Callers set the file source and upload info and call initRemainingChunks. They
 * then call buildUploadContent and decrementRemainingChunks for each chunk until isAllChunksSent
 * is true.
 */
package com.bmob.btp.upload;

import android.content.Context;

import cn.bmob.v3.util.codec.ByteCodec;

import com.bmob.btp.constant.SignFlags;
import com.bmob.btp.frame.message.FileSource;
import com.bmob.btp.frame.message.UploadInfo;
import com.bmob.record.UploadRecordManager;
import com.bmob.utils.BmobLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;

/**
 * 文件上传的属性信息
 */
public final class UploadProperty {
	private FileSource fileSource = null;
	private int remainingChunks = 0;  // 剩余未传输的分片数目
	private static Object lock = new Object();
	private static volatile UploadProperty instance = null;
	private RandomAccessFile randomAccessFile;
	private Context context;
	private UploadInfo uploadInfo;
	
	/**
	 * Double-checked creation under a static lock. The context is stored only when the first check
	 * sees no instance, so later calls keep the first context.
	 */
	public final static UploadProperty getInstance(Context c){
		if(instance==null){
			synchronized (UploadProperty.lock) {
				if(instance==null){
					instance=new UploadProperty();
				}
				instance.context=c;
			}
		}
		return instance;
	}
	
	/**
	 * 设置源文件对象
	 */
	public void setFileSource(FileSource fileSource) {
		this.fileSource = fileSource;
	}
	
	/**
	 * 设置上传记录
	 */
	public void saveUploadRecord(String tagSign, String segName) {
		// Resetting the count here makes isAllChunksSent true right after a record is saved.
		remainingChunks = 0;
		UploadRecordManager.getInstance(context).saveRecord(
				getFilePath(), tagSign, segName);
	}
	
	public long getFileSize() {
		return (fileSource != null) ? fileSource.getFileSize() : 0;
	}
	
	/**
	 * 设置上传信息
	 */
	public void setUploadInfo(UploadInfo uploadInfo) {
		this.uploadInfo = uploadInfo;
	}
	
	/**
	 * 获取上传分片数目
	 */
	public int getSegmentCount() {
		return (uploadInfo != null) ? uploadInfo.getSegmentCount() : 0;
	}
	
	/**
	 * 构造需要上传的内容，包括标志头和内容体
	 */
	public byte[] buildUploadContent(int currentNumber) {
		byte[] result = null;

		try {
			int bufferSize = getBufferSize();

			// Byte offset of the chunk, computed in long so that files over 2 GB keep their place. For
			// example, chunk 3 with an 8192-byte buffer starts at 24576.
			long requestedOffset = (long) currentNumber * bufferSize;

			byte[] readChunk = readChunk(requestedOffset, bufferSize);

			byte[] compressedData = readChunk;

			// uploadInfo must already be set, or the exception is caught below and null is
			// returned. Flag 1 replaces the chunk with its ByteCodec-compressed form.
			int compressFlag = uploadInfo.getCompressFlag();
			if (compressFlag == 1) {
				ByteArrayInputStream inputStream = new ByteArrayInputStream(
						compressedData);
				ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
				ByteCodec.compress(inputStream, outputStream);
				compressedData = outputStream.toByteArray();
				outputStream.flush();
				outputStream.close();
				inputStream.close();
			}

			int sign = (uploadInfo != null) ? uploadInfo.getSign() : 0;
			byte signB = (byte) sign;
			int compressLen = compressedData.length;
			int netType = getNetType();

			// The chunk number is sent rather than the byte offset, as 2 bytes for network type 0
			// and 4 bytes for type 1. Any other type leaves this null, and the method returns
			// null.
			byte[] offsetBytes = null;
			if (netType == 0) {
				offsetBytes = ByteCodec.toShortBytes(currentNumber);
			} else if (netType == 1) {
				offsetBytes = ByteCodec.toIntBytes(currentNumber);
			}

			int offsetLen = offsetBytes.length;

			// The payload is the sign byte, then the chunk number, then the data. For example,
			// network type 0 with an uncompressed 8192-byte chunk gives 1 + 2 + 8192 = 8195 bytes.
			int resultSize = 1 + offsetLen + compressLen;
			result = new byte[resultSize];
			result[0] = signB;

			for (int i = 0; i < offsetLen; i++) {
				result[i + 1] = offsetBytes[i];
			}

			for (int i = 0; i < compressLen; i++) {
				result[i + 1 + offsetLen] = compressedData[i];
			}
		} catch (Exception e) {
			BmobLog.i("buildUploadContent error:" + e.getMessage());
		}

		return result;
	}
	
	public UploadInfo getUploadInfo() {
		return uploadInfo;
	}

	/**
	 * 根据文件大小和设置的缓冲大小，计算本次需要传输的总的文件分片数目
	 * 
	 * @return int
	 */
	public int getChunkCount() {
		int numberOfChunks = 1;
		long fileSize = getFileSize();
		int bufferSize = getBufferSize();

		// Ceiling division with a minimum of one chunk, so an empty file still counts as one. A
		// 20000-byte file with an 8192-byte buffer gives 2 full chunks plus a 3616-byte remainder,
		// so 3 chunks.
		if (fileSize > bufferSize) {
			numberOfChunks = (int) (fileSize / bufferSize);
			int modulus = (int) (fileSize % bufferSize);
			if (modulus != 0)
				numberOfChunks++;
		}

		return numberOfChunks;
	}
	
	public void initRemainingChunks() {
		int totalChunks = getChunkCount(); // 获取总的chunk数目
		int resumedChunks = 0; // 已经传输过的chunk数目
		// A record is added only when none exists for this path, so a resumed upload keeps its
		// earlier record.
		if (!UploadRecordManager.getInstance(context).hasRecord(getFilePath())) {
			UploadRecordManager.getInstance(context).addRecord(fileSource, getBufferSize());
		}
		int sign = uploadInfo.getSign();
		if (sign == SignFlags.FIRST_UPLOAD) {
			// 第一次传输
		} else if (sign == SignFlags.RESUME_UPLOAD) {
			// 断点续传,计算需要过滤的chunk数目
			resumedChunks = uploadInfo.getSegmentCount();
		}
		// On a resume the server's segment count is subtracted: 3 chunks with 1 segment stored
		// leave 2. Any other sign subtracts nothing.
		remainingChunks = totalChunks - resumedChunks; // 剩余的分片数
	}
	
	/**
	 * 剩余未传输的chunk数目减一
	 */
	public void decrementRemainingChunks() {
		remainingChunks--;
	}

	/**
	 * 判断是否剩余的chunk为0，传输结束
	 * 
	 * @return boolean
	 */
	public boolean isAllChunksSent() {
		// Only exact zero counts as done, so the count must be decremented once per sent chunk.
		return remainingChunks == 0;
	}

	/**
	 * 根据当前的offset以及缓冲区的大小从文件中读取一个chunk
	 * 
	 * @return byte[]
	 */
	private byte[] readChunk(long offset, int bufferSize) {	
		byte[] buffer = null;
		try {
			randomAccessFile = new RandomAccessFile(new File(getFilePath()), "r");

			if (randomAccessFile == null)
				return buffer;

			long fileSize = randomAccessFile.length();

			// The last chunk is clipped at the end of the file. Offset 16384 with an 8192-byte
			// buffer in a 20000-byte file reads 3616 bytes.
			int count = 0;
			if (offset + bufferSize > fileSize) {
				count = (int) (fileSize - offset);
			} else {
				count = bufferSize;
			}

			buffer = new byte[count];
			synchronized (buffer) {
				randomAccessFile.seek(offset);
				int bytesRead = 0;
				// read may return fewer bytes than asked for, so this loops until the chunk is
				// full or the stream ends. A short result is trimmed to the bytes actually read.
				do {
					int read = randomAccessFile.read(buffer, bytesRead, count - bytesRead);
					if (read <= 0) {
						break;
					}
					bytesRead += read;
				} while (count > bytesRead);

				if (bytesRead != buffer.length) {
					return Arrays.copyOf(buffer, bytesRead);
				}

				return buffer;
			}

		} catch (Exception e) {
			BmobLog.i("readChunk error:" + e.getMessage());
		} finally {
			// The file is opened anew for every chunk and closed here on every path.
			if (randomAccessFile != null) {
				try {
					randomAccessFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return buffer;
	}

	public int getBufferSize() {
		int bufferSize = 8192;

		if (uploadInfo != null) {
			bufferSize = uploadInfo.getBufferSize();
		}
		return bufferSize;
	}

	/**
	 * 获取文件路径
	 * 
	 * @return String
	 */
	private String getFilePath() {
		String filePath = null;

		if (fileSource != null) {
			filePath = fileSource.getFilePath();
			// An empty path is treated the same as no path, which makes readChunk log an error and
			// return null.
			if (filePath == null || filePath.equals("")) {
				filePath = null;
			}
		}

		return filePath;
	}

	/**
	 * 获取文件名
	 * 
	 * @return String
	 */
	public String getFileName() {
		String fileName = null;

		if (fileSource != null) {
			fileName = fileSource.getFileName();
			if (fileName == null || fileName.equals("")) {
				fileName = null;
			}
		}

		return fileName;
	}

	/**
	 * 获取上传的网络类型
	 * 
	 * @return int
	 */
	private int getNetType() {
		return (uploadInfo != null) ? uploadInfo.getNetType() : 0;
	}
}
