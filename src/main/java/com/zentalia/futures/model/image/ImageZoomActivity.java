/*
 * Shows one image full screen as the target of a shared-element transition, with a toolbar that
 * fades when the image is tapped. initView postpones the enter transition, reads the URL from the
 * intent and uses it as the view's transition name, then fades the toolbar in once the enter
 * transition ends, or at once below API 21. onResume loads the image with Glide and releases the
 * postponed transition whether loading succeeds or fails. Taps go through toggleFade, which keeps
 * the toolbar and the system bars in step: toolbar shown means bars shown, toolbar hidden means
 * immersive.
 */
package com.zentalia.futures.model.image;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.transition.Transition;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.zentalia.futures.R;
import com.zentalia.futures.base.BaseToolbarActivity;
import com.zentalia.futures.util.AnimUtils;
import com.zentalia.library.widget.TouchImageView;

public class ImageZoomActivity extends BaseToolbarActivity {

    /**
     * Intent extra key; despite the plural it carries a single URL string, written by newIntent
     * and read in initView.
     */
    private static final String EXTRA_IMAGE_URLS = "image_urls";

    /**
     * 全屏显示系统UI
     */
    private static final int SYSTEM_UI_BASE_VISIBILITY = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

    /**
     * 全屏隐藏系统UI
     */
    private static final int SYSTEM_UI_IMMERSIVE = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE;

    @BindView(R.id.touch_image_view)
    TouchImageView touchImageView;

    /**
     * Read from the intent in initView; onResume loads it and it is also the view's transition
     * name.
     */
    private String url;


    @Override
    public void onResume() {
        super.onResume();
        // RESOURCE caches the decoded, transformed image on disk rather than the original
        // download.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        // Loads at original size into a bare target; both listener callbacks return true, which
        // tells Glide the event is handled, so the drawable reaches the view only through
        // onResourceReady. This runs on every resume, not only the first.
        Glide.with(this)
                .load(url)
                .apply(options)
                .transition(new DrawableTransitionOptions().crossFade())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                                Target<Drawable> target, boolean isFirstResource) {
                        // Release the postponed enter transition even on failure; otherwise the
                        // window would keep waiting on a transition that has no image.
                        supportStartPostponedEnterTransition();
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model,
                                                   Target<Drawable> target, DataSource dataSource,
                                                   boolean isFirstResource) {
                        touchImageView.setImageDrawable(resource);
                        // The transition starts only after the drawable is set, so the shared
                        // element animates into the real image.
                        supportStartPostponedEnterTransition();
                        return true;
                    }
                })
                .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
    }

    @OnClick(R.id.touch_image_view)
    void toggleToolbar() {
        toggleFade();
    }

    public static Intent newIntent(Context context, String imageUrls
    ) {
        Intent intent = new Intent(context, ImageZoomActivity.class);
        intent.putExtra(EXTRA_IMAGE_URLS, imageUrls);
        return intent;
    }

    /**
     * Toolbar visibility is the only state: visible means fade out and go immersive, any other
     * visibility fades in and restores the bars.
     */
    public void toggleFade() {
        if (getToolbar().getVisibility() == View.VISIBLE) {
            fadeOut();
        } else {
            fadeIn();
        }
    }

    void fadeIn() {
        AnimUtils.animateIn(getToolbar(), R.anim.image_toolbar_fade_in);
        // Dropping the immersive bits brings the status and navigation bars back together with the
        // toolbar.
        touchImageView.setSystemUiVisibility(SYSTEM_UI_BASE_VISIBILITY);
    }

    void fadeOut() {
        AnimUtils.animateOut(getToolbar(), R.anim.image_toolbar_fade_out);
        touchImageView.setSystemUiVisibility(SYSTEM_UI_BASE_VISIBILITY | SYSTEM_UI_IMMERSIVE);
    }

    @Override
    public void supportFinishAfterTransition() {
        // Returns RESULT_OK with an empty intent to the caller, and hides the bars first so the
        // return transition runs full screen.
        setResult(RESULT_OK, new Intent());
        touchImageView.setSystemUiVisibility(SYSTEM_UI_BASE_VISIBILITY | SYSTEM_UI_IMMERSIVE);
        super.supportFinishAfterTransition();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super so the finish uses these fade animations instead of the default ones.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_image_zoom;
    }

    @Override
    protected boolean isBack() {
        return true;
    }

    @Override
    protected void initView() {
        // Toolbar navigation goes through supportFinishAfterTransition, so the result is set and
        // the shared-element return plays, unlike the back key, which goes through onBackPressed.
        getToolbar().setNavigationOnClickListener(view -> supportFinishAfterTransition());
        // Postponed before the image exists; the Glide listener in onResume calls
        // supportStartPostponedEnterTransition to release it.
        supportPostponeEnterTransition();
        url = getIntent().getStringExtra(EXTRA_IMAGE_URLS);
        // The URL doubles as transition name, so the launching screen must tag its source view
        // with the same URL string for the shared element to match.
        ViewCompat.setTransitionName(touchImageView, url);

        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().getEnterTransition().addListener(new Transition.TransitionListener() {
                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                @Override
                public void onTransitionEnd(Transition transition) {
                    // The listener removes itself first so a later enter transition cannot run
                    // fadeIn again through this instance.
                    getWindow().getEnterTransition().removeListener(this);
                    fadeIn();
                }

                @Override
                public void onTransitionResume(Transition transition) {

                }

                @Override
                public void onTransitionPause(Transition transition) {

                }

                @Override
                public void onTransitionCancel(Transition transition) {

                }

                @Override
                public void onTransitionStart(Transition transition) {

                }
            });
        } else {
            fadeIn();
        }
    }

    @Override
    protected void requestData() {

    }
}
