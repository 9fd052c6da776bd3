/*
 * Shows a confirmation dialog for creating a strategy hosting (type 0) or changing one (any other
 * type). The static show keeps one instance per mode by fragment tag: it creates a new instance
 * with its arguments in a bundle, or refreshes an existing one. onData fills the shared fields and
 * then switches visibility and text by type: creation shows units, account and amount, while a
 * change shows the copies shift and the amount to move. A tap on the confirm button calls the
 * listener and then dismisses.
 */
package com.zentalia.futures.model.strategy.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zentalia.futures.R;
import com.zentalia.futures.data.bean.CloudHostingBean;
import com.zentalia.futures.widgets.floatingview.permission.FloatPermissionManager;
import com.zentalia.library.utils.ArithUtils;
import com.zentalia.library.view.BaseDialogFragment;
import com.zentalia.library.widget.round.RoundTextView;

import java.util.Locale;

public class CreateStrategyDialogFragment extends BaseDialogFragment implements FloatPermissionManager.OnConfirmResult{

	/**
	 * Callback run once the confirm button is tapped, just before dismissal; the close icon does
	 * not call it.
	 */
	public interface CloseStrategyListener{
		void onClickSure();
	}

	/**
	 * The separate tags let a create dialog and a change dialog be looked up and reused
	 * independently.
	 */
	public static final String TAG_CREATE = "CreateStrategyDialogFragment";
	public static final String TAG_CHANGE = "ChangeStrategyDialogFragment";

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
	@BindView(R.id.tvTitle)
	TextView tvTitle;
	@BindView(R.id.tvTitle3)
	TextView tvTitle3;
	@BindView(R.id.tvTitle4)
	TextView tvTitle4;
	@BindView(R.id.tvStopLoss)
	TextView tvStopLoss;

	public void setListener(CloseStrategyListener listener){
		this.listener = listener;
	}

	public static void show(FragmentManager manager, CloudHostingBean login, int lots, int type,String stopLoss, CloseStrategyListener listener){
		// Type 0 maps to TAG_CREATE and every other value to TAG_CHANGE; the same choice is
		// repeated when showing, so lookup and registration agree.
		CreateStrategyDialogFragment strategyDialogFragment = (CreateStrategyDialogFragment) manager.findFragmentByTag(type == 0 ? TAG_CREATE : TAG_CHANGE);
		if(strategyDialogFragment == null){
			CreateStrategyDialogFragment closeStrategyDialogFragment = new CreateStrategyDialogFragment();
			Bundle bundle = new Bundle();
			bundle.putSerializable("cloudHostingBean", login);
			bundle.putInt("type", type);
			// The lot count is stored under "num", and onCreateDialog reads it back from that key.
			bundle.putInt("num", lots);
			bundle.putString("stopLoss", stopLoss);
			closeStrategyDialogFragment.setArguments(bundle);
			closeStrategyDialogFragment.setListener(listener);
			closeStrategyDialogFragment.show(manager, type == 0 ? TAG_CREATE : TAG_CHANGE);
		}else{
			strategyDialogFragment.setListener(listener);
			// Reuse path: the new listener and values are rendered into the open dialog, and its
			// arguments bundle is left unchanged.
			strategyDialogFragment.onData(type, lots, stopLoss,login);
		}
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState){
		View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_create_strategy, null);
		unbinder=ButterKnife.bind(this, view);
		MaterialDialog dialog=new MaterialDialog.Builder(getContext())
				.customView(view, false)
				.build();
		// Registers this instance to receive permission confirm results, so confirmResult can
		// close the dialog.
		FloatPermissionManager.getInstance().setOnConfirmResult(this);
		Bundle bundle=getArguments();
		if(bundle!=null){
			CloudHostingBean login = (CloudHostingBean) bundle.getSerializable("cloudHostingBean");
			if(login!=null){
				onData(bundle.getInt("type"), bundle.getInt("num"), bundle.getString("stopLoss"),login);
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

	public void onData(int type, int lots, String stopLoss,CloudHostingBean login){
		// Returns without doing anything until the views are bound, so show can call it safely on
		// an instance whose dialog is not yet built.
		if(tvTitle==null)
			return;
		tvStrategyName.setText(login.strategyName);
		// An empty or null stop loss is shown as "0".
		tvStopLoss.setText(TextUtils.isEmpty(stopLoss) ? "0" : stopLoss);
		// Create mode shows the title rows 3 and 4 with the account and amount fields, and hides
		// the description.
		if(type == 0){
			tvTitle.setText("创建托管");
			tvSure.setText("确认创建");
			tvTitle3.setVisibility(View.VISIBLE);
			tvTitle4.setVisibility(View.VISIBLE);
			tvCurrentProfit.setVisibility(View.VISIBLE);
			tvCurrentLots.setVisibility(View.VISIBLE);
			tvDesc.setVisibility(View.GONE);
			// For example, lots 5 renders as "5份".
			tvProfitRatio.setText(String.format(Locale.getDefault(), "%d份", lots));
			tvCurrentProfit.setText(String.format("%s%s", login.brokerName, login.accountID));
			// The amount is followUnits multiplied by lots through ArithUtils.mul with scale 2, so
			// the product is done on the string values.
			tvCurrentLots.setText(ArithUtils.mul(login.followUnits, String.valueOf(lots), 2));
		}else{
			// Change mode hides the account and amount rows and shows the description in their
			// place.
			tvTitle.setText("修改托管");
			tvSure.setText("确认修改");
			tvTitle3.setVisibility(View.GONE);
			tvTitle4.setVisibility(View.GONE);
			tvCurrentProfit.setVisibility(View.GONE);
			tvCurrentLots.setVisibility(View.GONE);
			tvDesc.setVisibility(View.VISIBLE);
			// For example, copies 2 and lots 5 give "2份-->5份"; indexOf("份") is 1, so the color_c6
			// span covers indices 0 to 1, only the old "2份".
			String ratio = login.copies+"份"+"-->"+lots+"份";
			SpannableString ratioSpan = new SpannableString(ratio);
			ratioSpan.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_c6)), 0, ratio.indexOf("份")+1,
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			tvProfitRatio.setText(ratioSpan);
			// Only the difference is priced: lots 5 minus copies 2 passes "3" to mul with
			// followUnits.
			String result = ArithUtils.mul(login.followUnits, String.valueOf(lots - login.copies), 2);
			ForegroundColorSpan fontSpan = new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_c9));
			String desc = "将从手动账户分配" + result + "资金到策略账户";
			SpannableString descSpan = new SpannableString(desc);
			// The span runs from where result starts up to "资金", so exactly the amount text gets
			// the color_c9 color.
			descSpan.setSpan(fontSpan, desc.indexOf(result), desc.indexOf("资金"),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			tvDesc.setText(descSpan);
		}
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
