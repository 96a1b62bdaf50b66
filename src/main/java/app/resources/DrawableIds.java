/*
 * Gives fixed integer identifiers to named drawable entries so that code can refer to each
 * drawable by a field name instead of a bare number. The class holds only public static final int
 * fields, with no methods and no instance state. Some fields get their value where they are
 * declared. The rest are blank finals that the static block assigns once, when the class is
 * initialised. Every value is distinct, and the values rise in the same order as the field names,
 * so a new entry has to keep both of those properties.
 */
package app.resources;

/**
 * Declared final so that it cannot be subclassed; all members are static, so code reads them
 * through the class name.
 */
public final class DrawableIds {
    /**
     * A blank final: its value 2131165197 is assigned in the static block, so code that reads it
     * loads this class and runs that block first.
     */
    public static final int abc_ab_share_pack_mtrl_alpha;
    /**
     * A constant variable: its value is copied into every class that reads it when that class is
     * built, so changing it here takes effect only after those readers are rebuilt.
     */
    public static final int abc_action_bar_item_background_material = 2131165198;
    public static final int abc_btn_borderless_material;
    public static final int abc_btn_check_material;
    public static final int abc_btn_check_material_anim;
    /**
     * The values 2131165202 and 2131165203 fall between abc_btn_check_material_anim (2131165201)
     * and abc_btn_colored_material (2131165204), so inline constants and block-assigned fields
     * share one sequence and are interleaved in it.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131165202;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131165203;
    public static final int abc_btn_colored_material;
    public static final int abc_btn_default_mtrl_shape;
    public static final int abc_btn_radio_material;
    public static final int abc_btn_radio_material_anim;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131165208;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131165209;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165210;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165211;
    /**
     * These three blank finals take 2131165212, 2131165213 and 2131165214, which close the gap
     * between the switch frames (2131165211) and abc_control_background_material (2131165215).
     */
    public static final int abc_cab_background_internal_bg;
    public static final int abc_cab_background_top_material;
    public static final int abc_cab_background_top_mtrl_alpha;
    public static final int abc_control_background_material = 2131165215;
    public static final int abc_dialog_material_background;
    public static final int abc_edit_text_material;
    public static final int abc_ic_ab_back_material;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131165219;
    public static final int abc_ic_clear_material = 2131165220;
    public static final int abc_ic_commit_search_api_mtrl_alpha;
    public static final int abc_ic_go_search_api_material = 2131165222;
    public static final int abc_ic_menu_copy_mtrl_am_alpha;
    public static final int abc_ic_menu_cut_mtrl_alpha;
    public static final int abc_ic_menu_overflow_material = 2131165225;
    public static final int abc_ic_menu_paste_mtrl_am_alpha;
    public static final int abc_ic_menu_selectall_mtrl_alpha;
    public static final int abc_ic_menu_share_mtrl_alpha;
    public static final int abc_ic_search_api_material = 2131165229;
    /**
     * The six star fields run from 2131165230 to 2131165235 with no gap between them.
     */
    public static final int abc_ic_star_black_16dp = 2131165230;
    public static final int abc_ic_star_black_36dp = 2131165231;
    public static final int abc_ic_star_black_48dp = 2131165232;
    public static final int abc_ic_star_half_black_16dp = 2131165233;
    public static final int abc_ic_star_half_black_36dp = 2131165234;
    public static final int abc_ic_star_half_black_48dp = 2131165235;
    public static final int abc_ic_voice_search_api_material = 2131165236;
    public static final int abc_item_background_holo_dark = 2131165237;
    public static final int abc_item_background_holo_light = 2131165238;
    public static final int abc_list_divider_material = 2131165239;
    /**
     * Takes 2131165240, directly after abc_list_divider_material at 2131165239.
     */
    public static final int abc_list_divider_mtrl_alpha;
    public static final int abc_list_focused_holo = 2131165241;
    public static final int abc_list_longpressed_holo = 2131165242;
    public static final int abc_list_pressed_holo_dark = 2131165243;
    public static final int abc_list_pressed_holo_light = 2131165244;
    public static final int abc_list_selector_background_transition_holo_dark = 2131165245;
    public static final int abc_list_selector_background_transition_holo_light = 2131165246;
    public static final int abc_list_selector_disabled_holo_dark = 2131165247;
    public static final int abc_list_selector_disabled_holo_light = 2131165248;
    public static final int abc_list_selector_holo_dark = 2131165249;
    public static final int abc_list_selector_holo_light = 2131165250;
    public static final int abc_menu_hardkey_panel_mtrl_mult;
    public static final int abc_popup_background_mtrl_mult;
    public static final int abc_ratingbar_indicator_material;
    public static final int abc_ratingbar_material;
    public static final int abc_ratingbar_small_material;
    /**
     * The scrubber fields fill 2131165256 to 2131165260, just after the rating bars (up to
     * 2131165255) and just before the seekbar fields (from 2131165261).
     */
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131165256;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165257;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165258;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131165259;
    public static final int abc_scrubber_track_mtrl_alpha = 2131165260;
    public static final int abc_seekbar_thumb_material;
    public static final int abc_seekbar_tick_mark_material;
    public static final int abc_seekbar_track_material;
    public static final int abc_spinner_mtrl_am_alpha;
    public static final int abc_spinner_textfield_background_material;
    public static final int abc_switch_thumb_material;
    public static final int abc_switch_track_mtrl_alpha;
    public static final int abc_tab_indicator_material;
    public static final int abc_tab_indicator_mtrl_alpha = 2131165269;
    public static final int abc_text_cursor_material;
    public static final int abc_text_select_handle_left_mtrl_dark;
    public static final int abc_text_select_handle_left_mtrl_light;
    public static final int abc_text_select_handle_middle_mtrl_dark;
    public static final int abc_text_select_handle_middle_mtrl_light;
    public static final int abc_text_select_handle_right_mtrl_dark;
    public static final int abc_text_select_handle_right_mtrl_light;
    public static final int abc_textfield_activated_mtrl_alpha;
    public static final int abc_textfield_default_mtrl_alpha;
    public static final int abc_textfield_search_activated_mtrl_alpha;
    public static final int abc_textfield_search_default_mtrl_alpha;
    public static final int abc_textfield_search_material;
    /**
     * Ends the unbroken run that starts at abc_ab_share_pack_mtrl_alpha: 86 fields covering
     * 2131165197 to 2131165282.
     */
    public static final int abc_vector_test = 2131165282;
    /**
     * The value jumps by 108 from abc_vector_test, so this class does not claim the numbers in
     * between; the eight btn_ fields then run on without a gap from 2131165390 to 2131165397.
     */
    public static final int btn_checkbox_checked_mtrl = 2131165390;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165391;
    public static final int btn_checkbox_unchecked_mtrl = 2131165392;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165393;
    public static final int btn_radio_off_mtrl = 2131165394;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131165395;
    public static final int btn_radio_on_mtrl = 2131165396;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131165397;
    /**
     * The twelve notification fields run without a gap from 2131165761 to 2131165772.
     */
    public static final int notification_action_background = 2131165761;
    public static final int notification_bg = 2131165762;
    public static final int notification_bg_low = 2131165763;
    public static final int notification_bg_low_normal = 2131165764;
    public static final int notification_bg_low_pressed = 2131165765;
    public static final int notification_bg_normal = 2131165766;
    public static final int notification_bg_normal_pressed = 2131165767;
    public static final int notification_icon_background = 2131165768;
    public static final int notification_template_icon_bg = 2131165769;
    public static final int notification_template_icon_low_bg = 2131165770;
    public static final int notification_tile_bg = 2131165771;
    public static final int notify_panel_notification_icon_bg = 2131165772;
    /**
     * Takes 2131165809, followed by tooltip_frame_light at 2131165810, which is the largest value
     * in the class.
     */
    public static final int tooltip_frame_dark = 2131165809;
    public static final int tooltip_frame_light = 2131165810;

    static {
        // Runs once, during class initialisation. The language requires every blank final declared
        // above to be assigned exactly once in this block; leaving one out or assigning it twice
        // stops the class from compiling.
        abc_ab_share_pack_mtrl_alpha = 2131165197;
        abc_btn_borderless_material = 2131165199;
        abc_btn_check_material = 2131165200;
        abc_btn_check_material_anim = 2131165201;
        abc_btn_colored_material = 2131165204;
        abc_btn_default_mtrl_shape = 2131165205;
        abc_btn_radio_material = 2131165206;
        abc_btn_radio_material_anim = 2131165207;
        abc_cab_background_internal_bg = 2131165212;
        abc_cab_background_top_material = 2131165213;
        abc_cab_background_top_mtrl_alpha = 2131165214;
        abc_dialog_material_background = 2131165216;
        abc_edit_text_material = 2131165217;
        abc_ic_ab_back_material = 2131165218;
        abc_ic_commit_search_api_mtrl_alpha = 2131165221;
        abc_ic_menu_copy_mtrl_am_alpha = 2131165223;
        abc_ic_menu_cut_mtrl_alpha = 2131165224;
        abc_ic_menu_paste_mtrl_am_alpha = 2131165226;
        abc_ic_menu_selectall_mtrl_alpha = 2131165227;
        abc_ic_menu_share_mtrl_alpha = 2131165228;
        abc_list_divider_mtrl_alpha = 2131165240;
        abc_menu_hardkey_panel_mtrl_mult = 2131165251;
        abc_popup_background_mtrl_mult = 2131165252;
        abc_ratingbar_indicator_material = 2131165253;
        abc_ratingbar_material = 2131165254;
        abc_ratingbar_small_material = 2131165255;
        abc_seekbar_thumb_material = 2131165261;
        abc_seekbar_tick_mark_material = 2131165262;
        abc_seekbar_track_material = 2131165263;
        abc_spinner_mtrl_am_alpha = 2131165264;
        abc_spinner_textfield_background_material = 2131165265;
        abc_switch_thumb_material = 2131165266;
        abc_switch_track_mtrl_alpha = 2131165267;
        abc_tab_indicator_material = 2131165268;
        abc_text_cursor_material = 2131165270;
        abc_text_select_handle_left_mtrl_dark = 2131165271;
        abc_text_select_handle_left_mtrl_light = 2131165272;
        abc_text_select_handle_middle_mtrl_dark = 2131165273;
        abc_text_select_handle_middle_mtrl_light = 2131165274;
        abc_text_select_handle_right_mtrl_dark = 2131165275;
        abc_text_select_handle_right_mtrl_light = 2131165276;
        abc_textfield_activated_mtrl_alpha = 2131165277;
        abc_textfield_default_mtrl_alpha = 2131165278;
        abc_textfield_search_activated_mtrl_alpha = 2131165279;
        abc_textfield_search_default_mtrl_alpha = 2131165280;
        // The last block-assigned value, 2131165281, sits directly below the inline
        // abc_vector_test at 2131165282.
        abc_textfield_search_material = 2131165281;
    }
}
