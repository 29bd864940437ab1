/*
 * Writes messages to android.util.Log under one fixed tag, cutting long text into pieces of at
 * most LOG_MAXLENGTH characters, each logged as its own entry. logE, logD, logV and logI run the
 * same loop and differ only in log level. d, i, e and v accept a message and do nothing with it.
 */
package com.norsarex.baselib.utils

import android.util.Log

class LogUtil {
    companion object {
        private const val TAG = "LOG_TAG"
        /**
         * Characters per log entry; each loop pass logs one piece of this size.
         */
        private const val LOG_MAXLENGTH = 2000

        /**
         * 任何阶段：输出重要的信息（error）
         */
        fun logE(msg: String) {
            val strLength = msg.length
            var start = 0
            var end = LOG_MAXLENGTH
            var i = 0
            // Caps the loop at 100 passes, so at most 100 pieces (200000 characters) are logged;
            // text past that is not written.
            while (i <= 99) {
                // A 4500-character message logs 0..2000 and 2000..4000 here, then 4000..4500 in
                // the else branch; a message of exactly 2000 characters goes straight to the else
                // branch.
                if (strLength > end) {
                    Log.e(TAG, msg.substring(start, end))
                    start = end
                    end += LOG_MAXLENGTH
                } else {
                    // Also reached for an empty message, which logs one empty entry.
                    Log.e(TAG, msg.substring(start, strLength))
                    break
                }
                i++
            }
        }

        /**
         * 测试阶段：输出调式(debug)
         */
        fun logD(msg: String) {
            val strLength = msg.length
            var start = 0
            var end = LOG_MAXLENGTH
            var i = 0
            // Same chunking as logE, at debug level.
            while (i <= 99) {
                if (strLength > end) {
                    Log.d(TAG, msg.substring(start, end))
                    start = end
                    end += LOG_MAXLENGTH
                } else {
                    Log.d(TAG, msg.substring(start, strLength))
                    break
                }
                i++
            }
        }

        /**
         * 测试阶段：（verbose）
         */
        fun logV(msg: String) {
            val strLength = msg.length
            var start = 0
            var end = LOG_MAXLENGTH
            var i = 0
            while (i <= 99) {
                if (strLength > end) {
                    Log.v(TAG, msg.substring(start, end))
                    start = end
                    end += LOG_MAXLENGTH
                } else {
                    Log.v(TAG, msg.substring(start, strLength))
                    break
                }
                i++
            }
        }

        /**
         * 任何阶段：输出流程信息（info）
         */
        fun logI(msg: String) {
            val strLength = msg.length
            var start = 0
            var end = LOG_MAXLENGTH
            var i = 0
            while (i <= 99) {
                if (strLength > end) {
                    Log.i(TAG, msg.substring(start, end))
                    start = end
                    end += LOG_MAXLENGTH
                } else {
                    Log.i(TAG, msg.substring(start, strLength))
                    break
                }
                i++
            }
        }

        /** 上线时，不显示Log */
        fun d(msg: String) {}
        fun i(msg: String) {}
        fun e(msg: String) {}

        fun v(msg: String) {}
    }
}
