/*
 * Background thread that wakes every five seconds and calls ServiceEngine.startup whenever
 * ConfigureManager reports a current user, skipping that round otherwise. It runs until
 * interrupted; an interrupt raised outside the sleep still ends it at the next sleep, which throws
 * at once.
 */
package com.priretor.qizhi.websocket;

import android.content.Context;

import com.priretor.qizhi.tool.ConfigureManager;

public class DaemonThread extends Thread {
    private Context applicationContext;

    public DaemonThread(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    @Override
    public void run() {
        super.run();
        while (true) {
            try {
                Thread.sleep(1000 * 5);
            } catch (InterruptedException e) {
                e.printStackTrace();
                break;
            }
            if (ConfigureManager.getInstance().getCurrentUser(applicationContext) == null) {
                continue;
            }
            ServiceEngine.startup(applicationContext);
        }
    }
}
