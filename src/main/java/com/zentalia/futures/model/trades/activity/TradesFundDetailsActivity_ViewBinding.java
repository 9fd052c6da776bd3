/*
 * Connects the fields of TradesFundDetailsActivity to views found by id in a view tree, and clears
 * them again on unbind. The constructor binds the base class fields through super and then looks
 * up each field's view. unbind nulls the fields and refuses a second call.
 */
package com.zentalia.futures.model.trades.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseToolbarActivity_ViewBinding;

public class TradesFundDetailsActivity_ViewBinding extends BaseToolbarActivity_ViewBinding {
    /**
     * Activity whose fields are bound; unbind sets it to null to mark the bindings as cleared.
     */
    private TradesFundDetailsActivity target;

    /**
     * Searches the activity window's decor view, so the content layout must already be set when
     * this runs.
     */
    @UiThread
    public TradesFundDetailsActivity_ViewBinding(TradesFundDetailsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TradesFundDetailsActivity_ViewBinding(TradesFundDetailsActivity target, View source) {
        // The base class binds its own fields first, before this class fills the activity's
        // fields.
        super(target, source);

        this.target = target;

        // Each lookup uses the same id as the matching @BindView. Butter Knife throws an exception
        // whose message includes the quoted field text when a view is missing or has another type,
        // so a layout without any of these ids fails here.
        target.rlDate = Utils.findRequiredViewAsType(source, R.id.rlDate, "field 'rlDate'", RelativeLayout.class);
        target.dateView = Utils.findRequiredViewAsType(source, R.id.fund_date, "field 'dateView'", TextView.class);
        target.currencyView = Utils.findRequiredViewAsType(source, R.id.fund_currency, "field 'currencyView'", TextView.class);
        target.initialRightsView = Utils.findRequiredViewAsType(source, R.id.initialRights, "field 'initialRightsView'", TextView.class);
        target.curRightsView = Utils.findRequiredViewAsType(source, R.id.curRights, "field 'curRightsView'", TextView.class);
        target.availableFundsView = Utils.findRequiredViewAsType(source, R.id.availableFunds, "field 'availableFundsView'", TextView.class);
        target.preferredFundsView = Utils.findRequiredViewAsType(source, R.id.preferredFunds, "field 'preferredFundsView'", TextView.class);
        target.fundProfitView = Utils.findRequiredViewAsType(source, R.id.fundProfit, "field 'fundProfitView'", TextView.class);
        target.floatingProfitView = Utils.findRequiredViewAsType(source, R.id.floatingProfit, "field 'floatingProfitView'", TextView.class);
        target.riskDegreeView = Utils.findRequiredViewAsType(source, R.id.riskDegree, "field 'riskDegreeView'", TextView.class);
        target.cashDepositView = Utils.findRequiredViewAsType(source, R.id.cashDeposit, "field 'cashDepositView'", TextView.class);
        target.marginCallView = Utils.findRequiredViewAsType(source, R.id.marginCall, "field 'marginCallView'", TextView.class);
        target.frozenFundView = Utils.findRequiredViewAsType(source, R.id.frozenFund, "field 'frozenFundView'", TextView.class);
        target.frozenChargeView = Utils.findRequiredViewAsType(source, R.id.frozenCharge, "field 'frozenChargeView'", TextView.class);
        target.depositView = Utils.findRequiredViewAsType(source, R.id.deposit, "field 'depositView'", TextView.class);
        target.withdrawView = Utils.findRequiredViewAsType(source, R.id.withdraw, "field 'withdrawView'", TextView.class);



        // Rows and values whose visibility onData switches; the ids must exist in the layout even
        // when the rows are hidden.
        target.tvMarketRights =Utils.findRequiredViewAsType(source, R.id.tvMarketRights, "field 'tvMarketRights'", TextView.class);
        target.rlMarketRights =Utils.findRequiredViewAsType(source, R.id.rlMarketRights, "field 'rlMarketRights'", RelativeLayout.class);
        target.rlRiskDegree =Utils.findRequiredViewAsType(source, R.id.rlRiskDegree, "field 'rlRiskDegree'", RelativeLayout.class);
        target.tvPowerFund =Utils.findRequiredViewAsType(source, R.id.tvPowerFund, "field 'tvPowerFund'", TextView.class);
        target.rlPowerFund =Utils.findRequiredViewAsType(source, R.id.rlPowerFund, "field 'rlPowerFund'", RelativeLayout.class);
        target.tvPoundage =Utils.findRequiredViewAsType(source, R.id.tvPoundage, "field 'tvPoundage'", TextView.class);
        target.rlPoundage =Utils.findRequiredViewAsType(source, R.id.rlPoundage, "field 'rlPoundage'", RelativeLayout.class);
        target.tvMonetaryQualityIn =Utils.findRequiredViewAsType(source, R.id.tvMonetaryQualityIn, "field 'tvMonetaryQualityIn'", TextView.class);
        target.rlMonetaryQualityIn =Utils.findRequiredViewAsType(source, R.id.rlMonetaryQualityIn, "field 'rlMonetaryQualityIn'", RelativeLayout.class);
        target.tvMonetaryQualityOut =Utils.findRequiredViewAsType(source, R.id.tvMonetaryQualityOut, "field 'tvMonetaryQualityOut'", TextView.class);
        target.rlMonetaryQualityOut =Utils.findRequiredViewAsType(source, R.id.rlMonetaryQualityOut, "field 'rlMonetaryQualityOut'", RelativeLayout.class);
        target.tvPledgeBalance =Utils.findRequiredViewAsType(source, R.id.tvPledgeBalance, "field 'tvPledgeBalance'", TextView.class);
        target.rlPledgeBalance =Utils.findRequiredViewAsType(source, R.id.rlPledgeBalance, "field 'rlPledgeBalance'", RelativeLayout.class);
        target.tvAmountOfPledge =Utils.findRequiredViewAsType(source, R.id.tvAmountOfPledge, "field 'tvAmountOfPledge'", TextView.class);
        target.rlAmountOfPledge =Utils.findRequiredViewAsType(source, R.id.rlAmountOfPledge, "field 'rlAmountOfPledge'", RelativeLayout.class);
    }

    /**
     * Clears the activity's view references so that they are no longer held after unbinding.
     */
    @Override
    public void unbind() {
        TradesFundDetailsActivity target = this.target;
        // A second unbind finds target null and throws, so callers must unbind exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each field set in the constructor is nulled here; a field added there must also be added
        // here.
        target.rlDate = null;
        target.dateView = null;
        target.currencyView = null;
        target.initialRightsView = null;
        target.curRightsView = null;
        target.availableFundsView = null;
        target.preferredFundsView = null;
        target.fundProfitView = null;
        target.floatingProfitView = null;
        target.riskDegreeView = null;
        target.cashDepositView = null;
        target.marginCallView = null;
        target.frozenFundView = null;
        target.frozenChargeView = null;
        target.depositView = null;
        target.withdrawView = null;


        target.tvMarketRights = null;
        target.rlMarketRights = null;
        target.rlRiskDegree = null;
        target.tvPowerFund = null;
        target.rlPowerFund = null;
        target.tvPoundage = null;
        target.rlPoundage = null;
        target.tvMonetaryQualityIn = null;
        target.rlMonetaryQualityIn = null;
        target.tvMonetaryQualityOut = null;
        target.rlMonetaryQualityOut = null;
        target.tvPledgeBalance = null;
        target.rlPledgeBalance = null;
        target.tvAmountOfPledge = null;
        target.rlAmountOfPledge = null;
        // Base class fields are cleared last, reversing the order of binding.
        super.unbind();
    }
}
