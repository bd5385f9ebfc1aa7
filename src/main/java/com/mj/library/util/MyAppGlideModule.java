package com.mj.library.util;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * 应用级Glide配置模块
 */
@GlideModule(glideName = "ImageLoader")
public final class MyAppGlideModule extends AppGlideModule {
}
