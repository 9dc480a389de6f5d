/*
 * Tests the image and font bridge handlers of HomeActivity's bridge web view by sending calls the
 * way the page does and reading the JavaScript answer the view evaluates. setUp starts the local
 * backend, grants storage permissions, logs a user in and opens home; tests then write real
 * pictures to public Pictures, drive the picture picker by tapping grid items, and check the
 * answer JSON, the files saved under the app's cache and files folders, gallery inserts,
 * /localfile interception, the preview screen and the loading overlay. The select helper runs the
 * needed order: send, idle, tick, confirm, await.
 */
package com.android.mzt.ui.fragment;

import android.Manifest;
import android.content.ContentUris;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.android.baselibrary.tool.SPUtil;
import com.android.mzt.R;
import com.android.mzt.TestSupport;
import com.android.mzt.dialog.SelectHeadImg_DialogFragment;
import com.android.mzt.dialog.SelectImg_DialogFragment;
import com.android.mzt.server.BackendServer;
import com.android.mzt.ui.activity.BigImage_CommActitivty;
import com.android.mzt.ui.activity.HomeActivity;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.style.DialogStyle;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * WebView_Fragment's image bridge handlers, /localfile, downloadFont and the loading overlay, called as the page calls them.
 * Default (LEGACY) graphics, so it runs where Robolectric has no native graphics library (Linux Arm): there
 * BitmapFactory reads real image files and Bitmap.compress/createScaledBitmap work on real pixels through ImageIO.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewImageHandlersTest {
    /**
     * Started fresh in setUp and stopped in tearDown, so upload names and served files start over
     * in each test.
     */
    private BackendServer server;
    private HomeActivity home;
    private BridgeWebView web;
    /**
     * Public Pictures folder: makePictures writes here, and the picker tags its items with
     * absolute paths inside it.
     */
    private File pics;

    @Before
    public void setUp() throws Exception {
        // as on a device: what is no image decodes to null (LEGACY's default is a 100x100 blank bitmap)
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        server = TestSupport.startServer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestSupport.login(RuntimeEnvironment.getApplication(), "13800000006");
        home = TestSupport.startHome();
        web = TestSupport.webView(home);
        pics = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** big.jpg 3000x2000 (> 2 MB), small.jpg 600x400 (< 2 MB), small.png 300x200 (written by ImageIO), bad.jpg (garbage). */
    private void makePictures() throws Exception {
        // Random-pixel images compress badly, which is what puts the 3000x2000 JPEG over the 2 MB
        // line and keeps the 600x400 one under it; the later quality rule depends on that split.
        pics.mkdirs();
        assertTrue(ImageIO.write(noise(3000, 2000), "jpg", new File(pics, "big.jpg")));
        assertTrue(ImageIO.write(noise(600, 400), "jpg", new File(pics, "small.jpg")));
        assertTrue(ImageIO.write(noise(300, 200), "png", new File(pics, "small.png")));
        Files.write(new File(pics, "bad.jpg").toPath(), "garbage bytes".getBytes());
        // 2 << 20 is 2,097,152 bytes, the 2 MB threshold.
        assertTrue(new File(pics, "big.jpg").length() > 2 << 20);
        assertTrue(new File(pics, "small.jpg").length() < 2 << 20);
    }

    private static BufferedImage noise(int w, int h) {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        // Seeding with the width gives each image size the same pixels on every run, so file sizes
        // and the re-encoded bytes compared later are repeatable.
        Random random = new Random(w);
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) image.setRGB(x, y, random.nextInt());
        return image;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T> T shown(Class<T> type) {
        // Returns the first fragment of the type attached to home, or null when none is shown.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    private Fragment picker() {
        // Found by the selector's own tag; null once the picker has closed.
        return home.getSupportFragmentManager().findFragmentByTag("PictureCommonFragment");
    }

    /**
     * Clicks the grid items in the order given, which becomes the selection order that the
     * answer's data array follows, then drains the looper so selections and any reminder dialog
     * take effect.
     */
    private void tick(String... names) {
        GridView grid = picker().requireView().findViewById(R.id.ps_recycler);
        for (String name : names) {
            View item = grid.findViewWithTag(new File(pics, name).getAbsolutePath());
            item.performClick();
        }
        idle();
    }

    /** Opens the picker (the prompt was agreed before), ticks the files, confirms; returns the page's answer. */
    private JsonObject select(String data, String... names) {
        // Storing the acceptance first skips the one-time SelectImg prompt, so the picker opens
        // straight after the call.
        SPUtil.putValue(home, "HasAcceptSelectImg", true);
        String id = TestSupport.send(web, "selectImg", data);
        idle();
        tick(names);
        picker().requireView().findViewById(R.id.ps_tv_complete).performClick();
        return JsonParser.parseString(await(id)).getAsJsonObject();
    }

    /** The selection answers the page 300 ms after it closes the picker: let the main clock run. */
    private String await(String id) {
        // The answer is recognised as a _handleResponse call that starts with this call's quoted
        // id, so scripts for other calls or progress updates are skipped.
        String prefix = "window.WebViewJavascriptBridge._handleResponse(" + BridgeWebView.quote(id);
        long end = System.currentTimeMillis() + 30000;
        while (shadowOf(web).getLastEvaluatedJavascript() == null || !shadowOf(web).getLastEvaluatedJavascript().startsWith(prefix)) {
            assertTrue("no answer", System.currentTimeMillis() < end);
            // Advancing the fake clock 50 ms at a time covers the 300 ms delay in about six steps;
            // the wall-clock limit of 30 s fails the test with "no answer" instead of looping
            // forever.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return TestSupport.answer(web, id);
    }

    private static String localFile(JsonArray data, int i) {
        // The page receives paths as /localfile followed by an absolute file path; stripping only
        // "/localfile" keeps the leading slash, turning "/localfile/data/x.jpg" into
        // "/data/x.jpg".
        String path = data.get(i).getAsString();
        assertTrue(path, path.startsWith("/localfile/"));
        return path.substring("/localfile".length());
    }

    private static String size(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding fills outWidth and outHeight without loading pixels, giving a
        // string like "1400x933".
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outWidth + "x" + options.outHeight;
    }

    /**
     * Re-encodes a bitmap at a given quality so saved files can be compared byte for byte with
     * what the expected settings produce.
     */
    private static byte[] jpeg(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertTrue(bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out));
        return out.toByteArray();
    }

    /**
     * The first selectImg call shows the SelectImg prompt instead of the picker; accepting stores
     * HasAcceptSelectImg and opens the picker. The answer has code 200 and one /localfile path per
     * ticked file, in tick order, saved under the cache's image folder with the PNG keeping its
     * extension.
     */
    @Test
    public void selectImgPromptsOnceThenReturnsCompressedLocalCopies() throws Exception {
        makePictures();
        String id = TestSupport.send(web, "selectImg", "{\"count\":2}");
        idle();
        assertNull(picker());
        shown(SelectImg_DialogFragment.class).getDialog().findViewById(R.id.tv_ok).performClick();
        idle();
        assertTrue(SPUtil.getBoolValue(home, "HasAcceptSelectImg", false));
        tick("big.jpg", "small.png");
        picker().requireView().findViewById(R.id.ps_tv_complete).performClick();
        JsonObject answer = JsonParser.parseString(await(id)).getAsJsonObject();
        assertEquals(200, answer.get("code").getAsInt());
        JsonArray data = answer.getAsJsonArray("data");
        assertEquals(2, data.size());
        String jpg = localFile(data, 0), png = localFile(data, 1);
        // maxwidth (default 1400) scales the big one, keeps the small one
        assertEquals("1400x933", size(jpg));
        assertEquals("300x200", size(png));
        assertTrue(jpg.startsWith(home.getCacheDir() + "/image/") && png.endsWith(".png"));
        assertNull(picker());

        // later calls go straight to the picker; backing out answers "取消选择"
        id = TestSupport.send(web, "selectImg", "{}");
        idle();
        // The stored acceptance means no prompt this time and the picker is already open.
        assertNull(shown(SelectImg_DialogFragment.class));
        picker().requireView().findViewById(R.id.ps_iv_left_back).performClick();
        assertEquals("取消选择", new JSONObject(await(id)).getString("msg"));
    }

    /**
     * A call from the head image (from headimg) uses a different prompt and its own preference,
     * HasAcceptSelectHeadImg. With count 1, ticking a second file makes the picker show its
     * reminder dialog, whose text and button colours must match the selector style's DialogStyle
     * and whose text names the limit.
     */
    @Test
    public void selectImgHeadImgPromptAndReminderInDialogStyleColours() throws Exception {
        makePictures();
        TestSupport.send(web, "selectImg", "{\"from\":\"headimg\",\"count\":1}");
        idle();
        assertNull(shown(SelectImg_DialogFragment.class));
        shown(SelectHeadImg_DialogFragment.class).getDialog().findViewById(R.id.tv_ok).performClick();
        idle();
        assertTrue(SPUtil.getBoolValue(home, "HasAcceptSelectHeadImg", false));
        tick("small.png", "small.jpg");
        // The reminder lives in the picker's child fragment manager, not in home's.
        DialogFragment reminder = (DialogFragment) picker().getChildFragmentManager().findFragmentByTag("ps_reminder_dialog");
        TextView text = reminder.getDialog().findViewById(R.id.ps_tv_content);
        TextView ok = reminder.getDialog().findViewById(R.id.ps_btn_ok);
        DialogStyle style = PictureSelectionConfig.selectorStyle.getDialogStyle();
        assertEquals(style.reminderTextColor, text.getCurrentTextColor());
        assertEquals((int) style.reminderButtonTextColor, ok.getCurrentTextColor());
        assertTrue(text.getText().toString().contains("1"));
    }

    @Test
    public void selectImgUploadAnswersTheServersUrls() throws Exception {
        makePictures();
        // Files ticked big first, so the server names the uploads up1 and up2 in that order and
        // keeps each file's extension.
        JsonObject answer = select("{\"count\":2,\"upload\":true}", "big.jpg", "small.png");
        assertEquals(200, answer.get("code").getAsInt());
        JsonArray data = answer.getAsJsonArray("data");
        assertEquals(server.baseUrl() + "/uploads/up1.jpg", data.get(0).getAsString());
        assertEquals(server.baseUrl() + "/uploads/up2.png", data.get(1).getAsString());
        // the compressed copy went up, not the original
        try (InputStream in = new URL(data.get(0).getAsString()).openStream()) {
            // 1400 is the default maxwidth applied to the 3000-pixel original.
            assertEquals(1400, BitmapFactory.decodeStream(in).getWidth());
        }
    }

    /**
     * With compressway maxpx the pixel count is capped instead of the width, and the page's
     * quality applies only to files over 2 MB.
     */
    @Test
    public void selectImgCompressRulesMaxpxAndSmallFileQuality() throws Exception {
        makePictures();
        // Ticked small first, so data[0] is the small copy and data[1] the big one.
        JsonArray data = select("{\"count\":2,\"compressway\":\"maxpx\",\"maxpx\":1500000,\"quality\":10}",
                "small.jpg", "big.jpg").getAsJsonArray("data");
        // (saved copies are named by the millisecond: the big one's work keeps the two apart)
        String small = localFile(data, 0), big = localFile(data, 1);
        // maxpx: 3000x2000 scaled by sqrt(1.5M / 6M); 600x400 is under it
        assertEquals("1500x1000", size(big));
        assertEquals("600x400", size(small));
        // over 2 MB keeps the page's quality 10; under 2 MB is written at 85 (same bytes as compress at that quality)
        Bitmap scaled = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(new File(pics, "big.jpg").getPath()), 1500, 1000, true);
        assertArrayEquals(jpeg(scaled, 10), Files.readAllBytes(new File(big).toPath()));
        Bitmap smallOne = BitmapFactory.decodeFile(new File(pics, "small.jpg").getPath());
        // The small file is not scaled, only re-encoded at 85, ignoring the requested 10.
        assertArrayEquals(jpeg(smallOne, 85), Files.readAllBytes(new File(small).toPath()));
    }

    /**
     * In a normal call, one damaged file fails the whole answer with code 0 and a message. In raw
     * upload mode each file gets its own entry: the damaged one an app-made object, the good one
     * the server's answer as it came.
     */
    @Test
    public void selectImgDamagedImageAndRawMode() throws Exception {
        makePictures();
        JsonObject answer = select("{\"count\":2}", "bad.jpg", "small.png");
        assertEquals(0, answer.get("code").getAsInt());
        assertEquals("图片已损坏或不存在，请重新选择", answer.get("msg").getAsString());
        // raw: one entry per image, the server's answer as it came, the app's own for the damaged one
        JsonArray raw = select("{\"count\":2,\"upload\":true,\"uploadResult\":\"raw\"}", "bad.jpg", "small.png").getAsJsonArray("data");
        JsonObject bad = raw.get(0).getAsJsonObject(), up = raw.get(1).getAsJsonObject();
        assertEquals("app", bad.get("source").getAsString());
        assertEquals("0", bad.get("status").getAsString());
        assertEquals("图片不存在或已损坏", bad.get("message").getAsString());
        assertEquals("上传成功", up.get("msg").getAsString());
        assertEquals(200, up.get("code").getAsInt());
        // It is named up1 because the earlier call in this test had no upload flag, so this is the
        // server's first upload.
        assertEquals(server.baseUrl() + "/uploads/up1.png", up.get("data").getAsString());
    }

    private static WebResourceRequest request(String url, boolean mainFrame) {
        // Minimal request carrying only a URL and the main-frame flag; the other fields are fixed,
        // since the handlers under test read just these.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new java.util.HashMap<>(); }
        };
    }

    private WebResourceResponse intercept(String path) {
        // Asks the web view client to intercept a /localfile URL as a subresource request; a null
        // response means the client serves nothing for it.
        return shadowOf(web).getWebViewClient().shouldInterceptRequest(web, request("https://api.sample-a.example/localfile" + path, false));
    }

    /**
     * Files in the app's own folders are served with a type taken from the name; anything outside
     * them gets null, including a sibling folder whose path only starts with the cache path, which
     * shows folders are compared as whole paths.
     */
    @Test
    public void localfileServesOnlyTheAppsFolders() throws Exception {
        String font = server.baseUrl() + "/fonts/DejaVuSansMono.ttf";
        // downloadFont returns a /localfile path; its file part is reused here to request the
        // stored font.
        String path = new JSONObject(TestSupport.call(web, "downloadFont", "{\"url\":\"" + font + "\",\"fontFamily\":\"Mono\"}"))
                .getJSONObject("data").getString("path").substring("/localfile".length());
        WebResourceResponse response = intercept(path);
        assertEquals("font/ttf", response.getMimeType());
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/fonts/DejaVuSansMono.ttf").toPath()), response.getData().readAllBytes());
        File cached = new File(home.getCacheDir(), "x.png");
        // Two bytes that are no real PNG still come back as image/png, so the type is chosen from
        // the file name.
        Files.write(cached.toPath(), new byte[]{1, 2});
        assertEquals("image/png", intercept(cached.getPath()).getMimeType());
        // outside the app's folders: public Pictures, a "../" way out, a folder that only starts alike
        pics.mkdirs();
        Files.write(new File(pics, "p.png").toPath(), new byte[]{1});
        assertNull(intercept(new File(pics, "p.png").getPath()));
        // The path starts inside the cache folder, but ".." leads out of it to shared_prefs, so it
        // must be refused.
        assertNull(intercept(home.getCacheDir() + "/../shared_prefs/x.xml"));
        File alike = new File(home.getCacheDir().getPath() + "2", "x.png");
        alike.getParentFile().mkdirs();
        Files.write(alike.toPath(), new byte[]{1});
        assertNull(intercept(alike.getPath()));
    }

    @Test
    public void saveImgPutsTheImagesInTheGallery() throws Exception {
        ShadowContentResolver resolver = shadowOf(home.getContentResolver());
        // Starting database ids at 0 makes the two inserts land on the URIs with ids 1 and 2,
        // where output streams are registered to capture the written bytes.
        resolver.setNextDatabaseIdForInserts(0);
        List<ByteArrayOutputStream> outs = new ArrayList<>();
        for (int i = 1; i <= 2; i++) {
            outs.add(new ByteArrayOutputStream());
            resolver.registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, i), outs.get(i - 1));
        }
        String base = server.baseUrl();
        // Both URLs succeed, so the answer has code 200 and a message that ends with the count 2.
        String answer = TestSupport.call(web, "saveImg", "{\"urls\":[\"" + base + "/img/a.jpg\",\"" + base + "/img/b.png\"]}");
        assertEquals("保存成功2", new JSONObject(answer).getString("msg"));
        assertEquals(200, new JSONObject(answer).getInt("code"));
        List<ShadowContentResolver.InsertStatement> inserts = resolver.getInsertStatements();
        assertEquals(2, inserts.size());
        assertEquals("image/jpeg", inserts.get(0).getContentValues().getAsString(MediaStore.Images.Media.MIME_TYPE));
        assertEquals("image/png", inserts.get(1).getContentValues().getAsString(MediaStore.Images.Media.MIME_TYPE));
        // Images are inserted into the gallery with a type that follows each URL's extension and a
        // relative path of Pictures.
        assertEquals(Environment.DIRECTORY_PICTURES, inserts.get(1).getContentValues().getAsString(MediaStore.Images.Media.RELATIVE_PATH));
        for (ByteArrayOutputStream out : outs) {
            // Each captured stream must decode as an image 64 pixels wide, the width expected of
            // the served test images.
            assertEquals(64, BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size()).getWidth());
        }
    }

    @Test
    public void saveImgCountsTheFailures() throws Exception {
        String base = server.baseUrl();
        // One URL of three is missing on the server, so the answer has code 0 and its message
        // counts 2 saved and 1 failed.
        JSONObject answer = new JSONObject(TestSupport.call(web, "saveImg",
                "{\"urls\":[\"" + base + "/img/a.jpg\",\"" + base + "/img/missing.jpg\",\"" + base + "/img/b.png\"]}"));
        assertEquals(0, answer.getInt("code"));
        assertEquals("保存成功2张，失败1张", answer.getString("msg"));
    }

    /**
     * current names the second of three URLs, so the preview opens on item 1 (zero-based) with the
     * label "2/3"; a tap on the image closes it.
     */
    @Test
    public void previewImageOpensOnTheCurrentImageAndATapCloses() {
        String base = server.baseUrl();
        TestSupport.send(web, "previewImage", "{\"urls\":[\"" + base + "/img/a.jpg\",\"" + base + "/img/b.png\",\""
                + base + "/img/c.webp\"],\"current\":\"" + base + "/img/b.png\"}");
        idle();
        BigImage_CommActitivty preview = Robolectric.buildActivity(BigImage_CommActitivty.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        assertEquals("2/3", ((TextView) preview.findViewById(R.id.tv_page)).getText().toString());
        ViewGroup pager = preview.findViewById(R.id.viewpager);
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) pager).getCurrentItem());
        pager.getChildAt(0).performClick();
        assertTrue(preview.isFinishing());
    }

    @Test
    public void downloadFontStoresTheFontWithItsRecordAndReportsProgress() throws Exception {
        String url = server.baseUrl() + "/fonts/DejaVuSansMono.ttf";
        String id = TestSupport.send(web, "downloadFont", "{\"url\":\"" + url + "\",\"fontFamily\":\"Mono\"}");
        // run the main looper task by task to see each script the page gets
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        List<String> scripts = new ArrayList<>();
        long end = System.currentTimeMillis() + 15000;
        while (scripts.isEmpty() || !scripts.get(scripts.size() - 1).startsWith("window.WebViewJavascriptBridge._handleResponse")) {
            assertTrue(System.currentTimeMillis() < end);
            // An idle looper with no answer yet means the download is still going outside the main
            // looper, so the loop sleeps briefly instead of spinning.
            if (looper.isIdle()) Thread.sleep(5); else looper.runOneTask();
            String js = shadowOf(web).getLastEvaluatedJavascript();
            // A script is recorded only when it differs from the last one recorded, so repeats
            // count once.
            if (js != null && (scripts.isEmpty() || !js.equals(scripts.get(scripts.size() - 1)))) scripts.add(js);
        }
        // Progress reaches the page as setWeuiLoading with the tag downloadfont, and the value 100
        // must be among them.
        assertTrue(scripts.contains("window.setWeuiLoading('downloadfont',100);"));
        JSONObject data = new JSONObject(TestSupport.answer(web, id)).getJSONObject("data");
        assertEquals("Mono", data.getString("fontFamily"));
        File font = new File(data.getString("path").substring("/localfile".length()));
        // Fonts are stored in the files folder's fonts directory, and font_record.json beside them
        // maps each family to its source URL.
        assertEquals(new File(home.getFilesDir(), "fonts"), font.getParentFile());
        // 343140 is the exact byte size of the font file the server serves, so the whole file was
        // stored.
        assertEquals(343140, font.length());
        JSONObject record = new JSONObject(new String(Files.readAllBytes(new File(font.getParentFile(), "font_record.json").toPath())));
        assertEquals(url, record.getJSONObject("Mono").getString("url"));
        // An empty url or a missing fontFamily is refused with a parameter error message.
        assertEquals("参数错误", new JSONObject(TestSupport.call(web, "downloadFont", "{\"url\":\"\",\"fontFamily\":\"Mono\"}")).getString("msg"));
        assertEquals("参数错误", new JSONObject(TestSupport.call(web, "downloadFont", "{\"url\":\"" + url + "\"}")).getString("msg"));
    }

    /**
     * The first download has no localCache key; repeating the same URL and family returns
     * localCache true and the same path without a new file.
     */
    @Test
    public void downloadFontCacheHitAndUrlChange() throws Exception {
        String url = server.baseUrl() + "/fonts/DejaVuSansMono.ttf";
        String call = "{\"url\":\"" + url + "\",\"fontFamily\":\"Mono\"}";
        JSONObject first = new JSONObject(TestSupport.call(web, "downloadFont", call)).getJSONObject("data");
        assertFalse(first.has("localCache"));
        File old = new File(first.getString("path").substring("/localfile".length()));
        JSONObject again = new JSONObject(TestSupport.call(web, "downloadFont", call)).getJSONObject("data");
        assertTrue(again.getBoolean("localCache"));
        assertEquals(first.getString("path"), again.getString("path"));
        // a changed URL downloads again into a new file and deletes the old one
        JSONObject changed = new JSONObject(TestSupport.call(web, "downloadFont", call.replace(".ttf", ".ttf?v=2"))).getJSONObject("data");
        assertFalse(changed.has("localCache"));
        File now = new File(changed.getString("path").substring("/localfile".length()));
        assertNotEquals(old, now);
        assertTrue(now.isFile());
        assertFalse(old.exists());
    }

    /**
     * The loading overlay and its indicator start visible, hide when the page finishes, show again
     * when a new page starts, stay up on a subresource error and hide on a main-frame error.
     */
    @Test
    public void loadingOverlayShowsWhileAPageLoads() {
        WebViewClient client = shadowOf(web).getWebViewClient();
        View overlay = home.findViewById(R.id.webview_loading);
        View indicator = home.getWindow().getDecorView().findViewById(R.id.webview_loading_indicator);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(View.VISIBLE, indicator.getVisibility());
        client.onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals(View.GONE, indicator.getVisibility());
        String page = server.baseUrl() + "/h5/index.html?p=2";
        client.onPageStarted(web, page, null);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        WebResourceError error = new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_CONNECT; }
            public CharSequence getDescription() { return "refused"; }
        };
        // The request is not for the main frame, so this error must leave the overlay showing.
        client.onReceivedError(web, request(server.baseUrl() + "/img/x.png", false), error);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        client.onReceivedError(web, request(page, true), error);
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals(View.GONE, indicator.getVisibility());
    }
}
