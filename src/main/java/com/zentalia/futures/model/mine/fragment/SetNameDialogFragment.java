/*
 * Shows a dialog that asks for a user name, with cancel and OK buttons. On OK, it sends the
 * entered text to SetNamePresenter as a REQUEST_USER_NAME request. onCreateDialog inflates the
 * layout and binds the views before building the MaterialDialog and showing the keyboard. dismiss
 * hides the keyboard before closing. Callers create the dialog through show, which also sets the
 * listener.
 */
package com.zentalia.futures.model.mine.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zentalia.futures.R;
import com.zentalia.futures.model.mine.presenter.SetNamePresenter;
import com.zentalia.futures.network.RequestCommand;
import com.zentalia.futures.network.RequestContext;
import com.zentalia.futures.util.KeybordUtils;
import com.zentalia.library.factory.RequiresPresenter;
import com.zentalia.library.view.BaseDialogFragment;

@RequiresPresenter(SetNamePresenter.class)
public class SetNameDialogFragment extends BaseDialogFragment<SetNamePresenter> {

    /**
     * These fields are filled by ButterKnife.bind in onCreateDialog and are null before that call.
     */
    @BindView(R.id.et_dialog_input)
    TextInputEditText etDialogInput;
    @BindView(R.id.btn_dialog_cancle)
    TextView btnDialogCancle;
    @BindView(R.id.btn_dialog_ok)
    TextView btnDialogOk;

    /**
     * Set in onCreateDialog. dismiss reads its window token, so dismiss relies on onCreateDialog
     * having run first.
     */
    private View customView;

    public SetNameInputListener setNameInputListener;

    /**
     * The listener is set directly on the new instance before it is shown, under the tag
     * "[NAME_DIALOG]".
     */
    public static void show(FragmentManager fragmentManager, SetNameInputListener setNameInputListener) {
        SetNameDialogFragment dialogFragment = new SetNameDialogFragment();
        dialogFragment.setNameInputListener = setNameInputListener;
        dialogFragment.show(fragmentManager, "[NAME_DIALOG]");
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        customView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_set_name, null);
        // Binding must come before showKeyboard below, because it is the step that fills
        // etDialogInput. The Unbinder is stored in the inherited unbinder field.
        unbinder = ButterKnife.bind(this, customView);
        Dialog dialog = new MaterialDialog.Builder(getContext())
                .backgroundColor(ContextCompat.getColor(getContext(), R.color.colorWindowBackground))
                .customView(customView, false)
                .build();
        KeybordUtils.showKeyboard(etDialogInput);
        return dialog;
    }

    @OnClick({R.id.btn_dialog_cancle, R.id.btn_dialog_ok})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_dialog_cancle:
                dismiss();
                break;
            // OK does not dismiss the dialog or check the input here. Any text, including an empty
            // string, goes to the presenter as it is.
            case R.id.btn_dialog_ok:
                RequestContext context = new RequestContext(RequestCommand.REQUEST_USER_NAME);
                context.setUserName(etDialogInput.getText().toString());
                getPresenter().request(context);
                break;
        }
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden before super.dismiss, while customView is still attached to the
        // dialog and its window token is still valid.
        KeybordUtils.hideKeyBoard(getActivity(), customView.getWindowToken());
        super.dismiss();
    }

    public interface SetNameInputListener extends BaseDialogListener {
        void onSetNameSucceed();
    }
}
