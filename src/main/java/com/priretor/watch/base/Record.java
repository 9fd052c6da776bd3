package com.priretor.watch.base;

import java.io.Serializable;

/**
 * The base of a recorded (playback) programme's bean; nothing reads a member of it.
 */
public class Record implements Serializable {
}
