// Part of the app-server stand-in (see AppServer): the personal center. Points are given by the rules that the app
// lists (RuleActivity) for the event types reported to addIntegralByType, and kept as points records; reductions are
// kept as reduction records; the KPIs and medals are computed from both; the profile is kept on the stored user.
// Lists are paged by a time cursor (yyyy-MM-dd HH:mm:ss), newest first: a page holds the records before the cursor,
// a cursor that is not before the request's own QueryTime means now, and a page never ends inside a second.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;


public class PersonalRoutes {
  // the rules' names as the app lists them; a points record's remarks
  public static final String INVITE = "邀请新用户注册且输入本人邀请码成功";
  public static final String DAILY = "每日访问";
  public static final String WEEK_3 = "一周访问三天";
  public static final String WEEK_5 = "一周访问五天";
  public static final String VIN = "VIN 查询有效记录一次";
  public static final String OE = "OE 查询有效记录一次";
  public static final String FIRST_LOGIN = "首次登陆";
  public static final String PROFILE = "完善个人信息";
  public static final String FIRST_VIN = "首次使用 VIN 查询功能";
  public static final String FIRST_OE = "首次使用 OE 查询功能";
  public static final String FIRST_NAME = "首次使用江湖名查询";

  private static final String CURSOR = "yyyy-MM-dd HH:mm:ss";
  private static final String DAY = "yyyy-MM-dd";

  /** Points and reduction records by user id, in the order they were made. */
  private final Map<String, List<JsonObject>> points = new ConcurrentHashMap<>();
  private final Map<String, List<JsonObject>> reductions = new ConcurrentHashMap<>();
  private final AppServer server;

  PersonalRoutes(AppServer server) {
    this.server = server;
    server.route("product/ycyj/person/queryPersonInfo", signedIn(this::personInfo));
    server.route("product/ycyj/integral/getIntegralinfoList", signedIn(this::pointsPage));
    server.route("product/ycyj/derogation/getDerogationInfoList", signedIn(this::reductionsPage));
    server.route("product/ycyj/integral/addIntegralByType", signedIn(request -> {
      JsonObject body = request.body;
      int added = addByType(request.user, text(body, "type"), text(body, "vinCode"), text(body, "partNumber"),
          System.currentTimeMillis());
      JsonObject reply = AppServer.envelope("0000", "");
      reply.addProperty("integral", added);
      return reply;
    }));
    server.route("product/ycyj/derogation/saveDerogationRecord", signedIn(request -> {
      JsonObject body = request.body;
      boolean saved = addReduction(request.user, body.get("derogationAmount").getAsDouble(), text(body, "vin"),
          text(body, "falseOe"), text(body, "trueOe"), text(body, "remarks"), System.currentTimeMillis());
      return saved ? AppServer.envelope("0000", "") : AppServer.envelope("0001", "该OE已记录或金额无效");
    }));
    server.route("oauth/user/toc/cjuser", signedIn(this::profile));
    server.route("oauth/user/toc/updatecjUser", signedIn(this::updateProfile));
    server.route("personal/medal.png", request -> {
      AppServer.Reply reply = new AppServer.Reply();
      reply.contentType = "image/png";
      reply.body = medalImage("1".equals(request.query.get("lit")));
      return reply;
    });
  }

  /**
   * Gives the points of the rules that an event of this type meets, as points records at the given time, and
   * returns how many. Types: 登陆 (first login, daily visit, 3 and 5 days of a week), VIN and OE (a valid query,
   * capped per day, and the first use), 江湖名 (first use), 完善个人信息 (once), 邀请 (an invited user registered).
   */
  public synchronized int addByType(JsonObject user, String type, String vinCode, String partNumber, long time) {
    int before = integral(user);
    switch (type) {
      case "登陆":
        once(user, FIRST_LOGIN, 20, time);
        if (sumSince(user, DAILY, startOfDay(time, 0)) == 0) {
          addPoints(user, DAILY, 2, time);
          int days = count(user, DAILY, startOfWeek(time));
          if (days == 3) {
            addPoints(user, WEEK_3, 5, time);
          } else if (days == 5) {
            addPoints(user, WEEK_5, 10, time);
          }
        }
        break;
      case "VIN":
        if (!vinCode.isEmpty()) {
          once(user, FIRST_VIN, 10, time);
          capped(user, VIN, 2, 20, time);
        }
        break;
      case "OE":
        if (!partNumber.isEmpty()) {
          once(user, FIRST_OE, 10, time);
          capped(user, OE, 1, 30, time);
        }
        break;
      case "江湖名":
        once(user, FIRST_NAME, 10, time);
        break;
      case "完善个人信息":
        once(user, PROFILE, 50, time);
        break;
      case "邀请":
        addPoints(user, INVITE, 500, time);
        break;
      default:
        break;
    }
    return integral(user) - before;
  }

  /** A points record (a negative count deducts). */
  public synchronized void addPoints(JsonObject user, String remarks, int count, long time) {
    JsonObject record = new JsonObject();
    record.addProperty("createTime", time);
    record.addProperty("remarks", remarks);
    record.addProperty("updateType", count < 0 ? "1" : "0");
    record.addProperty("updateInteg", String.valueOf(Math.abs(count)));
    points.computeIfAbsent(id(user), k -> new ArrayList<>()).add(record);
  }

  /** A reduction record, unless its amount is not positive or its corrected OE was recorded already. */
  public synchronized boolean addReduction(JsonObject user, double amount, String vin, String falseOe, String trueOe,
      String remarks, long time) {
    List<JsonObject> list = reductions.computeIfAbsent(id(user), k -> new ArrayList<>());
    if (amount <= 0 || list.stream().anyMatch(record -> record.get("falseOe").getAsString().equals(falseOe))) {
      return false;
    }
    JsonObject record = new JsonObject();
    record.addProperty("derogationAmount", String.format(Locale.US, "%.2f", amount));
    record.addProperty("createTime", new SimpleDateFormat(CURSOR).format(new Date(time)));
    record.addProperty("createTimeStamp", time);
    record.addProperty("vin", vin);
    record.addProperty("falseOe", falseOe);
    record.addProperty("trueOe", trueOe);
    record.addProperty("remarks", remarks);
    list.add(record);
    return true;
  }

  public synchronized List<JsonObject> points(JsonObject user) {
    return new ArrayList<>(points.getOrDefault(id(user), new ArrayList<>()));
  }

  public synchronized int integral(JsonObject user) {
    int sum = 0;
    for (JsonObject record : points(user)) {
      int count = record.get("updateInteg").getAsInt();
      sum += "1".equals(record.get("updateType").getAsString()) ? -count : count;
    }
    return sum;
  }

  private synchronized JsonObject personInfo(AppServer.Request request) {
    JsonObject user = request.user;
    long now = System.currentTimeMillis();
    List<JsonObject> list = reductions.getOrDefault(id(user), new ArrayList<>());
    JsonArray days = new JsonArray();
    double total = 0;
    double week = 0;
    for (int d = -6; d <= 0; d++) {
      long start = startOfDay(now, d);
      long end = startOfDay(now, d + 1);
      double sum = 0;
      for (JsonObject record : list) {
        long time = record.get("createTimeStamp").getAsLong();
        if (time >= start && time < end) {
          sum += record.get("derogationAmount").getAsDouble();
        }
      }
      week += sum;
      JsonObject day = new JsonObject();
      day.addProperty("createTime", new SimpleDateFormat(DAY).format(new Date(start)));
      day.addProperty("derogationAmount", money(sum));
      days.add(day);
    }
    for (JsonObject record : list) {
      total += record.get("derogationAmount").getAsDouble();
    }
    int integral = integral(user);
    JsonArray medals = new JsonArray();
    medals.add(medal("新人报到", "首次登陆即可点亮", count(user, FIRST_LOGIN, 0) > 0));
    medals.add(medal("积分达人", "积分达到 100 即可点亮", integral >= 100));
    medals.add(medal("减损先锋", "首次减损即可点亮", !list.isEmpty()));
    medals.add(medal("资料完善", "完善个人信息即可点亮", count(user, PROFILE, 0) > 0));
    JsonObject reply = AppServer.envelope("0000", "");
    reply.addProperty("integral", String.valueOf(integral));
    reply.addProperty("totalDerogationAmount", money(total));
    reply.addProperty("sevenDayDerogationAmount", money(week));
    reply.add("derogationList", days);
    reply.add("medalList", medals);
    return reply;
  }

  private JsonObject medal(String name, String remarks, boolean lit) {
    JsonObject medal = new JsonObject();
    medal.addProperty("medalName", name);
    medal.addProperty("remarks", remarks);
    medal.addProperty("medalImageUrlOpen", server.baseUrl() + "personal/medal.png?lit=1");
    medal.addProperty("medalImageUrlClose", server.baseUrl() + "personal/medal.png?lit=0");
    medal.addProperty("lightUp", lit);
    return medal;
  }

  private synchronized JsonObject pointsPage(AppServer.Request request) {
    JsonObject reply = AppServer.envelope("0000", "");
    reply.add("integralRecordInfoList", page(points(request.user), "createTime", request.body));
    return reply;
  }

  private synchronized JsonObject reductionsPage(AppServer.Request request) {
    List<JsonObject> list = new ArrayList<>(reductions.getOrDefault(id(request.user), new ArrayList<>()));
    double total = 0;
    for (JsonObject record : list) {
      total += record.get("derogationAmount").getAsDouble();
    }
    JsonObject reply = AppServer.envelope("0000", "");
    reply.addProperty("totalCount", list.size());
    reply.addProperty("totalDerogationAmount", money(total));
    reply.add("derogationRecordInfoList", page(list, "createTimeStamp", request.body));
    return reply;
  }

  /** The records before the cursor, newest first: pageSize of them, and the rest of the last one's second. */
  private static JsonArray page(List<JsonObject> records, String timeKey, JsonObject body) {
    long cursor = time(text(body, "queryTime"), Long.MAX_VALUE);
    // the request's own time, from the clock that made the cursor
    if (cursor >= time(text(body, "QueryTime").replace('T', ' '), System.currentTimeMillis() / 1000 * 1000)) {
      cursor = Long.MAX_VALUE;
    }
    int pageSize = body.has("pageSize") ? body.get("pageSize").getAsInt() : 20;
    records.sort(Comparator.comparingLong((JsonObject r) -> r.get(timeKey).getAsLong()).reversed());
    JsonArray page = new JsonArray();
    long lastSecond = -1;
    for (JsonObject record : records) {
      long time = record.get(timeKey).getAsLong();
      if (time >= cursor) {
        continue;
      }
      if (page.size() >= pageSize && time / 1000 != lastSecond) {
        break;
      }
      page.add(record);
      lastSecond = time / 1000;
    }
    return page;
  }

  private JsonObject profile(AppServer.Request request) {
    JsonObject user = request.user;
    JsonObject data = new JsonObject();
    try {
      String birthday = text(user, "birthday");
      data.addProperty("birthday", birthday.isEmpty() ? 0 : new SimpleDateFormat(DAY).parse(birthday).getTime());
    } catch (ParseException e) {
      data.addProperty("birthday", 0);
    }
    data.addProperty("cityName", text(user, "city"));
    data.addProperty("sex", text(user, "sex").isEmpty() ? -1 : Integer.parseInt(text(user, "sex")));
    data.addProperty("provinceName", text(user, "province"));
    data.addProperty("job", text(user, "job"));
    data.addProperty("provinceId", user.has("provinceId") ? user.get("provinceId").getAsLong() : 0);
    JsonObject reply = AppServer.envelope("0000", "");
    reply.add("data", data);
    return reply;
  }

  private JsonObject updateProfile(AppServer.Request request) {
    JsonObject body = request.body;
    JsonObject user = request.user;
    synchronized (user) {
      if (body.has("birthday")) {
        try {
          Date birthday = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").parse(text(body, "birthday"));
          user.addProperty("birthday", new SimpleDateFormat(DAY).format(birthday));
        } catch (ParseException e) {
          return AppServer.envelope("0001", "生日格式错误");
        }
      }
      user.addProperty("city", text(body, "cityName"));
      user.addProperty("province", text(body, "provinceName"));
      user.addProperty("provinceId", body.has("provinceId") ? body.get("provinceId").getAsLong() : 0);
      user.addProperty("sex", body.has("sex") ? body.get("sex").getAsString() : "");
      user.addProperty("job", text(body, "job"));
    }
    return AppServer.envelope("0000", "");
  }

  private void once(JsonObject user, String rule, int count, long time) {
    if (count(user, rule, 0) == 0) {
      addPoints(user, rule, count, time);
    }
  }

  /** count points, as long as today's points of this rule stay within the cap. */
  private void capped(JsonObject user, String rule, int count, int cap, long time) {
    if (sumSince(user, rule, startOfDay(time, 0)) + count <= cap) {
      addPoints(user, rule, count, time);
    }
  }

  private int count(JsonObject user, String rule, long since) {
    int n = 0;
    for (JsonObject record : points(user)) {
      if (record.get("remarks").getAsString().equals(rule) && record.get("createTime").getAsLong() >= since) {
        n++;
      }
    }
    return n;
  }

  private int sumSince(JsonObject user, String rule, long since) {
    int sum = 0;
    for (JsonObject record : points(user)) {
      if (record.get("remarks").getAsString().equals(rule) && record.get("createTime").getAsLong() >= since) {
        sum += record.get("updateInteg").getAsInt();
      }
    }
    return sum;
  }

  /** Midnight of the day that is `days` after the day of `time`. */
  private static long startOfDay(long time, int days) {
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(time);
    calendar.set(Calendar.HOUR_OF_DAY, 0);
    calendar.set(Calendar.MINUTE, 0);
    calendar.set(Calendar.SECOND, 0);
    calendar.set(Calendar.MILLISECOND, 0);
    calendar.add(Calendar.DAY_OF_MONTH, days);
    return calendar.getTimeInMillis();
  }

  /** Midnight of the Monday of the week of `time`. */
  private static long startOfWeek(long time) {
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(startOfDay(time, 0));
    int sinceMonday = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
    return startOfDay(time, -sinceMonday);
  }

  private static long time(String text, long otherwise) {
    try {
      return new SimpleDateFormat(CURSOR).parse(text).getTime();
    } catch (ParseException e) {
      return otherwise;
    }
  }

  private static String money(double amount) {
    return String.format(Locale.US, "%.2f", amount);
  }

  private static String id(JsonObject user) {
    return user.get("mjUserId").getAsString();
  }

  private static String text(JsonObject json, String key) {
    JsonElement value = json.get(key);
    return value == null || value.isJsonNull() ? "" : value.getAsString();
  }

  /** A medal's image (a placeholder file beside this one): a solid disc, gold when lit and grey when not. */
  private static byte[] medalImage(boolean lit) throws IOException {
    return Files.readAllBytes(Paths.get("stubs/server", lit ? "medal_lit.png" : "medal_unlit.png"));
  }

  /** The path's handler for a signed-in user; others get the expired-session code. */
  private static AppServer.Route signedIn(Function<AppServer.Request, JsonObject> handler) {
    return request -> AppServer.Reply.json(request.user == null
        ? AppServer.envelope("9002", "认证过期") : handler.apply(request));
  }
}
