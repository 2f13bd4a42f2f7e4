package com.selrifen.v5;

/**
 * Each field is the ID of an integer resource, not the integer itself; Resources.getInteger turns
 * the ID into the stored value. As in R$id, these constants are copied into callers at compile
 * time.
 */
public final class R$integer
{
    /**
     * These twelve values run from 0x7F0A0000 to 0x7F0A000B and fill every entry in that range.
     */
    public static final int abc_config_activityDefaultDur = 2131361793;
    public static final int abc_config_activityShortDur = 2131361794;
    public static final int abc_max_action_buttons = 2131361792;
    public static final int cancel_button_image_alpha = 2131361795;
    public static final int design_snackbar_text_max_lines = 2131361797;
    public static final int google_play_services_version = 2131361798;
    public static final int no_limit = 2131361799;
    public static final int status_bar_notification_info_maxnum = 2131361796;
    public static final int bs_grid_colum = 2131361800;
    public static final int bs_initial_list_row = 2131361802;
    public static final int bs_initial_grid_row = 2131361801;
    public static final int isMobile = 2131361803;
}
