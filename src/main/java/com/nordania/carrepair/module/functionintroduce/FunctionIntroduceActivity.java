/*
 * Shows a static introduction layout; its only behaviour is the back icon, which finishes the
 * activity.
 */
package com.nordania.carrepair.module.functionintroduce;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.nordania.carrepair.R;

/**
 * Tells what the app offers; the back icon closes it.
 */
public class FunctionIntroduceActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById, or iv_back is not found and the listener
        // setup throws.
        setContentView(R.layout.activity_function_introduce);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
    }
}
