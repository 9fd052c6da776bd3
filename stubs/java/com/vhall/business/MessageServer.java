/* Stand-in for the Vhall SDK's room message server (com.vhall.business): its callback and message. */
package com.vhall.business;

public class MessageServer {

    public interface Callback {
        void onMsgServerConnected();

        void onMsgServerClosed();

        void onConnectFailed();

        void onEvent(MsgInfo msgInfo);
    }

    public static class MsgInfo {
        /** 1: the live has ended. */
        public int event;
    }
}
