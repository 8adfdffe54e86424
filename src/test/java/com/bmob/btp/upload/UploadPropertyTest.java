/*
 * Robolectric tests for UploadProperty, which splits a file into 8192-byte chunks as a server
 * reply describes and builds each chunk's upload content. upload sets a file source and a reply
 * made from the given net type, segment count, sign and compress flag. chunksLeft drains the
 * remaining count, so it is used after initRemainingChunks. The fixture is 20000 bytes from a
 * fixed seed: three chunks of 8192, 8192 and 3616 bytes.
 */
package com.bmob.btp.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bmob.btp.constant.SignFlags;
import com.bmob.btp.frame.message.FileSource;
import com.bmob.btp.frame.message.UploadInfo;
import com.bmob.record.UploadRecordManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UploadPropertyTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Context context;
    private byte[] content;
    private File file;

    @Before
    public void setUp() throws Exception {
        // The instance is process-wide and keeps the context it was made with: drop it so that
        // each test's upload records go to that test's application.
        Field instance = UploadProperty.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        context = RuntimeEnvironment.getApplication();
        content = new byte[20000];
        new Random(1).nextBytes(content);
        file = folder.newFile("data.bin");
        Files.write(file.toPath(), content);
    }

    private UploadProperty upload(File source, int netType, int segments, int sign, int compressFlag) throws Exception {
        // The instance is shared, so each call reconfigures the same object rather than making a
        // new one.
        UploadProperty property = UploadProperty.getInstance(context);
        property.setFileSource(new FileSource(source.getPath()));
        property.setUploadInfo(new UploadInfo(new JSONObject().put("bz", 8192).put("nt", netType)
                .put("sn", segments).put("s", sign).put("ct", compressFlag)));
        return property;
    }

    private static int chunksLeft(UploadProperty property) {
        int left = 0;
        while (!property.isAllChunksSent()) {
            property.decrementRemainingChunks();
            left++;
        }
        return left;
    }

    @Test
    public void chunksAreCountedRecordedAndFinished() throws Exception {
        // An empty file still counts as one chunk.
        assertEquals(1, upload(folder.newFile("empty.bin"), 0, 0, SignFlags.FIRST_UPLOAD, 0).getChunkCount());

        UploadProperty property = upload(file, 0, 0, SignFlags.FIRST_UPLOAD, 0);
        // 20000 bytes at 8192 per chunk is 8192 + 8192 + 3616, so 3 chunks.
        assertEquals(3, property.getChunkCount());
        assertFalse(UploadRecordManager.getInstance(context).hasRecord(file.getPath()));
        property.initRemainingChunks();
        // On a first upload, initRemainingChunks writes the upload record for the path.
        assertTrue(UploadRecordManager.getInstance(context).hasRecord(file.getPath()));
        assertEquals(3, chunksLeft(property));

        // With sign RESUME_UPLOAD and a segment count of 1, initRemainingChunks leaves 3 - 1 = 2
        // chunks; the saveUploadRecord call in between counts every chunk as sent.
        property = upload(file, 0, 1, SignFlags.RESUME_UPLOAD, 0);
        property.initRemainingChunks();
        assertFalse(property.isAllChunksSent());
        property.saveUploadRecord("tag", "segment");
        assertTrue(property.isAllChunksSent());
        property.initRemainingChunks();
        assertEquals(2, chunksLeft(property));
    }

    @Test
    public void uploadContentIsSignNumberAndChunk() throws Exception {
        // Chunk 2 runs from 2 * 8192 = 16384 to the end, 3616 bytes.
        byte[] last = Arrays.copyOfRange(content, 16384, 20000);

        // After the one sign byte, net type 0 writes the chunk number as 2 big-endian bytes and
        // net type 1 as 4.
        byte[] shortNumber = upload(file, 0, 0, SignFlags.RESUME_UPLOAD, 0).buildUploadContent(2);
        assertEquals(1 + 2 + 3616, shortNumber.length);
        assertArrayEquals(new byte[] { (byte) SignFlags.RESUME_UPLOAD, 0, 2 }, Arrays.copyOf(shortNumber, 3));
        assertArrayEquals(last, Arrays.copyOfRange(shortNumber, 3, shortNumber.length));

        byte[] intNumber = upload(file, 1, 0, SignFlags.FIRST_UPLOAD, 0).buildUploadContent(1);
        assertEquals(1 + 4 + 8192, intNumber.length);
        assertArrayEquals(new byte[] { (byte) SignFlags.FIRST_UPLOAD, 0, 0, 0, 1 }, Arrays.copyOf(intNumber, 5));
        assertArrayEquals(Arrays.copyOfRange(content, 8192, 16384), Arrays.copyOfRange(intNumber, 5, intNumber.length));

        // Compress flag 1 gzips only the chunk; the 3-byte prefix stays plain.
        byte[] zipped = upload(file, 0, 0, SignFlags.FIRST_UPLOAD, 1).buildUploadContent(2);
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(zipped, 3, zipped.length - 3))) {
            assertArrayEquals(last, in.readAllBytes());
        }

        // With net type 2 no content is built, and the result is null.
        assertNull(upload(file, 2, 0, SignFlags.FIRST_UPLOAD, 0).buildUploadContent(0));

        // A path that does not exist is not read as an empty file, nor created.
        File missing = new File(folder.getRoot(), "missing.bin");
        assertNull(upload(missing, 0, 0, SignFlags.FIRST_UPLOAD, 0).buildUploadContent(0));
        assertFalse(missing.exists());

        // Chunk 262144 of 8192 bytes starts at 2 GB, past what an int offset holds.
        File big = folder.newFile("big.bin");
        try (RandomAccessFile out = new RandomAccessFile(big, "rw")) {
            // 1L keeps the offset positive, since the int 1 << 31 is negative. The gap before it
            // is never written, and the file ends up 2 GB plus 8192 bytes long.
            out.seek(1L << 31);
            out.write(content, 0, 8192);
        }
        byte[] far = upload(big, 1, 0, SignFlags.FIRST_UPLOAD, 0).buildUploadContent(262144);
        // Net type 1 gives a 5-byte prefix, so the chunk starts at offset 5.
        assertArrayEquals(Arrays.copyOf(content, 8192), Arrays.copyOfRange(far, 5, far.length));
    }
}
