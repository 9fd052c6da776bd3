/*
 * Adds no fields beyond BaseBean; it declares only an empty constructor.
 */
package com.zentalia.futures.data.bean;

import com.zentalia.futures.base.BaseBean;

public class QZCSmsSetBean extends BaseBean {

    public QZCSmsSetBean() {
    }
}
