/*
 * Serializable row of three strings. mean and standardDeviation are kept as text, so any
 * arithmetic or numeric formatting must parse them first. No field is checked, and each getter
 * returns null until its setter runs.
 */
package com.zentalia.futures.data.bean;

import java.io.Serializable;

/**
 * 基差/现货统计的一行：周期、均值、标准差。
 */
public class SpotGoodsCountBean implements Serializable {

    private String cycle;
    private String mean;
    private String standardDeviation;

    public String getCycle() {
        return cycle;
    }

    public void setCycle(String cycle) {
        this.cycle = cycle;
    }

    public String getMean() {
        return mean;
    }

    public void setMean(String mean) {
        this.mean = mean;
    }

    public String getStandardDeviation() {
        return standardDeviation;
    }

    public void setStandardDeviation(String standardDeviation) {
        this.standardDeviation = standardDeviation;
    }
}
