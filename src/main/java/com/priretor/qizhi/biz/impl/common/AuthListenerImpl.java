/*
 * Implements IAuthListener with empty callbacks, so success and failure responses are accepted and
 * ignored.
 */
package com.priretor.qizhi.biz.impl.common;

import com.google.gson.JsonSyntaxException;
import com.priretor.qizhi.biz.common.IAuthListener;

/**
 * @ClassName: AuthListenerImpl
 * @Description: 权限管理
 */
public class AuthListenerImpl implements IAuthListener {
    // 空的实现，如果需要请自己实现
    @Override
    public void onSuccessListener(int httpCode, String reuslt, Object object) throws JsonSyntaxException {

    }

    /**
     * Exceptions passed here are dropped without logging or rethrowing.
     */
    @Override
    public void onFailureListener(Exception e) {

    }
}
