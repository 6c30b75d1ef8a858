// Stand-in for the game's TCP game server (balancer and application server), which can't be had.
// Used by the tests and the launcher. It keeps one player's state in memory for the run.
package stubs;

import com.quabevex.util.Encryptor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The balancer on 127.0.0.1:9000 answers {"ipAddr":"127.0.0.1","portNo":9001} and closes. The
 * application server on 127.0.0.1:9001 speaks the GFPacket framing: 'C' gets a 'D' with the
 * connect reply, each 'R' gets an 'S' (rser = the request's pser) whose body is
 * {"success","resCode","dateTime","results":[{"results":{"result":...}}, ...]}. Request bodies are
 * decrypted with the project's Encryptor and the packet's own pser; replies are plain JSON.
 */
public class GameServer {

	public static final String HOST = "127.0.0.1";
	public static final int BALANCER_PORT = 9000;
	public static final int APP_PORT = 9001;
	private static final String CONTENT_HOST = "http://" + ContentServer.HOST + ":" + ContentServer.PORT;
	public static final String CONTENT_URL = CONTENT_HOST + ContentServer.PREFIX;

	private static final Object LOCK = new Object();
	private static ServerSocket balancer;
	private static ServerSocket app;
	private static final List<Socket> clients = new ArrayList<Socket>();
	private static volatile State state = new State();
	private static final List<String> calls = new ArrayList<String>();

	// ---------------------------------------------------------------- start / stop / state

	/** Opens both ports. Does nothing if already running. The player state is kept across restarts. */
	public static synchronized void start() {
		if (balancer != null)
			return;
		try {
			balancer = bind(BALANCER_PORT);
			app = bind(APP_PORT);
		} catch (IOException e) {
			stop();
			throw new UncheckedIOException(e);
		}
		final ServerSocket b = balancer;
		final ServerSocket a = app;
		daemon("stub-balancer", () -> acceptLoop(b, true));
		daemon("stub-gameserver", () -> acceptLoop(a, false));
	}

	/** Closes both ports and every open connection. */
	public static synchronized void stop() {
		closeQuietly(balancer);
		closeQuietly(app);
		balancer = null;
		app = null;
		synchronized (clients) {
			for (Socket s : clients)
				closeQuietly(s);
			clients.clear();
		}
	}

	public static synchronized boolean isRunning() {
		return balancer != null;
	}

	/** The player's state; read it (or change it) under {@link #lock()} while the game runs. */
	public static State state() {
		return state;
	}

	public static Object lock() {
		return LOCK;
	}

	/** Back to the start state: a first-run player. Also clears the call log. */
	public static void reset() {
		synchronized (LOCK) {
			state = new State();
			calls.clear();
		}
	}

	/** funcIds received since the last reset, in order. */
	public static List<String> calls() {
		synchronized (LOCK) {
			return new ArrayList<String>(calls);
		}
	}

	// ---------------------------------------------------------------- the player

	public static class State {
		public String userKey = "UK0001";
		public String recKey = "RK0001";
		public String stayMon = "SM01";
		public String custKey = "CK0001";

		/** null until the player picks a nickname. */
		public String nickname = null;
		public boolean isFirst = true;
		public boolean terms = false;
		public String language = null;
		public String mobileNo = null;
		/** COIN */
		public int gold = 300;
		/** RUBY (points) */
		public int ruby = 5000;
		public int score = 0;

		/** Inventory rows: recKey, code, customType ("ITEM" or "SLOT"), type (1 = counted), amount, position, lev, dateEnd. */
		public List<JSONObject> items = new ArrayList<JSONObject>();
		/** Unit rows: code, lev, amount, customType ("0" or "CASH"), state (2 = in the lineup), position. */
		public List<JSONObject> units = new ArrayList<JSONObject>();
		/** Stage rows: code (STAGE_FO/GO/LA/TE), idx 0..3, lev 1..20, state (1 = cleared), grade (stars). */
		public List<JSONObject> stages = new ArrayList<JSONObject>();
		/** Achievement rows: code, lev, idx 0..33, currentValue, state, rewardState. */
		public List<JSONObject> missions = new ArrayList<JSONObject>();
		/** Daily mission rows: code, lev, idx 34..51, clearValue, currentValue, state, rewardState, day (yyyyMMdd). */
		public List<JSONObject> dailyMissions = new ArrayList<JSONObject>();
		/** Mail rows: recKey, type, state (0 new, 1 read, 2 never show, 3 reward taken, 4 deleted), subject, subContents, msgContents, attachmentCode, rewards. */
		public List<JSONObject> mails = new ArrayList<JSONObject>();
		/** Payment rows: recKey, mon, payAmount, chargeAmount, state, consumed, plus the PaymentEnd fields. */
		public List<JSONObject> payments = new ArrayList<JSONObject>();
		/** Params of every EventUpdt that was not an attendance check-in. */
		public List<JSONObject> eventUpdates = new ArrayList<JSONObject>();

		/** Days checked in within the current 7-day round (1..7), and the last check-in day (yyyyMMdd). */
		public int attendCount = 0;
		public String lastAttendDay = null;

		/** Other players on the ranking: name -> best score. Their names are taken. */
		public Map<String, Integer> others = new LinkedHashMap<String, Integer>();
		/** Nicknames that are already taken (compared ignoring case). */
		public Set<String> takenNames = new HashSet<String>();

		public int nextRecKey = 1;
		public int nextPaymentKey = 1001;

		State() {
			others.put("DragonLord", 2150);
			others.put("OrcSmasher", 1980);
			others.put("NightWolf", 1820);
			others.put("EggMaster", 1600);
			others.put("GoblinKing", 1420);
			others.put("StoneHeart", 1250);
			others.put("FirePriest", 1010);
			others.put("TurtleTank", 860);
			others.put("BullRush", 640);
			others.put("Newbie", 0);
			takenNames.add("admin");
			for (String n : others.keySet())
				takenNames.add(n.toLowerCase());

			items.add(newItem(this, "S_HEAL_411"));
			items.add(newItem(this, "I_SARM_200"));
			items.add(newItem(this, "I_AXES_0"));

			units.add(unitRow("U_EGGM", 1, 1, "0"));

			mails.add(newMail(1, 0, "Welcome, commander", "text",
					"Welcome to the front!\nClear stages to earn points and new monsters.", null, null));
			mails.add(newMail(2, 1, "A gift of 500 points", "text",
					"Thank you for playing.\nCollect your gift below.", "GIFT_RUBY_500",
					new JSONArray().put(obj("code", "RUBY", "amount", 500, "type", 0))));
			mails.add(newMail(3, 1, "This week's event", "img", CONTENT_URL + "mail/mail1.png", null, null));
		}

		public JSONObject item(int recKey) {
			for (JSONObject r : items)
				if (r.optInt("recKey") == recKey)
					return r;
			return null;
		}

		public JSONObject unit(String code) {
			for (JSONObject r : units)
				if (r.optString("code").equals(code))
					return r;
			return null;
		}

		public JSONObject stage(String code, int lev) {
			for (JSONObject r : stages)
				if (r.optString("code").equals(code) && r.optInt("lev") == lev)
					return r;
			return null;
		}

		public JSONObject mail(int recKey) {
			for (JSONObject r : mails)
				if (r.optInt("recKey") == recKey)
					return r;
			return null;
		}

		public JSONObject payment(long recKey) {
			for (JSONObject r : payments)
				if (r.optLong("recKey") == recKey)
					return r;
			return null;
		}

		public List<JSONObject> dailyToday() {
			List<JSONObject> res = new ArrayList<JSONObject>();
			for (JSONObject r : dailyMissions)
				if (today().equals(r.optString("day")))
					res.add(r);
			return res;
		}
	}

	private static JSONObject unitRow(String code, int lev, int amount, String customType) {
		return obj("code", code, "lev", lev, "amount", amount, "customType", customType, "state", 0, "position", 0);
	}

	private static JSONObject newMail(int recKey, int type, String subject, String subContents, String msgContents,
			String attachmentCode, JSONArray rewards) {
		if (attachmentCode == null)
			return obj("recKey", recKey, "type", type, "state", 0, "subject", subject, "subContents", subContents,
					"msgContents", msgContents, "rewarded", false);
		return obj("recKey", recKey, "type", type, "state", 0, "subject", subject, "subContents", subContents,
				"msgContents", msgContents, "rewarded", false, "attachmentCode", attachmentCode, "rewards", rewards);
	}

	// ---------------------------------------------------------------- sockets

	private static ServerSocket bind(int port) throws IOException {
		ServerSocket ss = new ServerSocket();
		ss.setReuseAddress(true);
		ss.bind(new InetSocketAddress(HOST, port));
		return ss;
	}

	private static void daemon(String name, Runnable r) {
		Thread t = new Thread(r, name);
		t.setDaemon(true);
		t.start();
	}

	private static void closeQuietly(java.io.Closeable c) {
		try {
			if (c != null)
				c.close();
		} catch (IOException e) {
		}
	}

	private static void acceptLoop(ServerSocket ss, boolean isBalancer) {
		while (true) {
			final Socket s;
			try {
				s = ss.accept();
			} catch (IOException e) {
				return; // closed by stop()
			}
			synchronized (clients) {
				clients.add(s);
			}
			daemon(isBalancer ? "stub-balancer-conn" : "stub-gameserver-conn", () -> {
				try {
					if (isBalancer)
						serveBalancer(s);
					else
						serveApp(s);
				} catch (IOException e) {
					// connection closed
				} catch (JSONException e) {
					e.printStackTrace(); // a body that is not JSON: drop the connection
				} finally {
					closeQuietly(s);
					synchronized (clients) {
						clients.remove(s);
					}
				}
			});
		}
	}

	private static void serveBalancer(Socket s) throws IOException {
		InputStream in = s.getInputStream();
		int len = Integer.parseInt(new String(readFully(in, 5), StandardCharsets.US_ASCII), 16);
		readFully(in, len); // {"proto":"TCP","svcaId":"501"}
		byte[] body = obj("ipAddr", HOST, "portNo", APP_PORT).toString().getBytes(StandardCharsets.UTF_8);
		OutputStream out = s.getOutputStream();
		out.write(hex(body.length, 5));
		out.write(body);
		out.flush();
	}

	private static void serveApp(Socket s) throws IOException, JSONException {
		InputStream in = s.getInputStream();
		OutputStream out = s.getOutputStream();
		long seq = 0;
		while (true) {
			byte[] h = readFully(in, 38);
			char kind = (char) h[0];
			long pser = Long.parseLong(new String(h, 1, 16, StandardCharsets.US_ASCII), 16);
			int blen = Integer.parseInt(new String(h, 33, 5, StandardCharsets.US_ASCII), 16);
			byte[] body = readFully(in, blen);
			JSONObject json = blen > 0 ? decode(body, pser) : null;
			if (kind == 'C') {
				send(out, 'D', ++seq, pser, connectReply().toString());
			} else if (kind == 'R') {
				String reply;
				synchronized (LOCK) { // the reply holds the state's own rows; write it out before they change
					reply = handle(json).toString();
				}
				send(out, 'S', ++seq, pser, reply);
			} else if (kind == 'Q') {
				return;
			}
			// 'H' heartbeats, 'E' events and stray 'S' replies need no answer.
		}
	}

	private static JSONObject decode(byte[] body, long pser) throws IOException, JSONException {
		JSONObject o = new JSONObject(new String(body, StandardCharsets.UTF_8));
		if (o.has("encStr"))
			o = new JSONObject(new String(Encryptor.decrypt(o.getString("encStr"), pser), StandardCharsets.UTF_8));
		return o;
	}

	private static void send(OutputStream out, char kind, long pser, long rser, String json) throws IOException {
		byte[] body = json.getBytes(StandardCharsets.UTF_8);
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		b.write(kind);
		b.write(hex(pser, 16));
		b.write(hex(rser, 16));
		b.write(hex(body.length, 5));
		b.write(body);
		synchronized (out) {
			out.write(b.toByteArray());
			out.flush();
		}
	}

	private static byte[] hex(long v, int len) {
		String s = Long.toHexString(v).toUpperCase();
		while (s.length() < len)
			s = "0" + s;
		return s.getBytes(StandardCharsets.US_ASCII);
	}

	private static byte[] readFully(InputStream in, int n) throws IOException {
		byte[] b = new byte[n];
		int off = 0;
		while (off < n) {
			int r = in.read(b, off, n - off);
			if (r < 0)
				throw new EOFException();
			off += r;
		}
		return b;
	}

	// ---------------------------------------------------------------- requests

	/** A refused request: the reply gets success false and this errCode. */
	static class Refused extends RuntimeException {
		final int code;

		Refused(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	static JSONObject connectReply() {
		synchronized (LOCK) {
			JSONObject result = obj(
					"users", new JSONArray().put(obj("userKey", state.userKey)),
					"recKey", state.recKey,
					"stayMon", state.stayMon,
					"custKey", state.custKey,
					"envVars", obj("webHost", CONTENT_HOST, "webBase", ContentServer.PREFIX,
							"appVer", "1"));
			return obj("resCode", 0, "resMsg", "OK", "result", result);
		}
	}

	/** Answers one request body {"requests":[...]}; one results[i] per requests[i]. */
	static JSONObject handle(JSONObject body) {
		JSONArray reqs = body == null ? null : body.optJSONArray("requests");
		if (reqs == null)
			reqs = new JSONArray();
		JSONArray results = new JSONArray();
		boolean ok = true;
		int errCode = 0;
		String errMsg = null;
		synchronized (LOCK) {
			Map<Integer, Object> byReqNo = new HashMap<Integer, Object>();
			for (int i = 0; i < reqs.length(); i++) {
				JSONObject req = reqs.optJSONObject(i);
				if (req == null)
					req = new JSONObject();
				String funcId = req.optString("funcId");
				JSONObject params = req.optJSONObject("params");
				if (params == null)
					params = new JSONObject();
				calls.add(funcId);
				Object result;
				try {
					crossParams(params, byReqNo);
					result = call(funcId, params);
				} catch (Refused r) {
					ok = false;
					errCode = r.code;
					errMsg = r.getMessage();
					result = JSONObject.NULL;
				} catch (Exception e) {
					e.printStackTrace();
					ok = false;
					errCode = -1;
					errMsg = funcId + ": " + e;
					result = JSONObject.NULL;
				}
				byReqNo.put(req.optInt("reqNo"), result);
				results.put(obj("results", obj("result", result)));
			}
		}
		if (ok)
			return obj("success", true, "resCode", 0, "dateTime", now(), "results", results);
		return obj("success", false, "resCode", errCode, "errCode", errCode, "resMsg", errMsg, "dateTime", now(),
				"results", results);
	}

	/** "crossParams":{"<reqNo>:<field>":"<param>"}: take field from that earlier result (first row of a list). */
	private static void crossParams(JSONObject params, Map<Integer, Object> byReqNo) throws JSONException {
		JSONObject cross = params.optJSONObject("crossParams");
		if (cross == null)
			return;
		for (Iterator<String> it = cross.keys(); it.hasNext();) {
			String key = it.next();
			String[] p = key.split(":", 2);
			if (p.length < 2)
				continue;
			Object r;
			try {
				r = byReqNo.get(Integer.parseInt(p[0].trim()));
			} catch (NumberFormatException e) {
				continue;
			}
			if (r instanceof JSONArray && ((JSONArray) r).length() > 0)
				r = ((JSONArray) r).get(0);
			if (r instanceof JSONObject && ((JSONObject) r).has(p[1]))
				params.put(cross.getString(key), ((JSONObject) r).get(p[1]));
		}
	}

	private static Object call(String funcId, JSONObject p) throws JSONException {
		State st = state;
		switch (funcId) {
		// ---- user
		case "LoginUpdt": {
			if (p.has("mobileNo"))
				st.mobileNo = p.optString("mobileNo");
			JSONObject r = obj("userId", st.nickname == null ? "" : st.nickname, "isFirst", st.isFirst,
					"score", st.score, "terms", st.terms);
			if (st.mobileNo != null)
				r.put("mobileNo", st.mobileNo);
			return r;
		}
		case "GameUserIdUpdt": {
			String name = p.optString("userId").trim();
			if (name.isEmpty())
				throw new Refused(-1, "empty userId");
			if (st.takenNames.contains(name.toLowerCase()) && !name.equalsIgnoreCase(st.nickname))
				throw new Refused(-19, "userId already taken");
			if (st.nickname != null)
				st.takenNames.remove(st.nickname.toLowerCase());
			st.nickname = name;
			st.takenNames.add(name.toLowerCase());
			st.isFirst = false;
			return obj("userId", name);
		}
		case "UserGameUpdt":
			if (p.has("terms"))
				st.terms = "T".equalsIgnoreCase(p.optString("terms"));
			if (p.has("language"))
				st.language = p.optString("language");
			return new JSONObject();
		case "CustomerUpdt":
			st.mobileNo = p.optString("mobileNo", null);
			return new JSONObject();
		case "AllDel":
			state = new State();
			return new JSONObject();
		case "GetApp":
			return obj("appId", p.optString("appId"));

		// ---- ranking
		case "GlobalRankPageSelt":
		case "DailyRankPageSelt":
			return rankPage(st, p.optInt("pageNo", 1), p.optInt("pageSize", 50));
		case "GlobalUserRankSelt":
			return obj("userRank", userRank(st));
		case "UserPlayUpdt":
			st.score = Math.max(st.score, p.optInt("score"));
			return obj("score", st.score);

		// ---- items and money
		case "ItemSaleListSelt":
			return saleList(p);
		case "ItemMyListSelt":
			return myList(st, p);
		case "ItemMyMoenyList":
			return money(st);
		case "ItemMyUpdt":
			return itemUpdate(st, p);
		case "ItemPurchase":
			return purchase(st, p.optString("code"));
		case "ItemSell":
			return sell(st, p.optInt("recKey"));
		case "ItemGain": {
			JSONObject row = newItem(st, p.optString("code"));
			st.items.add(row);
			return row;
		}
		case "CashPointFreeCharge":
		case "CashPointBillCharge":
			addMoney(st, p.optString("code", "COIN"), p.optInt("amount"));
			return money(st);
		case "ItemRelayRace":
			if (st.gold + p.optInt("payAmount") < 0)
				throw new Refused(-23, "not enough coins");
			st.gold += p.optInt("payAmount");
			return obj("relayCode", p.optString("relayCode"), "amount", p.optInt("amount"));

		// ---- payments
		case "PaymentBegin": {
			int key = st.nextPaymentKey++;
			String mon = new SimpleDateFormat("yyyyMM").format(new Date());
			st.payments.add(obj("recKey", key, "mon", mon, "payAmount", p.optInt("payAmount"),
					"chargeAmount", p.optInt("chargeAmount"), "code", p.optString("code", "COIN"),
					"store", p.optString("store"), "state", 0, "consumed", false, "credited", false));
			return obj("recKey", key, "mon", mon);
		}
		case "PaymentEnd": {
			long key = p.optLong("recKey");
			JSONObject row = st.payment(key);
			if (row == null) {
				row = obj("recKey", key, "mon", p.optString("mon"), "payAmount", 0, "chargeAmount", 0,
						"state", 0, "consumed", false, "credited", false);
				st.payments.add(row);
			}
			for (Iterator<String> it = p.keys(); it.hasNext();) {
				String k = it.next();
				if (!k.equals("recKey") && !k.equals("appId") && !k.equals("userKey"))
					row.put(k, p.get(k));
			}
			if (row.optInt("state") == 2 && !row.optBoolean("credited")) {
				st.gold += row.optInt("chargeAmount");
				row.put("credited", true);
			}
			return obj("recKey", key, "state", row.optInt("state"));
		}
		case "PaymentLogOneRow": {
			JSONObject row = st.payment(p.optLong("recKey"));
			if (row == null)
				return new JSONArray().put(obj("recKey", p.optLong("recKey"), "mon", p.optString("mon"), "state", 0));
			return new JSONArray().put(obj("recKey", row.optLong("recKey"), "mon", row.optString("mon"),
					"state", row.optInt("state"), "payAmount", row.optInt("payAmount"),
					"chargeAmount", row.optInt("chargeAmount")));
		}
		case "PaymentConsume": {
			JSONObject row = st.payment(p.optLong("recKey"));
			if (row != null)
				row.put("consumed", "T".equalsIgnoreCase(p.optString("isConsume")));
			return new JSONObject();
		}

		// ---- stages
		case "StageSelt":
			return stageList(st, p.has("idx") ? p.optInt("idx") : -1);
		case "StageUpdt":
			return stageClear(st, p.optString("code"), p.optInt("lev"), p.optInt("state", 1), p.optInt("grade"));

		// ---- units
		case "CharSelt": {
			boolean cash = "CASH".equals(p.optString("customType"));
			JSONArray arr = new JSONArray();
			for (JSONObject u : st.units)
				if (cash == "CASH".equals(u.optString("customType")))
					arr.put(u);
			return arr;
		}
		case "CharClearState":
			for (JSONObject u : st.units) {
				u.put("state", 0);
				u.put("position", 0);
			}
			return new JSONObject();
		case "CharListUpdt": {
			JSONArray list = p.optJSONArray("charList");
			for (int i = 0; list != null && i < list.length(); i++) {
				JSONObject c = list.getJSONObject(i);
				JSONObject u = st.unit(c.optString("code"));
				if (u != null) {
					u.put("state", c.optInt("state", 2));
					u.put("position", c.optInt("position"));
				}
			}
			return new JSONObject();
		}
		case "CharPurchase":
			return charPurchase(st, p.optString("code"), p.optInt("lev"));
		case "CharUpdt": {
			JSONObject u = st.unit(p.optString("code"));
			if (u != null)
				u.put("amount", Math.max(0, u.optInt("amount") + p.optInt("amount")));
			return u == null ? new JSONObject() : u;
		}

		// ---- missions
		case "MissionSelt":
			return missionList(st);
		case "MissionListUpdt": {
			JSONArray list = p.optJSONArray("missionList");
			for (int i = 0; list != null && i < list.length(); i++) {
				JSONObject m = list.getJSONObject(i);
				missionAdd(st, m.optString("code"), m.optInt("lev"), m.optInt("currentValue"));
			}
			return new JSONObject();
		}
		case "MissionUpdt":
			return missionOpen(st, p.optString("code"), p.optInt("lev"), p.optInt("currentValue"));
		case "MissionRewardUpdt":
			return missionReward(st, p.optString("code"), p.optInt("lev"), p.optJSONArray("rewardContents"));
		case "MissionDayilySelt": {
			List<JSONObject> rows = st.dailyToday();
			rows.sort(Comparator.comparingInt(r -> r.optInt("idx")));
			return new JSONArray(rows);
		}
		case "MissionMgntSelt":
			return dailyCatalogue(p.optString("customType"));
		case "MissionListInit":
			return dailyAssign(st, p.optJSONArray("missionList"));

		// ---- mail
		case "MsgSelt": {
			JSONArray arr = new JSONArray();
			for (JSONObject m : st.mails) {
				if (p.has("state") && m.optInt("state") != p.optInt("state"))
					continue;
				if (p.has("type") && (m.optInt("type") != p.optInt("type") || m.optInt("state") == 2
						|| m.optInt("state") == 4))
					continue;
				arr.put(obj("recKey", m.optInt("recKey"), "type", m.optInt("type"), "state", m.optInt("state"),
						"subject", m.optString("subject")));
			}
			return arr;
		}
		case "MsgView": {
			JSONObject m = st.mail(p.optInt("recKey"));
			if (m == null)
				throw new Refused(-1, "no such mail");
			if (m.optInt("state") == 0)
				m.put("state", 1);
			JSONObject r = obj("recKey", m.optInt("recKey"), "subject", m.optString("subject"),
					"subContents", m.optString("subContents"), "msgContents", m.optString("msgContents"),
					"state", m.optInt("state"));
			if (m.has("attachmentCode"))
				r.put("attachmentCode", m.optString("attachmentCode"));
			return r;
		}
		case "MsgSeltAttachment": {
			for (JSONObject m : st.mails)
				if (p.optString("attachmentCode").equals(m.optString("attachmentCode", null)))
					return m.optJSONArray("rewards");
			return new JSONArray();
		}
		case "MsgUpdt": {
			JSONObject m = st.mail(p.optInt("recKey"));
			if (m == null)
				return new JSONObject();
			int newState = p.optInt("state");
			if (newState == 3 && m.has("rewards") && !m.optBoolean("rewarded")) {
				JSONArray rw = m.getJSONArray("rewards");
				for (int i = 0; i < rw.length(); i++) {
					JSONObject r = rw.getJSONObject(i);
					String code = r.optString("code");
					if (code.equals("RUBY") || code.equals("COIN"))
						addMoney(st, code, r.optInt("amount"));
					else
						st.items.add(newItem(st, code));
				}
				m.put("rewarded", true);
			}
			m.put("state", newState);
			return obj("recKey", m.optInt("recKey"), "state", newState);
		}

		// ---- events and attendance
		case "EventCheckSelt": {
			JSONArray arr = new JSONArray();
			arr.put(obj("code", "EVENT_ATTEND", "type", 2, "isEvent", !today().equals(st.lastAttendDay),
					"maxCnt", 7, "recKey", 7001L, "eventRecKey", 9001L, "eventCnt", st.attendCount));
			// type 5 (an event on, isEvent "1"): the first LINK tap in its notice sends EventUpdt
			arr.put(obj("code", "NOTICE", "type", 5, "isEvent", "1", "maxCnt", 1, "recKey", 9002L, "eventRecKey", 9002L,
					"url", CONTENT_URL + "event/notice1.xml"));
			arr.put(obj("code", "NOTICE", "type", 0, "recKey", 9003L, "eventRecKey", 9003L,
					"url", CONTENT_URL + "event/notice2.xml"));
			return arr;
		}
		case "EventUpdt": {
			if ("EVENT_ATTEND".equals(p.optString("code"))) {
				if (!today().equals(st.lastAttendDay)) {
					int max = p.optInt("maxCnt", 7) > 0 ? p.optInt("maxCnt", 7) : 7;
					st.attendCount = st.attendCount % max + 1;
					st.lastAttendDay = today();
					st.ruby += ATTEND_RUBY[(st.attendCount - 1) % ATTEND_RUBY.length];
				}
				return obj("eventCnt", st.attendCount);
			}
			st.eventUpdates.add(new JSONObject(p.toString()));
			return new JSONObject();
		}

		default:
			System.err.println("[GameServer stand-in] unknown funcId " + funcId + " " + p);
			return new JSONObject();
		}
	}

	/** Rubies for check-in day 1..7, as CheckInPopup labels them. */
	private static final int[] ATTEND_RUBY = { 100, 200, 300, 500, 700, 1000, 100 };

	// ---------------------------------------------------------------- ranking

	private static List<Object[]> ranked(State st) {
		List<Object[]> all = new ArrayList<Object[]>();
		for (Map.Entry<String, Integer> e : st.others.entrySet())
			all.add(new Object[] { e.getKey(), e.getValue() });
		if (st.nickname != null)
			all.add(new Object[] { st.nickname, st.score });
		all.sort((a, b) -> (Integer) b[1] - (Integer) a[1]);
		return all;
	}

	private static JSONArray rankPage(State st, int pageNo, int pageSize) {
		JSONArray arr = new JSONArray();
		List<Object[]> all = ranked(st);
		int rank = 0;
		int from = Math.max(0, (pageNo - 1) * pageSize);
		for (Object[] r : all) {
			if ((Integer) r[1] <= 0)
				continue; // nonZero
			rank++;
			if (rank > from && rank <= from + pageSize)
				arr.put(obj("rank", rank, "score", r[1], "userId", r[0]));
		}
		return arr;
	}

	private static int userRank(State st) {
		int rank = 1;
		for (Integer s : st.others.values())
			if (s > st.score || (st.score == 0 && s > 0))
				rank++;
		return rank;
	}

	// ---------------------------------------------------------------- items

	/**
	 * itemNo -> {category, price, isCash (0/1), itemLv} from the catalogue the content server
	 * serves (android/item_info.moi), read on each use; empty if the file is not there.
	 */
	static Map<Integer, int[]> readCatalogue() {
		Map<Integer, int[]> map = new HashMap<Integer, int[]>();
		Path root = ContentServer.root() != null ? ContentServer.root() : Paths.get("stubs", "content");
		Path catalogue = root.resolve("android/item_info.moi");
		try {
			if (!Files.exists(catalogue))
				return map;
			for (String line : Files.readAllLines(catalogue, StandardCharsets.UTF_8)) {
				if (!line.startsWith("@2@=>"))
					continue;
				String[] f = line.substring(5).split("#");
				if (f.length != 19)
					continue;
				try {
					map.put(Integer.parseInt(f[1].trim()), new int[] { Integer.parseInt(f[0].trim()),
							Integer.parseInt(f[13].trim()), f[15].trim().equalsIgnoreCase("true") ? 1 : 0,
							Integer.parseInt(f[18].trim()) });
				} catch (NumberFormatException e) {
				}
			}
		} catch (IOException e) {
		}
		return map;
	}

	/** The client's item code for an item number (ItemManager.getItemCode). */
	static String itemCode(int no) {
		String p;
		if (no >= 0 && no <= 8) p = "I_AXES_";
		else if (no >= 9 && no <= 17) p = "I_BBOW_";
		else if (no >= 100 && no <= 108) p = "I_SGLO_";
		else if (no >= 109 && no <= 117) p = "I_BGLO_";
		else if (no >= 200 && no <= 208) p = "I_SARM_";
		else if (no >= 209 && no <= 217) p = "I_BARM_";
		else if (no == 400) p = "S_WDTO_";
		else if (no >= 401 && no <= 405) p = "S_FWAV_";
		else if (no >= 406 && no <= 410) p = "S_IWAV_";
		else if (no >= 411 && no <= 415) p = "S_HEAL_";
		else if (no == 416) p = "S_CBRE_";
		else if (no == 417) p = "S_CNEP_";
		else if (no == 418) p = "S_CCUP_";
		else if (no == 419) p = "S_CSTS_";
		else if (no == 500 || no == 600) p = "I_CIST_";
		else if (no == 501 || no == 601) p = "I_CSST_";
		else if (no == 502 || no == 602) p = "I_CMST_";
		else if (no == 503) p = "I_CDDS_";
		else if (no == 504) p = "I_CDDB_";
		else if (no == 505) p = "I_CDDD_";
		else if (no == 506) p = "I_CDGL_";
		else if (no == 507) p = "I_CDSH_";
		else if (no == 508) p = "I_CDIB_";
		else if (no == 509) p = "I_CASR_";
		else if (no == 510) p = "I_CKER_";
		else if (no == 511) p = "I_CHEB_";
		else return null;
		return p + no;
	}

	/** The item number in a code such as I_AXES_3 or I_CIST_500_1, or -1. */
	static int itemNo(String code) {
		if (code == null || code.length() < 8)
			return -1;
		String s = code.substring(7);
		int u = s.indexOf('_');
		if (u >= 0)
			s = s.substring(0, u);
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/** Cash skills 416-419 and cash items 503-507 are counted; the shop shows 5 for 503-505 and 10 for the others. */
	static boolean counted(int no) {
		return (no >= 416 && no <= 419) || (no >= 503 && no <= 507);
	}

	static int countOf(int no) {
		return (no >= 503 && no <= 505) ? 5 : 10;
	}

	static JSONObject newItem(State st, String code) {
		int no = itemNo(code);
		boolean c = counted(no);
		return obj("recKey", st.nextRecKey++, "code", code, "customType", "ITEM", "type", c ? 1 : 0,
				"amount", c ? countOf(no) : 1, "position", 0, "lev", 0, "dateEnd", "99991231235959",
				"dateLastUpdt", now());
	}

	private static JSONArray money(State st) {
		return new JSONArray().put(obj("code", "COIN", "amount", st.gold)).put(obj("code", "RUBY", "amount", st.ruby));
	}

	private static void addMoney(State st, String code, int amount) {
		if ("RUBY".equals(code))
			st.ruby += amount;
		else
			st.gold += amount;
	}

	/**
	 * Shop lists by "lev": with "type" (0) equipment of item level <= lev; 9 the skill 400 and the
	 * cash skills 416-419; 10 the cash items 503-507; 11..15 the skills 401-415 of tier <= lev-10.
	 * With "code": the one sale row of that code (for ItemPurchase's crossParams).
	 */
	private static JSONArray saleList(JSONObject p) {
		JSONArray arr = new JSONArray();
		if (p.has("code")) {
			String code = p.optString("code");
			int no = itemNo(code);
			arr.put(obj("code", code, "type", !code.startsWith("RUBY_") && counted(no) ? 1 : 0, "lev", 0));
			return arr;
		}
		Map<Integer, int[]> cat = readCatalogue();
		int lev = p.optInt("lev");
		List<Integer> nos = new ArrayList<Integer>();
		if (p.has("type")) {
			for (int base : new int[] { 0, 100, 200 })
				for (int n = base; n <= base + 17; n++) {
					int[] c = cat.get(n);
					int itemLv = c != null ? c[3] : (n - base) % 9;
					if ((c == null || c[2] == 0) && itemLv <= lev)
						nos.add(n);
				}
		} else if (lev == 9) {
			for (int n : new int[] { 400, 416, 417, 418, 419 })
				nos.add(n);
		} else if (lev == 10) {
			for (int n = 503; n <= 507; n++)
				nos.add(n);
		} else if (lev > 10) {
			for (int n = 401; n <= 415; n++)
				if ((n - 401) % 5 + 1 <= lev - 10)
					nos.add(n);
		}
		for (int n : nos) {
			if (!cat.isEmpty() && !cat.containsKey(n))
				continue;
			int[] c = cat.get(n);
			arr.put(obj("code", itemCode(n), "type", counted(n) ? 1 : 0, "lev", lev, "price", c != null ? c[1] : 0));
		}
		return arr;
	}

	private static JSONArray myList(State st, JSONObject p) {
		JSONArray arr = new JSONArray();
		if (p.has("recKey")) {
			JSONObject r = st.item(p.optInt("recKey"));
			if (r != null)
				arr.put(r);
			return arr;
		}
		boolean slotsOnly = "SLOT".equals(p.optString("customType"));
		if (!slotsOnly) {
			arr.put(obj("code", "COIN", "customType", "MONEY", "amount", st.gold, "type", 0, "position", 0));
			arr.put(obj("code", "RUBY", "customType", "MONEY", "amount", st.ruby, "type", 0, "position", 0));
		}
		for (JSONObject r : st.items)
			if (!slotsOnly || "SLOT".equals(r.optString("customType")))
				arr.put(r);
		return arr;
	}

	private static Object itemUpdate(State st, JSONObject p) throws JSONException {
		String code = p.optString("code");
		if (!p.has("recKey") && (code.equals("COIN") || code.equals("RUBY"))) {
			addMoney(st, code, p.optInt("amount"));
			return money(st);
		}
		JSONObject r = st.item(p.optInt("recKey"));
		if (r == null)
			return new JSONObject(); // already used up or removed
		if (p.has("position"))
			r.put("position", p.optInt("position"));
		if (p.has("amount"))
			r.put("amount", r.optInt("amount") + p.optInt("amount"));
		r.put("dateLastUpdt", now());
		if (r.optInt("type") == 1 && r.optInt("amount") <= 0)
			st.items.remove(r);
		return r;
	}

	private static final int[][] RUBY_EXCHANGE = { { 57500, 500 }, { 120000, 1000 }, { 250000, 2000 }, { 520000, 4000 } };

	private static Object purchase(State st, String code) throws JSONException {
		if (code.startsWith("RUBY_")) {
			int rubies = Integer.parseInt(code.substring(5));
			for (int[] x : RUBY_EXCHANGE)
				if (x[0] == rubies) {
					if (st.gold < x[1])
						throw new Refused(-23, "not enough coins");
					st.gold -= x[1];
					st.ruby += rubies;
					return money(st);
				}
			throw new Refused(-1, "unknown exchange " + code);
		}
		int no = itemNo(code);
		if (no >= 500 && no <= 502 || no >= 600 && no <= 602) {
			int price = no >= 600 ? 300 : 100;
			if (st.gold < price)
				throw new Refused(-23, "not enough coins");
			st.gold -= price;
			String end = no >= 600 ? "20000101000000"
					: new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis() + 7L * 24 * 3600 * 1000));
			JSONObject row = obj("recKey", st.nextRecKey++, "code", code, "customType", "SLOT", "type", 0, "amount", 1,
					"position", 0, "lev", 0, "dateEnd", end, "dateLastUpdt", now());
			st.items.add(row);
			return row;
		}
		if (itemCode(no) == null)
			throw new Refused(-1, "unknown item " + code);
		int[] c = readCatalogue().get(no);
		int price = c != null ? c[1] : 0;
		boolean cash = c != null ? c[2] == 1 : no >= 416;
		if (cash) {
			if (st.gold < price)
				throw new Refused(-23, "not enough coins");
			st.gold -= price;
		} else {
			if (st.ruby < price)
				throw new Refused(-23, "not enough points");
			st.ruby -= price;
		}
		JSONObject row = newItem(st, code);
		st.items.add(row);
		return row;
	}

	private static Object sell(State st, int recKey) throws JSONException {
		JSONObject r = st.item(recKey);
		if (r == null || "SLOT".equals(r.optString("customType")))
			throw new Refused(-1, "no such item");
		int[] c = readCatalogue().get(itemNo(r.optString("code")));
		if (c != null && c[2] == 1)
			throw new Refused(-1, "cash items can't be sold");
		st.items.remove(r);
		st.ruby += (c != null ? c[1] : 0) / 2;
		return money(st);
	}

	// ---------------------------------------------------------------- stages

	static final String[] MAPS = { "STAGE_FO", "STAGE_GO", "STAGE_LA", "STAGE_TE" };

	/** First clears that hand out a unit: map idx, lev (1..20), unit code (GameScene's endGamePersentSet). */
	private static final Object[][] UNIT_REWARDS = { { 0, 1, "U_GDRA" }, { 0, 5, "U_ORCW" }, { 0, 13, "U_BULL" },
			{ 1, 7, "U_TURT" }, { 1, 17, "U_GOBL" }, { 2, 7, "U_PRIE" }, { 2, 17, "U_DARK" } };

	private static int mapIdx(String code) {
		for (int i = 0; i < MAPS.length; i++)
			if (MAPS[i].equals(code))
				return i;
		return -1;
	}

	private static JSONArray stageList(State st, int idx) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject r : st.stages)
			if (idx < 0 || r.optInt("idx") == idx)
				rows.add(r);
		rows.sort(Comparator.comparingInt((JSONObject r) -> r.optInt("idx")).thenComparingInt(r -> r.optInt("lev")));
		return new JSONArray(rows);
	}

	private static Object stageClear(State st, String code, int lev, int clear, int grade) throws JSONException {
		int idx = mapIdx(code);
		if (idx < 0 || lev < 1 || lev > 20)
			throw new Refused(-1, "no such stage " + code + " " + lev);
		JSONObject r = st.stage(code, lev);
		boolean first = r == null || r.optInt("state") != 1;
		if (r == null) {
			r = obj("code", code, "idx", idx, "lev", lev, "state", clear, "grade", grade);
			st.stages.add(r);
		} else {
			r.put("state", Math.max(r.optInt("state"), clear));
			r.put("grade", Math.max(r.optInt("grade"), grade));
		}
		if (first && clear == 1)
			for (Object[] u : UNIT_REWARDS)
				if ((Integer) u[0] == idx && (Integer) u[1] == lev && st.unit((String) u[2]) == null)
					st.units.add(unitRow((String) u[2], 1, 1, "0"));
		return r;
	}

	// ---------------------------------------------------------------- units

	/** Upgrade price per level in points (Property.price); cost = price x current level. */
	private static final Map<String, Integer> UNIT_PRICE = new HashMap<String, Integer>();
	/** Cash units and the catalogue item that prices them (coins). */
	private static final Map<String, Integer> CASH_UNIT_ITEM = new HashMap<String, Integer>();
	static {
		UNIT_PRICE.put("U_ORCW", 6000);
		UNIT_PRICE.put("U_GDRA", 5000);
		UNIT_PRICE.put("U_BULL", 5500);
		UNIT_PRICE.put("U_DARK", 8000);
		UNIT_PRICE.put("U_EGGM", 4000);
		UNIT_PRICE.put("U_GOBL", 6500);
		UNIT_PRICE.put("U_PRIE", 5000);
		UNIT_PRICE.put("U_TURT", 5500);
		CASH_UNIT_ITEM.put("U_C_DI", 508);
		CASH_UNIT_ITEM.put("U_C_AS", 509);
		CASH_UNIT_ITEM.put("U_C_KE", 510);
		CASH_UNIT_ITEM.put("U_C_HE", 511);
	}

	/** Cash units come with this many uses per purchase. */
	static final int CASH_UNIT_USES = 5;

	private static Object charPurchase(State st, String code, int lev) throws JSONException {
		if (CASH_UNIT_ITEM.containsKey(code)) {
			int[] c = readCatalogue().get(CASH_UNIT_ITEM.get(code));
			int price = c != null ? c[1] : 200;
			if (st.gold < price)
				throw new Refused(-23, "not enough coins");
			st.gold -= price;
			JSONObject u = st.unit(code);
			if (u == null) {
				u = unitRow(code, lev > 0 ? lev : 1, 0, "CASH");
				st.units.add(u);
			}
			u.put("amount", u.optInt("amount") + CASH_UNIT_USES);
			return u;
		}
		JSONObject u = st.unit(code);
		Integer price = UNIT_PRICE.get(code);
		if (u == null || price == null)
			throw new Refused(-1, "unit not owned " + code);
		if (u.optInt("lev") >= 6)
			throw new Refused(-1, "unit at max level");
		int cost = price * u.optInt("lev");
		if (st.ruby < cost)
			throw new Refused(-23, "not enough points");
		st.ruby -= cost;
		u.put("lev", u.optInt("lev") + 1);
		return u;
	}

	// ---------------------------------------------------------------- missions

	/** Achievement counters in MissionManager order, with their highest level; idx = place in the list. */
	private static final String[] ACH_CODES = { "SUMMON", "USEITEM", "C_SUMMON", "C_SUMMON_D", "USESKILL", "USESKILL_D",
			"USESKILL_P", "BUYITEM", "SELLITEM", "CLEARSTAGE_1", "CLEARSTAGE_2", "CLEARSTAGE_3", "CLEARSTAGE_4", "GETSTAR",
			"EQUIPITEM", "OPENSLOT", "BUYBOOK", "CHAOS_S", "CHAOS", "RANK_100", "RANK_10", "RANK_3" };
	private static final int[] ACH_MAXLEV = { 3, 3, 1, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 2, 0, 1, 0, 0, 1, 0, 0, 0 };

	/** Achievement idx (0..33) for a code and level, or -1. */
	static int achIdx(String code, int lev) {
		int idx = 0;
		for (int i = 0; i < ACH_CODES.length; i++) {
			if (ACH_CODES[i].equals(code))
				return lev >= 0 && lev <= ACH_MAXLEV[i] ? idx + lev : -1;
			idx += ACH_MAXLEV[i] + 1;
		}
		return -1;
	}

	/** Daily missions: customType, idx, code, clearValue (MissionManager.Net_SettingDailyMission). */
	private static final String[] DAILY_CODES = { "KILL_WAR_R", "KILL_WAR_C", "KILL_MAG_R", "KILL_MAG_C", "KILL_ARC_R",
			"KILL_ARC_C", "KILL_DOG_R", "KILL_DOG_C", "KILL_GUN_R", "KILL_GUN_C", "KILL_BLK_R", "KILL_BLK_C", "KILL_CAT_R",
			"KILL_CAT_C", "KILL_STE_R", "KILL_STE_C", "KILL_GOL_R", "KILL_GOL_C" };
	private static final String[] DAILY_TYPES = { "DAY_EASY", "DAY_MID", "DAY_HARD" };
	private static final int[] DAILY_CLEAR = { 10, 5, 3 };

	private static JSONArray dailyCatalogue(String type) {
		JSONArray arr = new JSONArray();
		for (int t = 0; t < DAILY_TYPES.length; t++)
			if (DAILY_TYPES[t].equals(type))
				for (int i = 0; i < 6; i++)
					arr.put(obj("code", DAILY_CODES[t * 6 + i], "lev", 0, "idx", 34 + t * 6 + i,
							"clearValue", DAILY_CLEAR[t], "customType", type));
		return arr;
	}

	private static Object dailyAssign(State st, JSONArray list) throws JSONException {
		st.dailyMissions.removeAll(st.dailyToday());
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject m = list.getJSONObject(i);
			String code = m.optString("code");
			for (int k = 0; k < DAILY_CODES.length; k++)
				if (DAILY_CODES[k].equals(code))
					st.dailyMissions.add(obj("code", code, "lev", m.optInt("lev"), "idx", 34 + k,
							"clearValue", DAILY_CLEAR[k / 6], "currentValue", 0, "state", false,
							"rewardState", false, "day", today()));
		}
		return new JSONObject();
	}

	private static List<JSONObject> missionRows(State st, String code) {
		List<JSONObject> res = new ArrayList<JSONObject>();
		for (JSONObject r : st.dailyToday())
			if (r.optString("code").equals(code))
				res.add(r);
		for (JSONObject r : st.missions)
			if (r.optString("code").equals(code))
				res.add(r);
		return res;
	}

	private static JSONObject achRow(State st, String code, int lev, int value) {
		int idx = achIdx(code, lev);
		if (idx < 0)
			return null;
		for (JSONObject r : st.missions)
			if (r.optString("code").equals(code) && r.optInt("lev") == lev)
				return r;
		JSONObject r = obj("code", code, "lev", lev, "idx", idx, "currentValue", value, "state", false,
				"rewardState", false, "type", 0);
		st.missions.add(r);
		return r;
	}

	/** MissionListUpdt: currentValue is a delta for the counter's rows. */
	private static void missionAdd(State st, String code, int lev, int delta) throws JSONException {
		List<JSONObject> rows = missionRows(st, code);
		if (rows.isEmpty()) {
			achRow(st, code, lev, delta);
			return;
		}
		for (JSONObject r : rows)
			r.put("currentValue", r.optInt("currentValue") + delta);
	}

	/** MissionUpdt: level lev-1 was cleared, lev opens with the counter at currentValue. */
	private static Object missionOpen(State st, String code, int lev, int value) throws JSONException {
		JSONObject prev = achRow(st, code, lev - 1, value);
		if (prev != null)
			prev.put("state", true);
		JSONObject r = achRow(st, code, lev, value);
		for (JSONObject x : missionRows(st, code))
			x.put("currentValue", value);
		return r == null ? new JSONObject() : r;
	}

	private static Object missionReward(State st, String code, int lev, JSONArray rewards) throws JSONException {
		JSONObject row = null;
		for (JSONObject r : missionRows(st, code))
			if (r.optInt("lev") == lev)
				row = r;
		if (row == null)
			row = achRow(st, code, lev, 0);
		if (row != null && row.optBoolean("rewardState"))
			return row; // taken already
		for (int i = 0; rewards != null && i < rewards.length(); i++) {
			JSONObject m = rewards.getJSONObject(i);
			addMoney(st, m.optString("code"), m.optInt("amount"));
		}
		if (row != null) {
			row.put("state", true);
			row.put("rewardState", true);
		}
		return row == null ? new JSONObject() : row;
	}

	/** Sorted as the client asks: REWARD_STATE, STATE DESC, IDX, CODE. */
	private static JSONArray missionList(State st) {
		List<JSONObject> rows = new ArrayList<JSONObject>(st.missions);
		rows.sort(Comparator.comparingInt((JSONObject r) -> r.optBoolean("rewardState") ? 1 : 0)
				.thenComparingInt(r -> r.optBoolean("state") ? 0 : 1).thenComparingInt(r -> r.optInt("idx"))
				.thenComparing(r -> r.optString("code")));
		return new JSONArray(rows);
	}

	// ---------------------------------------------------------------- helpers

	static String now() {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	}

	static String today() {
		return new SimpleDateFormat("yyyyMMdd").format(new Date());
	}

	/** A JSONObject from key, value pairs. */
	static JSONObject obj(Object... kv) {
		JSONObject o = new JSONObject();
		try {
			for (int i = 0; i + 1 < kv.length; i += 2)
				o.put((String) kv[i], kv[i + 1]);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		return o;
	}

}
