/*
 * Robolectric tests that walk the evaluation screens the way a user would. Each test logs in
 * through TeachTestBase.login, starts the first screen with start, and waits with awaitRows for
 * lists that fill asynchronously. It then clicks rows and follows the Intent each screen started
 * to reach the next one. A test may log in twice, so what the first user submits has to be read
 * back by the second user. The answers stored in server.data() are shared by all steps of a test:
 * one test checks that they stay empty after a refused submission, and another writes an answer
 * into them directly before reading it back.
 */
package com.obravik.xdet.teach;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obravik.xdet.R;
import com.obravik.xdet.activity.ClassStudentEvalActivity;
import com.obravik.xdet.activity.EvalResultDetailsActivity;
import com.obravik.xdet.activity.EvalStudentActivity;
import com.obravik.xdet.activity.EvalStudentDetalisActivity;
import com.obravik.xdet.activity.EvalStudentOptionActivity;
import com.obravik.xdet.activity.EvalTeacherOptionActivity;
import com.obravik.xdet.activity.EvalTeacherStudentActivity;
import com.obravik.xdet.activity.EvalTeacherStudentListActivity;
import com.obravik.xdet.activity.EvalTeacherTheachActivity;
import com.obravik.xdet.activity.EvalTheacherTheachDetailsActivity;
import com.obravik.xdet.activity.MyEvalActivity;
import com.obravik.xdet.activity.StudentEvalResultActivity;
import com.obravik.xdet.entity.StudentEvaluationResult;
import com.obravik.xdet.fragment.ClassStudentEvaluationFragment;
import com.obravik.xdet.fragment.EvalResultDetailsFragment;
import com.obravik.xdet.fragment.EvalStudentFragment;
import com.obravik.xdet.fragment.EvalTheacherDetailstFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Students rate teachers, teachers evaluate students, and each side sees the result. */
public class EvalTest extends TeachTestBase {

	/**
	 * Brings a logged-in student to the rating form of the first teacher in the first round. It
	 * goes through the round list, then the teacher list, then the form, entering each by clicking
	 * row 0 and following the started Intent. It returns only once the form lists at least three
	 * options, so callers can click options 0 to 2 at once.
	 */
	private EvalTeacherOptionActivity openRating() throws Exception {
		EvalTeacherStudentActivity rounds = start(EvalTeacherStudentActivity.class, new Intent(app, EvalTeacherStudentActivity.class));
		ListView list = (ListView) rounds.findViewById(R.id.evalTeache_list);
		awaitRows(list, 1);
		click(list, 0);
		// follow fails unless the last started Intent names this class. It starts the new screen
		// with that same Intent, so the screen gets whatever extras the clicked row put in it.
		EvalTeacherStudentListActivity teachers = follow(rounds, EvalTeacherStudentListActivity.class);
		ListView teacherList = (ListView) teachers.findViewById(R.id.evalTeache_list);
		// Two teacher rows must be loaded before clicking. awaitRows counts adapter rows minus
		// headers and footers, so a header alone never satisfies it.
		awaitRows(teacherList, 2);
		click(teacherList, 0);
		final EvalTeacherOptionActivity rating = follow(teachers, EvalTeacherOptionActivity.class);
		awaitRows((ListView) rating.findViewById(R.id.eval_option_list), 3);
		return rating;
	}

	@Test
	public void studentRatesATeacherAndTheTeacherSeesIt() throws Exception {
		login("student1", "stu123");
		final EvalTeacherOptionActivity rating = openRating();
		ListView options = (ListView) rating.findViewById(R.id.eval_option_list);
		// Page by page: option 0 on the first page, options 1 and 2 on the second, then text in
		// the subjective field on the third. next_bto moves on after each page.
		click(options, 0);
		rating.findViewById(R.id.next_bto).performClick();
		click(options, 1);
		click(options, 2);
		rating.findViewById(R.id.next_bto).performClick();
		((EditText) rating.findViewById(R.id.content_edit)).setText("讲解清楚");
		rating.findViewById(R.id.next_bto).performClick();
		// The last press of next brings up the simple dialog, and its positive button sends the
		// rating; await then polls until the form finishes itself.
		pressDialog(rating, true);
		await(rating::isFinishing);

		// Logging in again switches the app to the teacher, so the rating sent above must already
		// be stored for the results to show it.
		login("teacher1", "tea123");
		EvalTeacherTheachActivity rounds = start(EvalTeacherTheachActivity.class, new Intent(app, EvalTeacherTheachActivity.class));
		ListView list = (ListView) rounds.findViewById(R.id.evalTeache_list);
		awaitRows(list, 1);
		click(list, 0);
		EvalTheacherTheachDetailsActivity detail = follow(rounds, EvalTheacherTheachDetailsActivity.class);
		ListView results = fragmentList(detail, EvalTheacherDetailstFragment.class, R.id.perf_list);
		awaitRows(results, 2);
		// Builds row 0 through the adapter rather than reading a laid-out child. Its optionLayout
		// holds one child per option, and the second child of each is the share text. With the
		// single rating above, the option picked holds 1 of 1 answers (100%) and the next holds 0
		// of 1 (0%).
		ViewGroup attitude = (ViewGroup) results.getAdapter().getView(0, null, results).findViewById(R.id.optionLayout);
		assertEquals("100%", ((TextView) ((ViewGroup) attitude.getChildAt(0)).getChildAt(1)).getText().toString());
		assertEquals("0%", ((TextView) ((ViewGroup) attitude.getChildAt(1)).getChildAt(1)).getText().toString());
	}

	@Test
	public void aRatingNeedsAChoiceAndAFilledSubjectiveAnswer() throws Exception {
		login("student1", "stu123");
		final EvalTeacherOptionActivity rating = openRating();
		// The next button is disabled before any option is chosen, so the first rule is checked
		// without clicking.
		assertFalse(rating.findViewById(R.id.next_bto).isEnabled());
		ListView options = (ListView) rating.findViewById(R.id.eval_option_list);
		click(options, 0);
		rating.findViewById(R.id.next_bto).performClick();
		// Only option 1 is picked on the second page and the subjective field stays empty, so the
		// third press of next, on the text page, must not submit.
		click(options, 1);
		rating.findViewById(R.id.next_bto).performClick();
		rating.findViewById(R.id.next_bto).performClick();
		assertFalse(rating.isFinishing());
		// The stored appraisalAnswers stay empty. This proves no submission was sent, not only
		// that the screen stayed open.
		assertEquals(0, server.data().getAsJsonArray("appraisalAnswers").size());
	}

	@Test
	public void teacherEvaluatesAStudentAndTheStudentSeesTheResult() throws Exception {
		login("teacher1", "tea123");
		EvalStudentActivity rounds = start(EvalStudentActivity.class, new Intent(app, EvalStudentActivity.class));
		ListView list = (ListView) rounds.findViewById(R.id.evalTeache_list);
		awaitRows(list, 1);
		click(list, 0);
		EvalStudentDetalisActivity classes = follow(rounds, EvalStudentDetalisActivity.class);
		ListView students = fragmentList(classes, EvalStudentFragment.class, R.id.eval_list);
		// The class list must show at least three students, and the first one is evaluated.
		awaitRows(students, 3);
		click(students, 0);
		final EvalStudentOptionActivity form = follow(classes, EvalStudentOptionActivity.class);
		ListView options = (ListView) form.findViewById(R.id.eval_option_list);
		awaitRows(options, 3);
		// One option per page, 1 then 2. No dialog is pressed here, so the second press of next is
		// expected to finish the form directly.
		click(options, 1);
		form.findViewById(R.id.next_bto).performClick();
		click(options, 2);
		form.findViewById(R.id.next_bto).performClick();
		await(form::isFinishing);

		// The student must now see the evaluation just made.
		login("student1", "stu123");
		MyEvalActivity mine = start(MyEvalActivity.class, new Intent(app, MyEvalActivity.class));
		ListView evals = (ListView) mine.findViewById(R.id.eval_list);
		awaitRows(evals, 1);
		click(evals, 0);
		EvalResultDetailsActivity detail = follow(mine, EvalResultDetailsActivity.class);
		ListView results = fragmentList(detail, EvalResultDetailsFragment.class, R.id.eval_list);
		awaitRows(results, 2);
		// Results are read from adapter positions 1 and 2, not 0 and 1, so position 0 of this
		// adapter is not one of the asserted results.
		StudentEvaluationResult first = (StudentEvaluationResult) results.getAdapter().getItem(1);
		assertEquals("优秀", first.getSelectOpt());
		assertEquals("良好", ((StudentEvaluationResult) results.getAdapter().getItem(2)).getSelectOpt());
	}

	@Test
	public void classTeacherSeesAStudentsEvaluationResults() throws Exception {
		// Seeds one evaluation answer straight into the stored data instead of running a teacher
		// session. It is for round v1, teacher t1 and student 10002, and chooses q1o3 for the
		// single question q1.
		com.google.gson.JsonObject answer = new com.google.gson.JsonObject();
		answer.addProperty("id", "ea1");
		answer.addProperty("eid", "v1");
		answer.addProperty("tid", "t1");
		answer.addProperty("sid", "10002");
		com.google.gson.JsonObject options = new com.google.gson.JsonObject();
		options.addProperty("q1", "q1o3");
		answer.add("option", options);
		server.data().getAsJsonArray("evaluationAnswers").add(answer);

		login("classteacher1", "cls123");
		ClassStudentEvalActivity rounds = start(ClassStudentEvalActivity.class, new Intent(app, ClassStudentEvalActivity.class));
		ListView list = (ListView) rounds.findViewById(R.id.eval_list);
		awaitRows(list, 1);
		click(list, 0);
		StudentEvalResultActivity classes = follow(rounds, StudentEvalResultActivity.class);
		ListView students = fragmentList(classes, ClassStudentEvaluationFragment.class, R.id.eval_list);
		awaitRows(students, 3);
		// Checks the name in row 1 before opening it, so a different student order fails here
		// rather than at the result.
		assertEquals("赵丽", text(row(students, 1), R.id.name));
		click(students, 1);
		EvalResultDetailsActivity detail = follow(classes, EvalResultDetailsActivity.class);
		ListView results = fragmentList(detail, EvalResultDetailsFragment.class, R.id.eval_list);
		// The seeded answer covers one question, so one result row is awaited. As in the student's
		// own view, it is read at position 1.
		awaitRows(results, 1);
		assertEquals("待提高", ((StudentEvaluationResult) results.getAdapter().getItem(1)).getSelectOpt());
	}
}
