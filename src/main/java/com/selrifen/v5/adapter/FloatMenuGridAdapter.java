/*
 * Supplies grid cells for a floating menu from a list of FloatMenuModel entries, each showing a
 * title and an icon chosen by the entry's two-letter type code. getView inflates a fresh
 * float_menu_item cell on every call without using convertView. It then either loads the entry's
 * image URL through Picasso with a type-matched drawable as placeholder and error image or, when
 * the image string is empty, sets that drawable directly. The item count follows the list's
 * current size, and getItem and getItemId both report the position.
 */
package com.selrifen.v5.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrifen.v5.R;
import com.squareup.picasso.Picasso;
import com.selrifen.v5.model.FloatMenuModel;

import java.util.List;

public class FloatMenuGridAdapter extends BaseAdapter {
    private List<FloatMenuModel> menuList;
    /**
     * Static, so every instance shares it, and each new adapter replaces it with an inflater from
     * that adapter's context.
     */
    private static LayoutInflater inflater = null;
    Context context;
    Picasso picasso;

    /**
     * The list is held by reference and must not be null, since getCount calls size on it; entries
     * added to it later appear when the grid refreshes.
     */
    public FloatMenuGridAdapter(Context context, List<FloatMenuModel> list, Picasso picasso) {
        menuList = list;
        this.context = context;
        this.picasso = picasso;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return menuList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the model, so callers that need the
        // FloatMenuModel must index the list they supplied.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new holder and a new cell are made on each call, so no view state carries over from an
        // earlier cell.
        Holder holder = new Holder();
        View rowView;

        // Inflating with a null root means the layout params declared on the cell's root view are
        // not resolved against a parent here.
        rowView = inflater.inflate(R.layout.float_menu_item, null);
        holder.ivItem = rowView.findViewById(R.id.ivItem);
        holder.tvItem = rowView.findViewById(R.id.tvItem);
        // Null and empty image strings both take the local-drawable branch; every branch calls
        // getType().equals, so the type must not be null.
        if (!TextUtils.isEmpty(menuList.get(position).getImage())) {
            // Example: type "pr" with an image URL shows ic_floatbutton_user while loading and on
            // failure; a type such as "zz" falls through to the final branch and uses the fanpage
            // icon.
            if (menuList.get(position).getType().equals("ng")) {
                Picasso.with(context)
                        .load(menuList.get(position)
                                .getImage())
                        .placeholder(
                                R.drawable.ic_floatbutton_payment)
                        .error(R.drawable.ic_floatbutton_payment)
                        .into(holder.ivItem);
            } else if (menuList.get(position).getType().equals("ne")) {
                Picasso.with(context)
                        .load(menuList.get(position)
                                .getImage())
                        .placeholder(
                                R.drawable.ic_floatbutton_news)
                        .error(R.drawable.ic_floatbutton_news)
                        .into(holder.ivItem);
            } else if (menuList.get(position).getType().equals("pr")) {
                Picasso.with(context)
                        .load(menuList.get(position)
                                .getImage())
                        .placeholder(
                                R.drawable.ic_floatbutton_user)
                        .error(R.drawable.ic_floatbutton_user)
                        .into(holder.ivItem);
            } else if (menuList.get(position).getType().equals("re")) {
                Picasso.with(context)
                        .load(menuList.get(position)
                                .getImage())
                        .placeholder(
                                R.drawable.ic_floatbutton_error)
                        .error(R.drawable.ic_floatbutton_error)
                        .into(holder.ivItem);
            } else if (menuList.get(position).getType().equals("na")) {
                Picasso.with(context)
                        .load(menuList.get(position)
                                .getImage())
                        .placeholder(
                                R.drawable.ic_floatbutton_gxu)
                        .error(R.drawable.ic_floatbutton_gxu)
                        .into(holder.ivItem);
            } else if (menuList.get(position).getType().equals("fp")) {
                Picasso.with(context)
                        .load(menuList.get(position)
                                .getImage())
                        .placeholder(
                                R.drawable.ic_floatbutton_fanpage)
                        .error(R.drawable.ic_floatbutton_fanpage)
                        .into(holder.ivItem);
            } else if (menuList.get(position).getType().equals("lo")) {
                Picasso.with(context)
                        .load(menuList.get(position)
                                .getImage())
                        .placeholder(
                                R.drawable.ic_floatbutton_logout)
                        .error(R.drawable.ic_floatbutton_logout)
                        .into(holder.ivItem);
            } else {
                Picasso.with(context)
                        .load(menuList.get(position)
                                .getImage())
                        .placeholder(
                                R.drawable.ic_floatbutton_fanpage)
                        .error(R.drawable.ic_floatbutton_fanpage)
                        .into(holder.ivItem);
            }
        } else {
            // With no image, the drawable is set at once. This chain tests "fb" for the fanpage
            // icon, and any code it does not list reaches the final branch, which sets the same
            // icon, so "fb" and "fp" both end up with it.
            if (menuList.get(position).getType().equals("ng")) {
                holder.ivItem
                        .setImageResource(R.drawable.ic_floatbutton_payment);
            } else if (menuList.get(position).getType().equals("ne")) {
                holder.ivItem
                        .setImageResource(R.drawable.ic_floatbutton_news);
            } else if (menuList.get(position).getType().equals("pr")) {
                holder.ivItem
                        .setImageResource(R.drawable.ic_floatbutton_user);
            } else if (menuList.get(position).getType().equals("re")) {
                holder.ivItem
                        .setImageResource(R.drawable.ic_floatbutton_error);
            } else if (menuList.get(position).getType().equals("na")) {
                holder.ivItem
                        .setImageResource(R.drawable.ic_floatbutton_gxu);
            } else if (menuList.get(position).getType().equals("fb")) {
                holder.ivItem
                        .setImageResource(R.drawable.ic_floatbutton_fanpage);
            } else if (menuList.get(position).getType().equals("lo")) {
                holder.ivItem
                        .setImageResource(R.drawable.ic_floatbutton_logout);
            } else {
                holder.ivItem
                        .setImageResource(R.drawable.ic_floatbutton_fanpage);
            }
        }

        // The title is set after the icon and is read again from the list by position.
        holder.tvItem.setText(menuList.get(position).getTitle());
        return rowView;
    }

    /**
     * Only groups the two views during one getView call; it is not stored on the cell.
     */
    public class Holder {
        ImageView ivItem;
        TextView tvItem;
    }
}
