/*
 * Checks the hex dump of a buffer whose position is not zero. Of the 19 bytes, 18 lie after
 * position 1, giving one full 16-byte line and a second line of two bytes, and the position must
 * be unchanged afterwards.
 */
package com.melvomex.utils.internal.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.melvomex.utils.internal.base.GssCommon;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** The hex dump the message viewer shows for a bytes message: one line of 16 bytes each. */
public class GssBytesTest {

    @Test
    public void dumpHasOffsetHexAndPrintableCharactersPerSixteenBytes() {
        ByteBuffer buffer = ByteBuffer.wrap("xABCDEFGHIJKLMNOPQ\n".getBytes(StandardCharsets.US_ASCII));
        // Position 1 skips the leading x, so the dump starts at A and the offsets count from the
        // position, not from the array start.
        buffer.position(1);

        String[] lines = GssBytes.getByteBufferAsHexString(buffer).split(GssCommon.LINE_SEPARATOR);

        // The second line pads the 14 missing bytes with three spaces each, and 0A is not
        // printable, so it shows as a dot.
        assertArrayEquals(new String[] {
            "00000000  41 42 43 44 45 46 47 48 49 4A 4B 4C 4D 4E 4F 50  ABCDEFGHIJKLMNOP",
            "00000010  51 0A" + " ".repeat(14 * 3) + "  Q." }, lines);
        assertEquals(1, buffer.position());
    }
}
