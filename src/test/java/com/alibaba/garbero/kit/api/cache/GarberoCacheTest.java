/*
 * Builds a small ustar archive in memory, writes it as shop_tpl.tar into a temporary shop_tpl
 * folder, and checks that GarberoCache.loadPackageResources reads its entries into memory under
 * the key "shopTemplate". After loading, readPackageResource returns each file's text by its path
 * and null for the directory entry. The entry helper writes a 512-byte header and pads the data up
 * to a multiple of 512 bytes.
 */
package com.alibaba.garbero.kit.api.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GarberoCacheTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** One ustar header block and the padded data blocks of a file, or of a directory with no data. */
    private static void entry(ByteArrayOutputStream out, String name, String body, char type) {
        byte[] data = body.getBytes(StandardCharsets.UTF_8);
        byte[] header = new byte[512];
        // The name is copied for name.length() bytes, which matches its UTF-8 length only for
        // ASCII names such as these.
        System.arraycopy(name.getBytes(StandardCharsets.UTF_8), 0, header, 0, name.length());
        // The size field sits at offset 124 as 11 octal digits and a space, so 700 bytes is
        // written as 00000001274 and 8 bytes as 00000000010.
        byte[] size = String.format("%011o ", data.length).getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(size, 0, header, 124, size.length);
        // The type flag sits at offset 156: '0' marks a regular file and '5' a directory.
        header[156] = (byte) type;
        System.arraycopy("ustar".getBytes(StandardCharsets.US_ASCII), 0, header, 257, 5);
        out.write(header, 0, 512);
        out.write(data, 0, data.length);
        // Pads up to the next 512 boundary: 8 data bytes get 504 zeros, 700 get 324, and 0 get
        // none, because the outer % 512 turns 512 into 0.
        out.write(new byte[(512 - data.length % 512) % 512], 0, (512 - data.length % 512) % 512);
    }

    @Test
    public void aPackageTarIsReadIntoMemoryByPath() throws Exception {
        ByteArrayOutputStream tar = new ByteArrayOutputStream();
        entry(tar, "pages/", "", '5');
        entry(tar, "pages/index.js", "App({});", '0');
        StringBuilder big = new StringBuilder();
        // 700 characters are more than one block, so this file spans two data blocks.
        for (int i = 0; i < 700; i++) {
            big.append((char) ('a' + i % 26));
        }
        entry(tar, "app.css", big.toString(), '0');
        // Two zero blocks mark the end of the archive.
        tar.write(new byte[1024], 0, 1024);
        File dir = folder.newFolder("shop_tpl");
        try (FileOutputStream out = new FileOutputStream(new File(dir, "shop_tpl.tar"))) {
            out.write(tar.toByteArray());
        }

        GarberoCache.loadPackageResources("shopTemplate", dir.getAbsolutePath());

        assertEquals("App({});", GarberoCache.readPackageResource("shopTemplate", "pages/index.js"));
        assertEquals(big.toString(), GarberoCache.readPackageResource("shopTemplate", "app.css"));
        // The directory entry has no data, so no resource is returned for its path.
        assertNull(GarberoCache.readPackageResource("shopTemplate", "pages/"));
    }
}
