/*
 * Takes a user's written evaluation of a studio room from the arguments "summary", "userid" and
 * "username". onLoading builds the input view once, then on every call pulls room details through
 * StudioIntroductionPresenter. When the details arrive, the keyboard is shown. commit sends the
 * text through StudioEvaluatePresenter. On success, the host activity is told and the screen
 * closes 2.5 seconds later through mHandler.
 */
package com.priretor.qizhi.ui.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.priretor.qizhi.R;
import com.priretor.qizhi.bean.ResponsePackage;
import com.priretor.qizhi.bean.StudioDetail;
import com.priretor.qizhi.bean.StudioSummary;
import com.priretor.qizhi.presenter.studio.StudioEvaluatePresenter;
import com.priretor.qizhi.presenter.studio.StudioIntroductionPresenter;
import com.priretor.qizhi.tool.Util;
import com.priretor.qizhi.ui.studio.StudioEvaluateActivity;
import com.priretor.qizhi.view.studio.IStudioEvaluateView;
import com.priretor.qizhi.view.studio.IStudioIntroductionView;

public class StudioEvaluateFragment extends LoadingFragment implements IStudioIntroductionView, IStudioEvaluateView {


    private View mView;
    /**
     * Message 0 finishes the host activity, but only while still attached.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        }
    };
    EditText etInput;

    StudioSummary summary;
    int userid;
    String userName;

    StudioIntroductionPresenter mStudioIntroductionPresenter;
    StudioEvaluatePresenter mStudioEvaluatePresenter;

    @Override
    public void onLoading() {
        super.onLoading();

        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_studio_evaluate, null);
            layoutFrame.addView(mView);
            etInput = (EditText) mView.findViewById(R.id.etInput);
            etInput.requestFocus();
            summary = (StudioSummary) getArguments().getSerializable("summary");
            userid = getArguments().getInt("userid");
            userName = getArguments().getString("username");
            // The hint names the user when a username is given, otherwise it refers to the room in
            // general.
            String hint = TextUtils.isEmpty(userName) ? "请输入您对此直播室的评价" : "请输入您对" + userName + "的评价";
            etInput.setHint(hint);

            mStudioIntroductionPresenter = new StudioIntroductionPresenter(baseActivity, this);
            mStudioEvaluatePresenter = new StudioEvaluatePresenter(baseActivity, this);
        }

        // Runs on every onLoading, so each reload fetches the room details again.
        mStudioIntroductionPresenter.pullData(summary.getRoomId());

    }

    @Override
    public void setStudioDetail(StudioDetail studioDetail) {
        // The keyboard opens only after the details load, with focus already on etInput.
        Util.showKeyboard(baseActivity);
    }

    public void commit() {
        // Needs onLoading to have run first, since summary, etInput and the presenter are assigned
        // there.
        mStudioEvaluatePresenter.commit(summary.getRoomId(), userid, etInput.getText().toString());
    }


    @Override
    public void notifyLoadingSuccess() {
        super.notifyLoadingSuccess();
    }

    @Override
    public void notifyCommitSuccess() {

        if (getActivity() == null) return;

        if (getActivity() instanceof StudioEvaluateActivity) {
            ((StudioEvaluateActivity) getActivity()).notifyCommitSuccess();
        }
        // Message 0 after 2500 ms closes the screen, giving time for the success notice.
        mHandler.sendEmptyMessageDelayed(0, 2500);
    }


    @Override
    public void soundState(int i) {

    }

    @Override
    public void onApplyFailure(String s) {

    }

    @Override
    public void onApplySuccess(ResponsePackage responsePackage) {

    }

    @Override
    public void onSubscribeFailure(String s) {
    }

    @Override
    public void onSubscribeSuccess(int type) {
    }
}
