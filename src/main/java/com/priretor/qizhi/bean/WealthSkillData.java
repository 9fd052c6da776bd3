/*
 * Serializable wrapper around the skilllist of WealthSkillInfo entries.
 */
package com.priretor.qizhi.bean;

import java.io.Serializable;
import java.util.List;

public class WealthSkillData implements Serializable {
    public List<WealthSkillInfo> skilllist;
}
