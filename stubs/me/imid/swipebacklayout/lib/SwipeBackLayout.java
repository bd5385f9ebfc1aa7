// Stand-in for the swipe-back library's SwipeBackLayout (not served): it keeps whether the edge swipe that closes a
// screen is on; the gesture itself is not drawn here.
package me.imid.swipebacklayout.lib;

/**
 * This is a plain object, whereas the library's SwipeBackLayout is a FrameLayout.
 */
public class SwipeBackLayout {
  private boolean enableGesture = true;

  public void setEnableGesture(boolean enable) {
    enableGesture = enable;
  }

  public boolean isEnableGesture() {
    return enableGesture;
  }
}
