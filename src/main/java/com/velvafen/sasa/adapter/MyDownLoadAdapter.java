/*
 * Binds one installed-app row: a rounded icon loaded with Glide, the product name, a formatted
 * score, and an open button that launches the app by its package name.
 */
package com.velvafen.sasa.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.velvafen.sasa.R;
import com.velvafen.sasa.api.bean.GoodsBean;
import com.velvafen.sasa.utils.AppInfoUtil;
import com.velvafen.sasa.utils.StringUtils;
import com.velvafen.sasa.widget.recycler.BaseRecyclerAdapter;
import com.velvafen.sasa.widget.recycler.SmartViewHolder;

public class MyDownLoadAdapter extends BaseRecyclerAdapter<GoodsBean> {
    private Context context;

    public MyDownLoadAdapter(Context context) {
        super(R.layout.item_my_install);
        this.context = context;
    }

    @SuppressLint("CheckResult")
    @Override
    protected void bindItem(SmartViewHolder holder, GoodsBean data, int position) {
        ImageView ivLogo = (ImageView) holder.findView(R.id.iv_logo_mydownload);
        TextView name = (TextView) holder.findView(R.id.tv_name_mydownload);
        TextView score = (TextView) holder.findView(R.id.tv_score_mydownload);
        TextView open = (TextView) holder.findView(R.id.tv_open_mydownload);

        // Corners are rounded by 12 pixels, with the default icon shown while loading and on
        // error.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(12));
        options.placeholder(R.mipmap.ic_default_icon).error(R.mipmap.ic_default_icon);
        Glide.with(context).load(data.getIcon()).apply(options).into(ivLogo);
        name.setText(data.getProduct_name());
        score.setText(StringUtils.formatNumber(data.getTotal_score()));

        // The listener is replaced on every bind, so a reused row opens the package of the item it
        // now shows. The package name is read from the captured bean at click time.
        open.setOnClickListener(v -> {
            String package_name = data.getPackage_name();
            AppInfoUtil.launchApp(context, package_name);
        });

    }
}
