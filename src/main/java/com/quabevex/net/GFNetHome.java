/*
 * Wraps a GFNet connection that exchanges JSON requests with a server. GF_Connection must run
 * first. It maps the protocol name to a GFNetType, opens the socket with encryption on and sends
 * an identity handshake. From the reply it stores the user key, record key, stayMon, customer key
 * and resource path. GF_Send then wraps parameters in a "requests" array, logs the request and
 * reply while serverLog is set, and passes each reply to the caller's handler; GF_Login sends the
 * stored keys back through "LoginUpdt". destroy closes the socket and clears the identity fields.
 */
package com.quabevex.net;

import com.quabevex.net.gfNet.GFNet;
import com.quabevex.net.gfNet.GFNetEventHandler;
import com.quabevex.net.gfNet.GFNetException;
import com.quabevex.net.gfNet.GFNetType;
import com.quabevex.net.gfNet.ResponseHandler;
import com.quabevex.net.json.Json;
import com.quabevex.net.json.JsonArray;
import com.quabevex.net.json.JsonObject;
import com.quabevex.system.GLog;
import com.quabevex.util.XTool;

import java.util.LinkedList;

public class GFNetHome {
  public static final String PM_REQUEST = "requests";
  public static final String PM_Req_No = "reqNo";
  public static final String PM_SVC_ID = "svcId";
  public static final String PM_FUNC_ID = "funcId";
  public static final String PM_PARAMS = "params";

  public static final String PM_PRI_ID = "priId";
  public static final String PM_APP_ID = "appId";
  public static final String PM_SVCA_ID = "svcaId";

  public static final String PM_USER_KEY = "userKey";
  public static final String PM_REC_KEY = "recKey";
  public static final String PM_STAY_MON = "stayMon";
  public static final String PM_CUST_KEY = "custKey";
  public static final String PM_PHONE_NO = "mobileNo";

  public static final String PM_SUCCESS = "success";

  /**
   * Indexes into SVC_STR. An svcId outside 0 to 3 makes makeBody throw
   * ArrayIndexOutOfBoundsException.
   */
  public static final int SVC_USR = 0;
  public static final int SVC_RNK = 1;
  public static final int SVC_SNG = 2;
  public static final int SVC_CACH = 3;

  /**
   * Passed to GFNet.setDebug when connecting.
   */
  private boolean isTest = true;

  /**
   * Controls logging of request and response JSON; nothing in this class changes it from true.
   */
  private boolean serverLog = true;

  private GFNet cSocket = null;

  private String priID = null; // 식별자
  private String appID = null; // 어플리케이션 식별자
  private String svcaID = null; // 서비스 영역 식별자
  private String hostMac = null; // 사용자 식별자

  private String userKey = null; // 사용자 키
  private String recKey = null;
  private String stayMon = null;

  private String custKey = null;
  private String phoneNum = null;
  private String rsAddr = null;

  private String rsBase = null;
  private String rsPath = null;

  private String appVer = null;
  /**
   * Cached at construction and used as the log owner inside the response callback.
   */
  private String toString = null;

  private final String[] SVC_STR = { "USR", "RNK", "SNG", "CACH" };

  public GFNetHome(String priID, String appID, String svcAID, String hostMac, String phoneNo, boolean isTest) {
    this.priID = priID;
    this.appID = appID;
    this.svcaID = svcAID;
    this.hostMac = hostMac;
    this.phoneNum = phoneNo;
    this.isTest = isTest;
    toString = XTool.getClassPreetyName(getClass());
  }

  /**
   * The caller builds each request entry itself, for example with the public makeBody and its own
   * reqNo, so one message can carry several requests.
   */
  public void GF_Send(String cmd, JsonArray parmObj, ResponseHandler handler) throws GFNetException {
    JsonObject reqObj = new JsonObject();
    reqObj.put(PM_REQUEST, parmObj);
    GF_Send(cmd, reqObj, handler);
  }

  public void GF_Send(final String cmd, int svcId, JsonObject parmObj, final ResponseHandler handler) throws GFNetException {
    JsonObject reqObj = makeBody(cmd, svcId, parmObj);
    GF_Send(cmd, reqObj, handler);
  }

  /**
   * cSocket is null until GF_Connection has run, so sending before that fails.
   */
  private void GF_Send(final String cmd, JsonObject reqObj, final ResponseHandler handler) throws GFNetException {
    if (serverLog)
      GLog.netSend(cmd, reqObj.toJsonStringPretty(), this);
    // The reply is logged first and then handed unchanged to the caller's handler.
    cSocket.request(reqObj, new ResponseHandler() {
      public void responseReceived(Json response) {
        if (serverLog)
          GLog.netRecv(cmd, response.toJsonStringPretty(), GFNetHome.this.toString);
        handler.responseReceived(response);
      }
    });
  }

  private JsonObject makeBody(String cmd, int svcId, JsonObject parmObj) throws GFNetException {
    JsonArray reqarr = new JsonArray();
    JsonObject reqobj = new JsonObject();
    // The result is shaped as
    // {"requests":[{"reqNo":0,"svcId":"USR","funcId":cmd,"params":{...}}]}, with one entry whose
    // reqNo is 0.
    reqarr.add(makeBody(0, svcId, cmd, parmObj));
    reqobj.put(PM_REQUEST, reqarr);
    return reqobj;
  }

  public JsonObject makeBody(int reqNo, int svcId, String cmd, JsonObject parmObj) throws GFNetException {
    JsonObject req = new JsonObject();
    req.put(GFNetHome.PM_Req_No, reqNo);
    req.put(GFNetHome.PM_SVC_ID, SVC_STR[svcId]);
    req.put(GFNetHome.PM_FUNC_ID, cmd);
    req.put(GFNetHome.PM_PARAMS, parmObj);
    return req;
  }

  public void GF_Login(ResponseHandler handler) throws GFNetException {
    JsonObject params = new JsonObject();
    params.put(PM_APP_ID, appID);
    params.put(PM_REC_KEY, recKey);
    params.put(PM_USER_KEY, userKey);
    params.put(PM_STAY_MON, stayMon);
    // The phone number is sent only when it is longer than 8 characters; a null or shorter number
    // is left out.
    if (phoneNum != null && phoneNum.length() > 8)
      params.put(PM_PHONE_NO, phoneNum);
    GF_Send("LoginUpdt", SVC_USR, params, handler);
  }

  @SuppressWarnings({ "unchecked", "rawtypes" })
  public void GF_Connection(String ip, int port, String protocolType, GFNetEventHandler eventHandler, int timeout) throws GFNetException {
    GFNetType gfNetType = null;
    // "WEB" also maps to TCP. A null or unknown name leaves gfNetType null, which is passed as-is
    // to GFNet.create.
    if (protocolType != null) {
      if (protocolType.equalsIgnoreCase("UDP"))
        gfNetType = GFNetType.UDP;
      else if (protocolType.equalsIgnoreCase("CLS"))
        gfNetType = GFNetType.CLS;
      else if (protocolType.equalsIgnoreCase("TCP"))
        gfNetType = GFNetType.TCP;
      else if (protocolType.equalsIgnoreCase("WEB"))
        gfNetType = GFNetType.TCP;
    }

    cSocket = GFNet.create(ip, port, gfNetType, eventHandler, timeout);
    cSocket.setDebug(isTest);
    cSocket.setEncryption(true);

    LinkedList list = new LinkedList();
    list.add("  +  Create GFNetManger!!");
    list.add("  +  Server IP: " + ip);
    list.add("  +  Server Port: " + port);
    list.add("  +  Protocol Type: " + protocolType);
    list.add("  +  HostMac: " + hostMac);
    GLog.net((String[]) list.toArray(new String[0]), this);
    GLog.sys("Create Socket Complete!!", this);

    JsonObject conreq = new JsonObject();

    conreq.put("appId", appID);
    conreq.put("svcaId", svcaID);
    conreq.put("priId", priID);
    conreq.put("hostMac", hostMac);

    // connect returns the handshake reply directly. The casts below expect an object with a
    // "users" array whose first element holds "userKey", plus an "envVars" object. A reply of
    // another shape fails with a runtime exception before all fields are set.
    Json conres = cSocket.connect(conreq);
    JsonArray resArray;
    JsonObject resObj = (JsonObject) conres;

    resArray = (JsonArray) resObj.get("users");
    userKey = ((JsonObject) resArray.get(0)).getString("userKey");

    recKey = resObj.getString("recKey");
    stayMon = resObj.getString("stayMon");
    custKey = resObj.getString("custKey");

    JsonObject envValue = (JsonObject) resObj.get("envVars");
    rsAddr = envValue.getString("webHost");

    rsBase = envValue.getString("webBase");
    // The resource path is webHost and webBase joined as plain text, so any separator must come
    // from the server values.
    rsPath = rsAddr + rsBase;
    appVer = envValue.getString("appVer");
  }

  public String getAppID() {
    return appID;
  }

  public String getPriID() {
    return priID;
  }

  public String getSvcaId() {
    return svcaID;
  }

  public String getUserKey() {
    return userKey;
  }

  public String getRecKey() {
    return recKey;
  }

  public String getStayMon() {
    return stayMon;
  }

  public String getCustKey() {
    return custKey;
  }

  public String getRsPath() {
    return rsPath;
  }

  public String getAppVer() {
    return appVer;
  }

  public String toString() {
    return toString;
  }

  /**
   * Errors from close are ignored, and the finally block still clears the socket and identity
   * fields.
   */
  public void destroy() {
    try {
      if (cSocket != null)
        cSocket.close();
    } catch (Exception e) {

    } finally {
      cSocket = null;
      priID = null;
      appID = null;
      svcaID = null;
      hostMac = null;
      userKey = null;
      recKey = null;
      stayMon = null;
      toString = null;
    }
  }
}
