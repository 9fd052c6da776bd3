/*
 * Serializable public-field record pairing an id and oid with answer text and four integer score
 * or flag values.
 */
package com.priretor.qizhi.bean;

import java.io.Serializable;

public class AnswerQuestionInfo implements Serializable {

    public int id;
    public int oid;
    public String answerContent;
    public int score;
    public int userScore;
    public int nextScore;
    public int isNext;
}
