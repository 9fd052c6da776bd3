package com.zentalia.library.widget.glide;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * 应用的 Glide 模块：Glide 的注解处理器据此在本包生成 GlideApp / GlideRequests / GlideRequest。
 */
@GlideModule
public final class LibraryGlideModule extends AppGlideModule {

    /** 没有在 manifest 里声明的旧式模块，不必解析。 */
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
