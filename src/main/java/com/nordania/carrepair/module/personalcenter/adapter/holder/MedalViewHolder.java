/*
 * Fills one medal row with the medal's name and an icon loaded through ImageLoader from one of its
 * two image URLs, chosen by its lit-up state.
 */
package com.nordania.carrepair.module.personalcenter.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nordania.carrepair.R;
import com.nordania.carrepair.module.personalcenter.bean.PersonalKpiInfoBean;
import com.mj.library.util.ImageLoader;

public class MedalViewHolder extends RecyclerView.ViewHolder {
    private ImageView medalIcon;
    private TextView medalLabel;

    public MedalViewHolder(View itemView) {
        super(itemView);
        medalIcon = (ImageView) itemView.findViewById(R.id.iv_medal_icon);
        medalLabel = (TextView) itemView.findViewById(R.id.tv_medal_label);
    }

    /**
     * position is not used; context is needed only for the image loader.
     */
    public void bind(Context context, PersonalKpiInfoBean.MedalListBean medal, int position) {
        medalLabel.setText(medal.getMedalName());
        // Medals that are not lit up show their "closed" image
        String url = medal.getMedalImageUrlOpen();
        if (!medal.isLightUp()) {
            url = medal.getMedalImageUrlClose();
        }

        // The placeholder drawable shows while loading and also on failure, so a bad URL leaves
        // the placeholder instead of an earlier image.
        ImageLoader.with(context)
                .load(url)
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .into(medalIcon);
    }
}
