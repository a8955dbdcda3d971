/*
 * Base for row holders: it keeps a row view and a context, lets subclasses look up children of
 * that view to fill in showData, and go starts a new activity from the stored context.
 */
package com.company.haiyunapp.ui.adatper;

import android.content.Context;
import android.content.Intent;
import android.view.View;

public abstract class BaseViewHolder<T> {

    private Context context;
    public View view;

    public BaseViewHolder(Context context, View view) {
        this.view = view;
        this.context = context;
    }

    public View findViewById(int id) {
        return view.findViewById(id);
    }


    public abstract void showData(T t);


    public void go(Class clazz) {
        Intent intent = new Intent(this.context, clazz);
        this.context.startActivity(intent);
    }
}
