/*
 * Feed item built on FeedShow that holds strategy fields matching those in Strategy, including
 * close and playbook data, plus the fields under the stock push heading. The playbook and stock
 * fields are public and used directly. deliveryDate, text_content and id are reached through
 * getters and setters. No equals is declared in this class, so comparison is whatever FeedShow
 * provides.
 */
package com.priretor.qizhi.bean;

public class Ticket extends FeedShow {
    /**
     * This class does not extend Strategy, so these fields are distinct from Strategy's and share
     * no code with them.
     */
    Product product;
    String closeReason;
    String closeTime;
    String strategyTime;
    /**
     * image and content have accessors here and have no counterpart in Strategy.
     */
    Image image;
    String content;

    /**
     * strategyId is independent of id; the two are set through different setters and neither is
     * derived from the other.
     */
    int strategyId;
    int strategyType;
    int hands;
    int closeType;
    int justnow;

    String strategyPoint;
    String strategyTargetProfit;
    String strategyTargetLose;
    String closePoint;
    String strategyReason;

    /**
     * From here down, fields without getters or setters are read and written directly.
     */
    public String resume;
    public ResumeImage resumeImage;
    //战法字段
    public String strategyName;
    /**
     * First-close fields mirror closeType, closeReason, closeTime and closePoint but are kept in
     * fields of their own.
     */
    public int firstCloseType;
    public String firstCloseReason;
    public int firstCloseRate;
    public String firstCloseTime;
    public String firstClosePoint;

    public String openPosition;
    public String pressPoint;
    public String pressPointPosition;
    public String supportPoint;
    public String supportPointPosition;
    public String closePosition;
    public String handlePoint;
    public String handlePointPosition;
    public String dangerTip;

    /*
    股票推送字段
     */
    public int type;
    public String stockCode;
    public String stockProduct;
    /**
     * qos and stockHandType are plain ints whose values this class does not check.
     */
    public int qos;
    public int stockHandType;
    /**
     * The accessors keep the snake-case spelling, getText_content and setText_content.
     */
    String text_content;
    int id;

    /**
     * deliveryDate is held as a String, not a parsed date.
     */
    String deliveryDate;

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }


    public String getText_content() {
        return text_content;
    }

    public void setText_content(String text_content) {
        this.text_content = text_content;
    }

    public int getJustnow() {
        return justnow;
    }

    public void setJustnow(int justnow) {
        this.justnow = justnow;
    }

    public String getStrategyTime() {
        return strategyTime;
    }

    public void setStrategyTime(String strategyTime) {
        this.strategyTime = strategyTime;
    }

    public int getStrategyId() {
        return strategyId;
    }

    public void setStrategyId(int strategyId) {
        this.strategyId = strategyId;
    }

    public int getStrategyType() {
        return strategyType;
    }

    public void setStrategyType(int strategyType) {
        this.strategyType = strategyType;
    }

    public int getCloseType() {
        return closeType;
    }

    public void setCloseType(int closeType) {
        this.closeType = closeType;
    }

    public String getCloseReason() {
        return closeReason;
    }

    public void setCloseReason(String closeReason) {
        this.closeReason = closeReason;
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public String getStrategyPoint() {
        return strategyPoint;
    }

    public void setStrategyPoint(String strategyPoint) {
        this.strategyPoint = strategyPoint;
    }

    public String getStrategyTargetProfit() {
        return strategyTargetProfit;
    }

    public void setStrategyTargetProfit(String strategyTargetProfit) {
        this.strategyTargetProfit = strategyTargetProfit;
    }

    public String getStrategyTargetLose() {
        return strategyTargetLose;
    }

    public void setStrategyTargetLose(String strategyTargetLose) {
        this.strategyTargetLose = strategyTargetLose;
    }

    public String getClosePoint() {
        return closePoint;
    }

    public void setClosePoint(String closePoint) {
        this.closePoint = closePoint;
    }

    public int getHands() {
        return hands;
    }

    public void setHands(int hands) {
        this.hands = hands;
    }

    public String getStrategyReason() {
        return strategyReason;
    }

    public void setStrategyReason(String strategyReason) {
        this.strategyReason = strategyReason;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public String getCloseTime() {
        return closeTime;
    }

    public void setCloseTime(String closeTime) {
        this.closeTime = closeTime;
    }
}
