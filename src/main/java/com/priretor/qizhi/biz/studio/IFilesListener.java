/*
 * Callback contract for a file list request, receiving the status, raw body and the IFilesView to
 * update.
 */
package com.priretor.qizhi.biz.studio;

import com.priretor.qizhi.biz.IListener;
import com.priretor.qizhi.view.studio.IFilesView;

public interface IFilesListener extends IListener {
    void onSuccessListener(int statusCode, String responseBody, IFilesView view);

    @Override
    void onFailureListener(Exception exception);
}
