/*
 * Merges symbols from position (type 0) and resting-order (type 1) socket callbacks into one set,
 * and passes that set to onResult once both types have arrived. Other types are ignored.
 */
package com.zentalia.futures.model.trades.listener;

import com.zentalia.futures.data.manager.TradesManager;

import java.util.HashSet;
import java.util.List;

public abstract class OnSocketCompleteListener {

    private boolean isPosition = false;
    private boolean isRestingOrder = false;

    private HashSet<String> set = new HashSet<>();

    public void onComplete(int type, List<String> symbols, int code, String account) {
        if (type == 0) {
            isPosition = true;
            set.addAll(symbols);
            if (isRestingOrder) {
                // Code 1 always passes; code 0 needs a logged-in account. The flags are never
                // reset, so each later qualifying call fires again with the grown set.
                if ((code == 0 && TradesManager.isLogin(account)) || code == 1) {
                    onResult(set);
                }
            }
        } else if (type == 1) {
            isRestingOrder = true;
            set.addAll(symbols);
            if (isPosition) {
                if ((code == 0 && TradesManager.isLogin(account)) || code == 1) {
                    onResult(set);
                }
            }
        }

    }

    public abstract void onResult(HashSet<String> set);
}
