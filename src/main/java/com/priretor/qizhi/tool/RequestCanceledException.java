package com.priretor.qizhi.tool;

import java.io.IOException;

/**
 * A request whose call was cancelled before its answer came.
 */
public class RequestCanceledException extends IOException {
    public RequestCanceledException(String message) {
        super(message);
    }
}
