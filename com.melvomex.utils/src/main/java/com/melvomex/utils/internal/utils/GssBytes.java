package com.melvomex.utils.internal.utils;

import com.melvomex.utils.internal.base.GssCommon;

import java.nio.ByteBuffer;

/**
 * Byte formatting.
 */
public class GssBytes {

    private static final int BYTES_PER_LINE = 16;

    /**
     * Formats the bytes from the buffer's position to its limit as a hex dump, one line of 16 bytes
     * each: offset, bytes in hex, and the printable characters. The buffer's position is left as it is.
     */
    public static String getByteBufferAsHexString(ByteBuffer buffer) {
        StringBuilder dump = new StringBuilder();
        // Absolute gets read from position to limit without moving the position.
        int start = buffer.position();
        int length = buffer.limit() - start;
        // An empty buffer gives an empty string.
        for (int line = 0; line < length; line += BYTES_PER_LINE) {
            if (line > 0) {
                dump.append(GssCommon.LINE_SEPARATOR);
            }
            StringBuilder chars = new StringBuilder();
            // Offset in 8 hex digits; the second line starts "00000010 ".
            dump.append(String.format("%08X ", line)); //$NON-NLS-1$
            for (int i = line; i < line + BYTES_PER_LINE; i++) {
                if (i < length) {
                    int b = buffer.get(start + i) & 0xFF;
                    dump.append(String.format(" %02X", b)); //$NON-NLS-1$
                    // Only printable ASCII, 0x20 to 0x7E, is shown as itself; every other byte
                    // shows as '.'.
                    chars.append(b >= 0x20 && b < 0x7F ? (char) b : '.');
                } else {
                    // A short last line is padded by three spaces per missing byte so its
                    // characters line up with full lines.
                    dump.append("   "); //$NON-NLS-1$
                }
            }
            dump.append("  ").append(chars); //$NON-NLS-1$
        }
        return dump.toString();
    }
}
