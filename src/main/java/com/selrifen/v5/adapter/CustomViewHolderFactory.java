/*
 * Creates recycler view holders for the easy-recycler-adapter framework, building a
 * FloatMenuViewHolder for FloatMenuModel and returning null for any other class. One Picasso
 * instance, obtained in the constructor, is passed to every holder it creates.
 */
package com.selrifen.v5.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.selrifen.v5.libs.easyrecycleradapters.adapter.BaseEasyViewHolderFactory;
import com.selrifen.v5.libs.easyrecycleradapters.adapter.EasyViewHolder;
import com.squareup.picasso.Picasso;
import com.selrifen.v5.model.FloatMenuModel;

public class CustomViewHolderFactory extends BaseEasyViewHolderFactory {
    private Picasso picasso;

    public CustomViewHolderFactory(Context context) {
        super(context);
        picasso = Picasso.with(context);
    }

    @Override
    public EasyViewHolder create(Class clazz, ViewGroup parent) {
        if (clazz == FloatMenuModel.class) {
            return new FloatMenuViewHolder(context, parent, picasso);
        }
        return null;
    }
}
