/*
 * Parses a file-list response into a list of FileInfo and hands it to the files view's adapter on
 * HTTP 200.
 */
package com.priretor.qizhi.biz.impl.studio;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.priretor.qizhi.bean.FileInfo;
import com.priretor.qizhi.bean.ResponsePackage;
import com.priretor.qizhi.biz.studio.IFilesListener;
import com.priretor.qizhi.tool.Util;
import com.priretor.qizhi.view.studio.IFilesView;

import java.util.List;

/**
 * @ClassName: FilesListenerImpl
 */
public class FilesListenerImpl implements IFilesListener {

    @Override
    public void onSuccessListener(int httpCode, String reuslt, IFilesView t) {
        ResponsePackage<List<FileInfo>> responsePackage = null;
        if (httpCode == 200) {
            responsePackage = Util.gson.fromJson(reuslt, new TypeToken<ResponsePackage<List<FileInfo>>>() {
            }.getType());
            // Only a null package is filtered out: the body code is not checked, and getData may
            // pass null or an empty list straight to fillAdapter.
            if (responsePackage != null) {
                t.fillAdapter(responsePackage.getData());
            }
        }
    }

    @Override
    public void onSuccessListener(int httpCode, String reuslt, Object object) throws JsonSyntaxException {

    }

    /**
     * Failures are dropped and the view is not notified.
     */
    @Override
    public void onFailureListener(Exception e) {

    }
}
