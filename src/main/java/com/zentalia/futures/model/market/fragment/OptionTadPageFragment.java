/*
 * Hosts the watchlist pager, fetching the user's option list and handing it to whichever
 * OptionFragment tab is current, or shows a recommendation panel instead. The request it sends
 * depends on login state and on whether the local OptionManager list is empty. optionBeanList
 * caches the last list, and the isRefresh flag decides whether requestData fetches again or only
 * replays that cache; the child clears the flag once it has rows. Resume, unhide and a bus event
 * trigger requests, while pause and a hide event stop the list requests.
 */
package com.zentalia.futures.model.market.fragment;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseTadPageFragment;
import com.zentalia.futures.base.ViewPageFragmentAdapter;
import com.zentalia.futures.data.bean.OptionBean;
import com.zentalia.futures.data.manager.OptionManager;
import com.zentalia.futures.data.manager.UserManager;
import com.zentalia.futures.model.market.activity.OptionEditActivity;
import com.zentalia.futures.model.market.activity.SearchActivity;
import com.zentalia.futures.model.market.presenter.OptionTadPagePresenter;
import com.zentalia.futures.model.market.view.UnOptionView;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.network.RequestContext;
import com.zentalia.library.factory.RequiresPresenter;
import com.zentalia.library.rxjava.event.Subscribe;
import com.zentalia.library.utils.ELogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 自选
 */
@RequiresPresenter(OptionTadPagePresenter.class)
public class OptionTadPageFragment extends BaseTadPageFragment<OptionTadPagePresenter> implements UnOptionView.OnKeyAddClickListener {
    /**
     * Registered as the base class's tip view in initView; it also serves as the recommendation
     * panel filled by onHotData.
     */
    @BindView(R.id.view_unOption)
    UnOptionView viewUnOption;
    /**
     * Set by initView, unhide, the bus event and a child's pull-to-refresh; cleared by
     * OptionFragment.onData once it has rows.
     */
    private boolean isRefresh = false;
    /**
     * The same list instance goes to each child's onData and to OptionEditActivity; onData refills
     * it in place.
     */
    private ArrayList<OptionBean> optionBeanList = new ArrayList<>();
    /**
     * Set by the key-add button so the next onData puts the edit icon back on the toolbar; nothing
     * here resets it.
     */
    private boolean needShow;
    /**
     * Footer text that OptionFragment reads when it first adds its footer; empty until
     * setCreditInfo is called.
     */
    private String creditInfo = "";
    private String tag = "OptionTadPageFragment|| ";
    /**
     * Taken from the host activity in initView; its navigation icon is used as the edit button.
     */
    Toolbar toolbar;
    /**
     * Starts true, so onResume requests nothing until onHiddenChanged(false) has been received.
     */
    private boolean isHidden = true;

    public OptionTadPageFragment() {

    }

    public static OptionTadPageFragment newInstance() {
        return new OptionTadPageFragment();
    }

    @Override
    protected void initView(View rootView) {
        setTipView(viewUnOption);
        toolbar = getActivity().findViewById(R.id.toolbar);
        // With no cached list, the first request is forced and the loading tip shows meanwhile.
        if (optionBeanList.isEmpty()) {
            setRefresh(true);
            getTipsHelper().showLoading(true);
        }
    }

    @Subscribe
    public void onRxBusEvent(String type) {
        ELogUtils.i("onRxBusEvent " + tag + isHidden + isVisible() + "type=没有" + type);
        // The optional-list event forces a fetch; "FRAGMENT_HIDE" stops the list and contract
        // requests but not the recommendation request.
        if (type.equals("com.zentalia.futures.MARKET_OPTIONAL")) {
            setRefresh(true);
            requestData();
        } else if (type.equals("FRAGMENT_HIDE")) {
            getPresenter().stop(RequestCommand.REQUEST_MARKET_OPTION_LIST);
            getPresenter().stop(RequestCommand.REQUEST_MARKET_FUTURES_CONTRACT);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isHidden = hidden;
        ELogUtils.i("onHiddenChanged " + tag + isHidden + isVisible() + "type=没有");
        // Becoming visible always fetches again.
        if (!hidden) {
            setRefresh(true);
            requestData();
        }
    }

    @Override
    protected void requestData() {
        ELogUtils.e(tag + "requestData");
        // Fetches when nothing is cached or a refresh was asked for; otherwise the cached list is
        // replayed to the current tab.
        if (optionBeanList.isEmpty() || isRefresh()) {
            if (UserManager.isLogin()) {
                //登录的
                getPresenter().stop(RequestCommand.REQUEST_MARKET_FUTURES_CONTRACT);
                getPresenter().stop(RequestCommand.REQUEST_MARKET_OPTION_RECOMMEND);
                RequestContext requestContext = new RequestContext(RequestCommand.REQUEST_MARKET_OPTION_LIST);
                getPresenter().request(requestContext);
            } else {
                // Logged out with no local options, recommendations are requested; otherwise
                // quotes are requested for the locally stored ids, joined by
                // OptionManager.listToString.
                if (OptionManager.isEmpty()) {
                    getPresenter().stop(RequestCommand.REQUEST_MARKET_FUTURES_CONTRACT);
                    getPresenter().request(new RequestContext(RequestCommand.REQUEST_MARKET_OPTION_RECOMMEND));
                } else {
                    //自选
                    getPresenter().stop(RequestCommand.REQUEST_MARKET_OPTION_RECOMMEND);
                    RequestContext requestContext = new RequestContext(RequestCommand.REQUEST_MARKET_FUTURES_CONTRACT);
                    requestContext.setContractID(OptionManager.listToString(OptionManager.getOptionList()));
                    getPresenter().request(requestContext);
                }
            }
        } else {
            onFragmentData();
        }
    }

    public boolean isRefresh() {
        return isRefresh;
    }

    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }

    @Override
    protected void onSetupTabAdapter(ViewPageFragmentAdapter adapter) {
        String[] tabs = getResources().getStringArray(R.array.option_viewpage_arrays);
        String[] types = getResources().getStringArray(R.array.option_type_arrays);
        for (int i = 0; i < tabs.length; i++) {
            // Every tab is an OptionFragment, given the type string at the same index.
            adapter.addTab(tabs[i], OptionFragment.class, getBundle(types[i]));
        }
        // All tabs are kept alive, so getCurrentFragment can return any tab once it has been
        // created.
        viewPager.setOffscreenPageLimit(tabs.length);
    }

    @Override
    public void onClick(View view) {
        // Handles the two panel buttons and, through this::onClick on the toolbar, the navigation
        // icon; any other id falls to the default branch and opens the editor with the cached
        // list.
        switch (view.getId()) {
            case R.id.btn_immediately_add:
                SearchActivity.start(getActivity());
                break;
            case R.id.btn_key_add:
                needShow = true;
                getTipsHelper().showLoading(true);
                RequestContext requestContext = new RequestContext();
                // The clicked view's tag must hold the list of contract ids to add. Logged in,
                // they go to the server as one joined string; otherwise the presenter adds them
                // locally.
                List contractIDList = (List) view.getTag();
                if (UserManager.isLogin()) {
                    requestContext.setRequestID(RequestCommand.REQUEST_MARKET_OPTION_ADD);
                    requestContext.setContractID(OptionManager.listToString(contractIDList));
                    getPresenter().request(requestContext);
                } else {
                    getPresenter().addOption(contractIDList);
                }
                break;
            default:
                OptionEditActivity.start(view.getContext(), optionBeanList);
                break;
        }
    }

    public void onHotData(OptionBean optionBean) {
        // Shows the recommendation panel and removes the toolbar edit icon, so editing is not
        // offered while the panel is up.
        viewUnOption.setVisibility(View.VISIBLE);
        toolbar.setNavigationOnClickListener(null);
        toolbar.setNavigationIcon(null);
        viewUnOption.setTipTitle(optionBean.title);
        viewUnOption.setTipInfo(optionBean.text);
        viewUnOption.setKeyAdd(optionBean.btnText);
        viewUnOption.setRecyclerData(optionBean.optionBeanList);
        viewUnOption.setOnKeyAddClickListener(this);
    }

    public void onData(List<OptionBean> optionBeans) {
        viewUnOption.setVisibility(View.GONE);
        // The edit icon returns here only after a key-add; otherwise onSwitch restores it.
        if (needShow) {
            toolbar.setNavigationOnClickListener(this::onClick);
            toolbar.setNavigationIcon(R.drawable.market_edit);
        }
        // Refilled in place, so children and the editor keep seeing the same list instance.
        optionBeanList.clear();
        optionBeanList.addAll(optionBeans);
        onFragmentData();
    }

    private void onFragmentData() {
        // Only the current tab gets the list, and it is dropped if there is none; other tabs get
        // it when their lazyLoad calls requestData.
        ViewPageFragmentAdapter viewPageFragmentAdapter = (ViewPageFragmentAdapter) viewPager.getAdapter();
        OptionFragment optionFragment = (OptionFragment) viewPageFragmentAdapter.getCurrentFragment();
        if (optionFragment != null) {
            optionFragment.onData(optionBeanList);
        }
    }

    public String getCreditInfo() {
        return creditInfo;
    }

    public void setCreditInfo(String creditInfo) {
        this.creditInfo = creditInfo;
    }


    @Override
    public void onResume() {
        super.onResume();
        ELogUtils.i("onResume " + tag + isHidden + isVisible() + "type=没有");
        // Requests only when the fragment is visible and has been unhidden at least once.
        if (isVisible() && !isHidden) {
            requestData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ELogUtils.i("onPause " + tag + isHidden + isVisible() + "type=没有");
        // Pausing stops the list and contract requests, but a recommendation request keeps
        // running.
        getPresenter().stop(RequestCommand.REQUEST_MARKET_OPTION_LIST);
        getPresenter().stop(RequestCommand.REQUEST_MARKET_FUTURES_CONTRACT);
    }

    public void onSwitch() {
        // viewUnOption is null before the view is bound, so calls made before that do nothing.
        if (viewUnOption == null) {
            return;
        }
        // Keeps the toolbar in step with the panel: no edit icon while the recommendation panel is
        // visible, and the edit icon otherwise.
        if (viewUnOption.getVisibility() == View.VISIBLE) {
            toolbar.setNavigationOnClickListener(null);
            toolbar.setNavigationIcon(null);
        } else {
            toolbar.setNavigationOnClickListener(this::onClick);
            toolbar.setNavigationIcon(R.drawable.market_edit);
        }
    }

    @Override
    public String getTDTag() {
        return "market_list_like";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_option_tad_page;
    }
}
