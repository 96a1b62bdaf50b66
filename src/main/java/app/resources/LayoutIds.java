/*
 * Maps layout names to fixed integer identifiers, following the same scheme as the drawable
 * identifiers. Some fields are constants set where they are declared, which are copied into the
 * classes that read them. The others are blank finals that the static block assigns once, when the
 * class is initialised. The values are distinct and rise with the field names.
 */
package app.resources;

/**
 * A final holder made only of static constants; it has no methods.
 */
public final class LayoutIds {
    /**
     * A blank final that takes 2131492864, the smallest value here, when the static block runs.
     */
    public static final int abc_action_bar_title_item;
    /**
     * An inline constant at 2131492865, placed between two block-assigned neighbours, 2131492864
     * and 2131492866.
     */
    public static final int abc_action_bar_up_container = 2131492865;
    public static final int abc_action_menu_item_layout;
    public static final int abc_action_menu_layout;
    public static final int abc_action_mode_bar = 2131492868;
    public static final int abc_action_mode_close_item_material;
    public static final int abc_activity_chooser_view = 2131492870;
    public static final int abc_activity_chooser_view_list_item = 2131492871;
    public static final int abc_alert_dialog_button_bar_material = 2131492872;
    public static final int abc_alert_dialog_material = 2131492873;
    public static final int abc_alert_dialog_title_material = 2131492874;
    public static final int abc_cascading_menu_item_layout;
    public static final int abc_dialog_title_material;
    public static final int abc_expanded_menu_layout;
    public static final int abc_list_menu_item_checkbox;
    public static final int abc_list_menu_item_icon;
    public static final int abc_list_menu_item_layout;
    public static final int abc_list_menu_item_radio;
    public static final int abc_popup_menu_header_item_layout;
    public static final int abc_popup_menu_item_layout;
    /**
     * 2131492884 sits between abc_popup_menu_item_layout (2131492883) and abc_screen_simple
     * (2131492885).
     */
    public static final int abc_screen_content_include = 2131492884;
    public static final int abc_screen_simple;
    public static final int abc_screen_simple_overlay_action_mode;
    public static final int abc_screen_toolbar;
    public static final int abc_search_dropdown_item_icons_2line;
    public static final int abc_search_view;
    public static final int abc_select_dialog_material = 2131492890;
    /**
     * Ends an unbroken run of 28 values, from 2131492864 to 2131492891.
     */
    public static final int abc_tooltip;
    /**
     * Jumps to 2131493035. After this, the values rise in steps larger than one (for example
     * 2131493184 to 2131493188).
     */
    public static final int custom_dialog = 2131493035;
    public static final int notification_action = 2131493175;
    public static final int notification_action_tombstone = 2131493176;
    public static final int notification_template_custom_big = 2131493183;
    public static final int notification_template_icon_group = 2131493184;
    public static final int notification_template_part_chronometer = 2131493188;
    public static final int notification_template_part_time = 2131493189;
    public static final int select_dialog_item_material = 2131493191;
    public static final int select_dialog_multichoice_material = 2131493192;
    public static final int select_dialog_singlechoice_material = 2131493193;
    /**
     * A blank final with the largest value in the class, 2131493196, assigned in the static block.
     */
    public static final int support_simple_spinner_dropdown_item;

    static {
        // Each blank final must be assigned exactly once here for the class to compile.
        abc_action_bar_title_item = 2131492864;
        abc_action_menu_item_layout = 2131492866;
        abc_action_menu_layout = 2131492867;
        abc_action_mode_close_item_material = 2131492869;
        abc_cascading_menu_item_layout = 2131492875;
        abc_dialog_title_material = 2131492876;
        abc_expanded_menu_layout = 2131492877;
        abc_list_menu_item_checkbox = 2131492878;
        abc_list_menu_item_icon = 2131492879;
        abc_list_menu_item_layout = 2131492880;
        abc_list_menu_item_radio = 2131492881;
        abc_popup_menu_header_item_layout = 2131492882;
        abc_popup_menu_item_layout = 2131492883;
        abc_screen_simple = 2131492885;
        abc_screen_simple_overlay_action_mode = 2131492886;
        abc_screen_toolbar = 2131492887;
        abc_search_dropdown_item_icons_2line = 2131492888;
        abc_search_view = 2131492889;
        abc_tooltip = 2131492891;
        support_simple_spinner_dropdown_item = 2131493196;
    }
}
