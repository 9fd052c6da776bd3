/*
 * Serializable page of PublicLiveRoomQuestionInfo items, with an integer count kept in the field
 * totle.
 */
package com.priretor.qizhi.bean;

import java.io.Serializable;
import java.util.List;

public class LiveRoomQuestionData implements Serializable{

    public int totle;
    public List<PublicLiveRoomQuestionInfo> questionList;
}
