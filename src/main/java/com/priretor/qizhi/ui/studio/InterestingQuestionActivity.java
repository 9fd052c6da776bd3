/*
 * Runs one quiz question: it shows the title and the answer options, sends the chosen option, then
 * switches to a right or wrong result panel. The from field holds one of two entry modes.
 * from_live_room fetches a given question by id, and from_box buys a question for a room. In
 * from_box mode the result panels can offer a next question, which is another buy, instead of only
 * a back button. InterestQuestionPresenter drives the screen through the view callbacks, and
 * setQuestionId replaces the id that answer sends. Leaving a box question while its options are
 * shown first asks for confirmation in GiveUpAnswerDialog.
 */
package com.priretor.qizhi.ui.studio;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.priretor.qizhi.R;
import com.priretor.qizhi.bean.InterestingQuestionInfo;
import com.priretor.qizhi.bean.User;
import com.priretor.qizhi.presenter.studio.InterestQuestionPresenter;
import com.priretor.qizhi.tool.ConfigureManager;
import com.priretor.qizhi.tool.StringUtil;
import com.priretor.qizhi.tool.Util;
import com.priretor.qizhi.ui.BaseFragmentActivity;
import com.priretor.qizhi.ui.adapter.InterestingQuestionAdapter;
import com.priretor.qizhi.ui.dialog.AnswerScoreNotEnoughDialog;
import com.priretor.qizhi.ui.dialog.DialogCallback;
import com.priretor.qizhi.ui.dialog.GiveUpAnswerDialog;
import com.priretor.qizhi.view.studio.IInterestQuestionView;
import com.zentalia.library.widget.glide.GlideClient;
import com.zentalia.library.widget.glide.ImagePlaceholder;
import com.zentalia.library.widget.glide.ImageShapeType;

import java.util.List;

public class InterestingQuestionActivity extends BaseFragmentActivity implements IInterestQuestionView {

    /**
     * Title, score and cost labels for the question panel and the two result panels. Their text is
     * set by the presenter callbacks below.
     */
    TextView question_title_tv, credit_value_tv, right_current_credit_value_tv, right_pay_tv, error_pay_tv;
    TextView right_result_tv;
    InterestQuestionPresenter presenter;
    /**
     * questionId starts as the launch extra and is replaced whenever setQuestionId is called.
     * roomId is passed only to buy.
     */
    int questionId, roomId;
    ListView listView;
    InterestingQuestionAdapter adapter;
    ImageView simpleDraweeView;
    AnswerScoreNotEnoughDialog answerScoreNotEnoughDialog;
    GiveUpAnswerDialog giveUpAnswerDialog;


    /**
     * These mode values are compared with from, and the launcher passes one of them as the "from"
     * extra.
     */
    public static int from_live_room = 0;
    public static int from_box = 1;
    /**
     * Starts as from_live_room, which is also the fallback when the extra is missing.
     */
    public int from = from_live_room;

    public static void startActivity(Context context, int id, String title, int from, int roomId) {
        Intent intent = new Intent(context, InterestingQuestionActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        intent.putExtra("from", from);
        intent.putExtra("roomId", roomId);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interesting_question);
        questionId = getIntent().getIntExtra("id", -1);
        roomId = getIntent().getIntExtra("roomId", -1);
        from = getIntent().getIntExtra("from", from_live_room);
        initHeadTopView("趣味问答", "");
        presenter = new InterestQuestionPresenter(this, this);
        initView();
        setListener();

        // Exactly one initial load runs for the two known modes. Live-room mode fetches the
        // question by its id, and box mode buys one for the room. Any other from value loads
        // nothing.
        if (from == from_live_room) {
            presenter.getInterestQuestionDetail(String.valueOf(questionId));
        }
        else if (from == from_box) {
            presenter.buy(String.valueOf(roomId));
        }
    }

    void initView() {
        right_pay_tv = (TextView) getViewById(R.id.right_pay_tv);
        error_pay_tv = (TextView) getViewById(R.id.error_pay_tv);
        // In box mode the launcher passes an empty title, so the title stays blank until
        // setQuestionTitle is called.
        String title = getIntent().getStringExtra("title");
        question_title_tv = (TextView) getViewById(R.id.question_title_tv);
        right_result_tv = (TextView) getViewById(R.id.right_result_tv);
        setQuestionTitle(title);
        credit_value_tv = (TextView) getViewById(R.id.credit_value_tv);
        right_current_credit_value_tv = (TextView) getViewById(R.id.right_current_credit_value_tv);
        listView = (ListView) getViewById(R.id.listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap before any options have arrived does nothing.
                if (adapter == null) {
                    return;
                }

                // Sends the current questionId and the oid of the tapped option. position indexes
                // the adapter's own list, so the tapped row and the option sent match.
                presenter.answer(String.valueOf(questionId), String.valueOf(adapter.getList().get(position).oid));
            }
        });

        simpleDraweeView = (ImageView) getViewById(R.id.head_iv);
        User currentUser = ConfigureManager.getInstance().getCurrentUser(this);
        if (currentUser != null) {
            GlideClient.Builder builder = new GlideClient.Builder();
            builder.content(this).imagePlaceholder(ImagePlaceholder.PLACEHOLDER)
                    .placeHolderId(R.mipmap.default_head).imageView(simpleDraweeView).imageUrl(currentUser.getAvatar())
                    .imageShapeType(ImageShapeType.Circle);
            GlideClient.loadImage(builder.build());
        }
    }

    void setListener() {
        findViewById(R.id.back_layout).setOnClickListener(this);
        findViewById(R.id.error_back_btn).setOnClickListener(this);
        findViewById(R.id.right_back_btn).setOnClickListener(this);
        findViewById(R.id.right_next_layout).setOnClickListener(this);
        findViewById(R.id.error_next_layout).setOnClickListener(this);
        findViewById(R.id.right_next_back_layout).setOnClickListener(this);
        findViewById(R.id.error_next_back_layout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_layout) {
            if (from == from_box) {
                // In box mode, back asks for confirmation only while options are listed and the
                // question panel is visible. After an answer, or when there are no options, it
                // closes directly. onBackPressed applies the same rule.
                if (adapter != null && adapter.getList().size() > 0 &&
                        findViewById(R.id.question_layout).getVisibility() == View.VISIBLE) {
                        showDialog();
                }
                else {
                    finish();
                }
            }
            else
                finish();
        }
        else if (v.getId() == R.id.error_back_btn || v.getId() == R.id.right_back_btn ||
                v.getId() == R.id.right_next_back_layout || v.getId() == R.id.error_next_back_layout) {
            finish();
        }
        else if (v.getId() == R.id.right_next_layout || v.getId() == R.id.error_next_layout) {
            // Both "next" buttons buy a fresh question for the same room, and its options arrive
            // through questionList.
            presenter.buy(String.valueOf(roomId));
        }
    }


    @Override
    public void setQuestionTitle(String title) {
        question_title_tv.setText(StringUtil.formatNull(title));
    }

    /***
     * 选择列表
     * @param list
     */
    @Override
    public void questionList(List<InterestingQuestionInfo.Option> list) {
        // A null or empty list leaves the current options and panels as they are.
        if (list == null) {
            return;
        }

        if (list.isEmpty()) {
            return;
        }
        //盒子从新获取试题
        if (from == from_box) {
            if (adapter != null) {
                adapter.getList().clear();
                adapter.notifyDataSetChanged();
            }
            adapter = null;
            findViewById(R.id.question_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.answer_right_layout).setVisibility(View.GONE);
            findViewById(R.id.answer_error_layout).setVisibility(View.GONE);
        }

        // In live-room mode an existing adapter is kept, so a second list does not replace the
        // shown options.
        if (adapter == null) {
            adapter = new InterestingQuestionAdapter(list, this);
            listView.setAdapter(adapter);
        }
    }

    /***
     * 选择信用积分
     * @param credit
     */
    @Override
    public void setCredit(String credit) {
        credit_value_tv.setText(StringUtil.formatNull(credit));
    }

    /**
     * 当前一共获得信用积分
     * @param credit
     */
    @Override
    public void setCurrentAllCredit(String credit) {
        right_current_credit_value_tv.setText(StringUtil.formatNull(credit));
    }

    /***
     * 显示或者回答正确页面
     * @param isright 是否为正确页面
     */
    @Override
    public void setAnswerView(boolean isright, boolean isData) {
        // The question panel is hidden and exactly one of the right or wrong panels is shown.
        findViewById(R.id.question_layout).setVisibility(View.GONE);
        if (isright) {
          findViewById(R.id.answer_right_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.answer_error_layout).setVisibility(View.GONE);

            // In live-room mode the result panel offers only the back button. In box mode isData
            // decides the buttons: true shows next plus back-layout, false shows only the back
            // button. The wrong-answer branch below repeats this with the error_ views.
            if (from == from_live_room) {
                findViewById(R.id.right_back_btn).setVisibility(View.VISIBLE);
                findViewById(R.id.right_next_layout).setVisibility(View.GONE);
                findViewById(R.id.right_next_back_layout).setVisibility(View.GONE);
            }
            else {
                if (isData) {
                    findViewById(R.id.right_back_btn).setVisibility(View.GONE);
                    findViewById(R.id.right_next_layout).setVisibility(View.VISIBLE);
                    findViewById(R.id.right_next_back_layout).setVisibility(View.VISIBLE);
                }
                else {
                    findViewById(R.id.right_back_btn).setVisibility(View.VISIBLE);
                    findViewById(R.id.right_next_layout).setVisibility(View.GONE);
                    findViewById(R.id.right_next_back_layout).setVisibility(View.GONE);
                }
            }
        }
        else {
            findViewById(R.id.answer_error_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.answer_right_layout).setVisibility(View.GONE);

            if (from == from_live_room) {
                findViewById(R.id.error_back_btn).setVisibility(View.VISIBLE);
                findViewById(R.id.error_next_layout).setVisibility(View.GONE);
                findViewById(R.id.error_next_back_layout).setVisibility(View.GONE);
            }
            else {
                if (isData) {
                    findViewById(R.id.error_back_btn).setVisibility(View.GONE);
                    findViewById(R.id.error_next_layout).setVisibility(View.VISIBLE);
                    findViewById(R.id.error_next_back_layout).setVisibility(View.VISIBLE);
                }
                else {
                    findViewById(R.id.error_back_btn).setVisibility(View.VISIBLE);
                    findViewById(R.id.error_next_layout).setVisibility(View.GONE);
                    findViewById(R.id.error_next_back_layout).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 保存当前问题的questionId;
     * @param id
     */
    @Override
    public void setQuestionId(int id) {
        // Later answer calls send this id instead of the one from the launch extra.
        questionId = id;
    }

    /**
     * toast提示
     * @param msg
     */
    @Override
    public void showMsg(String msg) {
        Util.toast(this, msg);
    }

    /**
     * 显示余额不足弹窗
     */
    @Override
    public void showErrorDialog() {
        // The dialog is created once and reused. Its callback closes the screen whatever type is
        // passed.
        if (answerScoreNotEnoughDialog == null) {
          answerScoreNotEnoughDialog = new AnswerScoreNotEnoughDialog(this);
          answerScoreNotEnoughDialog.setDialogCallback(new DialogCallback() {
              @Override
              public void callBack(int type, Object content) {
                    finish();
              }
          });
        }
        answerScoreNotEnoughDialog.show();
    }

    /**
     * 盒子设置消耗分数
     * @param consumeScore
     */
    @Override
    public void setConsumeScore(int consumeScore) {
        // A negative score is shown as 1. For example, -3 displays as "1", while 0 stays "0".
        if (consumeScore < 0) {
            consumeScore = 1;
        }
        // Both result panels show the same cost text, built from the same format string
        // BoxActivity uses.
        right_pay_tv.setText(String.format(getString(R.string.consume_score), String.valueOf(consumeScore)));
        error_pay_tv.setText(String.format(getString(R.string.consume_score), String.valueOf(consumeScore)));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed, and its field cleared, only while it is showing.
        if (answerScoreNotEnoughDialog != null && answerScoreNotEnoughDialog.isShowing()) {
            answerScoreNotEnoughDialog.dismiss();
            answerScoreNotEnoughDialog = null;
        }
        if (giveUpAnswerDialog != null) {
            giveUpAnswerDialog.cancel();
            giveUpAnswerDialog = null;
        }
    }

    @Override
    public void onBackPressed() {
        if (from == from_box) {
            if (adapter != null && adapter.getList().size() > 0 &&
                    findViewById(R.id.question_layout).getVisibility() == View.VISIBLE) {
                showDialog();
            }
            else {
                super.onBackPressed();
            }
        }
        else {
            super.onBackPressed();
        }
    }

    /**
     * The dialog is built once, but its callback is set again on every call. Confirming closes the
     * screen.
     */
    void showDialog() {
        if (giveUpAnswerDialog == null) {
            giveUpAnswerDialog = new GiveUpAnswerDialog(this);
        }

        giveUpAnswerDialog.setDialogCallback(new DialogCallback() {
            @Override
            public void callBack(int type, Object content) {
                finish();
            }
        });
        giveUpAnswerDialog.show();
    }

    @Override
    public void setRightReult(String content) {
        // Fills the result text on the right-answer panel. A null value goes through
        // StringUtil.formatNull first.
        right_result_tv.setText(StringUtil.formatNull(content));
    }

    @Override
    public void notifyLoadingFailure(String result) {

    }

    @Override
    public void notifyLoadingSuccess() {

    }
}
