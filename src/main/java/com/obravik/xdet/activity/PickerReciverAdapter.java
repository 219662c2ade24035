/*
 * Expandable-list adapter that shows sections as groups and their members as child rows, each with
 * a check image. A row is drawn checked when its ID is in the shared selectArrays list. The
 * adapter never changes the selection itself. Tapping a check image forwards the section object,
 * or a "group|child" position string, to listeners supplied by the activity. The activity updates
 * the selection and calls notifyDataSetChanged, which redraws the check images. Row views are
 * recycled, with holder objects stored in their tags to skip repeated lookups.
 */
package com.obravik.xdet.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.obravik.common.utils.AvatarUriUtils;
import com.obravik.common.utils.LogUtils;
import com.obravik.xdet.R;
import com.obravik.xdet.entity.ChildItemEntity;
import com.obravik.xdet.entity.SectionEntity;
import com.obravik.xdet.interfaces.AdapterChildOnClickListener;
import com.obravik.xdet.interfaces.AdatpterSectionOnClickListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class PickerReciverAdapter extends BaseExpandableListAdapter
{

	private Context context;
	/**
	 * Kept by reference, so entries the owner adds to this list appear after notifyDataSetChanged.
	 */
	private List<SectionEntity> sectionList;
	private AdatpterSectionOnClickListener sectionOnClickListener;
	private AdapterChildOnClickListener childOnClickListener;
	/**
	 * The caller's selection list, only read here to choose the green or white check image.
	 */
	private List<String> selectArrays;
	// 头像
	private DisplayImageOptions options;
	/**
	 * Shared loader from Universal Image Loader, used to fetch member avatars asynchronously.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private ImageLoadingListener animateFirstListener;

	public PickerReciverAdapter(Context context, List<SectionEntity> sections, List<String> selectArrays, AdapterChildOnClickListener childListener, AdatpterSectionOnClickListener sectionListener, DisplayImageOptions options, ImageLoadingListener animateFirstListener)
	{
		this.context = context;
		this.sectionList = sections;
		this.selectArrays = selectArrays;
		this.childOnClickListener = childListener;
		this.sectionOnClickListener = sectionListener;
		this.options = options;
		this.animateFirstListener = animateFirstListener;
	}

	@Override
	public long getGroupId(int groupPosition)
	{
		// Group and child IDs are plain positions, which hasStableIds declares stable.
		return groupPosition;
	}

	@Override
	public Object getGroup(int groupPosition)
	{
		return sectionList.get(groupPosition);
	}

	@Override
	public int getGroupCount()
	{
		return sectionList.size();
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
	{

		SectionHolder sectionHolder = null;

		// A new row is inflated and its views looked up only when there is no recycled view;
		// otherwise the cached holder is reused.
		if (convertView == null)
		{
			sectionHolder = new SectionHolder();
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			convertView = inflater.inflate(R.layout.list_item_dept, null);
			sectionHolder.nameText = (TextView) convertView.findViewById(R.id.nameTextView);
			sectionHolder.checkImageView = (ImageView) convertView.findViewById(R.id.checkBox);
			convertView.setTag(sectionHolder);
		}
		else
		{
			sectionHolder = (SectionHolder) convertView.getTag();
		}
		SectionEntity section = sectionList.get(groupPosition);

		// The tag is reset on every bind because a recycled row may now show a different section;
		// the click handler reads the tag instead of capturing the position.
		sectionHolder.checkImageView.setTag(section);
		sectionHolder.nameText.setText(section.getSectionName());

		if (selectArrays.contains(section.getSectionId()))
		{
			sectionHolder.checkImageView.setImageResource(R.drawable.checkbox_status_green);
		}
		else
		{
			sectionHolder.checkImageView.setImageResource(R.drawable.checkbox_status_white);
		}

		// A new listener replaces the old one on each bind; with a null section listener the tap
		// does nothing.
		sectionHolder.checkImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view)
			{
				SectionEntity section = (SectionEntity) view.getTag();
				if (sectionOnClickListener != null)
				{
					sectionOnClickListener.sectionOnClickListener(section);
				}
			}
		});
		return convertView;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		return childPosition;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition)
	{
		SectionEntity section = sectionList.get(groupPosition);
		ArrayList<ChildItemEntity> items = section.getChildItemList();
		ChildItemEntity entity = items.get(childPosition);
		// Returns the member's name string, not the ChildItemEntity.
		return entity.getItemName();
	}

	@Override
	public int getChildrenCount(int groupPosition)
	{
		SectionEntity section = sectionList.get(groupPosition);
		ArrayList<ChildItemEntity> items = section.getChildItemList();
		return items.size();
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
	{
		ChildHolder childHolder;

		if (convertView == null)
		{
			childHolder = new ChildHolder();
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.list_item_child_member, null);
			childHolder.nameText = (TextView) convertView.findViewById(R.id.nameTextView);
			childHolder.checkImageView = (ImageView) convertView.findViewById(R.id.checkBox);
			childHolder.avatarImageView = (ImageView) convertView.findViewById(R.id.avatarImageView);
			convertView.setTag(childHolder);
		}
		else
		{
			childHolder = (ChildHolder) convertView.getTag();
		}

		SectionEntity section = sectionList.get(groupPosition);
		ArrayList<ChildItemEntity> items = section.getChildItemList();
		ChildItemEntity entity = items.get(childPosition);

		// Example: group 1, child 4 gives "1|4", the format the activity's childListener splits on
		// "|".
		String posValue = groupPosition + "|" + childPosition;

		childHolder.checkImageView.setTag(posValue);
		childHolder.nameText.setText(entity.getItemName());
		// Avatar lookup or display errors are logged and reported to analytics so that the row
		// still shows its name and check state.
		try
		{
			String imageUri = AvatarUriUtils.getUri(context, entity.getItemId(), entity.getUserType());
			imageLoader.displayImage(imageUri, childHolder.avatarImageView, options, animateFirstListener);
		}
		catch (Exception e)
		{
			LogUtils.e("加载头像:", e.toString());
			MobclickAgent.reportError(context, "加载头像：" + e.toString());
		}
		// Selection is matched by the member's item ID, the same ID the activity stores when a
		// person is picked.
		if (selectArrays.contains(entity.getItemId()))
		{
			childHolder.checkImageView.setImageResource(R.drawable.checkbox_status_green);
		}
		else
		{
			childHolder.checkImageView.setImageResource(R.drawable.checkbox_status_white);
		}
		childHolder.checkImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view)
			{
				String posValue = (String) view.getTag();
				if (childOnClickListener != null)
				{
					childOnClickListener.childOnClickListener(posValue);
				}
			}
		});

		return convertView;
	}

	@Override
	public boolean hasStableIds()
	{
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		return true;
	}

	/**
	 * View holders cached in row tags by getGroupView and getChildView.
	 */
	class SectionHolder
	{
		ImageView checkImageView;
		TextView nameText;
	}

	class ChildHolder
	{
		ImageView avatarImageView;
		ImageView checkImageView;
		TextView nameText;
	}

}
