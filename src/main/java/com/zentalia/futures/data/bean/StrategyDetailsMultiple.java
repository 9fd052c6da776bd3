/*
 * A list item whose itemType is one of the constants below. Each constructor fills only the
 * payload for one kind of item, and every other field keeps its default of null, 0 or false. There
 * are no setters, so an instance never changes after construction. Nothing checks that the
 * constructor used matches the item type passed.
 */
package com.zentalia.futures.data.bean;

import com.zentalia.library.widget.recyclerview.adapter.entity.MultiItemEntity;

public class StrategyDetailsMultiple implements MultiItemEntity {

    /**
     * The item-type constants: EMPTY is -1 and the rest run from 1 to 6. getItemType returns
     * whichever one the constructor received, and each value must stay distinct for the types to
     * be told apart.
     */
    public static final int EMPTY = -1;
    public static final int HEADER = 1;
    public static final int INTRODUCE = 2;
    public static final int POSITION_HEADER = 3;
    public static final int POSITION = 4;
    public static final int SIGNAL = 5;
    public static final int PERMISSION = 6;

    private int itemType;
    private String headerTitle;
    private String introduce;
    private String followUnits;
    private StrategySingnalBean strategySingnalBean;
    private StrategyPositionBean strategyPositionBean;
    private int strategyType;
    private int image;
    private boolean hasPermission;

    public StrategyDetailsMultiple(int itemType) {
        this.itemType = itemType;
    }

    /**
     * flag is never read. It only gives this constructor a different signature from the (int,
     * String) one that sets introduce.
     */
    public StrategyDetailsMultiple(int itemType, String headerTitle, boolean flag) {
        this.itemType = itemType;
        this.headerTitle = headerTitle;
    }

    public StrategyDetailsMultiple(int itemType, String introduce) {
        this.itemType = itemType;
        this.introduce = introduce;
    }

    /**
     * The trailing boolean separates this constructor from (int, int), which sets strategyType
     * instead of image.
     */
    public StrategyDetailsMultiple(int itemType, int image, boolean hasPermission){
        this.itemType = itemType;
        this.image = image;
        this.hasPermission = hasPermission;
    }

    public StrategyDetailsMultiple(int itemType, String introduce, String followUnits) {
        this.itemType = itemType;
        this.introduce = introduce;
        this.followUnits = followUnits;
    }

    public StrategyDetailsMultiple(int itemType, StrategySingnalBean strategySingnalBean) {
        this.itemType = itemType;
        this.strategySingnalBean = strategySingnalBean;
    }

    public StrategyDetailsMultiple(int itemType, StrategyPositionBean strategyPositionBean) {
        this.itemType = itemType;
        this.strategyPositionBean = strategyPositionBean;
    }

    /**
     * A call such as new StrategyDetailsMultiple(HEADER, 3) lands here and sets strategyType to 3,
     * leaving image at 0.
     */
    public StrategyDetailsMultiple(int itemType, int strategyType) {
        this.itemType = itemType;
        this.strategyType = strategyType;
    }

    public String getHeaderTitle() {
        return headerTitle;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getFollowUnits() {
        return followUnits;
    }

    public StrategySingnalBean getStrategySingnalBean() {
        return strategySingnalBean;
    }

    public StrategyPositionBean getStrategyPositionBean() {
        return strategyPositionBean;
    }

    public int getStrategyType() {
        return strategyType;
    }

    public int getImage() {
        return image;
    }

    public boolean isHasPermission() {
        return hasPermission;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
