/*
 * Holds one event parsed by getFullEvent; markets maps Long ids to markets, and main passes
 * market_sort strings to getMarket as market ids.
 */
package com.lanvatia.service.skybet.entities;

import java.util.List;
import java.util.Map;

public class SkybetEvent {

	public int ev_class_id;
	public String ev_class_name;
	public int ev_type_id;
	public String ev_type_name;
	public long ev_id;
	public String desc;
	public long start_time;
	public boolean suspended;

	public boolean started;

	public boolean settled;

	public int num_mkts;

	public Object linked_event;
	public boolean outright;
	public Object market;

	public List<String> market_sort;
	public Map<Long, SkybetMarket> markets;

	public SkybetNotes notes;

	public String url;

}
