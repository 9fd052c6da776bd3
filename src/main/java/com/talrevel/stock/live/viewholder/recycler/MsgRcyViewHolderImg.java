/*
 * Shows a chat image message. Binding first clears the reused ImageView. When the inherited
 * customMessage has a non-empty URL in its ext, the URL is stored as the view's tag and loaded as
 * a bitmap through Glide. The load callback draws only while the tag still matches. The bitmap is
 * rescaled to fall between 40 dp and 80% of the screen width, and a tap passes the URL to the
 * registered live listener.
 */
package com.talrevel.stock.live.viewholder.recycler;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.talrevel.stock.live.NimUIKitOld;
import com.talrevel.stock.live.R;
import com.zentalia.library.widget.glide.GlideRoundTransform;

public class MsgRcyViewHolderImg  extends ChatMsgRcyWrapViewHolderBase320 {

    protected ImageView chat_room_message_img;
    /**
     * Context from the constructor, used by Glide and by the rounded-corner transform.
     */
    private Context mContext;

    public MsgRcyViewHolderImg(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected int getContentResId() {
        return R.layout.chatroom_message_item_img;
    }

    @Override
    protected void inflateContentView() {
        chat_room_message_img = (ImageView) findView(R.id.chat_room_message_img);
    }

    @Override
    protected void bindContentView() {

        // Rows are reused, so the old tag, picture and click handler are cleared first. A message
        // with no ext or no URL is left with an empty image and no click action.
        contentContainer.setBackgroundColor(Color.TRANSPARENT);
        chat_room_message_img.setTag(null);
        chat_room_message_img.setImageDrawable(null);
        chat_room_message_img.setOnClickListener(null);

        if(customMessage == null || customMessage.getExt() == null)
        {
            return ;
        }
        final String url = customMessage.getExt().getUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }

        chat_room_message_img.setTag(url);
        RequestOptions options = new RequestOptions().dontAnimate().centerCrop()
                .priority(Priority.HIGH).transform(new GlideRoundTransform(mContext, 2))
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        // The target is an anonymous SimpleTarget rather than the ImageView, so an earlier request
        // can still call back after the row is rebound; the tag check inside drops such results.
        Glide.with(mContext)
                .asBitmap().load(url).apply(options)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        if (resource == null || chat_room_message_img == null
                                || !url.equals(chat_room_message_img.getTag())) {
                            return;
                        }
                        //下面代码用于调整图片大小
                        int h = resource.getHeight();
                        int w = resource.getWidth();
                        double ratio;
                        // Width is clamped with the aspect ratio kept. On a 1080 px wide screen
                        // the cap is 864 px, so a 1200x900 bitmap gets ratio 0.72 and becomes
                        // 864x648. Widths between the two limits pass through unchanged.
                        if (w >= chat_room_message_img.getContext().getResources().getDisplayMetrics().widthPixels * 0.8) {
                            //图像如果太宽做缩减
                            ratio = chat_room_message_img.getContext().getResources().getDisplayMetrics().widthPixels * 0.8 / w;
                            h = (int) ((double) h * ratio);
                            w = (int) (w * ratio);
                        } else if (w <= chat_room_message_img.getContext().getResources().getDisplayMetrics().density * 40) {
                            //图像如果太窄做放大
                            ratio = chat_room_message_img.getContext().getResources().getDisplayMetrics().density * 40 / w;
                            w = (int) (w * ratio);
                            h = (int) ((double) h * ratio);
                        }
                        //利用Bitmap.createScaledBitmap方法重设图片大小
                        Bitmap bmp = Bitmap.createScaledBitmap(resource, w, h, true);
                        chat_room_message_img.setImageBitmap(bmp);

                    }
                });

        chat_room_message_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(NimUIKitOld.getLiveListener()!=null) {
                    // The view's context must be an Activity for this cast. The single URL is
                    // passed at index 0, and nothing happens when no live listener is registered.
                    NimUIKitOld.getLiveListener().showBigImg((Activity) view.getContext(),chat_room_message_img,new String[]{url},0);
                }
            }
        });
    }

    /**
     * Empty hook; this holder keeps the default layout direction.
     */
    protected void layoutDirection() {

    }

    @Override
    protected boolean isShowBubble() {
        return true;
    }

    @Override
    protected boolean isShowHeadImage() {
        return true;
    }
}
