/*
 * Fetches a teacher's week days and periods for school SC1709 through Result, then checks seven
 * days and ten periods both in the returned WeekAndPeriod and in the rows CommonPersistence stored
 * under that school.
 */
package com.obravik.xdet;

import com.obravik.xdet.dbmanager.CommonPersistence;
import com.obravik.xdet.entity.Teacher;
import com.obravik.xdet.entity.WeekAndPeriod;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class WeekAndPeriodTest extends AppTestBase {

	@Test
	public void weeksAndPeriodsAreFetchedAndStored() throws Exception {
		Teacher teacher = new Teacher(app, "20001", "王芳", "SC1709", Constant.VALUE_SCHOOL_ID, "teacher1");
		Result result = new Result();
		teacher.getWeekAndPeriod(result);
		WeekAndPeriod wp = (WeekAndPeriod) result.await().successes.get(0);
		assertEquals(7, wp.getWeekDayList().size());
		assertEquals(10, wp.getPeriodList().size());
		assertEquals(7, CommonPersistence.selectAllWeek(app, "SC1709").size());
		assertEquals(10, CommonPersistence.selectAllPeriod(app, "SC1709").size());
	}
}
