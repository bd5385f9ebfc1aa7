// Stand-in for the kernal VIN SDK's preview size (recognition engine, not served).
package com.kernal.smartvision.utils;

public class CamerResulation {
  public final int width;
  public final int height;

  public CamerResulation(int width, int height) {
    this.width = width;
    this.height = height;
  }
}
