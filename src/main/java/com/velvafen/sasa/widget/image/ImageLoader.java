/*
 * Static helpers that load a URL or a resource id into an ImageView through Glide, drawn as a
 * circle, with one mipmap as both placeholder and error image.
 */
package com.velvafen.sasa.widget.image;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.velvafen.sasa.R;

public class ImageLoader {
    /**
     * 初始化 Glide 请求方案
     */
    @SuppressLint("CheckResult")
    public static RequestOptions buildOptions(int defaultIcon, int errorIcon) {
        RequestOptions options = new RequestOptions();
        // dontAnimate shows the loaded image at once without a fade; the placeholder appears while
        // loading and the error image if the load fails.
        options.centerCrop().dontAnimate().placeholder(defaultIcon).error(errorIcon).transform(new GlideCircleTransform());
        return options;
    }

    /**
     * 执行加载逻辑
     */
    public static void loadUrl(Context mContext, String path, ImageView imageView) {
        Glide.with(mContext)
                .applyDefaultRequestOptions(buildOptions(R.mipmap.ic_image_personals, R.mipmap.ic_image_personals))
                .load(path).into(imageView);
    }

    /**
     * 执行加载逻辑
     */
    public static void loadResId(Context mContext, int resId, ImageView imageView) {
        // Same options as loadUrl; only the source differs.
        Glide.with(mContext)
                .applyDefaultRequestOptions(buildOptions(R.mipmap.ic_image_personals, R.mipmap.ic_image_personals))
                .load(resId).into(imageView);
    }

}
