/*
 * Callbacks for a file download's start, progress count, finished File and failure.
 */
package com.obravik.xdet.datamanageImpl;

import java.io.File;

public interface OnDownloadListener {

    void onStart();

    void onFinish(File file);

    void onError();

    void onProgress(int count);
}
