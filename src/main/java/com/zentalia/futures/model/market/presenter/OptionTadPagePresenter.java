/*
 * Loads the user's saved contracts and a hot list for a market tab page, and adds contracts to
 * local storage. REQUEST_MARKET_OPTION_LIST fetches the account's contracts with a fixed column
 * set, and REQUEST_MARKET_OPTION_RECOMMEND supplies the hot list. When addOption has stored
 * contracts in Realm, its success callback requests REQUEST_MARKET_FUTURES_CONTRACT for those
 * contracts, and that request falls back to the hot list if the reply holds none. All the requests
 * read the inherited requestContext, and one Realm instance lives from onCreate to onDestroy.
 */
package com.zentalia.futures.model.market.presenter;

import android.os.Bundle;

import com.google.gson.Gson;
import com.zentalia.futures.base.BaseRequestPresenter;
import com.zentalia.futures.data.bean.OptionBean;
import com.zentalia.futures.data.local.Option;
import com.zentalia.futures.data.manager.OptionManager;
import com.zentalia.futures.db.RealmHelper;
import com.zentalia.futures.model.market.fragment.OptionTadPageFragment;
import com.zentalia.futures.network.HttpRetrofitClient;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.network.RequestContext;
import com.zentalia.futures.util.ToastUtils;
import com.zentalia.library.network.exception.ResponseThrowable;
import com.zentalia.library.rxjava.Function0;
import com.zentalia.library.utils.ELogUtils;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;
import io.realm.Realm;
import io.realm.RealmAsyncTask;

import java.util.List;

public class OptionTadPagePresenter extends BaseRequestPresenter<OptionTadPageFragment> {
    /**
     * Used by addOption to start async transactions and closed in onDestroy after any pending
     * insert is cancelled.
     */
    private Realm realm;

    /**
     * Handle of the latest async insert started by addOption, kept so onDestroy can cancel it.
     * Each new call replaces the previous handle.
     */
    private RealmAsyncTask addTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        realm = RealmHelper.newRealmInstance();

        restartableLatestCache(RequestCommand.REQUEST_MARKET_OPTION_LIST, new Function0<Observable<OptionBean>>() {
            @Override
            public Observable<OptionBean> apply() {
                // The column list is set inside the factory, so it is written again each time the
                // request is built and overwrites whatever columns the shared context held.
                requestContext.setColumns("exchange,exShort,contractName,symbol,contractFlag,position,nowV,upDownRate,upDown,curVolume,openInterest,masukura,futureType");
                return HttpRetrofitClient.getInstance(true).createDefaultApi()
                        .getUserStock(requestContext).compose(HttpRetrofitClient.toPollRequest(1))
                        .compose(HttpRetrofitClient.toTransformers());
            }
        }, new BiConsumer<OptionTadPageFragment, OptionBean>() {
            @Override
            public void accept(OptionTadPageFragment optionFragment, final OptionBean listResponse) throws Exception {
                ELogUtils.i("OptionTadPageFragment:" + new Gson().toJson(listResponse));
                optionFragment.getTipsHelper().hideLoading();
                // Credit info and contracts are applied only when the list is present, and the hot
                // list is checked separately. One reply can therefore update either part, both or
                // neither, while the loading tip is hidden in every case.
                if (null != listResponse.optionBeanList) {
                    optionFragment.setCreditInfo(listResponse.creditInfo);
                    optionFragment.onData(listResponse.optionBeanList);
                }
                if (null != listResponse.recdInfo) {
                    optionFragment.onHotData(listResponse.recdInfo);
                }
            }
        }, new BiConsumer<OptionTadPageFragment, ResponseThrowable>() {
            @Override
            public void accept(OptionTadPageFragment optionFragment, ResponseThrowable throwable) throws Exception {
                optionFragment.getTipsHelper().hideLoading();
                ToastUtils.showShort(throwable.message);
            }
        });

        // Hot list on its own. An error replaces the page with the empty state carrying the server
        // message, where the other requests here only toast.
        restartableLatestCache(RequestCommand.REQUEST_MARKET_OPTION_RECOMMEND, new Function0<Observable<OptionBean>>() {
            @Override
            public Observable<OptionBean> apply() {
                return HttpRetrofitClient.getInstance(true).createDefaultApi()
                        .getAnonHots(requestContext).compose(HttpRetrofitClient.toTransformers());
            }
        }, new BiConsumer<OptionTadPageFragment, OptionBean>() {
            @Override
            public void accept(OptionTadPageFragment optionFragment, final OptionBean listResponse) throws Exception {
                optionFragment.getTipsHelper().hideLoading();
                if (null != listResponse) {
                    optionFragment.onHotData(listResponse);
                }
            }
        }, new BiConsumer<OptionTadPageFragment, ResponseThrowable>() {
            @Override
            public void accept(OptionTadPageFragment optionFragment, ResponseThrowable throwable) throws Exception {
                optionFragment.getTipsHelper().showEmpty(throwable.message);
            }
        });


        restartableLatestCache(RequestCommand.REQUEST_MARKET_FUTURES_CONTRACT, new Function0<Observable<OptionBean>>() {
            @Override
            public Observable<OptionBean> apply() {

                // Only the contract id string from the context is sent. addOption builds it with
                // OptionManager.listToString and passes it through request(context).
                return HttpRetrofitClient.getInstance("https://quotes.example/").createMarketHttpApi()
                        .ClientContractPrice(requestContext.getContractID()).compose(HttpRetrofitClient.toPollRequest(1))
                        .compose(HttpRetrofitClient.<OptionBean>toTransformers());
            }
        }, new BiConsumer<OptionTadPageFragment, OptionBean>() {
            @Override
            public void accept(OptionTadPageFragment optionFragment, final OptionBean listResponse) throws Exception {
                optionFragment.getTipsHelper().hideLoading();
                // A null list and an empty one are treated alike, and only a non-empty list
                // reaches setCreditInfo and onData.
                if (null != listResponse.optionBeanList && !listResponse.optionBeanList.isEmpty()) {
                    optionFragment.setCreditInfo(listResponse.creditInfo);
                    optionFragment.onData(listResponse.optionBeanList);
                } else {
                    // no saved contracts: fall back to the hot list
                    start(RequestCommand.REQUEST_MARKET_OPTION_RECOMMEND);
                }

            }
        }, new BiConsumer<OptionTadPageFragment, ResponseThrowable>() {
            @Override
            public void accept(OptionTadPageFragment optionFragment, ResponseThrowable throwable) throws Exception {
                optionFragment.getTipsHelper().hideLoading();
                ToastUtils.showShort(throwable.message);
            }
        });


        // Server-side add. Success needs no view update, while a failure hides the loading tip and
        // toasts the server message.
        restartableFirst(RequestCommand.REQUEST_MARKET_OPTION_ADD, new Function0<Observable<OptionBean>>() {
            @Override
            public Observable<OptionBean> apply() {
                return HttpRetrofitClient.getInstance(true).createDefaultApi()
                        .addOption(requestContext).compose(HttpRetrofitClient.toTransformers());
            }
        }, new BiConsumer<OptionTadPageFragment, OptionBean>() {
            @Override
            public void accept(OptionTadPageFragment optionFragment, OptionBean listResponse) throws Exception {
            }
        }, new BiConsumer<OptionTadPageFragment, ResponseThrowable>() {
            @Override
            public void accept(OptionTadPageFragment optionFragment, ResponseThrowable throwable) throws Exception {
                optionFragment.getTipsHelper().hideLoading();
                ToastUtils.showShort(throwable.message);
            }
        });


    }

    /**
     * Copies the list into Realm on a background thread, using the realm passed to execute rather
     * than the field. Only after the commit succeeds is the price request sent for those same
     * contracts, so a failed insert shows its message and sends nothing. copyToRealm inserts
     * without updating, so if Option declares a primary key, a contract that is already stored
     * fails the transaction and ends in onError.
     */
    public void addOption(List<Option> list) {
        addTask = realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.copyToRealm(list);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                // A fresh context carries this request's command and ids, so the shared
                // requestContext's other fields are not reused here.
                RequestContext context = new RequestContext();
                context.setRequestID(RequestCommand.REQUEST_MARKET_FUTURES_CONTRACT);
                context.setContractID(OptionManager.listToString(list));
                request(context);
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                ToastUtils.showShort(error.getMessage());
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A pending insert is cancelled before the realm closes, so its callbacks are not left
        // pending once the presenter is destroyed.
        if (null != addTask && !addTask.isCancelled()) {
            addTask.cancel();
        }
        realm.close();
    }
}
