/*
 * Adapts a list of items to a list-style widget. Each row is inflated once from the subclass
 * layout, and the holder built by getViewHolder is cached in the row's tag so that recycled rows
 * reuse it. setData replaces the list and asks the widget to redraw, and a null list reports zero
 * rows.
 */
package com.company.haiyunapp.ui.adatper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class BaseAdapter<T, V extends BaseViewHolder> extends android.widget.BaseAdapter {

    public Context context;
    public List<T> datas;

    public BaseAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return datas != null ? datas.size() : 0;
    }

    public void setData(List<T> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public T getItem(int position) {
        // This method and getView index datas directly, so datas must be non-null and position
        // must lie between 0 and size minus 1.
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public abstract V getViewHolder(View view);

    public abstract int getLayoutId();

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        V viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(getLayoutId(), null);
            viewHolder = getViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row already carries the holder stored by the inflate branch, so its child
            // views are not looked up again.
            viewHolder = (V) convertView.getTag();
        }
        viewHolder.showData(datas.get(position));
        return convertView;
    }
}
