package com.zentalia.futures.network;

/**
 * Request type codes, passed around as plain ints. The static final fields are compile-time
 * constants, so Java copies their values into every class that uses them. A changed value only
 * takes effect once those classes are recompiled. Codes are not assigned in declaration order, and
 * the highest value in this class is 166. Check the whole class before picking a new code.
 */
public class RequestCommand {

    /**
     * This field is not final, unlike every other field here. It can be reassigned at run time and
     * is not a constant expression, so it cannot be used as a case label in a switch.
     */
    public static int REQUEST_TEST_CONNET = 0;
    /**
     * This is the only negative code in the class, so it sits outside the 0..166 range used by the
     * rest.
     */
    public static final int REQUEST_APP_UPDATE = -1;
    /*
    * 用户模块
    * */
    public static final int REQUEST_USER_MINE = 0;//获取用户信息
    public static final int REQUEST_USER_LOGIN_CHECK = 1;//登录校验
    public static final int REQUEST_USER_LOGIN = 2;//登录
    public static final int REQUEST_USER_LOGOUT = 3;//注销
    public static final int REQUEST_USER_INFO = 4;//获取用户信息
    public static final int REQUEST_USER_NAME = 5;//更改用户名
    public static final int REQUEST_USER_GET_CODE = 6;//获取校验码
    public static final int REQUEST_USER_SEND_CODE = 7;//发送校验码
    public static final int REQUEST_USER_SET_PWD = 8;//首次设置密码
    public static final int REQUEST_USER_RESET_PWD = 9;//重置密码
    public static final int REQUEST_USER_ABOUT = 10;//关于页面
    public static final int REQUEST_USER_DEVICE_SYNC = 11;//数据同步
    /**
     * Declared with the user module but numbered out of sequence. At 165 it is the second largest
     * code in the class.
     */
    public static final int REQUEST_USER_HEADPIC = 165;//修改头像

    /*
    * 自选模块
    * */
    public static final int REQUEST_MARKET_OPTION_RECOMMEND = 12;//推荐列表
    public static final int REQUEST_MARKET_OPTION_GROUP = 13;//获取自选分组列表
    public static final int REQUEST_MARKET_OPTION_LIST = 14;//自选列表
    public static final int REQUEST_MARKET_OPTION_UPDATA = 15;//同步自选
    public static final int REQUEST_MARKET_OPTION_ADD = 16;//添加自选
    public static final int REQUEST_MARKET_OPTION_DELETE = 17;//删除自选
    public static final int REQUEST_MARKET_OPTION_ISUSER = 18;//判断用户是否自选
    public static final int REQUEST_STRATEGY_FIND_PAGE = 19;//查找


    /*
     * 策略模块
     * */
    public static final int REQUEST_STRATEGY_LIST = 20;//策略列表
    public static final int REQUEST_STRATEGY_DETAILS = 21;//策略详情
    public static final int REQUEST_STRATEGY_SUBSCRIPTION = 22;//策略订阅
    public static final int REQUEST_STRATEGY_UNSUBSCRIPTION = 23;//取消策略订阅
    public static final int REQUEST_STRATEGY_AT_PRESEN_GRANARY = 24;//当前持有仓位
    public static final int REQUEST_STRATEGY_TO_DAY_GRANARY = 25;//当日仓位明细
    public static final int REQUEST_STRATEGY_SELECT_ALL_GRANARY = 26;//查询所有仓位
    public static final int REQUEST_STRATEGY_CHART_PROFIT = 27; //年收益率
    public static final int REQUEST_STRATEGY_NOTICE_GRANARY = 28;// 仓位信号通知
    /**
     * The new subscription calls have their own codes, 117 and 118. REQUEST_STRATEGY_SUBSCRIPTION
     * (22) and REQUEST_STRATEGY_UNSUBSCRIPTION (23) therefore remain separate requests rather than
     * being replaced.
     */
    public static final int REQUEST_STRATEGY_SUBSCRIPTION_NEW = 117;//新接口：策略订阅,连续订阅本组策略
    public static final int REQUEST_STRATEGY_UNSUBSCRIPTION_NEW = 118;//新接口：取消策略订阅,本组中的策略一起取消

    /*
    * 行情模块
    * */
    public static final int REQUEST_MARKET_FUTURES_CONTRACT = 29;//交易合约信息
    public static final int REQUEST_MARKET_FUTURES_VARIETY = 30;//交易品种信息
    public static final int REQUEST_MARKET_FUTURES_LIST = 31;//行情列表信息列表
    public static final int REQUEST_MARKET_FUTURES_CHART_MINUTE = 32;//行情分时图
    public static final int REQUEST_MARKET_FUTURES_CHART_KLINE = 33;//行情K线图
    public static final int REQUEST_MARKET_FUTURES_DETAILS = 34;//行情详情
    public static final int REQUEST_MARKET_FUTURES_DISH = 35;//行情买卖盘
    public static final int REQUEST_MARKET_FUTURES_NEW = 36;//行情最新
    public static final int REQUEST_MARKET_FUTURES_F10 = 37;//行情F10
    /**
     * Declared with the quote module, but its value follows the condition-order codes that end at
     * 145.
     */
    public static final int REQUEST_MARKET_INDEX = 163;//行情指数

    /*
     * 搜索模块
     * */
    public static final int REQUEST_MARKET_SEARCH_HISTORY = 38;// 搜索历史
    public static final int REQUEST_MARKET_SEARCH_LIST = 39;// 搜索结果
    public static final int REQUEST_MARKET_SEARCH_ADD_HIS = 40;// 搜索增加历史

    public static final int REQUEST_MARKET_SEARCH_CLEAR = 41;// 清空数据

    public static final int REQUEST_MARKET_SEARCH_TRADE_ENTRY = 61;// 交易入口

    /*
     * 期货开户模块
     * */
    public static final int REQUEST_FUTURES_CHECK_IS_SIGNED = 42;//1,3 检查是否签约
    public static final int REQUEST_TRADES_QRY_LOGIN = 43;//2, 8, 9 验证登录信息是否正确
    public static final int REQUEST_TRADES_LOGIN = 44;//3, 9 登录交易
    public static final int REQUEST_TRADES_ASSET = 45;//4  账户资金
    public static final int REQUEST_TRADES_POSITION = 46;//5  持仓
    public static final int REQUEST_TRADES_ORDER = 47;//6  委托
    public static final int REQUEST_TRADES_FUTURES_FIRM_LOGIN_LIST = 48; //期货公司列表
    public static final int REQUEST_TRADES_FUTURES_FIRM_ACCOUNT_LIST = 49; //5, 10.验证登录信息,查询数据
    public static final int REQUEST_FUTURES_CHECK_IS_OPEN_ACCOUNT = 50; //6, 11.检测是否开户
    public static final int REQUEST_TRADES_MORE_PAGE = 51; //7.更多功能页面
    public static final int REQUEST_TRADES_UPDATE_PASSWORD = 52; //7.更多功能页面-修改密码

    public static final int REQUEST_TRADES_LOGOUT = 53; //登出
    public static final int REQUEST_TRADES_FIRM_PROXY = 54; //6.1, 11.1 中转，直接申请开户，不查询账号

    public static final int REQUEST_TRADES_BANK_ACCOUNT = 55;//银行账户余额查询

    public static final int REQUEST_TRADES_BANk_TO_FUTURES_PAGE = 56;//银期转账页面
    public static final int REQUEST_TRADES_FUTURES_TO_BANk_PAGE = 57;//期银转账页面
    public static final int REQUEST_TRADES_QRY_BANK_BALANCE = 58;//银行余额查询
    public static final int REQUEST_TRADES_BANk_TO_FUTURES = 59;//银行转期货

    public static final int REQUEST_TRADES_FUTURES_TO_BANk = 60; //期货转银行


    /*
     * 交易模块
     * */

    public static final int REQUEST_TRADES_ORDER_PAGE = 62;// 下单页面
    public static final int REQUEST_TRADES_ORDER_QUICK_CLOSE = 63;// 一键平仓
    public static final int REQUEST_TRADES_ORDER_CANCEL_ORDER = 64;//撤单

    public static final int REQUEST_TRADES_ORDER_RECORD = 65;//委托记录
    public static final int REQUEST_TRADES_ORDER_RECORD_DETAIL = 66;//委托记录详情

    public static final int REQUEST_TRADES_SORt_LOGIN = 67;//排序登录

    public static final int REQUEST_TRADES_DELETE_LOGIN = 68;//删除委托排序

    public static final int REQUEST_TRADES_SEND_ORDER = 69;//下单

    /*
     * 直播模块
     *
     */
    public static final int REQUEST_LIVE_LISTS = 70;// 获取直播列表
    public static final int REQUEST_LIVE_USER_INFO = 71;// 获取直播间用户信息
    public static final int REQUEST_LIVE_ROOM_INFO = 72;// 获取直播间
    public static final int REQUEST_LIVE_ROOM_STRATEGY = 73;// 获取直播间策略
    public static final int REQUEST_LIVE_ROOM_TEACHER = 74;// 获取直播间老师信息

    public static final int REQUEST_LIVE_ROOM_ON_LINE_COUNT = 112;// 获取直播间在线用户人数
    /**
     * Numbered after the quantitative block rather than next to the other live codes, 70..74 and
     * 112.
     */
    public static final int REQUEST_LIVE_NO_TOKEN = 123;// 无令牌直播请求

    /*
     * 新闻模块
     */
    public static final int REQUEST_NEWS_SIGN = 85;// 获取新闻标签
    public static final int REQUEST_NEWS_7x24 = 86;// 7x24 新闻

    /*
     * 条件单模块
     */
    public static final int REQUEST_TRADES_ORDER_STOP_PRICE_PAGE = 87;// 条件单页面数据
    /**
     * These two codes, 87 and 88, come after the news codes 85 and 86 in numbering, not after the
     * other condition-order codes.
     */
    public static final int REQUEST_TRADES_ORDER_STOP_PRICE = 88;// 下条件单


    /*
    * 虚拟开户模块
    * */
    public static final int REQUEST_VIR_OPEN_STATE = 75;//开户状态
    public static final int REQUEST_VIR_OPEN_TRADES = 76;//开户交易

    public static final int REQUEST_VIR_TRADES_ASSET = 77;//  账户资金
    public static final int REQUEST_VIR_TRADES_POSITION = 78;//  持仓
    public static final int REQUEST_VIR_TRADES_ORDER = 79;//  委托
    public static final int REQUEST_VIR_TRADES_ORDER_RECORD_DETAIL = 80;//  交易详情

    public static final int REQUEST_VIR_TRADES_ORDER_QUICK_CLOSE = 81;//  一键平仓
    public static final int REQUEST_VIR_TRADES_ORDER_CANCEL_ORDER = 82;//  撤单
    public static final int REQUEST_VIR_TRADES_ORDER_PAGE = 83;//  下单页面
    public static final int REQUEST_VIR_TRADES_SEND_ORDER = 84;//虚拟交易，下单

    public static final int REQUEST_USER_SHOW_VIR_TRADE = 89;//展示虚拟交易功能，-1：不显示 0：显示

    /*
    * 条件单历史记录
    * **/
    public static final int REQUEST_TRADES_STOP_PRICE_RECORD_TRIGGER = 91;//  触发历史记录
    /**
     * The underway record (90) is numbered before the trigger record (91), the reverse of their
     * declaration order.
     */
    public static final int REQUEST_TRADES_STOP_PRICE_RECORD_UNDERWAY = 90;//  委托中历史记录


    /*
     * 获取持仓模块
     * */
    public static final int REQUEST_TRADES_QRY_LOGIN_LENGTH = 92;//获取持仓排序数据
    public static final int REQUEST_TRADES_SET_LOGIN_LENGTH = 93;//设置持仓排序数据
    public static final int REQUEST_TRADES_STOP_PRICE_RECORD_TRIGGER_DETAILS = 94;//触发历史记录详情

    /*
    * 量化行情模块
    * */
    public static final int REQUEST_STRATEGY_CLOUD_ACCOUNT_SELECT_LIST = 95;//  获取量化交易账户信息列表
    public static final int REQUEST_STRATEGY_CLOUD_ACCOUNT_CREATE_PAGE = 96;//  获取量交易创建页面
    public static final int REQUEST_STRATEGY_CLOUD_ACCOUNT_CREATE = 97;//  创建量化交易
    public static final int REQUEST_STRATEGY_CLOUD_ACCOUNT_CLOSE = 98;//  删除交易账户
    public static final int REQUEST_STRATEGY_CLOUD_ACCOUNT_UPDATE_PAGE = 99;//  设置交易账户页面
    public static final int REQUEST_STRATEGY_CLOUD_ACCOUNT_UPDATE = 100;//  修改交易账户
    public static final int REQUEST_TRADES_TRANSFER_RECORD = 166;// 转账记录
    public static final int REQUEST_STRATEGY_CLOUD_HISTROY_LIST = 101;//  历史策略列表
    public static final int REQUEST_STRATEGY_CLOUD_HISTROY_DETAIL = 102;//  历史策略详情
    public static final int REQUEST_STRATEGY_QUANTIFY_LIST = 103;//  量化交易列表
    public static final int REQUEST_TRADES_CLOUD_ACCOUNT_LIST = 104;//  量化交易列表
    public static final int REQUEST_TRADES_CLOUD_ACCOUNT_DETAIL = 105;//  量化交易列表详情
    public static final int REQUEST_TRADES_CLOUD_ACCOUNT_DETAIL_ORDER = 106;//  量化交易委托明细
    public static final int REQUEST_TRADES_CLOUD_ACCOUNT_DETAIL_POSITIONS = 107;//  量化交易持仓明细
    public static final int REQUEST_TRADES_CLOUD_ACCOUNT_OPERATE_DETAIL = 108;//  量化交易运行状态等
    public static final int REQUEST_TRADES_CLOUD_ACCOUNT_SET_STOP_LOSS = 109;//  量化交易止盈止损设置
    public static final int REQUEST_STRATEGY_CLOUD_DETAILS = 110;//  量化策略详情
    public static final int REQUEST_STRATEGY_CLOUD_SINGNAL = 111;//  量化交易账户信号

    /*
     * 新接口
     * */
    public static final int REQUEST_STRATEGY_CLOUD_DETAILS_NEW = 120;//  策略详情-新接口
    public static final int REQUEST_STRATEGY_CLOUD_SINGNAL_NEW = 121;//  量化交易账户信号-新接口
    public static final int REQUEST_STRATEGY_QUANTIFY_LIST_NEW = 119;//  量化交易列表-新接口
    public static final int REQUEST_STRATEGY_INCOME_CHART = 122;//  策略收益率图
    /**
     * Separate from REQUEST_TRADES_ORDER_QUICK_CLOSE (63) and REQUEST_VIR_TRADES_ORDER_QUICK_CLOSE
     * (81). The three one-click close requests are told apart only by these values.
     */
    public static final int REQUEST_TRADES_ORDER_QUICK_CLOSE_V1 = 124;//一键平仓

    /**
     * Codes 148..151 continue after the live password codes 146 and 147, which are declared below
     * them.
     */
    public static final int REQUSET_ENTRUSTRADE_CONFIG = 148; //数量配置设置
    public static final int REQUEST_ENTRUSTRADE_CONFIGITEM = 149; //其他配置设置
    public static final int REQUEST_ENTRUSTRADE_CONFIGSET = 150; //配置设置
    public static final int REQUEST_MARKET_SETTING_VIP_CHECK = 151; //会员检测

    /**
     * Codes 113..116 fill the gap between the live online count (112) and the new strategy codes
     * (117..122).
     */
    public static final int GET_QUOTATION_LIST = 113;//获取行情列表
    public static final int PRIRETOR_SENDREQUEST = 114;
    public static final int REQUEST_TRADES_LOG_LIST = 115;//交易日志列表
    public static final int REQUEST_TRADES_QUERY_ACCOUT = 116;//查询交易账户


    public static final int REQUEST_LIVE_IS_ENCRYPT = 146; //是否需要密码
    public static final int REQUEST_LIVE_ENCRYPT_LOGIN = 147; //密码登录

    /**
     * 警报模块
     */
    public static final int REQUEST_MARKET_WARNING_INFO = 125;//  警报数据
    public static final int REQUEST_MARKET_WARNING_SAVE = 126;//  设置警报

    public static final int REQUEST_MARKET_IS_SET_WARNING = 153;//  判断是否设置警报

    /**
     * Declared among the alert codes but numbered after REQUEST_ENTRUSTRADE_CONFIGSET and
     * REQUEST_MARKET_SETTING_VIP_CHECK (150, 151).
     */
    public static final int REQUEST_NEWS_CALENDAR = 152;// 行情日历

    public static final int REQUEST_MINE_WARNING = 127;//  取消警报列表
    public static final int REQUEST_MINE_WARNING_DELETE = 128;//  取消警报


    public static final int REQUEST_MINE_PUSH_SETTING = 129;//  查询推送设置
    public static final int REQUEST_MINE_PUSH_SETTING_CHANGE = 130;//  修改推送设置

    public static final int REQUEST_MINE_MSG_CENTER = 131;//  消息中心
    public static final int REQUEST_MINE_MSG_CENTER_DETAIL= 132;//  消息中心详情


    public static final int REQUEST_MINE_MSG_NUM = 133;// 消息数量
    /**
     * 134 sits between these two message codes in numbering and is declared just below them.
     */
    public static final int REQUEST_MINE_MSG_REFRESH = 135;// 刷新消息


    public static final int REQUEST_TRADES_QRY_LOGIN_WITH_PHOEN = 134;// 密码与短信登录
    public static final int REQUEST_TRADES_ORDER_BACKHAND = 136;// 反手


    /*
    * 历史委托和历史成交
    * */

    public static final int REQUEST_ENTRUST_HISTORY = 137;  // 历史委托
    public static final int REQUEST_TRADE_HISTORY = 138; // 历史成交

    /*
    * 条件单模块
    * */
    public static final int REQUEST_TRADES_QRY_CONDITION_SHEET = 139;// 查询条件单列表
    public static final int REQUEST_TRADES_CONDITION_SHEET_CHANGE = 140;// 修改条件单
    public static final int REQUEST_TRADES_CONDITION_SHEET_CHANGE_STATUS = 141;// 修改状态
    public static final int REQUEST_TRADES_CONDITION_SHEET_CREATE = 142;// 创建条件单
    public static final int REQUEST_TRADES_CONDITION_SHEET_DELETE = 143;// 删除条件单
    public static final int REQUEST_TRADES_CONDITION_SHEET_QRY_TYPE = 144;// 查询条件单类型
    public static final int REQUEST_TRADES_CONDITION_SHEET_DETAIL= 145;// 条件单详情

    /**
     *  委托自动交易模块
     */
    public static final int ENTRUSTRADE_DETIAL = 154; // 委托自动交易详情
    public static final int REQUEST_IA_DETAIL = 155; // 国内套利详情
    public static final int REQUEST_MARKET_IA_BASIS_LIST = 156; // 套保基差
    public static final int REQUEST_MARKET_SPOTGOODS_BASIS_LIST = 157; // 现货基差
    public static final int REQUEST_SPOTGOODS_DETAIL = 158; // 国内现货套利详情
    public static final int REQUEST_ARBITRAGE_LIST = 159; // 委托自动交易列表

    /**
     * 广告
     */
    public static final int REQUEST_ADVERTISE = 160; // 广告

    //查询用户期货账户
    public static final int REQUEST_TRADE_QUERY_COUNTER= 161;// 查询用户期货账户

    //引导页
    public static final int REQUEST_FUTURE_GUIDE = 164; // 引导页内容


    public static final int REQUEST_MARKET_GET_DATA = 162; // 行情接口

}
