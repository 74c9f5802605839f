package com.brimerel.utills;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * 
 * <h1>  This Class is Used for calculating days of the monuments. </h1>
 *
 */

public class DateDifference {
	
	/**
	 * <b>format:</b>: The dd:MM:yyyy date format used to parse the dates
	 * 
	 * <b>startdate:</b>: It stores the start date
	 * <b>enddate:</b>  : It stores the end date
	 * <b>d1:</b>: The instance of Date..Save the start date
	 * <b>d2:</b>: The instance of Date..Save the end date
	 * 
	 */

	
	SimpleDateFormat format = new SimpleDateFormat("dd:MM:yyyy");
	String startdate, enddate;
	int id;
	Date d1=null,d2=null;
	
	/**
	 * Constructor:
	 * Parses both dates and stores the number of days between them, inclusive,
	 * in Monument.days_in_itinery_plan when id is 1, otherwise in
	 * Monument.days_in_current_and_startplan_date.
	 */
	public DateDifference(String startdate, String enddate,int id) {
		this.startdate = startdate;
		this.enddate = enddate;
		this.id = id;
		
		// In UTC every day is 24 hours long, so a daylight-saving change between the dates
		// cannot cost a day.
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		try {
			// Both strings must match dd:MM:yyyy, for example "05:03:2015". A parse failure is
			// caught below, and neither static day count is changed.
			d1 = format.parse(startdate);
			d2 = format.parse(enddate);
			long diff = d2.getTime()-d1.getTime();
			// One day is 86,400,000 ms, and integer division truncates. For example, 01:03:2015 to
			// 03:03:2015 gives 2, stored as 3 because the count includes both days. An end date
			// before the start date gives a negative or zero count.
			long difference = diff/(1000 * 60 * 60 * 24);
			int differencedays = (int) difference;
			
			//id==1 means the difference is of plan only.
			if(id==1)
			{
			Monument.days_in_itinery_plan=differencedays+1;
			}
			//otherwise the difference is of currently opened monument start date and plan's start date
			else
			{
				Monument.days_in_current_and_startplan_date=differencedays+1;
			}
			}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

}
