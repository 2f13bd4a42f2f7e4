/*
 * Layout resource IDs as constants; they must match the packaged resources.
 */
package org.evtevel.lib;

public final class LayoutIds {
    public static final int remote_view_layout = 0x7f03006c;
    public static final int web_browser = 0x7f030071;
}
