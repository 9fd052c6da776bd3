/*
 * Consumer thread that drains raw message strings from a shared LinkedBlockingQueue and turns each
 * one into events through MessageAnalyzer. Each non-empty batch is broadcast through
 * GlobalBroadcastReceiver, with the list as the "events" extra. It blocks on take while the queue
 * is empty. An interrupt ends the loop at once, while setTake(false) takes effect only after the
 * next take returns.
 */
package com.priretor.qizhi.websocket;

import android.content.Context;
import android.content.Intent;

import com.priretor.qizhi.broadcast.GlobalBroadcastReceiver;
import com.priretor.qizhi.websocket.event.MessageEvent;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;

public class MessageProcessor extends Thread {
    private Context applicationContext;
    private volatile boolean isTake = true;
    private LinkedBlockingQueue messageQueue;

    public MessageProcessor(Context applicationContext, LinkedBlockingQueue queue) {
        this.applicationContext = applicationContext;
        this.messageQueue = queue;
    }

    @Override
    public void run() {
        super.run();

        while (isTake) {
            try {
                // The queue is raw-typed, so a non-String item throws ClassCastException, which
                // the general catch logs before the loop continues.
                String message = (String) messageQueue.take();
                ArrayList<MessageEvent> events = MessageAnalyzer.analyzer(message);
                if (events != null && events.size() > 0) {
                    Intent intent = new Intent();
                    intent.setAction("com.priretor.qizhi.websocket_msg");
                    intent.putExtra("events", events);
                    GlobalBroadcastReceiver.sendBroadcast(applicationContext, intent);
                }
            } catch (InterruptedException e) {
                // Restores the interrupt flag that take cleared, then leaves the loop.
                Thread.currentThread().interrupt();
                break;
            } catch (Exception e) {
                // An error on one message is logged and the loop moves on to the next message, so
                // one bad payload does not stop processing.
                e.printStackTrace();
            }
        }
    }

    public void setTake(boolean take) {
        isTake = take;
    }
}
