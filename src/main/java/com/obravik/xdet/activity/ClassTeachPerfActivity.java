/*
 * Shows class grades as tabs, with one page for each kept term-year record returned for the
 * current role. initClassData creates the years list and starts the request with this activity as
 * the callback. parserCompleteSuccess filters the results, builds the page adapter and binds the
 * tab strip to the pager. A failure with exce_error hides the tabs and shows the empty view
 * instead.
 */
package com.obravik.xdet.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obravik.xdet.R;
import com.obravik.xdet.adapter.ClassPerfPageAdapter;
import com.obravik.xdet.customui.PagerSlidingTabStrip;
import com.obravik.xdet.entity.Response;
import com.obravik.xdet.entity.TermYear;
import com.obravik.xdet.interfaces.DataParserComplete;

import java.util.ArrayList;
import java.util.List;

public class ClassTeachPerfActivity extends BaseActivity implements DataParserComplete {

	private final static int ADD_MENU = 0;
	private PagerSlidingTabStrip tabs;
	private ViewPager pager;
	ImageView searchView;
	private ClassPerfPageAdapter adapter;
	private List<TermYear> years;
	private LinearLayout emptyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_school_home);
		initActionbar();
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		tabs.setTextSize(15);
		pager = (ViewPager) findViewById(R.id.pager);
		emptyView = (LinearLayout) this.findViewById(R.id.emptyLayout);
		initClassData();
	}

	private void initClassData() {
		// years must exist before the callback runs, because parserCompleteSuccess adds to it.
		years = new ArrayList<TermYear>();
		app.getRole().termYears(this);
	}

	private void initActionbar() {
		getSupportActionBar().setTitle("班级成绩");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			this.finish();
			this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}
		return handled;
	}

	@Override
	public void parserCompleteSuccess(Object object) {
		@SuppressWarnings("unchecked")
		List<TermYear> tempData = (List<TermYear>) object;
		for(int i=0;i<tempData.size();i++){
			TermYear tempYear = tempData.get(i);
			// Only records of type 0 get a page. For example, results with types 0, 1, 0 produce
			// two tabs.
			if(tempYear.getType() == 0){
				years.add(tempYear);
			}
		}
		// The pager gets its adapter before the tab strip is bound to it, so the tabs reflect the
		// filtered pages.
		adapter = new ClassPerfPageAdapter(getSupportFragmentManager(), years);
		pager.setAdapter(adapter);
		tabs.setViewPager(pager);
	}

	@Override
	public void parserCompleteFail(Response response) {
		// Any error other than exce_error leaves the screen as it is.
		if (response.getError() == Response.ResponseError.exce_error) {
			tabs.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}
	}

}
