/*
 * Builds and shows an alert dialog whose content is a list of items the user selects by tapping.
 * The Builder collects the title, button texts, visibility flags, selection mode and a listener.
 * create inflates the layout, binds a ListAdapter to the caller's list, wires the tap and button
 * handlers, and then shows the dialog. Selection state is stored on each ListItemBaseModel item
 * itself, so the adapter, the handlers and the caller all see the same flags. The listener
 * receives zero-based positions in that list.
 */
package com.obravik.common.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obravik.xdet.R;
import com.obravik.xdet.entity.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class ListViewDialog extends AlertDialog {

	public ListViewDialog(Activity context) {
		super(context);
	}

	public ListViewDialog(Activity context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Activity activity;
		private String title;
		private String positiveButtonText;
		private String negativeButtonText;
		/**
		 * True makes a tap report one item and close the dialog. False makes taps toggle items
		 * until OK is pressed.
		 */
		private boolean isSingleSelect = true;
		private boolean isShowCancelButton = true;
		private boolean isShowOkButton = true;
		/**
		 * May be null. Taps and OK still close the dialog but nothing is reported, and in
		 * single-select mode the tapped item is not marked.
		 */
		private OnItemSelectListener listener;

		public Builder(Activity context) {
			this.activity = context;
		}

		/**
		 * Set the Dialog title from resource
		 */
		public Builder setTitle(int title) {
			this.title = (String) activity.getText(title);
			return this;
		}

		/**
		 * Set the Dialog title from String
		 */

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		/**
		 * Has no effect; the content view is ignored.
		 */
		public Builder setContentView(View v) {
			return this;
		}

		/**
		 * Set the positive button text from resource
		 */
		public Builder setPositiveButton(int positiveButtonText) {
			this.positiveButtonText = (String) activity
					.getText(positiveButtonText);
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText) {
			this.positiveButtonText = positiveButtonText;
			return this;
		}

		/**
		 * Set the negative button text from resource
		 */
		public Builder setNegativeButton(int negativeButtonText) {
			this.negativeButtonText = (String) activity
					.getText(negativeButtonText);
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText) {
			this.negativeButtonText = negativeButtonText;
			return this;
		}

		public Builder setIsShowOKButton(boolean isShowOkButton) {
			this.isShowOkButton = isShowOkButton;
			return this;
		}

		public Builder setIsShowCancelButton(boolean isShowCancelButton) {
			this.isShowCancelButton = isShowCancelButton;
			return this;
		}

		public Builder setIsSingleSelect(boolean isSingleSelect) {
			this.isSingleSelect = isSingleSelect;
			return this;
		}

		public Builder setOnItemSelectListener(OnItemSelectListener listener) {
			this.listener = listener;
			return this;
		}

		/**
		 * Create the custom dialog
		 */
		public <M extends ListItemBaseModel> ListViewDialog create(
				final List<M> mLists) {
			// A null or empty list yields null and no dialog is shown, so callers must check the
			// result.
			if (mLists == null || mLists.size() == 0) {
				return null;
			}
			final ListViewDialog dialog = new ListViewDialog(activity, 0);
			View layout = LayoutInflater.from(activity).inflate(
					R.layout.dialog_list_item_select, null);

			TextView tvTitle = (TextView) layout
					.findViewById(R.id.tv_dialog_list_item_title);
			Button btnOk = (Button) layout
					.findViewById(R.id.btn_dialog_list_item_ok);
			Button btnCancel = (Button) layout
					.findViewById(R.id.btn_dialog_list_item_cancel);
			ListView listView = (ListView) layout
					.findViewById(R.id.lv_dialog_list_item_lists);

			// The adapter holds the caller's list itself, so flags changed on its items appear
			// after notifyDataSetChanged.
			final ListAdapter<M> mAdapter = new ListAdapter<M>(activity, mLists);
			listView.setAdapter(mAdapter);

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					// In single-select mode the tap marks the item and reports it straight away.
					// Earlier selections are cleared first, so only the tapped item stays selected.
					if (isSingleSelect) {
						// isSingleSelect and listener are builder fields read when the tap
						// happens, so changing them on the builder after create still affects this
						// dialog.
						if (listener != null) {
							List<Integer> indexLists = new ArrayList<Integer>();
							for (M item : mLists) {
								item.setSelected(false);
							}
							mLists.get(position).setSelected(true);
							indexLists.add(position);
							listener.onItemSelect(indexLists);
						}
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
					} else {
						// Multi-select flips the tapped item's flag and redraws the rows, leaving
						// the dialog open. Flags set earlier on the same items, for example by a
						// previous dialog over this list, are kept.
						mLists.get(position).setSelected(
								!mLists.get(position).isSelected());
						mAdapter.notifyDataSetChanged();
					}
				}
			});

			if (this.title != null) {
				tvTitle.setText(this.title);
			} else {
				tvTitle.setVisibility(View.GONE);
			}
			if (this.positiveButtonText != null) {
				btnOk.setText(this.positiveButtonText);
			}
			btnOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						List<Integer> indexLists = new ArrayList<Integer>();
						// Positions are gathered in ascending order. For example, items 0 and 2
						// selected out of four give [0, 2].
						for (int i = 0; i < mLists.size(); i++) {
							if (mLists.get(i).isSelected()) {
								indexLists.add(i);
							}
						}
						// With nothing selected, a toast is shown and the early return keeps the
						// dialog open.
						if (indexLists.size() == 0) {
							Toast.makeText(activity, "还没有选择", Toast.LENGTH_SHORT)
									.show();
							return;
						}
						listener.onItemSelect(indexLists);
					}
					// Also reached when there is no listener; in that case OK just closes the
					// dialog without checking any selection.
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
				}
			});
			if (!isShowOkButton) {
				btnOk.setVisibility(View.GONE);
			}

			if (this.negativeButtonText != null) {
				btnCancel.setText(this.negativeButtonText);
			}
			btnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
				}
			});
			if (!isShowCancelButton) {
				btnCancel.setVisibility(View.GONE);
			}

			// When both buttons are hidden, their container row is hidden as well, so no empty bar
			// remains.
			if (View.GONE == btnCancel.getVisibility()
					&& View.GONE == btnOk.getVisibility()) {
				layout.findViewById(R.id.ll_dialog_list_item_bottom)
						.setVisibility(View.GONE);
			}
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(true);
			// show() runs before the window content is set, because AlertDialog installs its own
			// layout when first shown, which would replace a view set earlier.
			dialog.show();
			dialog.getWindow().setContentView(layout);
			dialog.getWindow().getAttributes();

			return dialog;
		}
	}

	/**
	 * Renders each item's name and marks selected items with a gray background. Recycled row views
	 * keep their ViewHolder in the view's tag, so findViewById runs once per row view.
	 */
	private static class ListAdapter<M extends ListItemBaseModel> extends
			BaseAdapter {
		private Context context;
		private List<M> mLists;

		public ListAdapter(Context context, List<M> mLists) {
			this.context = context;
			this.mLists = mLists;
		}

		@Override
		public int getCount() {
			return mLists.size();
		}

		@Override
		public Object getItem(int position) {
			return mLists.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports ID 0, so the click handlers work from position only.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_dialog_list_item, null);
				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.tvName.setText(mLists.get(position).getName());
			if (mLists.get(position).isSelected()) {
				viewHolder.tvName
						.setBackgroundResource(R.drawable.shape_solid_gray);
			} else {
				// Resource 0 clears the background. This is needed because a recycled row view may
				// still carry the gray mark of a previously selected item.
				viewHolder.tvName.setBackgroundResource(0);
			}
			return convertView;
		}

		class ViewHolder {
			TextView tvName;

			public ViewHolder(View view) {
				tvName = (TextView) view
						.findViewById(R.id.tv_dialog_list_item_name);
			}
		}
	}

	/**
	 * Base for list items. Subclasses supply the displayed name, and this class holds the
	 * selection flag that the dialog reads and writes.
	 */
	public abstract static class ListItemBaseModel extends BaseModel {

		/**
		 * 返回 item 展示的名字
		 */
		public abstract String getName();

		/**
		 * Starts false. create never resets it, so the caller's items carry their flags from one
		 * dialog to the next.
		 */
		private boolean isSelected;

		public boolean isSelected() {
			return isSelected;
		}

		public void setSelected(boolean isSelected) {
			this.isSelected = isSelected;
		}
	}

	public interface OnItemSelectListener {
		/**
		 * 选中的列表位置 可一位多位数组
		 *
		 * @param indexList
		 */
		public void onItemSelect(List<Integer> indexList);
	}
}
