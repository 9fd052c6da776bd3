/*
 * Lists live-stream hosts with a circular avatar, a name and an introduction. The adapter is also
 * the visibility provider for a FlexibleDividerDecoration, so the divider rule is kept next to the
 * row binding.
 */
package com.zentalia.futures.model.strategy.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.zentalia.futures.R;
import com.zentalia.futures.data.bean.LiveTeacherBean;
import com.zentalia.library.widget.glide.GlideImageLoader;
import com.zentalia.library.widget.recyclerview.adapter.BaseQuickAdapter;
import com.zentalia.library.widget.recyclerview.adapter.BaseViewHolder;
import com.zentalia.library.widget.recyclerview.divider.FlexibleDividerDecoration;

public class LiveIntroductionAdapter extends BaseQuickAdapter<LiveTeacherBean, BaseViewHolder> implements FlexibleDividerDecoration.VisibilityProvider {

    public LiveIntroductionAdapter() {
        super(R.layout.item_live_introduction);
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveTeacherBean item) {
        // user_male is passed to the circular loader along with the avatar URL as its default
        // drawable.
        GlideImageLoader.loadAdapterCircle(mContext, item.TeacherFace, R.drawable.user_male, (ImageView) helper.getView(R.id.iv_teacher_avatar));
        helper.setText(R.id.iv_teacher_name, item.teachername);
        helper.setText(R.id.iv_teacher_desc, item.teacherinfo);
    }

    /**
     * Asked by the divider decoration for each position. Only position 0 has its divider hidden;
     * every later row keeps one.
     */
    @Override
    public boolean shouldHideDivider(int position, RecyclerView parent) {
        return position == 0;
    }
}
