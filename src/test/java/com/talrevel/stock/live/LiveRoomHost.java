package com.talrevel.stock.live;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.talrevel.stock.live.common.BaseRequestCallback;
import com.talrevel.stock.live.model.ChatRoomErrorCode;
import com.talrevel.stock.live.model.entity.ILiveRoom2;
import com.talrevel.stock.live.model.entity.Room;
import com.talrevel.stock.live.ui.text_live.LivePlayFragment2;
import com.talrevel.stock.live.ui.text_live.LiveTabFragment2;
import com.zentalia.futures.StandinBackend;
import com.zentalia.library.rxjava.event.Subscribe;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Hosts the module's live fragments as the futures app's LiveRoomActivity does (that screen
 * compiles with the app's cycle): the chat tab gets a Room with the chat-room id of the intent
 * under "roomEntity"; the room info of the live server decides whether LivePlayFragment2 plays
 * its video above. It hears the password event on RxBus as LiveRoomActivity does.
 */
public class LiveRoomHost extends FragmentActivity {
    static final int VIDEO = 0x7f0f0001;
    static final int CHAT = 0x7f0f0002;

    final List<Object> events = new ArrayList<>();
    LiveTabFragment2 chat;
    LivePlayFragment2 video;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout videoBox = new FrameLayout(this);
        videoBox.setId(VIDEO);
        FrameLayout chatBox = new FrameLayout(this);
        chatBox.setId(CHAT);
        root.addView(videoBox, new LinearLayout.LayoutParams(-1, 150));
        root.addView(chatBox, new LinearLayout.LayoutParams(-1, 0, 1));
        setContentView(root);
        com.zentalia.library.rxjava.event.RxBus.getDefault().register(this);

        String roomId = getIntent().getStringExtra("roomId");
        Room roomEntity = new Room();
        roomEntity.setVipRoom(false);
        roomEntity.setLiveId("liveId");
        roomEntity.setChatRoomId(roomId);
        roomEntity.setMasterId("播主Id");
        Bundle bundle = new Bundle();
        bundle.putSerializable("roomEntity", roomEntity);
        chat = (LiveTabFragment2) Fragment.instantiate(this, LiveTabFragment2.class.getName(), bundle);
        getSupportFragmentManager().beginTransaction().replace(CHAT, chat).commitNowAllowingStateLoss();

        NimUIKitOld.getLiveService().getRoomInfo(new BaseRequestCallback<ILiveRoom2, ChatRoomErrorCode>() {
            @Override
            public void onSuccess(ILiveRoom2 info) {
                com.talrevel.stock.live.model.entity.IRoom been = info.getLivePublic();
                if (!been.isVideoLive()) {
                    return;
                }
                Room room = new Room();
                room.setLiveId(been.getLiveId());
                room.setChatRoomId(been.getChatRoomId());
                room.setLiveChannel(been.getLiveChannel());
                room.setStreamId(been.getStreamId());
                video = LivePlayFragment2.getInstance(room);
                getSupportFragmentManager().beginTransaction().replace(VIDEO, video).commitNowAllowingStateLoss();
            }

            @Override
            public void onFailed(ChatRoomErrorCode reason) {
            }

            @Override
            public void onException(Throwable e) {
            }
        }, roomId);
    }

    @Subscribe
    public void onRxBusEvent(String event) {
        events.add(event);
    }

    @Override
    protected void onDestroy() {
        com.zentalia.library.rxjava.event.RxBus.getDefault().unRegister(this);
        super.onDestroy();
    }

    // ---- the program's start, as the futures app joins the module, and the wait for answers ----

    static final String ACCOUNT = "u10001";
    private static final List<org.robolectric.android.controller.ActivityController<?>> opened = new ArrayList<>();

    /** Opens the room as a push does (LiveRoomActivity.start with the chat-room id). */
    static LiveRoomHost open(String roomId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveRoomHost.class).putExtra("roomId", roomId);
        org.robolectric.android.controller.ActivityController<LiveRoomHost> c =
                Robolectric.buildActivity(LiveRoomHost.class, intent).setup();
        opened.add(c);
        return c.get();
    }

    static <T extends android.app.Activity> T track(org.robolectric.android.controller.ActivityController<T> c) {
        opened.add(c);
        return c.get();
    }

    /** Leaves every screen a test opened (their fragments leave their rooms and observers). */
    static void closeAll() {
        for (org.robolectric.android.controller.ActivityController<?> c : opened) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished and destroyed by the screen itself
            }
        }
        opened.clear();
    }

    /**
     * The app (AppContext) has joined the module; the user logs in, has the live server's live
     * token, and logs into IM as LiveListPresenter does (ChatRoomManager.loginIm, NimLoginService).
     */
    static void start() {
        StandinBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        // AppContext.onCreate has joined the module (ChatRoomManager.init, NimUIKitOld.init, LiveRoomMess,
        // FeatureMessageHandler). The user logs in and has the live token of the live server.
        com.zentalia.futures.data.bean.UserBean user = new com.zentalia.futures.data.bean.UserBean();
        user.setUserID(10001);
        user.setMobile("13800138000");
        user.setUserName("期友8000");
        com.zentalia.futures.data.manager.UserManager.login(user);
        com.zentalia.futures.data.bean.LiveLoginBean live = new com.zentalia.futures.data.bean.LiveLoginBean();
        live.liveToken = "live-u10001";
        com.zentalia.futures.data.manager.LiveManager.persistentLive(live);
        ChatRoomManager.loginIm(ACCOUNT, "im-" + ACCOUNT, true);
        Intent login = shadowOf(app).getNextStartedService();
        while (!NimLoginService.class.getName().equals(login.getComponent().getClassName())) {
            login = shadowOf(app).getNextStartedService();
        }
        Robolectric.buildService(NimLoginService.class, login).create().startCommand(0, 1);
        waitFor(() -> ACCOUNT.equals(NimUIKitOld.getAccount()));
    }

    /** Runs the main looper until the condition holds (HTTP and IM answers come from other threads). */
    static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
                Thread.sleep(20);
            }
            shadowOf(Looper.getMainLooper()).idle();
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper (and its delayed tasks) for a while. */
    static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    static View find(android.app.Activity a, int id) {
        return a.findViewById(id);
    }
}
