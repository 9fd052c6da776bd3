package com.talrevel.stock.live.module.viewholder;

/** A message row that can redraw the message it shows (after its status or progress changed). */
public interface MsgViewHolderBase {
    void refreshCurrentItem();
}
