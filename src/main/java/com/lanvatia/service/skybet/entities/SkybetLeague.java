/*
 * A league; main passes its event_sort strings to getFullEvent as ids.
 */
package com.lanvatia.service.skybet.entities;

import java.util.List;
import java.util.Map;

public class SkybetLeague {

	public String name;
	public List<String> event_sort;
	public Map<Long, SkybetEvent> events;

}
