/*
 * A BaseAdapter over a list: the count, the item and the id come from mData and the row position,
 * and each row view is built by the subclass's convertView.
 */
package com.zennetra.core.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class SampleAdapter<T> extends BaseAdapter {
    private final Context mContext;
    /**
     * Subclasses may replace or change it; call notifyDataSetChanged afterwards so the list
     * redraws.
     */
    protected List<T> mData;

    public SampleAdapter(Context context, List<T> data) {
        mContext = context;
        mData = data;
    }

    protected abstract View convertView(int position, View convertView, ViewGroup parent);

    public Context getContext() {
        return mContext;
    }

    public LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null list shows as empty.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids do not stay stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return convertView(position, convertView, parent);
    }
}
