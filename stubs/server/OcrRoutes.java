// Part of the app-server stand-in (see AppServer): the photo recogniser (TransactionType OCR_01). Its engine is a
// plain stand-in: it reads the VIN that the run has placed before the camera (vinBeforeCamera), answered in the
// OcrBean shape that ResponseParser reads; with no picture or nothing before the camera there is no data.
package server;

import com.google.gson.JsonObject;
import com.nordania.carrepair.module.frocr.activity.camera.OcrCameraPresenter;

import java.util.Base64;

public class OcrRoutes {
  /** The VIN before the camera; null = none. */
  public volatile String vinBeforeCamera;

  OcrRoutes(AppServer server) {
    server.route(OcrCameraPresenter.OCR_PATH, this::recognize);
  }

  private AppServer.Reply recognize(AppServer.Request request) {
    if (!request.body.has("TransactionType") || !"OCR_01".equals(request.body.get("TransactionType").getAsString())) {
      return AppServer.Reply.json(AppServer.envelope("1001", "交易类型错误"));
    }
    byte[] picture = request.body.has("Base64") ? Base64.getMimeDecoder().decode(request.body.get("Base64").getAsString()) : new byte[0];
    if (picture.length == 0) {
      return AppServer.Reply.json(AppServer.envelope("1002", "未收到图片"));
    }
    String vin = vinBeforeCamera;
    if (vin == null) {
      return AppServer.Reply.json(AppServer.envelope("1003", "未识别到VIN码"));
    }
    JsonObject reply = AppServer.envelope("0000", "");
    JsonObject data = new JsonObject();
    data.addProperty("vin", vin);
    reply.add("data", data);
    return AppServer.Reply.json(reply);
  }
}
