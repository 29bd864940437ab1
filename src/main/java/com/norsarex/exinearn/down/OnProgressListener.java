/*
 * Callback receiving the expected total size and the cumulative bytes downloaded.
 */
package com.norsarex.exinearn.down;

public interface OnProgressListener {
    void onProgress(long maxLength, long progress);
}
