/*
 * One sport from getSports; main compares id with SPORT_FOOTBALL_ID and passes name to getEvents.
 */
package com.lanvatia.service.skybet.entities;

public class SkybetSport {

	public int id;
	public String name;
	public String url;

}
