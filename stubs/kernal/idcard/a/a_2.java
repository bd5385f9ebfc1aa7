// Stand-in for the kernal ID-card SDK's card settings (recognition engine, not served): e is the main id of the card
// type to read, 6 = the vehicle licence.
package kernal.idcard.a;

public class a_2 {
  private static final a_2 INSTANCE = new a_2();
  public int e = 6;

  public static a_2 a() {
    return INSTANCE;
  }
}
