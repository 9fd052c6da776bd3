/*
 * Test screen that places a video fragment and a chat tab fragment into two containers, each built
 * from a Room filled with literal ids.
 */
package com.talrevel.stock.live;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.talrevel.stock.live.model.entity.Room;
import com.talrevel.stock.live.ui.text_live.LivePlayFragment2;
import com.talrevel.stock.live.ui.text_live.LiveTabFragment2;

public class TestActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        replaceVideoFragment();
        replaceMessageFragment();
    }

    private void replaceVideoFragment(){
        Room room = new Room();//房间信息
        room.setLiveId("liveId");
        room.setChatRoomId("roomId");
        room.setLiveChannel("channel");
        room.setStreamId("steamId");

        //房间模型
        LivePlayFragment2 fragment = LivePlayFragment2.getInstance(room);
        // commitNowAllowingStateLoss runs the replace synchronously and does not throw if the
        // state was already saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContent1, fragment).commitNowAllowingStateLoss();
    }

    private void replaceMessageFragment(){
        // This Room sets only the VIP flag, the live id, the chat room id and the master id, while
        // the video Room sets the live id, chat room id, channel and stream id.
        Room room = new Room();//房间信息
        room.setVipRoom(false);
        room.setLiveId("liveId");
        room.setChatRoomId("云信聊天室id");
        room.setMasterId("播主Id");

        //直播房间聊天室+文字直播
        LiveTabFragment2 fragment = LiveTabFragment2.getInstance(room);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContent2, fragment).commitNowAllowingStateLoss();
    }
}
