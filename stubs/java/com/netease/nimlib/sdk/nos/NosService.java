/* Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk), which no registry serves: see NimCore. */
package com.netease.nimlib.sdk.nos;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NimCore;

import java.io.File;

public class NosService {

    /** Stores the file and answers the URL it can be loaded from. */
    public AbortableFuture<String> upload(File file, String mimeType) {
        return NimCore.get().upload(file);
    }
}
