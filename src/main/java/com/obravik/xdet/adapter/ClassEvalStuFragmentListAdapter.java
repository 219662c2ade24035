package com.obravik.xdet.adapter;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obravik.xdet.entity.ClassStudent;
import com.obravik.xdet.entity.EvaluatedStudent;

import java.util.ArrayList;
import java.util.List;

/**
 * A class's students with their evaluation level, for the class teacher: the rows of
 * {@link EvalStuFragmentListAdapter} with the default image options.
 */
public class ClassEvalStuFragmentListAdapter extends EvalStuFragmentListAdapter {

	public ClassEvalStuFragmentListAdapter(Context context, List<ClassStudent> students, ArrayList<EvaluatedStudent> evaluated) {
		super(context, students, evaluated, ImageLoader.getInstance(), null, null);
	}
}
