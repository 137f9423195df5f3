package com.meltevel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Shows the caller's own list, one row of the given layout per item, so a change to that list
 * followed by notifyDataSetChanged shows in the rows.
 */
public abstract class RowAdapter<T> extends BaseAdapter {
	private Context context;
	private int layout;
	public ArrayList<T> list;

	/**
	 * The constructor and bind are package-private, so only subclasses in this package can extend
	 * this class.
	 */
	RowAdapter(Context context, ArrayList<T> list, int layout) {
		super();
		this.context = context;
		this.list = list;
		this.layout = layout;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift when an item is removed and do not identify an item.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(layout, null);
		// A recycled row keeps its old contents, so bind must set every view it fills.
		bind(view, list.get(position));
		return view;
	}

	/** Fills the row's views from the item. */
	abstract void bind(View row, T item);
}
