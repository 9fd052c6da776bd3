/*
 * Maps a follow status to how a follow button looks. The status strings "1" and "2" both count as
 * followed. Any other value, null included, counts as not followed, because the literal is the
 * receiver of equals. updateAttentionView changes only the background. The second and third
 * variants also set the label and text colour, and differ only in taking a string or a boolean.
 */
package com.talrevel.stock.live.helper;

import android.widget.Button;

import com.talrevel.stock.live.R;

/**
 * 是否关注
 */

public class RelationShipHelper {
    public static void updateAttentionView(String professionIsConcern, Button attention) {
        if ("1".equals(professionIsConcern)||"2".equals(professionIsConcern) ) {
            attention.setBackgroundResource(R.drawable.yiguanzhu);
        } else {
            attention.setBackgroundResource(R.drawable.dynamic_guanzhu);
        }
    }

    /**
     * Text, colour and background are all set in both branches, so a button switched between
     * states never keeps a stale label or colour.
     */
    public static void updateAttentionView2(String professionIsConcern, Button attention) {
        if ("1".equals(professionIsConcern)||"2".equals(professionIsConcern) ) {
            attention.setText("已关注");
            attention.setTextColor(attention.getResources().getColor(R.color.color_gray_text));
            attention.setBackgroundResource(R.drawable.shape_chat_room_air_bg);
        } else {
            attention.setText("关注播主");
            attention.setTextColor(attention.getResources().getColor(R.color.chat_room_blue));
            attention.setBackgroundResource(R.drawable.shape_button_chat_room_air_blue);
        }
    }
    /**
     * Gives the same look as updateAttentionView2 for callers that already hold a boolean, for
     * example the result of isWatch.
     */
    public static void updateAttentionView3(boolean isConcern, Button attention) {
        if (isConcern) {
            attention.setText("已关注");
            attention.setTextColor(attention.getResources().getColor(R.color.color_gray_text));
            attention.setBackgroundResource(R.drawable.shape_chat_room_air_bg);
        } else {
            attention.setText("关注播主");
            attention.setTextColor(attention.getResources().getColor(R.color.chat_room_blue));
            attention.setBackgroundResource(R.drawable.shape_button_chat_room_air_blue);
        }
    }
    /**
     * The same "1"/"2" test, returned as a boolean.
     */
    public static boolean isWatch(String professionIsConcern){
        return "1".equals(professionIsConcern)||"2".equals(professionIsConcern);
    }
}
