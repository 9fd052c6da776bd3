/*
 * Serializable file record with a numeric id, a teacherId kept as a string, type, creation time,
 * URL, title and the integer downsloads.
 */
package com.priretor.qizhi.bean;

import java.io.Serializable;

public class FileInfo implements Serializable{
    public int id;
    public String teacherId;
    public String type;
    public String ctime;
    public String url;
    public String title;
    public int downsloads;
}
