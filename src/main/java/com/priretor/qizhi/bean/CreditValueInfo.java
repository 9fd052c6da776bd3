/*
 * One credit entry: an integer score, a source text and a creation time kept as a string rather
 * than a parsed date.
 */
package com.priretor.qizhi.bean;

import java.io.Serializable;

public class CreditValueInfo implements Serializable{
    public int score;
    public String source;
    public String ctime;
}
