/*
 * Shows an app update prompt built from an AppVersionUpdateBean: onCreate inflates the layout and
 * wires two buttons, and show() fills in the version label and one inflated row per release-note
 * line. Both buttons only pass the stored bean to the UpdateListener, so closing the dialog is
 * left to that listener. Tapping outside the dialog does not cancel it.
 */
package com.nordania.carrepair.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.nordania.carrepair.R;
import com.nordania.carrepair.model.login.AppVersionUpdateBean;

public class AppUpdateDialog extends Dialog {

    private Context context;
    private TextView versionText;
    private LinearLayout contentLayout;
    private ImageView laterButton;
    private TextView nowButton;
    private AppVersionUpdateBean updateBean;
    private UpdateListener listener;
    private ScrollView scrollView;

    /**
     * Generic callback for the two buttons; the dialog holds it as a raw type and passes its own
     * AppVersionUpdateBean as the argument.
     */
    public interface UpdateListener<T> {
        void onUpdateNow(T updateBean);

        void onUpdateLater(T updateBean);
    }

    public AppUpdateDialog(Context context, AppVersionUpdateBean updateBean, UpdateListener listener) {
        super(context, R.style.dialog_custom);
        this.context = context;
        this.updateBean = updateBean;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        setContentView(R.layout.dialog_app_update);
        // Views are bound before listeners are attached, since bindClickListeners dereferences the
        // button fields.
        bindViews();
        bindClickListeners();

        setCanceledOnTouchOutside(false);

        getWindow().getAttributes().windowAnimations = R.style.DialogAppUpdate;
        getWindow().setGravity(Gravity.CENTER);
    }

    private void bindClickListeners() {
        laterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                listener.onUpdateLater(updateBean);
            }
        });
        nowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                listener.onUpdateNow(updateBean);
            }
        });
    }

    private void bindViews() {
        versionText = (TextView) findViewById(R.id.dialog_app_update_version);
        contentLayout = (LinearLayout) findViewById(R.id.dialog_app_update_content);
        laterButton = (ImageView) findViewById(R.id.dialog_app_update_later);
        nowButton = (TextView) findViewById(R.id.dialog_app_update_now);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
    }

    @Override
    public void show() {
        // super.show() runs first because on the first call it triggers onCreate, which binds the
        // views used below.
        super.show();
        VdsAgent.showDialog(this);
        if (updateBean != null && updateBean.getData() != null) {
            versionText.setText("版本 " + updateBean.getData().getVersionNumber());
            // With no description the version label is still set, but the rows and scroll height
            // are left as they were.
            if (updateBean.getData().getVersionDescribe() == null
                    || updateBean.getData().getVersionDescribe().length() == 0)
                return;
            // The regex splits on real newline characters only; literal backslash-n text inside a
            // piece is not split on but stripped below.
            String[] split = updateBean.getData().getVersionDescribe().split("\\n");
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
            // More than three lines caps the scroll area at 360 px so longer notes scroll, while
            // three or fewer let it wrap its content; the cast assumes the ScrollView's parent is
            // a LinearLayout.
            if(split.length > 3){
                layoutParams.height = 360;
            }else {
                layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            }
            scrollView.setLayoutParams(layoutParams);
            // Rows are rebuilt on every show(), so repeated calls do not stack duplicates.
            contentLayout.removeAllViews();
            for (int i = 0; i < split.length; i++) {
                String str = split[i];
                View view = LayoutInflater.from(context).inflate(R.layout.item_dialog_app_update, null, false);
                TextView text = (TextView) view.findViewById(R.id.item_app_update_content);
                text.setText(str.replace("\\n", ""));
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, 43.2f);
                ImageView iv = (ImageView) view.findViewById(R.id.iv_indicator);
                LinearLayout.LayoutParams ivParams = (LinearLayout.LayoutParams) iv.getLayoutParams();
                int lineCount = text.getLineCount();
                int ivHeight = iv.getHeight();
                // Puts the indicator's centre 43 px below the text's top padding, e.g. padding 10
                // and icon height 20 give 10 + 43 - 10 = 43.
                ivParams.topMargin = text.getPaddingTop()
                        + (43 - ivHeight / 2);
                iv.setLayoutParams(ivParams);
                contentLayout.addView(view);
                // Rows after the first get a 20 px top gap; this runs after addView because the
                // row was inflated without a parent and only gains LinearLayout params once added.
                if(i != 0){
                    LinearLayout.LayoutParams viewLayoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                    viewLayoutParams.setMargins(0, 20, 0, 0);
                    view.setLayoutParams(viewLayoutParams);
                }
            }
        }

    }
}
