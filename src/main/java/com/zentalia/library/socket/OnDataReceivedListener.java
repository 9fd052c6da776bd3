/*
 * Callbacks through which a socket client reports connection, received text and disconnection.
 */
package com.zentalia.library.socket;

/**
 * 描述：连接后回调
 */
public interface OnDataReceivedListener {

    void onConnected(); //连接成功
    void onReceiveData(String data);    //接收服务器发过来的数据
    void onDisconnected();  //连接断开

}
