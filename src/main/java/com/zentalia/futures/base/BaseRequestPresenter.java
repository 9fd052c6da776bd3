/*
 * Presenter that keeps the current RequestContext and stamps it with fixed pack type, s and
 * version values plus the signed-in user's token. It then starts the request registered under the
 * context's request ID. The context is written to saved state and read back in onCreate, so a
 * recreated presenter keeps the last request.
 */
package com.zentalia.futures.base;

import android.os.Bundle;

import com.zentalia.futures.data.manager.UserManager;
import com.zentalia.futures.network.RequestContext;
import com.zentalia.library.presenter.BaseRxPresenter;

public class BaseRequestPresenter<view> extends BaseRxPresenter<view> {
    protected RequestContext requestContext = new RequestContext();
    /**
     * The class-qualified key keeps the saved context apart from other entries in the same Bundle.
     */
    private static final String REQUEST_CONTEXT_KEY = BaseRequestPresenter.class.getName()
            + "#request";
    protected String key;

    public void request(RequestContext request) {
        // The passed object becomes the current context, and any values the caller put in these
        // four fields are overwritten.
        requestContext = request;
        requestContext.setPackType("1001");
        requestContext.setS("fir");
        requestContext.setVersion(String.valueOf(192));
        requestContext.setUserToken(UserManager.userToken());
        start(requestContext.getRequestID());
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        if (savedState != null) {
            // Replaces the default empty context only when restoring from saved state.
            requestContext = (RequestContext) savedState.getSerializable(REQUEST_CONTEXT_KEY);
        }
    }

    @Override
    protected void onSave(Bundle state) {
        super.onSave(state);
        state.putSerializable(REQUEST_CONTEXT_KEY, requestContext);
    }
    public void setKey(String key) {
        this.key = key;
    }
}
