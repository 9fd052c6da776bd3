/*
 * Submits a trades password change and reports the outcome to the activity. The key set through
 * setKey is stored in a field and passed to createTradeHttpApi each time the request factory runs,
 * along with the inherited requestContext. setKey must therefore be called before the request
 * starts for the key to be used. Success and failure both close the loading dialog first.
 */
package com.zentalia.futures.model.trades.presenter;

import android.os.Bundle;

import com.zentalia.futures.AppConstants;
import com.zentalia.futures.base.BaseRequestPresenter;
import com.zentalia.futures.data.bean.FuturesAccountBean;
import com.zentalia.futures.model.trades.activity.TradesUpdatePwdActivity;
import com.zentalia.futures.network.HttpRetrofitClient;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.util.ToastUtils;
import com.zentalia.library.network.exception.ResponseThrowable;
import com.zentalia.library.rxjava.Function0;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;

public class TradesUpdatePwdPresenter extends BaseRequestPresenter<TradesUpdatePwdActivity> {
    /**
     * Null until setKey runs; read only when the factory builds the client.
     */
    private String key;
    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirst(RequestCommand.REQUEST_TRADES_UPDATE_PASSWORD,
                new Function0<Observable<FuturesAccountBean>>() {
                    @Override
                    public Observable<FuturesAccountBean> apply() {
                        // A new client is created per run with the current key, so a key changed
                        // between runs takes effect on the next request.
                        return HttpRetrofitClient
                                .getInstance(AppConstants.API_TRADES_URL, true)
                                .createTradeHttpApi(key)
                                .updatePwd(requestContext)
                                    .compose(HttpRetrofitClient.<FuturesAccountBean>toTransformers());
                    }
                }, new BiConsumer<TradesUpdatePwdActivity, FuturesAccountBean>() {
                    @Override
                    public void accept(TradesUpdatePwdActivity activity, FuturesAccountBean bean) throws Exception {
                        // Closing the dialog in both callbacks keeps it from staying open
                        // whichever way the request ends.
                        activity.hideLoadingDialog();
                        activity.onSuccess();
                    }
                }, new BiConsumer<TradesUpdatePwdActivity, ResponseThrowable>() {
                    @Override
                    public void accept(TradesUpdatePwdActivity activity, ResponseThrowable throwable) throws Exception {
                        // On failure the activity stays as it is and only the server message is
                        // shown as a toast.
                        activity.hideLoadingDialog();
                        ToastUtils.failToast(throwable.message);
                    }
                });
    }

    /**
     * Overrides a base-class hook; it only stores the value and starts no request.
     */
    @Override
    public void setKey(String key) {
        this.key = key;
    }
}
