/*
 * Marker type for agreement-request callbacks, using IListener's success and failure methods.
 */
package com.priretor.qizhi.biz;

public interface IAgreementListener extends IListener {
}
