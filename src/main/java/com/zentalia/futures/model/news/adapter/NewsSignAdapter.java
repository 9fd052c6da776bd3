/*
 * Binds headline news items to rows that show either an image or a summary text, along with a
 * title and a source-and-time line.
 */
package com.zentalia.futures.model.news.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.zentalia.futures.R;
import com.zentalia.futures.data.bean.NewsListBean;
import com.zentalia.library.widget.glide.GlideImageLoader;
import com.zentalia.library.widget.recyclerview.adapter.BaseQuickAdapter;
import com.zentalia.library.widget.recyclerview.adapter.BaseViewHolder;

public class NewsSignAdapter extends BaseQuickAdapter<NewsListBean, BaseViewHolder> {

    public NewsSignAdapter() {
        super(R.layout.item_news_sign);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsListBean item) {
        // A null or empty img hides the image and shows the summary instead. Otherwise the image
        // is loaded through Glide and the summary view is hidden, so each row shows exactly one of
        // the two.
        if (TextUtils.isEmpty(item.img)) {
            helper.setVisible(R.id.iv_news_img, false);
            helper.setVisible(R.id.tv_news_info, true);
        } else {
            helper.setVisible(R.id.iv_news_img, true);
            helper.setVisible(R.id.tv_news_info, false);
            GlideImageLoader.glideLoad(mContext, item.img, (ImageView) helper.getView(R.id.iv_news_img));
        }
        helper.setText(R.id.tv_news_title, item.title);
        helper.setText(R.id.tv_news_info, item.summary);
        // Joins site and time with a bullet, so site "A" and time "T" give "A • T". A null part
        // appears as the text null.
        helper.setText(R.id.tv_news_time, String.format("%s • %s", item.site, item.time));
    }

}
