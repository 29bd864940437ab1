/*
 * Keeps a shared static list of running download tasks, capped at three, so a task can be looked
 * up by its target file path, removed when it ends, or cancelled along with all the others.
 */
package com.norsarex.exinearn.down;

import java.util.LinkedList;
import java.util.List;

public class DownloadHelp {
    public static List<DownloadTask> downloadTaskList =new LinkedList<>();
    public static final int MAX_DOWNLOAD_COUNT = 3;

    public static  void addTask(DownloadTask fileDownload){
        // When the list already holds three tasks, the new task is silently left untracked, even
        // though the caller may already have started it.
        if(downloadTaskList.size()< MAX_DOWNLOAD_COUNT){
            downloadTaskList.add(fileDownload);
        }
    }

    public static void remove(DownloadTask fileDownload) {
        if(downloadTaskList.size()>0){
            downloadTaskList.remove(fileDownload);
        }
    }

    /**
     * 停止所有的下载任务
     */
    public static void stopAllTask(){
        for (DownloadTask fileDownload : downloadTaskList) {
            fileDownload.cancel(true);
        }
    }

    public static DownloadTask getDownloadTask(String path) {
        for (DownloadTask task : downloadTaskList) {
            String itemPath = task.getFile().getAbsolutePath();
            // Compares absolute paths and returns the first match, or null if no task matches.
            if (path.equals(itemPath)) {
                return task;
            }
        }
        return null;
    }
}
