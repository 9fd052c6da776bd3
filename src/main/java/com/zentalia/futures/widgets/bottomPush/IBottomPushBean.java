/*
 * Contract for one row of the bottom dialog list: a chosen flag, a display name and a flag for
 * colouring by state.
 */
package com.zentalia.futures.widgets.bottomPush;

/**
 * 底部弹出item
 */

public interface IBottomPushBean {

    boolean isChoose();

    void setChoose(boolean choose);

    String getName();

    boolean isChangeColorByState();
}
