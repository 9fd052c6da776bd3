/* Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk), which no registry serves: see NimCore. */
package com.netease.nimlib.sdk;

import java.io.Serializable;

public interface Observer<T> extends Serializable {
    void onEvent(T event);
}
