/*
 * Manages the question list for one room: it loads the user's questions page by page, posts new
 * questions, and keeps one shared list that is pushed back to the view through setQuestions after
 * each change. getQuestions and ask each start a CustomAsyncTask, and the result arrives as a
 * Message on that call's own Handler. Each Handler parses the Gson response envelope and then
 * updates the list. Loads append to the list and advance page, so resetList must run first to
 * start again from page one. The number of unread items in the latest load decides where a newly
 * posted question is inserted.
 */
package com.priretor.qizhi.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.priretor.qizhi.R;
import com.priretor.qizhi.bean.Question;
import com.priretor.qizhi.bean.Questions;
import com.priretor.qizhi.bean.ResponsePackage;
import com.priretor.qizhi.bean.StudioSummary;
import com.priretor.qizhi.tool.CustomAsyncTask;
import com.priretor.qizhi.tool.ExceptionUtil;
import com.priretor.qizhi.tool.HttpUtil;
import com.priretor.qizhi.tool.Util;
import com.priretor.qizhi.view.IQuestionView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QuestionsPresenter extends BasePresenter {
    /**
     * Page size sent as num; a response with fewer items than this ends paging.
     */
    private static final int NUMBER = 10;

    /**
     * Next page to request; only the load handler advances it, and resetList sets it back to 1.
     */
    private int page = 1;
    private IQuestionView questionView;
    private StudioSummary studio;
    /**
     * Accumulated across pages and handed to the view as the same instance after every change.
     */
    private List<Question> questions = new ArrayList<Question>();
    /**
     * Count of unread questions in the latest load's response, used by the post handler as the
     * insertion index for a new question.
     */
    private int pointNew = 0;

    public QuestionsPresenter(Context context, IQuestionView questionView) {
        super(context);
        this.questionView = questionView;
        // The room is read once here, so every later request uses this room's id.
        this.studio = questionView.getStudio();
    }

    public void ask() {
        // Blank input sends nothing, but the edit field is still reset below.
        if (!TextUtils.isEmpty(questionView.getContent())) {
            HashMap<String, String> map = new HashMap<>();
            map.put("roomId", String.valueOf(studio.getRoomId()));
            map.put("questionContent", questionView.getContent());
            new CustomAsyncTask(CustomAsyncTask.POST_X_WWW_FORM_URLENCODED, mContext, getAskHandler()).execute("http://api.service.example/api/v1/question/post", map);
            // The post handler dismisses this dialog after any message it receives.
            showProgress(mContext, mContext.getResources().getString(R.string.msg_loading), true);
        }
        questionView.resetEdit();
    }

    @SuppressWarnings("unchecked")
    private Handler getAskHandler() {
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case CustomAsyncTask.POST_X_WWW_FORM_URLENCODED:
                        HttpUtil.OkHttpResponse okHttpResponse = (HttpUtil.OkHttpResponse) msg.obj;
                        int code = okHttpResponse.getCode();
                        String body = okHttpResponse.getBody();
                        // Any other HTTP status gives no toast or view callback; only the dismiss
                        // at the end runs.
                        if (code == 200) {
                            try {
                                Type type = new TypeToken<ResponsePackage<Question>>() {
                                }.getType();
                                ResponsePackage<Question> pack = Util.gson.fromJson(body, type);
                                if (pack.getData() != null && pack.getCode() == 200) {
                                    Question data = pack.getData();
                                    // Example: after a first load with 3 unread items, pointNew is
                                    // 3 and the new question goes to index 3, just after them.
                                    // When pointNew is past the end, the question is appended,
                                    // which avoids an out-of-range add(index).
                                    if (pointNew >= questions.size()) {
                                        questions.add(data);
                                    } else {
                                        questions.add(pointNew, data);
                                    }
                                    questionView.setQuestions(questions, true);
                                } else {
                                    Util.toast(mContext, pack.getMsg());
                                }
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                                String error = ExceptionUtil.convertToString(e);
                                Util.toast(mContext, error);
                                questionView.notifyLoadingFailure(error);
                            }
                        }
                        break;
                    case CustomAsyncTask.EXCEPTION: {
                        Exception error = (Exception) msg.obj;
                        String errorText = ExceptionUtil.convertToString(error);
                        Util.toast(mContext, errorText);
                        questionView.notifyLoadingFailure(errorText);
                        break;
                    }
                }
                dismissProgress();
            }
        };
    }

    /**
     * pointNew is left as it is; the next load overwrites it.
     */
    public void resetList() {
        page = 1;
        questions.clear();
        questionView.hasMore(true);
    }

    /**
     * Appends the requested page to the existing list, so a fresh load needs resetList first or
     * the earlier items stay in front.
     */
    public void getQuestions() {
        int roomId = studio.getRoomId();
        int page = this.page;
        new CustomAsyncTask(CustomAsyncTask.GET, mContext, getQuestionsHandler()).execute("http://api.service.example/api/v1/question/my" + "?roomId=" + roomId + "&sort=desc&num=" + NUMBER + "&page=" + page);
    }

    @SuppressWarnings("unchecked")
    private Handler getQuestionsHandler() {
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case CustomAsyncTask.GET:
                        HttpUtil.OkHttpResponse okHttpResponse = (HttpUtil.OkHttpResponse) msg.obj;
                        int code = okHttpResponse.getCode();
                        String body = okHttpResponse.getBody();
                        try {
                            if (code == 200) {
                                Type type = new TypeToken<ResponsePackage<Questions>>() {
                                }.getType();
                                ResponsePackage<Questions> pack = Util.gson.fromJson(body, type);
                                if (pack.getCode() == 200 && pack.getData() != null) {
                                    Questions data = pack.getData();
                                    // Unread items are appended before the read ones and their
                                    // count is kept in pointNew; an empty or missing unread list
                                    // sets it to 0.
                                    if (data.itemsUnread != null && data.itemsUnread.size() > 0) {
                                        questions.addAll(data.itemsUnread);
                                        pointNew = data.itemsUnread.size();
                                    } else {
                                        pointNew = 0;
                                    }
                                    if (data.items != null && data.items.size() > 0) {
                                        questions.addAll(data.items);
                                    }
                                    questionView.setQuestions(questions, false);
                                    // More pages remain only when this page was full and is not
                                    // the last. With 10 items on page 1 of 3, page becomes 2; with
                                    // 7 items, or page equal to totalPage, paging is turned off.
                                    // pageInfo is read only when items holds at least NUMBER
                                    // entries.
                                    if (data.items != null && data.items.size() >= NUMBER && page < data.pageInfo.totalPage) {
                                        page++;
                                    } else {
                                        questionView.hasMore(false);
                                    }
                                } else {
                                    questionView.hasMore(false);
                                    Util.toast(mContext, pack.getMsg());
                                }
                            }
                            // Reached whenever parsing did not throw, including after a non-200
                            // HTTP status or a failed envelope.
                            questionView.notifyLoadingSuccess();
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            String error = ExceptionUtil.convertToString(e);
                            Util.toast(mContext, error);
                            questionView.notifyLoadingFailure(error);
                        }
                        break;
                    case CustomAsyncTask.EXCEPTION: {
                        Exception error = (Exception) msg.obj;
                        String errorText = ExceptionUtil.convertToString(error);
                        Util.toast(mContext, errorText);
                        questionView.notifyLoadingFailure(errorText);
                        break;
                    }
                }
                // Both completion callbacks are called after every message handled, success or
                // failure.
                questionView.completeMore();
                questionView.completeRefresh();
            }
        };
    }

    /**
     * Returns null for a position at or past the end; a negative position still throws from
     * List.get.
     */
    public Question getItem(int position) {
        if (position < questions.size()) {
            return questions.get(position);
        }
        return null;
    }

    /**
     * Removes the question only from the local list, matched by equals. It removes the first
     * matching entry and refreshes the view, and does nothing when the question is absent.
     */
    public void delQuestion(Question question) {
        if (questions.contains(question)) {
            questions.remove(question);
            questionView.setQuestions(questions, false);
        }
    }
}
