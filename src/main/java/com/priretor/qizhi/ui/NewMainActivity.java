/*
 * Entry screen of the main area: with no current user it sends the user to LoginActivity and
 * closes. Otherwise it applies a transparent selected color, inflates the layout and puts a
 * NewMainFragment into the main_layout container.
 */
package com.priretor.qizhi.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.priretor.qizhi.R;
import com.priretor.qizhi.tool.ConfigureManager;
import com.priretor.qizhi.ui.fragment.NewMainFragment;

public class NewMainActivity extends BaseFragmentActivity {


    NewMainFragment newMainFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The return after finish() keeps setContentView and the fragment transaction from running
        // on a screen that is already closing.
        if(ConfigureManager.getInstance().getCurrentUser(this)==null){
            startActivity(new Intent(baseActivity,LoginActivity.class));
            finish();
            return;
        }
        applySelectedColor(R.color.transparent);
        setContentView(R.layout.activity_new_main);

        // A new activity instance always starts with this field null, so each run of onCreate
        // creates a fresh fragment, and replace swaps it in.
        if(newMainFragment==null){
            newMainFragment=new NewMainFragment();
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.main_layout,newMainFragment).commit();
    }

    @Override
    public void onClick(View v) {

    }
}
