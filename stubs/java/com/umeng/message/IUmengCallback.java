/* Stand-in for Umeng push (com.umeng.message): see PushAgent. */
package com.umeng.message;

public interface IUmengCallback {
    void onSuccess();

    void onFailure(String code, String message);
}
