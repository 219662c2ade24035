/*
 * Inflates the shared comment-list layout and attaches a CommentModelListAdapter that is created
 * from the activity alone. The id passed to newInstance is saved under "id" and read back in
 * onCreate. onActivityCreated then finds the list in the view made by onCreateView and sets the
 * adapter.
 */
package com.obravik.xdet.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.obravik.xdet.R;
import com.obravik.xdet.adapter.CommentModelListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommentModelFragment extends BaseFragment {

	@SuppressWarnings("unused")
	private static final String TAG = "SchoolNewFragment";
	private String itemID;

	@SuppressWarnings("unused")
	private int pageIndex;

	@SuppressWarnings("unused")
	private long lastClick;

	/** view */
	private View rootView;
	private ListView listView;

	@SuppressWarnings("unused")
	private List<HashMap<String, String>> data;

	private CommentModelListAdapter commentAdapter;

	public static CommentModelFragment newInstance(String itemId) {
		CommentModelFragment fragment = new CommentModelFragment();
		Bundle bundle = new Bundle();
		// The key "id" must match the one onCreate reads.
		bundle.putString("id", itemId);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_class_comment, container,
				false);
		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		itemID = getArguments().getString("id");
		setHasOptionsMenu(true);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// This relies on rootView from onCreateView, which runs before onActivityCreated.
		listView = (ListView) rootView.findViewById(R.id.commentList);

		data = new ArrayList<HashMap<String, String>>();
		// The adapter receives only the activity; neither itemID nor data is passed to it.
		commentAdapter = new CommentModelListAdapter(getActivity());
		listView.setAdapter(commentAdapter);
	}

}
