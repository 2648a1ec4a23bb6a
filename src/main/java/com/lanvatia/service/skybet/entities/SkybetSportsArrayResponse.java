/*
 * Result of getSports; main iterates the sports in event_classes.
 */
package com.lanvatia.service.skybet.entities;

import java.util.List;

public class SkybetSportsArrayResponse {

	public List<SkybetSport> event_classes = null;

}
