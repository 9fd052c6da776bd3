/*
 * Contract for a text socket client: endpoint and listener setup, connecting, sending, pausing or
 * resuming, disconnecting, and a connection-state query.
 */
package com.zentalia.library.socket;

public interface ICommunicator {
    void setEndpoint(String address, int port,String heartbeat);  //设置地址
    void setListener(OnDataReceivedListener listener);  //设置回调
    void sendData(String data); //发送数据
    void connection();  //socket连接
    void resume();  //socket恢复连接
    void pause();   //socket暂停连接
    void disconnect();  // socket断开连接

    boolean isConnection();
}
