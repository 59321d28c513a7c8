/*
 * Subclasses supply the items and the two halves of row handling. getView calls newView only when
 * the list offers no recycled row, and then calls bindView every time with the item at that
 * position.
 */
package eu.inmite.android.fw.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Adapter that splits getView into creating a row (newView) and filling it (bindView); rows are
 * reused through convertView.
 */
public abstract class BindableAdapter<T> extends BaseAdapter {

	private final Context mContext;
	private final LayoutInflater mInflater;

	public BindableAdapter(Context context) {
		mContext = context;
		// Created once here and passed to every newView call, rather than looked up per row.
		mInflater = LayoutInflater.from(context);
	}

	public Context getContext() {
		return mContext;
	}

	@Override
	public abstract T getItem(int position);

	@Override
	public View getView(int position, View convertView, ViewGroup container) {
		View view = convertView;
		// A recycled row still shows the previous item, so bindView must set every part of the row
		// it uses, not just those that differ between items.
		if (view == null) {
			view = newView(mInflater, position, container);
		}
		bindView(getItem(position), position, view);
		return view;
	}

	/**
	 * Should return an unfilled row; filling it is left to bindView, which getView calls right
	 * after.
	 */
	public abstract View newView(LayoutInflater inflater, int position, ViewGroup container);

	public abstract void bindView(T item, int position, View view);
}
