/*
 * Serializable banner entry with picture URL, link and title, plus a nested ImageInfo carrying an
 * image url with its height and width.
 */
package com.priretor.qizhi.bean;

import java.io.Serializable;

public class BannerInfo implements Serializable{
    public String picUrl;
    public String link;
    public String title;
    public ImageInfo imgInfo;

    public static class ImageInfo implements Serializable {
        public String url;
        public int height;
        public int width;
    }
}
