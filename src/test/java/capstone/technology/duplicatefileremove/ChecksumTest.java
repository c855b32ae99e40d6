/*
 * Checks that the eight category screens' static hash methods agree on two fixed files, each
 * compared with a known lowercase hex digest. A helper writes the bytes to a temporary file and
 * returns its path, which every method reads.
 */
package capstone.technology.duplicatefileremove;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/** Every screen's MD5 method gives the 32 lowercase hex digits of the file's digest. */
public class ChecksumTest {

    /**
     * Writes the bytes to a new temp file that is deleted when the JVM exits, and closes the
     * stream before returning the path.
     */
    private static String write(byte[] content) throws Exception {
        File file = File.createTempFile("checksum", ".bin");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        return file.getPath();
    }

    @Test
    public void eachScreenHashesKnownDigests() throws Exception {
        // Over two reads of 1024 bytes, and one whose digest starts with a zero byte.
        byte[] longContent = new byte[2500];
        // 2500 bytes is 1024 + 1024 + 452, so the last read fills only part of the buffer and only
        // its 452 bytes may enter the digest.
        Arrays.fill(longContent, (byte) 'a');
        // The second digest begins with zeros, so a method that drops leading zeros gives a
        // shorter string and fails here.
        String[][] cases = {
                {write(longContent), "02cc5d5de2e53b5ed3f09a965bd77700"},
                {write("k441".getBytes("UTF-8")), "000f069c0b32888df986167fb1610f9d"},
        };
        for (String[] c : cases) {
            assertEquals(c[1], AudioActivity.computeMd5(c[0]));
            assertEquals(c[1], ImageActivity.computeMd5(c[0]));
            assertEquals(c[1], VideoActivity.computeFileHash(c[0]));
            assertEquals(c[1], DocumentActivity.computeMd5(c[0]));
            assertEquals(c[1], ApkActivity.computeMd5(c[0]));
            assertEquals(c[1], ZipActivity.computeFileHash(c[0]));
            assertEquals(c[1], VcfActivity.computeMd5(c[0]));
            assertEquals(c[1], OthersActivity.computeChecksum(c[0]));
        }
    }
}
