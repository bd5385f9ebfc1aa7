/*
 * Hosts the car-drawing area together with a slide-in hint and two tabs, and bridges the drawing
 * result to React Native. DrawPartView reports each finished loop through circleOverListener: an
 * empty selection slides the hint in and hides it after 2.5 s, while a non-empty one hides the
 * hint and sends an onCircleOver event carrying the selections and the current tab. The tabs flip
 * isBottom, restyle themselves and slide the drawing view between its top and bottom images. The
 * view must be created with a ReactContext, as the event code casts to it.
 */
package com.nordania.carrepair.view;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.nordania.carrepair.R;
import com.nordania.carrepair.module.vehicle.cache.VehicleCache;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.AutoSizeCompat;

public class CarCircleView extends LinearLayout implements View.OnClickListener {

    private TextView tipsView;
    private TextView channel1View;
    private TextView channel2View;
    private DrawPartView drawPartView;
    private boolean isBottom = false;
    private Handler handler = new Handler();

    /**
     * Last selection list reported by the drawing view; it can be null or empty.
     */
    public List<String> selections = new ArrayList<>();

    public CarCircleView(Context context) {
        super(context);
        initView(context);
    }

    public CarCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CarCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    protected void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_car_circle_view, this);

        tipsView = (TextView) findViewById(R.id.tv_tips);
        channel1View = (TextView) findViewById(R.id.tv_channel1);
        channel2View = (TextView) findViewById(R.id.tv_channel2);

        channel1View.setOnClickListener(this);
        channel2View.setOnClickListener(this);

        initDrawView();
    }

    private void initDrawView() {
        drawPartView = (DrawPartView) findViewById(R.id.draw_drawview);
        drawPartView.setOnDrawCircleListener(circleOverListener);
        // The cached vehicle's body type picks which car images the drawing view loads; a value
        // matching none of the CarTypeConstants falls back to the default images.
        String car_body = VehicleCache.getInstance().getVehicleBean().getBody();
        drawPartView.setCarBody(car_body);
    }

    private CircleOverListener circleOverListener = new CircleOverListener() {
        @Override
        public void onCircleOver(List<String> selections) {
            CarCircleView.this.selections = selections;
            // Only a non-empty selection is forwarded to JavaScript; an empty one just prompts the
            // user again through the hint.
            if (selections == null || selections.isEmpty()) {
                setTipsVisible(true);
            } else {
                setTipsVisible(false);
                notifyCircleOver(selections);
            }
        }
    };

    public void notifyCircleOver(List<String> selections) {
        ReactContext context = (ReactContext) getContext();
        WritableMap dataMap = Arguments.createMap();
        WritableArray selectionList = Arguments.fromList(selections);
        dataMap.putArray("selections", selectionList);
        dataMap.putBoolean("isBottom", isBottom);
        // Sent as a direct event addressed to this view's id, which React Native uses as the
        // view's tag.
        context.getJSModule(RCTEventEmitter.class)
                .receiveEvent(getId(), "onCircleOver", dataMap);
    }

    @Override
    public Resources getResources() {
        // 返回资源前先按AutoSize适配屏幕密度
        AutoSizeCompat.autoConvertDensityOfGlobal((super.getResources()));
        return super.getResources();
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.tv_channel1: {
                // Tapping the tab that is already active returns early, so the style and slide
                // animation are not replayed.
                if (!isBottom) {
                    return;
                }
                isBottom = false;
                break;
            }
            case R.id.tv_channel2: {
                if (isBottom) {
                    return;
                }
                isBottom = true;
                break;
            }
        }
        updateChannelStyle(isBottom);
    }

    private void updateChannelStyle(boolean isBottom) {
        channel1View.setBackgroundResource(isBottom?
                R.drawable.shape_channel_unselect:
                R.drawable.shape_channel_select);
        channel1View.setTextColor(isBottom?
                getResources().getColor(R.color.color_797c80):
                getResources().getColor(R.color.themecolor));
        channel2View.setBackgroundResource(isBottom?
                R.drawable.shape_channel_select:
                R.drawable.shape_channel_unselect);
        channel2View.setTextColor(isBottom?
                getResources().getColor(R.color.themecolor):
                getResources().getColor(R.color.color_797c80));
        // Selecting the first tab (isBottom false) slides the car image back in; selecting the
        // second slides it out to uncover the bottom image.
        drawPartView.slideBottomView(!isBottom);
    }

    private void setTipsVisible(boolean isVisible) {
        // Any pending auto-hide is cancelled first, so a hint shown again gets its full 2500 ms
        // instead of being cut short by the earlier timer.
        handler.removeCallbacks(mTask);
        if (isVisible) {
            tipsView.setVisibility(VISIBLE);
            showTipsWithAnimation();
            handler.postDelayed(mTask, 2500);
        } else {
            // Hiding an already hidden hint is skipped so the slide-up animation does not replay.
            if (!tipsView.isShown()) {
                return;
            }
            hideTipsWithAnimation();
        }
    }

    //隐藏提示动画
    private void hideTipsWithAnimation() {
        //(fromXType,fromXValue,toXType,toXValue,fromYType,fromYValue,toYType,toYValue),前四个参数是X轴的，后四个是Y轴的
        TranslateAnimation ta = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f);
        ta.setDuration(200);
        tipsView.startAnimation(ta);
        // Visibility changes right away, so the hint stays hidden once the 200 ms slide-up
        // finishes.
        tipsView.setVisibility(INVISIBLE);
    }

    public void showTipsWithAnimation() {
        //(fromXType,fromXValue,toXType,toXValue,fromYType,fromYValue,toYType,toYValue),前四个参数是X轴的，后四个是Y轴的
        TranslateAnimation ta = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f);
        ta.setDuration(200);
        // Keeps the hint at its final position after the slide-down ends.
        ta.setFillAfter(true);
        tipsView.startAnimation(ta);
    }

    private Runnable mTask = new Runnable() {
        @Override
        public void run() {
            // Fires 2500 ms after the hint appears, to slide it away again.
            setTipsVisible(false);
        }
    };

}
