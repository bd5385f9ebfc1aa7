/*
 * Shows one honor's icon, title and description in a full-screen dialog that a close button
 * dismisses. The views are looked up in onCreate, which runs during the first show(), and
 * bindHonor then fills them. It loads the icon from its URL and shows the same placeholder while
 * loading and on failure.
 */
package com.nordania.carrepair.module.personalcenter.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.nordania.carrepair.R;
import com.mj.library.util.ImageLoader;

/**
 * @描述：荣誉详情
 */
public class HonorDialog extends Dialog {

    // 上下文对象
    private Context context = null;
    // 荣誉图标显示控件
    private ImageView iconView;
    // 荣誉标题
    private TextView titleView;
    // 荣誉描述
    private TextView descView;

    /**
     * Uses the HonorDialog style and keeps the context for the image loader in bindHonor.
     */
    public HonorDialog(Context context) {
        super(context, R.style.HonorDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 布局
        setContentView(R.layout.dialog_honor_detail);

        // 关闭弹框
        findViewById(R.id.iv_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismiss();
            }
        });

        // 获取控件
        iconView = findViewById(R.id.iv_icon);
        titleView = findViewById(R.id.tv_title);
        descView = findViewById(R.id.tv_des);
    }

    @Override
    public void show() {
        super.show();
        VdsAgent.showDialog(this);

        // Runs after super.show() on every show: the window is stretched to fill the screen both
        // ways and the decor view's padding is cleared so the content reaches the edges.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
    }


    /**
     * 绑定数据
     */
    public void bindHonor(String title, String desc, String iconUrl) {
        // Call only after show(), since the three views stay null until onCreate has run.
        ImageLoader.with(context).load(iconUrl)
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .into(iconView);
        titleView.setText(title);
        descView.setText(desc);
    }
}
