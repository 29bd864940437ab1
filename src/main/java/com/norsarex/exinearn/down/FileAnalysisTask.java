/*
 * Resolves a download URL into a target file name and size with a plain GET, then starts a
 * DownloadTask for it. doInBackground decodes the URL, reads Content-Length, takes a name from the
 * last path segment or from a Content-Disposition header, and makes sure the target directory
 * exists. onPostExecute either shows a parsing-error toast or creates a DownloadTask at offset
 * zero, runs it on the shared thread pool and registers it with DownloadHelp.
 */
package com.norsarex.exinearn.down;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.norsarex.baselib.utils.FileUtil;
import com.norsarex.baselib.utils.LogUtil;
import com.norsarex.baselib.utils.SDCardUtils;
import com.norsarex.exinearn.R;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @Description: 用于解析url和文件地址
 */

public class FileAnalysisTask extends AsyncTask<String, Void, Integer> {
    /**
     * This subdirectory is appended to the SD card root once, in the constructor.
     */
    private static final String filePath = "/norsarex";
    /**
     * 网络路径
     */
    private String downloadUrl;
    private String fileName;
    private String fileDirectory;

    /**
     * getContentLength returns -1 when the length is unknown; the value is passed on as fileSize,
     * which then leaves the Range end open.
     */
    private int fileLength;

    @SuppressLint("StaticFieldLeak")
    private Context context;

    private OnProgressListener onProgressListener;

    public FileAnalysisTask(Context context,OnProgressListener onProgressListener) {
        this.context = context;
        this.onProgressListener=onProgressListener;
        this.fileDirectory = SDCardUtils.getSDPath() + filePath;
    }

    @Override
    protected Integer doInBackground(String... params) {
        HttpURLConnection connection = null;
        try {
            // Percent escapes are decoded before the URL is built, so "%20" becomes a space.
            downloadUrl = URLDecoder.decode(params[0], "UTF-8");
            URL url = new URL(downloadUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(10000);
            connection.setRequestMethod("GET");
            connection.connect();
            // fileName is set only on a 200 response, so any other status yields -1 below.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                fileLength = connection.getContentLength();
                fileName = getFileName(connection, downloadUrl);
                File file = new File(fileDirectory);
                // A failure to create the directory is only logged and does not change the result.
                if (!FileUtil.isFileExists(file) && !FileUtil.createOrExistsDir(file)) {
                    LogUtil.Companion.d("默认下载目录创建失败");
                }
            }
            // 200 is this task's success marker; success requires a non-null name.
            return fileName != null ? 200 : -1;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } finally {
            if (null != connection) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        // A negative result means the URL could not be resolved to a name.
        if (result < 0) {
            Toast.makeText(context, context.getString(R.string.parsing_error), Toast.LENGTH_SHORT).show();
        } else {
            LogUtil.Companion.e("downloadUrl  " + downloadUrl);
            LogUtil.Companion.e("fileName  " + fileName);

            File file = new File(fileDirectory, fileName);
            DownloadTask download = new DownloadTask(context, file, fileName, 0, fileLength,onProgressListener);
            // THREAD_POOL_EXECUTOR lets several downloads run in parallel instead of queuing on
            // AsyncTask's serial executor.
            download.executeOnExecutor(DownloadTask.THREAD_POOL_EXECUTOR, downloadUrl);
            // The task is registered after it starts, so when the list is full it still runs, just
            // untracked.
            DownloadHelp.addTask(download);
        }
    }

    /**
     * 根据url路径和资源获取文件名
     */
    private String getFileName(HttpURLConnection connection, String downloadUrl) {
        String filename = null;
        //  从路径中获取
        try {
            filename = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
        } catch (StringIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        //  如果获取不到文件名称 url没有携带需要获取
        if (filename == null || "".equals(filename.trim()) || !filename.contains(".")) {//如果获取不到文件名称
            // Walks the headers by index until getHeaderField returns null; the null-key check
            // skips entries that have no key.
            for (int i = 0; ; i++) {
                String value = connection.getHeaderField(i);
                if (value == null) break;
                String key = connection.getHeaderFieldKey(i);
                if (key != null && "content-disposition".equals(key.toLowerCase())) {
                    // The value is lowercased, so any name found here is lowercase; the greedy
                    // prefix captures everything after the last "filename=".
                    Matcher m = Pattern.compile(".*filename=(.*)").matcher(value.toLowerCase());
                    if (m.find()) {
                        String filenames = m.group(1);
                        // Only a fully quoted capture is accepted, so attachment;
                        // filename="App.apk" yields app.apk, while unquoted values are skipped.
                        if (filenames.matches("(\").*?(\")")) {
                            String name = lastPathSegment(filenames.substring(1, filenames.length() - 1));
                            if (name != null) {
                                return name;
                            }
                        }
                    }
                }
            }
            // Used when no header yields a name.
            filename = "未命名文件.tmp";
        }
        return filename;
    }

    /**
     * 只保留文件名部分，去掉其中的目录
     */
    private static String lastPathSegment(String name) {
        // Taking the larger index handles both slash and backslash; when neither is present, -1 +
        // 1 keeps the whole name, and "dir\\a.apk" becomes "a.apk".
        String result = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
        // Empty names and "." or ".." are rejected so that the result is a plain file name.
        if (result.trim().isEmpty() || ".".equals(result) || "..".equals(result)) {
            return null;
        }
        return result;
    }
}
