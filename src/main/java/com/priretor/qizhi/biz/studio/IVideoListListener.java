/*
 * Extension of IListener that declares no callbacks of its own.
 */
package com.priretor.qizhi.biz.studio;

import com.priretor.qizhi.biz.IListener;

public interface IVideoListListener extends IListener {
}
