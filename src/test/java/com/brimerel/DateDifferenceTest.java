/*
 * Checks that DateDifference writes its result into a Monument static field chosen by its third
 * argument: id 1 fills days_in_itinery_plan and id 2 fills days_in_current_and_startplan_date.
 */
package com.brimerel;

import static org.junit.Assert.assertEquals;

import com.brimerel.utills.DateDifference;
import com.brimerel.utills.Monument;

import org.junit.Test;

public class DateDifferenceTest {

	@Test
	public void countsDaysInclusivelyIntoTheFieldOfItsId() {
		Monument.days_in_itinery_plan = 0;
		Monument.days_in_current_and_startplan_date = 0;
		// The 1st to the 3rd counts both ends, giving 3. Reversing the two dates below gives -1,
		// and the other field keeps its value.
		new DateDifference("01:03:2015", "03:03:2015", 1);
		assertEquals(3, Monument.days_in_itinery_plan);
		assertEquals(0, Monument.days_in_current_and_startplan_date);

		new DateDifference("03:03:2015", "01:03:2015", 2);
		assertEquals(-1, Monument.days_in_current_and_startplan_date);
		assertEquals(3, Monument.days_in_itinery_plan);
	}

	@Test
	public void unparsableDateChangesNeither() {
		Monument.days_in_itinery_plan = 7;
		Monument.days_in_current_and_startplan_date = 7;
		// A date in another format and an empty date each leave both fields at the 7 set just
		// before.
		new DateDifference("2015-03-01", "03:03:2015", 1);
		new DateDifference("01:03:2015", "", 2);
		assertEquals(7, Monument.days_in_itinery_plan);
		assertEquals(7, Monument.days_in_current_and_startplan_date);
	}
}
