// Replacement for the EasyRecyclerAdapters view-holder factory: makes the holder for an item class.
package com.selrifen.v5.libs.easyrecycleradapters.adapter;

import android.content.Context;
import android.view.ViewGroup;

public abstract class BaseEasyViewHolderFactory {
    protected Context context;

    public BaseEasyViewHolderFactory(Context context) {
        this.context = context;
    }

    public abstract EasyViewHolder create(Class clazz, ViewGroup parent);
}
