/*
 * Shows a dialog that collects a password for the room held in a LiveBean and passes it to the
 * presenter as a request. show() puts the bean and the dismiss flag into the fragment arguments,
 * and onCreateDialog reads them back to build a MaterialDialog whose cancel behaviour follows that
 * flag. The login button opens a loading dialog and builds a RequestContext from the user token,
 * the room id and the typed text. The public onSuccess and onFail methods both close that loading
 * dialog first. onSuccess then notifies the listener and dismisses the dialog, while onFail shows
 * the message.
 */
package com.zentalia.futures.model.strategy.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zentalia.futures.R;
import com.zentalia.futures.data.bean.LiveBean;
import com.zentalia.futures.data.manager.UserManager;
import com.zentalia.futures.model.strategy.presenter.LiveEncryptPresenter;
import com.zentalia.futures.network.RequestContext;
import com.zentalia.futures.widgets.LoadingDialog;
import com.zentalia.library.factory.RequiresPresenter;
import com.zentalia.library.view.BaseDialogFragment;

@RequiresPresenter(LiveEncryptPresenter.class)
public class LiveEncryptDialogFragment extends BaseDialogFragment<LiveEncryptPresenter> {
    Unbinder unbinder;
    @BindView(R.id.tv_dialog_title)
    TextView tvDialogTitle;
    @BindView(R.id.et_login_phone)
    TextInputEditText etLoginPhone;
    @BindView(R.id.view_login_phone)
    TextInputLayout viewLoginPhone;
    @BindView(R.id.tvFailReason)
    TextView tvFailReason;
    @BindView(R.id.iv_dialog_close)
    ImageView ivDialogClose;
    /**
     * Set only through setListener and kept out of the arguments, so a fragment the system
     * recreates from saved state has it null, which is why onSuccess checks it.
     */
    private OnLiveLoginListener listener;
    private LiveBean currentLiveBean;
    /**
     * Copy of the argument flag; when false, the close icon also finishes the host activity.
     */
    private boolean isCanDismiss;
    /**
     * Loading indicator for the latest login click; a new one replaces the field on every click.
     */
    private LoadingDialog dialog;


    /**
     * The flag is applied twice: to the fragment's own cancelable state here, and through the
     * arguments to the MaterialDialog settings in onCreateDialog.
     */
    public static void show(FragmentManager fragmentManager, LiveBean liveBean, boolean isCandismiss, OnLiveLoginListener listener) {
        LiveEncryptDialogFragment dialog = new LiveEncryptDialogFragment();
        dialog.setCancelable(isCandismiss);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", liveBean);
        bundle.putBoolean("isCanDismiss", isCandismiss);
        dialog.setArguments(bundle);
        dialog.setListener(listener);
        dialog.show(fragmentManager, "[LIVEENCRYPT_DIALOG]");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated without a parent because the MaterialDialog hosts it as its custom view.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_live_encrypt, null);
        unbinder = ButterKnife.bind(this, view);
        tvDialogTitle.setText("加密直播");
        // The arguments exist only when the fragment was created through show(); otherwise
        // getArguments() returns null here.
        currentLiveBean = (LiveBean) getArguments().getSerializable("bean");
        isCanDismiss = getArguments().getBoolean("isCanDismiss");
        // The false passed to customView keeps the view out of a scroll wrapper; the single flag
        // drives auto-dismiss, back-press cancel and outside-touch cancel together.
        return new MaterialDialog.Builder(getContext()).customView(view, false).autoDismiss(isCanDismiss).cancelable(isCanDismiss).canceledOnTouchOutside(isCanDismiss).build();
    }

    public void setListener(OnLiveLoginListener listener) {
        this.listener = listener;
    }


    @OnClick({R.id.btn_login, R.id.iv_dialog_close})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.btn_login) {
            // Without a bean there is no room id to send, so the click is ignored and no loading
            // dialog appears.
            if (currentLiveBean == null)
                return;
            dialog = new LoadingDialog(getContext());
            dialog.show();
            RequestContext context = new RequestContext(147);
            context.setClientUid(UserManager.userToken());
            context.setRoomId(currentLiveBean.roomId);
            context.setPassword(etLoginPhone.getText().toString());
            getPresenter().request(context);
        } else if (id == R.id.iv_dialog_close) {
            if (isCanDismiss) {
                dismiss();
            } else {
                dismiss();
                getActivity().finish();
            }
        }
    }

    public void onSuccess() {
        dismissLoading();
        if (null != listener) {
            listener.loginSuccess();
        }
        dismiss();
    }

    private void dismissLoading() {
        // Exceptions from dismissing are printed and swallowed so the success or failure handling
        // that follows still runs.
        try {
            if (dialog != null)
                dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onFail(String msg) {
        dismissLoading();
        // The field is null once the view binding has been cleared, so a late failure result does
        // not crash.
        if (tvFailReason != null) {
            tvFailReason.setVisibility(View.VISIBLE);
            tvFailReason.setText(msg);
        }
    }

    public interface OnLiveLoginListener {
        void loginSuccess();
    }
}
