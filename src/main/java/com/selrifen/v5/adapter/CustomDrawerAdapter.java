/*
 * Builds drawer list rows from DrawerItem objects, each showing the item's name and an icon chosen
 * by its two-letter type code. getView reuses a recycled row when the list passes one in, reading
 * its views from a DrawerItemHolder kept as the view tag, and otherwise inflates a new row from
 * the layout id given to the constructor. When an item has an image string, Picasso loads it with
 * a type-matched local drawable as placeholder and error image; with no image string that same
 * drawable is set directly.
 */
package com.selrifen.v5.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrifen.v5.R;
import com.squareup.picasso.Picasso;
import com.selrifen.v5.model.DrawerItem;

import java.util.List;

public class CustomDrawerAdapter extends ArrayAdapter<DrawerItem> {

    /**
     * Must be an Activity, because getView casts it to obtain a layout inflater.
     */
    Context context;
    /**
     * The same list handed to the ArrayAdapter superclass; getView reads items from it by
     * position.
     */
    List<DrawerItem> drawerItemList;
    /**
     * Layout inflated for each new row; it must contain the drawer_itemName and drawer_icon views
     * looked up in getView.
     */
    int layoutResID;
    Picasso picasso;

    public CustomDrawerAdapter(Context context, int layoutResourceID,
                               List<DrawerItem> listItems, Picasso picasso) {
        super(context, layoutResourceID, listItems);
        this.context = context;
        this.drawerItemList = listItems;
        this.layoutResID = layoutResourceID;
        this.picasso = picasso;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        DrawerItemHolder drawerHolder;
        View view = convertView;

        // A null convertView means no recycled row is available, so a row is inflated and its
        // child views are looked up once. Inflating with attachToRoot false applies the parent's
        // layout params without adding the row to the parent.
        if (view == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();

            drawerHolder = new DrawerItemHolder();

            view = inflater.inflate(layoutResID, parent, false);
            drawerHolder.ItemName = view
                    .findViewById(R.id.drawer_itemName);
            drawerHolder.icon = view.findViewById(R.id.drawer_icon);

            // Storing the holder as the tag lets later calls that receive this row skip the
            // findViewById lookups.
            view.setTag(drawerHolder);

        } else {
            // Every row this method creates is tagged before it is returned, so a recycled row
            // carries a DrawerItemHolder.
            drawerHolder = (DrawerItemHolder) view.getTag();

        }

        // The item's type must not be null, because every branch below calls equals on it.
        DrawerItem dItem = this.drawerItemList.get(position);
        // TextUtils.isEmpty treats null and empty strings alike, so both go to the local-drawable
        // branch further down.
        if (!TextUtils.isEmpty(dItem.getImgResID())) {
            // Example: type "ne" with an image URL shows ic_floatbutton_news while loading and
            // keeps it if the load fails; an unmatched type such as "xx" reaches the final branch
            // and uses the fanpage icon.
            if (dItem.getType().equals("ng")) {
                // Picasso's into cancels any earlier request aimed at the same ImageView, so a
                // recycled row does not later receive the previous item's image.
                Picasso.with(context)
                        .load(dItem.getImgResID())
                        .placeholder(
                                R.drawable.ic_floatbutton_payment)
                        .error(R.drawable.ic_floatbutton_payment)
                        .into(drawerHolder.icon);
            } else if (dItem.getType().equals("ne")) {
                Picasso.with(context)
                        .load(dItem.getImgResID())
                        .placeholder(
                                R.drawable.ic_floatbutton_news)
                        .error(R.drawable.ic_floatbutton_news)
                        .into(drawerHolder.icon);
            } else if (dItem.getType().equals("pr")) {
                Picasso.with(context)
                        .load(dItem.getImgResID())
                        .placeholder(
                                R.drawable.ic_floatbutton_user)
                        .error(R.drawable.ic_floatbutton_user)
                        .into(drawerHolder.icon);
            } else if (dItem.getType().equals("re")) {
                Picasso.with(context)
                        .load(dItem.getImgResID())
                        .placeholder(
                                R.drawable.ic_floatbutton_error)
                        .error(R.drawable.ic_floatbutton_error)
                        .into(drawerHolder.icon);
            } else if (dItem.getType().equals("na")) {
                Picasso.with(context)
                        .load(dItem.getImgResID())
                        .placeholder(
                                R.drawable.ic_floatbutton_gxu)
                        .error(R.drawable.ic_floatbutton_gxu)
                        .into(drawerHolder.icon);
            } else if (dItem.getType().equals("fp")) {
                Picasso.with(context)
                        .load(dItem.getImgResID())
                        .placeholder(
                                R.drawable.ic_floatbutton_fanpage)
                        .error(R.drawable.ic_floatbutton_fanpage)
                        .into(drawerHolder.icon);
            } else if (dItem.getType().equals("lo")) {
                Picasso.with(context)
                        .load(dItem.getImgResID())
                        .placeholder(
                                R.drawable.ic_floatbutton_logout)
                        .error(R.drawable.ic_floatbutton_logout)
                        .into(drawerHolder.icon);
            } else {
                Picasso.with(context)
                        .load(dItem.getImgResID())
                        .placeholder(
                                R.drawable.ic_floatbutton_fanpage)
                        .error(R.drawable.ic_floatbutton_fanpage)
                        .into(drawerHolder.icon);
            }
        } else {
            // With no image string, the icon is set at once from the same type-to-drawable table
            // used above, and unmatched types again get the fanpage icon.
            if (dItem.getType().equals("ng")) {
                drawerHolder.icon
                        .setImageResource(R.drawable.ic_floatbutton_payment);
            } else if (dItem.getType().equals("ne")) {
                drawerHolder.icon
                        .setImageResource(R.drawable.ic_floatbutton_news);
            } else if (dItem.getType().equals("pr")) {
                drawerHolder.icon
                        .setImageResource(R.drawable.ic_floatbutton_user);
            } else if (dItem.getType().equals("re")) {
                drawerHolder.icon
                        .setImageResource(R.drawable.ic_floatbutton_error);
            } else if (dItem.getType().equals("na")) {
                drawerHolder.icon
                        .setImageResource(R.drawable.ic_floatbutton_gxu);
            } else if (dItem.getType().equals("fp")) {
                drawerHolder.icon
                        .setImageResource(R.drawable.ic_floatbutton_fanpage);
            } else if (dItem.getType().equals("lo")) {
                drawerHolder.icon
                        .setImageResource(R.drawable.ic_floatbutton_logout);
            } else {
                drawerHolder.icon
                        .setImageResource(R.drawable.ic_floatbutton_fanpage);
            }
        }

        // The name is set on every call, replacing any text left from a recycled row.
        drawerHolder.ItemName.setText(dItem.getItemName());
        return view;
    }

    /**
     * Kept in each row's tag so that recycled rows can be rebound without looking up their views
     * again.
     */
    static class DrawerItemHolder {
        TextView ItemName;
        ImageView icon;
    }
}
