/*
 * Serializable image reference: a URL with integer width and height, all public fields.
 */
package com.priretor.qizhi.bean;

import java.io.Serializable;

public class ResumeImage implements Serializable {

    public int width;
    public String url;
    public int height;

}
