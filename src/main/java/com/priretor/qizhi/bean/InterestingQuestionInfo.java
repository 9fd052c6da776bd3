/*
 * Serializable question with an id, a title and a list of options. Each option is a nested record
 * with its own oid and title.
 */
package com.priretor.qizhi.bean;

import java.io.Serializable;
import java.util.List;

public class InterestingQuestionInfo implements Serializable {

    public int id;
    public String title;
    public List<Option> option;

    public static class Option implements Serializable {
        public int oid;
        public String title;
    }
}
