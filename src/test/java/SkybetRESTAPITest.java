/*
 * Starts the local HTTP server from SportsApiStub once for the class on a free port and points the
 * client at it through the skybet.url system property. A root-logger appender collects each
 * ERROR-or-worse message into a shared list, which is cleared before every test. Each test calls
 * one SkybetRESTAPI method, checks the parsed entities, and some also count the logged errors. The
 * server-down test stops the server and restarts it on the same port, so later tests still match
 * the URL.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.lanvatia.service.skybet.SkybetRESTAPI;
import com.lanvatia.service.skybet.entities.SkybetEvent;
import com.lanvatia.service.skybet.entities.SkybetMarket;
import com.lanvatia.service.skybet.entities.SkybetSport;
import com.lanvatia.service.skybet.entities.SkybetSportEventsArrayResponse;
import com.lanvatia.service.skybet.entities.SkybetSportsArrayResponse;
import com.sun.net.httpserver.HttpServer;

/**
 * Runs each job of SkybetRESTAPI against the stand-in for the sports API (stubs/).
 */
public class SkybetRESTAPITest {

	/**
	 * Static so the class-level start, stop and restart methods can reach it; the server-down test
	 * replaces it with a new instance.
	 */
	static HttpServer stub;
	static final List<String> errors = new ArrayList<>();

	SkybetRESTAPI api = new SkybetRESTAPI();

	@BeforeClass
	public static void startStub() throws IOException {
		// Port 0 lets the OS choose a free port, and the real one is read back from getAddress on
		// the next line.
		stub = SportsApiStub.start(0);
		// JUnit creates each test instance, and so its SkybetRESTAPI, only after this class-level
		// setup has run.
		System.setProperty("skybet.url", "http://localhost:" + stub.getAddress().getPort() + "/sportsapi/v2");
		Logger.getRootLogger().addAppender(new AppenderSkeleton() {
			protected void append(LoggingEvent event) {
				// Only ERROR and FATAL are counted, so warnings never affect the size checks.
				if (event.getLevel().isGreaterOrEqual(Level.ERROR)) {
					errors.add(event.getRenderedMessage());
				}
			}

			public void close() {
			}

			// The appender stores the rendered message itself, so it needs no layout.
			public boolean requiresLayout() {
				return false;
			}
		});
	}

	@AfterClass
	public static void stopStub() {
		stub.stop(0);
	}

	@Before
	public void clearErrors() {
		// Clearing here makes each size check count only the current test's errors.
		errors.clear();
	}

	@Test
	public void getSportsListsEverySport() {
		SkybetSportsArrayResponse response = api.getSports();
		assertEquals(3, response.event_classes.size());
		SkybetSport football = response.event_classes.get(0);
		assertEquals(SkybetRESTAPI.SPORT_FOOTBALL_ID, football.id);
		assertEquals("Football", football.name);
		assertEquals(SkybetRESTAPI.SPORT_GOLF_ID, response.event_classes.get(1).id);
	}

	@Test
	public void getEventsByNameInAnyCase() {
		// The mixed-case name here and the lower-case one below must give the same events_sort.
		SkybetSportEventsArrayResponse response = api.getEvents("FootBall");
		assertEquals(Arrays.asList("1", "2"), response.events_sort);
		assertEquals(Arrays.asList("22111230", "22111225"), response.events.get(1L).event_sort);
		SkybetEvent event = response.events.get(1L).events.get(22111225L);
		assertEquals("Arsenal v Chelsea", event.desc);
		// Plain getEvents asks for no markets, so the events carry no markets map.
		assertNull(event.markets);
		assertEquals(Arrays.asList(2L), new ArrayList<>(response.live_betting.keySet()));
		assertEquals(response.events_sort, api.getEvents("football").events_sort);

		// Between the null name and the unknown sport, exactly one error must be logged.
		assertNull(api.getEvents(null));
		assertNull(api.getEvents("cricket"));
		assertEquals(1, errors.size());
	}

	@Test
	public void getEventsPrimaryMarketsCarriesTheFirstMarketOnly() {
		SkybetEvent event = api.getEventsPrimaryMarkets("Football").events.get(1L).events.get(22111225L);
		// num_mkts counts every market of the event, even though only the first is carried.
		assertEquals(2, event.num_mkts);
		assertEquals(Arrays.asList(91000001L), new ArrayList<>(event.markets.keySet()));
		assertEquals("Match Betting", event.markets.get(91000001L).name);
	}

	@Test
	public void getFullEventHasEveryMarket() {
		SkybetEvent event = api.getFullEvent("22111225");
		assertEquals(22111225L, event.ev_id);
		assertEquals(SkybetRESTAPI.SPORT_FOOTBALL_ID, event.ev_class_id);
		assertEquals("Premier League", event.ev_type_name);
		assertEquals(Arrays.asList("91000001", "91000002"), event.market_sort);
		assertEquals("Draw", event.markets.get(91000001L).outcomes.get(81000002L).desc);

		assertNull(api.getFullEvent("1"));
	}

	@Test
	public void getMarketFillsItsNotesAndOutcomes() {
		SkybetMarket market = api.getMarket("22111225", "91000002");
		assertEquals("Total Goals", market.name);
		assertEquals("Own goals count, null, Void if abandoned", market.notes.toString());
		assertEquals(Arrays.asList("81000004", "81000005"), market.outcome_sort);
		assertEquals(4, market.outcomes.get(81000004L).lp_num);

		assertNull(api.getMarket("22111225", "91000011"));
	}

	@Test
	public void getHttpRootLogsNoError() {
		api.getHttpRoot();
		assertTrue(errors.isEmpty());
	}

	@Test
	public void mainPrintsTheMarketItFetched() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Autoflush is on, so everything main prints reaches the buffer before it is read.
		System.setOut(new PrintStream(printed, true));
		try {
			SkybetRESTAPI.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		// The test looks for the default Object.toString form: the class name followed by "@".
		assertTrue(printed.toString().contains(SkybetMarket.class.getName() + "@"));
		assertTrue(errors.isEmpty());
	}

	@Test
	public void fetchWithTheServerDownReturnsNullAndLogsAnError() throws IOException {
		int port = stub.getAddress().getPort();
		// With the server stopped, the configured URL refuses connections.
		stub.stop(0);
		try {
			assertNull(api.getSports());
			assertFalse(errors.isEmpty());
		} finally {
			// The server is restarted on the same port because skybet.url still names it. If
			// another process has taken the port by then, start throws IOException.
			stub = SportsApiStub.start(port);
		}
	}
}
