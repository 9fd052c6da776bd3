package com.talrevel.stock.live.model.entity;

import java.io.Serializable;

/** What a room is shared as (handed to the room's tab in the "shareEntity" argument). */
public class ShareEntity implements Serializable {
}
