// Part of the app-server stand-in (see AppServer): registering. An SMS code per phone (six digits, "sent" to the
// server's own log and good for codeLifeMillis), registering a new user with that code, the role dictionary,
// completing the profile (child role, place and an optional invite code of another user) and the user's invite code.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class RegisterRoutes {
  public long codeLifeMillis = 5 * 60 * 1000;
  /** The role dictionary: each role's name and its child roles (id, name). */
  public final JsonArray roles = new JsonArray();
  /** The pending code of each phone and the time it runs out. */
  private final Map<String, Object[]> codes = new ConcurrentHashMap<>();
  private final Random random = new Random();
  private final AppServer server;

  RegisterRoutes(AppServer server) {
    this.server = server;
    addRole("维修厂", "11", "技师", "12", "前台接待", "13", "店长");
    addRole("保险公司", "21", "查勘员", "22", "定损员");
    server.route("oauth/sendSmsCode", this::sendSmsCode);
    server.route("ycyj/user/registering", this::register);
    server.route("ycyj/user/queryRoleDic", request -> ok(roles));
    server.route("ycyj/user/perfectUserInfo", this::perfect);
    server.route("ycyj/user/queryInviteCode", request ->
        request.user == null ? error("9002", "请先登录") : ok(request.user.get("inviteCode")));
  }

  /** Adds a role with its child roles, given as id, name pairs. */
  public void addRole(String name, String... childIdsAndNames) {
    JsonObject role = new JsonObject();
    role.addProperty("name", name);
    JsonArray children = new JsonArray();
    for (int i = 0; i < childIdsAndNames.length; i += 2) {
      JsonObject child = new JsonObject();
      child.addProperty("id", childIdsAndNames[i]);
      child.addProperty("name", childIdsAndNames[i + 1]);
      children.add(child);
    }
    role.add("childRole", children);
    roles.add(role);
  }

  private AppServer.Reply sendSmsCode(AppServer.Request request) {
    String phone = request.query.getOrDefault("phoneNum", "");
    if (!phone.matches("1\\d{10}")) {
      return error("1001", "手机号格式不正确");
    }
    String code = String.format("%06d", random.nextInt(1000000));
    codes.put(phone, new Object[] {code, System.currentTimeMillis() + codeLifeMillis});
    synchronized (server.log) {
      server.log.add("sms " + phone + " " + code);
    }
    System.out.println("[server] SMS code for " + phone + ": " + code);
    return ok(null);
  }

  private synchronized AppServer.Reply register(AppServer.Request request) {
    String phone = text(request.body, "phoneNumber");
    Object[] pending = codes.get(phone);
    if (pending == null || !pending[0].equals(text(request.body, "verificationCode"))) {
      return error("1001", "验证码错误");
    }
    if ((long) pending[1] < System.currentTimeMillis()) {
      return error("1001", "验证码已过期，请重新获取");
    }
    for (JsonObject user : server.usersByToken.values()) {
      if (phone.equals(text(user, "phoneNumber"))) {
        return error("1001", "该手机号已注册");
      }
    }
    codes.remove(phone);
    return ok(server.addUser(phone, text(request.body, "nickname")));
  }

  private synchronized AppServer.Reply perfect(AppServer.Request request) {
    if (request.user == null) {
      return error("9002", "请先登录");
    }
    String roleName = null;
    for (JsonElement role : roles) {
      for (JsonElement child : role.getAsJsonObject().getAsJsonArray("childRole")) {
        if (text(child.getAsJsonObject(), "id").equals(text(request.body, "roleId"))) {
          roleName = text(child.getAsJsonObject(), "name");
        }
      }
    }
    if (roleName == null) {
      return error("1001", "请选择职位");
    }
    String inviteCode = text(request.body, "inviteCode");
    JsonObject inviter = null;
    for (JsonObject user : server.usersByToken.values()) {
      if (user != request.user && inviteCode.equalsIgnoreCase(text(user, "inviteCode"))) {
        inviter = user;
      }
    }
    if (!inviteCode.isEmpty() && inviter == null) {
      return error("1001", "邀请码不存在");
    }
    for (String key : new String[] {"province", "city", "district"}) {
      request.user.addProperty(key, text(request.body, key));
    }
    request.user.addProperty("roleName", roleName);
    if (inviter != null) {
      request.user.addProperty("inviterUserId", text(inviter, "mjUserId"));
    }
    return ok(request.user);
  }

  private static String text(JsonObject json, String key) {
    return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : "";
  }

  private static AppServer.Reply ok(JsonElement data) {
    JsonObject reply = AppServer.envelope("0000", "");
    reply.add("data", data);
    return AppServer.Reply.json(reply);
  }

  private static AppServer.Reply error(String code, String toastMessage) {
    return AppServer.Reply.json(AppServer.envelope(code, toastMessage));
  }
}
