/* Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit), which no registry serves: a plain P2P chat screen over the NIM stand-in. */
package com.netease.nim.uikit.business.session.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nim.uikit.impl.customization.DefaultP2PSessionCustomization;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/** Hosts the P2P conversation with the account in the "account" extra. */
public class P2PMessageActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(android.R.id.content + 1);
        setContentView(container);
        setTitle(getIntent().getStringExtra("account"));
        if (savedInstanceState == null) {
            Bundle arguments = new Bundle();
            arguments.putString("account", getIntent().getStringExtra("account"));
            arguments.putSerializable("customization", new DefaultP2PSessionCustomization());
            arguments.putSerializable("type", SessionTypeEnum.P2P);
            MessageFragment fragment = new MessageFragment();
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commit();
        }
    }
}
