/*
 * Gives each listed drawable name a fixed int ID, using only static fields and no methods, so
 * class initialization is the only code that runs. Of the 281 fields, 261 are set by a literal in
 * their declaration and so are compile-time constants. The other 20 are blank finals that the
 * static block at the end assigns. Fields are listed in alphabetical name order, and the values
 * rise in that same order. The literal values and the static-block values therefore merge into one
 * ascending, duplicate-free sequence.
 */
package com.brinorel.ui;

/**
 * Declared final so it cannot be subclassed. Every member is static, so callers read the IDs
 * through the class name, and no instance is ever needed.
 */
public final class DrawableIds
{
  /**
   * This is the lowest value in the class, 2131165197. The highest, user_avatar_background, is
   * 2131165811, which is a span of 615 values for 281 fields, so the IDs are unique but not
   * contiguous. Because this field and every other literal-initialized field is a constant
   * variable, javac copies the number into each class that reads it. If a value here changes,
   * every reader must be recompiled or it keeps the old number.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131165197;
  public static final int abc_action_bar_item_background_material = 2131165198;
  public static final int abc_btn_borderless_material = 2131165199;
  public static final int abc_btn_check_material = 2131165200;
  public static final int abc_btn_check_material_anim = 2131165201;
  /**
   * Names with numeric suffixes such as _000 and _015 still sit on adjacent values, 2131165202 and
   * 2131165203. The suffix plays no part in the value, which follows name order only.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 2131165202;
  public static final int abc_btn_check_to_on_mtrl_015 = 2131165203;
  public static final int abc_btn_colored_material = 2131165204;
  public static final int abc_btn_default_mtrl_shape = 2131165205;
  public static final int abc_btn_radio_material = 2131165206;
  public static final int abc_btn_radio_material_anim = 2131165207;
  public static final int abc_btn_radio_to_on_mtrl_000 = 2131165208;
  public static final int abc_btn_radio_to_on_mtrl_015 = 2131165209;
  public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165210;
  public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165211;
  public static final int abc_cab_background_internal_bg = 2131165212;
  public static final int abc_cab_background_top_material = 2131165213;
  public static final int abc_cab_background_top_mtrl_alpha = 2131165214;
  public static final int abc_control_background_material = 2131165215;
  public static final int abc_dialog_material_background = 2131165216;
  public static final int abc_edit_text_material = 2131165217;
  public static final int abc_ic_ab_back_material = 2131165218;
  public static final int abc_ic_arrow_drop_right_black_24dp = 2131165219;
  public static final int abc_ic_clear_material = 2131165220;
  public static final int abc_ic_commit_search_api_mtrl_alpha = 2131165221;
  public static final int abc_ic_go_search_api_material = 2131165222;
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131165223;
  public static final int abc_ic_menu_cut_mtrl_alpha = 2131165224;
  public static final int abc_ic_menu_overflow_material = 2131165225;
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131165226;
  public static final int abc_ic_menu_selectall_mtrl_alpha = 2131165227;
  public static final int abc_ic_menu_share_mtrl_alpha = 2131165228;
  public static final int abc_ic_search_api_material = 2131165229;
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
  public static final int abc_list_divider_mtrl_alpha = 2131165240;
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
  public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165251;
  public static final int abc_popup_background_mtrl_mult = 2131165252;
  public static final int abc_ratingbar_indicator_material = 2131165253;
  public static final int abc_ratingbar_material = 2131165254;
  public static final int abc_ratingbar_small_material = 2131165255;
  public static final int abc_scrubber_control_off_mtrl_alpha = 2131165256;
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165257;
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165258;
  public static final int abc_scrubber_primary_mtrl_alpha = 2131165259;
  public static final int abc_scrubber_track_mtrl_alpha = 2131165260;
  public static final int abc_seekbar_thumb_material = 2131165261;
  public static final int abc_seekbar_tick_mark_material = 2131165262;
  public static final int abc_seekbar_track_material = 2131165263;
  public static final int abc_spinner_mtrl_am_alpha = 2131165264;
  public static final int abc_spinner_textfield_background_material = 2131165265;
  public static final int abc_switch_thumb_material = 2131165266;
  public static final int abc_switch_track_mtrl_alpha = 2131165267;
  public static final int abc_tab_indicator_material = 2131165268;
  public static final int abc_tab_indicator_mtrl_alpha = 2131165269;
  public static final int abc_text_cursor_material = 2131165270;
  public static final int abc_text_select_handle_left_mtrl_dark = 2131165271;
  public static final int abc_text_select_handle_left_mtrl_light = 2131165272;
  public static final int abc_text_select_handle_middle_mtrl_dark = 2131165273;
  public static final int abc_text_select_handle_middle_mtrl_light = 2131165274;
  public static final int abc_text_select_handle_right_mtrl_dark = 2131165275;
  public static final int abc_text_select_handle_right_mtrl_light = 2131165276;
  public static final int abc_textfield_activated_mtrl_alpha = 2131165277;
  public static final int abc_textfield_default_mtrl_alpha = 2131165278;
  public static final int abc_textfield_search_activated_mtrl_alpha = 2131165279;
  public static final int abc_textfield_search_default_mtrl_alpha = 2131165280;
  public static final int abc_textfield_search_material = 2131165281;
  public static final int abc_vector_test = 2131165282;
  public static final int avd_hide_password = 2131165283;
  public static final int avd_show_password = 2131165284;
  /**
   * The values jump here from 2131165284 (avd_show_password) to 2131165293. Code must not find a
   * neighbouring drawable by adding one to an ID; each ID has to come from its own field.
   */
  public static final int bg_button_black_disabled = 2131165293;
  public static final int bg_button_black_enabled = 2131165294;
  public static final int bg_button_filters = 2131165295;
  public static final int bg_button_red_disabled = 2131165296;
  public static final int bg_button_red_enabled = 2131165297;
  public static final int bg_button_refer_disabled = 2131165298;
  public static final int bg_button_refer_enabled = 2131165299;
  /**
   * This is another break: bg_button_refer_enabled is 2131165299 and this field is 2131165301, so
   * no field in this class holds 2131165300.
   */
  public static final int bg_button_white_disabled = 2131165301;
  public static final int bg_button_white_enabled = 2131165302;
  public static final int bg_button_white_stroked_disabled = 2131165303;
  public static final int bg_button_white_stroked_enabled = 2131165304;
  /**
   * From here the bg_ entries are spaced further apart, going 2131165304, 2131165313, 2131165317,
   * 2131165323, 2131165341, while still ascending.
   */
  public static final int bg_cornered_gray_border = 2131165313;
  public static final int bg_cornered_media_message_info = 2131165317;
  public static final int bg_cornered_player_controls = 2131165323;
  public static final int bg_dialog_header = 2131165341;
  public static final int bg_radio_button_selector = 2131165365;
  public static final int bg_statistics_percentage_red = 2131165373;
  public static final int btn_checkbox_checked_mtrl = 2131165390;
  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165391;
  public static final int btn_checkbox_unchecked_mtrl = 2131165392;
  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165393;
  public static final int btn_radio_off_mtrl = 2131165394;
  public static final int btn_radio_off_to_on_mtrl_animation = 2131165395;
  public static final int btn_radio_on_mtrl = 2131165396;
  public static final int btn_radio_on_to_off_mtrl_animation = 2131165397;
  public static final int button_black_selector = 2131165400;
  public static final int button_red_selector = 2131165401;
  public static final int button_refer_selector = 2131165402;
  public static final int button_vip_text_selector = 2131165403;
  public static final int button_white_selector = 2131165404;
  public static final int button_white_stroked_selector = 2131165405;
  public static final int circle_gray = 2131165407;
  /**
   * This is a blank final, given 2131165408 in the static block, which places it between
   * circle_gray (2131165407) and circle_orange (2131165409). It is not a constant variable, so
   * callers read it at run time instead of inlining it. The first such read triggers
   * initialization of this class, and the field cannot serve as a switch case label or an
   * annotation element value.
   */
  public static final int circle_light_gray;
  public static final int circle_orange = 2131165409;
  public static final int circle_red = 2131165410;
  public static final int circle_stroke_black = 2131165412;
  public static final int circle_stroke_red = 2131165413;
  public static final int circle_transparent_black = 2131165414;
  public static final int circle_white = 2131165415;
  /**
   * This run has no gaps: its 19 names, from here through
   * common_google_signin_btn_text_light_normal_background, take the values 2131165416 to
   * 2131165434 one after another.
   */
  public static final int common_full_open_on_phone = 2131165416;
  public static final int common_google_signin_btn_icon_dark = 2131165417;
  public static final int common_google_signin_btn_icon_dark_focused = 2131165418;
  public static final int common_google_signin_btn_icon_dark_normal = 2131165419;
  public static final int common_google_signin_btn_icon_dark_normal_background = 2131165420;
  public static final int common_google_signin_btn_icon_disabled = 2131165421;
  public static final int common_google_signin_btn_icon_light = 2131165422;
  public static final int common_google_signin_btn_icon_light_focused = 2131165423;
  public static final int common_google_signin_btn_icon_light_normal = 2131165424;
  public static final int common_google_signin_btn_icon_light_normal_background = 2131165425;
  public static final int common_google_signin_btn_text_dark = 2131165426;
  public static final int common_google_signin_btn_text_dark_focused = 2131165427;
  public static final int common_google_signin_btn_text_dark_normal = 2131165428;
  public static final int common_google_signin_btn_text_dark_normal_background = 2131165429;
  public static final int common_google_signin_btn_text_disabled = 2131165430;
  public static final int common_google_signin_btn_text_light = 2131165431;
  public static final int common_google_signin_btn_text_light_focused = 2131165432;
  public static final int common_google_signin_btn_text_light_normal = 2131165433;
  public static final int common_google_signin_btn_text_light_normal_background = 2131165434;
  /**
   * The values resume at 2131165450 after 2131165434. Anything that relies on IDs being
   * consecutive holds only within each unbroken run.
   */
  public static final int design_bottom_navigation_item_background = 2131165450;
  public static final int design_fab_background = 2131165451;
  public static final int design_ic_visibility = 2131165452;
  public static final int design_ic_visibility_off = 2131165453;
  public static final int design_password_eye = 2131165454;
  public static final int design_snackbar_background = 2131165455;
  public static final int dialog_background = 2131165456;
  public static final int dialog_bottom_sheet_background = 2131165457;
  public static final int dialog_translucent_bottom_sheet_background = 2131165458;
  public static final int edittext_okinawa = 2131165464;
  public static final int edittext_okinawa_active = 2131165465;
  public static final int edittext_okinawa_invalid = 2131165466;
  /**
   * All 39 exo_ fields, from here to exo_notification_stop, fill 2131165468 through 2131165506
   * with no gap.
   */
  public static final int exo_controls_fastforward = 2131165468;
  public static final int exo_controls_fullscreen_enter = 2131165469;
  public static final int exo_controls_fullscreen_exit = 2131165470;
  public static final int exo_controls_next = 2131165471;
  public static final int exo_controls_pause = 2131165472;
  public static final int exo_controls_play = 2131165473;
  public static final int exo_controls_previous = 2131165474;
  public static final int exo_controls_repeat_all = 2131165475;
  public static final int exo_controls_repeat_off = 2131165476;
  public static final int exo_controls_repeat_one = 2131165477;
  public static final int exo_controls_rewind = 2131165478;
  public static final int exo_controls_shuffle_off = 2131165479;
  public static final int exo_controls_shuffle_on = 2131165480;
  public static final int exo_controls_vr = 2131165481;
  public static final int exo_edit_mode_logo = 2131165482;
  public static final int exo_icon_circular_play = 2131165483;
  public static final int exo_icon_fastforward = 2131165484;
  public static final int exo_icon_fullscreen_enter = 2131165485;
  public static final int exo_icon_fullscreen_exit = 2131165486;
  public static final int exo_icon_next = 2131165487;
  public static final int exo_icon_pause = 2131165488;
  public static final int exo_icon_play = 2131165489;
  public static final int exo_icon_previous = 2131165490;
  public static final int exo_icon_repeat_all = 2131165491;
  public static final int exo_icon_repeat_off = 2131165492;
  public static final int exo_icon_repeat_one = 2131165493;
  public static final int exo_icon_rewind = 2131165494;
  public static final int exo_icon_shuffle_off = 2131165495;
  public static final int exo_icon_shuffle_on = 2131165496;
  public static final int exo_icon_stop = 2131165497;
  public static final int exo_icon_vr = 2131165498;
  public static final int exo_notification_fastforward = 2131165499;
  public static final int exo_notification_next = 2131165500;
  public static final int exo_notification_pause = 2131165501;
  public static final int exo_notification_play = 2131165502;
  public static final int exo_notification_previous = 2131165503;
  public static final int exo_notification_rewind = 2131165504;
  public static final int exo_notification_small_icon = 2131165505;
  public static final int exo_notification_stop = 2131165506;
  public static final int filters_apply_selector = 2131165507;
  public static final int filters_changed_selector = 2131165508;
  public static final int googleg_disabled_color_18 = 2131165509;
  public static final int googleg_standard_color_18 = 2131165510;
  public static final int ic_accepted_loading = 2131165515;
  /**
   * This field is set in the static block to 2131165529, which falls between ic_accepted_loading
   * (2131165515) and ic_block_solid (2131165544). Like every blank final here, it is read at run
   * time rather than copied into callers.
   */
  public static final int ic_app;
  public static final int ic_block_solid = 2131165544;
  public static final int ic_calendar_black_24dp = 2131165545;
  /**
   * This field and ic_casanova_chat get consecutive values, 2131165554 and 2131165555. The same
   * base-plus-_chat pairing on adjacent values holds for ic_crush, ic_lancelot, ic_lover,
   * ic_romeo, ic_secret and ic_sweetheart, all of which are blank finals set below.
   */
  public static final int ic_casanova;
  public static final int ic_casanova_chat;
  public static final int ic_chevron_right_okinawa_black = 2131165560;
  public static final int ic_clear_black_24dp = 2131165562;
  /**
   * ic_close_cross, ic_coin and ic_credit are blank finals with values 2131165565, 2131165570 and
   * 2131165575. These lie between ic_clear_black_24dp (2131165562) and ic_down_small_solid
   * (2131165582).
   */
  public static final int ic_close_cross;
  public static final int ic_coin;
  public static final int ic_credit;
  public static final int ic_crush;
  public static final int ic_crush_chat;
  public static final int ic_down_small_solid = 2131165582;
  public static final int ic_edit_black_24dp = 2131165584;
  public static final int ic_empty_list = 2131165585;
  public static final int ic_error_loading = 2131165587;
  public static final int ic_filter_black = 2131165588;
  public static final int ic_filter_red = 2131165589;
  public static final int ic_filter_white = 2131165590;
  /**
   * This field is assigned 2131165591, between ic_filter_white (2131165590) and ic_forward
   * (2131165595). The other _loading fields, ic_accepted_loading, ic_error_loading,
   * ic_rejected_loading and ic_wait_loading, are literal constants, so this is the only _loading
   * ID that callers fetch at run time.
   */
  public static final int ic_finite_loading;
  public static final int ic_forward = 2131165595;
  public static final int ic_keyboard_arrow_left_black_24dp = 2131165610;
  public static final int ic_keyboard_arrow_right_black_24dp = 2131165611;
  public static final int ic_lancelot;
  public static final int ic_lancelot_chat;
  /**
   * This is 2131165617. The preceding field, ic_lancelot_chat, is set to 2131165613, so 2131165614
   * to 2131165616 belong to no field in this class.
   */
  public static final int ic_logo = 2131165617;
  public static final int ic_logo_text = 2131165618;
  public static final int ic_lover;
  public static final int ic_lover_chat;
  /**
   * ic_lover_chat is set to 2131165622, and this literal is 2131165624, which keeps the literal
   * and static-block values in a single ascending order.
   */
  public static final int ic_mass_message = 2131165624;
  public static final int ic_menu_arrow_down_black_24dp = 2131165628;
  public static final int ic_menu_arrow_up_black_24dp = 2131165629;
  public static final int ic_mtrl_checked_circle = 2131165645;
  public static final int ic_mtrl_chip_checked_black = 2131165646;
  public static final int ic_mtrl_chip_checked_circle = 2131165647;
  public static final int ic_mtrl_chip_close_circle = 2131165648;
  public static final int ic_player_pause = 2131165678;
  public static final int ic_player_play = 2131165679;
  public static final int ic_player_skipback = 2131165680;
  public static final int ic_player_skipforward = 2131165681;
  public static final int ic_radio_button_disabled = 2131165688;
  public static final int ic_radio_button_selected = 2131165689;
  public static final int ic_radio_button_unselected = 2131165690;
  public static final int ic_rejected_loading = 2131165695;
  /**
   * ic_romeo and ic_romeo_chat get 2131165698 and 2131165699. These values fit between
   * ic_rejected_loading (2131165695) and ic_scrub (2131165701).
   */
  public static final int ic_romeo;
  public static final int ic_romeo_chat;
  public static final int ic_scrub = 2131165701;
  /**
   * ic_secret and ic_secret_chat are 2131165704 and 2131165705. ic_sweetheart and
   * ic_sweetheart_chat are 2131165723 and 2131165724, which is still below ic_wait_loading at
   * 2131165743.
   */
  public static final int ic_secret;
  public static final int ic_secret_chat;
  public static final int ic_sweetheart;
  public static final int ic_sweetheart_chat;
  public static final int ic_wait_loading = 2131165743;
  /**
   * The 22 fields from here through notify_panel_notification_icon_bg take 2131165751 to
   * 2131165772 without a gap.
   */
  public static final int mtrl_dialog_background = 2131165751;
  public static final int mtrl_dropdown_arrow = 2131165752;
  public static final int mtrl_ic_arrow_drop_down = 2131165753;
  public static final int mtrl_ic_arrow_drop_up = 2131165754;
  public static final int mtrl_ic_cancel = 2131165755;
  public static final int mtrl_ic_error = 2131165756;
  public static final int mtrl_popupmenu_background = 2131165757;
  public static final int mtrl_popupmenu_background_dark = 2131165758;
  public static final int mtrl_tabs_default_indicator = 2131165759;
  public static final int navigation_empty_icon = 2131165760;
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
   * After notify_panel_notification_icon_bg (2131165772) the next value is 2131165789, another gap
   * of the kind that rules out stepping from one ID to the next.
   */
  public static final int ripple_white = 2131165789;
  /**
   * This field and the three after it, 2131165808 to 2131165811, are consecutive and close the
   * sequence.
   */
  public static final int test_custom_background = 2131165808;
  public static final int tooltip_frame_dark = 2131165809;
  public static final int tooltip_frame_light = 2131165810;
  /**
   * This is the largest value in the class. A new literal field sorted after this name would
   * follow the existing pattern only if its value were above 2131165811.
   */
  public static final int user_avatar_background = 2131165811;

  /**
   * The JVM runs this block once, when it first initializes DrawableIds and before outside code
   * can read any of the 20 blank finals. Java requires each blank final to be definitely assigned
   * exactly once here. Leaving one out, or assigning one twice, fails compilation, so any new
   * blank final declared above needs its own line in this block.
   */
  static
  {
    // Nothing in the class reads these fields, so the order of the assignments has no effect. The
    // values are still chosen so each one lands in its name's slot of the ascending sequence, here
    // between 2131165407 and 2131165409.
    circle_light_gray = 2131165408;
    ic_app = 2131165529;
    ic_casanova = 2131165554;
    ic_casanova_chat = 2131165555;
    ic_close_cross = 2131165565;
    ic_coin = 2131165570;
    ic_credit = 2131165575;
    ic_crush = 2131165576;
    ic_crush_chat = 2131165577;
    // 2131165591 is the only gap-filling value between ic_filter_white and ic_forward that this
    // block supplies.
    ic_finite_loading = 2131165591;
    ic_lancelot = 2131165612;
    ic_lancelot_chat = 2131165613;
    ic_lover = 2131165621;
    ic_lover_chat = 2131165622;
    ic_romeo = 2131165698;
    ic_romeo_chat = 2131165699;
    ic_secret = 2131165704;
    ic_secret_chat = 2131165705;
    ic_sweetheart = 2131165723;
    // This is the last assignment, 2131165724. ic_wait_loading, the next field by name, is
    // 2131165743, so the ascending order holds to the end.
    ic_sweetheart_chat = 2131165724;
  }
}
