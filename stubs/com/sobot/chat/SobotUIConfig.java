// Stand-in for the Sobot chat SDK's SobotUIConfig (not served): the chat screen's colours and button image.
package com.sobot.chat;

public class SobotUIConfig {
  public static int sobot_titleBgColor;
  public static int sobot_titleTextColor;
  public static int sobot_moreBtnImgId;
}
