/*
 * Singleton TCP client that exchanges text with one server on AndroidAsync's default AsyncServer.
 * setEndpoint must run before connection, which otherwise returns at once. Strings passed to
 * sendData before the socket is connected wait in pending and are written once the connect
 * callback installs the socket. Received chunks reach onReceiveData through MyHandler, while
 * onConnected and onDisconnected are called straight from the socket callbacks. A failed connect,
 * or a close or end carrying an exception, schedules another attempt 5 seconds later through the
 * same handler; disconnect cancels those messages and stops the heartbeat.
 */
package com.zentalia.library.socket;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.koushikdutta.async.AsyncServer;
import com.koushikdutta.async.AsyncSocket;
import com.koushikdutta.async.ByteBufferList;
import com.koushikdutta.async.DataEmitter;
import com.koushikdutta.async.Util;
import com.koushikdutta.async.callback.CompletedCallback;
import com.koushikdutta.async.callback.ConnectCallback;
import com.koushikdutta.async.callback.DataCallback;
import com.zentalia.library.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

/**
 * 描述：AsyncSocketClient
 */
public class AsyncSocketClient implements ICommunicator,
        CompletedCallback {
    private static final String TAG = "AsyncSocketClient";//日志Tag

    private String address;
    private int port;
    private String heartbeat;   //心跳包
    private OnDataReceivedListener listener;

    /**
     * Null until setEndpoint runs; connection() does nothing while it is null.
     */
    private AsyncServer client;
    private AsyncSocket socket;
    private Runnable heartbeatRunner;
    private boolean isHeartbeat = false;
    private boolean isConnection = false;   //socket是否连接
    /**
     * Guarded by its own monitor, which both sendData and the connect callback's flush take.
     */
    private final java.util.List<String> pending = new java.util.ArrayList<>();   //连接建立前要发的数据

    /**
     * Built through Handler's no-argument constructor, so it is tied to the Looper of the thread
     * that first calls getInstance; that thread must have a Looper.
     */
    private final MyHandler mHandler = new MyHandler(this);

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile AsyncSocketClient  service;
    public static StringBuffer socketAllInfo=  new StringBuffer("");

    public static AsyncSocketClient getInstance() {
        if (service == null) {
            synchronized (AsyncSocketClient.class) {
                if (service == null) {
                    service = new AsyncSocketClient();
                }
            }
        }
        return service;
    }
    @Override
    public void setEndpoint(String address, int port,String heartbeat) {
        Log.i(TAG, "Connecting to " + address + ":" + port);
        this.address = address;
        this.port = port;
        this.heartbeat = heartbeat;
        this.client = AsyncServer.getDefault();
    }


    @Override
    public void connection() {

        if(isConnection||client==null){
            return;
        }
        client
                .connectSocket(address, port, new ConnectCallback() {
                    @Override
                    public void onConnectCompleted(Exception ex, final AsyncSocket socket) {
                        // A failed attempt schedules a retry instead of reporting to the listener.
                        if (ex != null) {
                            reconnect(); //连接错误,重连
                            return;
                        }
                        isConnection = true;
                        AsyncSocketClient.this.socket = socket;
                        // Drops the previous connection's heartbeat from the client's queue before
                        // a new runner replaces the reference.
                        if (heartbeatRunner != null) {
                            client.removeAllCallbacks(heartbeatRunner);
                        }
                        isHeartbeat = false;
                        heartbeatRunner = new Runnable() {
                            @Override
                            public void run() {
                                // The heartbeat text uses the platform default charset; put leaves
                                // the position at the end and flip resets it to 0 with the limit
                                // at the length, e.g. a 4-byte string is sent as bytes 0 to 4.
                                byte read[] = heartbeat.getBytes();
                                ByteBuffer conect = ByteBufferList.obtain(read.length);
                                conect.put(read);
                                conect.flip();
                                ByteBufferList one = new ByteBufferList();
                                one.add(conect);
                                // Written with socket.write, not Util.writeAll with this, so
                                // heartbeat writes never reach onCompleted.
                                socket.write(one);
                                // Reposts itself every 5000 ms until a new connection or
                                // disconnect removes it.
                                socket.getServer().postDelayed(this, 5*1000);  //心跳包间隔
                            }
                        };
                        // Callbacks are installed before the listener hears of the connection and
                        // before the queue is flushed.
                        onConnectCompletedCallBack(socket);
                        Log.i(TAG, "Connected to " + address + ":" + port);
                        if (listener != null){
                            listener.onConnected();
                        }
                        synchronized (pending) {
                            // sendData runs while this thread holds pending; the monitor is
                            // reentrant and socket and isConnection are already set, so each
                            // string is written, not queued again.
                            for (String data : pending) {
                                sendData(data);
                            }
                            pending.clear();
                        }
                    }
                });
    }

    public void onConnectCompletedCallBack( AsyncSocket socket){
        socket
                .setDataCallback(new DataCallback() {
                    @Override
                    public void onDataAvailable(DataEmitter emitter, ByteBufferList bb) {
                        if (bb == null) {
                            return;
                        }
                        // Each chunk is decoded on its own with the default charset, so a message
                        // split across reads reaches the listener as several strings.
                        String text = new String(bb.getAllByteArray());
                        if (TextUtils.isEmpty(text)) {
                            return;
                        }
                        // Posts to MyHandler so onReceiveData runs on the handler's Looper thread
                        // instead of the socket thread.
                        mHandler.obtainMessage(MyHandler.RECEIVE, text).sendToTarget();
                        LogUtils.d(TAG, text);
                    }
                });

         //关闭回调
        socket.setClosedCallback(new CompletedCallback() {
            @Override
            public void onCompleted(Exception ex) {
                Log.i(TAG, "Successfully closed connection");
                isConnection = false;
                // A clean close notifies the listener; a close with an exception reconnects
                // without notifying it.
                if (listener != null && ex == null) {
                    listener.onDisconnected();
                }
                if (ex != null) {
                    reconnect();
                }
            }
        });

        //连接丢失回调
        socket.setEndCallback(new CompletedCallback() {
            @Override
            public void onCompleted(Exception ex) {
                Log.i(TAG, "Successfully end connection");
                isConnection = false;
                if (ex != null) {
                    reconnect();
                }
            }
        });
    }



    @Override
    public void setListener(OnDataReceivedListener listener) {
        this.listener = listener;
    }

    @Override
    public void sendData(String data) {
        Log.d(TAG, "sendData：" + data);
        synchronized (pending) {
            // With no socket or no connection, the string waits in pending until the next
            // successful connect.
            if (socket == null || !isConnection) {
                pending.add(data);
                return;
            }
        }
        if(socket!=null) {
            Util.writeAll(socket, data.getBytes(), this); //向服务器写入数据
        }
    }

    /**
     * 数据发送回调
     */
    @Override
    public void onCompleted(Exception exception) {
        // Nothing happens without a listener, including the heartbeat start. isHeartbeat is set
        // here and cleared on each new connection, so the heartbeat starts at most once per connection.
        if (listener != null) {
            if (exception == null) {
                Log.d(TAG, "Successfully wrote message");
                if(!isHeartbeat){ //启动心跳
                    isHeartbeat = true;
                    // Sends the first heartbeat at once on the calling thread; the runner then
                    // reposts itself.
                    heartbeatRunner.run();
                }
            } else {
                Log.d(TAG, "Message lost");
            }
        }
    }

    /**
     * 重连机制
     */
    private void reconnect(){
        // Clears any queued reconnect, so only one reconnect
        // is ever queued.
        mHandler.removeMessages(MyHandler.RECONNECT);
        mHandler.sendEmptyMessageDelayed(MyHandler.RECONNECT,5*1000);  //每5秒尝试重连
    }


    @Override
    public void resume() {
        // pause and resume only stop and restart data delivery on the socket; neither closes it.
        if (socket != null && socket.isPaused()) {
            socket.resume(); //恢复
        }
    }

    @Override
    public void pause() {
        if (socket != null && socket.isOpen()) {
            socket.pause(); //暂停
        }
    }


    @Override
    public synchronized void disconnect() {
        Log.i(TAG, "Disconnect");
        // Cancels queued reconnect and receive messages so none fires after disconnecting.
        mHandler.removeCallbacksAndMessages(null);
        isConnection = false;
        if (socket != null) {
            if (socket.getServer() != null) {
                socket.getServer().removeAllCallbacks(heartbeatRunner);
                // After removing the heartbeat from it, the server the socket runs on is stopped
                // as well.
                socket.getServer().stop();
            }
            socket.end();
            socket.close();
        }
    }

    @Override
    public boolean isConnection(){
        return isConnection;
    }







    static class MyHandler extends Handler {
        //对应Handler类型,接收socket连接后的消息回馈
        public static final int RECONNECT = 0;
        public static final int RECEIVE = 1;
        WeakReference<AsyncSocketClient> mClient;
        MyHandler(AsyncSocketClient client) {
            mClient = new WeakReference<>(client);
        }
        @Override
        public void handleMessage(Message msg) {
            AsyncSocketClient socketClient = mClient.get();
            if (socketClient == null) {
                return;
            }
            switch (msg.what) {
                case RECEIVE:  //消息回馈
                    if(socketClient.listener != null) {
                        socketClient.listener.onReceiveData((String)msg.obj);
                    }

                    break;
                case RECONNECT: //连接失败
                    // Removes any other queued reconnect so this attempt is the only one pending.
                    removeMessages(RECONNECT);
                    socketClient.connection();  //重连
                    break;
                default:
                    break;
            }
        }

    }
}
