/*
 * Serializable grouping of StudioSummary lists under normal, govement and experience, each with
 * its own getter and setter. Lists are stored as passed, so later changes to a list the caller
 * still holds show through the getter. Each list stays null until set.
 */
package com.priretor.qizhi.bean;

import java.io.Serializable;
import java.util.List;

public class RoomSummaryVo implements Serializable {
    List<StudioSummary> normal;
    List<StudioSummary> govement;
    List<StudioSummary> experience;

    public List<StudioSummary> getNormal() {
        return normal;
    }

    public void setNormal(List<StudioSummary> normal) {
        this.normal = normal;
    }

    public List<StudioSummary> getGovement() {
        return govement;
    }

    public void setGovement(List<StudioSummary> govement) {
        this.govement = govement;
    }

    public List<StudioSummary> getExperience() {
        return experience;
    }

    public void setExperience(List<StudioSummary> experience) {
        this.experience = experience;
    }
}
