/*
 * Saves bitmaps as JPEG files under external storage. Both public methods build a target directory
 * and pass it to save, which creates the directory if needed and writes one file named by the
 * current time in milliseconds. saveBitmap also asks the media scanner to index the result.
 */
package com.norsarex.baselib.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.norsarex.baselib.constants.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件工具
 */
public class FileUtil {

    public static boolean isFileExists(File file) {
        return file != null && file.exists();
    }

    public static boolean createOrExistsDir(File file) {
        // An existing path counts only if it is a directory; a missing one is created together
        // with its parents.
        return file != null && (file.exists() ? file.isDirectory() : file.mkdirs());
    }

    /**
     * 保存到相册（DCIM/Camera）并通知媒体库
     */
    public static boolean saveBitmap(Context context, Bitmap bitmap) {
        File dir = new File(SDCardUtils.getSDPath(), Config.DCIM + File.separator + Config.CAMERA);
        File file = save(bitmap, dir);
        if (file == null) return false;
        // The scan makes the new file appear in gallery apps without waiting for a full media
        // scan.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return true;
    }

    /**
     * 保存到应用图片目录，返回文件（失败返回 null）
     */
    public static File saveBitmapFile(Context context, Bitmap bitmap) {
        File dir = new File(SDCardUtils.getSDPath(), Config.ROOT_FILE_NAME + File.separator + Config.FILE_IMAGE_ROOT_NAME);
        return save(bitmap, dir);
    }

    private static File save(Bitmap bitmap, File dir) {
        if (bitmap == null || !createOrExistsDir(dir)) return null;
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            return file;
        } catch (IOException e) {
            // A write failure is logged and turned into null, which saveBitmap reports as false.
            e.printStackTrace();
            return null;
        }
    }
}
