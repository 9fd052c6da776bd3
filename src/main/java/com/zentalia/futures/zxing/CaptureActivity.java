/*
 * Activity where the code's text is typed or pasted in. Confirm returns the trimmed text in extra
 * RESULT with RESULT_OK, and the back icon closes with RESULT_CANCELED.
 */
package com.zentalia.futures.zxing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zentalia.futures.R;

/**
 * 扫码页。这里没有条码识别库，页面让用户输入（或粘贴）二维码里的内容，确认后以 RESULT_OK 返回，
 * 内容放在 extra "result" 里（调用方从中解析 brokerid 等参数）；返回键以 RESULT_CANCELED 关闭。
 */
public class CaptureActivity extends Activity {

    /**
     * Extra key under which the caller reads the entered text in onActivityResult.
     */
    public static final String RESULT = "result";

    private EditText etResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        etResult = (EditText) findViewById(R.id.et_capture_result);
        findViewById(R.id.btn_capture_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = etResult.getText().toString().trim();
                // Whitespace-only input trims to empty, so it shows the field error and keeps the
                // page open.
                if (TextUtils.isEmpty(text)) {
                    etResult.setError("请输入二维码内容");
                    return;
                }
                Intent data = new Intent();
                data.putExtra(RESULT, text);
                // The result is set before finish so that the caller receives it.
                setResult(RESULT_OK, data);
                finish();
            }
        });
        findViewById(R.id.iv_capture_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }
}
