/*
 * Starts the camera, gallery picker and crop activities for a result, and decodes images at
 * reduced size. The camera and crop intents name an output file through getUri, so the image lands
 * in that file rather than in the returned Intent. For crops, the caller keeps the File that
 * zoomPhoto returns and reads it once CODE_ZOOM comes back.
 */
package com.norsarex.baselib.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.norsarex.baselib.constants.Config;

import java.io.File;

/**
 * 拍照、相册、裁剪：结果在 onActivityResult 中按请求码 302（拍照，存于 SD 根目录 image.jpg）、303（相册）、305（裁剪）处理
 */
public class PhotoUtils {
    public static final int CODE_CAMERA = 302;
    public static final int CODE_ALBUM = 303;
    public static final int CODE_ZOOM = 305;
    /**
     * Upper bound in pixels for the longer side of a bitmap decoded by getimage.
     */
    private static final int MAX_SIZE = 1280;

    public static void openAlbum(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, CODE_ALBUM);
    }

    public static void takeCamera(Activity activity) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getUri(activity, new File(SDCardUtils.getSDPath(), "image.jpg")));
        // Lets the camera app read and write the content URI; without the write grant it cannot
        // store the photo behind a FileProvider URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, CODE_CAMERA);
    }

    /**
     * 裁剪图片，返回裁剪结果将写入的文件
     */
    public static File zoomPhoto(Activity activity, File file, int aspectX, int aspectY, int outputX, int outputY) {
        File output = new File(SDCardUtils.getSDPath(), "crop_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(getUri(activity, file), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        // With return-data false the cropped image goes only to the EXTRA_OUTPUT file.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getUri(activity, output));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, CODE_ZOOM);
        return output;
    }

    /**
     * 按尺寸压缩读取图片，长边不超过 1280
     */
    public static Bitmap getimage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // The first decode only filled outWidth and outHeight; sample doubles until the long side
        // fits, e.g. a 4000 px side gives 4000, 2000, then 1000 at sample 4.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIZE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    private static Uri getUri(Activity activity, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(activity, Config.PROVIDER, file);
        }
        return Uri.fromFile(file);
    }
}
