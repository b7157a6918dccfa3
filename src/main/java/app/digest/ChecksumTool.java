/*
 * Prints hex digests of files, directory contents, literal strings or standard input from the
 * command line. The first argument names the algorithm, or "ALL"/"*" for every available one, and
 * the remaining arguments are the inputs. run picks the digest or digests, hashInputs sorts each
 * input into file, directory or text, and the print methods write one line per result.
 */
package app.digest;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Locale;

import org.apache.commons.codec.binary.Hex;

import org.apache.commons.codec.digest.MessageDigestAlgorithms;
import org.apache.commons.codec.digest.DigestUtils;

/**
 * Prints digest values to standard output.
 * <p>
 * Usage: [algorithm] [FILE|DIRECTORY|string] ...
 */
public class ChecksumTool {
    /**
     * Kept whole for toString; algorithm and files are split from it in the constructor.
     */
    public final String[] args;
    public final String algorithm;

    /**
     * Files, directories or strings to hash; null means standard input is hashed
     */
    public final String[] files;

    public ChecksumTool(final String[] args) {
        if (args == null) {
            throw new IllegalArgumentException("args");
        }
        if (args.length == 0) {
            throw new IllegalArgumentException(String.format("Usage: java %s [algorithm] [FILE|DIRECTORY|string] ...", ChecksumTool.class.getName()));
        }
        this.args = args;
        this.algorithm = args[0];
        // With only the algorithm given, files stays null, which hashInputs treats as a request to
        // hash standard input.
        if (args.length <= 1) {
            this.files = null;
        } else {
            this.files = new String[args.length - 1];
            System.arraycopy(args, 1, files, 0, files.length);
        }
    }

    /**
     * Calculates hashes for the given input.
     * @param args the algorithm followed by files, directories or strings
     */
    public static void main(final String[] args) throws IOException {
        new ChecksumTool(args).run();
    }

    public final void printHash(final String prefix, final byte[] hash) {
        printHashWithName(prefix, hash, null);
    }

    public final void printHashWithName(final String prefix, final byte[] hash, final String name) {
        // Each line is the prefix, the lower-case hex hash, then two spaces and the name when
        // there is one, for example "MD5 " + hash + "  a.txt".
        System.out.println(prefix + Hex.encodeHexString(hash) + (name != null ? "  " + name : ""));
    }

    public final void run() throws IOException {
        // The ALL check ignores case, so "all" also selects every algorithm.
        if (algorithm.equalsIgnoreCase("ALL") || algorithm.equals("*")) {
            hashAllAlgorithms(MessageDigestAlgorithms.values());
            return;
        }

        // This getDigest overload returns the given default, here null, when the algorithm is
        // unavailable, instead of throwing.
        final MessageDigest digest = DigestUtils.getDigest(algorithm, null);
        if (digest != null) {
            hashInputs("", digest);
        } else {
            // The upper-cased retry uses the one-argument getDigest, which throws
            // IllegalArgumentException if that name is not available either.
            hashString("", algorithm.toUpperCase(Locale.ROOT));
        }

    }

    /**
     * The prefix starts every line printed for this algorithm; run passes an empty prefix and
     * hashAllAlgorithms passes the algorithm name plus a space.
     */
    public final void hashString(final String prefix, final String algorithmName) throws IOException {
        final MessageDigest digest = DigestUtils.getDigest(algorithmName);
        hashInputs(prefix, digest);
    }

    public final void hashInputs(final String prefix, final MessageDigest digest) throws IOException {
        if (files == null) {
            // Without inputs, standard input is hashed
            printHash(prefix, DigestUtils.digest(digest, System.in));
        } else {
            // Each argument is tested first as an existing file, then as a directory. Otherwise
            // its own text is hashed in the platform default charset, so a path that does not
            // exist is hashed as a string.
            for (final String file : files) {
                final File f = new File(file);
                if (f.isFile()) {
                    printHashWithName(prefix, DigestUtils.digest(digest, f), file);
                } else if (f.isDirectory()) {
                    final File[] listFiles = f.listFiles();
                    // listFiles returns null when the directory cannot be read, and such a
                    // directory is then skipped without output.
                    if (listFiles != null) {
                        hashDirectory(prefix, digest, listFiles);
                    }
                } else {
                    printHash(prefix, DigestUtils.digest(digest, file.getBytes(Charset.defaultCharset())));
                }
            }
        }
    }

    /**
     * Hashes only regular files directly inside the directory. Subdirectories are not entered, and
     * each line shows the bare file name rather than the path.
     */
    public final void hashDirectory(final String prefix, final MessageDigest digest, final File[] listFiles) throws IOException {
        for (final File dirFile : listFiles) {
            if (dirFile.isFile()) {
                printHashWithName(prefix, DigestUtils.digest(digest, dirFile), dirFile.getName());
            }
        }
    }

    public final void hashAllAlgorithms(final String[] algorithmList) throws IOException {
        for (final String algorithmName : algorithmList) {
            // Algorithms the running platform does not provide are skipped instead of failing the
            // whole run.
            if (DigestUtils.isAvailable(algorithmName)) {
                hashString(algorithmName + ' ', algorithmName);
            }
        }
    }

    @Override
    public String toString() {
        return String.format("%s %s", super.toString(), Arrays.toString(args));
    }
}
