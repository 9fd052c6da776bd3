/*
 * Callback contract for an upload request, receiving the status, body and the IUploadResultView to
 * update.
 */
package com.priretor.qizhi.biz.studio;

import com.priretor.qizhi.biz.IListener;
import com.priretor.qizhi.view.studio.IUploadResultView;

public interface IUploadListener extends IListener {
    void onSuccessListener(int statusCode, String responseBody,IUploadResultView view);

    @Override
    void onFailureListener(Exception exception);
}
