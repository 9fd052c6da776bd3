/*
 * Declares no members, so it carries only what BaseBean provides.
 */
package com.zentalia.futures.data.bean;

import com.zentalia.futures.base.BaseBean;

public class QuantifyBean extends BaseBean {
}
