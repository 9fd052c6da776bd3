/*
 * Base for screens that load content: onCreateView inflates a shared layout with a content frame,
 * a progress wheel and an error text, then runs preLoading and onLoading to hide the frame and
 * spin the wheel. Subclasses finish with notifyLoadingSuccess, which reveals the frame, or
 * notifyLoadingFailure, which shows the error text. Tapping the error text runs the same two steps
 * again. The inflated view is cached in loadingView and reused on later onCreateView calls.
 */
package com.priretor.qizhi.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.priretor.qizhi.R;
import com.priretor.qizhi.tool.widget.ProgressWheel;

public abstract class LoadingFragment extends BaseFragment implements ILoading {
    protected View loadingView;
    FrameLayout layoutFrame;
    ProgressWheel progressWheel;
    TextView tvError;

    protected LayoutInflater inflater;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // On a repeat call the cached view is returned without re-running the loading steps; its
        // old parent is emptied first, since a view that still has a parent cannot be added to
        // another.
        if (loadingView != null) {
            if (loadingView.getParent() != null) {
                ((ViewGroup) loadingView.getParent()).removeAllViews();
            }
            return loadingView;
        }
        // Inflated with a null parent, so attaching it is left to whoever receives the returned
        // view.
        loadingView = inflater.inflate(R.layout.fragment_loading, null);
        layoutFrame = (FrameLayout) loadingView.findViewById(R.id.layoutFrame);
        progressWheel = (ProgressWheel) loadingView.findViewById(R.id.progressWheel);
        tvError = (TextView) loadingView.findViewById(R.id.tvError);
        tvError.setOnClickListener(this);

        preLoading();
        onLoading();
        return loadingView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void preLoading() {
        layoutFrame.setVisibility(View.GONE);
    }

    @Override
    public void onLoading() {
        progressWheel.startSpinning();
        progressWheel.setVisibility(View.VISIBLE);
        tvError.setVisibility(View.GONE);
    }

    @Override
    public void notifyLoadingSuccess() {
        if (layoutFrame != null) {
            layoutFrame.setVisibility(View.VISIBLE);
        }
        if (progressWheel != null) {
            progressWheel.stopSpinning();
            progressWheel.setVisibility(View.GONE);
        }
        if (tvError != null) {
            tvError.setVisibility(View.GONE);
        }
    }

    @Override
    public void notifyLoadingFailure(String message) {
        // A null or empty message keeps whatever text tvError already shows.
        if (!TextUtils.isEmpty(message)) {
            if (tvError != null) {
                tvError.setText(message);
            }
        }
        if (layoutFrame != null) {
            layoutFrame.setVisibility(View.GONE);
        }
        if (progressWheel != null) {
            progressWheel.stopSpinning();
            progressWheel.setVisibility(View.GONE);
        }
        if (tvError != null) {
            tvError.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // A retry from the error text calls onLoading again, so a subclass override of onLoading
        // decides what work restarts.
        if (view.getId() == R.id.tvError) {
            preLoading();
            onLoading();
        }
    }
}
