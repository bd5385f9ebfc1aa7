// Part of the app-server stand-in (see AppServer): the message centre. It keeps the notices of each type (1 system,
// 2 activity/welfare) newest first, serves them 10 a page, counts a message as read by a user once it has been served
// to them, and adds to every reply to a user the X-Has-System-Message / X-Has-Activity-Message headers ("1" while
// something of that type is unread, else "0").
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MessageRoutes {
  private static final int PAGE_SIZE = 10;
  private final List<JsonObject> messages = new ArrayList<>();
  /** Ids of the messages served to each user, by user id. */
  private final Map<String, Set<Integer>> read = new HashMap<>();

  MessageRoutes(AppServer server) {
    server.route("oauth/message/getMessage", this::getMessage);
    server.decorators.add((request, reply) -> {
      if (request.user != null) {
        reply.headers.put("X-Has-System-Message", hasUnread(request.user, 1) ? "1" : "0");
        reply.headers.put("X-Has-Activity-Message", hasUnread(request.user, 2) ? "1" : "0");
      }
    });
  }

  /** Stores a new message of the type (1 system, 2 activity/welfare), unread by everyone. */
  public synchronized void add(int msgTypeId, String title, String content) {
    JsonObject message = new JsonObject();
    message.addProperty("id", messages.size() + 1);
    message.addProperty("msgTypeId", msgTypeId);
    message.addProperty("title", title);
    message.addProperty("content", content);
    message.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
    messages.add(0, message);
  }

  private synchronized AppServer.Reply getMessage(AppServer.Request request) {
    if (request.user == null) {
      return AppServer.Reply.json(AppServer.envelope("9002", "请先登录"));
    }
    int pageNo = Math.max(1, request.body.get("pageNo").getAsInt());
    int type = request.body.get("msgTypeId").getAsInt();
    List<JsonObject> ofType = new ArrayList<>();
    for (JsonObject message : messages) {
      if (message.get("msgTypeId").getAsInt() == type) {
        ofType.add(message);
      }
    }
    int from = Math.min((pageNo - 1) * PAGE_SIZE, ofType.size());
    int to = Math.min(from + PAGE_SIZE, ofType.size());
    Set<Integer> readIds = read.computeIfAbsent(request.user.get("mjUserId").getAsString(), k -> new HashSet<>());
    JsonArray page = new JsonArray();
    for (JsonObject message : ofType.subList(from, to)) {
      page.add(message);
      readIds.add(message.get("id").getAsInt());
    }
    JsonObject data = new JsonObject();
    data.addProperty("nextPageNo", pageNo + 1);
    data.addProperty("hasMore", to < ofType.size());
    data.add("messageDatas", page);
    JsonObject reply = AppServer.envelope("0000", "");
    reply.add("data", data);
    return AppServer.Reply.json(reply);
  }

  private synchronized boolean hasUnread(JsonObject user, int type) {
    Set<Integer> readIds = read.getOrDefault(user.get("mjUserId").getAsString(), new HashSet<>());
    for (JsonObject message : messages) {
      if (message.get("msgTypeId").getAsInt() == type && !readIds.contains(message.get("id").getAsInt())) {
        return true;
      }
    }
    return false;
  }
}
