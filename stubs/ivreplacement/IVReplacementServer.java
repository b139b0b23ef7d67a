// Stand-in replacement of the remote IV (inventory visibility) service for local runs and tests.
// Keeps all supplies, demands and reservations in memory; every answer is computed from what it was sent.
package ivreplacement;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.*;

public class IVReplacementServer {

	private static class Stock {
		double onhand, demand;
		final TreeMap<OffsetDateTime, Double> future = new TreeMap<>();
	}

	private static class Reservation {
		String id, reference, itemId, unitOfMeasure, productClass, shipNode;
		double reservedQuantity;
		String segment, segmentType, reservationTs, expirationTs;
		transient OffsetDateTime expires;
	}

	private record Reply(int status, String json) {}

	/** Availability of one node (or a sum over nodes). */
	private static class Avail {
		double onhand, future;
		OffsetDateTime earliest, latest; // set only when there is future supply
	}

	private final Object lock = new Object();
	private final Gson gson = new Gson();
	private final Properties settings;
	private final String tenant;
	private final HttpServer server;
	private final Set<String> tokens = new HashSet<>();
	private final Map<String, Stock> stock = new HashMap<>();
	private final Map<String, Reservation> reservations = new LinkedHashMap<>();

	private IVReplacementServer(Properties settings) throws IOException {
		this.settings = settings;
		this.tenant = settings.getProperty("tenant", "t1");
		int port = Integer.parseInt(settings.getProperty("port", "0").trim());
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		server.createContext("/", this::handle);
	}

	public static IVReplacementServer start(Properties settings) throws IOException {
		IVReplacementServer s = new IVReplacementServer(settings);
		s.server.start();
		return s;
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		Properties p = new Properties();
		try (InputStream in = new FileInputStream(args.length > 0 ? args[0] : "stubs/iv-replacement.properties")) {
			p.load(in);
		}
		System.out.println("IV replacement listening on port " + start(p).getPort());
	}

	private void handle(HttpExchange ex) throws IOException {
		Reply reply;
		try {
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			synchronized (lock) {
				reply = route(ex, body);
			}
		} catch (RuntimeException e) {
			reply = new Reply(400, message("bad request: " + e));
		}
		byte[] bytes = reply.json().getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json");
		ex.sendResponseHeaders(reply.status(), bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	private Reply route(HttpExchange ex, String body) {
		String method = ex.getRequestMethod();
		String path = ex.getRequestURI().getPath();
		String prefix = "/" + tenant + "/v1/";
		if (!path.startsWith(prefix)) {
			return new Reply(404, message("not found"));
		}
		String rest = path.substring(prefix.length());
		if (rest.equals("oauth2/token") && method.equals("POST")) {
			Map<String, String> form = parseForm(body);
			if (settings.getProperty("clientId", "").equals(form.get("client_id"))
					&& settings.getProperty("secret", "").equals(form.get("client_secret"))) {
				String token = UUID.randomUUID().toString();
				tokens.add(token);
				JsonObject o = new JsonObject();
				o.addProperty("access_token", token);
				o.addProperty("token_type", "Bearer");
				o.addProperty("expires_in", 3600);
				return new Reply(200, o.toString());
			}
			return new Reply(401, message("unauthorized"));
		}
		String auth = ex.getRequestHeaders().getFirst("Authorization");
		if (auth == null || !auth.startsWith("Bearer ") || !tokens.contains(auth.substring(7).trim())) {
			return new Reply(401, message("unauthorized"));
		}
		OffsetDateTime now = OffsetDateTime.now().truncatedTo(ChronoUnit.SECONDS);
		reservations.values().removeIf(r -> r.expires != null && r.expires.isBefore(now));
		Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
		if (rest.equals("supplies") && method.equals("POST")) {
			return new Reply(200, supplies(obj(body), now));
		} else if (rest.equals("demands") && method.equals("POST")) {
			return new Reply(200, demands(obj(body)));
		} else if (rest.startsWith("availability") && method.equals("POST")) {
			return new Reply(200, availability(obj(body), now));
		} else if (rest.equals("reservations") && method.equals("POST")) {
			return new Reply(200, reserve(obj(body), now));
		} else if (rest.equals("reservations") && (method.equals("GET") || method.equals("DELETE"))) {
			String id = query.get("id"), ref = query.get("reference");
			List<Reservation> found = reservations.values().stream().filter(r -> (id != null || ref != null)
					&& (id == null || id.equals(r.id)) && (ref == null || ref.equals(r.reference))).toList();
			if (method.equals("DELETE")) {
				reservations.values().removeAll(found);
			}
			return new Reply(200, gson.toJson(found));
		} else if (rest.startsWith("reservations/") && method.equals("PATCH")) {
			String id = URLDecoder.decode(rest.substring("reservations/".length()), StandardCharsets.UTF_8);
			Reservation r = reservations.get(id);
			if (r == null) {
				return new Reply(404, message("reservation " + id + " not found"));
			}
			double quantity = num(obj(body), "quantity");
			Avail a = compute(key(r.itemId, r.unitOfMeasure, r.productClass), r.shipNode);
			if (quantity - r.reservedQuantity > a.onhand + a.future) {
				return new Reply(409, message("insufficient availability to increase reservation " + id));
			}
			r.reservedQuantity = quantity;
			return new Reply(200, gson.toJson(r));
		}
		return new Reply(404, message("not found"));
	}

	private String supplies(JsonObject body, OffsetDateTime now) {
		for (JsonElement e : array(body, "Supply")) {
			JsonObject s = e.getAsJsonObject();
			Stock st = stockAt(key(str(s, "ItemID"), str(s, "UnitOfMeasure"), str(s, "ProductClass")), str(s, "ShipNode"));
			double q = num(s, "Quantity");
			if ("ONHAND".equals(str(s, "SupplyType"))) {
				st.onhand += q;
			} else {
				String eta = str(s, "ETA");
				st.future.merge(eta == null ? now : parseEta(eta), q, Double::sum);
			}
		}
		return "{}";
	}

	private String demands(JsonObject body) {
		for (JsonElement e : array(body, "Demand")) {
			JsonObject d = e.getAsJsonObject();
			Stock st = stockAt(key(str(d, "ItemID"), str(d, "UnitOfMeasure"), str(d, "ProductClass")), str(d, "ShipNode"));
			st.demand += num(d, "Quantity");
			for (JsonElement holder : array(d, "Reservations")) {
				JsonArray list = holder.isJsonObject() ? array(holder.getAsJsonObject(), "Reservation") : new JsonArray();
				for (JsonElement re : list) {
					JsonObject ro = re.getAsJsonObject();
					Reservation r = reservations.get(str(ro, "ReservationId"));
					if (r != null) {
						r.reservedQuantity = Math.max(0, r.reservedQuantity - num(ro, "ReservationQuantity"));
					}
				}
			}
		}
		return "{}";
	}

	private String availability(JsonObject body, OffsetDateTime now) {
		String group = str(body, "distributionGroupId");
		JsonArray lines = new JsonArray();
		for (JsonElement e : array(body, "lines")) {
			JsonObject l = e.getAsJsonObject();
			String key = key(str(l, "itemId"), str(l, "unitOfMeasure"), str(l, "productClass"));
			JsonObject out = new JsonObject();
			out.addProperty("lineId", str(l, "lineId"));
			JsonArray records = new JsonArray();
			if (group != null && !group.isEmpty()) {
				Avail sum = new Avail();
				for (String node : settings.getProperty("group." + group, "").split(",")) {
					if (!node.isBlank()) {
						add(sum, compute(key, node.trim()));
					}
				}
				JsonObject rec = record(sum, now);
				rec.addProperty("distributionGroupId", group);
				records.add(rec);
				out.add("networkAvailabilities", records);
			} else {
				for (JsonElement n : array(l, "shipNodes")) {
					JsonObject rec = record(compute(key, n.getAsString()), now);
					rec.addProperty("shipNode", n.getAsString());
					records.add(rec);
				}
				out.add("shipNodeAvailability", records);
			}
			lines.add(out);
		}
		return wrap(lines);
	}

	private String reserve(JsonObject body, OffsetDateTime now) {
		JsonElement ttl = body.get("timeToExpire");
		OffsetDateTime expires = ttl == null || ttl.isJsonNull() ? null : now.plusMinutes(ttl.getAsLong());
		JsonArray lines = new JsonArray();
		for (JsonElement e : array(body, "lines")) {
			JsonObject l = e.getAsJsonObject();
			String key = key(str(l, "itemId"), str(l, "unitOfMeasure"), str(l, "productClass"));
			Avail a = compute(key, str(l, "shipNode"));
			double reserved = Math.max(0, Math.min(num(l, "quantity"), a.onhand + a.future));
			JsonObject out = new JsonObject();
			out.addProperty("lineId", str(l, "lineId"));
			out.addProperty("reservedQuantity", reserved);
			if (reserved > 0) {
				Reservation r = new Reservation();
				r.id = UUID.randomUUID().toString();
				r.reference = str(body, "reference");
				r.itemId = str(l, "itemId");
				r.unitOfMeasure = str(l, "unitOfMeasure");
				r.productClass = str(l, "productClass");
				r.shipNode = str(l, "shipNode");
				r.reservedQuantity = reserved;
				r.segment = str(body, "segment");
				r.segmentType = str(body, "segmentType");
				r.reservationTs = ts(now);
				r.expires = expires;
				r.expirationTs = expires == null ? null : ts(expires);
				reservations.put(r.id, r);
				out.addProperty("reservationId", r.id);
				if (expires != null) {
					out.addProperty("expirationTs", r.expirationTs);
				}
			}
			lines.add(out);
		}
		return wrap(lines);
	}

	/** The one availability computation for a key at a node. */
	private Avail compute(String key, String node) {
		Stock st = stock.getOrDefault(key + "\u0000" + node, new Stock());
		double consumed = st.demand;
		for (Reservation r : reservations.values()) {
			if (Objects.equals(r.shipNode, node) && key.equals(key(r.itemId, r.unitOfMeasure, r.productClass))) {
				consumed += r.reservedQuantity;
			}
		}
		Avail a = new Avail();
		double futureTotal = 0;
		for (Map.Entry<OffsetDateTime, Double> f : st.future.entrySet()) {
			if (f.getValue() > 0) {
				futureTotal += f.getValue();
				a.earliest = a.earliest == null ? f.getKey() : a.earliest;
				a.latest = f.getKey();
			}
		}
		a.onhand = Math.max(0, st.onhand - consumed);
		a.future = Math.max(0, futureTotal - Math.max(0, consumed - st.onhand));
		return a;
	}

	private static void add(Avail sum, Avail a) {
		sum.onhand += a.onhand;
		sum.future += a.future;
		if (a.earliest != null) {
			sum.earliest = sum.earliest == null || a.earliest.isBefore(sum.earliest) ? a.earliest : sum.earliest;
			sum.latest = sum.latest == null || a.latest.isAfter(sum.latest) ? a.latest : sum.latest;
		}
	}

	private static JsonObject record(Avail a, OffsetDateTime now) {
		JsonObject o = new JsonObject();
		o.addProperty("onhandAvailableQuantity", a.onhand);
		o.addProperty("onhandEarliestShipTs", ts(now));
		o.addProperty("onhandLatestShipTs", ts(now));
		if (a.earliest != null) {
			o.addProperty("futureAvailableQuantity", a.future);
			o.addProperty("futureEarliestShipTs", ts(a.earliest));
			o.addProperty("futureLatestShipTs", ts(a.latest));
		}
		o.addProperty("totalAvailableQuantity", a.onhand + a.future);
		o.addProperty("earliestShipTs", ts(a.onhand > 0 || a.earliest == null ? now : a.earliest));
		o.addProperty("thresholdType", a.future == 0 ? "ONHAND" : "FUTURE");
		return o;
	}

	private Stock stockAt(String key, String node) {
		return stock.computeIfAbsent(key + "\u0000" + node, k -> new Stock());
	}

	private static String key(String itemId, String uom, String productClass) {
		return itemId + "\u0000" + uom + "\u0000" + (productClass == null ? "" : productClass);
	}

	private static OffsetDateTime parseEta(String eta) {
		if (eta.length() == 10) {
			return LocalDate.parse(eta).atStartOfDay(ZoneId.systemDefault()).toOffsetDateTime();
		}
		try {
			return OffsetDateTime.parse(eta);
		} catch (RuntimeException e) {
			return LocalDateTime.parse(eta).atZone(ZoneId.systemDefault()).toOffsetDateTime();
		}
	}

	private static String ts(OffsetDateTime t) {
		return t.truncatedTo(ChronoUnit.SECONDS).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME);
	}

	private static JsonObject obj(String body) {
		return body.isBlank() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
	}

	private static JsonArray array(JsonObject o, String name) {
		JsonElement e = o.get(name);
		return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
	}

	private static String str(JsonObject o, String name) {
		JsonElement e = o.get(name);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	private static double num(JsonObject o, String name) {
		JsonElement e = o.get(name);
		return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
	}

	private static String wrap(JsonArray lines) {
		JsonObject o = new JsonObject();
		o.add("lines", lines);
		return o.toString();
	}

	private static String message(String text) {
		JsonObject o = new JsonObject();
		o.addProperty("message", text);
		return o.toString();
	}

	private static Map<String, String> parseForm(String form) {
		Map<String, String> m = new HashMap<>();
		if (form != null) {
			for (String pair : form.split("&")) {
				int i = pair.indexOf('=');
				if (i > 0) {
					m.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
							URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return m;
	}
}
