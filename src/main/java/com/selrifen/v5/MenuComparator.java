/*
 * Sorts menu items in ascending order of getOrder by boxing each value into Float and comparing.
 * compare reads only the two items' order values.
 */
package com.selrifen.v5;

import com.selrifen.v5.model.FloatMenuModel;

import java.util.Comparator;

class MenuComparator implements Comparator<FloatMenuModel> {
    final MenuCallback callback;

    MenuComparator(MenuCallback callback) {
        this.callback = callback;
    }

    @Override
    public int compare(FloatMenuModel first, FloatMenuModel second) {
        return new Float(first.getOrder()).compareTo(new Float(second.getOrder()));
    }
}
