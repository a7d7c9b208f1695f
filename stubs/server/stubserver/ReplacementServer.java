// Stands in for the app's backend (ServerConfig.serverUrl + the paths of data/api/ApiUrls.java):
// a JDK HttpServer on loopback, data kept in memory, replies in the app's envelope
// {"ok":true,"data":..} or {"ok":false,"data":{"code":..,"msg":..}}, code 1 for a missing or
// unknown token. The SMS code check is a plain stand-in for the SMS service: any non-empty code
// is accepted.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Usage: ReplacementServer PORT [CONTENT.json]. The content file may hold "share" (share text),
 * "active" (HTML of the activation page) and "baike" (articles: type, title, shortMsg, cover, content).
 * Records are JSONObjects; keys starting with "_" stay on the server.
 */
public class ReplacementServer {
	/**
	 * Milliseconds in an hour; the 6-hour hurry window and the 8766-hour (365.25-day) year used
	 * for ages are built from it.
	 */
	static final long HOUR = 3600000L;
	/**
	 * Set by start(); port() and stop() read it, so both need start() to have run first.
	 */
	static HttpServer server;
	/**
	 * One counter shared by every kind of record and stored file, so ids are unique across all
	 * maps; start() resets it.
	 */
	static long lastId;
	/**
	 * Each map is keyed by the record's id and kept in insertion order, which the lists below rely
	 * on for oldest-first output, or newest-first where they use add(0, ..).
	 */
	static Map<String, JSONObject> users, helps, leads, babies, signs, groups, invites, baikes;
	/**
	 * tokens maps each login token to a user id and entries are never removed, so an earlier token
	 * stays valid after a new login; passwords maps a mobile to its pwd.
	 */
	static Map<String, String> tokens, passwords;
	/**
	 * Uploaded file bytes keyed by the "/files/ID.ext" path that handle() later serves on GET.
	 */
	static Map<String, byte[]> files;
	/**
	 * Each report is the request's parameters plus id, reporter and the "METHOD path" it came in
	 * on.
	 */
	public static List<JSONObject> reports;
	/**
	 * User ids, or "" for callers without a valid token, that have already been sent the
	 * activation page url; add() returning false suppresses repeats.
	 */
	static Set<String> activations;
	/**
	 * Both stay null until load() gives them a value from the content.
	 */
	static String shareText, activePage;

	public static void main(String[] args) throws IOException {
		// args[0] is required; a missing or non-numeric port ends main with an exception before
		// anything starts.
		start(Integer.parseInt(args[0]));
		if (args.length > 1) {
			// The content is loaded after the server is already listening, so a request arriving
			// in between sees no share text, page or articles.
			load(JSON.parseObject(new String(Files.readAllBytes(Paths.get(args[1])), StandardCharsets.UTF_8)));
		}
		System.out.println("ReplacementServer on http://127.0.0.1:" + port());
	}

	/** Starts with empty data on 127.0.0.1; port 0 picks a free port (see port()). */
	public static synchronized void start(int port) throws IOException {
		// Every call wipes all data, tokens included, so earlier logins stop working.
		lastId = 0;
		users = new LinkedHashMap<>(); helps = new LinkedHashMap<>(); leads = new LinkedHashMap<>();
		babies = new LinkedHashMap<>(); signs = new LinkedHashMap<>(); groups = new LinkedHashMap<>();
		invites = new LinkedHashMap<>(); baikes = new LinkedHashMap<>();
		tokens = new HashMap<>(); passwords = new HashMap<>(); files = new HashMap<>();
		reports = new ArrayList<>();
		activations = new LinkedHashSet<>();
		shareText = null; activePage = null;
		// Bound to loopback only; backlog 0 lets the system choose its default queue length.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		// One context for "/" sends every path to handle(), which does its own routing.
		server.createContext("/", ReplacementServer::handle);
		server.start();
	}

	public static int port() {
		return server.getAddress().getPort();
	}

	/**
	 * Delay 0 closes the listener without waiting for exchanges in progress.
	 */
	public static synchronized void stop() {
		server.stop(0);
	}

	/** Stores the share text, activation page and baike articles of a content object. */
	public static synchronized void load(JSONObject content) {
		// getString gives null for a missing key, which route() and page(path) treat as "no share
		// text" and "no activation page".
		shareText = content.getString("share");
		activePage = content.getString("active");
		JSONArray list = content.getJSONArray("baike");
		// A content object without "baike" skips the loop because list is null.
		for (int i = 0; list != null && i < list.size(); i++) {
			JSONObject b = list.getJSONObject(i);
			// Articles take ids from the same counter as users; _time is the load time, compared
			// with the t of /open/baike.
			b.put("id", newId());
			b.put("_time", System.currentTimeMillis());
			// These sets hold user ids; set() casts them back, which works because they are stored
			// as Java sets rather than parsed JSON.
			b.put("_favors", new LinkedHashSet<String>());
			b.put("_collects", new LinkedHashSet<String>());
			baikes.put(b.getString("id"), b);
		}
	}

	/**
	 * Thrown anywhere inside handle() to end a request with ok false; the codes used are 1 login,
	 * 2 input, 3 not found, 4 not allowed.
	 */
	static class Fail extends RuntimeException {
		final int code;

		Fail(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	/**
	 * synchronized on the class, so requests run one at a time and every map is touched only under
	 * this lock, the same one start(), stop() and load() take.
	 */
	static synchronized void handle(HttpExchange ex) throws IOException {
		Object data;
		boolean ok = true;
		try {
			// The body is read before any early reply, so the stream is drained for every request.
			byte[] body = ex.getRequestBody().readAllBytes();
			String raw = ex.getRequestURI().getRawPath();
			// Decoding with plusIsSpace false turns %XX escapes into UTF-8 text but keeps a
			// literal "+" in the path.
			String path = decode(new String(raw.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8), false);
			// Uploaded files are served only on GET, as image/jpeg whatever their extension.
			if (ex.getRequestMethod().equals("GET") && files.containsKey(path)) {
				reply(ex, "image/jpeg", files.get(path));
				return;
			}
			// These HTML paths skip parameters and tokens entirely and get no JSON envelope.
			if (path.equals("/baike/list.html") || path.startsWith("/open/baike/") || path.equals("/active.html")) {
				reply(ex, "text/html; charset=utf-8", page(path).getBytes(StandardCharsets.UTF_8));
				return;
			}
			Map<String, String> p = new HashMap<>();
			// Query parameters go in first, so a body parameter with the same name overwrites
			// them.
			form(ex.getRequestURI().getRawQuery(), p);
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/form-data")) {
				// The boundary is everything after "boundary=" with quotes removed; e.g.
				// multipart/form-data; boundary="xyz" gives xyz.
				multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), p);
			} else {
				form(new String(body, StandardCharsets.UTF_8), p);
			}
			// A missing header becomes the string "null" through String.valueOf, which matches no
			// token, so me is null for anonymous and unknown-token callers alike.
			JSONObject me = users.get(tokens.get(String.valueOf(ex.getRequestHeaders().getFirst("token"))));
			// Only /api/ paths demand a login; /open and /validate routes run with me possibly
			// null.
			if (path.startsWith("/api/") && me == null) {
				throw new Fail(1, "请重新登录");
			}
			// Routes match on "METHOD path"; path.split("/") starts with an empty string, so for
			// "/api/help/7" s[1] is "api", s[2] "help" and s[3] "7".
			data = route(ex.getRequestMethod() + " " + path, path.split("/"), p, me);
		} catch (Fail f) {
			ok = false;
			data = obj("code", f.code, "msg", f.getMessage());
		}
		// Every JSON answer, success or Fail, goes out as HTTP 200; the outcome is carried only by
		// "ok".
		reply(ex, "application/json; charset=utf-8", obj("ok", ok, "data", data).toJSONString().getBytes(StandardCharsets.UTF_8));
	}

	static Object route(String r, String[] s, Map<String, String> p, JSONObject me) {
		// s[3] is the record id of /api/TYPE/ID paths; for other shapes it is just the fourth
		// segment.
		String id = s.length > 3 ? s[3] : null;
		String mobile = p.get("mobile");
		// ---- open and validate paths
		if (r.equals("PUT /open/user")) {
			// Login by SMS code alone: a mobile seen for the first time gets a new account here,
			// so no prior /open/reg is needed.
			checkCode(p);
			JSONObject u = byMobile(mobile);
			if (u == null) {
				u = newUser(mobile);
			}
			// Overwritten on every login; a missing deviceToken parameter stores null.
			u.put("deviceToken", p.get("deviceToken"));
			return login(u);
		}
		if (r.equals("POST /open/reg")) {
			checkCode(p);
			// checkCode has already required a non-empty mobile, so this looks up a real value.
			if (byMobile(mobile) != null) throw new Fail(2, "该手机号已注册");
			JSONObject u = newUser(mobile);
			passwords.put(mobile, p.get("pwd"));
			return login(u);
		}
		if (r.equals("POST /open/forget")) {
			checkCode(p);
			if (byMobile(mobile) == null) throw new Fail(2, "该手机号未注册");
			passwords.put(mobile, p.get("pwd"));
			return null;
		}
		if (r.equals("POST /validate/user/mobile")) {
			// Passes only for a non-empty mobile that no user has yet.
			if (mobile == null || mobile.isEmpty() || byMobile(mobile) != null) throw new Fail(2, "该手机号已注册");
			return null;
		}
		if (r.equals("POST /validate/user/forget")) {
			if (byMobile(mobile) == null) throw new Fail(2, "该手机号未注册");
			return null;
		}
		if (r.equals("GET /open/login")) {
			return null;
		}
		if (r.equals("GET /open/active")) {
			// Anonymous callers share the key "", so only the first of them gets the url.
			String key = me != null ? me.getString("id") : "";
			JSONObject reply = new JSONObject();
			// add() runs only when a page exists, so a user who asks before load() can still
			// receive the url later.
			if (activePage != null && activations.add(key)) {
				reply.put("url", "/active.html");
			}
			return reply;
		}
		if (r.equals("GET /open/share")) {
			// null when no share text was loaded, giving "data":null.
			return shareText;
		}
		if (r.equals("GET /open/list/help") || r.equals("GET /open/list/lead")) {
			// For "/open/list/help" s[3] is "help"; anything else reaching here is the lead route.
			boolean help = s[3].equals("help");
			long t = lng(p, "t");
			// Missing or zero t means now; the reply returns the time used, so later pages can
			// pass it back and exclude items published after the first page.
			long time = t > 0 ? t : System.currentTimeMillis();
			// f is a JSON object of filters read by matches(); an absent f means no filters.
			JSONObject f = p.get("f") == null ? new JSONObject() : JSON.parseObject(p.get("f"));
			double x = num(p, "x"), y = num(p, "y");
			List<JSONObject> found = new ArrayList<>();
			for (JSONObject item : (help ? helps : leads).values()) {
				JSONObject v = help ? helpView(item) : leadView(item);
				// A help counts as hurried only while its lostTime is within 6 hours of now: lost
				// at 10:00, it leaves the hurry list at 16:00 and joins the other one.
				boolean hurry = help && v.getBooleanValue("isHurry") && System.currentTimeMillis() - v.getLongValue("lostTime") < 6 * HOUR;
				// Only open (status 0) items published by the list time pass; for helps h="1" asks
				// for hurried ones and any other value for the rest, while leads ignore h.
				if (v.getIntValue("status") == 0 && v.getLongValue("publishTime") <= time
						&& (!help || hurry == "1".equals(p.get("h"))) && matches(v, f, x, y, help)) {
					found.add(v);
				}
			}
			String timeKey = help ? "lostTime" : "happenTime";
			// s=3 sorts by distance, nearest first; s=2 by lostTime or happenTime, latest first;
			// any other value by publishTime, latest first.
			int sort = (int) lng(p, "s");
			Comparator<JSONObject> order = sort == 3 ? Comparator.comparingDouble(v -> distance(x, y, v))
					: Comparator.comparingLong((JSONObject v) -> v.getLongValue(sort == 2 ? timeKey : "publishTime")).reversed();
			found.sort(order);
			return obj("time", time, "data", page(found, p));
		}
		if (r.equals("GET /open/baike")) {
			long t = lng(p, "t");
			long time = t > 0 ? t : System.currentTimeMillis();
			List<JSONObject> found = new ArrayList<>();
			for (JSONObject b : baikes.values()) {
				if (b.getString("type").equals(p.get("type")) && b.getLongValue("_time") <= time) {
					// Inserting at index 0 reverses load order, so the last-loaded matching
					// article comes first.
					found.add(0, baikeView(b, me));
				}
			}
			return obj("time", time, "data", page(found, p));
		}
		// Reached only by non-/api paths that matched no open route, since /api/ paths without a
		// user were rejected in handle().
		if (me == null) {
			throw new Fail(3, "不存在");
		}
		String myId = me.getString("id");
		// ---- user
		if (r.equals("PUT /api/user")) {
			// Only keys present in the request change; the avatar parameter, usually a "/files/.."
			// path from a multipart upload, is stored as avatarUrl.
			for (String key : new String[]{"name", "deviceToken"}) {
				if (p.containsKey(key)) me.put(key, p.get(key));
			}
			if (p.containsKey("avatar")) me.put("avatarUrl", p.get("avatar"));
			// strip() hides only "_" keys, so the reply includes fields such as token and emPwd
			// set on the record.
			return strip(me);
		}
		if (r.equals("PUT /api/user/cord")) {
			// Stored under _x and _y, so no reply shows the user's last position.
			me.put("_x", num(p, "x"));
			me.put("_y", num(p, "y"));
			return null;
		}
		if (r.startsWith("PUT /api/user/blackList/")) {
			// blackList is kept as JSON text; the id in s[4] is removed if present and added
			// otherwise, so a second call undoes the first.
			List<String> black = JSON.parseArray(me.getString("blackList"), String.class);
			if (!black.remove(s[4])) black.add(s[4]);
			me.put("blackList", JSON.toJSONString(black));
			return obj("blackList", black);
		}
		if (r.equals("POST /api/user/report") || r.equals("POST /api/help/report") || r.equals("POST /api/lead/report")) {
			// Copies the parameters so the stored report does not share the request's map.
			JSONObject report = new JSONObject(new HashMap<>(p));
			report.put("id", newId());
			report.put("reporter", myId);
			report.put("path", r);
			reports.add(report);
			return report.getString("id");
		}
		// ---- helps and leads
		if (r.equals("GET /api/help") || r.equals("GET /api/lead")) {
			boolean help = s[2].equals("help");
			JSONArray list = new JSONArray();
			for (JSONObject item : (help ? helps : leads).values()) {
				// a="0" lists items this user published, any other a the items they attend; add(0,
				// ..) puts the newest first.
				if ("0".equals(p.get("a")) ? myId.equals(item.getString("_owner")) : set(item, "_attends").contains(myId)) {
					list.add(0, help ? helpView(item) : leadView(item));
				}
			}
			return obj("data", list);
		}
		if (r.equals("POST /api/help") || r.equals("POST /api/lead")) {
			boolean help = s[2].equals("help");
			// record() copies every plain parameter, so numeric ones stay strings until
			// overwritten below.
			JSONObject item = record(p, myId);
			item.put("photoList", photos(p));
			// The first uploaded slot becomes the cover; no photos gives a null cover.
			item.put("coverUrl", item.getJSONArray("photoList").isEmpty() ? null : item.getJSONArray("photoList").get(0));
			item.put("publishTime", System.currentTimeMillis());
			item.put("status", 0);
			item.put("_attends", new LinkedHashSet<String>());
			item.put("_favors", new LinkedHashSet<String>());
			for (String key : new String[]{"height", "weight", "age"}) {
				// lng truncates, so "120.7" becomes 120.
				if (p.containsKey(key)) item.put(key, (int) lng(p, key));
			}
			for (String key : new String[]{"x", "y"}) item.put(key, num(p, key));
			if (help) {
				// The baby must exist and belong to the caller, otherwise Fail 3 or 4 ends the
				// request before the help is stored.
				mine(babies, p.get("babyId"), myId);
				item.put("lostTime", lng(p, "lostTime"));
				// Fixed at publish time: lostTime two hours before publishTime gives true; a
				// missing lostTime (0) gives false.
				item.put("isHurry", item.getLongValue("publishTime") - item.getLongValue("lostTime") < 6 * HOUR);
				helps.put(item.getString("id"), item);
				return helpView(item);
			}
			item.put("happenTime", lng(p, "happenTime"));
			leads.put(item.getString("id"), item);
			return leadView(item);
		}
		// Only paths with an id reach here; /api/help and /api/lead without one were answered
		// above.
		if (s.length >= 4 && (s[2].equals("help") || s[2].equals("lead"))) {
			boolean help = s[2].equals("help");
			// An unknown id fails with code 3 before any ownership check.
			JSONObject item = find(help ? helps : leads, id);
			boolean mine = myId.equals(item.getString("_owner"));
			if (r.endsWith("/attend") || r.endsWith("/favor")) {
				// This local shadows the users field; it is the attend or favor set of this item.
				Set<String> users = set(item, r.endsWith("/attend") ? "_attends" : "_favors");
				// Attend only adds, so repeating it changes nothing; favor toggles.
				if (r.endsWith("/attend")) users.add(myId);
				else if (!users.remove(myId)) users.add(myId);
			} else if (r.startsWith("PUT ") && mine) {
				// Only the owner may edit, and only the description; a missing parameter sets it
				// to null.
				item.put("description", p.get("description"));
			} else if (r.startsWith("DELETE ") && mine) {
				// Deleting only sets status 1; the record stays, drops out of the open lists and
				// is still returned by id.
				item.put("status", 1);
				return obj("id", id, "status", 1);
			} else if (!r.startsWith("GET ")) {
				// Any non-GET request from someone other than the owner, attend and favor aside,
				// is refused.
				throw new Fail(4, "没有权限");
			}
			return help ? helpView(item) : leadView(item);
		}
		// ---- babies and signs
		if (r.equals("POST /api/baby") || r.startsWith("POST /api/baby/")) {
			// "/api/baby" has no fourth segment, so id is null and a new baby is made;
			// "/api/baby/ID" updates one the caller owns.
			JSONObject baby = id == null ? record(p, myId) : mine(babies, id, myId);
			for (String key : new String[]{"name", "nick", "sex", "birthPlace", "blood"}) {
				if (p.containsKey(key)) baby.put(key, p.get(key));
			}
			// Written on every call, so an update without birthDay resets it to 0.
			baby.put("birthDay", lng(p, "birthDay"));
			if (p.containsKey("avatar")) baby.put("avatarUrl", p.get("avatar"));
			babies.put(baby.getString("id"), baby);
			return strip(baby);
		}
		if (r.startsWith("DELETE /api/baby/")) {
			// Helps that named this baby keep its id; helpView then shows babyInfo as null.
			babies.remove(mine(babies, id, myId).getString("id"));
			return null;
		}
		if (r.equals("POST /api/sign")) {
			mine(babies, p.get("babyId"), myId);
			JSONObject sign = record(p, myId);
			sign.put("createTime", System.currentTimeMillis());
			// parseBoolean is true only for "true" in any case; anything else, a missing value
			// included, is false.
			sign.put("showLocation", Boolean.parseBoolean(p.get("showLocation")));
			sign.put("photoUrls", photos(p));
			signs.put(sign.getString("id"), sign);
			return strip(sign);
		}
		if (r.equals("GET /api/sign")) {
			JSONArray list = new JSONArray();
			for (JSONObject sign : signs.values()) {
				if (myId.equals(sign.getString("_owner"))) list.add(strip(sign));
			}
			return list;
		}
		if (r.startsWith("DELETE /api/sign/")) {
			// Ownership is checked before removal; the reply tells the client which baby the sign
			// belonged to.
			JSONObject sign = mine(signs, id, myId);
			signs.remove(id);
			return obj("signId", id, "babyId", sign.getString("babyId"));
		}
		// ---- groups, invites and labels
		if (r.equals("GET /api/group")) {
			JSONArray list = new JSONArray();
			for (JSONObject group : groups.values()) {
				// A group shows up for its owner and for any mobile with an invite to it, pending
				// (mark 5) or accepted.
				if (myId.equals(group.getString("ownerId")) || myInvite(group, me) != null) list.add(groupView(group, me));
			}
			return obj("time", System.currentTimeMillis(), "data", list);
		}
		if (r.equals("POST /api/group/invite")) {
			// Every invite goes to the caller's own circle, the group newUser made.
			JSONObject group = personalGroup(myId);
			JSONArray unknown = new JSONArray();
			// Entries are split on commas and URL-decoded once more, with "+" as space.
			for (String m : p.get("mobiles").split(",")) {
				m = decode(m, true);
				// Mobiles with no account are still invited and are returned so the client can
				// tell them apart.
				if (byMobile(m) == null) unknown.add(m);
				// The caller's own mobile and mobiles already invited to this circle are skipped,
				// so repeats create no second invite.
				if (!m.equals(me.getString("mobile")) && myInvite(group, obj("mobile", m)) == null) {
					// A new invite waits with mark 5 (shown as an invitation) until it is accepted (mark 1).
					JSONObject invite = obj("id", newId(), "groupId", group.getString("id"), "mobile", m, "mark", 5);
					invites.put(invite.getString("id"), invite);
				}
			}
			return unknown;
		}
		if (r.startsWith("PUT /api/group/invite/")) {
			// Only the invited mobile may answer; mark 1 accepts and any other mark deletes the
			// invite.
			JSONObject invite = find(invites, s[4]);
			if (!invite.getString("mobile").equals(me.getString("mobile"))) throw new Fail(4, "没有权限");
			int mark = (int) lng(p, "mark");
			// The view is built before the invite changes, so membersList and inviteId show the
			// earlier state, while mark is overwritten below with the requested value.
			JSONObject group = groupView(groups.get(invite.getString("groupId")), me);
			if (mark == 1) {
				invite.put("mark", 1);
			} else {
				invites.remove(invite.getString("id"));
			}
			group.put("mark", mark);
			return group;
		}
		if (r.startsWith("DELETE /api/group/invite/")) {
			JSONObject group = null;
			// Ids may be comma-separated; each must be in a group the caller owns. Removals made
			// before a failing id are kept, and the reply shows the group of the last one.
			for (String inviteId : s[4].split(",")) {
				JSONObject invite = find(invites, inviteId);
				group = mine(groups, invite.getString("groupId"), myId);
				invites.remove(inviteId);
			}
			return groupView(group, me);
		}
		if (r.startsWith("PUT /api/group/")) {
			// A fifth segment, e.g. "/api/group/ID/icon", sets iconUrl from the "file" parameter;
			// otherwise the group is renamed. The invite routes above must stay first, as they
			// share this prefix.
			JSONObject group = mine(groups, id, myId);
			if (s.length > 4) group.put("iconUrl", p.get("file"));
			else group.put("name", p.get("name"));
			return groupView(group, me);
		}
		if (r.equals("GET /api/label")) {
			// Distinct label texts across every group the caller owns, in first-seen order.
			Set<String> labels = new LinkedHashSet<>();
			for (JSONObject group : groups.values()) {
				if (myId.equals(group.getString("ownerId"))) {
					for (Object label : group.getJSONObject("_labels").values()) labels.add(String.valueOf(label));
				}
			}
			return labels;
		}
		if (r.startsWith("PUT /api/label/")) {
			JSONObject group = mine(groups, p.get("groupId"), myId);
			// The label text is the path segment s[3]; it replaces any earlier label for that
			// member id in _labels.
			group.getJSONObject("_labels").put(p.get("memberId"), s[3]);
			return groupView(group, me);
		}
		// ---- baike
		if (r.equals("GET /api/baike")) {
			JSONArray list = new JSONArray();
			for (JSONObject b : baikes.values()) {
				if (set(b, "_collects").contains(myId)) list.add(baikeView(b, me));
			}
			return obj("data", list);
		}
		if (r.equals("PUT /api/baike/collect")) {
			JSONArray reply = new JSONArray();
			// Reads ids[0], ids[1], .. and stops at the first missing index, so a gap ends the
			// list; each id toggles on its own.
			for (int i = 0; p.containsKey("ids[" + i + "]"); i++) {
				JSONObject b = find(baikes, p.get("ids[" + i + "]"));
				Set<String> collects = set(b, "_collects");
				if (!collects.remove(myId)) collects.add(myId);
				JSONObject state = obj("id", b.getString("id"), "collected", collects.contains(myId));
				reply.add(state);
			}
			return reply;
		}
		if (r.startsWith("PUT /api/baike/") && r.endsWith("/favor")) {
			// Toggles and reports the state after the toggle.
			Set<String> favors = set(find(baikes, id), "_favors");
			if (!favors.remove(myId)) favors.add(myId);
			return obj("favored", favors.contains(myId));
		}
		throw new Fail(3, "不存在");
	}

	// ---- records and views

	static JSONObject obj(Object... keysAndValues) {
		// An ordered JSONObject keeps keys in the given order; the arguments must alternate String
		// key and value.
		JSONObject o = new JSONObject(true);
		for (int i = 0; i < keysAndValues.length; i += 2) o.put((String) keysAndValues[i], keysAndValues[i + 1]);
		return o;
	}

	static String newId() {
		// Pre-increment, so after start() the first id is "1".
		return String.valueOf(++lastId);
	}

	static JSONObject newUser(String mobile) {
		// Two ids per user: the first user after start() gets id "1", group "2", emName "em1" and
		// emGroupId "g2".
		String id = newId(), groupId = newId();
		JSONObject u = obj("id", id, "mobile", mobile, "name", mobile, "emName", "em" + id,
				"emPwd", UUID.randomUUID().toString().replace("-", ""), "blackList", "[]");
		// The name defaults to the mobile; blackList starts as the JSON text "[]" that the
		// blackList route parses.
		users.put(id, u);
		// Each user owns one circle (mark 0); invites add members to it.
		groups.put(groupId, obj("id", groupId, "name", "我的圈子", "emGroupId", "g" + groupId, "ownerId", id, "_labels", new JSONObject()));
		return u;
	}

	/** A new token on every login; the reply carries the user's babies, leads and attended items. */
	static JSONObject login(JSONObject u) {
		// Earlier tokens of this user stay in tokens; only the copy on the record is replaced.
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, u.getString("id"));
		u.put("token", token);
		JSONObject reply = strip(u);
		String myId = u.getString("id");
		JSONArray babyList = new JSONArray(), leadList = new JSONArray(), attendLeads = new JSONArray(), attendHelps = new JSONArray();
		for (JSONObject baby : babies.values()) {
			if (myId.equals(baby.getString("_owner"))) {
				JSONObject v = strip(baby);
				for (JSONObject help : helps.values()) {
					// Only an open help is attached; if several match, the last in insertion order
					// wins.
					if (help.getString("babyId").equals(baby.getString("id")) && help.getIntValue("status") == 0) v.put("help", helpView(help));
				}
				babyList.add(v);
			}
		}
		for (JSONObject lead : leads.values()) {
			if (myId.equals(lead.getString("_owner"))) leadList.add(leadView(lead));
			// A lead appears in both lists when its owner also attends it.
			if (set(lead, "_attends").contains(myId)) attendLeads.add(leadView(lead));
		}
		for (JSONObject help : helps.values()) {
			if (set(help, "_attends").contains(myId)) attendHelps.add(helpView(help));
		}
		reply.put("babies", babyList);
		reply.put("leads", leadList);
		reply.put("attendLeads", attendLeads);
		reply.put("attendHelps", attendHelps);
		return reply;
	}

	static JSONObject owner(String userId) {
		JSONObject u = users.get(userId);
		JSONObject o = new JSONObject();
		// Only these four public fields are exposed; one never set gives null.
		for (String key : new String[]{"id", "name", "avatarUrl", "emName"}) o.put(key, u.get(key));
		return o;
	}

	static JSONObject helpView(JSONObject help) {
		JSONObject v = strip(help);
		v.put("ownerInfo", owner(help.getString("_owner")));
		JSONObject baby = babies.get(help.getString("babyId"));
		v.put("babyInfo", baby == null ? null : strip(baby));
		// count is the number of attendees, not of favors.
		v.put("count", set(help, "_attends").size());
		return v;
	}

	static JSONObject leadView(JSONObject lead) {
		JSONObject v = strip(lead);
		v.put("ownerInfo", owner(lead.getString("_owner")));
		return v;
	}

	static JSONObject baikeView(JSONObject b, JSONObject me) {
		JSONObject v = strip(b);
		// The article body is left out of JSON lists; the /open/baike/ID HTML page serves it.
		v.remove("content");
		// Without a user, favored and collected are both false.
		String myId = me == null ? "" : me.getString("id");
		v.put("countOfFavor", set(b, "_favors").size());
		v.put("favored", set(b, "_favors").contains(myId));
		v.put("collected", set(b, "_collects").contains(myId));
		return v;
	}

	/** The owner sees mark 0; a member sees the mark of the invite for their mobile. */
	static JSONObject groupView(JSONObject group, JSONObject me) {
		JSONObject v = strip(group);
		JSONObject invite = myInvite(group, me);
		// The invite route never invites the owner's own mobile, so the owner normally gets mark 0
		// and a null inviteId.
		v.put("mark", invite == null ? 0 : invite.getIntValue("mark"));
		v.put("inviteId", invite == null ? null : invite.getString("id"));
		JSONArray members = new JSONArray();
		// The owner comes first; each invite of this group follows, pending or accepted, so
		// totalMember counts invited mobiles too.
		members.add(member(group, users.get(group.getString("ownerId")), null, null));
		for (JSONObject i : invites.values()) {
			if (i.getString("groupId").equals(group.getString("id"))) members.add(member(group, byMobile(i.getString("mobile")), i.getString("mobile"), i.getString("id")));
		}
		v.put("membersList", members);
		v.put("totalMember", members.size());
		return v;
	}

	static JSONObject member(JSONObject group, JSONObject u, String mobile, String inviteId) {
		// A mobile with no account gets only its mobile as name, with no userId or label.
		if (u == null) return obj("name", mobile, "inviteId", inviteId);
		return obj("userId", u.getString("id"), "name", u.getString("name"), "avatarUrl", u.getString("avatarUrl"),
				"label", group.getJSONObject("_labels").getString(u.getString("id")), "inviteId", inviteId);
	}

	static JSONObject myInvite(JSONObject group, JSONObject me) {
		for (JSONObject i : invites.values()) {
			// The first invite in insertion order for this group and the caller's mobile is used.
			if (i.getString("groupId").equals(group.getString("id")) && i.getString("mobile").equals(me.getString("mobile"))) return i;
		}
		return null;
	}

	static JSONObject personalGroup(String userId) {
		for (JSONObject group : groups.values()) {
			// newUser makes one group per user and no route creates another, so the first owned
			// group is that one.
			if (userId.equals(group.getString("ownerId"))) return group;
		}
		throw new Fail(3, "不存在");
	}

	static JSONObject byMobile(String mobile) {
		for (JSONObject u : users.values()) {
			// Linear scan; a null mobile finds nobody.
			if (u.getString("mobile").equals(mobile)) return u;
		}
		return null;
	}

	/** A new record from the plain string parameters, owned by userId. */
	static JSONObject record(Map<String, String> p, String userId) {
		JSONObject r = new JSONObject();
		for (Map.Entry<String, String> e : p.entrySet()) {
			// Upload slots (file0, file1, ..) and avatar are left out; id and _owner are set after
			// the copy, so parameters with those names cannot override them.
			if (!e.getKey().matches("file\\d+|avatar")) r.put(e.getKey(), e.getValue());
		}
		r.put("id", newId());
		r.put("_owner", userId);
		return r;
	}

	/** file0..fileN in slot order. */
	static JSONArray photos(Map<String, String> p) {
		JSONArray list = new JSONArray();
		// Slots 0..31 only, gaps skipped: file0 and file2 give a two-element list.
		for (int i = 0; i < 32; i++) {
			if (p.containsKey("file" + i)) list.add(p.get("file" + i));
		}
		return list;
	}

	static JSONObject strip(JSONObject r) {
		// Public view: drops every key starting with "_" and keeps key order.
		JSONObject v = new JSONObject(true);
		for (Map.Entry<String, Object> e : r.entrySet()) {
			if (!e.getKey().startsWith("_")) v.put(e.getKey(), e.getValue());
		}
		return v;
	}

	@SuppressWarnings("unchecked")
	static Set<String> set(JSONObject r, String key) {
		// Works only on sets this class stored directly; a missing key gives null.
		return (Set<String>) r.get(key);
	}

	static JSONObject find(Map<String, JSONObject> map, String id) {
		JSONObject r = map.get(id);
		if (r == null) throw new Fail(3, "不存在");
		return r;
	}

	static JSONObject mine(Map<String, JSONObject> map, String id, String userId) {
		JSONObject r = find(map, id);
		// Records carry _owner and groups carry ownerId; either one matching the user is enough.
		if (!userId.equals(r.getString("_owner")) && !userId.equals(r.getString("ownerId"))) throw new Fail(4, "没有权限");
		return r;
	}

	static void checkCode(Map<String, String> p) {
		if (p.get("mobile") == null || p.get("mobile").isEmpty()) throw new Fail(2, "请输入手机号");
		// Stand-in for the SMS service: any non-empty code passes.
		if (p.get("code") == null || p.get("code").isEmpty()) throw new Fail(2, "验证码错误");
	}

	// ---- list filters (f), sort and paging

	static boolean matches(JSONObject v, JSONObject f, double x, double y, boolean help) {
		JSONObject baby = help ? v.getJSONObject("babyInfo") : null;
		String keyword = f.getString("keyword");
		// Null fields join as "null", and the keyword is matched as a plain substring of the
		// joined text.
		if (keyword != null && !(v.getString("description") + v.getString("lostPlace") + v.getString("address")
				+ (baby == null ? "" : baby.getString("name") + baby.getString("nick"))).contains(keyword)) return false;
		long when = v.getLongValue(help ? "lostTime" : "happenTime");
		// Both time bounds, like both height bounds, are inclusive.
		if (f.containsKey("time1") && when < f.getLongValue("time1")) return false;
		if (f.containsKey("time2") && when > f.getLongValue("time2")) return false;
		if (f.containsKey("distance") && distance(x, y, v) > f.getDoubleValue("distance")) return false;
		String sex = help ? (baby == null ? null : baby.getString("sex")) : v.getString("sex");
		if (f.containsKey("sex") && !f.getString("sex").equals(sex)) return false;
		// For helps, whole years from the baby's birthDay, so born 3.6 years ago gives 3; for
		// leads the stored age is used.
		long age = help ? (baby == null ? 0 : (System.currentTimeMillis() - baby.getLongValue("birthDay")) / (8766 * HOUR)) : v.getIntValue("age");
		if (f.containsKey("age1") && age < f.getIntValue("age1")) return false;
		if (f.containsKey("age2") && age > f.getIntValue("age2")) return false;
		if (f.containsKey("height1") && v.getIntValue("height") < f.getIntValue("height1")) return false;
		return !f.containsKey("height2") || v.getIntValue("height") <= f.getIntValue("height2");
	}

	/** Km between a query point (x = latitude, y = longitude) and an item (x = longitude, y = latitude). */
	static double distance(double lat, double lon, JSONObject v) {
		// Haversine with Earth's diameter of 12742 km; points one degree of latitude apart give
		// about 111.2 km.
		double lat2 = Math.toRadians(v.getDoubleValue("y")), lat1 = Math.toRadians(lat);
		double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(Math.toRadians(v.getDoubleValue("x") - lon) / 2), 2);
		return 12742 * Math.asin(Math.sqrt(a));
	}

	static JSONArray page(List<JSONObject> found, Map<String, String> p) {
		// p is a zero-based page index and ps the page size: ps=10, p=2 gives items 20..29; a page
		// past the end is empty, and a missing ps gives size 0 and always an empty page.
		int size = (int) lng(p, "ps"), from = (int) lng(p, "p") * size;
		// subList is a view, so it is copied before wrapping.
		return new JSONArray(new ArrayList<>(found.subList(Math.min(from, found.size()), Math.min(from + size, found.size()))));
	}

	static String page(String path) {
		StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body>");
		// "/active.html" shows the loaded page or an empty body; "/baike/list.html" links every
		// article; any other /open/baike/ path shows the article with that id, or nothing for an
		// unknown id.
		if (path.equals("/active.html")) {
			html.append(activePage == null ? "" : activePage);
		} else if (path.equals("/baike/list.html")) {
			for (JSONObject b : baikes.values()) {
				html.append("<p><a href=\"/open/baike/").append(b.getString("id")).append("\">").append(b.getString("title")).append("</a></p>");
			}
		} else {
			JSONObject b = baikes.get(path.substring("/open/baike/".length()));
			if (b != null) html.append("<h3>").append(b.getString("title")).append("</h3>").append(b.getString("content"));
		}
		return html.append("</body></html>").toString();
	}

	static long lng(Map<String, String> p, String key) {
		String v = p.get(key);
		// Parsed as a double then truncated, so "1.9" gives 1 and "1e3" gives 1000; missing or
		// empty gives 0, and other text throws.
		return v == null || v.isEmpty() ? 0 : (long) Double.parseDouble(v);
	}

	static double num(Map<String, String> p, String key) {
		String v = p.get(key);
		return v == null || v.isEmpty() ? 0 : Double.parseDouble(v);
	}

	// ---- HTTP bodies

	static void reply(HttpExchange ex, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		// The exact body length is sent; closing the body stream ends the exchange.
		ex.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	static String decode(String s, boolean plusIsSpace) {
		// With plusIsSpace false, "+" is escaped first so it survives: "/a+b" stays "/a+b", while
		// a form value "a+b" becomes "a b".
		return URLDecoder.decode(plusIsSpace ? s : s.replace("+", "%2B"), StandardCharsets.UTF_8);
	}

	static void form(String text, Map<String, String> p) {
		if (text == null || text.isEmpty()) return;
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			// Pairs without "=" or with an empty name are dropped; a repeated name keeps its last
			// value.
			if (eq > 0) p.put(decode(pair.substring(0, eq), true), decode(pair.substring(eq + 1), true));
		}
	}

	/** Text parts become parameters; a file part is stored and its parameter holds "/files/ID.ext". */
	static void multipart(byte[] body, String boundary, Map<String, String> p) {
		byte[] mark = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int at = indexOf(body, mark, 0);
		while (at >= 0) {
			// Skips the boundary marker and the CRLF after it.
			int start = at + mark.length + 2;
			int next = indexOf(body, mark, start);
			// The closing "--boundary--" has no later boundary, so the loop stops there.
			if (next < 0) break;
			int split = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			String head = new String(body, start, split - start, StandardCharsets.UTF_8);
			// Content ends two bytes before the next boundary, dropping the CRLF that precedes it.
			byte[] content = java.util.Arrays.copyOfRange(body, split + 4, next - 2);
			String name = attribute(head, "name");
			String fileName = attribute(head, "filename");
			if (fileName == null) {
				p.put(name, new String(content, StandardCharsets.UTF_8));
			} else {
				// A filename "a.jpg" when the next id is 7 gives "/files/7.jpg"; a name without a
				// dot gets no extension.
				String path = "/files/" + newId() + (fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : "");
				files.put(path, content);
				p.put(name, path);
			}
			at = next;
		}
	}

	static String attribute(String head, String key) {
		// The leading space or semicolon keeps a search for name from matching inside filename.
		int i = head.indexOf(" " + key + "=\"");
		if (i < 0) i = head.indexOf(";" + key + "=\"");
		if (i < 0) return null;
		// Skips the separator, the key, "=" and the opening quote.
		int from = i + key.length() + 3;
		return head.substring(from, head.indexOf('"', from));
	}

	static int indexOf(byte[] hay, byte[] needle, int from) {
		// Plain byte-by-byte search; returns -1 when the needle is absent or does not fit after
		// from.
		outer:
		for (int i = from; i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++) {
				if (hay[i + j] != needle[j]) continue outer;
			}
			return i;
		}
		return -1;
	}
}
