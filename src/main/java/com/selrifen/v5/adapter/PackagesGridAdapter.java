/*
 * Supplies grid cells for purchase packages, each showing the package amount with its unit and the
 * price with its currency. getView inflates a new package_item cell for every call and fills both
 * text views from the PackagesModel at that position.
 */
package com.selrifen.v5.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selrifen.v5.R;
import com.squareup.picasso.Picasso;
import com.selrifen.v5.model.PackagesModel;

import java.util.List;

public class PackagesGridAdapter extends BaseAdapter {
    private List<PackagesModel> packagesList;
    /**
     * Static, so all instances share it, and each constructor call replaces it.
     */
    private static LayoutInflater inflater = null;
    Context context;
    Picasso picasso;

    public PackagesGridAdapter(Context context,
                               List<PackagesModel> list, Picasso picasso) {
        packagesList = list;
        this.context = context;
        this.picasso = picasso;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return packagesList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the PackagesModel.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = new Holder();
        View rowView;

        rowView = inflater.inflate(R.layout.package_item, null);
        holder.packageAmount = rowView.findViewById(R.id.packageAmount);
        holder.paymentMethodsAmount = rowView
                .findViewById(R.id.paymentMethodsAmount);
        // Amount and unit are joined with one space: an amount of 100 with unit "coins" gives "100
        // coins", and a null unit prints as "null".
        holder.packageAmount
                .setText(packagesList.get(position)
                        .getAmount() + " "
                        + packagesList.get(position).getUnit());
        // The price line is built the same way, with the value followed by the currency.
        holder.paymentMethodsAmount
                .setText(packagesList.get(position)
                        .getValue() + " "
                        + packagesList.get(position).getCurrency());
        return rowView;
    }

    public class Holder {
        TextView packageAmount;
        TextView paymentMethodsAmount;
    }

}
