// Stand-in for the kernal ID-card SDK's result (recognition engine, not served): the codes of each step and the
// fields read.
package kernal.idcard.android;

import java.io.Serializable;

public class ResultMessage implements Serializable {
  public int ReturnAuthority;
  public int ReturnInitIDCard;
  public int ReturnLoadImageToMemory;
  public int ReturnRecogIDCard;
  public String[] GetFieldName = new String[0];
  public String[] GetRecogResult = new String[0];
}
