/*
 * Maps one push JSON object to a MessageEvent, choosing the target by its pushType string. Each
 * recognised type is written back to a JSON string with Util.gson and then read into a bean class.
 * Most live-related codes read into LiveFeed, and the others read into question, trend, strategy
 * or live-state beans. Because fromJson's result is returned as MessageEvent, every target class
 * must be a MessageEvent subtype, or the implicit cast fails at runtime. Unrecognised codes and
 * the 0101/0102 pair yield null, which MessageAnalyzer drops.
 */
package com.priretor.qizhi.websocket;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.priretor.qizhi.bean.FeedInfo;
import com.priretor.qizhi.bean.LiveFeed;
import com.priretor.qizhi.bean.LiveInfo;
import com.priretor.qizhi.bean.PublicLiveInfo;
import com.priretor.qizhi.bean.QuantitativeStrategyInfo;
import com.priretor.qizhi.bean.Question;
import com.priretor.qizhi.bean.QuestionTopInfo;
import com.priretor.qizhi.bean.TrendInfo;
import com.priretor.qizhi.tool.Util;
import com.priretor.qizhi.websocket.event.MessageEvent;

public class MessageParser {
    public static MessageEvent parse(JsonObject jsonObject) {
        // pushType must be present, because a missing key makes get return null. MessageAnalyzer
        // checks has("pushType") before calling this method. A JSON null or a non-primitive value
        // makes getAsString throw.
        String msgType = jsonObject.get("pushType").getAsString();
        // These two codes match but build no event, so they fall through to the null return below.
        if ("0101".equals(msgType) || "0102".equals(msgType)) {
            // 主播上线或者下线
        } else if ("0201".equals(msgType)) { // 聊天消息
            return MessageParser.parseLiveMessage(jsonObject);
        } else if ("0202".equals(msgType)) { // 聊天删除
            return MessageParser.parseLiveDelMessage(jsonObject);
        } else if ("0301".equals(msgType)) { // 答疑
            return MessageParser.parseQuestionMessage(jsonObject);
        } else if ("0901".equals(msgType)) { // 通知优惠券
            // 0901, 0902 and 0809 all go through parseTicketMessage, so each of them becomes a
            // LiveFeed.
            return MessageParser.parseTicketMessage(jsonObject);
        } else if ("0902".equals(msgType)) { // 通知优惠券
            return MessageParser.parseTicketMessage(jsonObject);
        } else if ("0800".equals(msgType)) { // 趣问置顶
            return MessageParser.parseInterestingQuestionMessage(jsonObject);
        } else if ("0801".equals(msgType)) { // 开课提醒
            return MessageParser.parseVideoStateMessage(jsonObject);
        } else if ("0802".equals(msgType)||"0805".equals(msgType)) { // 开始直播|直播下播
            return MessageParser.parseLiveFeedMsg(jsonObject);
        } else if ("0803".equals(msgType)||"0804".equals(msgType)) { //修改|隐藏话题
            return MessageParser.parseInteractTopMessage(jsonObject);
        } else if ("0808".equals(msgType)) { //公开课|回放消息
            return MessageParser.parsePublicVideoStateMessage(jsonObject);
        } else if ("0809".equals(msgType)) { //直播优惠券
            return MessageParser.parseTicketMessage(jsonObject);
        } else if ("0810".equals(msgType)) { //量化策略
            return MessageParser.parseVipStrategy(jsonObject);
        }else if ("0812".equals(msgType)) { //盘势预判
            return MessageParser.parseVipPriceTrend(jsonObject);
        }
        // Any code not listed above, for example "0811", reaches this line and yields null.
        return null;
    }

    /**
     * Like every helper below, this turns the object into a string and back so that Gson binds
     * fields by name into the target class. The anonymous TypeToken only supplies the Type, since
     * the target is not generic.
     */
    private static MessageEvent parseVipPriceTrend(JsonObject jsonObject) {
        String json = Util.gson.toJson(jsonObject);
        return Util.gson.fromJson(json, new TypeToken<TrendInfo>() {
        }.getType());
    }

    private static MessageEvent parseVipStrategy(JsonObject jsonObject) {
        String json = Util.gson.toJson(jsonObject);
        return Util.gson.fromJson(json, new TypeToken<QuantitativeStrategyInfo>() {
        }.getType());
    }

    private static MessageEvent parsePublicVideoStateMessage(JsonObject jsonObject) {
        String json = Util.gson.toJson(jsonObject);
        return Util.gson.fromJson(json, new TypeToken<PublicLiveInfo>() {
        }.getType());
    }

    private static MessageEvent parseVideoStateMessage(JsonObject jsonObject) {
        String json = Util.gson.toJson(jsonObject);
        return Util.gson.fromJson(json, new TypeToken<LiveInfo>() {
        }.getType());
    }

    /**
     * Produces the same LiveFeed binding as parseLiveFeedMsg, parseTicketMessage and
     * parseLiveDelMessage.
     */
    private static MessageEvent parseInteractTopMessage(JsonObject jsonObject) {
        String json = Util.gson.toJson(jsonObject);
        return Util.gson.fromJson(json, new TypeToken<LiveFeed>() {
        }.getType());
    }

    private static MessageEvent parseLiveFeedMsg(JsonObject jsonObject) {
        String json = Util.gson.toJson(jsonObject);
        return Util.gson.fromJson(json, new TypeToken<LiveFeed>() {
        }.getType());
    }

    private static MessageEvent parseInterestingQuestionMessage(JsonObject jsonObject) {
        String json = Util.gson.toJson(jsonObject);
        return Util.gson.fromJson(json, new TypeToken<QuestionTopInfo>() {
        }.getType());
    }

    private static MessageEvent parseTicketMessage(JsonObject jsonObject) {
        String json = Util.gson.toJson(jsonObject);
        return Util.gson.fromJson(json, new TypeToken<LiveFeed>() {
        }.getType());
    }

    private static MessageEvent parseQuestionMessage(JsonObject jsonObject) {
        String json = Util.gson.toJson(jsonObject);
        return Util.gson.fromJson(json, new TypeToken<Question>() {
        }.getType());
    }

    private static MessageEvent parseChatMessage(JsonObject jsonObject) {
        String json = Util.gson.toJson(jsonObject);
        return Util.gson.fromJson(json, new TypeToken<FeedInfo>() {
        }.getType());
    }


    /**
     * Chat messages need an otype field. Values 10, 11, 12 and 20 each bind to LiveFeed. A missing
     * field, or any other value such as 13, returns null and the message is dropped. A non-numeric
     * otype makes getAsInt throw.
     */
    private static MessageEvent parseLiveMessage(JsonObject jsonObject) {
        if (jsonObject.has("otype")) {
            int oType = jsonObject.get("otype").getAsInt();
            if (20 == oType) { // 文字
                String json = Util.gson.toJson(jsonObject);
                return Util.gson.fromJson(json, new TypeToken<LiveFeed>() {
                }.getType());
            } else if (12 == oType) { // 千股千评
                String json = Util.gson.toJson(jsonObject);
                return Util.gson.fromJson(json, new TypeToken<LiveFeed>() {
                }.getType());
            } else if (11 == oType) { // 数据
                String json = Util.gson.toJson(jsonObject);
                return Util.gson.fromJson(json, new TypeToken<LiveFeed>() {
                }.getType());
            } else if (10 == oType) { // 公告
                String json = Util.gson.toJson(jsonObject);
                return Util.gson.fromJson(json, new TypeToken<LiveFeed>() {
                }.getType());
            }
        }
        return null;
    }

    /**
     * Deletions (0202) also bind to LiveFeed, but without the otype check that parseLiveMessage
     * applies.
     */
    private static MessageEvent parseLiveDelMessage(JsonObject jsonObject) {
        String json = Util.gson.toJson(jsonObject);
        return Util.gson.fromJson(json, new TypeToken<LiveFeed>() {
        }.getType());
    }

}
