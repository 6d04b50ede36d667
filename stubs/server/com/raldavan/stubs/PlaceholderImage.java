/*
 * Part of the STAND-IN for the app's backend (BackendServer): the plain placeholder images it serves.
 */
package com.raldavan.stubs;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Part of the stand-in for the app's backend (see BackendServer): makes the plain placeholder
 * images it serves as covers and magazine pages, one solid colour each, as small PNG files built
 * in memory (a few hundred bytes).
 */
final class PlaceholderImage {

    private PlaceholderImage() {
    }

    /**
     * A width x height PNG filled with one colour (0xRRGGBB).
     */
    static byte[] png(int width, int height, int rgb) {
        try {
            // raw scanlines: filter byte 0, then RGB per pixel
            byte[] raw = new byte[height * (1 + width * 3)];
            int i = 0;
            for (int y = 0; y < height; y++) {
                raw[i++] = 0;
                for (int x = 0; x < width; x++) {
                    raw[i++] = (byte) (rgb >> 16);
                    raw[i++] = (byte) (rgb >> 8);
                    raw[i++] = (byte) rgb;
                }
            }
            Deflater deflater = new Deflater(Deflater.BEST_COMPRESSION);
            deflater.setInput(raw);
            deflater.finish();
            ByteArrayOutputStream packed = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            while (!deflater.finished()) {
                packed.write(buffer, 0, deflater.deflate(buffer));
            }
            deflater.end();

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            writeInt(header, width);
            writeInt(header, height);
            header.write(new byte[]{8, 2, 0, 0, 0}); // 8 bit, RGB, no interlace
            chunk(out, "IHDR", header.toByteArray());
            chunk(out, "IDAT", packed.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        writeInt(out, data.length);
        byte[] typeBytes = type.getBytes("US-ASCII");
        out.write(typeBytes);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        out.write(value >>> 24);
        out.write(value >>> 16);
        out.write(value >>> 8);
        out.write(value);
    }
}
