/*
 * Builds the strategy detail screen for StrategyDetailsActivity as one flat list of typed
 * StrategyDetailsMultiple rows, and handles subscribe and unsubscribe for that strategy. onCreate
 * registers two detail loaders, one with a RequestCommand id and one with id 110, plus two
 * subscription requests. Each subscription success calls start(110) to rebuild the screen from
 * fresh data. State is shared across threads of control through fields: the details loaders write
 * detailsBean, strategyDesc and sub inside the Rx chain, and later steps read them. The kept
 * activity reference lets a stream step update the view.
 */
package com.zentalia.futures.model.strategy.presenter;

import android.os.Bundle;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseRequestPresenter;
import com.zentalia.futures.data.bean.QuantifyStrategyBean;
import com.zentalia.futures.data.bean.StrategyBean;
import com.zentalia.futures.data.bean.StrategyDetailsMultiple;
import com.zentalia.futures.data.bean.StrategyPositionBean;
import com.zentalia.futures.data.bean.StrategySingnalBean;
import com.zentalia.futures.data.manager.TradesManager;
import com.zentalia.futures.data.manager.UserManager;
import com.zentalia.futures.model.strategy.activity.StrategyDetailsActivity;
import com.zentalia.futures.network.HttpRetrofitClient;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.util.ToastUtils;
import com.zentalia.library.network.exception.ResponseThrowable;
import com.zentalia.library.rxjava.Function0;
import com.zentalia.library.rxjava.event.RxBus;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class StrategyDetailsPresenter extends BaseRequestPresenter<StrategyDetailsActivity> {
    private StrategyDetailsActivity strategyDetailsActivity;
    /**
     * Written in the map step of request 110 and read by that request's success callback, which
     * runs after map, so the bean is in place when the title and footer are set.
     */
    private QuantifyStrategyBean detailsBean;
    /**
     * Set from the signal stream's doOnNext and read by the zip combiner in the same request.
     */
    private String strategyDesc;
    /**
     * Mirrors the server's isSub flag from the last 110 load; a value of 1 means true.
     */
    private boolean sub;

    @Override
    protected void onTakeView(StrategyDetailsActivity activity) {
        super.onTakeView(activity);

        // Kept because the doOnNext step below gets no view argument, yet it still needs to set
        // the title and footer.
        this.strategyDetailsActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // Zips the position and signal calls, so the list is built only after both respond, and
        // one failure sends the error callback. For example, two positions and no signals give 8
        // rows: intro header, intro text, positions header, position header row, two positions,
        // signals header, and a "no signals" row.
        restartableLatestCache(RequestCommand.REQUEST_STRATEGY_DETAILS, new Function0<Observable<List<StrategyDetailsMultiple>>>() {
            @Override
            public Observable<List<StrategyDetailsMultiple>> apply() {

                return Observable.zip(
                        HttpRetrofitClient.getInstance(true).createDefaultApi().qryStrategyPos(requestContext)
                                .compose(HttpRetrofitClient.<StrategyPositionBean>toTransformers()),
                        HttpRetrofitClient.getInstance(true).createDefaultApi().qryStrategySignal(requestContext)
                                .compose(HttpRetrofitClient.<StrategySingnalBean>toTransformers())
                                .doOnNext(new Consumer<StrategySingnalBean>() {
                                    @Override
                                    public void accept(StrategySingnalBean strategySingnalBean) throws Exception {
                                        strategyDetailsActivity.setTitle(strategySingnalBean.strategyName);
                                        setStrategyDesc(strategySingnalBean.strategyDesc);
                                        // The two false flags pass no follow right and no
                                        // permission to the footer for this request. Request 110
                                        // passes the real values instead.
                                        strategyDetailsActivity.onFooterData(strategySingnalBean.data, strategySingnalBean.credit, strategySingnalBean.riskInfo, false, false);
                                    }
                                }), new BiFunction<StrategyPositionBean, StrategySingnalBean, List<StrategyDetailsMultiple>>() {
                            @Override
                            public List<StrategyDetailsMultiple> apply(StrategyPositionBean posBean,
                                                                       StrategySingnalBean singnalBean) throws Exception {
                                List<StrategyDetailsMultiple> multipleList = new ArrayList<>();
                                multipleList.add(new StrategyDetailsMultiple(StrategyDetailsMultiple.HEADER, "策略介绍", false));
                                multipleList.add(new StrategyDetailsMultiple(StrategyDetailsMultiple.INTRODUCE, strategyDesc));
                                multipleList.add(new StrategyDetailsMultiple(StrategyDetailsMultiple.HEADER, "持仓", false));
                                // A null or empty position list becomes one "no positions" row.
                                // Otherwise a single column-header row comes first, then one row
                                // per position.
                                if (posBean.data == null || posBean.data.isEmpty()) {
                                    multipleList.add(new StrategyDetailsMultiple(StrategyDetailsMultiple.EMPTY, "暂无持仓"));
                                } else {
                                    multipleList.add(new StrategyDetailsMultiple(StrategyDetailsMultiple.POSITION_HEADER, 1));
                                    for (StrategyPositionBean positionBean : posBean.data) {
                                        multipleList.add(new StrategyDetailsMultiple(StrategyDetailsMultiple.POSITION, positionBean));
                                    }
                                }

                                multipleList.add(new StrategyDetailsMultiple(StrategyDetailsMultiple.HEADER, "信号", false));
                                // Signals get no column-header row, unlike positions.
                                if (singnalBean.data == null || singnalBean.data.isEmpty()) {
                                    multipleList.add(new StrategyDetailsMultiple(StrategyDetailsMultiple.EMPTY, "暂无信号"));
                                } else {
                                    for (StrategySingnalBean singal : singnalBean.data) {
                                        multipleList.add(new StrategyDetailsMultiple(StrategyDetailsMultiple.SIGNAL, singal));
                                    }
                                }

                                return multipleList;
                            }
                        });
            }
        }, new BiConsumer<StrategyDetailsActivity, List<StrategyDetailsMultiple>>() {
            @Override
            public void accept(StrategyDetailsActivity activity, List<StrategyDetailsMultiple> data) throws Exception {
                activity.requestComplete();
                activity.onData(data);
            }
        }, new BiConsumer<StrategyDetailsActivity, ResponseThrowable>() {
            @Override
            public void accept(StrategyDetailsActivity activity, ResponseThrowable responseThrowable) throws Exception {
                activity.requestComplete();

                activity.getTipsHelper().showEmpty(responseThrowable.message);
            }
        });

        // The detail load that is restarted by id after each subscribe or unsubscribe. It uses the
        // same row order as the request above, but it comes from one call and takes row types as
        // literal numbers.
        restartableLatestCache(110, new Function0<Observable<List<StrategyDetailsMultiple>>>() {
            @Override
            public Observable<List<StrategyDetailsMultiple>> apply() {

                return HttpRetrofitClient.getInstance(true).createDefaultApi().strategydetails(requestContext)
                        .compose(HttpRetrofitClient.<QuantifyStrategyBean>toTransformers())
                        .map(new Function<QuantifyStrategyBean, List<StrategyDetailsMultiple>>() {
                            @Override
                            public List<StrategyDetailsMultiple> apply(QuantifyStrategyBean strategyBean) throws Exception {
                                // Updated on each reload, so isSub follows the server after
                                // start(110) runs.
                                setSub(strategyBean.isSub == 1);

                                detailsBean = strategyBean;
                                //已登录且有权限时才展示持仓和信号
                                boolean visible = UserManager.isLogin() && TradesManager.isLoginAll() && strategyBean.hasPermission == 1;
                                List<StrategyDetailsMultiple> multipleList = new ArrayList<>();
                                multipleList.add(new StrategyDetailsMultiple(1, "策略介绍", false));
                                // Without visibility the follow units are masked with asterisks,
                                // but the description is still shown.
                                multipleList.add(new StrategyDetailsMultiple(2, strategyBean.strategyDesc, visible ? strategyBean.followUnits : "******"));

                                // When visible, rows are built the same way as the zip request.
                                // Otherwise each section gets a header and one image placeholder,
                                // flagged true only when hasPermission is 0.
                                if (visible) {
                                    multipleList.add(new StrategyDetailsMultiple(1, "持仓", false));

                                    if (strategyBean.posList == null || strategyBean.posList.isEmpty()) {
                                        multipleList.add(new StrategyDetailsMultiple(-1, "暂无持仓"));
                                    } else {
                                        multipleList.add(new StrategyDetailsMultiple(3, 1));
                                        for (StrategyPositionBean positionBean : strategyBean.posList) {
                                            multipleList.add(new StrategyDetailsMultiple(4, positionBean));
                                        }
                                    }

                                    multipleList.add(new StrategyDetailsMultiple(1, "信号", false));
                                    if (strategyBean.signalList == null || strategyBean.signalList.isEmpty()) {
                                        multipleList.add(new StrategyDetailsMultiple(-1, "暂无信号"));
                                    } else {
                                        for (StrategySingnalBean singal : strategyBean.signalList) {
                                            multipleList.add(new StrategyDetailsMultiple(5, singal));
                                        }
                                    }
                                } else {
                                    multipleList.add(new StrategyDetailsMultiple(1, "持仓", false));
                                    multipleList.add(new StrategyDetailsMultiple(6, R.mipmap.empty_strategy_position, strategyBean.hasPermission == 0));
                                    multipleList.add(new StrategyDetailsMultiple(1, "信号", false));
                                    multipleList.add(new StrategyDetailsMultiple(6, R.mipmap.empty_strategy_signal, strategyBean.hasPermission == 0));
                                }

                                return multipleList;
                            }
                        });
            }
        }, new BiConsumer<StrategyDetailsActivity, List<StrategyDetailsMultiple>>() {
            @Override
            public void accept(StrategyDetailsActivity activity, List<StrategyDetailsMultiple> data) throws Exception {
                activity.requestComplete();
                activity.setTitle(detailsBean.strategyName);
                // Footer flags come from the server here: hasFollowRight and hasPermission each
                // count only when they equal 1.
                activity.onFooterData(detailsBean.signalList, detailsBean.credit, detailsBean.riskInfo, detailsBean.hasFollowRight == 1, detailsBean.hasPermission == 1);
                activity.onData(data);
            }
        }, new BiConsumer<StrategyDetailsActivity, ResponseThrowable>() {
            @Override
            public void accept(StrategyDetailsActivity activity, ResponseThrowable responseThrowable) throws Exception {
                activity.requestComplete();

                activity.getTipsHelper().showEmpty(responseThrowable.message);
            }
        });

        // Subscribe: on success it closes the dialog, reloads details through id 110, switches the
        // button to "cancel subscription", broadcasts the change and shows a success toast. On
        // failure it closes the dialog and toasts the server message.
        restartableFirst(RequestCommand.REQUEST_STRATEGY_SUBSCRIPTION, new Function0<Observable<StrategyBean>>() {
            @Override
            public Observable<StrategyBean> apply() {

                return HttpRetrofitClient.getInstance(true).createDefaultApi().subStrategy(requestContext)
                        .compose(HttpRetrofitClient.<StrategyBean>toTransformers());
            }
        }, new BiConsumer<StrategyDetailsActivity, StrategyBean>() {
            @Override
            public void accept(StrategyDetailsActivity activity, StrategyBean data) throws Exception {
                activity.hideLoadingDialog();
                // The reload refreshes isSub, the footer and the visible rows, which can change
                // once the strategy is subscribed.
                start(110);
                activity.setSudText(R.string.cancel_subscribe);
                RxBus.getDefault().post("com.zentalia.futures.QUANTIFY_SUB");
                ToastUtils.successToast("订阅成功");
            }
        }, new BiConsumer<StrategyDetailsActivity, ResponseThrowable>() {
            @Override
            public void accept(StrategyDetailsActivity activity, ResponseThrowable responseThrowable) throws Exception {
                activity.hideLoadingDialog();
                ToastUtils.failToast(responseThrowable.message);
            }
        });

        // Unsubscribe has the same flow as subscribe; the button text goes back to "add
        // subscription" and the toast says the subscription was cancelled.
        restartableFirst(RequestCommand.REQUEST_STRATEGY_UNSUBSCRIPTION, new Function0<Observable<StrategyBean>>() {
            @Override
            public Observable<StrategyBean> apply() {
                return HttpRetrofitClient.getInstance(true).createDefaultApi().unsubStrategy(requestContext)
                                .compose(HttpRetrofitClient.<StrategyBean>toTransformers());
            }
        }, new BiConsumer<StrategyDetailsActivity, StrategyBean>() {
            @Override
            public void accept(StrategyDetailsActivity activity, StrategyBean data) throws Exception {
                activity.hideLoadingDialog();
                start(110);
                activity.setSudText(R.string.add_subscribe);
                RxBus.getDefault().post("com.zentalia.futures.QUANTIFY_SUB");
                ToastUtils.successToast("订阅取消");
            }
        }, new BiConsumer<StrategyDetailsActivity, ResponseThrowable>() {
            @Override
            public void accept(StrategyDetailsActivity activity, ResponseThrowable responseThrowable) throws Exception {
                activity.hideLoadingDialog();
                ToastUtils.failToast(responseThrowable.message);
            }
        });
    }

    private void setStrategyDesc(String strategyDesc) {
        this.strategyDesc = strategyDesc;
    }

    public boolean isSub() {
        return sub;
    }

    private void setSub(boolean sub) {
        this.sub = sub;
    }
}
