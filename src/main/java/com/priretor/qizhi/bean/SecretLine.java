/*
 * Serializable record with an id, product, strategy point and target, direction, contention text,
 * two time strings (ctime and createdAt) and an Image. The fields are package-private and go
 * through matching getters and setters with no checks or conversion. Prices and times therefore
 * stay strings exactly as received, and unset fields are null or 0.
 */
package com.priretor.qizhi.bean;

import java.io.Serializable;

public class SecretLine implements Serializable {

    String  ctime;
    int id;
    String product;
    String strategyPoint;
    String strategyTarget;
    String direction;
    String contention;
    String createdAt;
    Image img;

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getStrategyPoint() {
        return strategyPoint;
    }

    public void setStrategyPoint(String strategyPoint) {
        this.strategyPoint = strategyPoint;
    }

    public String getStrategyTarget() {
        return strategyTarget;
    }

    public void setStrategyTarget(String strategyTarget) {
        this.strategyTarget = strategyTarget;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getContention() {
        return contention;
    }

    public void setContention(String contention) {
        this.contention = contention;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public Image getImg() {
        return img;
    }

    public void setImg(Image img) {
        this.img = img;
    }
}
