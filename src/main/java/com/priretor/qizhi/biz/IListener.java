package com.priretor.qizhi.biz;

import com.google.gson.JsonSyntaxException;

/**
 * 用于同步异步回调接口，统一请求处理逻辑
 */

public  interface IListener {
    //处理成功请求
    void onSuccessListener(int statusCode, String requestResult, Object view) throws JsonSyntaxException;
    //处理失败请求
    void onFailureListener(Exception exception);
}
