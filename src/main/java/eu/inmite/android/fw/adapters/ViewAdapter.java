/*
 * Backs an adapter with a List, inflating one layout per row and passing each item to that row
 * view's setData. Every mutator changes mList and then calls notifyDataSetChanged, unless
 * notifications were turned off with setNotifyOnChange(false).
 */
package eu.inmite.android.fw.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Use this adapter if you have your own view that implements setData() method
 */
public class ViewAdapter<T> extends BindableAdapter<T> {

	protected int mLayoutId;
	protected List<T> mList;

	private boolean mNotifyOnChange = true;

	public ViewAdapter(Context context, int layoutId) {
		super(context);
		mLayoutId = layoutId;
		mList = new ArrayList<T>();
	}

	public ViewAdapter(Context context, List<T> list, int layoutId) {
		super(context);
		mList = list;
		mLayoutId = layoutId;
	}

	public void setData(List<? extends T> newList) {
		// Keeps the caller's list itself, so later mutators change that list; null is allowed and
		// makes getCount return 0.
		mList = (List<T>) newList;
		if (mNotifyOnChange)
			notifyDataSetChanged();
	}

	public void addData(List<? extends T> newList) {
		if (newList == null)
			return;
		if (mList == null)
			mList = new ArrayList<T>();
		mList.addAll(newList);
		if (mNotifyOnChange)
			notifyDataSetChanged();
	}

	/**
	 * Overwrites from index onward and appends past the end. For example, with size 3, index 2 and
	 * three new items: set(2), add(3), add(4), giving size 5. Index must not exceed the current
	 * size.
	 */
	public void replaceData(int index, List<? extends T> newList) {
		if (mList == null)
			mList = new ArrayList<T>();
		for (T e : newList) {
			if (index < mList.size()) {
				mList.set(index, e);
			} else {
				mList.add(index, e);
			}
			index++;
		}
		if (mNotifyOnChange)
			notifyDataSetChanged();
	}

	public void removeItem(int index) {
		mList.remove(index);
		if (mNotifyOnChange)
			notifyDataSetChanged();
	}

	public void insertItem(int index, T item) {
		mList.add(index, item);
		if (mNotifyOnChange)
			notifyDataSetChanged();
	}

	public void removeItem(T item) {
		mList.remove(item);
		if (mNotifyOnChange)
			notifyDataSetChanged();
	}

	public void addItem(T item) {
		mList.add(item);
		if (mNotifyOnChange)
			notifyDataSetChanged();
	}

	public void clear() {
		if (mList != null) {
			synchronized (mList) {
				// Swaps in a new list instead of emptying the old one, so a list handed to setData
				// keeps its items.
				mList = new ArrayList<T>();
			}
		}
		if (mNotifyOnChange)
			notifyDataSetChanged();
	}

	public void setNotifyOnChange(boolean notifyOnChange) {
		mNotifyOnChange = notifyOnChange;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// Re-enables notifying, so setNotifyOnChange(false) only holds until the next notify.
		mNotifyOnChange = true;
	}

	@Override
	public int getCount() {
		if (mList != null) {
			return mList.size();
		}
		return 0;
	}

	@Override
	public T getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		if(getItem(position) instanceof IIDProvider) {
			return ((IIDProvider) getItem(position)).getId();
		} else {
			// Items without IIDProvider use their position, so their ids shift when rows are
			// inserted or removed.
			return position;
		}
	}

	public static interface IIDProvider {
		long getId();
	}

	@Override
	public View newView(LayoutInflater inflater, int position, ViewGroup container) {
		return inflater.inflate(mLayoutId, container, false);
	}

	/**
	 * The view inflated from mLayoutId must implement ISettableView, or this cast throws
	 * ClassCastException.
	 */
	@Override
	public void bindView(T item, int position, View view) {
		((ISettableView<T>) view).setData(getItem(position));
	}


	public static interface ISettableView<T> {
		void setData(T data);
	}

}
