package com.bmob.btp.upload;

import android.util.Base64;

import com.bmob.btp.constant.Header;
import com.bmob.btp.frame.ChunkFrame;
import com.bmob.btp.frame.message.FileSource;
import com.bmob.btp.frame.message.TokenInfo;
import com.bmob.btp.frame.message.UploadInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Does what a client of the library does with a file: splits it into framed chunks as the
 * server's reply asks, saves the upload record and makes a token.
 * Run: mvn -B test -Dtest=UploadExample -Dfile=PATH
 */
@RunWith(RobolectricTestRunner.class)
public class UploadExample {

    @Test
    public void run() throws Exception {
        // When -Dfile is not given, pom.xml is read from the working directory.
        String path = System.getProperty("file", "pom.xml");
        UploadProperty upload = UploadProperty.getInstance(RuntimeEnvironment.getApplication());
        upload.setFileSource(new FileSource(path));
        // The server's reply to the upload request: first upload, gzip, net type 0.
        upload.setUploadInfo(new UploadInfo(new JSONObject("{\"bz\":8192,\"nt\":0,\"sn\":0,\"s\":0,\"ct\":1}")));
        // This counts the chunks and writes the upload record before any chunk is built.
        upload.initRemainingChunks();
        System.out.println(upload.getFileName() + ": " + upload.getFileSize() + " bytes in " + upload.getChunkCount() + " chunks");

        // Chunk numbers start at 0, and the loop runs until every counted chunk has been marked
        // sent.
        for (int number = 0; !upload.isAllChunksSent(); number++) {
            byte[] content = upload.buildUploadContent(number);
            ChunkFrame frame = new ChunkFrame((short) 1, new Header(0), content);
            System.out.println("chunk " + number + ": frame of " + frame.toByteBuffer().remaining() + " bytes");
            upload.decrementRemainingChunks();
        }
        // Adds the tag and segment name to the record that initRemainingChunks wrote.
        upload.saveUploadRecord("tag-1", "segment-1");

        String key = Base64.encodeToString("0123456789abcdef".getBytes("UTF-8"), Base64.NO_WRAP);
        // The key is 16 bytes, which is a valid AES-128 key.
        TokenInfo token = new TokenInfo(new JSONObject("{\"rc\":0,\"ru\":\"" + key + "\",\"au\":\"upload\",\"aut\":1}"));
        System.out.println("token: " + token.createToken(0, new Header(0)).getToken());
    }
}
