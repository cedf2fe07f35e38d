/*
 * RecyclerView holder base that keeps the item view and its context and calls initViews from its
 * constructor, so subclasses find child views once per holder and fill them per item in bindData.
 */
package com.android.zenvoria.base;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public View view;
    public Context context;

    public BaseViewHolder(View itemView) {
        super(itemView);

        view = itemView;
        context = view.getContext();

        initViews(view);
    }

    @SuppressWarnings("unchecked")
    protected final <E extends View> E findView(@IdRes int id) {
        return (E) (view.findViewById(id));
    }

    public abstract void initViews(View view);

    public abstract void bindData(T tbean, int position);
}
