/*
 * Routes a tap on a drawer row. Entries of type "lo" open the logout confirmation, and every other
 * entry is opened through SelectItem at the same position.
 */
package com.selrifen.v5.ui;

import android.view.View;
import android.widget.AdapterView;

class DrawerItemClickListener implements AdapterView.OnItemClickListener{
    final BrowserActivity activity;
    DrawerItemClickListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(activity.dataList.get(position).getType().equals("lo")){
            activity.confirmLogout();
        }else {
            activity.SelectItem(position);
        }
    }
}
