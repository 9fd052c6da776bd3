/*
 * Shows a bottom sheet of web page actions (refresh, text size, open in browser and cancel) whose
 * work is handed to a WebViewMoreFunction supplied by the host. Each tap runs the matching
 * callback, if one is set, and then dismisses the sheet.
 */
package com.priretor.qizhi.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.priretor.qizhi.R;

public class WebViewMoreDilog extends Dialog implements View.OnClickListener {

    /**
     * The icon in the text-size row, found in onCreate and handed to changeTextSize so the host
     * can update it.
     */
    ImageView imageView;
    public WebViewMoreDilog(@NonNull Context context) {
        super(context, R.style.activitydialog2);
    }


    /**
     * Public, and also reachable through the getter and setter. While it is null, every row only
     * dismisses the sheet.
     */
    public WebViewMoreFunction webViewMoreFunction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_webviewmore);


        imageView = findViewById(R.id.big_textisze_iv);


        //设置窗口显示在底部
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Pinned to the bottom of the screen and stretched to full width, with height wrapping the
        // content.
        lp.gravity = Gravity.BOTTOM;

        lp.width= WindowManager.LayoutParams.MATCH_PARENT;
        lp.height= WindowManager.LayoutParams.WRAP_CONTENT;

        dialogWindow.setAttributes(lp);

        // All four rows share this dialog as their click listener.
        findViewById(R.id.refresh_layout).setOnClickListener(this);
        findViewById(R.id.big_textisze_layout).setOnClickListener(this);
        findViewById(R.id.open_browser_layout).setOnClickListener(this);
        findViewById(R.id.cancel_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The callback runs before dismiss, and the cancel button falls through to the same
        // dismiss.
        if (v.getId() == R.id.cancel_btn) {
            // only dismiss
        } else if (v.getId() == R.id.refresh_layout) {
            if (webViewMoreFunction != null) {
                webViewMoreFunction.refresh();
            }
        } else if (v.getId() == R.id.big_textisze_layout) {
            if (webViewMoreFunction != null) {
                webViewMoreFunction.changeTextSize(imageView);
            }
        } else if (v.getId() == R.id.open_browser_layout) {
            if (webViewMoreFunction != null) {
                webViewMoreFunction.openBrowser();
            }
        }
        dismiss();
    }


    public WebViewMoreFunction getWebViewMoreFunction() {
        return webViewMoreFunction;
    }

    public void setWebViewMoreFunction(WebViewMoreFunction webViewMoreFunction) {
        this.webViewMoreFunction = webViewMoreFunction;
    }

    /**
     * Implemented by the host. changeTextSize receives the text-size icon, not the row that was
     * clicked.
     */
    public interface WebViewMoreFunction {

        void refresh();

        void changeTextSize(View v);

        void openBrowser();

    }


}
