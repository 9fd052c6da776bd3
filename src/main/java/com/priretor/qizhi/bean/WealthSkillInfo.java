/*
 * Serializable item with public fields; createdAt is a long, while the other text fields are
 * Strings.
 */
package com.priretor.qizhi.bean;

import java.io.Serializable;

public class WealthSkillInfo implements Serializable {
    public int id ;
    public String title ;
    public String link ;
    public long createdAt;
    public String user_image_head;
    public String author;
    public int adminId;
}
