/*
 * Fetches a strategy's detail once and passes it to the hosting fragment in two forms: the raw
 * bean through onActivityData and a flattened list of typed rows through onData. changeDataType
 * builds that list by reusing the bean as the first row and adding a title row. It then adds
 * either a header followed by one row per position, or a single no-positions row. Both handlers
 * end the host activity's refresh. The error handler also shows the message in the empty tip when
 * a TipsHelper exists.
 */
package com.zentalia.futures.model.strategy.presenter;

import android.os.Bundle;

import com.zentalia.futures.base.BaseRefreshActivity;
import com.zentalia.futures.base.BaseRequestPresenter;
import com.zentalia.futures.data.bean.StrategyDetailBean;
import com.zentalia.futures.data.bean.StrategyDetailContactBean;
import com.zentalia.futures.model.strategy.fragment.StrategySurveryFragment;
import com.zentalia.futures.network.HttpRetrofitClient;
import com.zentalia.library.network.exception.ResponseThrowable;
import com.zentalia.library.rxjava.Function0;
import com.zentalia.library.widget.tips.TipsHelper;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;

import java.util.ArrayList;
import java.util.List;

public class StrategySurveryPresenter extends BaseRequestPresenter<StrategySurveryFragment> {

    private static final int REQUEST_STRATEGY_DETAILS = 120;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        restartableFirst(REQUEST_STRATEGY_DETAILS,
                new Function0<Observable<StrategyDetailBean>>() {
                    @Override
                    public Observable<StrategyDetailBean> apply() {
                        return HttpRetrofitClient
                                .getInstance(true)
                                .createDefaultApi()
                                .queryStrategyDetail(requestContext)
                                .compose(HttpRetrofitClient.toTransformers());
                    }
                },
                new BiConsumer<StrategySurveryFragment, StrategyDetailBean>() {
                    @Override
                    public void accept(StrategySurveryFragment fragment, StrategyDetailBean bean) throws Exception {
                        // The host must be a BaseRefreshActivity or this cast throws. A detached
                        // fragment yields null, and the refresh is then not ended.
                        BaseRefreshActivity activity = (BaseRefreshActivity) fragment.getActivity();
                        if (activity != null) {
                            activity.requestComplete();
                        }
                        // onActivityData receives the bean before changeDataType sets its type to
                        // 1 and puts it in the list, so both calls share the same object.
                        fragment.onActivityData(bean);
                        fragment.onData(changeDataType(bean));

                    }
                },
                new BiConsumer<StrategySurveryFragment, ResponseThrowable>() {
                    @Override
                    public void accept(StrategySurveryFragment fragment, ResponseThrowable throwable) throws Exception {
                        BaseRefreshActivity activity = (BaseRefreshActivity) fragment.getActivity();
                        if (activity != null) {
                            activity.requestComplete();
                            // When getTipsHelper returns null, the failure message is not shown
                            // anywhere.
                            TipsHelper tipsHelper= activity.getTipsHelper();
                            if (tipsHelper !=null){
                                tipsHelper.showEmpty(throwable.message);
                            }
                        }
                    }
                });

    }


        // Item types: 0 title, 1 detail, 2 position header, 3 position row, 4 no positions
        private List<StrategyDetailBean> changeDataType(StrategyDetailBean bean){
            // A null bean yields an empty list rather than null.
            List<StrategyDetailBean> list= new ArrayList<>();
            if (bean != null) {

                // The response bean itself becomes the first row and is changed in place.
                bean.setType(1);
                list.add(bean);

                StrategyDetailBean title = new StrategyDetailBean();
                title.setType(0);
                // The title row carries a fixed title string.
                title.setTitle("\u5F53\u524D\u6301\u4ED3");
                list.add(title);
                // Only a null position list counts as having no positions; an empty list still
                // adds the header with no rows under it. Example: two positions give five rows
                // (detail, title, header, row, row), while a null list gives three.
                if(bean.getPosList()!=null){
                    StrategyDetailBean head = new StrategyDetailBean();
                    head.setType(2);
                    list.add(head);
                    for(StrategyDetailContactBean contact: bean.getPosList()){
                        StrategyDetailBean body = new StrategyDetailBean();
                        body.setType(3);
                        body.setStrategyDetailContactBean(contact);
                        list.add(body);
                    }
                }else {
                    StrategyDetailBean empty = new StrategyDetailBean();
                    empty.setType(4);
                    list.add(empty);
                }
            }
            return list;
        }

}
