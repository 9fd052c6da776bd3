package com.zentalia.futures;

/**
 * 全局常量：各服务的基础地址、行情 socket 的地址，以及运行时由各页面写入的几个全局值。
 * 每个基础地址以 "/" 结尾，相对路径都接在它后面。
 */
public class AppConstants {

    /** 用户中心（也是 Retrofit 的默认基础地址） */
    public static final String API_USER_URL = "https://user-api.example/";
    /** 实盘交易 */
    public static final String API_TRADES_URL = "https://trade-api.example/";
    /** 模拟交易 */
    public static final String API_VIR_URL = "https://vir-api.example/";
    /** 止盈止损单 */
    public static final String API_TRADES_STOPORDER_SHEET_URL = "https://stoporder-api.example/";
    /** 条件单 */
    public static final String API_TRADES_TRADESFUTEX_SHEET_URL = "https://futex-api.example/";

    /** 行情/信号 socket */
    public static final String HOST_NAME = "quote-socket.example";
    public static final int PORT = 9801;

    /** RxBus 事件：切到套利行情 */
    public static final String ARBITRAGE = "arbitrage";
    /** RxBus 事件：新建/修改条件单后切到条件单页 */
    public static final String INTENT_ACTION_SWITCH_TO_CONDITION_SHEET = "intent_action_switch_to_condition_sheet";

    /** 是否开放换肤（我的页面的皮肤开关） */
    public static boolean IS_OPEN_SKIN = true;

    /** 打开行情详情的来源：0 详情页本身，1 行情列表，2 套利，3 现货 */
    public static int OPEN_MARKET_TYPE = 0;

    /** 重置密码时短信验证码校验后得到的 token */
    public static String VERIFYCODETOKEN;

    /** 客服电话（我的信息、交易页接口返回） */
    public static String complainTel;
}
