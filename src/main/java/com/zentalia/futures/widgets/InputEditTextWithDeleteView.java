/*
 * Wraps a digit-only text field with a delete icon that shows only while the field has text and
 * clears the field when tapped. init inflates the layout, binds the fields, restricts input and
 * subscribes to text changes; the bindings are dropped on detach and rebuilt on reattach.
 */
package com.zentalia.futures.widgets;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.zentalia.futures.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public class InputEditTextWithDeleteView extends ConstraintLayout {

    @BindView(R.id.etInputLogin)
    EditText etInputLogin;
    @BindView(R.id.ivDelete)
    ImageView ivDelete;

    private Unbinder unbinder;

    public InputEditTextWithDeleteView(Context context) {
        super(context);
        init(context);
    }

    public InputEditTextWithDeleteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public InputEditTextWithDeleteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_input_edittext_with_delete, this);
        unbinder = ButterKnife.bind(this, view);

        // Only the characters 0 to 9 are accepted; letters, signs and a decimal point are
        // rejected.
        etInputLogin.setKeyListener(DigitsKeyListener.getInstance("1234567890"));
        // The stream emits the current text on subscription, so an empty field starts with the
        // icon hidden; typing "5" makes it visible.
        RxTextView.textChanges(etInputLogin)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence charSequence) throws Exception {
                        ivDelete.setVisibility(TextUtils.isEmpty(charSequence) ? View.GONE : View.VISIBLE);
                    }
                });
    }

    public EditText getEtInputLogin() {
        return etInputLogin;
    }

    /**
     * Unbinding nulls both fields and removes the delete icon's click listener.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // On the first attach the binding from init is still held, so no second bind happens.
        if (unbinder == null) {
            // Restores the bound view references when the view returns to the window.
            unbinder = ButterKnife.bind(this, this);
        }
    }

    /**
     * Setting "" fires the text-change stream, which hides the delete icon again.
     */
    @OnClick(R.id.ivDelete)
    public void onViewClicked() {
        etInputLogin.setText("");
    }
}
