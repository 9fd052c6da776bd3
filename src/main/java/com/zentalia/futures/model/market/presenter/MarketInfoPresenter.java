/*
 * Drives the futures quote detail screen by registering network requests under command ids in
 * onCreate. Each request is built from the shared requestContext when it is started, and each
 * hands its result or its error to the view through a pair of callbacks. The minute and k-line
 * chart handlers turn the response back into JSON, parse it into an image entity and push that to
 * the drawing manager; both write the shared mImageEntity field. The other requests cover the
 * warning flag, the indicator membership check, the trade-login company list, watch status with
 * add and delete, and the contact phone lookup.
 */
package com.zentalia.futures.model.market.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.norsatra.base.common.NorsaTraManager;
import com.norsatra.base.common.TargetManager;
import com.norsatra.base.data.IEntityData;
import com.norsatra.base.data.ImageDataParseUtil;
import com.zentalia.futures.AppConstants;
import com.zentalia.futures.base.BaseRequestPresenter;
import com.zentalia.futures.data.bean.FuturesFirmBean;
import com.zentalia.futures.data.bean.MarketInfoBean;
import com.zentalia.futures.data.bean.MarketSettingIndicatorBean;
import com.zentalia.futures.data.bean.MineBean;
import com.zentalia.futures.data.bean.OptionBean;
import com.zentalia.futures.data.bean.PreWarningBean;
import com.zentalia.futures.data.manager.OptionManager;
import com.zentalia.futures.model.market.activity.MarketInfoActivity;
import com.zentalia.futures.network.HttpRetrofitClient;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.util.ToastUtils;
import com.zentalia.library.network.HttpResponseFunc;
import com.zentalia.library.network.exception.ResponseThrowable;
import com.zentalia.library.rxjava.Function0;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;

import java.util.List;

public class MarketInfoPresenter extends BaseRequestPresenter<MarketInfoActivity> {

    /**
     * Holds the image entity from whichever chart request succeeded last; the minute and k-line
     * handlers both overwrite it.
     */
    private IEntityData mImageEntity;  // 最近一次解析出的图表数据

    /**
     * Cached in onTakeView so that screenChange can pass the activity to the drawing manager; it
     * is null until a view is taken.
     */
    private MarketInfoActivity mMarketInfoActivity;

    /**
     * Fallback contract id for the minute chart, used only when requestContext carries no contract
     * id; it is set through setContractId.
     */
    private String contractId;

    @Override
    protected void onTakeView(MarketInfoActivity view) {
        // The base call runs first, so the base presenter already has the view before this field
        // caches it.
        super.onTakeView(view);
        this.mMarketInfoActivity = view;
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // 是否行情预警查询
        restartableFirst(RequestCommand.REQUEST_MARKET_IS_SET_WARNING, new Function0<Observable<PreWarningBean>>() {
            @Override
            public Observable<PreWarningBean> apply() {
                // The request reads requestContext when it is built, so whatever the caller stores
                // there before starting this id is what gets sent.
                return HttpRetrofitClient.getInstance(true).createDefaultApi()
                        .isPreWarningck(requestContext)
                        .compose(HttpRetrofitClient.toTransformers());
            }
        }, new BiConsumer<MarketInfoActivity, PreWarningBean>() {
            @Override
            public void accept(MarketInfoActivity view, PreWarningBean preWarningBean) throws Exception {
                // Only the warning flag from the bean reaches the view.
                view.showWaringText(preWarningBean.getIsPrewarning());
            }
        }, new BiConsumer<MarketInfoActivity, ResponseThrowable>() {
            @Override
            public void accept(MarketInfoActivity activity, ResponseThrowable throwable) throws Exception {
                ToastUtils.failToast(throwable.message);
            }
        });
        // 查询指标是否开通会员
        restartableFirst(151, new Function0<Observable<MarketSettingIndicatorBean>>() {
            @Override
            public Observable<MarketSettingIndicatorBean> apply() {
                // This is the same id and request as in MarketTargetSettingPresenter, but here the
                // error handler below ignores the failure.
                return HttpRetrofitClient.getInstance(true)
                        .createDefaultApi()
                        .checkIndicatorStatus(requestContext)
                        .compose(HttpRetrofitClient.toTransformer());
            }
        }, new BiConsumer<MarketInfoActivity, MarketSettingIndicatorBean>() {
            @Override
            public void accept(MarketInfoActivity view, MarketSettingIndicatorBean marketSettingIndicatorBean) throws Exception {
                view.setVipStatus(marketSettingIndicatorBean);
            }
        }, new BiConsumer<MarketInfoActivity, ResponseThrowable>() {
            @Override
            public void accept(MarketInfoActivity view, ResponseThrowable throwable) throws Exception {
                // 失败时不提示
            }
        });

        // 查询交易登录的期货公司，1008 时不带列表直接跳转
        restartableFirst(RequestCommand.REQUEST_TRADES_QRY_LOGIN, new Function0<Observable<List<FuturesFirmBean>>>() {
            @Override
            public Observable<List<FuturesFirmBean>> apply() {
                // Unlike the other requests, this one goes to the trade API base URL through the
                // trade HTTP API, not the default API.
                return HttpRetrofitClient.getInstance(AppConstants.API_TRADES_URL, true).createTradeHttpApi()
                        .qryLogin(requestContext)
                        .compose(HttpRetrofitClient.toTransformer());
            }
        }, new BiConsumer<MarketInfoActivity, List<FuturesFirmBean>>() {
            @Override
            public void accept(MarketInfoActivity view, List<FuturesFirmBean> firmList) throws Exception {
                // The loading dialog is hidden on both outcomes before the handler navigates or
                // shows an error.
                view.hideLoadingDialog();
                // The request type from requestContext is passed unchanged alongside the firm
                // list.
                view.goJump(firmList, requestContext.getType());
            }
        }, new BiConsumer<MarketInfoActivity, ResponseThrowable>() {
            @Override
            public void accept(MarketInfoActivity view, ResponseThrowable throwable) throws Exception {
                view.hideLoadingDialog();
                // Error code 1008 still leads to goJump, but with a null list, so goJump must
                // accept null; any other code only shows a failure toast.
                if (throwable.code == 1008) {
                    view.goJump(null, requestContext.getType());
                } else {
                    ToastUtils.failToast(throwable.message);
                }
            }
        });

        restartableFirst(RequestCommand.REQUEST_MARKET_OPTION_ISUSER, new Function0<Observable<OptionBean>>() {
            @Override
            public Observable<OptionBean> apply() {
                return HttpRetrofitClient.getInstance(true).createDefaultApi()
                        .isUserStock(requestContext)
                        .compose(HttpRetrofitClient.<OptionBean>toTransformers());
            }
        }, new BiConsumer<MarketInfoActivity, OptionBean>() {
            @Override
            public void accept(MarketInfoActivity view, OptionBean optionBean) throws Exception {
                // When the answer is not ok, watch status falls back to the local OptionManager
                // record for the contract, so the view always gets a boolean.
                if (optionBean.isOk()) {
                    // The second argument is false for this status query and true in the add and
                    // delete handlers below.
                    view.onOptionData(optionBean.isUserStock == 1, false);
                } else {
                    boolean isOption = OptionManager.queryContractId(requestContext.getContractID());
                    view.onOptionData(isOption, false);
                }
            }
        }, new BiConsumer<MarketInfoActivity, ResponseThrowable>() {
            @Override
            public void accept(MarketInfoActivity view, ResponseThrowable throwable) throws Exception {
                ToastUtils.failToast(throwable.message);
            }
        });

        // 分时图，轮询并缓存最近一次结果
        restartableLatestCache(RequestCommand.REQUEST_MARKET_FUTURES_CHART_MINUTE, new Function0<Observable<MarketInfoBean>>() {
            @Override
            public Observable<MarketInfoBean> apply() {
                return HttpRetrofitClient.getInstance("https://quote.example/").createMarketHttpApi()
                        .getChartMinute(requestContext.getContractID() == null ? contractId : requestContext.getContractID(), requestContext.getVersion())
                        .compose(HttpRetrofitClient.toPollRequest(5))
                        .compose(HttpRetrofitClient.toTransformer());
            }
        }, new BiConsumer<MarketInfoActivity, MarketInfoBean>() {
            @Override
            public void accept(MarketInfoActivity view, MarketInfoBean marketInfoBean) throws Exception {
                // requestComplete runs before any parsing, so it has already been called if
                // parsing throws.
                view.requestComplete();


                // The parser takes a JSON string, so the bean is serialized again with Gson
                // instead of being passed directly.
                String infoContent = new Gson().toJson(marketInfoBean);

                // Drawing state is always cleared before a minute update; this path passes 0 where
                // the k-line path passes the parsed request type.
                NorsaTraManager.getIntence().clearDrawState();
                // 解析字符串生成image
                mImageEntity = ImageDataParseUtil.parseRtImage(infoContent, 0);
                NorsaTraManager.getIntence().updateImage(mImageEntity, requestContext.getContractID() == null ? contractId : requestContext.getContractID(), 0);
                // The raw bean reaches the view only after the drawing manager holds the new
                // image.
                view.onData(marketInfoBean);
            }
        }, new BiConsumer<MarketInfoActivity, ResponseThrowable>() {
            @Override
            public void accept(MarketInfoActivity view, ResponseThrowable throwable) throws Exception {
                view.requestComplete();
                // After showing the empty tip, the same id is started again, so a failed minute
                // request is issued anew instead of stopping.
                view.getTipsHelper().showEmpty(throwable.message);
                start(RequestCommand.REQUEST_MARKET_FUTURES_CHART_MINUTE);
            }
        });

        // k线图
        restartableFirst(RequestCommand.REQUEST_MARKET_FUTURES_CHART_KLINE, new Function0<Observable<MarketInfoBean>>() {
            @Override
            public Observable<MarketInfoBean> apply() {
                // The number of bars requested is read from TargetManager each time the request is
                // built.
                int size = TargetManager.getKChartCount();

                return HttpRetrofitClient.getInstance("https://quote.example/").createMarketHttpApi()
                        .getChartKLine(size, requestContext.getContractID(), requestContext.getType(), requestContext.getTime(), 1, requestContext.getVersion(), requestContext.getUserToken())
                        .compose(HttpRetrofitClient.toTransformer());
            }
        }, new BiConsumer<MarketInfoActivity, MarketInfoBean>() {
            @Override
            public void accept(MarketInfoActivity view, MarketInfoBean bean) throws Exception {
                view.requestComplete();
                // Drawing state is cleared only when no time is set; with a time present,
                // updateImage is applied without clearing first.
                if (TextUtils.isEmpty(requestContext.getTime())) {
                    NorsaTraManager.getIntence().clearDrawState();
                }
                String infoContent = new Gson().toJson(bean);

                // 解析字符串生成image
                mImageEntity = ImageDataParseUtil.parseKLImage(infoContent, Integer.valueOf(requestContext.getContractID()), Integer.parseInt(requestContext.getType()));
                NorsaTraManager.getIntence().updateImage(mImageEntity, requestContext.getContractID(), Integer.parseInt(requestContext.getType()));

                // When the parsed entity has a first element, its timestamp goes to the view; a
                // null first element skips this.
                if (mImageEntity.elementAt(0) != null) {
                    view.setLastTime(mImageEntity.elementAt(0).getTimestamp());
                }
            }
        }, new BiConsumer<MarketInfoActivity, ResponseThrowable>() {
            @Override
            public void accept(MarketInfoActivity view, ResponseThrowable throwable) throws Exception {
                view.requestComplete();
                view.getTipsHelper().showEmpty(throwable.message);
            }
        });

        // 联系人
        restartableFirst(0, new Function0<Observable<MineBean>>() {
            @Override
            public Observable<MineBean> apply() {
                return HttpRetrofitClient.getInstance(true)
                        .createDefaultApi()
                        .getMineInfo(requestContext)
                        .onErrorResumeNext(new HttpResponseFunc<MineBean>())
                        .compose(HttpRetrofitClient.toThreadSwitch());
            }
        }, new BiConsumer<MarketInfoActivity, MineBean>() {
            @Override
            public void accept(MarketInfoActivity view, MineBean mine) throws Exception {
                // If either the view or the bean is null, the handler returns without hiding the
                // loading dialog.
                if (view == null | mine == null) {
                    return;
                }
                view.hideLoadingDialog();

                view.showPhoneDialog(mine.getCustomerPhone());
            }
        }, new BiConsumer<MarketInfoActivity, ResponseThrowable>() {
            @Override
            public void accept(MarketInfoActivity view, ResponseThrowable throwable) throws Exception {
                // A failure here only dismisses the dialog and shows no message.
                view.hideLoadingDialog();
            }
        });

        // 收藏
        restartableFirst(RequestCommand.REQUEST_MARKET_OPTION_ADD, new Function0<Observable<OptionBean>>() {
            @Override
            public Observable<OptionBean> apply() {
                return HttpRetrofitClient.getInstance(true).createDefaultApi()
                        .addOption(requestContext).compose(HttpRetrofitClient.<OptionBean>toTransformers());
            }
        }, new BiConsumer<MarketInfoActivity, OptionBean>() {
            @Override
            public void accept(MarketInfoActivity view, OptionBean optionBean) throws Exception {
                // Success shows the toast and marks the contract as watched without reading the
                // returned bean.
                ToastUtils.successToast("添加成功");
                view.onOptionData(true, true);

            }
        }, (view, throwable) -> {
            ToastUtils.failToast(throwable.message);

        });

        restartableFirst(RequestCommand.REQUEST_MARKET_OPTION_DELETE, new Function0<Observable<OptionBean>>() {
            @Override
            public Observable<OptionBean> apply() {
                return HttpRetrofitClient.getInstance(true).createDefaultApi()
                        .removeOption(requestContext).compose(HttpRetrofitClient.<OptionBean>toTransformers());
            }
        }, new BiConsumer<MarketInfoActivity, OptionBean>() {
            @Override
            public void accept(MarketInfoActivity view, OptionBean optionBean) throws Exception {
                ToastUtils.successToast("删除成功");
                // Mirrors the add handler, marking the contract as not watched.
                view.onOptionData(false, true);
            }
        }, (view, throwable) -> {
            ToastUtils.failToast(throwable.message);

        });

    }

    public void screenChange(String type) {
        // type must be a numeric string, and the activity comes from onTakeView, so it is null if
        // this runs before a view is taken.
        NorsaTraManager.getIntence().screenChange(Integer.parseInt(type), mMarketInfoActivity);
    }

    public void setContractId(String contractId) {
        // Only the minute chart reads this value, and only when requestContext has no contract id.
        this.contractId = contractId;
    }
}
