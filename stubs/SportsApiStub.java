/*
 * Stand-in for the sports API, which these machines cannot reach. It serves GET under /sportsapi/v2
 * on the paths the client builds, computing each answer from the facts in stubs/sportsapi.json.
 * An unknown sport, event or market gets 404 with an empty body.
 * Start: SportsApiStub PORT
 */
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpServer;

/**
 * Answers GET paths under ROOT from the sports list read once in start, where answer splits the
 * path and builds the path index, the a-z class list, one event with all its markets, one market,
 * or a sport's leagues with events in start order. The headlines path adds each event's first
 * market, and live_betting repeats only started events for leagues that have any. A null answer
 * becomes 404 with no body.
 */
public class SportsApiStub {

	static final String ROOT = "/sportsapi/v2";
	static final ObjectMapper mapper = new ObjectMapper();

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]));
		System.out.println("sports API stand-in on http://localhost:" + args[0] + ROOT);
	}

	public static HttpServer start(int port) throws IOException {
		JsonNode sports = mapper.readTree(new File("stubs/sportsapi.json")).get("sports");
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext(ROOT, exchange -> {
			JsonNode body = answer(sports, exchange.getRequestURI().getPath().substring(ROOT.length()));
			if (body == null) {
				exchange.sendResponseHeaders(404, -1);
			} else {
				byte[] bytes = mapper.writerWithDefaultPrettyPrinter().writeValueAsBytes(body);
				exchange.getResponseHeaders().set("Content-Type", "application/json");
				exchange.sendResponseHeaders(200, bytes.length);
				exchange.getResponseBody().write(bytes);
			}
			exchange.close();
		});
		server.start();
		return server;
	}

	static JsonNode answer(JsonNode sports, String path) {
		long begin = System.currentTimeMillis();
		String[] parts = path.replaceFirst("^/", "").split("/");
		if (parts[0].isEmpty()) {
			ObjectNode root = mapper.createObjectNode();
			root.putArray("paths").add(ROOT + "/a-z").add(ROOT + "/{sport}").add(ROOT + "/{sport}/headlines")
					.add(ROOT + "/event/{eventid}").add(ROOT + "/event/{eventid}/market/{marketid}");
			return root;
		}
		if (parts[0].equals("a-z") && parts.length == 1) {
			ObjectNode az = mapper.createObjectNode();
			ArrayNode classes = az.putArray("event_classes");
			for (JsonNode sport : sports) {
				classes.addObject().put("id", sport.get("id").asInt()).put("name", sport.get("name").asText())
						.put("url", ROOT + "/" + sport.get("name").asText().toLowerCase());
			}
			return az;
		}
		if (parts[0].equals("event") && parts.length >= 2) {
			for (JsonNode sport : sports) {
				for (JsonNode league : sport.get("leagues")) {
					for (JsonNode ev : league.get("events")) {
						if (!ev.get("ev_id").asText().equals(parts[1])) {
							continue;
						}
						if (parts.length == 2) {
							return event(sport, league, ev, Integer.MAX_VALUE);
						}
						for (JsonNode market : ev.get("markets")) {
							if (parts.length == 4 && parts[2].equals("market") && market.get("ev_mkt_id").asText().equals(parts[3])) {
								return market(market);
							}
						}
					}
				}
			}
			return null;
		}
		for (JsonNode sport : sports) {
			if (sport.get("name").asText().toLowerCase().equals(parts[0])
					&& (parts.length == 1 || parts.length == 2 && parts[1].equals("headlines"))) {
				int markets = parts.length == 1 ? 0 : 1;
				ObjectNode answer = mapper.createObjectNode();
				ObjectNode events = answer.putObject("events");
				ArrayNode sort = answer.putArray("events_sort");
				ObjectNode live = answer.putObject("live_betting");
				for (JsonNode league : sport.get("leagues")) {
					String id = league.get("id").asText();
					sort.add(id);
					events.set(id, league(sport, league, markets, false));
					ObjectNode started = league(sport, league, markets, true);
					if (!started.get("event_sort").isEmpty()) {
						live.set(id, started);
					}
				}
				answer.put("elaspedms", System.currentTimeMillis() - begin);
				return answer;
			}
		}
		return null;
	}

	// the league's events in start order, each with its first markets up to the given count
	static ObjectNode league(JsonNode sport, JsonNode league, int markets, boolean startedOnly) {
		ObjectNode answer = mapper.createObjectNode().put("name", league.get("name").asText());
		ArrayNode sort = answer.putArray("event_sort");
		ObjectNode events = answer.putObject("events");
		List<JsonNode> byStart = new ArrayList<>();
		league.get("events").forEach(byStart::add);
		byStart.sort(Comparator.comparingLong(ev -> ev.get("start_time").asLong()));
		for (JsonNode ev : byStart) {
			if (!startedOnly || ev.get("started").asBoolean()) {
				sort.add(ev.get("ev_id").asText());
				events.set(ev.get("ev_id").asText(), event(sport, league, ev, markets));
			}
		}
		return answer;
	}

	static ObjectNode event(JsonNode sport, JsonNode league, JsonNode ev, int markets) {
		ObjectNode answer = ev.deepCopy();
		answer.remove("markets");
		answer.put("ev_class_id", sport.get("id").asInt()).put("ev_class_name", sport.get("name").asText())
				.put("ev_type_id", league.get("id").asInt()).put("ev_type_name", league.get("name").asText())
				.put("num_mkts", ev.get("markets").size());
		if (markets > 0) {
			ArrayNode sort = answer.putArray("market_sort");
			ObjectNode map = answer.putObject("markets");
			for (JsonNode market : ev.get("markets")) {
				if (sort.size() < markets) {
					sort.add(market.get("ev_mkt_id").asText());
					map.set(market.get("ev_mkt_id").asText(), market(market));
				}
			}
		}
		return answer;
	}

	static ObjectNode market(JsonNode market) {
		ObjectNode answer = market.deepCopy();
		ArrayNode sort = answer.putArray("outcome_sort");
		ObjectNode outcomes = answer.putObject("outcomes");
		for (JsonNode outcome : market.get("outcomes")) {
			sort.add(outcome.get("ev_oc_id").asText());
			outcomes.set(outcome.get("ev_oc_id").asText(), outcome);
		}
		return answer;
	}
}
