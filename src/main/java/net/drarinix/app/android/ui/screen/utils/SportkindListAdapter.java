/*
 * Expandable list adapter over a SportkindListContainer, whose groups and items come straight from
 * the container's lists. Group rows and item rows inflate different layouts. A single setView
 * fills both through the shared ValueHolder type, which supplies an icon and a text. Row views
 * passed in for reuse are refilled instead of inflated.
 */
package net.drarinix.app.android.ui.screen.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import net.drarinix.app.android.brand.tanita.R;

public class SportkindListAdapter extends BaseExpandableListAdapter {

	private final Context context;
	private final LayoutInflater inflater;
	private final SportkindListContainer container;

	public SportkindListAdapter(final Context context, final SportkindListContainer container) {

		super();

		this.context = context;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.container = container;
	}

	@Override
	public int getGroupCount() {

		return this.container.getGroups().size();
	}

	@Override
	public int getChildrenCount(final int groupPosition) {

		return this.container.getGroups().get(groupPosition).getItems().size();
	}

	@Override
	public Object getGroup(final int groupPosition) {

		return this.container.getGroups().get(groupPosition);
	}

	@Override
	public Object getChild(final int groupPosition, final int childPosition) {

		return this.container.getGroups().get(groupPosition).getItems().get(childPosition);
	}

	@Override
	public long getGroupId(final int groupPosition) {

		// Ids are positions, so child ids repeat across groups and are unique only within one
		// group.
		return groupPosition;
	}

	@Override
	public long getChildId(final int groupPosition, final int childPosition) {

		return childPosition;
	}

	@Override
	public boolean hasStableIds() {

		// Returning true tells the list view that an id names the same entry across data changes,
		// which here holds only while groups and items keep their positions.
		return true;
	}

	@Override
	public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, final ViewGroup parent) {

		View v = convertView;

		// A recycled group view is reused as it is and refilled with the group at this position.
		if (v == null) {
			v = this.inflater.inflate(R.layout.view_sportkind_group, parent, false);
			} else {
			// do nothing
		}

		final SportkindListContainer.Group group = this.container.getGroups().get(groupPosition);
		setView(v, group);

		return v;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild, View convertView,
			final ViewGroup parent) {

		View v = convertView;

		if (v == null) {
			v = this.inflater.inflate(R.layout.view_sportkind_item, parent, false);
			} else {
			// do nothing
		}

		final SportkindListContainer.Item item = this.container.getGroups().get(groupPosition).getItems()
				.get(childPosition);
		setView(v, item);

		return v;
	}

	@Override
	public boolean isChildSelectable(final int groupPosition, final int childPosition) {

		// Every item is selectable, so child clicks reach the list's child click listener.
		return true;
	}

	/**
	 * A child view is filled only if it exists with the expected type, so a layout lacking an icon
	 * or text view skips that part.
	 */
	protected void setView(final View view, final SportkindListContainer.ValueHolder values) {

		View v = view.findViewById(android.R.id.icon);
		if (v instanceof ImageView) {
			final ImageView iconView = (ImageView) v;
			final Drawable iconDrawable = values.getDrawable();
			iconView.setImageDrawable(iconDrawable);
			} else {
			// do nothing
		}

		v = view.findViewById(android.R.id.text1);
		if (v instanceof TextView) {
			final TextView txtView = (TextView) v;
			final String txtString = values.getText();
			txtView.setText(txtString);
			} else {
			// do nothing
		}

		// The tag lets click handlers get the group or item behind a row.
		view.setTag(values);
	}
}
