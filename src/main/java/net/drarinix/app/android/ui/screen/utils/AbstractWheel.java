package net.drarinix.app.android.ui.screen.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import net.drarinix.app.android.brand.tanita.R;

/**
 * A wheel picker: shows the adapter's items around the current one, which stands in the middle
 * with the others dimmed, and a drag moves the current item by one for each item height dragged.
 * A cyclic wheel wraps around at both ends; any other stops there.
 */
public abstract class AbstractWheel extends LinearLayout {

	private static final int DEFAULT_VISIBLE_ITEMS = 3;
	private static final float DIMMED_ALPHA = 0.35f;

	private final int visibleItems;
	private boolean cyclic;
	private int currentItem = 0;
	private WheelViewAdapter viewAdapter;
	private float dragStart;

	public AbstractWheel(Context context, AttributeSet attrs, int orientation) {
		super(context, attrs);
		setOrientation(orientation);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AbstractWheelView);
		visibleItems = a.getInt(R.styleable.AbstractWheelView_visibleItems, DEFAULT_VISIBLE_ITEMS);
		cyclic = a.getBoolean(R.styleable.AbstractWheelView_isCyclic, false);
		a.recycle();
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		currentItem = 0;
		rebuild();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		rebuild();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Moves to the given item; out of range it wraps on a cyclic wheel and is ignored on any
	 * other. There is no scroll animation, so animated is not used.
	 */
	public void setCurrentItem(int index, boolean animated) {
		int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
		if (count == 0) {
			return;
		}
		if (cyclic) {
			index = wrap(index, count);
		} else if (index < 0 || index >= count) {
			return;
		}
		if (index != currentItem) {
			currentItem = index;
			rebuild();
		}
	}

	/** The distance along the wheel that a touch has moved. */
	protected abstract float position(MotionEvent event);

	/** The size of one item along the wheel. */
	protected abstract int itemSize();

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			dragStart = position(event);
			return true;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			int size = Math.max(1, itemSize());
			int steps = (int) ((dragStart - position(event)) / size);
			if (steps != 0) {
				dragStart -= steps * size;
				setCurrentItem(currentItem + steps, true);
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	/** The index on a cyclic wheel of count items, -1 being the last. */
	private static int wrap(int index, int count) {
		return ((index % count) + count) % count;
	}

	private void rebuild() {
		removeAllViews();
		if (viewAdapter == null) {
			return;
		}
		int count = viewAdapter.getItemsCount();
		int half = visibleItems / 2;
		for (int i = currentItem - half; i <= currentItem + half; i++) {
			int index = cyclic && count > 0 ? wrap(i, count) : i;
			View item = index >= 0 && index < count ? viewAdapter.getItem(index, null, this)
					: viewAdapter.getEmptyItem(null, this);
			item.setSelected(i == currentItem);
			item.setAlpha(i == currentItem ? 1f : DIMMED_ALPHA);
			addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}
}
