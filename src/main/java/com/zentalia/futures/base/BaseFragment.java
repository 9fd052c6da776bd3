/*
 * Base for the app's fragments. It reports page start to TDUtils after super.onResume and page end
 * before super.onPause, both under getTDTag, whose empty default subclasses override to name the
 * page.
 */
package com.zentalia.futures.base;

import android.os.Bundle;

import com.zentalia.futures.talkingdata.TDUtils;
import com.zentalia.futures.talkingdata.TalkingdataListener;
import com.zentalia.library.presenter.BasePresenter;
import com.zentalia.library.view.RxBaseFragment;

public abstract class BaseFragment<P extends BasePresenter> extends RxBaseFragment<P> implements TalkingdataListener {

    @Override
    public String getTDTag() {
        return "";
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public void onResume() {
        super.onResume();
        TDUtils.onPageStart(getTDTag());
    }
    @Override
    public void onPause() {
        TDUtils.onPageEnd(getTDTag());
        super.onPause();
    }
    /**
     * Casts the host activity; returns null when the fragment is detached and throws
     * ClassCastException when the host is not a BaseActivity.
     */
    public BaseActivity getBaseActivity(){return (BaseActivity) getActivity();}
}
