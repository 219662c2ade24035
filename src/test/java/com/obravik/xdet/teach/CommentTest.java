/*
 * Checks term comments with TeachTestBase's helpers: login switches the account, start builds a
 * screen, awaitRows waits for a list, and click and follow tap a row and open the screen it
 * starts. openWriteComment opens the class's comment list, waits for its three student rows, taps
 * one and returns the write screen. Results are checked on the student's screens and in the
 * comments array of server.data().
 */
package com.obravik.xdet.teach;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.obravik.xdet.R;
import com.obravik.xdet.activity.ClassCommentActivity;
import com.obravik.xdet.activity.CommentActivity;
import com.obravik.xdet.activity.CommentDetalisActivity;
import com.obravik.xdet.activity.CommentDetalisTeachActivity;
import com.obravik.xdet.activity.CommentModelActivity;
import com.obravik.xdet.activity.TermListActivity;
import com.obravik.xdet.activity.WriteCommentActivity;
import com.obravik.xdet.fragment.ClassCommentPageFragment;
import com.obravik.xdet.fragment.CommentModelFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Term comments: the class teacher writes one, the student reads it. */
public class CommentTest extends TeachTestBase {

	/**
	 * studentRow must be 0 to 2, the rows awaited here.
	 */
	private WriteCommentActivity openWriteComment(int studentRow) throws Exception {
		final ClassCommentActivity classes = start(ClassCommentActivity.class, new Intent(app, ClassCommentActivity.class));
		ListView students = fragmentList(classes, ClassCommentPageFragment.class, R.id.commentList);
		awaitRows(students, 3);
		click(students, studentRow);
		return follow(classes, WriteCommentActivity.class);
	}

	@Test
	public void classTeacherWritesACommentAndTheStudentReadsIt() throws Exception {
		login("classteacher1", "cls123");
		final WriteCommentActivity write = openWriteComment(0);
		// The load layout hides once any saved comment for the student has loaded.
		await(() -> write.findViewById(R.id.loadLayout).getVisibility() != android.view.View.VISIBLE);
		((EditText) write.findViewById(R.id.content_edit)).setText("学习认真，乐于助人。");
		write.findViewById(R.id.send).performClick();
		// The screen finishes only after a send the server accepted.
		await(write::isFinishing);

		login("student1", "stu123");
		final CommentActivity mine = start(CommentActivity.class, new Intent(app, CommentActivity.class));
		ListView list = (ListView) mine.findViewById(R.id.comment_list);
		awaitRows(list, 1);
		assertEquals("学习认真，乐于助人。", text(row(list, 0), R.id.item_content));
		click(list, 0);
		CommentDetalisActivity detail = follow(mine, CommentDetalisActivity.class);
		// The text is trimmed because the details view may pad it.
		assertEquals("学习认真，乐于助人。", text(detail.getWindow().getDecorView(), R.id.content).trim());
		assertTrue(text(detail.getWindow().getDecorView(), R.id.teach_name).contains("张伟"));
	}

	@Test
	public void aWrittenCommentOpensLockedAndIsReplacedWhenEdited() throws Exception {
		login("classteacher1", "cls123");
		final WriteCommentActivity first = openWriteComment(1);
		await(() -> first.findViewById(R.id.loadLayout).getVisibility() != android.view.View.VISIBLE);
		((EditText) first.findViewById(R.id.content_edit)).setText("第一稿");
		first.findViewById(R.id.send).performClick();
		await(first::isFinishing);

		// The same student again, now with a saved comment.
		final WriteCommentActivity again = openWriteComment(1);
		final Button send = (Button) again.findViewById(R.id.send);
		// The button text changes once a saved comment is loaded.
		await(() -> send.getText().toString().equals("修改评语"));
		EditText edit = (EditText) again.findViewById(R.id.content_edit);
		assertEquals("第一稿", edit.getText().toString());
		// A saved comment opens read-only; the first press unlocks it and the second sends.
		assertFalse(edit.isEnabled());
		send.performClick();
		assertTrue(edit.isEnabled());
		edit.setText("第二稿");
		send.performClick();
		await(again::isFinishing);
		// Editing replaces the saved comment: the array keeps one entry.
		assertEquals(1, server.data().getAsJsonArray("comments").size());
		assertEquals("第二稿", server.data().getAsJsonArray("comments").get(0).getAsJsonObject().get("content").getAsString());
	}

	@Test
	public void templatesAndTermsOpenFromTheCommentScreen() throws Exception {
		login("classteacher1", "cls123");
		WriteCommentActivity write = openWriteComment(0);
		write.findViewById(R.id.model).performClick();
		CommentModelActivity models = follow(write, CommentModelActivity.class);
		ListView templates = fragmentList(models, CommentModelFragment.class, R.id.commentList);
		awaitRows(templates, 3);
		write.findViewById(R.id.see_comment).performClick();
		TermListActivity terms = follow(write, TermListActivity.class);
		ListView termList = (ListView) terms.findViewById(R.id.memo_list);
		// The term list has three rows with no wait, unlike the lists above.
		assertEquals(3, termList.getAdapter().getCount());
		click(termList, 0);
		follow(terms, CommentDetalisTeachActivity.class);
	}

	@Test
	public void anEmptyCommentIsNotSent() throws Exception {
		login("classteacher1", "cls123");
		final WriteCommentActivity write = openWriteComment(0);
		await(() -> write.findViewById(R.id.loadLayout).getVisibility() != android.view.View.VISIBLE);
		write.findViewById(R.id.send).performClick();
		// The sleep and idle give a send time to run, so the checks show that none happened.
		Thread.sleep(300);
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		assertFalse(write.isFinishing());
		assertEquals(0, server.data().getAsJsonArray("comments").size());
	}
}
