/*
 * Marker type for auth callbacks, using IListener's success and failure methods.
 */
package com.priretor.qizhi.biz.common;

import com.priretor.qizhi.biz.IListener;

public interface IAuthListener extends IListener {
}
