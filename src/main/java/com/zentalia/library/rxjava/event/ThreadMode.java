/*
 * Lists the threads on which an event handler may be run.
 */
package com.zentalia.library.rxjava.event;

public enum ThreadMode {
    CURRENT_THREAD,  //当前线程
    MAIN,  //主线程
    NEW_THREAD,  //新线程
    IO,
    SINGLE,
    COMPUTATION,
    TRAMPOLINE,
}
