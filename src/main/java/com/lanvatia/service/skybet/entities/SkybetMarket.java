/*
 * One market from getMarket or from SkybetEvent.markets, with outcomes keyed by Long.
 */
package com.lanvatia.service.skybet.entities;

import java.util.List;
import java.util.Map;

public class SkybetMarket {

	public long ev_mkt_id;
	public String name;
	public String view_type;
	
	public boolean suspended;
	public boolean bet_in_run;
	
	public SkybetNotes notes;

	public List<String> outcome_sort;
	public Map<Long, SkybetOutcome> outcomes;
}
