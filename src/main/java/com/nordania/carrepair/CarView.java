package com.nordania.carrepair;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.nordania.carrepair.view.CarCircleView;

import java.util.Collections;
import java.util.Map;

/**
 * The React Native view manager of the car drawing view: JS's CarView is a CarCircleView, whose
 * finished loops come to JS as its onCircleOver event.
 */
public class CarView extends SimpleViewManager<CarCircleView> {
  @Override
  public String getName() {
    return "CarView";
  }

  @Override
  protected CarCircleView createViewInstance(ThemedReactContext reactContext) {
    return new CarCircleView(reactContext);
  }

  @Override
  public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
    return Collections.singletonMap("onCircleOver",
        Collections.singletonMap("registrationName", "onCircleOver"));
  }
}
