package com.norsatra.base.common;

/**
 * 图像类型与绘制类型的对应关系。
 * <pre>
 * 请求的图像类型(entityType)：0 分时；1–5 分钟K线（1分、5分、15分、30分、60分）；6 日K；7 周K；8 月K；9 年K；
 * 18、19、22 分时的其它形式，21 资金流向，23 只画坐标；51–55 期现(基差)图。
 * 绘制类型：分时类与期现类保持原值，其余（K线周期）都画K线，即 1。
 * </pre>
 * 最近一次换算的图像类型被记下，K线按它的周期决定日期的写法（{@link #getKlDescriptionType()}）。
 */
public class DrawType {

    /** 图像类型：分时 */
    public static final int TYPE_RT = 0;
    /** 图像类型：最后一种分钟K线（60分） */
    public static final int TYPE_KL_MINUTE_LAST = 5;
    /** 图像类型：日K */
    public static final int TYPE_KL_DAY = 6;
    /** 图像类型：月K */
    public static final int TYPE_KL_MONTH = 8;
    /** 图像类型：年K */
    public static final int TYPE_KL_YEAR = 9;

    private static int klDescriptionType = TYPE_KL_DAY;

    /**
     * 由图像类型得到绘制类型，并记下该图像类型。
     */
    public static int getDrawType(int entityType) {
        klDescriptionType = entityType;
        switch (entityType) {
            case TYPE_RT:
            case 18:
            case 19:
            case 21:
            case 22:
            case 23:
            case 51:
            case 52:
            case 53:
            case 54:
            case 55:
                return entityType;
            default:
                return 1;
        }
    }

    /**
     * 最近一次 {@link #getDrawType(int)} 的图像类型，K线用它区分分钟、日、周、月、年周期。
     */
    public static int getKlDescriptionType() {
        return klDescriptionType;
    }
}
