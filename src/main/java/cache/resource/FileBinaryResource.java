/*
 * Wraps a file on disk as a BinaryResource that can give its content as a new stream, as a whole
 * byte array, or as a length. Equality and hash code both come from the wrapped File, so two
 * wrappers of the same path act as the same key in a map or set.
 */
package cache.resource;

import com.taobao.alivfssdk.fresco.binaryresource.BinaryResource;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import vfsutil.Checks;
import vfsutil.FileUtils;

public class FileBinaryResource implements BinaryResource {

    public final File file;

    public File getFile() {
        return this.file;
    }

    /**
     * Returns null for null input, whereas the constructor rejects null through
     * Checks.checkNotNull.
     */
    public static FileBinaryResource of(final File file) {
        return file != null ? new FileBinaryResource(file) : null;
    }

    public FileBinaryResource(File file) {
        this.file = Checks.checkNotNull(file);
    }

    @Override
    public boolean equals(Object o) {
        if(o == null) return false;
        if(!(o instanceof FileBinaryResource)) return false;
        FileBinaryResource b = (FileBinaryResource)o;
        return this.file.equals(b.file);
    }

    @Override
    public int hashCode() {
        return this.file.hashCode();
    }

    @Override
    public InputStream openStream() throws IOException {
        // Each call opens a new stream on the file, and the caller must close it.
        return new FileInputStream(this.file);
    }

    @Override
    public byte[] read() throws IOException {
        return FileUtils.readBytes(this.file);
    }

    @Override
    public long size() {
        // File.length gives 0 for a file that does not exist, so a missing file reads as an empty
        // one here.
        return this.file.length();
    }
}
