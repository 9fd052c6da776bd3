/*
 * Drives the trade search screen through two paths. On creation it registers a request that loads
 * the entry list of watched contracts. Each time a view is taken, it wires the search box to a
 * debounced search request. Results from both paths go to the activity's onOptionData, with the
 * header switched between the watch-list and search variants. The entry list is also kept in
 * copyOptionData, so clearing the search box can put it back without a new request.
 */
package com.zentalia.futures.model.trades.presenter;

import android.os.Bundle;

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.zentalia.futures.base.BaseRequestPresenter;
import com.zentalia.futures.data.bean.OptionBean;
import com.zentalia.futures.data.bean.SearchBean;
import com.zentalia.futures.model.trades.activity.TradesOrderSearchActivity;
import com.zentalia.futures.network.HttpRetrofitClient;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.util.ToastUtils;
import com.zentalia.library.network.exception.ResponseThrowable;
import com.zentalia.library.rxjava.Function0;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class TradesOrderSearchPresenter extends BaseRequestPresenter<TradesOrderSearchActivity> {

    /**
     * Latest entry list. Each entry response replaces it, and it may be null afterwards; it is
     * shown again when the search text is cleared. It starts empty, so clearing the box before the
     * entry request returns shows the empty tip.
     */
    private List<OptionBean> copyOptionData = new ArrayList<>();

    @Override
    protected void onTakeView(final TradesOrderSearchActivity view) {
        super.onTakeView(view);

        // textChanges emits the field's current text on subscribe and must be subscribed on the
        // main thread. After the 600 ms debounce, skip(1) drops the first value that survives,
        // normally that initial text, so opening the screen does not start a search.
        RxTextView.textChanges(view.editSearch)
                .subscribeOn(AndroidSchedulers.mainThread())
                .debounce(600L,
                        TimeUnit.MILLISECONDS,
                        AndroidSchedulers.mainThread())
                .skip(1)
                .filter(new Predicate<CharSequence>() {
                    @Override
                    public boolean test(CharSequence charSequence) throws Exception {
                        if (charSequence.length() > 0) {
                            return true;
                        }
                        // For cleared text, restore the watch-list header and data here and pass
                        // the event on so any search in flight is dropped; no empty query is sent.
                        view.viewChooseHead.setOptionTradesHead();
                        if (copyOptionData == null || copyOptionData.isEmpty()) {
                            view.getTipsHelper().showEmpty("暂无自选");
                        }
                        view.onOptionData(copyOptionData);
                        return true;
                    }
                })
                .switchMap(new Function<CharSequence, ObservableSource<SearchBean>>() {
                    @Override
                    public ObservableSource<SearchBean> apply(CharSequence charSequence) throws Exception {
                        if (charSequence.length() == 0) {
                            return Observable.<SearchBean>empty();
                        }
                        // The query is stored in the shared requestContext before the search
                        // request is built, so the request reads it. switchMap disposes the
                        // previous search when new text arrives, so only the latest query's result
                        // comes through.
                        requestContext.setUserInput(charSequence.toString());
                        return HttpRetrofitClient.getInstance(true).createDefaultApi()
                                .search(requestContext)
                                .compose(HttpRetrofitClient.<SearchBean>toTransformers());
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .map(new Function<SearchBean, List<OptionBean>>() {
                    @Override
                    public List<OptionBean> apply(SearchBean searchBean) throws Exception {
                        // Turns each search hit into an OptionBean for the shared list view;
                        // contractID becomes a string, so 1234 becomes "1234". An empty data list
                        // yields an empty list, which still replaces the shown results.
                        List<OptionBean> optionBeen = new ArrayList<>();
                        for (SearchBean item : searchBean.data) {
                            OptionBean optionBean = new OptionBean();
                            optionBean.contractID = String.valueOf(item.contractID);
                            optionBean.contractName = item.contractName;
                            optionBean.symbol = item.symbol;
                            optionBean.exShort = item.exShort;
                            optionBean.mainContract = item.mainContract;
                            optionBean.contractFlag = item.contractFlag;
                            optionBean.nowV = item.nowV;
                            optionBean.upDownRate = item.upDownRate;
                            optionBeen.add(optionBean);
                        }
                        return optionBeen;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Consumer<Throwable>() {
                    // ResponseThrowable errors are shown in a toast here. retry() then
                    // resubscribes the whole chain, including textChanges, so the current text is
                    // emitted again and dropped by skip(1); the failed query is not sent again
                    // until the text changes.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (throwable instanceof ResponseThrowable) {
                            ToastUtils.showShort(((ResponseThrowable) throwable).message);
                        }
                    }
                })
                .retry()
                .compose(this.<List<OptionBean>>deliverLatestCache())
                .compose(view.<List<OptionBean>>bindUntilEvent(ActivityEvent.PAUSE))
                .subscribe(split(new BiConsumer<TradesOrderSearchActivity, List<OptionBean>>() {
                                       @Override
                                       public void accept(TradesOrderSearchActivity baseView, List<OptionBean> data) throws Exception {

                                           // Hides the loading and empty tips before showing
                                           // results, and switches to the search header, which the
                                           // cleared-text path swaps back.
                                           baseView.getTipsHelper().hideLoading();
                                           baseView.getTipsHelper().hideEmpty();
                                           baseView.viewChooseHead.setOptionSearchHead();
                                           baseView.onOptionData(data);
                                       }
                                   },
                        new BiConsumer<TradesOrderSearchActivity, ResponseThrowable>() {
                            @Override
                            public void accept(TradesOrderSearchActivity baseView, ResponseThrowable throwable) throws Exception {
                                ToastUtils.showShort(throwable.message);
                            }
                        }));
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // Loads the entry list when the request is started; the response's optionBeanList is used
        // as is.
        restartableFirst(RequestCommand.REQUEST_MARKET_SEARCH_TRADE_ENTRY, new Function0<Observable<OptionBean>>() {
                    @Override
                    public Observable<OptionBean> apply() {
                        return HttpRetrofitClient.getInstance(true)
                                .createDefaultApi()
                                .tradeSearchEntry(requestContext)
                                .compose(HttpRetrofitClient.<OptionBean>toTransformers());
                    }
                },
                new BiConsumer<TradesOrderSearchActivity, OptionBean>() {
                    @Override
                    public void accept(TradesOrderSearchActivity view, OptionBean entryBeen) throws Exception {
                        view.getTipsHelper().hideLoading();
                        // A null or empty list shows the empty tip but is still stored and passed
                        // on, so onOptionData must accept null.
                        if (entryBeen.optionBeanList == null || entryBeen.optionBeanList.isEmpty()) {
                            view.getTipsHelper().showEmpty("暂无自选");
                        }
                        copyOptionData = entryBeen.optionBeanList;
                        view.onOptionData(entryBeen.optionBeanList);
                    }
                },
                new BiConsumer<TradesOrderSearchActivity, ResponseThrowable>() {
                    @Override
                    public void accept(TradesOrderSearchActivity view, ResponseThrowable throwable) throws Exception {
                        view.getTipsHelper().hideLoading();
                        ToastUtils.showShort(throwable.message);
                    }
                });

    }


}
