package org.evtevel.lib;

/**
 * String resource IDs kept as constants, for lookups such as getResources().getString. Each must
 * equal an ID in the packaged resources, or the lookup throws Resources.NotFoundException.
 */
public final class StringIds {
    public static final int msg_io_error = 2131099791;
    public static final int title_add_shortcut = 2131099796;
    public static final int dialog_cancel = 2131099802;
    public static final int union_msg_install = 2131099804;
    public static final int video_skip_btn_desc = 2131099807;
    public static final int msg_sdcard_nomem = 2131099792;
    public static final int title_hint = 2131099798;
    /**
     * AssetCopyTask uses this as the dialog title when a target folder cannot be created.
     */
    public static final int error_msg_title = 2131099790;
    public static final int dialog_no = 2131099800;
    public static final int msg_add_shortcut = 2131099794;
    public static final int title_choose_file = 2131099797;
    public static final int msg_internal_nomem = 2131099793;
    public static final int dialog_confirm = 2131099801;
    public static final int str_image_local = 2131099810;
    public static final int wx_not_support = 2131099809;
    public static final int dialog_yes = 2131099799;
    public static final int dialog_attention = 2131099803;
    public static final int wx_jump_to_wx = 2131099806;
    public static final int wx_not_register = 2131099808;
    public static final int wx_btn_share = 2131099805;
}
