/*
 * Stand-in for the CFMMC account-opening SDK's entry screen (com.cfmmc.app.sjkh), which no registry
 * serves and whose service can't be reached here: it shows the broker, mobile and channel it was
 * started with.
 */
package com.cfmmc.app.sjkh;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setText(String.format("开户\nbrokerId: %s\nmobile: %s\nchannel: %s",
                getIntent().getStringExtra("brokerId"), getIntent().getStringExtra("mobile"),
                getIntent().getStringExtra("channel")));
        setContentView(text);
    }
}
