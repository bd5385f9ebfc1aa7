// Stand-in for the app's HTTP server (every path under ApiUrls.baseUrl), run on this machine's loopback by the tests
// and by the README's start. Each area registers the paths it serves (VersionRoutes, ...); they do the real work on
// the data kept here. Bodies are JSON, as ApiClient sends and reads them.
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;

public class AppServer {

  /** One request as a path handler sees it. */
  public static class Request {
    public String path;
    public final Map<String, String> query = new HashMap<>();
    public JsonObject body = new JsonObject();
    public String authorization;
    /** The user whose token came in Authorization, or null. */
    public JsonObject user;
  }

  /** A reply: status, content type, body and extra headers. */
  public static class Reply {
    public int status = 200;
    public String contentType = "application/json; charset=utf-8";
    public byte[] body;
    public final Map<String, String> headers = new LinkedHashMap<>();

    public static Reply json(JsonObject json) {
      Reply reply = new Reply();
      reply.body = json.toString().getBytes(StandardCharsets.UTF_8);
      return reply;
    }
  }

  public interface Route {
    Reply handle(Request request) throws IOException;
  }

  private final HttpServer http;
  private final Map<String, Route> routes = new ConcurrentHashMap<>();
  /** Run on every reply, e.g. to add the unread-message headers. */
  final List<BiConsumer<Request, Reply>> decorators = new ArrayList<>();
  /** Users by access token; each is the JSON the app stores as MJUserInfoBean. */
  public final Map<String, JsonObject> usersByToken = new ConcurrentHashMap<>();
  /** Every request's path, in order. */
  public final List<String> log = new ArrayList<>();
  private final Random random = new Random();

  public final VersionRoutes version = new VersionRoutes(this);
  public final MessageRoutes messages = new MessageRoutes(this);
  public final PersonalRoutes personal = new PersonalRoutes(this);
  public final RegisterRoutes register = new RegisterRoutes(this);
  public final OcrRoutes ocr = new OcrRoutes(this);

  public AppServer(String host, int port) throws IOException {
    http = HttpServer.create(new InetSocketAddress(host, port), 0);
    http.createContext("/", this::dispatch);
  }

  /** A server on a free loopback port. */
  public static AppServer onFreePort() throws IOException {
    return new AppServer("127.0.0.1", 0).start();
  }

  /** A server on the host and port of the given base URL (the app's setting). */
  public static AppServer at(String baseUrl) throws IOException {
    URI uri = URI.create(baseUrl);
    return new AppServer(uri.getHost(), uri.getPort()).start();
  }

  public AppServer start() {
    http.start();
    return this;
  }

  public void stop() {
    http.stop(0);
  }

  public String baseUrl() {
    return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
  }

  public void route(String path, Route route) {
    routes.put(path, route);
  }

  /**
   * A new user with its ids, session (content) and a 4-letter invite code, stored under its token; the JSON is what
   * the app stores as MJUserInfoBean.
   */
  public synchronized JsonObject addUser(String phoneNumber, String nickname) {
    int n = usersByToken.size() + 1;
    JsonObject user = new JsonObject();
    user.addProperty("mjUserId", String.valueOf(1000 + n));
    user.addProperty("businessId", "B" + (1000 + n));
    user.addProperty("phoneNumber", phoneNumber);
    user.addProperty("nickname", nickname);
    user.addProperty("userAuthStatus", "0");
    StringBuilder code = new StringBuilder();
    for (int i = 0; i < 4; i++) {
      code.append((char) ('a' + random.nextInt(26)));
    }
    user.addProperty("inviteCode", code.toString());
    JsonObject content = new JsonObject();
    String token = UUID.randomUUID().toString();
    content.addProperty("uuid", UUID.randomUUID().toString());
    content.addProperty("tokenType", "Bearer");
    content.addProperty("accessToken", token);
    user.add("content", content);
    usersByToken.put(token, user);
    return user;
  }

  /** The envelope the app reads: code, toastMessage and data. */
  public static JsonObject envelope(String code, String toastMessage) {
    JsonObject json = new JsonObject();
    json.addProperty("code", code);
    json.addProperty("toastMessage", toastMessage);
    return json;
  }

  private void dispatch(HttpExchange exchange) throws IOException {
    Request request = new Request();
    URI uri = exchange.getRequestURI();
    request.path = uri.getPath().substring(1);
    if (uri.getRawQuery() != null) {
      for (String pair : uri.getRawQuery().split("&")) {
        int eq = pair.indexOf('=');
        request.query.put(URLDecoder.decode(pair.substring(0, Math.max(eq, 0)), "UTF-8"),
            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
      }
    }
    String text = read(exchange.getRequestBody());
    if (!text.isEmpty()) {
      request.body = new JsonParser().parse(text).getAsJsonObject();
    }
    request.authorization = exchange.getRequestHeaders().getFirst("Authorization");
    if (request.authorization != null) {
      request.user = usersByToken.get(request.authorization.substring(request.authorization.indexOf(' ') + 1));
    }
    synchronized (log) {
      log.add(request.path);
    }
    Route route = routes.get(request.path);
    Reply reply;
    if (route == null) {
      reply = new Reply();
      reply.status = 404;
      reply.body = new byte[0];
    } else {
      reply = route.handle(request);
      for (BiConsumer<Request, Reply> decorator : decorators) {
        decorator.accept(request, reply);
      }
    }
    exchange.getResponseHeaders().set("Content-Type", reply.contentType);
    reply.headers.forEach((name, value) -> exchange.getResponseHeaders().set(name, value));
    exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(reply.body);
    }
  }

  private static String read(InputStream in) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buffer = new byte[8192];
    int count;
    while ((count = in.read(buffer)) != -1) {
      out.write(buffer, 0, count);
    }
    return out.toString("UTF-8");
  }
}
