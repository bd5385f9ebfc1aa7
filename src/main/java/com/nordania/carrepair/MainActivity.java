package com.nordania.carrepair;

import com.facebook.react.ReactActivity;

/**
 * The launcher: the React Native host activity whose JS component is the app's UI.
 */
public class MainActivity extends ReactActivity {

    @Override
    protected String getMainComponentName() {
        return "carrepair";
    }
}
