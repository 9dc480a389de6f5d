/*
 * Static helpers for scaling bitmaps, saving images and videos to shared storage, downloading mp4
 * files, guessing MIME types from URLs and clearing an image cache directory. The class keeps no
 * fields, so calls share no state beyond the files and MediaStore entries they write. getUrlImg is
 * the main entry: URLs ending in ".mp4" go to downloadMp4Video, which streams the body into
 * saveVideoWithMediaStore on API 29+ or saveVideoLegacy below. Other URLs are loaded by Glide into
 * a bitmap and handed to fileSaveToPublic, which encodes it or, for gif and mp4, fetches the
 * source file again through getImagePath and copies its bytes. Glide's blocking get calls in
 * getUrlImg, getImagePath and fileSaveToPublic mean those methods must run off the main thread.
 */
package com.android.baselibrary.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.android.baselibrary.interface_.CommCallBack;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.concurrent.ExecutionException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ImageUtil {

    /**
     * 获取Bitmap
     */
    public static Bitmap loadBitmapFromViewBySystem(View view) {
        // A null view gives null; otherwise the result is the view's own drawing cache, which
        // stays enabled afterwards.
        if (null == view) {
            return null;
        }

        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        return view.getDrawingCache();
    }


    /**
     * 压缩图片到指定的宽/高
     */
    public static Bitmap compressBitmap(Bitmap bitmap, double maxWidth, double maxHeight) {
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        // A bitmap that already fits both limits is returned as the same instance, not a copy.
        if (width <= maxWidth && height <= maxHeight) {
            return bitmap;
        }
        // The smaller of the two ratios is used so both sides fit while the aspect ratio is kept.
        // For 2000x1000 with limits 1000x1000, scaleW is 0.5 and scaleH is 1.0, so scale is 0.5
        // and the result is 1000x500.
        float scaleW = (float) maxWidth / width;
        float scaleH = (float) maxHeight / height;
        float scale = scaleW > scaleH ? scaleH : scaleW;
        Log.d("BitmapUtils", "before[" + width + ", " + height + "] max[" + maxWidth + ", " + maxHeight + "] scale:" + scale);
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // The matrix is applied over the whole source rectangle, and the final true enables
        // bilinear filtering.
        return Bitmap.createBitmap(bitmap, 0, 0, (int) width, (int) height, matrix, true);
    }


    /**
     * 压缩bitmap（指定最大边）
     *
     * @param bitmap  原始bitmap
     * @param maxSize 最大边长
     * @return 压缩后的bitmap
     */
    public static Bitmap compressBitmap(Bitmap bitmap, double maxSize) {
        // The longer side is mapped to maxSize, so smaller images are enlarged as well as large
        // ones shrunk. For 3000x2000 and maxSize 1500, scale is 2 and the result is 1500x1000; for
        // 500x250 and maxSize 1000, scale is 0.5 and the result is 1000x500.
        double beforeWidth = bitmap.getWidth();
        double beforeHeight = bitmap.getHeight();
        double scale;
        if (beforeWidth > beforeHeight) {
            scale = beforeWidth / maxSize;
        } else {
            scale = beforeHeight / maxSize;
        }
        double scaleWidth = beforeWidth / scale;
        double scaleHeight = beforeHeight / scale;
        Log.i("test", "beforeWidth:" + beforeWidth + " beforeHeight:" + beforeHeight + " scaleWidth:" + scaleWidth + " scaleHeight:" + scaleHeight + " scale:" + scale);
        // The int casts truncate, so a side can come out one pixel short of its exact ratio.
        return Bitmap.createScaledBitmap(bitmap, (int) scaleWidth, (int) scaleHeight, true);
    }

    /**
     * 图片等比压缩
     */
    public static Bitmap BITMAP_RESIZER(Bitmap bitmap, double maxSize) {
        // The output size is worked out the same way as in compressBitmap(Bitmap, double), with
        // the longer side set to maxSize and the casts truncating.
        double beforeWidth = bitmap.getWidth();
        double beforeHeight = bitmap.getHeight();
        double scale;
        if (beforeWidth > beforeHeight) {
            scale = beforeWidth / maxSize;
        } else {
            scale = beforeHeight / maxSize;
        }
        int newWidth = (int) (beforeWidth / scale);
        int newHeight = (int) (beforeHeight / scale);
        Log.i("test", "beforeWidth:" + beforeWidth + " beforeHeight:" + beforeHeight + " newWidth:" + newWidth + " newHeight:" + newHeight + " scale:" + scale);

        //第三个参数为，bitmap拉伸缩小后，背景的颜色默认为透明
        Bitmap newBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
        // The per-axis scales are taken from the truncated size, so they can differ slightly from
        // 1/scale.
        float scaleX = newWidth / (float) bitmap.getWidth();
        float scaleY = newHeight / (float) bitmap.getHeight();
        // The pivot is the centre of the new bitmap. The source is drawn with its centre on that
        // pivot and then scaled about it, so it fills the canvas. For 400x200 and maxSize 200, the
        // canvas is 200x100, the pivot is (100, 50) and the source is drawn at (-100, -50); x' =
        // 100 + 0.5(x - 100) maps -100 to 0 and 300 to 200.
        float pX = newWidth / 2.0f;
        float pY = newHeight / 2.0f;
        Matrix scaleMatrix = new Matrix();
        //Matrix的setScale方法，使bitmap可以等比例缩小
        scaleMatrix.setScale(scaleX, scaleY, pX, pY);
        Canvas canvas = new Canvas(newBitmap);
        canvas.setMatrix(scaleMatrix);
        //设置抗锯齿
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        //对bitmap进行等比例的缩小后，所以要bitmap要居中绘制
        canvas.drawBitmap(bitmap, pX - bitmap.getWidth() / 2, pY - bitmap.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));
        return newBitmap;
    }

    /**
     * @param bitmap        源图片
     * @param ResizerWidth  宽度
     * @param ResizerHeight 高度
     * @return Bitmap
     * @Description: 描述:bitmap拉伸缩小
     */

    public static Bitmap BITMAP_RESIZER(Bitmap bitmap, int ResizerWidth, int ResizerHeight) {
        //第三个参数为，bitmap拉伸缩小后，背景的颜色默认为透明
        Bitmap newBitmap = Bitmap.createBitmap(ResizerWidth, ResizerHeight, Bitmap.Config.ARGB_8888);
        // The axes are scaled independently to the requested size, so the aspect ratio is not
        // kept: 400x200 drawn into 100x100 is squeezed to half width and half height.
        float scaleX = ResizerWidth / (float) bitmap.getWidth();
        float scaleY = ResizerHeight / (float) bitmap.getHeight();
        float pX = ResizerWidth / 2.0f;
        float pY = ResizerHeight / 2.0f;
        Matrix scaleMatrix = new Matrix();
        //Matrix的setScale方法，使bitmap可以等比例缩小
        scaleMatrix.setScale(scaleX, scaleY, pX, pY);
        Canvas canvas = new Canvas(newBitmap);
        canvas.setMatrix(scaleMatrix);
        //设置抗锯齿
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        //对bitmap进行等比例的缩小后，所以要bitmap要居中绘制
        canvas.drawBitmap(bitmap, pX - bitmap.getWidth() / 2, pY - bitmap.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));
        return newBitmap;
    }


    /*
     * 需要在androidmanifest.xml添加读/写权限
     * */
    public static void fileSaveToPublic(Context context, Bitmap finalBitmap, String suffix, String filePath) {
        // 设置要保存的文件名
        String fileName = "";
        // suffix is an extension token compared exactly (".jpg", ".png", ".gif", ".webp",
        // ".mp4"). The name comes from the current millisecond, so two saves in the same
        // millisecond get the same name.
        if (".jpg".equals(suffix)) {
            fileName = System.currentTimeMillis() + ".jpg";
        }
        if (".png".equals(suffix)) {
            fileName = System.currentTimeMillis() + ".png";
        }
        if (".gif".equals(suffix)) {
            fileName = System.currentTimeMillis() + ".gif";
        }
        if (".webp".equals(suffix)) {
            fileName = System.currentTimeMillis() + ".webp";
        }
        if (".mp4".equals(suffix)) {
            fileName = System.currentTimeMillis() + ".mp4";
        }
        // 判断Android版本，选择相应的保存逻辑
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Log.i("Android 10及以上版本---", "Android 10及以上版本-------");

            //1.获取媒体资源的公共共享目录   每个资源都有公共共享目录，存储相应的媒体类型
            String path = Environment.DIRECTORY_PICTURES;//图片
//                2.创建 ContentValues对象 值为具体保存的一些信息 其中三个信息： 标题、 类型、 路径
            ContentValues values = new ContentValues();
            // Any suffix outside the five checked above leaves the display name empty and adds no
            // MIME type, and neither an encoder nor a copy runs for it.
            values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName); // 设置保存的文件名
            if (".jpg".equals(suffix)) {
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg"); // 设置保存的文件类型
            }
            if (".png".equals(suffix)) {
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/png"); // 设置保存的文件类型
            }
            if (".gif".equals(suffix)) {
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/gif"); // 设置保存的文件类型
            }
            if (".webp".equals(suffix)) {
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/webp"); // 设置保存的文件类型
            }
            if (".mp4".equals(suffix)) {
                values.put(MediaStore.Images.Media.MIME_TYPE, "video/mp4"); // 设置保存的文件类型
            }
            values.put(MediaStore.Images.Media.RELATIVE_PATH, path); // 设置文件存放的Media共享目录
            //3.创建uri 通过ContentResolver根据存储的路径 存储在相应的数据库
//                参数 1 ：确定哪个卷上收取媒体资源 对应的属性 存储的公共目录
//                参数 2：保存的信息
            Uri external = ".mp4".equals(suffix) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            // insert returns the new content URI that the stream below writes into; a null result
            // ends the call with IllegalStateException.
            Uri uri = context.getContentResolver().insert(external, values);
            if (uri != null) {
                OutputStream out = null;
                try {
                    //获取输出流
                    out = context.getContentResolver().openOutputStream(uri);
                    if (".jpg".equals(suffix)) {
                        // Only jpg, png and webp are encoded from the bitmap. For gif and mp4, the
                        // file at filePath is copied into the new entry instead, so the original
                        // frames and bytes are kept.
                        finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    }
                    if (".png".equals(suffix)) {
                        finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    }
                    if (".webp".equals(suffix)) {
                        finalBitmap.compress(Bitmap.CompressFormat.WEBP, 100, out);
                    }

                    if (".gif".equals(suffix)) {
                        // getImagePath turns an http URL into Glide's cached file path and can
                        // block on a download. Its empty result on failure makes the copy fail,
                        // and the IOException is rethrown below.
                        String sourcePath = getImagePath(filePath, context);
                        // 要拷贝的源文件路径
                        Files.copy(new File(sourcePath).toPath(), out);//复制
                    }

                    if (".mp4".equals(suffix)) {
                        String sourcePath = getImagePath(filePath, context);
                        // 要拷贝的源文件路径
                        Files.copy(new File(sourcePath).toPath(), out);//复制
                    }

                    out.flush();
                } catch (IOException e) {
                    // IOException is wrapped unchecked, so this method declares no throws;
                    // getUrlImg catches it as a general Exception and reports 1.
                    throw new UncheckedIOException(e);
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                throw new IllegalStateException("无法创建媒体文件");
            }
        } else {
            Log.i("Android 10以下版本---", "Android 10以下版本-------");
            // Same display name rules as above, but the file is created with java.io in the public
            // Pictures directory.
            String path = Environment.DIRECTORY_PICTURES;
//              3.获取媒体资源的公共目录
            File dir = Environment.getExternalStoragePublicDirectory(path);
            //判断是否存在
            if (!dir.exists()) {
                //创建相应的存储的文件夹
                if (!dir.mkdir()) {
                    // mkdir creates only the last path level; if it fails, the method returns
                    // without writing or reporting anything.
                    return;
                }
            }
//                4.最终确定保存的File
//                参数1 ：为存储到哪儿
//                参数2：存储的名称
            File file = new File(dir, fileName);
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(file);
                if (".jpg".equals(suffix)) {
                    finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                }
                if (".webp".equals(suffix)) {
                    finalBitmap.compress(Bitmap.CompressFormat.WEBP, 100, out);
                }
                if (".png".equals(suffix)) {
                    finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                if (".gif".equals(suffix)) {
                    // For gif and mp4, copyFile writes the source bytes to the same path through
                    // its own stream, while this method's out stays open but unwritten.
                    String sourcePath = getImagePath(filePath, context);
                    // 要拷贝的源文件路径
                    copyFile(sourcePath, dir + "/" + fileName);
                }

                if (".mp4".equals(suffix)) {
                    String sourcePath = getImagePath(filePath, context);
                    // 要拷贝的源文件路径
                    copyFile(sourcePath, dir + "/" + fileName);
                }

                out.flush();

                //及时通知系统相册相关更新
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }


    /**
     * The HTTP call is asynchronous, so this returns at once. All callback methods then run on
     * OkHttp's worker thread, and each call builds a fresh OkHttpClient.
     */
    public static void downloadMp4Video(Context context, String videoUrl, DownloadCallback callback) {
        // 验证输入
        if (videoUrl == null || !videoUrl.toLowerCase().endsWith(".mp4")) {
            callback.onError("URL为空或不支持的文件格式");
            return;
        }

        OkHttpClient client = new OkHttpClient.Builder()
                .build();

        Request request = new Request.Builder()
                .url(videoUrl)
                .build();

        client.newCall(request).enqueue(new Callback() {


            @Override
            public void onFailure(Call call, IOException e) {
                callback.onError("下载失败: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx response is closed before the status code is reported, and no file is
                // created.
                if (!response.isSuccessful()) {
                    response.close();
                    callback.onError("服务器错误: " + response.code());
                    return;
                }

                InputStream inputStream = null;
                try {
                    // contentLength is -1 when the server sends no length; the save helpers then
                    // skip progress updates.
                    inputStream = response.body().byteStream();
                    long totalSize = response.body().contentLength();

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // Android 10+ 使用 MediaStore
                        saveVideoWithMediaStore(context, inputStream, totalSize,
                                getFileNameFromUrl(videoUrl), callback);
                    } else {
                        // Android 9及以下使用传统方式
                        saveVideoLegacy(context, inputStream, totalSize,
                                getFileNameFromUrl(videoUrl), callback);
                    }
                } catch (Exception e) {
                    // Any exception from the save helpers is caught here as well, including
                    // runtime errors that their own IOException handlers let through.
                    callback.onError("文件保存失败: " + e.getMessage());
                }finally {
                    if (inputStream!=null){
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

    }

    /**
     * The video goes into Movies/YourAppName through MediaStore. The inserted row is removed again
     * if writing fails with IOException, so no empty entry remains.
     */
    private static void saveVideoWithMediaStore(Context context, InputStream inputStream,
                                                long totalSize, String fileName,
                                                DownloadCallback callback) {
        Uri uri = null;
        OutputStream outputStream =null;
        try {
            // 创建ContentValues
            ContentValues values = new ContentValues();
            values.put(MediaStore.Video.Media.DISPLAY_NAME, fileName);
            values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
            values.put(MediaStore.Video.Media.RELATIVE_PATH,
                    Environment.DIRECTORY_MOVIES + "/YourAppName");

            // 插入记录
            uri = context.getContentResolver().insert(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);

            // Errors here return early through the callback; the finally block still closes any
            // stream opened.
            if (uri == null) {
                callback.onError("无法创建文件");
                return;
            }

            // 写入数据
            outputStream = context.getContentResolver().openOutputStream(uri);

            if (outputStream == null) {
                callback.onError("无法打开输出流");
                return;
            }

            byte[] buffer = new byte[4096];
            int bytesRead;
            long totalRead = 0;

            // The copy uses 4096-byte chunks and reports progress after each one. For a
            // 1,000,000-byte body, after 250,000 bytes the progress is 250000 * 100 / 1000000 =
            // 25. The product is computed in long, so large files do not overflow before the
            // division.
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
                totalRead += bytesRead;

                if (totalSize > 0) {
                    int progress = (int) (totalRead * 100 / totalSize);
                    callback.onProgress(progress);
                }
            }

            outputStream.flush();

            // The same values are written back after the data is flushed, which touches the entry
            // once its contents are in place.
            context.getContentResolver().update(uri, values, null, null);

            // The "path" passed on success is the content URI string, as produced by
            // getFilePathFromUri.
            callback.onSuccess(getFilePathFromUri(context, uri), uri);

        } catch (IOException e) {
            if (uri != null) {
                // 删除失败的文件
                context.getContentResolver().delete(uri, null, null);
            }
            callback.onError("保存失败: " + e.getMessage());
        } finally {
            if (outputStream!=null){
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Below API 29 the video is written to the public Movies directory under a name that does not
     * collide with an existing file. A partial file is deleted on IOException.
     */
    private static void saveVideoLegacy(Context context, InputStream inputStream,
                                        long totalSize, String fileName,
                                        DownloadCallback callback) {
        File videoFile =null;
        FileOutputStream outputStream =null;
        try {
            File moviesDir = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_MOVIES);

            // The unique name is chosen before the directory is checked; if the directory is
            // missing, the first candidate name is used.
            videoFile = createUniqueFile(moviesDir, fileName);

            if (!moviesDir.exists() && !moviesDir.mkdirs()) {
                callback.onError("无法创建目录");
                return;
            }


            outputStream = new FileOutputStream(videoFile);

            byte[] buffer = new byte[4096];
            int bytesRead;
            long totalRead = 0;

            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
                totalRead += bytesRead;

                if (totalSize > 0) {
                    int progress = (int) (totalRead * 100 / totalSize);
                    callback.onProgress(progress);
                }
            }

            outputStream.flush();

            // 通知媒体扫描器
            scanMediaFile(context, videoFile);

            callback.onSuccess(videoFile.getAbsolutePath(), Uri.fromFile(videoFile));

        } catch (IOException e) {
            if (videoFile != null && videoFile.exists()) {
                videoFile.delete(); // 删除不完整的文件
            }
            callback.onError("保存失败: " + e.getMessage());
        } finally {
           if (outputStream!=null){
               try {
                   outputStream.close();
               } catch (IOException e) {
                   e.printStackTrace();
               }
           }
        }
    }

    private static void scanMediaFile(Context context, File file) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(Uri.fromFile(file));
        context.sendBroadcast(mediaScanIntent);
    }

    /**
     * No ContentResolver query is made; the result is simply uri.toString().
     */
    private static String getFilePathFromUri(Context context, Uri uri) {
        // 如果需要文件路径，可以通过ContentResolver查询
        // 这里简化处理，返回Uri的字符串表示
        return uri.toString();
    }

    /**
     * The name is split at its last '.', so "a.mp4" with "a.mp4" and "a(1).mp4" already present
     * gives "a(2).mp4". Names reaching here always end in ".mp4", which provides the dot that the
     * substring calls need.
     */
    private static File createUniqueFile(File directory, String fileName) {
        File file = new File(directory, fileName);
        if (!file.exists()) {
            return file;
        }

        // 如果文件已存在，添加序号
        String nameWithoutExtension = fileName.substring(0, fileName.lastIndexOf('.'));
        String extension = fileName.substring(fileName.lastIndexOf('.'));
        int counter = 1;

        // The counter climbs until a free name is found; each try checks only existence at that
        // moment.
        while (file.exists()) {
            String newFileName = nameWithoutExtension + "(" + counter + ")" + extension;
            file = new File(directory, newFileName);
            counter++;
        }
        return file;
    }

    private static String getFileNameFromUrl(String url) {
        // The timestamp name is the fallback, used unless the last path segment qualifies.
        String fileName = "video_" + System.currentTimeMillis() + ".mp4";

        if (url != null && url.contains("/")) {
            // The last "/"-separated segment is used as the name. For ".../v/clip.mp4" it is
            // "clip.mp4". The endsWith check is case-sensitive, so ".../CLIP.MP4" passes
            // downloadMp4Video's check but falls back to "video_<millis>.mp4".
            String[] parts = url.split("/");
            String lastPart = parts[parts.length - 1];

            if (lastPart.contains(".") && lastPart.endsWith(".mp4")) {
                fileName = lastPart;
            }
        }
        return fileName;
    }


    /**
     * The callback receives 0 on success and 1 on any failure. For mp4 it fires later, from the
     * download thread. For images it fires before this method returns, but not at all if Glide
     * yields a null bitmap. A null callback is allowed.
     */
    public static void getUrlImg(Context conText, String imgurl, CommCallBack callback) {
        try {
            // Only mp4 URLs are routed to the OkHttp download; every other URL, including gif and
            // webp, is first decoded to a bitmap by Glide.
            if (imgurl.toLowerCase().endsWith(".mp4")) {
                downloadMp4Video(conText, imgurl, new DownloadCallback() {
                    @Override
                    public void onSuccess(String filePath, Uri uri) {
                        if (callback!=null){
                            callback.onResult(0);
                        }
                    }

                    @Override
                    public void onProgress(int progress) {
                        Log.d("Download", "下载进度: " + progress + "%");
                    }

                    @Override
                    public void onError(String error) {
                        Log.e("Download", "下载失败: " + error);
                        if (callback!=null){
                            callback.onResult(1);
                        }
                    }
                });
            }else {
                final String jpg = ".jpg";
                final String png = ".png";
                final String gif = ".gif";
                final String webp = ".webp";
                final String mp4 = ".mp4";
//            连接网络
                FutureTarget<Bitmap> futureTarget = Glide.with(conText)
                        .asBitmap()
                        .load(imgurl)
                        .timeout(60000).into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                // Blocks until Glide finishes or the 60 s timeout runs out. Glide's future must be
                // read off the main thread. SIZE_ORIGINAL asks for the original size, so the
                // bitmap is not downsampled.
                Bitmap bitmap = futureTarget.get();

                if (bitmap!=null){
                    // The suffix checks run in order and each match overwrites flag, so the last
                    // one to match wins. For "x.png?fmt=webp", flag ends as ".webp" because the
                    // bare "webp" test also matches. ".jpeg" is mapped to ".jpg". If nothing
                    // matches, flag stays empty and fileSaveToPublic writes nothing from the
                    // bitmap.
                    String flag = "";
                    if(imgurl.lastIndexOf(jpg) == -1 && imgurl.lastIndexOf(".jpeg") == -1){
                    }else{
                        flag = jpg;
                    }

                    if(imgurl.lastIndexOf(png) == -1){

                    }else{
                        flag = png;
                    }

                    if(imgurl.lastIndexOf(gif) == -1){

                    }else{
                        flag = gif;
                    }

                    if(imgurl.lastIndexOf(webp) == -1 && imgurl.lastIndexOf("webp") == -1){

                    }else{
                        flag = webp;
                    }

                    if(imgurl.lastIndexOf(mp4) == -1){

                    }else{
                        flag = mp4;
                    }

                    // imgurl is passed as filePath so that, for gif, the original file can be
                    // fetched from Glide's cache and copied.
                    fileSaveToPublic(conText, bitmap, flag, imgurl);
                    if (callback != null) {
                        callback.onResult(0);
                    }
                }
            }

        } catch (Exception e){
            e.printStackTrace();
            if (callback != null) {
                callback.onResult(1);
            }
        }
    }


    /**
     * The extension runs from the last '.' anywhere in the string up to the next '?', and "jpg"
     * becomes "jpeg". For "a/b.png?x=1" the result is "image/png"; with no '.' at all it is
     * "image/jpeg". Any other extension is appended as-is after "image/".
     */
    public static String getImageMineTypeOld(String url){
        String type = "jpeg";
        int start = url.lastIndexOf(".");
        if(start == -1){
            return "image/" + type;
        }
        int end = url.indexOf("?", start);
        if(end == -1){
            type = url.substring(start + 1);
        }else {
            type = url.substring(start + 1, end);
        }
        if("jpg".equals(type)){
            type = "jpeg";
        }
        return "image/" + type;
    }

    /**
     * The extension is taken the same way as in getImageMineTypeOld, then lowercased and matched
     * against a fixed table. For "A.JPG?x=1" the result is "image/jpeg"; null, empty, no '.' or an
     * unknown extension all give "application/octet-stream".
     */
    public static String getImageMineType(String url){
        if (TextUtils.isEmpty(url)) {
            return "application/octet-stream";
        }

        int lastIndex = url.lastIndexOf(".");
        if (lastIndex == -1) {
            return "application/octet-stream";
        }

        // 提取后缀名（忽略查询参数）
        int queryIndex = url.indexOf("?", lastIndex);
        String extension = queryIndex == -1
                ? url.substring(lastIndex + 1)
                : url.substring(lastIndex + 1, queryIndex);

        extension = extension.toLowerCase(); // 转换为小写

        // 根据后缀名返回正确的 MIME 类型
        switch (extension) {
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "png":
                return "image/png";
            case "gif":
                return "image/gif";
            case "webp":
                return "image/webp";
            case "woff":
                return "font/woff";
            case "woff2":
                return "font/woff2";
            case "ttf":
                return "font/ttf";
            case "otf":
                return "font/otf";
            default:
                return "application/octet-stream";
        }
    }

    /**
     * 将网络图片地址交给Glide,让Glide从缓存取得本地文件路径。
     * 如果没缓存，就走下载；非网络地址原样返回。
     */
    public static String getImagePath(String url, Context context){
        // Any string containing "http" is treated as a network address. downloadOnly fetches the
        // original bytes into Glide's disk cache, or reuses the cache, and get() blocks until the
        // file is ready.
        if(url.indexOf("http") != -1){
            FutureTarget<File> imgFile = Glide.with(context)
                    .load(url)
                    .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
            try {
                //这里是 原生的图片路径
                return imgFile.get().getAbsolutePath();
            } catch (InterruptedException | ExecutionException e) {
                e.printStackTrace();
                // An empty result names no file, so the caller has no source to copy.
                return "";
            }
        }
        return url;
    }

    /**
     * The destination is created or truncated by FileOutputStream, and both streams are closed by
     * try-with-resources even when a write fails.
     */
    public static void copyFile(String oldPath, String newPath) throws IOException {
        //读入原文件
        // A missing source is skipped silently; a failed read or write reaches the caller.
        if (new File(oldPath).exists()) {
            try (InputStream inStream = new FileInputStream(oldPath);
                 FileOutputStream fs = new FileOutputStream(newPath)) {
                byte[] buffer = new byte[1444];
                int length;
                int byteSum = 0;
                while ((length = inStream.read(buffer)) != -1) {
                    // The running total is printed to standard output after each 1444-byte chunk.
                    byteSum += length; //字节数 文件大小
                    System.out.println(byteSum); fs.write(buffer, 0, length);
                }
            }
        }
    }


    /**
     * size is the encoder quality, normally 0 to 100, and is unboxed, so it must not be null. The
     * file gets a millisecond-based name in savePath. Null is returned only on IOException.
     */
    public static File saveImage(Context context, Bitmap bitmap, String savePath, boolean isOriginal, String suffix, String filePath, Integer size) {
        File dir = new File(savePath);
        if (!dir.exists()) {
            // mkdir creates only the last path level, and its result is not checked; a missing
            // parent then makes the file open fail and return null.
            dir.mkdir();
        }
        String imgPath = "";
        // Only ".jpg", ".png" and ".webp" are handled. Any other suffix leaves the name empty, so
        // the File points at the directory itself and opening it for output fails.
        if (".jpg".equals(suffix)) {
            imgPath = System.currentTimeMillis() + ".jpg";
        }
        if (".png".equals(suffix)) {
            imgPath = System.currentTimeMillis() + ".png";
        }
        if (".webp".equals(suffix)) {
            imgPath = System.currentTimeMillis() + ".webp";
        }
        File file = new File(dir, imgPath);
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (".jpg".equals(suffix)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, size, out);
            }
            if (".png".equals(suffix)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, size, out);
            }
            if (".webp".equals(suffix)) {
                // From API 30 the lossy WebP format is named explicitly, because the plain WEBP
                // constant is deprecated there; older levels have only WEBP.
                if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.R) {
                    //webp格式
                    bitmap.compress(Bitmap.CompressFormat.WEBP_LOSSY
                            , size, out);
                } else {
                    //webp格式
                    bitmap.compress(Bitmap.CompressFormat.WEBP, size, out);
                }
            }

            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        Log.i("test", "保存到本地成功");
        return file;
    }


    /**
     * The cache image folder is emptied and then removed; only files directly inside it are
     * deleted.
     */
    public static void cleanInternalCache(Context context) {
        // 创建存储目录
        String dirPath = FileUtil.getDiskCacheRootDir(context) + File.separator + "image";
        File directory = new File(dirPath);
        deleteFilesByDirectory(directory);
    }

    /**
     * Nothing happens for a null, missing or non-directory path. A non-empty subdirectory cannot
     * be removed by File.delete, and it then also keeps the parent from being deleted.
     */
    private static void deleteFilesByDirectory(File directory) {
        if (directory != null && directory.exists() && directory.isDirectory()) {
            for (File item : directory.listFiles()) {
                item.delete();
            }
            directory.delete();
        }
    }


    /**
     * 根据计算的inSampleSize，得到压缩后图片的int reqWidth, int reqHeight
     */
    public static Bitmap getSmallBitmap(String filePath, int size) {
        // The image is decoded in two passes: first only the bounds are read, to choose
        // inSampleSize for a size x size box, then the image is decoded with that sample size.
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        File file = new File(filePath);
        InputStream isBm = null;
        try {
            if (file.exists()) {
                isBm = new FileInputStream(file);
                BitmapFactory.decodeStream(isBm, null, options);
                options.inSampleSize = calculateInSampleSize(options, size, size);
                //使用获取到的inSampleSize再次解析图片
                options.inJustDecodeBounds = false;
                Log.i("info", "options.inSampleSize=" + options.inSampleSize);
                // The first decode consumed the stream, so a fresh stream is opened for the second
                // pass; the finally block closes whichever stream is open last.
                isBm.close();
                isBm = new FileInputStream(file);
                return BitmapFactory.decodeStream(isBm, null, options);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (isBm != null) {
                try {
                    isBm.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // A missing file or any decoding exception gives null.
        return null;
    }

    /**
     * 根据需求的宽和高以及图片实际的宽和高计算SampleSize
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        int width = options.outWidth;
        int height = options.outHeight;
        int inSampleSize = 1;
        // When both sides already fit the request, inSampleSize stays 1 and the image decodes at
        // full size.
        if (height > reqHeight || width > reqWidth) {

            int heightRatio = Math.round(height / (float) reqHeight);
            //调用Math.round()四舍五入取整。这里 以图片款度与后端传过来的款度进行比较，得到查分率使用较小的查分率
            int widthRatio = Math.round(width / (float) reqWidth);
            // The smaller ratio wins, so neither decoded side drops much below the request. For
            // 4000x3000 and a 1000x1000 request, the ratios are 3 and 4, giving 3. Math.round
            // means 1.4 gives 1. The decoder treats the value as a power of two, rounding it down.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;

        }
        return inSampleSize;
    }


    /**
     * 缩放到指定宽度，宽度超过时高度按比例缩小
     */
    public static Bitmap zoomBitmap(Bitmap bitmap, int size) {
        // The target width is always size, and the height follows the same ratio. For 4000x1000
        // and size 1000, scale is 0.25 and preHeight is 250. When the width is already at most
        // size, scale stays 1, so the height is kept while the width is set to size.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        double scale = 1;
        if (width > size) {
            scale = (double) size / width;
        }
        int preHeight = (int) (height * scale);
        int preWidth = bitmap.getWidth();

        // A large reduction is done in two steps. For 4000x1000 and size 1000, half the width
        // (2000) exceeds both 1000 and 250, so the bitmap is first scaled to 2000x500 and then to
        // 1000x250; other cases scale once.
        if (preWidth / 2 > size && preWidth / 2 > preHeight) {
            Bitmap bm = Bitmap.createScaledBitmap(bitmap, size * 2, preHeight * 2, true);
            return Bitmap.createScaledBitmap(bm, size, preHeight, true);
        }
        return Bitmap.createScaledBitmap(bitmap, size, preHeight, true);
    }

    /**
     * Used by downloadMp4Video. Each call runs on OkHttp's worker thread. onProgress gives whole
     * percentages only when the content length is known. onSuccess gets either a content URI
     * string or an absolute path, depending on API level.
     */
    public interface DownloadCallback {
        void onSuccess(String filePath, Uri uri);
        void onProgress(int progress);
        void onError(String error);
    }

}
