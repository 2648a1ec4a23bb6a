/*
 * Result of getEvents and getEventsPrimaryMarkets: leagues keyed by Long, plus events_sort, whose
 * emptiness main checks.
 */
package com.lanvatia.service.skybet.entities;

import java.util.List;
import java.util.Map;

public class SkybetSportEventsArrayResponse {

	public long elaspedms;
	
	public Map<Long, SkybetLeague> events;
	 
	public List<String> events_sort;
	 
	public Map<Long, SkybetLeague> live_betting;
}
