/*
 * Data for one outcome of a SkybetMarket, stored in that market's outcomes map under a Long key,
 * while the market's outcome_sort holds strings.
 */
package com.lanvatia.service.skybet.entities;

public class SkybetOutcome {

	public long ev_oc_id;
	public String desc;
	public String result;
	public int lp_num;
	public int lp_den;
	public String fb_result;		
	public boolean suspended;
	public double lp_decimal;
	public String lp_disp_fraction;
	public String lp_disp_decimal;
	public String cs_home;
	public String cs_away;
	public int price_direction;
	public boolean has_lp;
	public boolean has_sp;
	public boolean is_void;	
	public int runner_num;
}
