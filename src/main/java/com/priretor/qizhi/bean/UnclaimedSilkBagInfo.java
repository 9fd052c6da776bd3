/*
 * Serializable entry with public fields; price is an int and ctime a long, not Strings.
 */
package com.priretor.qizhi.bean;

import java.io.Serializable;

public class UnclaimedSilkBagInfo implements Serializable {
        public int id;
        public String link;
        public String title;
        public String fileType;
        public String picUrl;
        public String introduce;
        public int price;

        public long ctime;
}
