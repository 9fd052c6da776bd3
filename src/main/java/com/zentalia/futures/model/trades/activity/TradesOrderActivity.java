/*
 * Hosts one or two order-entry fragments in R.id.contentFrame and switches between them with a
 * radio group. The second tab exists only when the current user has simulated trading enabled.
 * initView sets up the fragment manager and picks the starting tab from the last saved position.
 * onCreate then either finds the existing fragments by tag after a restart or creates and adds new
 * ones. Picking a tab stores the choice in TradesManager so the next launch reopens it. While in
 * the foreground, the activity subscribes to quote details for contractId and passes quote events
 * (code 99) to the fragment in the container.
 */
package com.zentalia.futures.model.trades.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseToolbarActivity;
import com.zentalia.futures.data.bean.QuoteFuturesData;
import com.zentalia.futures.data.manager.SocketDataParseManager;
import com.zentalia.futures.data.manager.TradesManager;
import com.zentalia.futures.data.manager.UserManager;
import com.zentalia.futures.data.remote.AsyncSocketService;
import com.zentalia.futures.model.trades.fragment.TradesOrderFragment;
import com.zentalia.futures.model.trades.fragment.TradesOrderTadPageFragment;
import com.zentalia.library.rxjava.event.Message;
import com.zentalia.library.rxjava.event.RxBus;
import com.zentalia.library.rxjava.event.Subscribe;
import com.zentalia.library.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class TradesOrderActivity extends BaseToolbarActivity implements
        RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;

    private FragmentManager fragmentManager;
    /**
     * Tab labels in index order; each radio button id is 2000 plus its label's index, so index 0
     * is id 2000 and index 1 is id 2001.
     */
    private String[] tabName = new String[]{"实盘下单", "模拟下单"};

    /**
     * Index of the visible tab: 0 is the TradesOrderTadPageFragment, 1 the TradesOrderFragment. It
     * is saved in onSaveInstanceState and read back in onCreate.
     */
    private int currentIndex = 0;
    private Fragment currentFragment = new Fragment();

    private static final String CURRENT_FRAGMENT = "STATE_FRAGMENT_SHOW";
    /**
     * Indexed by tab; each fragment is added with its index as its tag, which is how the restore
     * branch finds it again.
     */
    private List<Fragment> fragments = new ArrayList<>();

    private String contractId;

    public static void start(Context context, String contractId, String symbol) {
        Intent intent = new Intent(context, TradesOrderActivity.class);
        intent.putExtra("symbol", symbol);
        intent.putExtra("contractId", contractId);
        context.startActivity(intent);
    }

    public static void start(Context context, String contractId, String symbol, String price) {
        Intent intent = new Intent(context, TradesOrderActivity.class);
        intent.putExtra("symbol", symbol);
        intent.putExtra("contractId", contractId);
        intent.putExtra("price", price);
        context.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_trades_order;
    }

    @Override
    protected void requestData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contractId = getIntent().getStringExtra("contractId");
        // After a restart the manager already holds the fragments, so they are looked up by tag
        // rather than created again, which would stack copies in contentFrame.
        if (savedInstanceState != null) {
            currentIndex = savedInstanceState.getInt(CURRENT_FRAGMENT, 0);
            fragments.clear();
            // fragmentManager is only assigned in initView, and both branches use it, so initView
            // must already have run inside super.onCreate.
            fragments.add(fragmentManager.findFragmentByTag(String.valueOf(0)));

            // Tag "1" exists only if the second tab was added before the restart, so it is
            // optional here.
            Fragment fragment = fragmentManager.findFragmentByTag(String.valueOf(1));
            if (fragment != null) {
                fragments.add(fragment);
            }
            restoreFragment();
        } else {

            fragments.add(TradesOrderTadPageFragment.newInstance());
            // The second fragment is created only for users with simulated trading; the radio
            // group that can select index 1 is built only for the same users.
            if (UserManager.getUser().isShowVirTrade()) {
                fragments.add(TradesOrderFragment.newInstance(1));
            }

            FragmentTransaction transaction = fragmentManager.beginTransaction();

            // Added in reverse order, so fragment 0 is the last one added to the container.
            for (int i = fragments.size() - 1; i >= 0; i--) {
                transaction.add(R.id.contentFrame, fragments.get(i), String.valueOf(i));
            }

            // currentIndex was set in initView; for example, a saved position equal to the user id
            // gives 1, and with two fragments the second is shown and the first hidden.
            if (currentIndex == 1 && fragments.size() > 1) {
                transaction.show(fragments.get(1));
                transaction.hide(fragments.get(0));
                currentFragment = fragments.get(1);
            } else {
                currentFragment = fragments.get(0);
                transaction.show(fragments.get(0));
                if (fragments.size() > 1) {
                    transaction.hide(fragments.get(1));
                }
            }

            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    protected void initView() {
        fragmentManager = getSupportFragmentManager();
        if (UserManager.getUser().isShowVirTrade()) {
            currentIndex = getCurrentTabPosition();
            radioGroup.setVisibility(View.VISIBLE);

            int count = 0;
            for (String s : tabName) {
                // Ids are 2000 plus the tab index so that check() and onCheckedChanged can map ids
                // back to tabs.
                RadioButton child = (RadioButton) View.inflate(this, R.layout.widget_radio_button, null);
                child.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dip2px(this, 90), DensityUtils.dip2px(this, 27)));
                child.setId(2000 + count++);
                child.setText(s);
                radioGroup.addView(child);
            }
            // Checked before the listener is attached, so the first selection neither saves a
            // position nor calls showFragment; onCreate shows the matching fragment instead.
            radioGroup.check(2000 + currentIndex);
            radioGroup.setOnCheckedChangeListener(this);
        } else {
            setTitle(tabName[0]);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Tab 0 saves the fragment's key and tab 1 saves the user id; getCurrentTabPosition treats
        // only a user-id match as tab 1.
        if (checkedId == 2000) {
            TradesManager.saveLastPosition(((TradesOrderTadPageFragment)fragments.get(0)).getKey());
            showFragment(0);
        } else if (checkedId == 2001) {
            TradesManager.saveLastPosition(String.valueOf(UserManager.getUserId()));
            showFragment(1);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Android calls onNewIntent between onPause and onResume, so the old contract is
        // unsubscribed with the previous id and the new one subscribed with this one.
        contractId = getIntent().getStringExtra("contractId");
        Fragment fragment = fragmentManager.findFragmentById(R.id.contentFrame);
        if (fragment instanceof TradesOrderTadPageFragment) {
            ((TradesOrderTadPageFragment) fragment).notifyDataSetChanged();
        }
    }

    /**
     * Hides the previous fragment and shows the chosen one in a single transaction, first adding
     * it with its index as tag if the manager does not hold it yet.
     */
    private void showFragment(int currentIndex) {
        this.currentIndex = currentIndex;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }

        if (!fragments.isEmpty()) {
            if (!fragments.get(this.currentIndex).isAdded()) {
                transaction.add(R.id.contentFrame, fragments.get(this.currentIndex), String.valueOf(this.currentIndex));
            } else {
                transaction.show(fragments.get(this.currentIndex));
            }

        } else {
            transaction.add(R.id.contentFrame, fragments.get(this.currentIndex), String.valueOf(this.currentIndex));
        }
        currentFragment = fragments.get(this.currentIndex);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Shows the fragment at the restored index and hides the others; entries that came back null
     * from a missing tag are skipped.
     */
    private void restoreFragment() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            if (fragments.get(i) != null) {
                if (i == currentIndex) {
                    transaction.show(fragments.get(i));
                } else {
                    transaction.hide(fragments.get(i));
                }
            }
        }
        transaction.commitAllowingStateLoss();
        currentFragment = fragments.get(currentIndex);
    }

    private int getCurrentTabPosition() {
        // Example: saved "42" with user id 42 gives 1; null, a fragment key or another id gives 0.
        String s = TradesManager.getLastPosition();
        return s != null && s.equals(String.valueOf(UserManager.getUserId())) ? 1 : 0;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(CURRENT_FRAGMENT, currentIndex);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unsubscribe in onPause, so quote details for contractId arrive only
        // while the screen is in the foreground.
        AsyncSocketService.sendPackage(getApplicationContext(), SocketDataParseManager.requestSubscriptionData(SocketDataParseManager.QUOTE_DETAILS_TYPE, 1, contractId));
    }

    @Override
    public void onPause() {
        super.onPause();
        AsyncSocketService.sendPackage(getApplicationContext(), SocketDataParseManager.requestUnsubscribeData(SocketDataParseManager.QUOTE_DETAILS_TYPE, contractId));
    }

    @Subscribe(code = 99)
    public void onRxBusEvent(Message message) {
        // The payload is cast to QuoteFuturesData and passed on only when the fragment found in
        // contentFrame is a TradesOrderTadPageFragment.
        if (message.getCode() == 99) {
            QuoteFuturesData quoteFuturesData = (QuoteFuturesData) message.getObject();
            Fragment fragment = fragmentManager.findFragmentById(R.id.contentFrame);
            if (fragment instanceof TradesOrderTadPageFragment) {
                ((TradesOrderTadPageFragment) fragment).onSocketData(quoteFuturesData);
            }
        }
    }

    @Override
    protected void onStop() {
        // Posted before super.onStop on every stop, including when another activity covers this
        // one.
        RxBus.getDefault().post("com.zentalia.futures.STOP_FLOATING_VIEW");
        super.onStop();
    }

    @Override
    protected boolean isBack() {
        return true;
    }
}
