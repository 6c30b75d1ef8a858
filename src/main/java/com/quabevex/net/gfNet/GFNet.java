package com.quabevex.net.gfNet;

import com.quabevex.net.json.Json;
import com.quabevex.net.json.JsonArray;
import com.quabevex.net.json.JsonObject;
import com.quabevex.net.json.JsonParser;
import com.quabevex.system.GLog;
import com.quabevex.util.XTool;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * @brief GFNet 는 형성된 소켓 채널에 데이타를  송수신 할 수 있는 네트워크 콤포넌트
 * @see GFPacket, GFNetType
 */
public abstract class GFNet {
	/**
	 * @brief 최대 패킷 데이타 크기를 정의
	 */
	protected final static int MAXPKTSZ = 1048575;
	/**
	 * @brief 기본 체크 시간을 정의: 하트비트를 다른 한쪽에 보내는 주기를 설정 (10초)
	 */
	protected static final int CHECKTM = 10000;
	/**
	 * @brief 네트웍 데이타 송수신시 사용하는 캐릭터셋 이름
	 */
	protected final static String NETCHARSET = "UTF-8";
	protected static final String GFS_JSN_EVTS = "events";
	protected static final String GFS_JSN_RESS = "results";
	protected static final String GFS_JSN_REQS = "requests";
	protected static final String GFS_JSN_FUNCID = "funcid";
	protected static final String GFS_JSN_SVCID = "svcid";
	protected static final String GFS_JSN_CMD = "command";
	protected static final String GFS_JSN_REQNO = "reqno";
	protected static final String GFS_JSN_PARAMS = "params";
	protected static final String GFS_CMD_RECONN = "reconnect";
	protected static final String GFS_CMD_USERINFO = "userInfo";
	protected static final String GFS_INT_PROTO = "proto";
	protected static final String GFS_INT_CKEY = "custKey";
	protected static final String GFS_INT_UKEY = "userKey";
	protected static final String GFS_JSN_ADDR = "addr";
	protected static final String GFS_JSN_PORT = "port";
	protected static final String GFS_JSN_SUCC = "success";

	/**
	 * @brief 타임아웃이 발생시 (또는 오류가 발생) 응답으로 리턴될 Json 객체
	 */
	protected static Json errRes;
	/**
	 * @brief 콤포넌트 타입
	 */
	protected GFNetType stype = null;
	/**
	 * @brief 파라메터로 설정된 상대 서버(프로토콜 밸런서) 주소
	 */
	protected String svraddr;
	/**
	 * @brief 파라메터로 설정된 상대 서버(프로토콜 밸런서) 포트
	 */
	protected int svrport;
	/**
	 * @brief 파라메터로 설정된 타임아웃 시간 (ms)
	 */
	protected int timeout = 20000;
	/**
	 * @brief 시퀀스 값
	 */
	protected long msgseq = 0L;
	/**
	 * @brief 통신 응용서버 주소
	 */
	protected String raddr = null;
	/**
	 * @brief 통신 응용서버 포트(포트번호)
	 */
	protected int rport = -1;
	/**
	 * @brief 이벤트 핸들러
	 */
	protected GFNetEventHandler evtHdr = null;
	/**
	 * @brief 현재 소켓 접속이 이루어져 있는지 유무 여부
	 */
	protected boolean brunning = false;
	/**
	 * @brief 보낸 요청 패킷을 담을 변수 (내부 사용)
	 */
	protected GFPacket reqspkt = null;
	/**
	 * @brief 받은 응답 패킷을 담을 변수 (내부 사용)
	 */
	protected GFPacket resppkt = null;
	/**
	 * @brief 변수 저장 컨테이너
	 */
	protected HashMap variables = new HashMap();
	/**
	 * @brief 요청 컨테이너
	 */
	protected LinkedList reqs = new LinkedList();
	
	/**
	 * @brief 접속 요청 메세지:  이곳에 클리이언트가가 만들어 보낸 메세지를 보관한다
	 */
	protected Json conreq = null;
	/**
	 * @brief 프로토콜 밸런서와 여전히 , 고객이 로그인한 응용서버가 어디인지 붙잡아 두는 서버
	 */
	protected String stayMon = null;
	/**
	 * @brief 프로토콜 밸런서와 여전히 , 고객이 로그인한 응용서버가 어디인지 붙잡아 두는 세션키
	 */
	protected String stayKey = null;
	/**
	 * @brief 접속 수락 패킷으로 받은 보조 세션키
	 */
	protected String s2StayKey = null;
	/**
	 * @brief 접속 요청 메세지의 <code>svcaId</code> 값
	 */
	protected String svcaId = null;
	/**
	 * @brief <code>checker</code>에서 하트비트를 보내는 시간을 관리 한다.
	 * @see Checker
	 */
	protected long lastCheck = 0l;
	/**
	 * @brief <code>getCheckTime()</code> 주기마다 하트비트를 보내 소켓을 살아 있게 붙잡아두는 쓰레드.
	 */
	private Checker checker = null;
	protected boolean isDebug = false;
	protected boolean isInformed = false;
	protected boolean isEnc = false;
	private boolean isSuspended = false;

	protected int resendrcnt = 0; ///< 재전송 요청을 받은 횟수를 센다.
	protected int resendscnt = 0; ///< 재전송한 횟수를 센다.

	protected int reconcnt = 0;

	static {
		// Shared reply for timed-out or failed requests: success false, resCode -1, empty results.
		JsonObject jobj = new JsonObject();
		jobj.put("success", false);
		jobj.put("resCode", -1);
		jobj.put("resMsg", "request timedout.");
		jobj.put("results", new JsonArray());
		
		errRes = jobj;
	}


	/**
	 * Closes a live connection first, then resets per-session state. svraddr, svrport, timeout,
	 * evtHdr, conreq and variables are kept.
	 */
	protected synchronized void initialize() {
		if (brunning)
			closePrivate();
		
		this.msgseq = 0L;
		this.raddr = null;
		this.rport = -1;
		this.brunning = false;
		this.reqspkt = null;
		this.resppkt = null;
		this.reqs = new LinkedList();
		this.stayMon = null;
		this.stayKey = null;
		this.s2StayKey = null;
		this.lastCheck = 0L;
		this.checker = null;
		isInformed = false;
		reconcnt = 0;
	}

	private static String clsname = XTool.getClassPreetyName(GFNet.class);

	public String toString() {
		return clsname;
	}

	/**
	 * @brief Checker 가 핸드셰이크 패킷을 보낼 시간이 되었을 때 하트비트 패킷을 보내는데 사용한다
	 */
	protected void sendInternal(GFPacket data) throws GFNetException {
		sendPrivate(data);
	}

	protected int getCheckTime() {
		return CHECKTM;
	}
	/**
	 * @brief 상대 프로토콜 밸런서 주소 ip, 포트, 이벤트 핸들러(데이타 받았을 때)를 지정하여 객체를 리턴
	 */
	public static GFNet create(String addr, int port, GFNetType type, GFNetEventHandler evtHdr,
			int timeout) throws GFNetException {
		return create(addr, port, type, evtHdr, timeout, false);
	}
	/**
	 * @brief 디버그 여부를 지정하여 객체를 리턴한다
	 */
	public static GFNet create(String addr, int port, GFNetType type, GFNetEventHandler evtHdr,
			int timeout, boolean isDebug) throws GFNetException {
		return create(addr, port, type, evtHdr, timeout, isDebug, false);
	}
	/**
	 * @brief 상대 서버 밸런서 주소((ip,port),type)를 사용 해서 보안 사용 connection을 만들어 객체를 리턴한다
	 * @param addr	프로토콜 밸런서 아아피(ip)
	 * @param timeout 타임아웃 시간 (ms)
	 * @return	GFNet객체
	 * @throws GFNetException
	 */
	public static GFNet create(String addr, int port, GFNetType type, GFNetEventHandler evtHdr,
			int timeout, boolean isDebug, boolean isEnc) throws GFNetException {
		GFNet net = type.instantiate();
		net.stype = type;

		net.setParams(addr, port, evtHdr, timeout, isEnc);
		net.isDebug = isDebug;
		// setParams does not store isEnc, so it is assigned here.
		net.isEnc = isEnc;
		
		if (isEnc) {
			GLog.net("Connecting with encryption.", net);
		}
		return net;

	}
	/**
	 * @brief 접속을 담당하는 측(좌측)에서 사용하는 객체
	 */
	protected class GFConnector extends Thread {
		private boolean connected = false;
		private Socket sock = null;
		private Thread owner;
		private String host;
		private int port;
		public GFConnector(Thread owner, String host, int port) {
			super();
			this.owner = owner;
			this.host = host;
			this.port = port;
		}
		public String toString() {
			return conclsname;
		}
		public void run() {
			try {
				sock = new Socket(host, port);
			} catch (Exception e) {
				GLog.except("Socket creation failed.", e, this);
			}
			// Pairs with setOwner(null), which takes the same lock. The owner is interrupted only
			// while it is still waiting in its sleep; a socket made after that is closed here.
			synchronized (this) {
				if (owner != null) {
					connected = sock != null;
					owner.interrupt();
				} else if (sock != null) {
					try {
						sock.close();
					} catch (Exception e) {
					}
				}
			}
		}
		public void setOwner(Thread owner) {
			this.owner = owner;
		}
		public Socket getSocket() {
			return sock;
		}
		
		public boolean isConnected() {
			return connected;
		}
	}
	private static String conclsname = XTool.getClassPreetyName(GFConnector.class);

	private void connectBalancer() throws GFNetException {
		synchronized (this) {
			// 이미 접속 되어 있는 경우는 다시 접속 하지 않도록 한다.
			if (raddr != null && rport != -1)
				return;
			Socket sock = null;
			InputStream sis = null;
			OutputStream sos = null;

			try {
				// 1. 밸런서 소켓 경유해서 다른쪽에 연결
				GFConnector connector = new GFConnector(Thread.currentThread(), svraddr, svrport);
				connector.start();
				try {
					// Sleeps for at most timeout ms. GFConnector interrupts this thread as soon as
					// its connect attempt ends, whether it succeeds or fails. With the default
					// 20000, the wait is therefore at most 20 s. If the sleep runs to the end, the
					// owner is cleared under the connector's lock, so a late connect can no longer
					// interrupt this thread.
					Thread.sleep(this.timeout);
					synchronized (connector) {
						connector.setOwner(null);
					}
				} catch (InterruptedException e) {
					// just release;
				}
				if (!connector.isConnected())
					throw new Exception("connect failed.");

				sock = connector.getSocket();
				sock.setSoTimeout((int)getTimeout());
				
				sis = sock.getInputStream();
				sos = sock.getOutputStream();

				// 2. 접속 요청
				JsonObject conReq = new JsonObject();
				conReq.put("proto", stype.getSType());
				conReq.put("svcaId", svcaId);

				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] conb = conReq.toJsonString().getBytes(NETCHARSET);
				// Frame is a 5-byte hex length followed by the UTF-8 JSON body. MAXPKTSZ 1048575
				// is 16^5 - 1, the largest length five hex digits hold.
				baos.write(StrUtils.toHexBytes(conb.length, 5));
				baos.write(conb);
				conb = baos.toByteArray();
				sos.write(conb);

				// 3. 접속 해야 할 서버 주소를 받는다.
				conb = new byte[5];
				StrUtils.readStream(sis, conb, 5);
				long rlen = StrUtils.hexToLong(conb);
				// Rejects a negative or oversized length before allocating the body buffer.
				if (rlen < 0 || rlen > MAXPKTSZ)
					throw new Exception("invalid packet length: " + rlen);
				int blen = (int) rlen;
				conb = new byte[blen];
				StrUtils.readStream(sis, conb, blen);

				JsonObject res = (JsonObject) JsonParser.parse(new String(conb, NETCHARSET));
				raddr = res.getString("ipAddr");
				rport = res.getInt("portNo");
				GLog.net(res.toJsonString(), this);
			} catch (Exception e) {
				throw new GFNetException("cannot connect to " + getSvraddr() + ":" + getSvrport(), e);
			} finally {
				// The balancer socket is only used to learn raddr/rport, so it is always closed
				// here. Each close has its own try because any stream may still be null after an
				// early failure.
				try {
					sis.close();
				} catch (Exception e1) {
				}
				try {
					sos.close();
				} catch (Exception e1) {
				}
				try {
					sock.close();
				} catch (Exception e1) {
				}
			}
		} // synchronized (this)
	} // connectBalancer
	/**
	 * @brief 프로토콜 밸런서에 접속한 고객에게 접속 정보를 보낸들 상대측이 받을 것
	 * @param req 클라이언트가 만든 접속 정보 메세지
	 * @throws GFNetException
	 */
	public Json connect(Json req) throws GFNetException {
		if (brunning)
			throw new GFNetException("connected already.");
		
		try {
			// Runs before svcaId is read, because connectBalancer sends svcaId in its request.
			initialize();
			
			svcaId = ((JsonObject)req).getString("svcaId");
			if (StrUtils.isNull(svcaId))
				throw new IllegalArgumentException("required element 'svcaId' missing.");
			
			connectBalancer();

			// 3. 접속 요청 메세지를 보낸다
			brunning = true;
			conreq = req;
			Json res = connectPrivate(raddr, rport, req);

			if (res != null) {
				JsonObject jobj = (JsonObject) res;
				// resCode 0 means accepted. conreq becomes the server's "result", or the whole
				// reply if there is none, and reconnect sends this. The caller gets duplicate() of
				// it, not the stored object.
				if (jobj.getInt("resCode") == 0){//success
					Json jres = jobj.get("result");
					if (jres != null){
						conreq = jres;
					}
					else{
						conreq = jobj;
					}
					// 1. Checker를 띄운다
					if (checker == null) {
						checker = new Checker();
						checker.start();
					}
					return conreq.duplicate();
				}
			}
			// Returned when there is no reply or resCode is not 0. The connection is closed and
			// no Checker is started in that case.
			close();
			return null;
		} catch (Exception e) {
			close();
			if (e instanceof GFNetException)
				throw (GFNetException)e;
			throw new GFNetException("connect failed.", e);
		}
	} // connect

	public void close() throws GFNetException {
		// Returns at once when not running, so repeated calls do nothing.
		if (!brunning) {
			return;
		}

		synchronized (this) {
			// Clearing raddr/rport makes the next connectBalancer ask the balancer again. While
			// they are set, it returns early and reuses them.
			raddr = null;
			rport = -1;
			brunning = false;
			if (checker != null) {
				checker.terminate();
				checker = null;
			}
		}

		closePrivate();
	}
	
	protected void suspendChecker() {
		synchronized (this) {
			isSuspended = true;
		}
	}

	protected void resumeChecker() {
		synchronized (this) {
			if (checker != null) {
				try {
					isSuspended = false;
					synchronized (checker) {
						checker.notify();
					}
				} catch (Exception e) {
					// just release
				}
			}
		}
	}

	/**
	 * @brief 요청 메세지를 상대측에 전송한다
	 * @param req 요청메세지, 핸들러
	 * 
	 */
	public void request(Json req, ResponseHandler handler) throws GFNetException {
		if (!brunning)
			throw new GFNetException("socket not connected.");

		// The handler is registered before sending so that a fast 'S' reply handled by
		// packetRcvProc already finds its ReqItem.
		GFPacket reqpkt = new GFPacket('R', nextSeq(), 0L, req, NETCHARSET, isEnc, isDebug);
		synchronized (reqs) {
			reqs.add(new ReqItem(reqpkt.getPser(), handler));
		}
		synchronized (this) {
			sendInternal(reqpkt);
		}
	}

	/**
	 * @brief 이벤트(접속 정보나 명령들)을 상대측에 전송한다
	 * @param evt 클라이언트가  만든 이벤트 json데이타
	 * 
	 */
	public void sendEvent(Json evt) throws GFNetException {
		if (!brunning)
			throw new GFNetException("socket not connected.");

		GFPacket evtpkt = new GFPacket('E', nextSeq(), 0L, evt, NETCHARSET, isEnc, isDebug);
		sendInternal(evtpkt);
	}
	/**
	 * @brief 매 1초 단위로 루핑하면서 (1) handsahe 타이밍 (2) 요청에 대한 응답 타이밍 (3) 상대측 연결이 끊어졌는지 감사한다
	 */
	private class Checker extends Thread {

		private Thread curr = null;

		public void run() {
			curr = Thread.currentThread();
			lastCheck = System.currentTimeMillis();

			while (brunning) {
				try {
					sleep(1000L);
					// While suspended, each pass waits on this Checker for up to timeout ms after
					// the sleep. resumeChecker's notify ends the wait early. A pass then continues
					// even if still suspended.
					if (isSuspended) {
						synchronized (this) {
							wait(timeout);
						}
					}
					// Heartbeat check runs once per 1 s loop. With CHECKTM 10000, an 'H' goes out
					// 10 to 11 s after the last one. Only this loop updates lastCheck, so other
					// traffic does not delay it.
					if (System.currentTimeMillis() - lastCheck >= getCheckTime()) {
						GFPacket p = new GFPacket('H', nextSeq(), 0L, null, NETCHARSET, isEnc, isDebug);
						sendInternal(p);
						lastCheck = System.currentTimeMillis();
					}
					// Expired items are collected and removed after the loop, because removing
					// through the list inside the iterator loop would throw
					// ConcurrentModificationException. Their handlers receive errRes while the
					// reqs lock is held.
					ArrayList toberemoved = new ArrayList();
					long current = System.currentTimeMillis();
					synchronized (reqs) {
						for (Iterator iter = reqs.iterator(); iter.hasNext();) {
							ReqItem item = (ReqItem) iter.next();
							if (item.checkTimedout(current)) {
								toberemoved.add(item);
							}
						}
						reqs.removeAll(toberemoved);
					}
				} catch (InterruptedException e) {
					//just release
				} catch (Exception e) {
					// close() sets brunning false, so the loop ends after this pass and
					// connectionClosed is reported. evtHdr must not be null here.
					try {
						close();
					} catch (GFNetException e1) {
						// just release
					}
					evtHdr.exceptionOccurred(e);
				}
			}
			try {
				evtHdr.connectionClosed();
			} catch (Exception ex) {
			}
		}

		/**
		 * Interrupts the 1 s sleep or the suspend wait. The loop then sees brunning false and
		 * exits.
		 */
		public void terminate() {
			if (curr != null)
				curr.interrupt();
		}
	}

	private class ReqItem {
		public long msgseq;
		public ResponseHandler handler;
		public long limitTime;

		public ReqItem(long msgseq, ResponseHandler handler) {
			this.msgseq = msgseq;
			this.handler = handler;
			// Deadline is creation time plus timeout. Created at t with timeout 20000, the request
			// fails with errRes on the first Checker pass after t+20000.
			limitTime = System.currentTimeMillis() + timeout;
		}

		public boolean checkTimedout(long current) {
			if (limitTime < current) {
				// errRes is one static object shared by every timed-out request. Handlers must not
				// modify it.
				handler.responseReceived(errRes);
				return true;
			}
			return false;
		}
	}

	/**
	 * Starts at 1 after initialize. Synchronized so concurrent senders get distinct numbers.
	 */
	protected synchronized long nextSeq() {
		return ++msgseq;
	}

	protected Json notImplemented(GFPacket pkt) {
		return null;
	}

	protected Json connAccept(GFPacket pkt) {
		return notImplemented(pkt);
	}

	protected Json connClose(GFPacket pkt) {
		brunning = false;
		return notImplemented(pkt);
	}
	/**
	 * @brief 현재 아무 일도 하지 않음.
	 * 
	 */
	protected void waitClose(){
	}

	protected Json resendRequest(GFPacket pkt) {
		return notImplemented(pkt);
	}
	/**
	 * @brief 접속 가능한 IP주소와 포트번호를 넣어 새롭게 접속을 시도한다.
	 * 
	 */
	protected void reconnect(String addr, String port) throws GFNetException {
		if (brunning) {
			closePrivate();

			waitClose();
		}
		if (addr != null && port != null) {
			// Uses the server-supplied address directly and skips the balancer. reconcnt counts
			// only balancer reconnects.
			connectPrivate(addr, Integer.valueOf(port), conreq);
		} else {
			reconcnt++;
			connectBalancer();
			brunning = true;
			connectPrivate(raddr, rport, conreq);
			if (checker == null) {
				checker = new Checker();
				checker.start();
			}
		}
	}
	/**
	 * @brief 프로토콜 밸런서를 거쳐 새롭게 접속을 시도한다
	 * 
	 */
	public void reconnect() throws GFNetException {
		reconnect(null, null);
	}
	
	/**
	 * @brief 서버에서, 보내온 <code>command</code>등의 정보를  처리 한다.
	 * 
	 */
	protected Json processProtoEvents(JsonObject evts) throws GFNetException {
		String cmd = evts.getString(GFS_JSN_CMD);
		if (cmd == null) {
			throw new GFNetException("command not found in internal protocol: " + evts.toJsonString());
		}
		if (GFS_CMD_RECONN.equals(cmd)) {
			String addr = evts.getString(GFS_JSN_ADDR);
			// port arrives as a string. Integer.valueOf throws NumberFormatException on a
			// non-numeric value.
			String port = evts.getString(GFS_JSN_PORT);
			if (StrUtils.isNull(addr) || StrUtils.isNull(port)) {
				throw new GFNetException("required element missing: " + evts.toJsonString());
			}
			reconnect(addr, port);

		} else if (GFS_CMD_USERINFO.equals(cmd)) {
			String custKey = evts.getString(GFS_INT_CKEY);
			// Only non-empty keys are stored. Earlier values stay when a key is missing.
			String userKey = evts.getString(GFS_INT_UKEY);
			if (!StrUtils.isNull(custKey)) {
				variables.put(GFS_INT_CKEY, custKey);
			}
			if (!StrUtils.isNull(userKey)) {
				variables.put(GFS_INT_UKEY, userKey);
			}
		} else {
			throw new GFNetException("unknown command: " + evts.toJsonString());
		}
		return null;
	}

	/**
	 * @brief 상대측이 요청한 변수들의 값을 응답 메세지로 만들어 돌려준다.
	 * 
	 */
	protected Json processProtoRequest(JsonArray reqs) {
		JsonObject res = new JsonObject();
		res.put(GFS_INT_PROTO, true);
		JsonObject response = new JsonObject();
		res.put(GFS_JSN_RESS, response);
		for (int i = 0; i < reqs.size(); i++) {
			String key = reqs.getString(i);
			// A key never stored is answered with null.
			response.put(key, (String)variables.get(key));
			
			System.out.println(key+": "+variables.get(key));
		}
		return res;
	}

	protected Json processProto(JsonObject req) throws GFNetException {
		JsonObject evts = (JsonObject)req.get(GFS_JSN_EVTS);
		JsonArray reqs = (JsonArray)req.get(GFS_JSN_REQS);
		Json json;
		// When both are present, events take precedence and requests are ignored.
		if (evts != null) {
			json = processProtoEvents(evts);
		} else if (reqs != null) {
			json = processProtoRequest(reqs);
		} else {
			throw new GFNetException("unknown internal protocol: " + req.toJsonString());
		}
		return json;
	}

	/**
	 * @brief 좌측 부분 구현시 핵심적으로 오버라이딩하거나 추가될 패킷들을 처리 해 준다
	 * @param pkt 수신된 프로토콜 패킷
	 * 
	 */
	protected synchronized void packetRcvProc(GFPacket pkt) throws GFNetException {
		switch (pkt.getPkind()) {
		case 'E':
			JsonObject evtjsn = (JsonObject)pkt.getJsn();
			if (evtjsn.getBoolean(GFS_INT_PROTO)) {
				processProto(evtjsn);
			} else {
				evtHdr.eventReceived(evtjsn);
			}
			break;
		case 'R':
			JsonObject rqjsn = (JsonObject)pkt.getJsn();
			Json jsn;
			if (rqjsn.getBoolean(GFS_INT_PROTO)) {
				jsn = processProto(rqjsn);
			} else {
				jsn = evtHdr.requestReceived(rqjsn);
			}
			if (jsn != null) {
				// The reply carries the incoming pser as its rser so the peer can match it to its
				// request.
				sendInternal(new GFPacket('S', nextSeq(), pkt.getPser(), jsn, NETCHARSET, isEnc, isDebug));
			}
	
			break;
		case 'S':
			ResponseHandler hdr = null;
			synchronized (reqs) {
				for (Iterator iter = reqs.iterator(); iter.hasNext();) {
					ReqItem item = (ReqItem) iter.next();
					// A response whose rser matches no pending item, for example one already timed
					// out, is dropped. Removing and then breaking at once keeps the iterator from
					// being used after the change.
					if (item.msgseq == pkt.getRser()) {
						reqs.remove(item);
						hdr = item.handler;
						break;
					}
				}
			}
			// Called outside the reqs lock.
			if (hdr != null)
				hdr.responseReceived(pkt.getJsn());
			break;
		case 'H':
			break;
		case 'T':
			resendrcnt++;
			resendRequest(pkt);
			break;
		case 'D':
			JsonObject jobj = (JsonObject)pkt.getJsn();
			String stayKey = jobj.getString("stayKey");
			String stayMon = jobj.getString("stayMon");
			String s2StayKey = jobj.getString("s2StayKey");
			// Stay keys are replaced only when both stayKey and stayMon are present. s2StayKey
			// changes only alongside them.
			if (stayKey != null && stayMon != null) {
				this.stayKey = stayKey;
				this.stayMon = stayMon;
				if (s2StayKey != null) {
					this.s2StayKey = s2StayKey;
				}
			}
			connAccept(pkt);
			break;
		case 'Q':
			connClose(pkt);
			break;
		default:
			throw new GFNetException("unknown packet indicator: " + pkt.getPkind());
		}
	}
	/**
	 * @brief 좌측에서 소켓 접속형태용
	 * @throws GFNetException
	 */
	protected abstract Json connectPrivate(String host, int port, Json reqjsn) throws GFNetException;

	protected abstract void sendPrivate(GFPacket pkt) throws GFNetException;

	protected abstract void closePrivate();

	/**
	 * @brief 소켓접속을 위한 파라메터들 설정
	 */
	protected void setParams(String addr, int port, GFNetEventHandler evtHdr, int timeout, boolean isEnc) {
		this.svraddr = addr;
		this.svrport = port;
		this.evtHdr = evtHdr;
		this.timeout = timeout;
	}

	public long getTimeout() {
		return timeout;
	}
	public String getSvraddr() {
		return svraddr;
	}

	public int getSvrport() {
		return svrport;
	}

	public boolean isRunning() {
		return brunning;
	}

	public void setDebug(boolean isDebug) {
		this.isDebug = isDebug;
		
	}
	
	public void setEncryption(boolean isEnc) {
		this.isEnc = isEnc;
	}

	public int getResendRecvCount() {
		return resendrcnt;
	}
	
	public int getResendSendCount() {
		return resendscnt;
	}
}
