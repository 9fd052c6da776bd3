/*
 * Callback for FileDownUtil: start is called before the request, then downLoaded with the body
 * stream or null.
 */
package com.priretor.qizhi.tool;

import java.io.InputStream;

public interface DownLoadCallBack {
    public void start();
    public void downLoaded(InputStream is);
}
