/*
 * Robolectric tests of the exam-marks screens for three roles. Each test logs in, opens the exam
 * list and follows the clicked exam to its detail screen. The student view is checked row by row.
 * The subject teacher's list is checked for its order before and after the two sort menu items.
 * The class teacher's list is checked after switching to the single-subject page.
 */
package com.obravik.xdet.teach;

import android.content.Intent;
import android.widget.ListView;

import com.obravik.xdet.R;
import com.obravik.xdet.activity.ClassTeachPerDetalisActivity;
import com.obravik.xdet.activity.ClassTeachPerfActivity;
import com.obravik.xdet.activity.StudentPerfDetalisActivity;
import com.obravik.xdet.activity.TeachPerfActivity;
import com.obravik.xdet.activity.TeachPerfDetalisActivity;
import com.obravik.xdet.entity.SubjectMark;
import com.obravik.xdet.entity.Teachmark;
import com.obravik.xdet.fragment.ClassPerfPageFragment;
import com.obravik.xdet.fragment.SinglePerPageFragment;
import com.obravik.xdet.fragment.TeachPerfPageFragment;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

import static org.junit.Assert.assertEquals;

/** Exams and marks for a student, a subject teacher and a class teacher. */
public class MarksTest extends TeachTestBase {

	/**
	 * Joins the names of every adapter item, in adapter order, with single spaces and trims the
	 * trailing one; three items give "李明 赵丽 孙强". Every item is cast to Teachmark.
	 */
	private static String names(ListView list) {
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.append(((Teachmark) list.getAdapter().getItem(i)).getName()).append(' ');
		}
		return names.toString().trim();
	}

	@Test
	public void studentSeesMarksOfAnExam() throws Exception {
		login("student1", "stu123");
		TeachPerfActivity exams = start(TeachPerfActivity.class, new Intent(app, TeachPerfActivity.class));
		ListView list = (ListView) exams.findViewById(R.id.memo_list);
		awaitRows(list, 1);
		assertEquals("期中考试", text(row(list, 0), R.id.item_title));
		click(list, 0);
		StudentPerfDetalisActivity marks = follow(exams, StudentPerfDetalisActivity.class);
		ListView subjects = (ListView) marks.findViewById(R.id.memo_list);
		awaitRows(subjects, 2);
		SubjectMark chinese = (SubjectMark) subjects.getAdapter().getItem(0);
		assertEquals("语文", chinese.getSubjectName());
		// The mark is read from the row the adapter builds, so this checks the shown text. The
		// subject name above is read from the item itself.
		assertEquals("88", text(row(subjects, 0), R.id.item_info));
	}

	@Test
	public void teacherSortsClassMarksByNameAndByScore() throws Exception {
		login("teacher1", "tea123");
		TeachPerfActivity exams = start(TeachPerfActivity.class, new Intent(app, TeachPerfActivity.class));
		ListView list = (ListView) exams.findViewById(R.id.memo_list);
		awaitRows(list, 1);
		click(list, 0);
		TeachPerfDetalisActivity detail = follow(exams, TeachPerfDetalisActivity.class);
		ListView marks = fragmentList(detail, TeachPerfPageFragment.class, R.id.perfList);
		awaitRows(marks, 3);
		// This is the order as first loaded, before any sort.
		assertEquals("李明 赵丽 孙强", names(marks));

		// Calls the menu handler directly with a RoboMenuItem that carries only the id, so no
		// options menu has to be inflated. The new order is awaited rather than asserted at once.
		detail.onOptionsItemSelected(new RoboMenuItem(R.id.code_sort));
		await(() -> names(marks).equals("李明 孙强 赵丽"));
		detail.onOptionsItemSelected(new RoboMenuItem(R.id.score_sort));
		await(() -> names(marks).equals("赵丽 李明 孙强"));
		// After the score sort the top row carries rank 1.
		assertEquals(1, ((Teachmark) marks.getAdapter().getItem(0)).getRank());
	}

	@Test
	public void classTeacherSeesClassMarksBySubject() throws Exception {
		login("classteacher1", "cls123");
		ClassTeachPerfActivity years = start(ClassTeachPerfActivity.class, new Intent(app, ClassTeachPerfActivity.class));
		ListView exams = fragmentList(years, ClassPerfPageFragment.class, R.id.commentList);
		awaitRows(exams, 1);
		click(exams, 0);
		ClassTeachPerDetalisActivity detail = follow(years, ClassTeachPerDetalisActivity.class);
		// The subject switch sits in the action bar's custom view, not in the activity layout, so
		// it is reached through getSupportActionBar().getCustomView().
		detail.getSupportActionBar().getCustomView().findViewById(R.id.singleSubjectRadioBtn).performClick();
		ListView marks = fragmentList(detail, SinglePerPageFragment.class, R.id.perf_list);
		awaitRows(marks, 3);
		// awaitRows only proves at least three rows not counting headers or footers. getCount also
		// counts header and footer views, so this pins exactly three rows and none of those.
		assertEquals(3, marks.getAdapter().getCount());
	}
}
