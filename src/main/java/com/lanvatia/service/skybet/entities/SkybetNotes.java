/*
 * Text notes held by SkybetEvent and SkybetMarket.
 */
package com.lanvatia.service.skybet.entities;

public class SkybetNotes {

	public String essential;

	public String promo;

	public String terms;

	@Override
	public String toString() {
		
		// Null fields print as "null", for example "a, null, c".
		return essential + ", " + promo + ", " + terms;
	}
}
