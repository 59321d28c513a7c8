package eu.inmite.android.fw.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import eu.inmite.android.fw.R;

/*
 *	An implementation of Popup Menu, imitating Android 4 look & feel.
 */
public class PopupMenu extends FrameLayout {

	public interface IMenuClickListener {
		void onItemClick(View view, int itemPosition, Adapter adapter);
	}

	/**
	 * Array adapter whose rows are TextViews labelled by getLabel; the layout passed in must
	 * produce a TextView root.
	 */
	public abstract static class PopupAdapter<T> extends ArrayAdapter<T> {

		public PopupAdapter(Context context, T[] items, int layoutId) {
			super(context, layoutId, items);
		}

		protected abstract CharSequence getLabel(int pos);

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView v = (TextView) super.getView(position, convertView, parent);
			v.setText(getLabel(position));
			return v;
		}
	}

	public static class PopupMenuAdapter extends BaseAdapter {

		private final Menu menu;


		public PopupMenuAdapter(Menu menu) {
			this.menu = menu;
		}


		/**
		 * A null menu yields an empty list. Only getCount handles null; the other methods assume a
		 * menu exists.
		 */
		public int getCount() {
			if (menu == null) {
				return 0;
			} else {
				return menu.size();
			}
		}


		public MenuItem getItem(int position) {
			return menu.getItem(position);
		}


		public long getItemId(int position) {
			return getItem(position).getItemId();
		}


		public View getView(int position, View convertView, ViewGroup parent) {
			TextView row;

			if (convertView == null) {
				row = createNewView(parent.getContext());
			} else {
				row = (TextView) convertView;
			}

			MenuItem item = getItem(position);

			row.setText(item.getTitle());

			return row;
		}


		protected TextView createNewView(Context ctxt) {
			final TextView row = new TextView(ctxt, null, android.R.attr.textAppearanceListItemSmall);

			row.setSingleLine();
			int pad = ctxt.getResources().getDimensionPixelSize(R.dimen.grid_3);
			row.setPadding(pad, pad, pad, pad);
			return (row);
		}
	}

	/**
	 * Only the first items are measured to bound the cost of sizing the menu, so a wider later
	 * item may be clipped.
	 */
	public static final int MAX_ITEMS_TO_MEASSURE = 10;
	private int mDesiredMenuWidth;
	private Adapter mAdapter;
	private InputMethodManager mImm;
	private ViewGroup mCurrentContainer;
	private IMenuClickListener mItemClickListener;
	private ListView mScrollContainer;
	private boolean mIsClosed;
	private final int mMinMargin;
	private float mTouchStartX;
	private float mTouchStartY;
	private final float CLICK_MAX_MOVE;

	public PopupMenu(Context context) {
		super(context);
		mImm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		mMinMargin = (int)context.getResources().getDimension(R.dimen.grid_2);
		// The system touch slop, so a tap that drifts less than this still counts as a click.
		CLICK_MAX_MOVE = ViewConfiguration.get(context).getScaledTouchSlop();
		setId(R.id.popupMenu);
		setClickable(true);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mIsClosed = true;
		// Dropping the adapter on detach also marks the menu closed when it is removed by
		// something other than close().
		mAdapter = null;
	}

	/**
	* <p>Adapter used to body of popup menu via {@link ListView}</p>
	* @param adapter - items of the menu, not null
	*/
	public void setAdapter(ListAdapter adapter) {
		if (adapter == null) {
			throw new IllegalArgumentException("adapter cannot be null");
		}
		mAdapter = adapter;
		// The list is created once and reused across later setAdapter calls.
		if (mScrollContainer == null) {
			mScrollContainer = new ListView(getContext());
			mScrollContainer.setDivider(new ColorDrawable(getResources().getColor(R.color.menu_separator_gray)));
			// Divider about one physical pixel thick: density 2.0 gives (int)2.5 = 2 px.
			mScrollContainer.setDividerHeight((int)(getResources().getDisplayMetrics().density + 0.5f));
			mScrollContainer.setBackgroundResource(R.drawable.bg_content_menu);
			mScrollContainer.setClickable(false);
			mScrollContainer.setFocusableInTouchMode(true);
			mScrollContainer.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (mItemClickListener != null) {
						// The menu closes only when a listener is set; without one, item clicks
						// leave it open.
						mItemClickListener.onItemClick(view, position, mAdapter);
						close();
					}
				}
			});

			addView(mScrollContainer);
		}
		// mAdapter must be assigned before this call, because measureMenuWidth takes its item
		// count from mAdapter.
		mDesiredMenuWidth = measureMenuWidth(adapter) + mScrollContainer.getPaddingLeft() + mScrollContainer.getPaddingRight();
		mScrollContainer.setAdapter(adapter);
	}

	/**
	 * Find maximum width of view for display popup in correct size 
	 * @param adapter - for which the width will be measured
	 * @return maximum width of popup
	 */
	private int measureMenuWidth(ListAdapter adapter) {
		int maxWidth = 0;
		int widthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		final int n = Math.min(mAdapter.getCount(), MAX_ITEMS_TO_MEASSURE);
		FrameLayout tempContainer = new FrameLayout(getContext());
		for (int i = 0; i < n; i++) {
			View itemView = adapter.getView(i, null, tempContainer);
			itemView.measure(widthMeasureSpec, heightMeasureSpec);
			maxWidth = Math.max(maxWidth, itemView.getMeasuredWidth());
		}
		return maxWidth;
	}

	/**
	 * <p> Displays popup menu
	 * @param menuAnchorView - leading view in the {@link PopupMenu}. Menu will be showed under this view if there is enough space to display it.
	 * @param container - popup menu view will be added into this container. Must be set!
	 */
	public void show(ViewGroup container, View menuAnchorView) {
		if (container == null) {
			throw new IllegalArgumentException("container view cannot be null");
		}
		// Throws NullPointerException rather than this exception if setAdapter was never called,
		// because the list does not exist yet.
		if (mScrollContainer.getAdapter() == null) {
			throw new IllegalStateException("you must call setAdapter() first");
		}
		// Detaches from any earlier container so the view has only one parent.
		if (mCurrentContainer != null) {
			mCurrentContainer.removeView(this);
		}
		mCurrentContainer = container;

		// Width is limited to the container minus a margin on each side. For example, a 400 px
		// container, a 16 px margin and a desired 500 px give 368.
		FrameLayout.LayoutParams params = computeMenuLayoutParams(menuAnchorView, container, Math.min(container.getWidth() - 2 * mMinMargin, mDesiredMenuWidth));
		mScrollContainer.setLayoutParams(params);

		if (mCurrentContainer.getHeight() > 0) { // container already has a height, so the menu height is fixed to it
			FrameLayout.LayoutParams defaultLayoutParams = generateDefaultLayoutParams();
			defaultLayoutParams.height = mCurrentContainer.getHeight();
			setLayoutParams(defaultLayoutParams);
		}
		mCurrentContainer.addView(this);
		mIsClosed = false;
		mScrollContainer.requestFocus();
		// No item starts highlighted.
		mScrollContainer.setSelection(-1);
	}

	/**
	 * <p>Function computes layout params for popup menu view. Position of menu is computed by position of anchor view.
	 * This function automatically decides where to place menu. Place depends on free space in container view.</p>
	 * @param view - anchor view (View to be derived for menu placement) 
	 * @param container - view with Menu will be attached to this view.
	 * @return layout params of menu view, not null
	 */
	private LayoutParams computeMenuLayoutParams(View view, ViewGroup container, int menuWidth) {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(menuWidth, LayoutParams.WRAP_CONTENT);
		int[] viewLocation = new int[]{0, 0};
		int[] containerLocation = new int[]{0, 0};
		// mCurrentContainer must equal container here, because show assigns it before this call.
		if (view != null) { // without anchor view the menu is centered

			// compute coordinates of menuAnchorView inside currentPopupContainer
			mCurrentContainer.getLocationInWindow(containerLocation);
			view.getLocationInWindow(viewLocation);
			int[] viewLocationInContainer = new int[] {viewLocation[0] - containerLocation[0], viewLocation[1] - containerLocation[1] };
			final int containerWidth = container.getWidth();
			final int containerHeight = container.getHeight();

			// configure width and margins
			params.rightMargin = containerWidth - (viewLocationInContainer[0] + view.getWidth());

			params.gravity = Gravity.RIGHT;
			if (viewLocationInContainer[0] > containerWidth / 2) { // place menu from right to left, lets set left margin for minimize its width
				params.leftMargin = mMinMargin;
			} else { // place menu from left edge of container
				params.leftMargin = viewLocationInContainer[0];
			}
			// Space from the container's left edge to the anchor's right edge. The menu shrinks to
			// this width when the desired width does not fit.
			int freeSpaceForMenu = containerWidth - params.rightMargin;
			if (freeSpaceForMenu < menuWidth) { // not enough place under left edge of anchor view, set dynamic width
				params.width = freeSpaceForMenu;
			}
			// configure height and margins
			if (viewLocationInContainer[1] > containerHeight / 2) {
				params.bottomMargin = containerHeight - viewLocationInContainer[1];
				params.gravity |= Gravity.BOTTOM;
				params.topMargin = mMinMargin;
			} else {
				params.topMargin = viewLocationInContainer[1] + view.getHeight();
				params.gravity |= Gravity.TOP;
				params.bottomMargin = mMinMargin;
			}
		} else {
			params.gravity = Gravity.CENTER;
		}
		return params;
	}

	/**
	 * Set callback listener for menu item click events
	 */
	public void setOnItemClickListener(IMenuClickListener listener) {
		mItemClickListener = listener;
	}

	/**
	 * Close menu. No effect when menu is already closed.
	 */
	public void close() {
		if (mCurrentContainer != null) {
			// The adapter is cleared, so show() will throw until setAdapter is called again.
			mScrollContainer.setAdapter(null);
			mCurrentContainer.removeView(this);
			// hide keyboard if active
			if (mImm.isActive()) {
				mImm.hideSoftInputFromWindow(mCurrentContainer.getWindowToken(), 0);
			}
		}
	}

	public boolean isClosed() {
		return mIsClosed;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final float x = event.getX();
		final float y = event.getY();
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				mTouchStartX = x;
				mTouchStartY = y;
				break;
			case MotionEvent.ACTION_UP:
				// A tap with little movement outside the list dismisses the menu and consumes the
				// event. Drags and taps on the list pass through.
				final boolean noMove = Math.abs(x - mTouchStartX) < CLICK_MAX_MOVE && Math.abs(y - mTouchStartY) < CLICK_MAX_MOVE;
				final boolean clickedOnList = pointInView(mScrollContainer, x, y);
				if (noMove && !clickedOnList) {
					close();
					return true;
				}
				break;
			default:
				break;
		}
		return super.dispatchTouchEvent(event);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		// Back is tracked from its first down press and closes the menu only on the matching,
		// uncancelled up. Once the menu is closed, Back is passed on.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			final boolean down = event.getAction() == KeyEvent.ACTION_DOWN;
			if (down && event.getRepeatCount() == 0 && !isClosed()) {
				getKeyDispatcherState().startTracking(event, this);
				return true;
			} else if (event.getAction() == KeyEvent.ACTION_UP && !isClosed()) {
				getKeyDispatcherState().handleUpEvent(event);
				if (event.isTracking() && !event.isCanceled()) {
					close();
					return true;
				}
			}
			return super.dispatchKeyEvent(event);
		} else {
			return super.dispatchKeyEvent(event);
		}
	}		

	/**
	 * x and y are in this view's coordinates, which match the child's parent frame because the
	 * list is a direct child.
	 */
	private boolean pointInView(View view, float x, float y) {
		return x >= view.getLeft() && x < view.getRight()
				&& y >= view.getTop() && y < view.getBottom();
	}
}
