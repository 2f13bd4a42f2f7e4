/*
 * View IDs for widgets in the layouts named in LayoutIds, such as the progress views and browser
 * buttons. Each must equal the ID the packaged layouts assign, or lookups by that ID find nothing.
 */
package org.evtevel.lib;

public final class ViewIds {
    public static final int remote_view = 2131493129;
    public static final int ivIcon = 2131493130;
    public static final int tvName = 2131493131;
    public static final int pbProgress = 2131493132;
    public static final int tvProgress = 2131493133;
    public static final int RelativeLayout_bg = 2131493134;
    public static final int MyLayout_top = 2131493135;
    public static final int webshow = 2131493142;
    public static final int RefrashBtn = 2131493141;
    public static final int MyLayout_bottom = 2131493137;
    public static final int ForwardBtn = 2131493139;
    public static final int BrowserBtn = 2131493140;
    public static final int BackBtn = 2131493138;
    public static final int WebTitle = 2131493136;
}
