package tar;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

/**
 * Stand-in for the mini-app container kernel's (ariver) package parser: TarStreamReader, the tar
 * reader that PackageParseUtils reads a package through.
 * Reads the regular files of a tar stream (POSIX ustar and old-style headers) one after another.
 * Directories, links and the other entry types are skipped.
 */
public class TarStreamReader {

    private static final int BLOCK = 512;

    private final InputStream in;

    public TarStreamReader(InputStream inputStream) {
        this.in = inputStream;
    }

    /** One file of the tar: its path inside the tar and its bytes. */
    public static class Entry {
        public final String name;
        public final byte[] data;

        Entry(String name, byte[] data) {
            this.name = name;
            this.data = data;
        }
    }

    /** The next regular file, or null at the end of the archive. */
    public Entry next() throws IOException {
        byte[] header = new byte[BLOCK];
        while (true) {
            if (!readBlock(header) || isZero(header)) {
                return null;
            }
            String name = text(header, 0, 100);
            long size = octal(header, 124, 12);
            char type = (char) header[156];
            if ("ustar".equals(text(header, 257, 5))) {
                String prefix = text(header, 345, 155);
                if (!prefix.isEmpty()) {
                    name = prefix + "/" + name;
                }
            }
            byte[] data = readData(size);
            if (type == '0' || type == '\0' || type == '7') {
                return new Entry(name, data);
            }
        }
    }

    private byte[] readData(long size) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream((int) size);
        byte[] block = new byte[BLOCK];
        long left = size;
        while (left > 0) {
            if (!readBlock(block)) {
                throw new EOFException("tar entry cut short");
            }
            out.write(block, 0, (int) Math.min(left, BLOCK));
            left -= BLOCK;
        }
        return out.toByteArray();
    }

    private boolean readBlock(byte[] block) throws IOException {
        int read = 0;
        while (read < BLOCK) {
            int n = in.read(block, read, BLOCK - read);
            if (n < 0) {
                if (read == 0) {
                    return false;
                }
                throw new EOFException("tar block cut short");
            }
            read += n;
        }
        return true;
    }

    private static boolean isZero(byte[] block) {
        for (byte b : block) {
            if (b != 0) {
                return false;
            }
        }
        return true;
    }

    private static String text(byte[] block, int offset, int length) {
        int end = offset;
        while (end < offset + length && block[end] != 0) {
            end++;
        }
        return new String(block, offset, end - offset, Charset.forName("UTF-8"));
    }

    private static long octal(byte[] block, int offset, int length) {
        int i = offset;
        int end = offset + length;
        while (i < end && (block[i] == ' ' || block[i] == 0)) {
            i++;
        }
        long value = 0;
        while (i < end && block[i] >= '0' && block[i] <= '7') {
            value = value * 8 + (block[i] - '0');
            i++;
        }
        return value;
    }
}
