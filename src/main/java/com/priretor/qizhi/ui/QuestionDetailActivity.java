/*
 * Activity that adds only an empty click handler to BaseActivity.
 */
package com.priretor.qizhi.ui;

import android.view.View;

public class QuestionDetailActivity extends BaseActivity {
    @Override
    public void onClick(View v) {
    }
}
