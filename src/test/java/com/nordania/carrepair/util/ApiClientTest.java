/*
 * Tests ApiClient and ResponseParser against a local server. The post helper registers an "echo"
 * route that replies with a given envelope code and message-flag headers, posts a base request,
 * and returns the first callback result: "message" followed by the body on success, or "failure"
 * followed by the exception message. The tests cover how response codes map to failures, the
 * session_invalid broadcast, header flags stored in TokenHolder and broadcast, the fields of the
 * base request, the no-network failure, and how the parser checks the response envelope.
 */
package com.nordania.carrepair.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonObject;
import com.nordania.carrepair.App;
import com.nordania.carrepair.TestServer;
import com.nordania.carrepair.callback.ErrorCallback;
import com.nordania.carrepair.callback.ResultCallback;
import com.nordania.carrepair.config.ApiUrls;
import com.nordania.carrepair.model.ResultModel;
import com.nordania.carrepair.store.TokenHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    private AppServer server;
    /**
     * Written by the shared callback and cleared before each request, so index 0 always belongs to
     * the latest call.
     */
    private final List<String> results = new ArrayList<>();
    /**
     * onMessage receives the raw response body on success; onFailure records the message of the
     * failure exception.
     */
    private final ErrorCallback callback = new ErrorCallback() {
        @Override public void onMessage(String body) { results.add("message " + body); }
        @Override public void onFailure(Exception e) { results.add("failure " + e.getMessage()); }
    };

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String post(String code) {
        server.route("echo", request -> {
            // Every reply carries a system flag of "1" and an activity flag of "0" in its headers.
            AppServer.Reply reply = AppServer.Reply.json(AppServer.envelope(code, "t"));
            reply.headers.put("X-Has-System-Message", "1");
            reply.headers.put("X-Has-Activity-Message", "0");
            return reply;
        });
        results.clear();
        ApiClient.postJson(ApiUrls.baseUrl + "echo", JsonRequestBuilder.buildBaseRequest(), callback);
        // The callback arrives asynchronously, so the helper waits until a result is recorded.
        TestServer.await(() -> !results.isEmpty());
        return results.get(0);
    }

    @Test
    public void responseCodesBecomeFailuresAndSessionInvalidIsBroadcast() {
        List<String> broadcasts = new ArrayList<>();
        LocalBroadcastManager.getInstance(App.context).registerReceiver(new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) { broadcasts.add(intent.getAction()); }
        }, new IntentFilter("session_invalid"));
        // 9002, 1091 and 9004 become failures with fixed messages and send no session broadcast.
        assertEquals("failure 认证过期", post("9002"));
        assertEquals("failure 很抱歉，出现问题了，请再试一次吧", post("1091"));
        assertEquals("failure 您查询的速度已经超过人类的能力了，请明天再来吧！", post("9004"));
        assertTrue(broadcasts.isEmpty());
        // 9014 fails with an empty message and sends exactly one session_invalid broadcast; the
        // broadcast arrives later, so the test waits for it.
        assertEquals("failure ", post("9014"));
        TestServer.await(() -> broadcasts.size() == 1);
        // 0000 passes the raw body, starting with the envelope's code, to onMessage.
        assertTrue(post("0000").startsWith("message {\"code\":\"0000\""));
    }

    @Test
    public void messageFlagsFromHeadersAreStoredAndBroadcast() {
        List<Intent> flags = new ArrayList<>();
        LocalBroadcastManager.getInstance(App.context).registerReceiver(new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) { flags.add(intent); }
        }, new IntentFilter("action_system_or_activity_message"));
        post("0000");
        // The header values are stored as strings in TokenHolder before the flag broadcast is
        // sent.
        assertEquals("1", TokenHolder.getInstance().getSystemMessageFlag());
        assertEquals("0", TokenHolder.getInstance().getActivityMessageFlag());
        TestServer.await(() -> !flags.isEmpty());
        assertEquals("1", flags.get(0).getStringExtra("xHasSystemMessage"));
    }

    @Test
    public void requestsCarryTheBaseFieldsAndFailWithoutNetwork() {
        List<JsonObject> bodies = new ArrayList<>();
        server.route("echo", request -> {
            bodies.add(request.body);
            return AppServer.Reply.json(AppServer.envelope("0000", ""));
        });
        ApiClient.postJson(ApiUrls.baseUrl + "echo", JsonRequestBuilder.buildBaseRequest(), callback);
        TestServer.await(() -> !results.isEmpty());
        assertEquals("MFA01", bodies.get(0).get("productCode").getAsString());
        // QueryTime is a local date-time to the second with no zone, for example
        // 2000-01-02T03:04:05.
        assertTrue(bodies.get(0).get("QueryTime").getAsString().matches("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d"));

        ConnectivityManager cm = (ConnectivityManager) App.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the request fails before reaching the server.
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        results.clear();
        ApiClient.get(ApiUrls.baseUrl + "echo", callback);
        // The result is read without waiting, so the no-network failure is reported before get
        // returns.
        assertEquals("failure 网络不可用，请检查网络设置", results.get(0));
    }

    @Test
    public void parserChecksTheEnvelope() {
        List<String> parsed = new ArrayList<>();
        ResultCallback<String> strings = new ResultCallback<String>() {
            @Override public void onSuccess(String data) { parsed.add("ok " + data); }
            @Override public void onFailure(String code, Exception e) { parsed.add(code + " " + e.getMessage()); }
        };
        ResponseParser.parseStringData("{\"code\":\"0000\",\"data\":\"ABCD\"}", strings);
        ResponseParser.parseStringData("{\"code\":\"0000\",\"data\":\"\"}", strings);
        ResponseParser.parseStringData("{\"code\":\"1001\",\"toastMessage\":\"验证码错误\"}", strings);
        ResponseParser.parseStringData("{\"data\":\"x\"}", strings);
        ResponseParser.parseStringData("", strings);
        ResponseParser.parseStringData("null", strings);
        // The leading space in several expected strings shows the code passed is empty. Empty data
        // gives "Data数据为空！"; a non-0000 code gives that code with its toastMessage; a missing code
        // gives the raw body; an empty body gives "数据为空！"; the literal "null" gives "null".
        assertEquals(List.of("ok ABCD", " Data数据为空！", "1001 验证码错误", " {\"data\":\"x\"}", " 数据为空！", " null"), parsed);

        List<ResultModel> models = new ArrayList<>();
        ResponseParser.parseResultModel("{\"code\":\"0000\",\"toastMessage\":\"已发送\"}", new ResultCallback<ResultModel>() {
            @Override public void onSuccess(ResultModel data) { models.add(data); }
            @Override public void onFailure(String code, Exception e) { models.add(null); }
        });
        // A 0000 envelope with no data still succeeds, and its toastMessage stays readable.
        assertEquals("已发送", models.get(0).getToastMessage());
        // ApiClient.get hands the SMS-code reply over unchecked: a proxy's error page is a failure too
        ResponseParser.parseResultModel("<html>502 Bad Gateway</html>", new ResultCallback<ResultModel>() {
            @Override public void onSuccess(ResultModel data) { parsed.add("ok"); }
            @Override public void onFailure(String code, Exception e) { parsed.add("failed " + e.getMessage()); }
        });
        // Index 6 follows the six string-parser results already in parsed; the HTML body itself
        // becomes the failure message.
        assertEquals("failed <html>502 Bad Gateway</html>", parsed.get(6));
    }
}
