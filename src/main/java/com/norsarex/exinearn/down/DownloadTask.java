/*
 * Downloads one URL into a local file on a background thread, resuming from a given byte offset,
 * and reports byte counts to a listener on the UI thread. doInBackground sends a ranged GET, seeks
 * the file to the offset, writes 4 KB chunks and publishes the running total. onProgressUpdate
 * stores that total and forwards it to the listener. When the task finishes it removes itself from
 * DownloadHelp, and on success it hands the file to AppUtil for APK installation. On cancellation
 * it also removes itself, and if the task was paused it keeps the reached count as the next start
 * offset.
 */
package com.norsarex.exinearn.down;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import com.norsarex.baselib.constants.ActivitiesManager;
import com.norsarex.baselib.utils.AppUtil;
import com.norsarex.baselib.utils.LogUtil;
import com.norsarex.baselib.utils.ToastUtil;
import com.norsarex.exinearn.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * @Description: 用于下载的线程
 */

public class DownloadTask extends AsyncTask<String, Integer, String> {

    /**
     * These result codes are passed from doInBackground to the switch in onPostExecute.
     */
    private static final String SUCCESS = "success";
    private static final String FAIL = "fail";
    private static final String FILE_ERROR = "file_error";
    /**
     * 文件下载的路径
     */
    private String downloadUrl;

    /**
     * 下载的文件
     */
    private File file;
    private String fileName;

    /**
     * Byte offset the download starts from; the background loop counts with a local copy, so this
     * field only changes in onCancelled.
     */
    private int downloadLength;
    /**
     * Expected total size; a value of zero or less leaves the end of the Range header open.
     */
    private int fileSize;
    /**
     * Last cumulative byte count published; it is written on the UI thread.
     */
    private int progress=0;
    /**
     * Set before cancelling to mark a pause, so that onCancelled keeps progress as the resume
     * offset.
     */
    private boolean isPause;
    private OnProgressListener onProgressListener;
    @SuppressLint("StaticFieldLeak")
    private Context context;
    private WeakReference<Context> weakReference;


    public DownloadTask(Context context, File file, String fileName, int downloadLength, int fileSize,OnProgressListener onProgressListener) {
        weakReference = new WeakReference<>(context);
        this.context = context;

        this.file = file;
        this.fileName = fileName;
        this.downloadLength = downloadLength;
        this.fileSize = fileSize;
        this.onProgressListener = onProgressListener;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public File getFile() {
        return file;
    }

    /**
     * The int field is widened to long here.
     */
    public long getFileSize() {
        return fileSize;
    }

    public void setPause(boolean pause) {
        this.isPause = pause;
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        ToastUtil.show(context, R.string.start_download);
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        //下载结束 就从任务列表中移除
        DownloadHelp.remove(this);
        // doInBackground returns only one of the three codes, so result is never null here.
        switch (result) {
            case SUCCESS:
                LogUtil.Companion.e("Download  下载成功  progress : " + progress);
                AppUtil.installAPK(ActivitiesManager.currentActivity(), file);
                break;
            case FAIL:
                LogUtil.Companion.e("Download  下载失败  progress : ");

                break;

            case FILE_ERROR:
                LogUtil.Companion.e("Download  文件错误  progress : " );
                break;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // values[0] is the total bytes written including the starting offset, not a percentage;
        // for example, resuming at 1000 and reading one 4096-byte chunk gives 5096.
        progress = values[0];
        // The listener gets the expected total and the bytes so far and computes any ratio itself;
        // it must be non-null.
        onProgressListener.onProgress(fileSize,progress);

    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // After cancel(), AsyncTask calls onCancelled instead of onPostExecute, so this is the
        // only cleanup path for cancelled tasks.
        if (isPause) {
            //如果暂停了
            downloadLength = progress;
        } else {
            LogUtil.Companion.e("Download  取消下载  progress : " + downloadLength);
        }
        //取消了 就从任务列表中移除
        DownloadHelp.remove(this);
    }

    @Override
    protected String doInBackground(String... params) {
        LogUtil.Companion.e("downloadLength  " + downloadLength + "   fileSize " + fileSize);
        // Stored so that getDownloadUrl can return it.
        downloadUrl = params[0];
        URL url = null;
        // This local copy counts the bytes, so the field stays at the start offset used for the
        // Range header and the seek.
        int downloadLength = this.downloadLength;
        RandomAccessFile raf = null;
        InputStream is = null;
        HttpURLConnection connection = null;
        try {
            url = new URL(params[0]);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            // Only a connect timeout is set. The Range header below becomes "bytes=1000-5000" for
            // offset 1000 and size 5000, or "bytes=1000-" when the size is zero or negative.
            connection.setConnectTimeout(10000);
            //Range 头的说明：
            // bytes=0-499 表示第 0-499 字节范围的内容
            // bytes=500-999 表示第 500-999 字节范围的内容
            // bytes=-500 表示最后 500 字节的内容
            // bytes=500- 表示从第 500 字节开始到文件结束部分的内容
            // bytes=0-0,-1 表示第一个和最后一个字节
            // bytes=500-600,601-999 同时指定几个范围
            connection.setRequestProperty("Range",
                    "bytes=" + this.downloadLength + "-" + (fileSize > 0 ? fileSize : ""));
            // "rwd" mode writes file content to storage synchronously on each write; the seek
            // places new bytes after those already saved.
            raf = new RandomAccessFile(file, "rwd");
            raf.seek(this.downloadLength);
            // getResponseCode connects on its first call and caches the status, so the repeated
            // calls below send no new request.
            LogUtil.Companion.e("getResponseCode  " + connection.getResponseCode());
            // Accepts 206 for an honoured range and 200 otherwise; any other status returns FAIL.
            if (connection.getResponseCode() == HttpURLConnection
                    .HTTP_PARTIAL || connection.getResponseCode() == HttpURLConnection
                    .HTTP_OK) {
                is = connection.getInputStream();
                byte[] b = new byte[1024 * 4];
                int len = -1;
                while ((len = is.read(b)) != -1) {
                    // If the target file is deleted mid-download, the loop stops with FILE_ERROR.
                    if (!file.exists()) {
                        return FILE_ERROR;
                    }
                    //如果取消了
                    if (isCancelled()) {
                        // Checked once per chunk, so cancellation takes effect after at most one
                        // more 4 KB read.
                        return SUCCESS;
                    }
                    raf.write(b, 0, len);
                    downloadLength += len;
                    // Publishes the cumulative byte count, not the size of this chunk.
                    publishProgress(downloadLength);
                }
                return SUCCESS;
            }
            return FAIL;
        } catch (Exception e) {
            // Any exception, including a malformed URL or an I/O error, maps to FAIL.
            e.printStackTrace();
            LogUtil.Companion.e("Download exception " + e.toString());
            return FAIL;
        } finally {
            // This finally block runs on every return path, including the early returns inside the
            // loop.
            if (null != connection) {
                connection.disconnect();
            }

            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }
}
