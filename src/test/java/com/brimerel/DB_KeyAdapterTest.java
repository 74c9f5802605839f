/*
 * Checks the plan store on Robolectric's SQLite. After two inserts and a delete by row id,
 * getAllPlan must return only the remaining row, with its fields and its id. Separately, calling
 * the nested DatabaseHelper's onUpgrade must leave the plans table empty but still usable.
 */
package com.brimerel;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import com.brimerel.utills.DB_KeyAdapter;

import java.lang.reflect.Constructor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DB_KeyAdapterTest {

	@Test
	public void insertsListsAndDeletesByRowId() {
		DB_KeyAdapter db = new DB_KeyAdapter(RuntimeEnvironment.getApplication()).open();
		long first = db.InsertPlan("Red Fort^", "01:01:2027", "1^", "02:01:2027", "a.png^");
		long second = db.InsertPlan("Purana Qila^", "03:01:2027", "4^", "03:01:2027", "b.png^");
		// Row ids go in as strings. Deleting the first id must leave exactly the second row, whose
		// id comes back as column 5 of the cursor.
		db.deletePlanDetail(String.valueOf(first));
		Cursor plans = db.getAllPlan();
		assertEquals(1, plans.getCount());
		plans.moveToFirst();
		// Columns come back in the order InsertPlan takes them (names, start date, ids, end date,
		// images), followed by the row id.
		assertEquals("Purana Qila^", plans.getString(0));
		assertEquals("03:01:2027", plans.getString(1));
		assertEquals("4^", plans.getString(2));
		assertEquals("03:01:2027", plans.getString(3));
		assertEquals("b.png^", plans.getString(4));
		assertEquals(String.valueOf(second), plans.getString(5));
		plans.close();
		db.close();
	}

	@Test
	public void upgradeMakesThePlansTableAfresh() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		DB_KeyAdapter db = new DB_KeyAdapter(context).open();
		db.InsertPlan("Red Fort^", "01:01:2027", "1^", "02:01:2027", "a.png^");
		// The adapter is closed before a second helper, built by reflection, opens the same
		// database.
		db.close();
		Constructor<?> helper = Class.forName(DB_KeyAdapter.class.getName() + "$DatabaseHelper")
				.getDeclaredConstructor(Context.class);
		helper.setAccessible(true);
		SQLiteOpenHelper upgrade = (SQLiteOpenHelper) helper.newInstance(context);
		// onUpgrade is called directly on a writable handle. Afterwards the earlier row is gone
		// and a fresh insert counts 1, so the table was made anew rather than only dropped.
		upgrade.onUpgrade(upgrade.getWritableDatabase(), 1, 2);
		upgrade.close();

		db = new DB_KeyAdapter(context).open();
		assertEquals(0, db.getAllPlan().getCount());
		db.InsertPlan("Qutub Minar^", "03:01:2027", "2^", "03:01:2027", "b.png^");
		assertEquals(1, db.getAllPlan().getCount());
		db.close();
	}
}
