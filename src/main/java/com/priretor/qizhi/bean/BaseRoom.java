/*
 * Shared base for the room types that extend it: a numeric id, an image string and a name, all
 * public fields.
 */
package com.priretor.qizhi.bean;

import java.io.Serializable;

public class BaseRoom implements Serializable {

    public int roomId;
    public String roomImage;
    public String roomName;
}
