/*
 * Declares one method through which an implementer returns its TalkingData tag string.
 */
package com.zentalia.futures.talkingdata;

public interface TalkingdataListener {
    String getTDTag();
}
