/*
 * Record subtype adding a videoId and an int videoStatus.
 */
package com.priretor.qizhi.bean;

import com.priretor.watch.base.Record;

public class VideoInfo extends Record {

    public int videoId;

    public int videoStatus;
}
