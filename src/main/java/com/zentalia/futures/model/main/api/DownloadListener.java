/*
 * Callbacks for a download's start, integer progress, completion, and failure with error text.
 */
package com.zentalia.futures.model.main.api;

public interface DownloadListener {

    void onStart();

    void onProgress(int progress);

    void onFinish();

    void onFailure(String errorInfo);
}
