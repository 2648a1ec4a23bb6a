/*
 * Wraps a remote JSON sports API: each public getter substitutes its arguments into one of the URL
 * templates below and sends a GET through makeRequest on the shared client. It reads the whole
 * body as one string and converts it into the matching entity class. Any IOException is printed
 * and logged, and the getter then returns null, so callers must check for null. The ids passed to
 * getFullEvent and getMarket come from lists returned by earlier calls, as main shows by walking
 * from sports to events, to one event, to its first market.
 */
package com.lanvatia.service.skybet;

import com.danester.utils.JsonConverter;
import com.lanvatia.service.skybet.entities.SkybetEvent;
import com.lanvatia.service.skybet.entities.SkybetLeague;
import com.lanvatia.service.skybet.entities.SkybetMarket;
import com.lanvatia.service.skybet.entities.SkybetSport;
import com.lanvatia.service.skybet.entities.SkybetSportEventsArrayResponse;
import com.lanvatia.service.skybet.entities.SkybetSportsArrayResponse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;

public class SkybetRESTAPI {

	/**
	 * Compared with SkybetSport.id in main to pick which sport to follow.
	 */
	public static final int SPORT_FOOTBALL_ID = 5;
	public static final int SPORT_GOLF_ID = 34;
	public static final String SPORT_FOOTBALL_NAME = "football";
	public static final String SPORT_GOLF_NAME = "golf";

	
	private static Logger _log = Logger.getLogger(SkybetRESTAPI.class);

	/**
	 * One client per instance, reused by every request this object makes through makeRequest.
	 */
	CloseableHttpClient client = HttpClients.createDefault();

	public static final String API_USER = "YOUR_API_USER";
	// The API's root, set with the system property skybet.url.
	public static final String URL_BASE = System.getProperty("skybet.url", "https://services.skybet.com/sportsapi/v2");
	/**
	 * Built once when the class loads, so the skybet.url property must be set before the class is
	 * first used; every template carries the api_user query parameter.
	 */
	public static final String URL_ROOT = URL_BASE + "?api_user=" + API_USER;
	public static final String URL_A_Z = URL_BASE + "/a-z?api_user=" + API_USER;
	/**
	 * %sport%, %eventid% and %marketid% are placeholders the getters replace; for example, sport
	 * name "Golf" turns this template into URL_BASE + "/golf/headlines?api_user=" + API_USER.
	 */
	public static final String URL_EVENTS_BY_SPORT_PRIMARY  =URL_BASE + "/%sport%/headlines?api_user=" + API_USER;
	public static final String URL_EVENTS_BY_SPORT  =URL_BASE + "/%sport%?api_user=" + API_USER;
	public static final String URL_EVENT =URL_BASE + "/event/%eventid%?api_user=" + API_USER;
	public static final String URL_MARKET =URL_BASE + "/event/%eventid%/market/%marketid%?api_user=" + API_USER;

	/**
	 * Fetches the API root only for its side effects: the body returned by makeRequest is
	 * discarded, and failures are only logged.
	 */
	public void getHttpRoot() {
		_log.info(">getHttpRoot");

		HttpGet request = new HttpGet(URL_ROOT);

		try {

			makeRequest(request);

		} catch (IOException e) {
			e.printStackTrace();
			_log.error(e.getMessage());
		}

		_log.info("<getHttpRoot");
	}

	//get the list of all main sports
	public SkybetSportsArrayResponse getSports() {
		SkybetSportsArrayResponse response = null;
		_log.info(">getSports");

		HttpGet request = new HttpGet(URL_A_Z);

		String content = null;
		try {

			content = makeRequest(request);
			response = (SkybetSportsArrayResponse) JsonConverter.convertFromJson(content, SkybetSportsArrayResponse.class);

		} catch (IOException e) {
			e.printStackTrace();
			_log.error(e.getMessage());
		}

		_log.info("<getSports");

		return response;
	}

	//get the list of all events for this sport
	public SkybetSportEventsArrayResponse getEvents(String sportname) {
		SkybetSportEventsArrayResponse response = null;
		_log.info(">getEvents " + sportname);

		// A null name returns before any request is made and without the exit log line, so a null
		// result means either no input or a failed request.
		if (sportname == null) {
			return null;
		}

		// Lowercased so a name such as "Football" becomes the path segment "football"; replaceAll
		// reads "%sport%" as a regular expression, which here matches only that literal text.
		String url = URL_EVENTS_BY_SPORT.replaceAll("%sport%", sportname.toLowerCase());

		HttpGet request = new HttpGet(url);


		String content = null;
		try {

			content = makeRequest(request);
			response = (SkybetSportEventsArrayResponse) JsonConverter.convertFromJson(content, SkybetSportEventsArrayResponse.class);

		} catch (IOException e) {
			e.printStackTrace();
			_log.error(e.getMessage());
		}

		_log.info("<getEvents");

		return response;
	}

	//get the list of the events for this sport of the primary markets
	public SkybetSportEventsArrayResponse getEventsPrimaryMarkets(String sportname) {
		SkybetSportEventsArrayResponse response = null;
		_log.info(">getEventsPrimaryMarkets " + sportname);

		if (sportname == null) {
			return null;
		}

		// Differs from getEvents only in the template: "golf" gives URL_BASE +
		// "/golf/headlines?api_user=" + API_USER.
		String url = URL_EVENTS_BY_SPORT_PRIMARY.replaceAll("%sport%", sportname.toLowerCase());

		HttpGet request = new HttpGet(url);


		String content = null;
		try {

			content = makeRequest(request);
			response = (SkybetSportEventsArrayResponse) JsonConverter.convertFromJson(content, SkybetSportEventsArrayResponse.class);

		} catch (IOException e) {
			e.printStackTrace();
			_log.error(e.getMessage());
		}

		_log.info("<getEventsPrimaryMarkets");

		return response;
	}

	//get the full event from the event found on the 'events' REST call
	public SkybetEvent getFullEvent(String eventid) {
		
		SkybetEvent fullevent = null;
		_log.info(">getFullEvent " + eventid);

		// The id is substituted as given, without lowercasing: "42" gives URL_BASE +
		// "/event/42?api_user=" + API_USER.
		String url = URL_EVENT.replaceAll("%eventid%", eventid);

		HttpGet request = new HttpGet(url);

		String content = null;
		try {

			content = makeRequest(request);

			fullevent = (SkybetEvent) JsonConverter.convertFromJson(content, SkybetEvent.class);

		} catch (IOException e) {
			e.printStackTrace();
			_log.error(e.getMessage());
		}

		_log.info("<getFullEvent");

		return fullevent;
	}

	//get a single market of an event
	public SkybetMarket getMarket(String eventid, String marketid) {
		
		SkybetMarket skybetMarket = null;
		_log.info(">getMarket " + marketid);

		// Both placeholders are replaced in turn: eventid "7" and marketid "9" give URL_BASE +
		// "/event/7/market/9?api_user=" + API_USER.
		String url = URL_MARKET.replaceAll("%eventid%", eventid).replaceAll("%marketid%", marketid);

		HttpGet request = new HttpGet(url);

		String content = null;
		try {

			content = makeRequest(request);

			skybetMarket = (SkybetMarket) JsonConverter.convertFromJson(content, SkybetMarket.class);

		} catch (IOException e) {
			e.printStackTrace();
			_log.error(e.getMessage());
		}

		_log.info("<getMarket");

		return skybetMarket;
	}

	private String makeRequest(HttpUriRequest request) throws IOException {

		// Every request made by the getters passes through here, so the headers set below apply to
		// all of them.
		request.addHeader("User-Agent", "Mozilla/5.0");

		//specify the content type we are requesting
		request.addHeader("Content-Type", "application/json");
		request.addHeader("Accept", "application/json");


		// Executes on the shared client and hands the response straight to readContent; an
		// IOException propagates to the getter, which catches it.
		HttpResponse response = client.execute(request);

		return readContent(response);
	}

	/**
	 * Reads the entity body line by line and joins the lines without their terminators, so a body
	 * "{\n}" becomes "{}"; JSON parses the same, but any text with meaningful newlines is changed.
	 */
	public String readContent(HttpResponse response) throws IOException {

		BufferedReader rd = new BufferedReader(
				new InputStreamReader(response.getEntity().getContent()));

		StringBuilder result = new StringBuilder();
		String line = "";
		while ((line = rd.readLine()) != null) {
			result.append(line);

		}

		return result.toString();
	}

	/**
	 * Configures log4j console output and fetches one fixed event. Then, for the sport whose id
	 * matches SPORT_FOOTBALL_ID, it fetches that sport's events, the league keyed 1L, the league's
	 * first event and that event's first market, and prints the market.
	 */
	public static void main(String[] args) {

		BasicConfigurator.configure();

		SkybetRESTAPI restapi = new SkybetRESTAPI();

		//test get event
		String eventid = "22111225";
		restapi.getFullEvent(eventid);

		SkybetSportsArrayResponse reponse = restapi.getSports();
		if (reponse == null) {
			_log.error("no repsonse from skybet");
			return;
		}

		for (SkybetSport sport: reponse.event_classes) {

			if (sport.id == SPORT_FOOTBALL_ID) {
				SkybetSportEventsArrayResponse eventsArrayResponse = restapi.getEvents(sport.name);

				// Skips the sport when the events request failed or returned no sorted ids.
				if (eventsArrayResponse == null 
						|| eventsArrayResponse.events_sort.isEmpty()) {
					continue;
				}

				// A missing key 1L in the events map gives null, and the sport is then skipped.
				SkybetLeague pl = eventsArrayResponse.events.get(1L);
				if (pl == null) {
					continue;
				}

				//get the first event in the league
				SkybetEvent skybetEvent = restapi.getFullEvent(pl.event_sort.get(0));		
				if (skybetEvent == null) {
					continue;
				}

				//get the first market of the event
				SkybetMarket	market	= restapi.getMarket(String.valueOf(skybetEvent.ev_id), skybetEvent.market_sort.get(0));

				// Printed through Object's default toString, since SkybetMarket declares none.
				System.out.println(market);
				
			}
		}
	}


}
