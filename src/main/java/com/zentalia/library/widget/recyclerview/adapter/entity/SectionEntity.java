package com.zentalia.library.widget.recyclerview.adapter.entity;

/**
 * A row of a BaseSectionQuickAdapter: either a section header with its title, or a content row
 * wrapping {@code t}. {@code type} tells groups of content rows apart; headers and rows built
 * without a type keep -1.
 */
public abstract class SectionEntity<T> {

    public boolean isHeader;
    public T t;
    public String header;
    public int type = -1;

    public SectionEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
        this.t = null;
    }

    public SectionEntity(T t) {
        this.isHeader = false;
        this.header = null;
        this.t = t;
    }

    public SectionEntity(int type, T t) {
        this(t);
        this.type = type;
    }
}
