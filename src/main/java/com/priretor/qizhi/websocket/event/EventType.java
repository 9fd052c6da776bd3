/*
 * These are string codes naming websocket message event kinds. Fields in an interface are
 * implicitly public static final, so each is a compile-time constant.
 */
package com.priretor.qizhi.websocket.event;

public interface EventType {

    String msg_live_add = "0101";
    String msg_live_del = "0102";
    String msg_interact_add = "0201";
    String msg_interact_del = "0202";
    String interesting_question = "0800";//趣问答
    String video_switch = "0801";//视频切换
    String text_strategy = "0802";//退市提示
    /**
     * The codes are not declared in numeric order, since 0808 follows 0812, so new codes must be
     * checked against every existing value to stay unique.
     */
    String msg_interact_top = "0803";//消息置顶
    String del_interact_top = "0804";//取消置顶
    String del_text_strategy = "0805";//删除退市推荐
    String fisrt_closed_order = "0809";//首单关闭
    String vip_strategy_create = "0810";//VIP单创建
    String getVip_strategy_closed = "0811";//VIP单关闭
    String vip_trend_tip = "0812";//昨日展望
    String public_video_switch = "0808";//视频切换 公网
    String msg_question_answer = "0301";//提问回合
    String msg_ticket_create = "0901";//下单
    String msg_ticket_close = "0902";//平仓

}
