// Stand-in for the Sobot chat SDK's SobotApi (a chat service, not served). No chat server is here: it keeps each
// user's unread count (what the service would push), opening the chat reads them, and a change is announced with the
// SDK's unread broadcast ("sobot_unreadCountBrocast", extra "noReadCount").
package com.sobot.chat;

import android.content.Context;
import android.content.Intent;

import com.sobot.chat.api.model.Information;

import java.util.HashMap;
import java.util.Map;

public class SobotApi {
  private static final Map<String, Integer> UNREAD = new HashMap<>();
  /** The last chat opened. */
  public static Information lastChat;

  public static void startSobotChat(Context context, Information info) {
    lastChat = info;
    setUnreadMsg(context, info.uid, 0);
  }

  public static int getUnreadMsg(Context context, String uid) {
    Integer count = UNREAD.get(uid);
    return count == null ? 0 : count;
  }

  /** The service's side: messages waiting for a user. */
  public static void setUnreadMsg(Context context, String uid, int count) {
    UNREAD.put(uid, count);
    context.sendBroadcast(new Intent("sobot_unreadCountBrocast").putExtra("noReadCount", count));
  }
}
