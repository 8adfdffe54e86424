/*
 * Checks ChunkFrame's wire layout: a 2-byte length, the 2-byte command, one header byte, then the
 * body.
 */
package com.bmob.btp.frame;

import static org.junit.Assert.assertEquals;

import com.bmob.btp.constant.Header;

import java.nio.ByteBuffer;

import org.junit.Test;

public class ChunkFrameTest {

    @Test
    public void frameHoldsLengthCommandHeaderAndBody() {
        byte[] body = new byte[100];
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) (i * 7);
        }
        ByteBuffer buffer = new ChunkFrame((short) 0x0203, new Header(9), body).toByteBuffer();
        assertEquals(105, buffer.remaining());
        // The length counts the command, header and body but not itself: 2 + 1 + 100 = 103, with
        // 105 bytes in all.
        assertEquals(103, buffer.getShort());
        assertEquals(0x0203, buffer.getShort());
        assertEquals(9, buffer.get());
        byte[] sent = new byte[100];
        buffer.get(sent);
        assertEquals(ByteBuffer.wrap(body), ByteBuffer.wrap(sent));

        // A null body is written as empty: length 3, five bytes in all.
        ByteBuffer empty = new ChunkFrame((short) 1, new Header(2), null).toByteBuffer();
        assertEquals(5, empty.remaining());
        assertEquals(3, empty.getShort());
    }
}
