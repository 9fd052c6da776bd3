/*
 * Opens an image pager on the URL list from the intent and keeps a page counter in step with the
 * selected page, starting at the given position.
 */
package com.priretor.qizhi.ui.common;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.priretor.qizhi.R;
import com.priretor.qizhi.ui.BaseFragmentActivity;
import com.priretor.qizhi.ui.adapter.ShowImagesAdapter;

import java.util.ArrayList;

/**
 * Pages through the images of the "urls" extra from "defaultPosition", zoomable; the counter shows
 * the page, and a tap on an image closes the screen.
 */
public class GestureImageActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qz_gesture_image);
        final ArrayList<String> urls = getIntent().getStringArrayListExtra("urls");
        // A missing URL list counts as zero images, so the counter shows 0/0.
        final int count = urls == null ? 0 : urls.size();
        final TextView indexTv = (TextView) findViewById(R.id.index_tv);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new ShowImagesAdapter(this, urls));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indexTv.setText((position + 1) + "/" + count);
            }
        });
        // The counter is also set by hand below, because the listener fires only when the page
        // actually changes, and starting at 0 selects nothing new. Position 2 of 5 images shows
        // 3/5.
        int position = getIntent().getIntExtra("defaultPosition", 0);
        viewPager.setCurrentItem(position);
        indexTv.setText((count == 0 ? 0 : position + 1) + "/" + count);
    }

    @Override
    public void onClick(View v) {
    }
}
