/*
 * Checks the three kinds of elective round with TeachTestBase's helpers, all as the student with
 * id 10001. openRounds logs in, stores the week and period names on the application and opens the
 * round list, whose rows 0, 1 and 2 are seat grabbing, score allocation and module choice. Each
 * test taps courses, confirms dialogs with pressDialog and then reads the arrays of server.data(),
 * where choices counts the student's entries. Refused picks are shown by the pick screen staying
 * open and the count staying 0.
 */
package com.obravik.xdet.teach;

import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.obravik.xdet.R;
import com.obravik.xdet.activity.ChooseTableActivity;
import com.obravik.xdet.activity.ChooseTableDetailsActivity;
import com.obravik.xdet.activity.ModelChooseTableActivity;
import com.obravik.xdet.activity.RobModelTableActivity;
import com.obravik.xdet.activity.RobScoreTableActivity;
import com.obravik.xdet.activity.RobTableActivity;
import com.obravik.xdet.activity.ScoreChooseTableActivity;
import com.obravik.xdet.entity.WeekAndPeriod;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Elective selection: grabbing seats, score allocation and module choice. */
public class ElectiveTest extends TeachTestBase {

	/** Logs the student in, loads the week and period names as the main screen does, opens round n. */
	private ChooseTableActivity openRounds() throws Exception {
		login("student1", "stu123");
		// answer runs the request with a listener and returns what it delivers.
		app.setWeekAndPeriod((WeekAndPeriod) answer(l -> app.getRole().getWeekAndPeriod(l)));
		ChooseTableActivity rounds = start(ChooseTableActivity.class, new Intent(app, ChooseTableActivity.class));
		awaitRows((ListView) rounds.findViewById(R.id.choose_table_list), 3);
		return rounds;
	}

	/**
	 * Counts the entries of the named server array that carry uid 10001.
	 */
	private int choices(String list) {
		int n = 0;
		for (com.google.gson.JsonElement e : server.data().getAsJsonArray(list)) {
			n += e.getAsJsonObject().get("uid").getAsString().equals("10001") ? 1 : 0;
		}
		return n;
	}

	/** Presses the button of row position of the course list and confirms the dialog. */
	private void pressCourse(RobTableActivity rob, int position) throws Exception {
		ListView courses = (ListView) rob.findViewById(R.id.rob_table_list);
		row(courses, position).findViewById(R.id.statusBtn).performClick();
		// Every course button asks for confirmation; true presses the dialog's positive button.
		pressDialog(rob, true);
	}

	@Test
	public void studentGrabsWithdrawsAndSubmitsAndAFullCourseRefuses() throws Exception {
		ChooseTableActivity rounds = openRounds();
		click((ListView) rounds.findViewById(R.id.choose_table_list), 0);
		// Built from the started intent as a controller, so the screen can be paused and resumed
		// below.
		ActivityController<ChooseTableDetailsActivity> details = Robolectric.buildActivity(ChooseTableDetailsActivity.class,
				shadowOf(rounds).getNextStartedActivity()).setup();
		ListView seats = (ListView) details.get().findViewById(R.id.choose_table_list);
		awaitRows(seats, 1);
		click(seats, 1);
		final RobTableActivity rob = follow(details.get(), RobTableActivity.class);
		ListView courses = (ListView) rob.findViewById(R.id.rob_table_list);
		awaitRows(courses, 2);

		// The first course is full: the press ends without a saved choice.
		pressCourse(rob, 0);
		await(() -> rob.findViewById(R.id.progressLayout).getVisibility() != android.view.View.VISIBLE);
		assertEquals(0, choices("electiveChoices"));

		pressCourse(rob, 1);
		// Each further press on row 1 toggles the choice: choose, withdraw, choose again.
		await(() -> choices("electiveChoices") == 1);
		await(() -> text(row(courses, 1), R.id.statusBtn).equals("退选"));
		pressCourse(rob, 1);
		await(() -> choices("electiveChoices") == 0);
		await(() -> text(row(courses, 1), R.id.statusBtn).equals("选择"));
		pressCourse(rob, 1);
		await(() -> choices("electiveChoices") == 1);

		// Resuming reloads the seats, so the header shows the new count.
		details.pause().resume();
		// the header counts the seats still to choose once the seats are loaded again
		await(() -> text(seats.getAdapter().getView(0, null, seats), R.id.wait_choose).equals("待选:0"));
		assertEquals("书法", text(seats.getAdapter().getView(1, null, seats), R.id.name_teacher));
		details.get().findViewById(R.id.submitBtn).performClick();
		pressDialog(details.get(), true);
		await(() -> server.data().getAsJsonArray("electiveSubmitted").size() == 1);
		// A submitted round is stored as the round id and the student id joined by a slash.
		assertEquals("el1/10001", server.data().getAsJsonArray("electiveSubmitted").get(0).getAsString());
	}

	@Test
	public void scoreChoicesOutsideTheLimitsAreRefusedAndValidOnesSaved() throws Exception {
		ChooseTableActivity rounds = openRounds();
		click((ListView) rounds.findViewById(R.id.choose_table_list), 1);
		final ScoreChooseTableActivity chosen = follow(rounds, ScoreChooseTableActivity.class);
		await(() -> text(chosen.getWindow().getDecorView(), R.id.wait_choose).equals("最多：2门"));
		chosen.findViewById(R.id.add_bto).performClick();
		final RobScoreTableActivity pick = follow(chosen, RobScoreTableActivity.class);
		ListView courses = (ListView) pick.findViewById(R.id.rob_choose_list);
		awaitRows(courses, 3);

		// A submit with nothing chosen is refused first.
		pick.findViewById(R.id.submit_bto).performClick();
		for (int i = 0; i < 3; i++) {
			row(courses, i).findViewById(R.id.score_bto).performClick();
			// Three courses at 30 each exceed the limit of two, so the submit below is refused.
			pickScore(pick, 30);
		}
		pick.findViewById(R.id.submit_bto).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertFalse(pick.isFinishing());
		assertEquals(0, choices("scoreChoices"));

		row(courses, 2).findViewById(R.id.score_bto).performClick();
		// A score of 0 drops the third course, leaving two within the limits of one and two.
		pickScore(pick, 0);
		assertEquals("已选：2门  最少：1门  最多：2门", text(pick.getWindow().getDecorView(), R.id.summary_text));
		pick.findViewById(R.id.submit_bto).performClick();
		await(pick::isFinishing);
		assertEquals(2, choices("scoreChoices"));
		ListView list = (ListView) chosen.findViewById(R.id.choose_table_list);
		awaitRows(list, 2);
		assertEquals("已提交", text(chosen.getWindow().getDecorView(), R.id.postStatus));
	}

	@Test
	public void moduleChoicesOutsideTheLimitsAreRefusedAndValidOnesSaved() throws Exception {
		ChooseTableActivity rounds = openRounds();
		click((ListView) rounds.findViewById(R.id.choose_table_list), 2);
		final ModelChooseTableActivity chosen = follow(rounds, ModelChooseTableActivity.class);
		await(() -> text(chosen.getWindow().getDecorView(), R.id.wait_choose).equals("最多：1门"));
		chosen.findViewById(R.id.add_bto).performClick();
		final RobModelTableActivity pick = follow(chosen, RobModelTableActivity.class);
		ListView modules = (ListView) pick.findViewById(R.id.rob_choose_list);
		awaitRows(modules, 2);

		row(modules, 0).findViewById(R.id.score_bto).performClick();
		// Two modules exceed the limit of one.
		row(modules, 1).findViewById(R.id.score_bto).performClick();
		pick.findViewById(R.id.submit_bto).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertFalse(pick.isFinishing());
		assertEquals(0, choices("modelChoices"));

		// Tapping row 0 again deselects it, leaving the module of row 1, m2.
		row(modules, 0).findViewById(R.id.score_bto).performClick();
		pick.findViewById(R.id.submit_bto).performClick();
		await(pick::isFinishing);
		JsonArray saved = server.data().getAsJsonArray("modelChoices");
		assertEquals(1, saved.size());
		assertEquals("m2", saved.get(0).getAsJsonObject().get("mid").getAsString());
		awaitRows((ListView) chosen.findViewById(R.id.choose_table_list), 1);
	}
}
