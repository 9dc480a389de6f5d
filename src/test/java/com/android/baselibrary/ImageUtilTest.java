/*
 * Tests ImageUtil under Robolectric. It downloads images from a local BackendServer into the
 * shared Pictures collection, saves a bitmap to the disk cache and reads it back downsampled,
 * checks the size arithmetic of the resizing helpers, and checks the extension-to-MIME mapping.
 * The download tests run getUrlImg on their own thread and poll through TestSupport.waitFor, which
 * idles the main looper between checks. They then inspect the inserts recorded by the shadow
 * content resolver and read back the first media row, addressed as id 1.
 */
package com.android.baselibrary;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.android.baselibrary.util.FileUtil;
import com.android.baselibrary.util.ImageUtil;
import com.android.mzt.TestSupport;
import com.android.mzt.manager.Config;
import com.android.mzt.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImageUtilTest {
    /**
     * The Robolectric application of the current test, used as the context and as the owner of the
     * shadowed content resolver.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Turns a bitmap into a "WxH" string, or "null" when decoding failed, so a size check is a
     * single string comparison and a failed decode shows in the assertion message.
     */
    private static String size(Bitmap bitmap) {
        return bitmap == null ? "null" : bitmap.getWidth() + "x" + bitmap.getHeight();
    }

    /**
     * Builds a blank ARGB_8888 bitmap; only its dimensions matter to these tests.
     */
    private static Bitmap bitmap(int width, int height) {
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    @Test
    public void getUrlImgSavesTheServerImageIntoPictures() throws Exception {
        // startServer also points Config.SERVER_HOST at this server, so the URL below reaches it.
        BackendServer server = TestSupport.startServer();
        try {
            // Filled by the callback; waiting ends once it is non-null, and the test then expects
            // the value 0.
            AtomicReference<Object> result = new AtomicReference<>();
            // WebView_Fragment calls it on a worker thread (Glide's future blocks)
            new Thread(() -> ImageUtil.getUrlImg(app, Config.SERVER_HOST + "/img/a.jpg", result::set)).start();
            TestSupport.waitFor(() -> result.get() != null);
            assertEquals(0, result.get());
        } finally {
            // Stopped in finally so the server shuts down even when waiting times out.
            server.stop();
        }
        // The shadow resolver records every insert, so a count of exactly one means the download
        // produced a single MediaStore entry.
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(app.getContentResolver()).getInsertStatements();
        assertEquals(1, inserts.size());
        // The entry is described by its MIME type, a relative path of Pictures and a display name
        // ending in .jpg.
        assertEquals("image/jpeg", inserts.get(0).getContentValues().getAsString(MediaStore.Images.Media.MIME_TYPE));
        assertEquals("Pictures", inserts.get(0).getContentValues().getAsString(MediaStore.Images.Media.RELATIVE_PATH));
        assertTrue(inserts.get(0).getContentValues().getAsString(MediaStore.Images.Media.DISPLAY_NAME).endsWith(".jpg"));
        // the first row the resolver hands out for the insert
        try (InputStream in = app.getContentResolver().openInputStream(
                Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"))) {
            // The bytes written into the entry decode to the 64x64 size of the served image.
            assertEquals("64x64", size(BitmapFactory.decodeStream(in)));
        }
    }

    @Test
    public void getUrlImgCopiesAGifIntoItsGalleryEntryWithoutACallback() throws Exception {
        BackendServer server = TestSupport.startServer();
        // An exception on the worker thread would not fail the test by itself, so it is captured
        // here and asserted after the join.
        AtomicReference<Throwable> thrown = new AtomicReference<>();
        try {
            Thread worker = new Thread(() -> {
                try {
                    // The callback is null, so the test cannot wait on a result and has nothing
                    // else to signal completion.
                    ImageUtil.getUrlImg(app, Config.SERVER_HOST + "/img/d.gif", null);
                } catch (Throwable t) {
                    thrown.set(t);
                }
            });
            worker.start();
            // With no callback, the end of the worker thread is the only sign that the copy has
            // finished.
            TestSupport.waitFor(() -> !worker.isAlive());
        } finally {
            server.stop();
        }
        // Null means getUrlImg completed without throwing despite the null callback.
        assertNull(thrown.get());
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(app.getContentResolver()).getInsertStatements();
        assertEquals("image/gif", inserts.get(0).getContentValues().getAsString(MediaStore.Images.Media.MIME_TYPE));
        // the gif's own bytes, frames and all, are in the entry
        try (InputStream in = app.getContentResolver().openInputStream(
                Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"))) {
            assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/img/d.gif").toPath()), in.readAllBytes());
        }
    }

    @Test
    public void saveImageThenSmallBitmapThenCleanCache() {
        File dir = new File(FileUtil.getDiskCacheRootDir(app), "image");
        // Saves a 3000x2000 bitmap into the cache directory under a name ending in .jpg.
        File saved = ImageUtil.saveImage(app, bitmap(3000, 2000), dir.getPath(), false, ".jpg", null, 80);
        assertEquals(dir, saved.getParentFile());
        assertTrue(saved.getName().endsWith(".jpg"));
        assertEquals("3000x2000", size(BitmapFactory.decodeFile(saved.getPath())));
        // inSampleSize is the smaller of round(2000/1000) and round(3000/1000)
        assertEquals("1500x1000", size(ImageUtil.getSmallBitmap(saved.getPath(), 1000)));
        // A path with no file behind it yields null rather than an exception.
        assertNull(ImageUtil.getSmallBitmap(new File(dir, "none.jpg").getPath(), 1000));
        // Cleaning the internal cache removes both the saved file and the image directory.
        ImageUtil.cleanInternalCache(app);
        assertFalse(saved.exists());
        assertFalse(dir.exists());
    }

    @Test
    public void sizeRules() {
        Bitmap big = bitmap(3000, 2000);
        Bitmap small = bitmap(500, 250);
        // A bitmap already inside both bounds comes back as the same instance, not a copy.
        assertSame(small, ImageUtil.compressBitmap(small, 1000, 1000));
        // Width is the limiting side: the height becomes 2000*1000/3000 = 666.67, which rounds to
        // 667.
        assertEquals("1000x667", size(ImageUtil.compressBitmap(big, 1000, 1000)));
        // With a single bound the longer side is set to 1000 even when that enlarges the image:
        // 500x250 doubles to 1000x500.
        assertEquals("1000x500", size(ImageUtil.compressBitmap(small, 1000)));
        // Here the height is the longer side, and the width 2000*1000/3000 = 666.67 drops its
        // fraction to 666, unlike the rounding of the two-bound overload above.
        assertEquals("666x1000", size(ImageUtil.compressBitmap(bitmap(2000, 3000), 1000)));
        // The width is set to 500 and the height scales by the same factor: 333*500/1000 = 166.5,
        // which becomes 166.
        assertEquals("500x166", size(ImageUtil.BITMAP_RESIZER(bitmap(1000, 333), 500)));
        // The two-size overload sets exactly the given width and height, so the 3:2 aspect ratio
        // is not kept.
        assertEquals("300x100", size(ImageUtil.BITMAP_RESIZER(big, 300, 100)));
        // The width becomes 1000 and the height 2000/3 = 666.67, truncated to 666.
        assertEquals("1000x666", size(ImageUtil.zoomBitmap(big, 1000)));
        assertEquals("1000x250", size(ImageUtil.zoomBitmap(small, 1000)));
    }

    @Test
    public void mimeTypes() {
        // A query string and an upper-case extension still map to image/jpeg.
        assertEquals("image/jpeg", ImageUtil.getImageMineType("http://h/a.JPG?v=2"));
        assertEquals("image/jpeg", ImageUtil.getImageMineType("a.jpeg"));
        assertEquals("image/png", ImageUtil.getImageMineType("/localfile/x/b.png"));
        assertEquals("image/webp", ImageUtil.getImageMineType("c.webp"));
        assertEquals("image/gif", ImageUtil.getImageMineType("d.gif"));
        // The ttf extension is mapped as well, to font/ttf.
        assertEquals("font/ttf", ImageUtil.getImageMineType("f.ttf"));
        // An unknown extension, a missing extension and a null name all fall back to
        // application/octet-stream.
        assertEquals("application/octet-stream", ImageUtil.getImageMineType("e.bmp"));
        assertEquals("application/octet-stream", ImageUtil.getImageMineType("noext"));
        assertEquals("application/octet-stream", ImageUtil.getImageMineType(null));
    }
}
