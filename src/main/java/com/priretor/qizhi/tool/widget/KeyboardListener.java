/*
 * Callbacks for the keyboard opening, with its height, and closing.
 */
package com.priretor.qizhi.tool.widget;

public interface KeyboardListener {
    void onKeyboardOpen(int height);
    void onKeyboardClose();
}
