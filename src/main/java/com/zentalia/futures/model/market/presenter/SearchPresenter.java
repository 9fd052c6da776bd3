/*
 * Drives the search screen: a live query stream bound to the activity's search box, plus
 * registered requests that load search history, clear it, record an entry, and add or remove a
 * saved contract. Typed text is debounced, and empty text clears results through onCut. Any other
 * text triggers a search whose errors become toasts, so the stream keeps running. When the user is
 * not logged in, results are checked against the locally stored contracts before delivery. Every
 * request reads the inherited requestContext, so its fields must be set before the command starts.
 */
package com.zentalia.futures.model.market.presenter;

import android.os.Bundle;

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.zentalia.futures.base.BaseRequestPresenter;
import com.zentalia.futures.data.bean.OptionBean;
import com.zentalia.futures.data.bean.SearchBean;
import com.zentalia.futures.data.manager.OptionManager;
import com.zentalia.futures.data.manager.UserManager;
import com.zentalia.futures.model.market.activity.SearchActivity;
import com.zentalia.futures.network.HttpRetrofitClient;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.network.RequestContext;
import com.zentalia.futures.util.ToastUtils;
import com.zentalia.library.network.exception.ResponseThrowable;
import com.zentalia.library.rxjava.Function0;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SearchPresenter extends BaseRequestPresenter<SearchActivity> {


    @Override
    protected void onTakeView(SearchActivity searchActivity) {
        // The whole search stream is built here each time a view is taken. It is bound to that
        // activity until its PAUSE event, after which no more results are delivered to it.
        super.onTakeView(searchActivity);

        // A query goes out only after input has rested for 600 ms. textChanges emits the current
        // text as soon as it is subscribed, and skip(1) drops that initial text before the
        // debounce.
        RxTextView.textChanges(searchActivity.editSearch)
                .subscribeOn(AndroidSchedulers.mainThread())
                .skip(1)
                .debounce(600, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .filter(new Predicate<CharSequence>() {
                    @Override
                    public boolean test(CharSequence charSequence) throws Exception {
                        // Emptied text never reaches the server. The filter calls onCut as a side
                        // effect and drops the text.
                        if (charSequence.length() > 0) {
                            return true;
                        } else {
                            searchActivity.onCut();
                            return false;
                        }
                    }
                })
                .switchMap(new Function<CharSequence, ObservableSource<SearchBean>>() {
                    @Override
                    public ObservableSource<SearchBean> apply(CharSequence charSequence) throws Exception {
                        // These values are written into the shared requestContext, so a command
                        // started later still sees this user input and search type 1 unless it
                        // sets its own.
                        requestContext.setUserInput(charSequence.toString());
                        requestContext.setSearchType(1);
                        // Inside switchMap, a newer text disposes the search for the older one, so
                        // a slow earlier reply cannot overwrite results for newer input.
                        return HttpRetrofitClient.getInstance(true).createDefaultApi().search(requestContext)
                                .compose(HttpRetrofitClient.<SearchBean>toTransformers())
                                .onErrorResumeNext(new Function<Throwable, ObservableSource<SearchBean>>() {
                                    @Override
                                    public ObservableSource<SearchBean> apply(Throwable throwable) throws Exception {
                                        // Errors are absorbed here and replaced by an empty
                                        // result, so one failed search does not end the text
                                        // stream. Only a ResponseThrowable's message is toasted;
                                        // other errors pass without notice.
                                        if (throwable instanceof ResponseThrowable) {
                                            ToastUtils.showShort(((ResponseThrowable) throwable).message);
                                        }
                                        return Observable.empty();
                                    }
                                });
                    }
                })
                .map(new Function<SearchBean, List<SearchBean>>() {
                    @Override
                    public List<SearchBean> apply(SearchBean searchBean) throws Exception {
                        // When logged in, the server data passes through unchanged. When logged
                        // out, each result gets isUserStock 1 if its contractID is stored locally,
                        // else 0. For example, a result with contractID 123 for which
                        // OptionManager.queryContractId("123") returns true is marked 1.
                        List<SearchBean> list = new ArrayList<>();
                        // without login, mark results that are saved locally
                        if (!UserManager.isLogin()) {
                            for (SearchBean bean : searchBean.data) {
                                bean.isUserStock = OptionManager.queryContractId(String.valueOf(bean.contractID)) ? 1 : 0;
                                list.add(bean);
                            }
                        }
                        return UserManager.isLogin() ? searchBean.data : list;
                    }
                })
                .compose(this.<List<SearchBean>>deliverLatestCache())
                .compose(searchActivity.<List<SearchBean>>bindUntilEvent(ActivityEvent.PAUSE))
                .subscribe(split(new BiConsumer<SearchActivity, List<SearchBean>>() {
                            @Override
                            public void accept(SearchActivity searchActivity, List<SearchBean> searchBean) throws Exception {
                                // Receives the list after the login check, either the raw server
                                // data or the locally marked copy.
                                searchActivity.onResultData(searchBean);
                            }
                        },
                        new BiConsumer<SearchActivity, ResponseThrowable>() {
                            @Override
                            public void accept(SearchActivity searchActivity, ResponseThrowable responseThrowable) throws Exception {
                                ToastUtils.showShort(responseThrowable.message);
                            }
                        }));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Loads hot searches and search history. The hot list is passed to the activity only when
        // non-empty, while the history is always handed over, and a failure shows the empty state
        // with the server message.
        restartableFirst(RequestCommand.REQUEST_MARKET_SEARCH_HISTORY, new Function0<Observable<SearchBean>>() {
            @Override
            public Observable<SearchBean> apply() {
                return HttpRetrofitClient.getInstance(true).createDefaultApi()
                        .searchentry(requestContext).compose(HttpRetrofitClient.toTransformers());
            }
        }, new BiConsumer<SearchActivity, SearchBean>() {
            @Override
            public void accept(SearchActivity searchActivity, SearchBean searchBean) throws Exception {
                searchActivity.getTipsHelper().hideLoading();
                if (!searchBean.hotList.isEmpty()) {
                    searchActivity.onHotData(searchBean.hotList);
                }
                searchActivity.onHistoryData(searchBean.hisSearch);
            }
        }, new BiConsumer<SearchActivity, ResponseThrowable>() {
            @Override
            public void accept(SearchActivity searchActivity, ResponseThrowable throwable) throws Exception {
                searchActivity.getTipsHelper().showEmpty(throwable.message);
            }
        });

        // Clears history on the server. On success it sends a new history request built from a
        // fresh RequestContext, so the lists the activity shows are reloaded from the server.
        restartableFirst(RequestCommand.REQUEST_MARKET_SEARCH_CLEAR, new Function0<Observable<SearchBean>>() {
            @Override
            public Observable<SearchBean> apply() {
                return HttpRetrofitClient.getInstance(true).createDefaultApi()
                        .clearsearchhis(requestContext).compose(HttpRetrofitClient.toTransformers());
            }
        }, new BiConsumer<SearchActivity, SearchBean>() {
            @Override
            public void accept(SearchActivity searchActivity, SearchBean searchBean) throws Exception {
                request(new RequestContext(RequestCommand.REQUEST_MARKET_SEARCH_HISTORY));
            }
        }, new BiConsumer<SearchActivity, ResponseThrowable>() {
            @Override
            public void accept(SearchActivity searchActivity, ResponseThrowable throwable) throws Exception {
                ToastUtils.failToast(throwable.message);
            }
        });

        // Records a search entry. Success has nothing to show, and a failure is toasted.
        restartableFirst(RequestCommand.REQUEST_MARKET_SEARCH_ADD_HIS, new Function0<Observable<SearchBean>>() {
            @Override
            public Observable<SearchBean> apply() {
                return HttpRetrofitClient.getInstance(true).createDefaultApi()
                        .addSearchhis(requestContext).compose(HttpRetrofitClient.toTransformers());
            }
        }, new BiConsumer<SearchActivity, SearchBean>() {
            @Override
            public void accept(SearchActivity searchActivity, SearchBean searchBean) throws Exception {
            }
        }, new BiConsumer<SearchActivity, ResponseThrowable>() {
            @Override
            public void accept(SearchActivity searchActivity, ResponseThrowable throwable) throws Exception {
                ToastUtils.failToast(throwable.message);
            }
        });

        // Adds a contract to the server-side saved list. Success shows a toast and calls
        // onOptionData; a failure toasts the server message.
        restartableFirst(RequestCommand.REQUEST_MARKET_OPTION_ADD, new Function0<Observable<OptionBean>>() {
            @Override
            public Observable<OptionBean> apply() {
                return HttpRetrofitClient.getInstance(true).createDefaultApi()
                        .addOption(requestContext).compose(HttpRetrofitClient.toTransformers());
            }
        }, new BiConsumer<SearchActivity, OptionBean>() {
            @Override
            public void accept(SearchActivity searchActivity, OptionBean optionBean) throws Exception {
                ToastUtils.successToast("添加成功");
                searchActivity.onOptionData();
            }
        }, (searchActivity, throwable) -> {
            ToastUtils.failToast(throwable.message);
        });

        // Removes a contract from the server-side saved list. It has the same outcome shape as the
        // add request: a toast plus onOptionData on success, a failure toast otherwise.
        restartableFirst(RequestCommand.REQUEST_MARKET_OPTION_DELETE, new Function0<Observable<OptionBean>>() {
            @Override
            public Observable<OptionBean> apply() {
                return HttpRetrofitClient.getInstance(true).createDefaultApi()
                        .removeOption(requestContext).compose(HttpRetrofitClient.toTransformers());
            }
        }, new BiConsumer<SearchActivity, OptionBean>() {
            @Override
            public void accept(SearchActivity searchActivity, OptionBean optionBean) throws Exception {
                ToastUtils.successToast("删除成功");
                searchActivity.onOptionData();
            }
        }, (searchActivity, throwable) -> {
            ToastUtils.failToast(throwable.message);
        });
    }
}
