/*
 * Offers the user a paid quiz "box" in a room, showing the remaining count, the score each try
 * costs and the user's avatar. It is opened with room id, count and score extras, and with no
 * positive count it closes at once. Choosing to answer opens InterestingQuestionActivity in
 * from_box mode for the same room and closes this screen. Declining starts a background ignore
 * request for the room, posts StudioLiveFragment.BoxEvent(false) and closes.
 */
package com.priretor.qizhi.ui.studio;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.priretor.qizhi.R;
import com.priretor.qizhi.bean.User;
import com.priretor.qizhi.tool.ConfigureManager;
import com.priretor.qizhi.tool.CustomAsyncTask;
import com.priretor.qizhi.tool.Util;
import com.priretor.qizhi.ui.BaseFragmentActivity;
import com.priretor.qizhi.ui.fragment.StudioLiveFragment;
import com.zentalia.library.widget.glide.GlideClient;
import com.zentalia.library.widget.glide.ImagePlaceholder;
import com.zentalia.library.widget.glide.ImageShapeType;

import org.greenrobot.eventbus.EventBus;

public class BoxActivity extends BaseFragmentActivity {

    /**
     * roomId and count default to -1 when their extras are missing, and consumeScore defaults to
     * 5.
     */
    int roomId, count, consumeScore;
    ImageView simpleDraweeView;
    TextView count_tv, consume_score_tv;

    public static void startActivity(Context context, int roomId, int count, int score) {
        Intent intent = new Intent(context, BoxActivity.class);
        intent.putExtra("roomId", roomId);
        intent.putExtra("count", count);
        intent.putExtra("consumeScore", score);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_box);
        initHeadTopView("趣味问答", "");
        roomId = getIntent().getIntExtra("roomId", -1);
        count = getIntent().getIntExtra("count", -1);
        consumeScore = getIntent().getIntExtra("consumeScore", 5);
        count_tv = (TextView) getViewById(R.id.count_tv);
        consume_score_tv = (TextView) getViewById(R.id.consume_score_tv);

        // Clicks and the avatar are wired up only for a positive count. For example, a count of 0,
        // or a missing count read as -1, finishes at once and nothing responds to clicks.
        if (count > 0) {
            count_tv.setText(count + "次");
            // The consume_score resource is a format string whose placeholder is filled with the
            // score as text. A score of 5 fills it with "5".
            consume_score_tv.setText(String.format(getString(R.string.consume_score), String.valueOf(consumeScore)));
            findViewById(R.id.answer_layout).setOnClickListener(this);
            findViewById(R.id.back_layout).setOnClickListener(this);
            findViewById(R.id.answer_back_layout).setOnClickListener(this);
            findViewById(R.id.no_answer_layout).setOnClickListener(this);

            simpleDraweeView = (ImageView) getViewById(R.id.head_iv);
            // The avatar is requested only when a current user is stored. Otherwise no image load
            // is started.
            User currentUser = ConfigureManager.getInstance().getCurrentUser(this);
            if (currentUser != null) {
                GlideClient.Builder builder = new GlideClient.Builder();
                builder.content(this).imagePlaceholder(ImagePlaceholder.PLACEHOLDER)
                        .placeHolderId(R.mipmap.default_head).imageView(simpleDraweeView).imageUrl(currentUser.getAvatar())
                        .imageShapeType(ImageShapeType.Circle);
                GlideClient.loadImage(builder.build());
            }
        }
        else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.answer_layout) {
            // The question id is -1 and the title is empty because in from_box mode the target
            // screen gets its question by buying one with roomId.
            InterestingQuestionActivity.startActivity(this, -1, "", InterestingQuestionActivity.from_box, roomId);
            finish();
        }
        else if (v.getId() == R.id.back_layout || v.getId() == R.id.answer_back_layout) {
            finish();
        }
        else if (v.getId() == R.id.no_answer_layout) {
            // The ignore request starts before the BoxEvent is posted and the screen finishes.
            igNore();
            EventBus.getDefault().post(new StudioLiveFragment.BoxEvent(false));
            finish();
        }
    }

    /**
     * Messages from the request task reach this handler, which passes them only to the base
     * Handler.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    void igNore() {
        // The task is built with request code 1001, this activity and the handler above.
        CustomAsyncTask task = new CustomAsyncTask(1001, this, handler);
        task.execute(getParams_2());
    }

    /**
     * Builds the task arguments: the endpoint URL first, then the parameters Util.generateParams
     * makes from the single key "roomId" paired with the room id as a string.
     */
    public Object[] getParams_2() {
        return new Object[]{"http://www1.api-host.example/api/v3/fun/ignore", Util.generateParams(new String[] { "roomId" },
                String.valueOf(roomId))};
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // A null token removes every pending callback and message for this handler, so nothing
            // is delivered after destroy.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
