/*
 * Base fragment that stores the host Activity's Application in app, cast to XDApplication, during
 * onCreate so subclasses can use it.
 */
package com.obravik.chat.fragment;

import android.os.Bundle;

import com.obravik.xdet.XDApplication;
import com.obravik.xdet.fragment.BaseFragment;

public class ChatBaseFragment extends BaseFragment {
	protected XDApplication app;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (XDApplication) (getActivity()).getApplication();
	}
}
