/*
 * Sends HTTP GET and JSON POST requests through a shared OkHttp client and reports each outcome
 * through ErrorCallback.onMessage or onFailure. Request setup runs on a lazily created thread
 * pool. Every request carries the same identification headers, built from the stored user info,
 * the device build and the app version. POST responses go through header handling, AES decryption
 * when an Encrypt-Type header is present, and handleResponseBody, which turns certain code values
 * into failures. GET responses only get the header handling; all callbacks run on executor or
 * OkHttp threads, not the main thread.
 */
package com.nordania.carrepair.util;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.nordania.carrepair.App;
import com.nordania.carrepair.R;
import com.nordania.carrepair.callback.ErrorCallback;
import com.nordania.carrepair.store.TokenHolder;
import com.nordania.carrepair.store.UserInfoHolder;
import com.mj.library.util.AppUtils;
import com.mj.library.util.Base64Utils;
import com.mj.library.util.ConvertUtils;
import com.mj.library.util.ThreadPoolUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient {

    /**
     * CBC with PKCS5 padding needs a 16-byte IV. encrypt and decrypt supply it from the same 16
     * characters they use as the AES key.
     */
    private final static String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private final static String ALGORITHM = "AES";
    /**
     * Volatile so that the double-checked locking in getExecutor never hands another thread a
     * partly built pool.
     */
    private volatile static ThreadPoolUtils executor;

    /**
     * Creates the pool on first use under a lock on ThreadPoolUtils.class, then returns the same
     * instance to every later caller. The inner null check stops two threads that both passed the
     * outer check from each building a pool.
     */
    private static ThreadPoolUtils getExecutor() {
        if (executor == null) {
            synchronized (ThreadPoolUtils.class) {
                if (executor == null) {
                    executor = new ThreadPoolUtils(ThreadPoolUtils.Type.CachedThread, 5);
                }
            }
        }
        return executor;
    }

    /**
     * Unlike postJson, the connectivity check happens on the caller's thread, so an offline
     * failure reaches the callback synchronously. The request is then built on the pool and
     * enqueued with OkHttp.
     */
    public static void get(String url, ErrorCallback callback) {
        if (!isNetworkAvailable()) {
            callback.onFailure(new NetworkErrorException(App.context.getResources().getString(R.string.net_error)));
        } else {
            getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    final OkHttpClient client = HttpClientHolder.getInstance().getClient();

                    Request request = new Request.Builder()
                            .url(url)
                            .get()
                            .addHeader("Product-Code", "MFA01")
                            .addHeader("UserInfo", buildUserInfo())
                            .addHeader("Version", AppUtils.getAppVersionName(App.context))
                            .addHeader("Client-Info", buildClientInfo())
                            .build();

                    client.newCall(request).enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            handleRequestFailure(e, callback);
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            // The body is read fully before the message headers are broadcast. The
                            // raw text goes straight to onMessage, with no code checks or
                            // decryption.
                            if (response.body() != null) {
                                String result = response.body().string();
                                handleSystemMessageHeaders(response);
                                callback.onMessage(result);
                            } else {
                                callback.onFailure(new Exception("response.body is null"));
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Only hands the work to the pool. The empty-body check, the connectivity check and all
     * failures happen in doPostJson on a pool thread.
     */
    public static void postJson(final String url, final String content, final ErrorCallback callback) {
        getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                doPostJson(url, content, callback);
            }
        });
    }

    private static void doPostJson(final String url, String content, final ErrorCallback callback) {
        // Captured before the request is sent. The same value later forms part of the decryption
        // key, so it must stay fixed for this call.
        final long currentAct = System.currentTimeMillis();
        // A null or empty content fails at once, and no request is made.
        if (TextUtils.isEmpty(content)) {
            callback.onFailure(new Exception("request body is null"));
        } else {

            if (!isNetworkAvailable()) {
                callback.onFailure(new NetworkErrorException(App.context.getResources().getString(R.string.net_error)));
            } else {

                final OkHttpClient client = HttpClientHolder.getInstance().getClient();

                String businessId = "";
                if (UserInfoHolder.getInstance().getUserInfo() != null) {
                    businessId = UserInfoHolder.getInstance().getUserInfo().getBusinessId();
                }
                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
                Request.Builder request = new Request.Builder()
                        .url(url);

                request.addHeader("Product-Code", "MFA01");
                request.addHeader("Version", AppUtils.getAppVersionName(App.context));
                request.addHeader("UserInfo", buildUserInfo());
                request.addHeader("Client-Info", buildClientInfo());

                request.addHeader("Content-Type", "application/json");

                // Authorization is added only when both the user info and its content exist. It
                // takes the form tokenType, a space, then accessToken.
                if (UserInfoHolder.getInstance().getUserInfo() != null && UserInfoHolder.getInstance().getUserInfo().getContent() != null) {
                    request.addHeader("Authorization", UserInfoHolder.getInstance().getUserInfo().getContent().getTokenType() + " " + UserInfoHolder.getInstance().getUserInfo().getContent().getAccessToken());
                }

                request.post(body);

                Request req = request.build();

                client.newCall(req).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        handleRequestFailure(e, callback);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // Runs before the body null check, so the message flags are updated even
                        // when the body is missing, unlike in get.
                        handleSystemMessageHeaders(response);
                        if (response.body() != null) {
                            String responseBody;

                            String encryptType = response.header("Encrypt-Type");
                            // Any non-empty Encrypt-Type value triggers decryption; the value
                            // itself is not examined.
                            boolean isEncrypted = !TextUtils.isEmpty(encryptType);
                            if (isEncrypted) {
                                // 解密
                                String businessId = "";
                                if (UserInfoHolder.getInstance().getUserInfo() != null) {
                                    businessId = UserInfoHolder.getInstance().getUserInfo().getBusinessId();
                                }
                                // The key material is businessId, a colon, and the captured
                                // millis. For example, an empty businessId and a time of 12345
                                // give the UTF-8 bytes of ":12345". The user info is read again
                                // here, so a change since sending changes the key.
                                responseBody = decrypt(response.body().string(), (businessId + ":" + currentAct).getBytes("UTF-8"));
                            } else {
                                responseBody = response.body().string();
                            }
                            // A failed decrypt returns an empty string. handleResponseBody then
                            // reports it as a null body.
                            handleResponseBody(responseBody, callback);
                        } else {
                            callback.onFailure(new Exception("response.body() is null"));
                        }
                    }
                });
            }
        }
    }

    /**
     * A missing header gives null. That null is stored in TokenHolder and put into the broadcast
     * as is. Listeners registered for action_system_or_activity_message receive both flags on
     * every handled response.
     */
    private static void handleSystemMessageHeaders(Response response) {
        String hasSystemMessage = response.header("X-Has-System-Message");
        String hasActivityMessage = response.header("X-Has-Activity-Message");

        TokenHolder.getInstance().setActivityMessageFlag(hasActivityMessage);
        TokenHolder.getInstance().setSystemMessageFlag(hasSystemMessage);

        Intent intent = new Intent("action_system_or_activity_message");
        intent.putExtra("xHasSystemMessage", hasSystemMessage);
        intent.putExtra("xHasActivityMessage", hasActivityMessage);
        LocalBroadcastManager.getInstance(App.context).sendBroadcast(intent);
    }

    /**
     * The message check comes first, so a ConnectException whose message contains "Failed to
     * connect to" gets the server-exception text. The original exception is replaced by one
     * holding a localized string.
     */
    private static void handleRequestFailure(IOException e, ErrorCallback callback) {
        if (e.getMessage() != null && e.getMessage().contains("Failed to connect to")) {
            callback.onFailure(new SocketException(App.context.getResources().getString(R.string.string_server_exception)));
        } else if (e instanceof SocketTimeoutException) {
            callback.onFailure(new SocketTimeoutException(App.context.getResources().getString(R.string.string_net_in_bad_shape)));
        } else if (e instanceof ConnectException) {
            callback.onFailure(new ConnectException(App.context.getResources().getString(R.string.string_network_connect_error)));
        } else {
            callback.onFailure(new IOException(App.context.getResources().getString(R.string.string_network_error)));
        }
    }

    private static void handleResponseBody(String responseBody, ErrorCallback callback) {
        if (!TextUtils.isEmpty(responseBody)) {
            try {
                JSONObject jsonObject = new JSONObject(responseBody);
                // optString returns an empty string for a missing key. A body with neither field
                // therefore falls through to onMessage.
                String ResponseCode = jsonObject.optString("ResponseCode");
                String code = jsonObject.optString("code");

                // These codes are checked in this order, and the first match wins. Only a body
                // with none of them reaches onMessage.
                if ("9000003".equals(ResponseCode)
                        || "9002".equals(ResponseCode)
                        || "9002".equals(code)) {
                    callback.onFailure(new Exception("认证过期"));
                } else if ("1014".equals(code)) {
                    callback.onFailure(new Exception("很抱歉，出现问题了，请再试一次吧"));
                } else if ("1091".equals(code)) {
                    callback.onFailure(new Exception("很抱歉，出现问题了，请再试一次吧"));
                } else if ("9001".equals(code)) {
                    callback.onFailure(new Exception("很抱歉，出现问题了，请再试一次吧"));
                } else if ("9003".equals(code)) {
                    callback.onFailure(new Exception("很抱歉，出现问题了，请再试一次吧"));
                } else if ("9004".equals(code)) {
                    callback.onFailure(new Exception("您查询的速度已经超过人类的能力了，请明天再来吧！"));
                } else if ("9014".equals(code)) {
                    // The failure carries an empty message. The session_invalid broadcast is sent
                    // after the callback returns.
                    callback.onFailure(new Exception(""));
                    LocalBroadcastManager.getInstance(App.context).sendBroadcast(new Intent("session_invalid"));
                } else {
                    callback.onMessage(responseBody);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                callback.onFailure(new Exception("response.body() JSONException"));
            }
        } else {
            callback.onFailure(new Exception("response.body() is null"));
        }
    }

    /**
     * Any exception while querying connectivity is swallowed and treated as offline.
     */
    public static boolean isNetworkAvailable() {
        boolean flag = false;
        try {
            ConnectivityManager cwjManager = (ConnectivityManager) App.context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cwjManager != null) {
                NetworkInfo network = cwjManager.getActiveNetworkInfo();

                // All three conditions must hold; a network that is only connecting counts as
                // unavailable.
                if (network != null && network.isConnected() && network.getState() == NetworkInfo.State.CONNECTED) {
                    flag = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * Produces a compact JSON object with system, systemVersion and clientModel. clientModel joins
     * brand and model with a space.
     */
    private static String buildClientInfo() {

        JSONObject clientInfo = new JSONObject();
        try {
            clientInfo.put("system", "Android");
            clientInfo.put("systemVersion", Build.VERSION.RELEASE);
            clientInfo.put("clientModel", Build.BRAND + " " + Build.MODEL);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return clientInfo.toString();
    }

    /**
     * Builds a comma-separated string: phone number, Android, OS release, app version, an empty
     * field, then businessId. With no stored user it looks like ",Android,<release>,<version>,,".
     */
    private static String buildUserInfo() {
        String businessId = "";
        if (UserInfoHolder.getInstance().getUserInfo() != null && !TextUtils.isEmpty(UserInfoHolder.getInstance().getUserInfo().getBusinessId())) {
            businessId = UserInfoHolder.getInstance().getUserInfo().getBusinessId();
        }

        StringBuilder sb = new StringBuilder();
        String userId = "";
        if (UserInfoHolder.getInstance().getUserInfo() != null) {
            userId = UserInfoHolder.getInstance().getUserInfo().getPhoneNumber();
        }
        // If getPhoneNumber returns null, StringBuilder appends the text "null".
        sb.append(userId);
        sb.append(",Android,");
        sb.append(Build.VERSION.RELEASE);
        sb.append(",");
        sb.append(AppUtils.getAppVersionName(App.context));
        sb.append(",,");
        sb.append(businessId);
        return sb.toString();
    }

    /**
     * Returns the text "null" for null input. Newlines are removed first. If any remaining
     * character is a control character or outside printable ASCII, the whole stripped string is
     * URL-encoded as UTF-8; otherwise the characters are copied unchanged.
     */
    private static String encodeNonAscii(String str) {
        if (str == null) {
            return "null";
        } else {
            str = str.replace("\n", "");
            StringBuilder sb = new StringBuilder();
            int length = str.length();

            for(int i = 0; i < length; ++i) {
                char c = str.charAt(i);
                if (c <= 31 || c >= 127) {
                    try {
                        return URLEncoder.encode(str, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                sb.append(c);
            }

            return sb.toString();
        }
    }

    private static String encrypt(String str, byte[] sKey) {
        try {
            // 构造加密密钥
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] messageDigestKey = messageDigest.digest(sKey);
            String md5Key = ConvertUtils.bytes2HexString(messageDigestKey);
            // The MD5 digest is 16 bytes, which makes 32 hex characters. substring(8, 24) keeps
            // the middle 16 characters, so the key and IV are both 16 bytes, giving AES-128. Any
            // exception yields an empty string.
            String sKey1 = md5Key.toLowerCase().substring(8, 24);

            // 构造初始向量
            IvParameterSpec iv = new IvParameterSpec(sKey1.getBytes());

            // 构造加密密钥
            SecretKeySpec secretKeySpec = new SecretKeySpec(sKey1.getBytes(), ALGORITHM);

            Cipher cipher = Cipher.getInstance(TRANSFORMATION);

            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, iv);
            return Base64Utils.encodeToString(cipher.doFinal(str.getBytes()));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Derives the same 16-character key and IV as encrypt, then Base64-decodes the content and
     * decrypts it. The plaintext is turned into a String with the platform default charset.
     */
    private static String decrypt(String content, byte[] sKey) {
        try {
            // 构造加密密钥
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] messageDigestKey = messageDigest.digest(sKey);
            String md5Key = ConvertUtils.bytes2HexString(messageDigestKey);
            String sKey1 = md5Key.toLowerCase().substring(8, 24);

            // 构造初始向量
            IvParameterSpec iv = new IvParameterSpec(sKey1.getBytes());

            // 构造加密密钥
            SecretKeySpec secretKeySpec = new SecretKeySpec(sKey1.getBytes(), ALGORITHM);

            Cipher cipher = Cipher.getInstance(TRANSFORMATION);

            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, iv);

            return new String(cipher.doFinal(Base64Utils.decode(content)));

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        }
        // Reached only after one of the listed exceptions, so callers see an empty string rather
        // than an error.
        return "";
    }
}
