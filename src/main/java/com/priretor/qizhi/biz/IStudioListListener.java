/*
 * Marker type for studio-list callbacks, using IListener's success and failure methods.
 */
package com.priretor.qizhi.biz;

public interface IStudioListListener extends IListener {
}
