/*
 * Binds a FloatMenuModel to a float_menu_item cell inside the easy-recycler-adapter framework,
 * showing the entry's title and a type-dependent icon. The constructor passes the layout id to the
 * EasyViewHolder superclass and finds the image and text views in its itemView once. bindTo then
 * fills those views for each model it receives. The icon is loaded from the model's image URL
 * through Picasso with a type-matched drawable as placeholder and error image, or is set straight
 * from that drawable when no image string is present.
 */
package com.selrifen.v5.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrifen.v5.R;
import butterknife.ButterKnife;
import com.selrifen.v5.libs.easyrecycleradapters.adapter.EasyViewHolder;
import com.squareup.picasso.Picasso;
import com.selrifen.v5.model.FloatMenuModel;

public class FloatMenuViewHolder extends EasyViewHolder<FloatMenuModel> {
    private Picasso picasso;
    private ViewGroup parent;
    private Context context;
    ImageView ivItem;
    TextView tvItem;

    public FloatMenuViewHolder(Context context, ViewGroup parent) {
        // Convenience constructor that gets the Picasso instance from the context.
        this(context, parent, Picasso.with(context));
    }

    public FloatMenuViewHolder(Context context, ViewGroup parent,
                               Picasso picasso) {
        super(context, parent, R.layout.float_menu_item);
        this.picasso = picasso;
        this.context = context;
        this.parent = parent;
        // The two view fields carry no binding annotations, so they are assigned by the explicit
        // findById lookups that follow the bind call.
        ButterKnife.bind(this, itemView);
        ivItem = ButterKnife.findById(itemView, R.id.ivItem);
        tvItem = ButterKnife.findById(itemView, R.id.tvItem);
    }

    @Override
    public void bindTo(final FloatMenuModel menu) {
        // The title is set first and on every bind, replacing whatever a reused holder showed
        // before.
        tvItem.setText(menu.getTitle());
        // Null or empty image strings use the local drawable; the type must be non-null, since
        // every branch calls equals on it.
        if (!TextUtils.isEmpty(menu.getImage())) {
            if (menu.getType().equals("ng")) {
                // Example: type "na" with an image URL shows ic_floatbutton_gxu while loading and
                // on failure. Picasso's into cancels any earlier request on this ImageView, so a
                // rebound holder does not receive the previous model's image.
                Picasso.with(context)
                        .load(menu.getImage())
                        .placeholder(
                                R.drawable.ic_floatbutton_payment)
                        .error(R.drawable.ic_floatbutton_payment)
                        .into(ivItem);
            } else if (menu.getType().equals("ne")) {
                Picasso.with(context)
                        .load(menu.getImage())
                        .placeholder(
                                R.drawable.ic_floatbutton_news)
                        .error(R.drawable.ic_floatbutton_news)
                        .into(ivItem);
            } else if (menu.getType().equals("pr")) {
                Picasso.with(context)
                        .load(menu.getImage())
                        .placeholder(
                                R.drawable.ic_floatbutton_user)
                        .error(R.drawable.ic_floatbutton_user)
                        .into(ivItem);
            } else if (menu.getType().equals("re")) {
                Picasso.with(context)
                        .load(menu.getImage())
                        .placeholder(
                                R.drawable.ic_floatbutton_error)
                        .error(R.drawable.ic_floatbutton_error)
                        .into(ivItem);
            } else if (menu.getType().equals("na")) {
                Picasso.with(context)
                        .load(menu.getImage())
                        .placeholder(
                                R.drawable.ic_floatbutton_gxu)
                        .error(R.drawable.ic_floatbutton_gxu)
                        .into(ivItem);
            } else if (menu.getType().equals("fp")) {
                Picasso.with(context)
                        .load(menu.getImage())
                        .placeholder(
                                R.drawable.ic_floatbutton_fanpage)
                        .error(R.drawable.ic_floatbutton_fanpage)
                        .into(ivItem);
            } else if (menu.getType().equals("lo")) {
                Picasso.with(context)
                        .load(menu.getImage())
                        .placeholder(
                                R.drawable.ic_floatbutton_logout)
                        .error(R.drawable.ic_floatbutton_logout)
                        .into(ivItem);
            } else {
                Picasso.with(context)
                        .load(menu.getImage())
                        .placeholder(
                                R.drawable.ic_floatbutton_fanpage)
                        .error(R.drawable.ic_floatbutton_fanpage)
                        .into(ivItem);
            }
        } else {
            // With no image string, the drawable is set at once. This chain tests "fb", and any
            // code it does not list falls to the final branch, which sets the same fanpage icon,
            // so "fb" and "fp" both show it.
            if (menu.getType().equals("ng")) {
                ivItem
                        .setImageResource(R.drawable.ic_floatbutton_payment);
            } else if (menu.getType().equals("ne")) {
                ivItem
                        .setImageResource(R.drawable.ic_floatbutton_news);
            } else if (menu.getType().equals("pr")) {
                ivItem
                        .setImageResource(R.drawable.ic_floatbutton_user);
            } else if (menu.getType().equals("re")) {
                ivItem
                        .setImageResource(R.drawable.ic_floatbutton_error);
            } else if (menu.getType().equals("na")) {
                ivItem
                        .setImageResource(R.drawable.ic_floatbutton_gxu);
            } else if (menu.getType().equals("fb")) {
                ivItem
                        .setImageResource(R.drawable.ic_floatbutton_fanpage);
            } else if (menu.getType().equals("lo")) {
                ivItem
                        .setImageResource(R.drawable.ic_floatbutton_logout);
            } else {
                ivItem
                        .setImageResource(R.drawable.ic_floatbutton_fanpage);
            }
        }
    }

}
