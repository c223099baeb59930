package net.drarinix.app.android.ui.screen.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A wheel whose items stand one above the other; dragging up moves to the following items.
 */
public class WheelVerticalView extends AbstractWheel {

	public WheelVerticalView(Context context, AttributeSet attrs) {
		super(context, attrs, VERTICAL);
	}

	@Override
	protected float position(MotionEvent event) {
		return event.getY();
	}

	@Override
	protected int itemSize() {
		return getChildCount() == 0 ? 0 : getHeight() / getChildCount();
	}
}
