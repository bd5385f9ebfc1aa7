// Stand-in for the kernal ID-card SDK's recognition parameters and their builder (recognition engine, not served).
package kernal.idcard.a;

import kernal.idcard.android.RecogService;

public class e {
  public int preWidth;
  public int preHeight;
  public g scanICamera;
  public RecogService.recogBinder recogBinder;
  public float scale = 1f;
  public int picOrientation;

  public static class a_2 {
    private final e params = new e();

    public a_2 a(int preWidth) {
      params.preWidth = preWidth;
      return this;
    }

    public a_2 b(int preHeight) {
      params.preHeight = preHeight;
      return this;
    }

    public a_2 a(g scanICamera) {
      params.scanICamera = scanICamera;
      return this;
    }

    public a_2 a(RecogService.recogBinder recogBinder) {
      params.recogBinder = recogBinder;
      return this;
    }

    public a_2 a(float scale) {
      params.scale = scale;
      return this;
    }

    public a_2 c(int picOrientation) {
      params.picOrientation = picOrientation;
      return this;
    }

    public e a() {
      return params;
    }
  }
}
