/*
 * Shows a confirmation dialog for ending a cloud-hosting strategy, filled with the account name,
 * profit, total and lot count from a CloudHostingBean. The static show either creates a new dialog
 * carrying those values in its arguments bundle, or refreshes the instance already registered
 * under TAG. onCreateDialog binds the views, renders the arguments through onData and registers
 * the fragment with FloatPermissionManager, whose negative result closes the dialog. A tap on the
 * confirm button runs the listener and then dismisses.
 */
package com.zentalia.futures.model.strategy.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zentalia.futures.R;
import com.zentalia.futures.data.bean.CloudHostingBean;
import com.zentalia.futures.util.QuoteUtils;
import com.zentalia.futures.util.SkinUtils;
import com.zentalia.futures.widgets.floatingview.permission.FloatPermissionManager;
import com.zentalia.library.view.BaseDialogFragment;
import com.zentalia.library.widget.round.RoundTextView;

public class CloseStrategyDialogFragment extends BaseDialogFragment implements FloatPermissionManager.OnConfirmResult{

	/**
	 * Callback run when the confirm button is tapped, just before the dialog dismisses itself; the
	 * close icon never calls it.
	 */
	public interface CloseStrategyListener{
		void onClickSure();
	}

	/**
	 * Serves both as the transaction tag in show and as the lookup key, so show reuses an open
	 * instance rather than adding a second one.
	 */
	public static final String TAG = "CloseStrategyDialogFragment";

	private CloseStrategyListener listener;

	@BindView(R.id.tvStrategyName)
	TextView tvStrategyName;
	@BindView(R.id.tvProfitRatio)
	TextView tvProfitRatio;
	@BindView(R.id.tvCurrentProfit)
	TextView tvCurrentProfit;
	@BindView(R.id.tvCurrentLots)
	TextView tvCurrentLots;
	@BindView(R.id.tvDesc)
	TextView tvDesc;
	@BindView(R.id.tvSure)
	RoundTextView tvSure;

	public void setListener(CloseStrategyListener listener){
		this.listener = listener;
	}

	public static void show(FragmentManager manager, CloudHostingBean login, int lots, CloseStrategyListener listener){
		// The cast assumes anything under TAG is this class; a different fragment under the same
		// tag would throw ClassCastException.
		CloseStrategyDialogFragment strategyDialogFragment = (CloseStrategyDialogFragment) manager.findFragmentByTag(TAG);
		if(strategyDialogFragment == null){
			CloseStrategyDialogFragment closeStrategyDialogFragment = new CloseStrategyDialogFragment();
			Bundle bundle = new Bundle();
			bundle.putSerializable("cloudHostingBean", login);
			bundle.putInt("lots", lots);
			closeStrategyDialogFragment.setArguments(bundle);
			closeStrategyDialogFragment.setListener(listener);
			closeStrategyDialogFragment.show(manager, TAG);
		}else{
			strategyDialogFragment.setListener(listener);
			// Reuse path: it swaps in the new listener and re-renders in place, but the arguments
			// bundle keeps the values the dialog was first created with.
			strategyDialogFragment.onData(login.accountName,  login.profit, QuoteUtils.removeAddValue(login.total),lots, "结束托管后，所有持仓和委托将转换为手动账户持仓和委托");
		}
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState){
		// Inflated without a parent because MaterialDialog hosts it as a custom view; binding must
		// come before onData, which checks the bound fields.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_close_strategy, null);
		unbinder=ButterKnife.bind(this, view);
		MaterialDialog dialog=new MaterialDialog.Builder(getContext())
				.customView(view, false)
				.build();
		// Registers this instance as the receiver of permission confirm results, so confirmResult
		// can close the dialog.
		FloatPermissionManager.getInstance().setOnConfirmResult(this);
		Bundle bundle=getArguments();
		// With no arguments, or no bean in them, the views keep whatever the layout defines.
		if(bundle!=null){
			CloudHostingBean login = (CloudHostingBean) bundle.getSerializable("cloudHostingBean");
			int lots=bundle.getInt("lots");
			if(login!=null){
				onData(login.accountName,  login.profit, QuoteUtils.removeAddValue(login.total),lots, "结束托管后，所有持仓和委托将转换为手动账户持仓和委托");
			}
		}

		return dialog;
	}

	@Override
	public void confirmResult(boolean flag){
		if(!flag){
			dismiss();
		}
	}

	public void onData(String strategy, String ratio, String currentProfit, int lots, String desc){
		// Returns without doing anything until the views are bound (or after they are cleared), so
		// it is safe to call through the reuse path in show.
		if(tvStrategyName==null)
			return;
		tvStrategyName.setText(strategy);
		tvProfitRatio.setText(ratio);
		// The palette level follows the skin: a light skin passes colorLevel_black and any other
		// passes colorLevel_white; QuoteUtils then picks the color from the ratio text.
		tvProfitRatio.setTextColor(QuoteUtils.getValueColor(ratio, SkinUtils.isLightSkin() ? QuoteUtils.colorLevel_black : QuoteUtils.colorLevel_white));
		tvCurrentLots.setText(String.valueOf(lots));
		tvCurrentProfit.setText(currentProfit);
		tvDesc.setText(desc);
	}

	@OnClick({R.id.tvSure, R.id.ivClose})
	public void onViewClicked(View view){
		switch(view.getId()){
			case R.id.tvSure:
				if(listener!=null){
					listener.onClickSure();
				}
				dismiss();
				break;
			case R.id.ivClose:
				dismiss();
				break;
		}
	}


}
