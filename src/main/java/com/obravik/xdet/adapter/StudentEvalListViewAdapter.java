package com.obravik.xdet.adapter;

import android.content.Context;

import com.obravik.xdet.entity.Evaluation;

import java.util.List;

/**
 * Evaluation rounds for a student or class teacher: the same rows as {@link EvalTeacherStudentAdapter}.
 */
public class StudentEvalListViewAdapter extends EvalTeacherStudentAdapter {

	public StudentEvalListViewAdapter(Context context, List<Evaluation> data) {
		super(context, data);
	}
}
