/*
 * Click callback: which is the tapped view id, and object is an optional payload or null.
 */
package com.priretor.qizhi.ui.dialog;

public interface DialogCallback {
    void callBack(int which, Object object);
}
