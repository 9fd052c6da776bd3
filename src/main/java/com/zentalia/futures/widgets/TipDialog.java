/*
 * A reusable dialog whose layout holds an optional title, a content line, four key/value rows, a
 * tip line, a text input and cancel/confirm buttons, each shown only when a caller sets it up. The
 * views are bound in init(), which runs from onCreate, so the setup methods must be called after
 * show() or create(); before that the bound fields are null. Clicks on the two buttons reach
 * onViewClicked, which reports the choice to the optional DialogCall and DialogInputCall and
 * decides whether to dismiss. Several setters take -1 as the marginBottom value that leaves the
 * layout's margins as they are.
 */
package com.zentalia.futures.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.design.widget.TextInputEditText;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zentalia.futures.R;
import com.zentalia.futures.util.KeybordUtils;
import com.zentalia.futures.util.UIUtils;
import com.zentalia.library.utils.ArithUtils;
import com.zentalia.library.utils.StringUtils;

public class TipDialog extends Dialog {

    @BindView(R.id.dialog_cancle)
    TextView dialogCancle;
    @BindView(R.id.dialog_sure)
    TextView dialogSure;
    @BindView(R.id.dialog_content)
    TextView dialogContent;
    @BindView(R.id.layout1)
    LinearLayout layout1;
    @BindView(R.id.layout2)
    LinearLayout layout2;
    @BindView(R.id.layout3)
    LinearLayout layout3;
    @BindView(R.id.layout4)
    LinearLayout layout4;
    @BindView(R.id.key1)
    TextView key1;
    @BindView(R.id.key2)
    TextView key2;
    @BindView(R.id.key3)
    TextView key3;
    @BindView(R.id.key4)
    TextView key4;
    @BindView(R.id.value1)
    TextView value1;
    @BindView(R.id.value2)
    TextView value2;
    @BindView(R.id.value3)
    TextView value3;
    @BindView(R.id.value4)
    TextView value4;
    @BindView(R.id.xiadan_content)
    LinearLayout xiadanContent;
    @BindView(R.id.dialog_title)
    TextView dialogTitle;
    @BindView(R.id.et_dialog_input)
    TextInputEditText etDialogInput;
    @BindView(R.id.et_dialog_tip)
    TextView etDialogTip;
    @BindView(R.id.llTipRoot)
    LinearLayout llTipRoot;

    /**
     * Set by both constructors and used to inflate the layout, read display metrics and resolve
     * colors.
     */
    private Context context;

    public TipDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public TipDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before content is set, so this must
        // stay ahead of init().
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        init();
    }

    public void init() {
        // The layout is inflated with a null parent, so the root's own layout width is not
        // applied; the window width is set below instead.
        setContentView(LayoutInflater.from(context).inflate(R.layout.tip_dialog, null));
        ButterKnife.bind(this);

        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        // The window gets 90% of the screen width, truncated to an int; a 1080-px-wide display
        // gives 972 px.
        p.width = (int) (d.widthPixels * 0.90); // 宽度
        dialogWindow.setAttributes(p);
    }


    public void initContent(String title) {
        // An empty or null title leaves the title view with the visibility it has in the layout.
        if (!TextUtils.isEmpty(title)) {
            dialogTitle.setText(title);
            dialogTitle.setVisibility(View.VISIBLE);
        }
    }

    public void initContent(String title, String cancel, String sure) {
        // Passing -1 keeps the title's margins from the layout.
        initContent(title, cancel, sure, -1);
    }

    public void initTitileWithContent(String title, String content, String cancel, String sure) {
        // The content line is shown only when content is non-empty; otherwise it stays as in the
        // layout.
        if (!TextUtils.isEmpty(content)) {
            dialogContent.setText(content);
            dialogContent.setVisibility(View.VISIBLE);
        }
        initContent(title, cancel, sure, -1);
    }

    public void initTitileWithContent(String title, String content, String cancel, String sure, int marginBottom) {
        if (!TextUtils.isEmpty(content)) {
            dialogContent.setText(content);
            dialogContent.setVisibility(View.VISIBLE);
        }
        initContent(title, cancel, sure, marginBottom);
    }

    public void initContent(String title, String cancel, String sure, int marginBottom) {
        // Each of title, cancel and confirm is set and made visible only when its text is
        // non-empty; an empty argument does not hide that view.
        if (!TextUtils.isEmpty(title)) {
            dialogTitle.setText(title);
            dialogTitle.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(cancel)) {
            dialogCancle.setText(cancel);
            dialogCancle.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(sure)) {
            dialogSure.setText(sure);
            dialogSure.setVisibility(View.VISIBLE);
        }
        initTitleMarginBottom(marginBottom);
    }

    public void initContent(String title, String sure) {
        initContent(title, sure, false);
    }

    public void initContent(String title, String sure, boolean alignLeft) {
        initContent(title, sure, alignLeft, -1);
    }

    public void initContent(String title, String sure, boolean alignLeft, int marginBottom) {
        // Margin and alignment are applied only when a title is given. The cancel button is hidden
        // in every case, and the confirm text is set even when it is empty.
        if (!TextUtils.isEmpty(title)) {
            dialogTitle.setText(title);
            dialogTitle.setVisibility(View.VISIBLE);
            initTitleMarginBottom(marginBottom);
            // 是否左对齐显示
            dialogTitle.setGravity(alignLeft ? Gravity.START : Gravity.CENTER);
        }
        dialogCancle.setVisibility(View.GONE);
        dialogSure.setText(sure);
    }

    private void initTitleMarginBottom(int marginBottom) {
        // marginBottom is in dp. For example, 10 gives 15 dp left and right, 0 top and 10 dp
        // bottom. The cast needs the title's parent to be a LinearLayout.
        if (marginBottom != -1) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dialogTitle.getLayoutParams();
            layoutParams.setMargins(UIUtils.dp2px(15f), 0, UIUtils.dp2px(15f), UIUtils.dp2px(marginBottom));
            dialogTitle.setLayoutParams(layoutParams);
        }
    }

    public void setRootPaddingTop(int paddingTop) {
        // The value is in dp, and the other three paddings are reset to 0. The null check skips
        // the call when the views are not yet bound.
        if (llTipRoot != null) {
            llTipRoot.setPadding(0, UIUtils.dp2px(paddingTop), 0, 0);
        }
    }

    public void initContent(String str1, String str2, String str3, String str4) {
        // Only the values are filled in, so the key labels keep the text from the layout.
        xiadanContent.setVisibility(View.VISIBLE);
        value1.setText(str1);
        value2.setText(str2);
        value3.setText(str3);
        value4.setText(str4);
    }

    public void setCloudInfo(String str1, String str2, String str3, String str4) {
        xiadanContent.setVisibility(View.VISIBLE);
        key1.setText("策        略：");
        value1.setText(str1);
        key2.setText("份        数：");
        value2.setText(str2);
        key3.setText("投资金额：");
        value3.setText(str3);
        key4.setText("期货账户：");
        value4.setText(str4);
    }

    /**
     * Row 1 shows "old ⟶ new", with the arrow drawn from a drawable. Row 2's label carries the
     * amount ArithUtils.mul(new − old, perSecondInvest, 2); for example, old 3, new 5 and "1000"
     * multiply "2" by "1000". Rows 3 and 4 are hidden.
     */
    public void setCloudInfo(int oldValue, int newValue, String perSecondInvest, String accountNum) {
        xiadanContent.setVisibility(View.VISIBLE);

        SpannableStringBuilder builder = new SpannableStringBuilder()
                .append(String.valueOf(oldValue))
                .append("  ")
                .append(StringUtils.spannableStringImg("⟶", ContextCompat.getDrawable(getContext(), R.mipmap.flower_arrow)))
                .append("  ")
                .append(String.valueOf(newValue));

        key1.setText("份数：");
        value1.setText(builder);
        key2.setText(String.format("将从手动账户分配%s资金到%s", ArithUtils.mul(String.valueOf(newValue - oldValue), perSecondInvest, 2), accountNum));
        key2.setTextColor(ContextCompat.getColor(getContext(), R.color.color_c5));
        value2.setVisibility(View.GONE);

        layout3.setVisibility(View.GONE);
        layout4.setVisibility(View.GONE);
    }

    public void setTip(String tip) {
        // The default size is 12, in sp as TextView.setTextSize uses, with color_c6 and the
        // margins left as in the layout.
        setTip(tip, 12, ContextCompat.getColor(context, R.color.color_c6), -1);
    }

    public void setTip(String tip, int textSize, int color) {
        setTip(tip, textSize, color, -1);
    }

    public void setTip(String tip, int textSize, int color, int marginBottom, int gravity) {
        setTip(tip, textSize, color, marginBottom);
        // The gravity is applied even when the tip is empty and stays hidden.
        etDialogTip.setGravity(gravity);
    }

    public void setTip(String tip, int textSize, int color, int marginBottom) {
        // Text, color and size change only for a non-empty tip. The margin is handled on its own
        // below, using 20 dp on each side.
        if (!TextUtils.isEmpty(tip)) {
            etDialogTip.setText(tip);
            etDialogTip.setTextColor(color);
            etDialogTip.setTextSize(textSize);
            etDialogTip.setVisibility(View.VISIBLE);
        }
        if (marginBottom != -1) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) etDialogTip.getLayoutParams();
            layoutParams.setMargins(UIUtils.dp2px(20f), 0, UIUtils.dp2px(20f), UIUtils.dp2px(marginBottom));
            etDialogTip.setLayoutParams(layoutParams);
        }
    }

    /**
     * 设置行间距
     */
    public void setTipLineSpaceExtra(int lineSpacingExtra) {
        if (etDialogTip != null) {
            // The extra spacing is in pixels, and the multiplier 1 keeps the normal line height.
            etDialogTip.setLineSpacing(lineSpacingExtra, 1);
        }
    }

    public void showStopLoss(String defaultInput) {
        // show() comes first so that onCreate has bound the views before they are touched.
        // defaultInput must be non-null because its length places the cursor at the end.
        show();
        etDialogInput.setHint("请输入止损金额");
        etDialogInput.setText(defaultInput);
        etDialogInput.setVisibility(View.VISIBLE);
        etDialogInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        etDialogInput.setSelection(defaultInput.length());
        etDialogTip.setText("*当权益小于此数值时，会自动取消云托管");
        etDialogTip.setVisibility(View.VISIBLE);
        KeybordUtils.showKeyboard(etDialogInput);
    }

    public void showInput() {
        // Shows the dialog first so the views are bound, then only changes visibility; any text is
        // left to the caller.
        show();
        etDialogInput.setVisibility(View.VISIBLE);
        etDialogTip.setVisibility(View.VISIBLE);
    }


    public TextInputEditText getEtDialogInput() {
        return etDialogInput;
    }

    /**
     * Optional; it is told which button was pressed before the dialog dismisses.
     */
    private DialogCall dialogCall;

    public TipDialog setCall(DialogCall dialogCall) {
        this.dialogCall = dialogCall;
        return this;
    }

    /**
     * When this is set, the confirm button does not dismiss the dialog. The callback receives the
     * dialog so it can close it itself, for example after checking the input.
     */
    private DialogInputCall dialogInputCall;

    public TipDialog setInputCall(DialogInputCall call) {
        this.dialogInputCall = call;
        return this;
    }

    @OnClick({R.id.dialog_cancle, R.id.dialog_sure})
    void onViewClicked(View view) {
        // Cancel always dismisses. On confirm, DialogCall runs first and then DialogInputCall;
        // when both are set, both are invoked.
        switch (view.getId()) {
            case R.id.dialog_cancle:
                if (dialogCall != null) {
                    dialogCall.resultDialog(false);
                }
                dismiss();
                break;
            case R.id.dialog_sure:
                if (dialogCall != null) {
                    dialogCall.resultDialog(true);
                }
                if (dialogInputCall != null) {
                    dialogInputCall.resultDialog(this, etDialogInput.getText().toString());
                } else {
                    dismiss();
                }
                break;
        }
    }


    public interface DialogCall {
        /**
         * 仅告诉调用者，是否点击了提交按钮
         *
         * @param isSure true：提交，false：取消
         */
        void resultDialog(boolean isSure);
    }

    public interface DialogInputCall {
        /**
         * 是否点击了提交按钮、以及所输入的值
         *
         * @param input 输入框内容
         */
        void resultDialog(TipDialog dialog, String input);
    }
}
