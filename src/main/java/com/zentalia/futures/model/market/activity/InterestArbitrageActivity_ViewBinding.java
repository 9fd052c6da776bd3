/*
 * Binds the views of an InterestArbitrageActivity layout to the activity's fields and routes six
 * clickable views to its single onViewClicked handler, then undoes all of it on unbind. The
 * one-argument constructor takes the window's decor view and passes it to the two-argument
 * constructor. That constructor lets the superclass bind first, then resolves each id with
 * ButterKnife's Utils helpers, which throw if an id is absent or has the wrong type. Clickable
 * views are kept in private fields so that unbind can detach their listeners before the superclass
 * unbinds.
 */
package com.zentalia.futures.model.market.activity;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norsatra.base.view.IndexView;
import com.norsatra.base.view.TimeImageView;
import com.norsatra.base.view.WaterLineView;
import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseRefreshActivity_ViewBinding;
import com.zentalia.futures.widgets.AutofitViewPager;
import com.zentalia.futures.widgets.StickyScrollView;

public class InterestArbitrageActivity_ViewBinding extends BaseRefreshActivity_ViewBinding {
    /**
     * Bound activity, set to null by unbind. A null value marks this binding as already cleared,
     * so a second unbind is rejected.
     */
    private InterestArbitrageActivity target;

    /**
     * These six fields hold the views that got click listeners, so unbind can remove those
     * listeners. viewSpotGoods, flTitleRight and flTitleLeft have no matching activity field, so
     * these fields are the only references kept to them.
     */
    private View ivTitleLeftClickView;
    private View ivTitleRightClickView;
    private View viewContractClickView;
    private View viewSpotGoodsClickView;
    private View flTitleRightClickView;
    private View flTitleLeftClickView;

    @UiThread
    public InterestArbitrageActivity_ViewBinding(InterestArbitrageActivity target) {
        // Uses the decor view as the lookup root, so ids are searched across the whole window
        // hierarchy, not only the content view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InterestArbitrageActivity_ViewBinding(final InterestArbitrageActivity target, View source) {
        // The superclass binds its own views from the same target and source before this class
        // adds its own bindings.
        super(target, source);

        this.target = target;

        // The description string is used only in the exception message if the id is missing or the
        // view is not the given class.
        target.viewMarketShort = Utils.findRequiredViewAsType(source, R.id.view_market_short, "field 'viewMarketShort'", TextView.class);
        target.viewMarketMain = Utils.findRequiredViewAsType(source, R.id.view_market_main, "field 'viewMarketMain'", TextView.class);
        target.viewMarketTime = Utils.findRequiredViewAsType(source, R.id.view_market_time, "field 'viewMarketTime'", TextView.class);
        target.viewMarket = Utils.findRequiredViewAsType(source, R.id.view_market, "field 'viewMarket'", LinearLayout.class);
        target.viewMarketPrice = Utils.findRequiredViewAsType(source, R.id.view_market_price, "field 'viewMarketPrice'", TextView.class);
        // Find and cast are separate steps because this one view both fills a field and receives a
        // listener. The description names both uses so a failure message points at either one.
        View ivTitleLeftView = Utils.findRequiredView(source, R.id.ivTitleLeft, "field 'ivTitleLeft' and method 'onViewClicked'");
        target.ivTitleLeft = Utils.castView(ivTitleLeftView, R.id.ivTitleLeft, "field 'ivTitleLeft'", ImageView.class);
        ivTitleLeftClickView = ivTitleLeftView;
        // Each listener is a DebouncingOnClickListener, which drops a click that arrives while an
        // earlier debounced click is still pending, so rapid taps produce one onViewClicked call.
        // Every listener passes the clicked view through, so the one handler can tell the six
        // sources apart.
        ivTitleLeftView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        View ivTitleRightView = Utils.findRequiredView(source, R.id.ivTitleRight, "field 'ivTitleRight' and method 'onViewClicked'");
        target.ivTitleRight = Utils.castView(ivTitleRightView, R.id.ivTitleRight, "field 'ivTitleRight'", ImageView.class);
        ivTitleRightClickView = ivTitleRightView;
        ivTitleRightView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.tvIAPirce = Utils.findRequiredViewAsType(source, R.id.tvIAPirce, "field 'tvIAPirce'", TextView.class);
        target.tvIABasisPrice = Utils.findRequiredViewAsType(source, R.id.tvIABasisPrice, "field 'tvIABasisPrice'", TextView.class);
        target.tvIABasisRate = Utils.findRequiredViewAsType(source, R.id.tvIABasisRate, "field 'tvIABasisRate'", TextView.class);
        target.tvIABasisRateNum = Utils.findRequiredViewAsType(source, R.id.tvIABasisRateNum, "field 'tvIABasisRateNum'", TextView.class);
        target.tvIABasisRateTitle = Utils.findRequiredViewAsType(source, R.id.tvIABasisRateTitle, "field 'tvIABasisRateTitle'", TextView.class);
        target.tvContractName = Utils.findRequiredViewAsType(source, R.id.tvContractName, "field 'tvContractName'", TextView.class);
        target.tvContractType = Utils.findRequiredViewAsType(source, R.id.tvContractType, "field 'tvContractType'", TextView.class);
        target.tvContractMainType = Utils.findRequiredViewAsType(source, R.id.tvContractMainType, "field 'tvContractMainType'", TextView.class);
        target.tvContractPrice = Utils.findRequiredViewAsType(source, R.id.tvContractPrice, "field 'tvContractPrice'", TextView.class);
        target.tvCTChgNum = Utils.findRequiredViewAsType(source, R.id.tvCTChgNum, "field 'tvCTChgNum'", TextView.class);
        target.tvCTChgRate = Utils.findRequiredViewAsType(source, R.id.tvCTChgRate, "field 'tvCTChgRate'", TextView.class);
        target.tvSpotGoodsName = Utils.findRequiredViewAsType(source, R.id.tvSpotGoodsName, "field 'tvSpotGoodsName'", TextView.class);
        target.tvSpotGoodsPrice = Utils.findRequiredViewAsType(source, R.id.tvSpotGoodsPrice, "field 'tvSpotGoodsPrice'", TextView.class);
        target.tvSGChgNum = Utils.findRequiredViewAsType(source, R.id.tvSGChgNum, "field 'tvSGChgNum'", TextView.class);
        target.tvSGChgRate = Utils.findRequiredViewAsType(source, R.id.tvSGChgRate, "field 'tvSGChgRate'", TextView.class);
        target.tvChgTitle = Utils.findRequiredViewAsType(source, R.id.tvChgTitle, "field 'tvChgTitle'", TextView.class);
        target.tvIATip = Utils.findRequiredViewAsType(source, R.id.tvIATip, "field 'tvIATip'", TextView.class);
        target.tabLayoutIA = Utils.findRequiredViewAsType(source, R.id.tabLayoutIA, "field 'tabLayoutIA'", TabLayout.class);
        target.flIAChar = Utils.findRequiredViewAsType(source, R.id.flIAChar, "field 'flIAChar'", FrameLayout.class);
        target.tabLayoutBottom = Utils.findRequiredViewAsType(source, R.id.tabLayoutBottom, "field 'tabLayoutBottom'", TabLayout.class);
        target.viewPagerIA = Utils.findRequiredViewAsType(source, R.id.viewPagerIA, "field 'viewPagerIA'", AutofitViewPager.class);
        // Layout ids and field names differ here: R.id.iaTimeImageView fills timeImageView, and
        // the next two lines follow the same pattern.
        target.timeImageView = Utils.findRequiredViewAsType(source, R.id.iaTimeImageView, "field 'timeImageView'", TimeImageView.class);
        target.waterLineView = Utils.findRequiredViewAsType(source, R.id.iaWaterLineView, "field 'waterLineView'", WaterLineView.class);
        target.indexView = Utils.findRequiredViewAsType(source, R.id.iaIndexView, "field 'indexView'", IndexView.class);
        target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nested_scroll_view, "field 'nestedScrollView'", StickyScrollView.class);
        // viewContract is stored as a plain View with no cast, so any view type under this id is
        // accepted.
        View viewContractView = Utils.findRequiredView(source, R.id.viewContract, "field 'viewContract' and method 'onViewClicked'");
        target.viewContract = viewContractView;
        viewContractClickView = viewContractView;
        viewContractView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // Only a click binding exists for this id, so the view is looked up without a type check
        // and is never exposed to the activity.
        viewSpotGoodsClickView = Utils.findRequiredView(source, R.id.viewSpotGoods, "method 'onViewClicked'");
        viewSpotGoodsClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        flTitleRightClickView = Utils.findRequiredView(source, R.id.flTitleRight, "method 'onViewClicked'");
        flTitleRightClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        flTitleLeftClickView = Utils.findRequiredView(source, R.id.flTitleLeft, "method 'onViewClicked'");
        flTitleLeftClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        InterestArbitrageActivity target = this.target;
        // A second call fails here, before any field is touched, because the first call already
        // set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The activity reference is cleared first, so the binding no longer points at the activity
        // once unbind finishes.
        this.target = null;

        // Setting each assigned field to null releases the activity's references to the view
        // hierarchy. Any use of these fields after unbind sees null.
        target.viewMarketShort = null;
        target.viewMarketMain = null;
        target.viewMarketTime = null;
        target.viewMarket = null;
        target.viewMarketPrice = null;
        target.ivTitleLeft = null;
        target.ivTitleRight = null;
        target.tvIAPirce = null;
        target.tvIABasisPrice = null;
        target.tvIABasisRate = null;
        target.tvIABasisRateNum = null;
        target.tvIABasisRateTitle = null;
        target.tvContractName = null;
        target.tvContractType = null;
        target.tvContractMainType = null;
        target.tvContractPrice = null;
        target.tvCTChgNum = null;
        target.tvCTChgRate = null;
        target.tvSpotGoodsName = null;
        target.tvSpotGoodsPrice = null;
        target.tvSGChgNum = null;
        target.tvSGChgRate = null;
        target.tvChgTitle = null;
        target.tvIATip = null;
        target.tabLayoutIA = null;
        target.flIAChar = null;
        target.tabLayoutBottom = null;
        target.viewPagerIA = null;
        target.timeImageView = null;
        target.waterLineView = null;
        target.indexView = null;
        target.nestedScrollView = null;
        target.viewContract = null;

        // Each anonymous listener captures the final target parameter. Removing the listeners
        // stops the views from keeping the activity reachable, and nulling the fields releases the
        // views from this binding.
        ivTitleLeftClickView.setOnClickListener(null);
        ivTitleLeftClickView = null;
        ivTitleRightClickView.setOnClickListener(null);
        ivTitleRightClickView = null;
        viewContractClickView.setOnClickListener(null);
        viewContractClickView = null;
        viewSpotGoodsClickView.setOnClickListener(null);
        viewSpotGoodsClickView = null;
        flTitleRightClickView.setOnClickListener(null);
        flTitleRightClickView = null;
        flTitleLeftClickView.setOnClickListener(null);
        flTitleLeftClickView = null;

        // The superclass is unbound last, the mirror of the constructor, where it was bound first.
        super.unbind();
    }
}
