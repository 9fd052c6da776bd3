/*
 * Serializable page of Question items plus an itemsUnread list. Nested PageInfo holds the page
 * counts, and nested User is the type each Question uses for its user field.
 */
package com.priretor.qizhi.bean;

import java.io.Serializable;
import java.util.List;

public class Questions implements Serializable {

    public PageInfo pageInfo;
    public List<Question> items;
    public List<Question> itemsUnread;

    public static class PageInfo implements Serializable {

        public int totalPage;
        public int total;
        public int page;
    }

    public static class User implements Serializable {

        public int userId;
        public int role;
        public String avatar;
        public String nickname;
    }
}
