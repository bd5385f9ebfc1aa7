// Part of the app-server stand-in (see AppServer): the version check and the APK download. The offer comes from
// the settings below: the latest version, its force flag (1 or 2 = offer) and its description.
package server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

public class VersionRoutes {
  public String latestVersion = "2.0.0";
  public int forceUpdate = 1;
  public String versionDescribe = "";
  private final AppServer server;

  VersionRoutes(AppServer server) {
    this.server = server;
    server.route("product/app/version/updateCheck", this::check);
    server.route("download/app.apk", request -> {
      AppServer.Reply reply = new AppServer.Reply();
      reply.contentType = "application/vnd.android.package-archive";
      reply.body = apk(request.query.get("version"));
      return reply;
    });
  }

  /** The package file of a version (its bytes name the version). */
  public static byte[] apk(String version) {
    return ("APK " + version).getBytes(StandardCharsets.UTF_8);
  }

  private AppServer.Reply check(AppServer.Request request) {
    JsonObject reply = AppServer.envelope("0000", "");
    JsonObject data = new JsonObject();
    boolean newer = compare(latestVersion, request.body.get("versionNumber").getAsString()) > 0;
    data.addProperty("forceUpdate", newer ? forceUpdate : 0);
    data.addProperty("versionNumber", latestVersion);
    data.addProperty("versionDescribe", versionDescribe);
    data.addProperty("downLoadUrl", server.baseUrl() + "download/app.apk?version=" + latestVersion);
    reply.add("data", data);
    reply.addProperty("ResponseCodeDescription", newer ? "" : "已经是最新版本");
    return AppServer.Reply.json(reply);
  }

  /** Compares dotted version numbers part by part. */
  static int compare(String a, String b) {
    String[] x = a.split("\\.");
    String[] y = b.split("\\.");
    for (int i = 0; i < Math.max(x.length, y.length); i++) {
      int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
      if (d != 0) {
        return d;
      }
    }
    return 0;
  }
}
