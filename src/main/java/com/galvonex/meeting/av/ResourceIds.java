/*
 * Holds fixed int identifiers, one public static final field per named entry, spread over five
 * nested holder classes whose names mark the kind of entry: LayoutIds, DrawableIds, ViewIds,
 * StringIds and DimenIds. Callers reach them as ResourceIds.Holder.name. Nothing here computes a
 * value; other code reads a field and passes the number on. Most fields get their value in the
 * declaration and are compile-time constants. A few meeting entries are blank finals, filled by a
 * static initializer at the end of their holder, so they hold a value only once that holder class
 * has been initialized. No field can change after class initialization.
 */
package com.galvonex.meeting.av;

/**
 * The outer class has no fields or methods of its own and is final, so it cannot be extended; it
 * only serves as a namespace for the five holders. Each holder is a static nested class, so
 * initializing ResourceIds does not initialize any holder. Each holder's static initializer runs
 * on its own the first time that holder is actively used, for example when one of its non-constant
 * fields is read.
 */
public final class ResourceIds {
    /**
     * Layout identifiers. Here the values rise strictly in the same order as the fields are
     * declared, and that order is alphabetical. A new entry placed by name keeps the pattern only
     * if its value fits between its neighbours. For example, meeting_act_list (2130969294) and
     * meeting_item_room (2130969319) bracket meeting_av_window_live (2130969303). Because the
     * values rise strictly, no two fields in this holder share a value.
     */
    public static final class LayoutIds {
        /**
         * The 28 abc_ entries, from abc_action_bar_title_item through abc_tooltip, take the
         * consecutive values 2130968576 to 2130968603 with no gap. Every value is written out as a
         * literal, so inserting another abc_ name in the middle would not shift the later values.
         */
        public static final int abc_action_bar_title_item = 2130968576;
        
        public static final int abc_action_bar_up_container = 2130968577;
        
        public static final int abc_action_menu_item_layout = 2130968578;
        
        public static final int abc_action_menu_layout = 2130968579;
        
        public static final int abc_action_mode_bar = 2130968580;
        
        public static final int abc_action_mode_close_item_material = 2130968581;
        
        public static final int abc_activity_chooser_view = 2130968582;
        
        public static final int abc_activity_chooser_view_list_item = 2130968583;
        
        public static final int abc_alert_dialog_button_bar_material = 2130968584;
        
        public static final int abc_alert_dialog_material = 2130968585;
        
        public static final int abc_alert_dialog_title_material = 2130968586;
        
        public static final int abc_cascading_menu_item_layout = 2130968587;
        
        public static final int abc_dialog_title_material = 2130968588;
        
        public static final int abc_expanded_menu_layout = 2130968589;
        
        public static final int abc_list_menu_item_checkbox = 2130968590;
        
        public static final int abc_list_menu_item_icon = 2130968591;
        
        public static final int abc_list_menu_item_layout = 2130968592;
        
        public static final int abc_list_menu_item_radio = 2130968593;
        
        public static final int abc_popup_menu_header_item_layout = 2130968594;
        
        public static final int abc_popup_menu_item_layout = 2130968595;
        
        public static final int abc_screen_content_include = 2130968596;
        
        public static final int abc_screen_simple = 2130968597;
        
        public static final int abc_screen_simple_overlay_action_mode = 2130968598;
        
        public static final int abc_screen_toolbar = 2130968599;
        
        public static final int abc_search_dropdown_item_icons_2line = 2130968600;
        
        public static final int abc_search_view = 2130968601;
        
        public static final int abc_select_dialog_material = 2130968602;
        
        public static final int abc_tooltip = 2130968603;
        
        /**
         * After abc_tooltip (2130968603), the values jump to 2130968821 for act_title_center_img
         * and 2130968822 for act_titlebar. No field in this holder uses the numbers in between,
         * and nothing here depends on that gap.
         */
        public static final int act_title_center_img = 2130968821;
        
        public static final int act_titlebar = 2130968822;
        
        /**
         * app_center_list_head (2130968872) and the two atto_ layouts (2130968880 and 2130968881)
         * keep the ascending order, although their values are not adjacent. Outside the abc_ and
         * design_ runs, this holder keeps values in order but not contiguous.
         */
        public static final int app_center_list_head = 2130968872;
        
        public static final int atto_act_image_choose = 2130968880;
        
        public static final int atto_multi_image_grid_layout = 2130968881;
        
        /**
         * choose_image and choose_touch_image take the adjacent values 2130968924 and 2130968925.
         * The two common_ layouts that follow take 2130968938 and 2130968941, leaving two unused
         * values between them.
         */
        public static final int choose_image = 2130968924;
        
        public static final int choose_touch_image = 2130968925;
        
        public static final int common_mask_tips_gray = 2130968938;
        
        public static final int common_search_static_header = 2130968941;
        
        /**
         * The three corefoundation_dialog layouts are consecutive, 2130968951 to 2130968953: the
         * plain layout first, then _select_double, then _select_single, which matches alphabetical
         * order.
         */
        public static final int corefoundation_dialog = 2130968951;
        
        public static final int corefoundation_dialog_select_double = 2130968952;
        
        public static final int corefoundation_dialog_select_single = 2130968953;
        
        /**
         * The two cube_ptr_ layouts are adjacent at 2130968957 and 2130968958. Six values then go
         * unused before the design_ run begins.
         */
        public static final int cube_ptr_classic_default_header = 2130968957;
        
        public static final int cube_ptr_simple_loading = 2130968958;
        
        /**
         * The fourteen design_ entries form a second unbroken run. It goes from 2130968965 for
         * design_bottom_navigation_item through 2130968978 for design_text_input_password_icon,
         * and each value is one more than the field above it.
         */
        public static final int design_bottom_navigation_item = 2130968965;
        
        public static final int design_bottom_sheet_dialog = 2130968966;
        
        public static final int design_layout_snackbar = 2130968967;
        
        public static final int design_layout_snackbar_include = 2130968968;
        
        public static final int design_layout_tab_icon = 2130968969;
        
        public static final int design_layout_tab_text = 2130968970;
        
        public static final int design_menu_item_action_area = 2130968971;
        
        public static final int design_navigation_item = 2130968972;
        
        public static final int design_navigation_item_header = 2130968973;
        
        public static final int design_navigation_item_separator = 2130968974;
        
        public static final int design_navigation_item_subheader = 2130968975;
        
        public static final int design_navigation_menu = 2130968976;
        
        public static final int design_navigation_menu_item = 2130968977;
        
        public static final int design_text_input_password_icon = 2130968978;
        
        /**
         * dialog_bottom_list and its _item variant differ by one (2130968986 and 2130968987). The
         * next field, loading_footer, jumps to 2130969274.
         */
        public static final int dialog_bottom_list = 2130968986;
        
        public static final int dialog_bottom_list_item = 2130968987;
        
        /**
         * loading_footer (2130969274) and loading_v9 (2130969276) skip 2130969275. The two are
         * therefore not adjacent in value, even though no field lies between them in the source.
         */
        public static final int loading_footer = 2130969274;

        public static final int loading_v9 = 2130969276;

        /**
         * The meeting_ layouts lie between 2130969291 and 2130969335, with gaps.
         * meeting_act_calling and meeting_act_end are adjacent, while meeting_act_list skips one
         * value to reach 2130969294.
         */
        public static final int meeting_act_calling = 2130969291;

        public static final int meeting_act_end = 2130969292;

        public static final int meeting_act_list = 2130969294;

        /**
         * Declared without an initializer, so this is a blank final that Java requires the
         * LayoutIds static initializer to assign exactly once. As a result it is not a constant
         * variable. Reading it makes LayoutIds initialize, and its value is fetched from the field
         * at run time rather than copied into the caller's bytecode. It also cannot serve as a
         * switch case label or as an annotation element value.
         */
        public static final int meeting_av_window_live;

        /**
         * meeting_item_room (2130969319) follows the statically assigned meeting_av_window_live
         * (2130969303) with a gap of sixteen, and it stays below meeting_msg_banner.
         */
        public static final int meeting_item_room = 2130969319;

        /**
         * meeting_msg_banner (2130969335) is the highest meeting_ layout value. The next field,
         * mtrl_layout_snackbar, continues upward at 2130969403.
         */
        public static final int meeting_msg_banner = 2130969335;

        /**
         * The two mtrl_layout_snackbar fields are adjacent (2130969403 and 2130969404).
         * multi_images_frame follows at 2130969408.
         */
        public static final int mtrl_layout_snackbar = 2130969403;
        
        public static final int mtrl_layout_snackbar_include = 2130969404;
        
        public static final int multi_images_frame = 2130969408;
        
        /**
         * The notification_ layouts run from 2130969436 to 2130969439, skip 2130969440, then run
         * from 2130969441 to 2130969451. The skipped value falls between
         * notification_media_cancel_action and notification_template_big_media.
         */
        public static final int notification_action = 2130969436;
        
        public static final int notification_action_tombstone = 2130969437;
        
        public static final int notification_media_action = 2130969438;
        
        public static final int notification_media_cancel_action = 2130969439;
        
        public static final int notification_template_big_media = 2130969441;
        
        public static final int notification_template_big_media_custom = 2130969442;
        
        public static final int notification_template_big_media_narrow = 2130969443;
        
        public static final int notification_template_big_media_narrow_custom = 2130969444;
        
        public static final int notification_template_custom_big = 2130969445;
        
        public static final int notification_template_icon_group = 2130969446;
        
        public static final int notification_template_lines_media = 2130969447;
        
        public static final int notification_template_media = 2130969448;
        
        public static final int notification_template_media_custom = 2130969449;
        
        public static final int notification_template_part_chronometer = 2130969450;
        
        public static final int notification_template_part_time = 2130969451;
        
        /**
         * pop_v10_tips_layout1 to pop_v10_tips_layout3 take 2130969463 to 2130969465, rising in
         * the order of the trailing digit.
         */
        public static final int pop_v10_tips_layout1 = 2130969463;
        
        public static final int pop_v10_tips_layout2 = 2130969464;
        
        public static final int pop_v10_tips_layout3 = 2130969465;
        
        /**
         * The three select_dialog_ layouts are consecutive, 2130969510 to 2130969512, in the order
         * item, multichoice, singlechoice.
         */
        public static final int select_dialog_item_material = 2130969510;
        
        public static final int select_dialog_multichoice_material = 2130969511;
        
        public static final int select_dialog_singlechoice_material = 2130969512;
        
        /**
         * From star_rating_layout (2130969555) to swipeback_layout (2130969561) the values stay
         * close together. Only 2130969556 and 2130969557 are left unused in that stretch.
         */
        public static final int star_rating_layout = 2130969555;
        
        public static final int status_pop = 2130969558;
        
        public static final int status_pop_item = 2130969559;
        
        public static final int support_simple_spinner_dropdown_item = 2130969560;
        
        public static final int swipeback_layout = 2130969561;
        
        /**
         * The three titlebar_ layouts are consecutive, 2130969572 to 2130969574. toolbar follows
         * at 2130969595.
         */
        public static final int titlebar_homemain = 2130969572;
        
        public static final int titlebar_homemain_feature_fellow = 2130969573;
        
        public static final int titlebar_normal = 2130969574;
        
        public static final int toolbar = 2130969595;
        
        /**
         * The v8_ entries (2130969602, 2130969604, 2130969609, 2130969611 and 2130969612) keep the
         * ascending order, with gaps of irregular size.
         */
        public static final int v8_app_center_list_item = 2130969602;
        
        public static final int v8_contact_list_item = 2130969604;
        
        public static final int v8_group_list_item = 2130969609;
        
        public static final int v8_single_list_item = 2130969611;
        
        public static final int v8_small_title_item = 2130969612;
        
        /**
         * v9_layout_refresh_header (2130969614) is both the last declared field and the largest
         * value in LayoutIds, which fits the ascending order of this holder.
         */
        public static final int v9_layout_refresh_header = 2130969614;

        static {
            // Runs once, when LayoutIds is initialized, for example on the first read of
            // meeting_av_window_live. A read of a literal-initialized field is a compile-time
            // constant and does not trigger this block. The value 2130969303 keeps the field
            // between meeting_act_list (2130969294) and meeting_item_room (2130969319). Without
            // this assignment the class would not compile, because a blank static final must be
            // definitely assigned.
            meeting_av_window_live = 2130969303;
        }

        /**
         * Public no-argument constructor. An instance carries no state, since every member is
         * static, so reading an identifier never requires creating one.
         */
        public LayoutIds() {
        }
    }

    /**
     * Drawable identifiers. Values rise in declaration order except for three entries that hold
     * the largest values in this holder. notification_template_icon_bg (2130839662),
     * notification_template_icon_low_bg (2130839663) and transparent_background (2130839664) are
     * consecutive with each other, but each sits among much smaller neighbours. Field order in
     * this holder is therefore not the same as numeric order.
     */
    public static final class DrawableIds {
        /**
         * The abc_ drawables form an unbroken run of 84 entries, from 2130837508 to 2130837591,
         * each value one above the field before it. abc_vector_test closes the run at 2130837591.
         */
        public static final int abc_ab_share_pack_mtrl_alpha = 2130837508;
        
        public static final int abc_action_bar_item_background_material = 2130837509;
        
        public static final int abc_btn_borderless_material = 2130837510;
        
        public static final int abc_btn_check_material = 2130837511;
        
        /**
         * Fields whose names differ only in a numeric suffix, such as the _000 and _015 pair, are
         * separate fields with adjacent values (2130837512 and 2130837513). The value is not
         * computed from the suffix.
         */
        public static final int abc_btn_check_to_on_mtrl_000 = 2130837512;
        
        public static final int abc_btn_check_to_on_mtrl_015 = 2130837513;
        
        public static final int abc_btn_colored_material = 2130837514;
        
        public static final int abc_btn_default_mtrl_shape = 2130837515;
        
        public static final int abc_btn_radio_material = 2130837516;
        
        public static final int abc_btn_radio_to_on_mtrl_000 = 2130837517;
        
        public static final int abc_btn_radio_to_on_mtrl_015 = 2130837518;
        
        public static final int abc_btn_switch_to_on_mtrl_00001 = 2130837519;
        
        public static final int abc_btn_switch_to_on_mtrl_00012 = 2130837520;
        
        public static final int abc_cab_background_internal_bg = 2130837521;
        
        public static final int abc_cab_background_top_material = 2130837522;
        
        public static final int abc_cab_background_top_mtrl_alpha = 2130837523;
        
        public static final int abc_control_background_material = 2130837524;
        
        public static final int abc_dialog_material_background = 2130837525;
        
        public static final int abc_edit_text_material = 2130837526;
        
        public static final int abc_ic_ab_back_material = 2130837527;
        
        public static final int abc_ic_arrow_drop_right_black_24dp = 2130837528;
        
        public static final int abc_ic_clear_material = 2130837529;
        
        public static final int abc_ic_commit_search_api_mtrl_alpha = 2130837530;
        
        public static final int abc_ic_go_search_api_material = 2130837531;
        
        public static final int abc_ic_menu_copy_mtrl_am_alpha = 2130837532;
        
        public static final int abc_ic_menu_cut_mtrl_alpha = 2130837533;
        
        public static final int abc_ic_menu_overflow_material = 2130837534;
        
        public static final int abc_ic_menu_paste_mtrl_am_alpha = 2130837535;
        
        public static final int abc_ic_menu_selectall_mtrl_alpha = 2130837536;
        
        public static final int abc_ic_menu_share_mtrl_alpha = 2130837537;
        
        public static final int abc_ic_search_api_material = 2130837538;
        
        public static final int abc_ic_star_black_16dp = 2130837539;
        
        public static final int abc_ic_star_black_36dp = 2130837540;
        
        public static final int abc_ic_star_black_48dp = 2130837541;
        
        public static final int abc_ic_star_half_black_16dp = 2130837542;
        
        public static final int abc_ic_star_half_black_36dp = 2130837543;
        
        public static final int abc_ic_star_half_black_48dp = 2130837544;
        
        public static final int abc_ic_voice_search_api_material = 2130837545;
        
        public static final int abc_item_background_holo_dark = 2130837546;
        
        public static final int abc_item_background_holo_light = 2130837547;
        
        public static final int abc_list_divider_material = 2130837548;
        
        public static final int abc_list_divider_mtrl_alpha = 2130837549;
        
        public static final int abc_list_focused_holo = 2130837550;
        
        public static final int abc_list_longpressed_holo = 2130837551;
        
        public static final int abc_list_pressed_holo_dark = 2130837552;
        
        public static final int abc_list_pressed_holo_light = 2130837553;
        
        public static final int abc_list_selector_background_transition_holo_dark = 2130837554;
        
        public static final int abc_list_selector_background_transition_holo_light = 2130837555;
        
        public static final int abc_list_selector_disabled_holo_dark = 2130837556;
        
        public static final int abc_list_selector_disabled_holo_light = 2130837557;
        
        public static final int abc_list_selector_holo_dark = 2130837558;
        
        public static final int abc_list_selector_holo_light = 2130837559;
        
        public static final int abc_menu_hardkey_panel_mtrl_mult = 2130837560;
        
        public static final int abc_popup_background_mtrl_mult = 2130837561;
        
        public static final int abc_ratingbar_indicator_material = 2130837562;
        
        public static final int abc_ratingbar_material = 2130837563;
        
        public static final int abc_ratingbar_small_material = 2130837564;
        
        public static final int abc_scrubber_control_off_mtrl_alpha = 2130837565;
        
        public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2130837566;
        
        public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2130837567;
        
        public static final int abc_scrubber_primary_mtrl_alpha = 2130837568;
        
        public static final int abc_scrubber_track_mtrl_alpha = 2130837569;
        
        public static final int abc_seekbar_thumb_material = 2130837570;
        
        public static final int abc_seekbar_tick_mark_material = 2130837571;
        
        public static final int abc_seekbar_track_material = 2130837572;
        
        public static final int abc_spinner_mtrl_am_alpha = 2130837573;
        
        public static final int abc_spinner_textfield_background_material = 2130837574;
        
        public static final int abc_switch_thumb_material = 2130837575;
        
        public static final int abc_switch_track_mtrl_alpha = 2130837576;
        
        public static final int abc_tab_indicator_material = 2130837577;
        
        public static final int abc_tab_indicator_mtrl_alpha = 2130837578;
        
        public static final int abc_text_cursor_material = 2130837579;
        
        public static final int abc_text_select_handle_left_mtrl_dark = 2130837580;
        
        public static final int abc_text_select_handle_left_mtrl_light = 2130837581;
        
        public static final int abc_text_select_handle_middle_mtrl_dark = 2130837582;
        
        public static final int abc_text_select_handle_middle_mtrl_light = 2130837583;
        
        public static final int abc_text_select_handle_right_mtrl_dark = 2130837584;
        
        public static final int abc_text_select_handle_right_mtrl_light = 2130837585;
        
        public static final int abc_textfield_activated_mtrl_alpha = 2130837586;
        
        public static final int abc_textfield_default_mtrl_alpha = 2130837587;
        
        public static final int abc_textfield_search_activated_mtrl_alpha = 2130837588;
        
        public static final int abc_textfield_search_default_mtrl_alpha = 2130837589;
        
        public static final int abc_textfield_search_material = 2130837590;
        
        public static final int abc_vector_test = 2130837591;
        
        /**
         * After abc_vector_test the values jump to 2130837652 for app_authed_yzj. The app_ entries
         * that follow are not contiguous: 2130837663, 2130837664, 2130837669 and 2130837680.
         */
        public static final int app_authed_yzj = 2130837652;
        
        /**
         * app_btn_store_normal and app_btn_store_press are adjacent, with the normal entry one
         * below the press entry. The same pattern holds for bg_app_store_btn, bg_btn_common_red,
         * contact_btn_remove, contact_button_help, contact_free_call, contact_send_msg,
         * message_btn_contacts and photo_btn_more. In each of these pairs the normal value is the
         * smaller one.
         */
        public static final int app_btn_store_normal = 2130837663;
        
        public static final int app_btn_store_press = 2130837664;
        
        public static final int app_holder_header_bg_top_shadow = 2130837669;
        
        public static final int app_img_app_normal = 2130837680;
        
        /**
         * avd_hide_password and avd_show_password are adjacent, at 2130837720 and 2130837721.
         */
        public static final int avd_hide_password = 2130837720;
        
        public static final int avd_show_password = 2130837721;
        
        public static final int bg_app_store_btn_normal = 2130837731;
        
        public static final int bg_app_store_btn_press = 2130837732;
        
        public static final int bg_app_tag_bout = 2130837734;
        
        public static final int bg_app_yzj_authed = 2130837737;
        
        public static final int bg_btn_common_red_normal = 2130837741;
        
        public static final int bg_btn_common_red_pressed = 2130837742;
        
        /**
         * The bg_ drawables spread from 2130837731 to 2130837893, and each value is larger than
         * the field declared above it, so the ascending order holds across the whole prefix.
         */
        public static final int bg_common_people_role_tip = 2130837792;
        
        public static final int bg_contact_selected_delete_btn = 2130837797;
        
        public static final int bg_dept_group_icon = 2130837805;
        
        public static final int bg_edittext_cursor = 2130837809;
        
        public static final int bg_ext_group_icon = 2130837810;
        
        public static final int bg_icon_manager = 2130837821;
        
        public static final int bg_invite_btn_add = 2130837822;
        
        public static final int bg_invite_btn_add_white = 2130837823;
        
        public static final int bg_linkspace_group_icon = 2130837825;
        
        public static final int bg_list_btn_more = 2130837826;
        
        public static final int bg_list_view_divider_44dp = 2130837827;
        
        public static final int bg_listview_diver = 2130837831;
        
        public static final int bg_searchbox_bg = 2130837893;
        
        public static final int btn_add_group_to_group_class = 2130837968;
        
        public static final int changeteam_tip_placeholder = 2130838009;
        
        /**
         * The common_ drawables begin at 2130838089. common_img_group (2130838101) and
         * common_img_place_pic (2130838104) leave room for common_img_people, which the static
         * initializer sets to 2130838102.
         */
        public static final int common_btn_check_disable = 2130838089;
        
        public static final int common_img_group = 2130838101;
        
        /**
         * Blank final. It is not a constant variable, so it cannot be a switch case label or an
         * annotation value. Reading it initializes DrawableIds, and callers always fetch its value
         * from the field at run time.
         */
        public static final int common_img_people;
        
        public static final int common_img_place_pic = 2130838104;
        
        public static final int common_select_check = 2130838114;
        
        public static final int common_select_uncheck = 2130838115;
        
        public static final int common_tip_arrow = 2130838117;
        
        public static final int common_tip_check = 2130838121;
        
        public static final int common_tip_dot_big = 2130838122;
        
        public static final int common_tip_dot_small = 2130838124;
        
        public static final int common_tip_navarrow = 2130838126;
        
        public static final int common_tip_search = 2130838130;
        
        public static final int contact_btn_remove_normal = 2130838137;
        
        public static final int contact_btn_remove_press = 2130838138;
        
        public static final int contact_button_help_normal = 2130838139;
        
        public static final int contact_button_help_press = 2130838140;
        
        public static final int contact_free_call_normal = 2130838141;
        
        public static final int contact_free_call_pressed = 2130838142;
        
        public static final int contact_send_msg_normal = 2130838144;
        
        public static final int contact_send_msg_pressed = 2130838145;
        
        public static final int contact_tip_wai_label = 2130838163;
        
        /**
         * The six design_ drawables are consecutive, from 2130838190 for
         * design_bottom_navigation_item_background to 2130838195 for design_snackbar_background.
         */
        public static final int design_bottom_navigation_item_background = 2130838190;
        
        public static final int design_fab_background = 2130838191;
        
        public static final int design_ic_visibility = 2130838192;
        
        public static final int design_ic_visibility_off = 2130838193;
        
        public static final int design_password_eye = 2130838194;
        
        public static final int design_snackbar_background = 2130838195;
        
        /**
         * The dm_img_ entries skip values (2130838232, 2130838234 and 2130838238). The two
         * download_ entries that follow form an adjacent pair at 2130838245 and 2130838246.
         */
        public static final int dm_img_camera_normal = 2130838232;
        
        public static final int dm_img_forpic_normal = 2130838234;
        
        public static final int dm_img_triangle_normal = 2130838238;
        
        public static final int download_circle_bg = 2130838245;
        
        public static final int download_cirlce_black = 2130838246;
        
        public static final int file_icon_unknow_big = 2130838288;
        
        public static final int file_tip_subtype = 2130838313;
        
        public static final int filter_nav_bg = 2130838320;
        
        public static final int ic_default_empty = 2130838465;
        
        /**
         * The three ic_mtrl_chip_ entries are consecutive, 2130838475 to 2130838477.
         */
        public static final int ic_mtrl_chip_checked_black = 2130838475;
        
        public static final int ic_mtrl_chip_checked_circle = 2130838476;
        
        public static final int ic_mtrl_chip_close_circle = 2130838477;
        
        public static final int icon_v8_app_mask_white = 2130838497;
        
        public static final int image_default_pic = 2130838507;
        
        public static final int imageview_round_background = 2130838532;
        
        /**
         * The four img_ check fields occupy four consecutive values, 2130838534 to 2130838537: the
         * two original entries first, then the two select entries.
         */
        public static final int img_original_check = 2130838534;
        
        public static final int img_original_unckeck = 2130838535;
        
        public static final int img_select_check = 2130838536;
        
        public static final int img_select_uncheck = 2130838537;
        
        public static final int jinbi_android = 2130838558;
        
        public static final int kefu_android = 2130838559;
        
        public static final int list_btn_more_normal = 2130838577;
        
        public static final int list_btn_more_press = 2130838578;
        
        public static final int loading_background_round_v9 = 2130838587;
        
        public static final int loading_top_success = 2130838588;
        
        public static final int me_tip_namecard = 2130838667;
        
        public static final int media_video_play = 2130838681;
        
        /**
         * The three meeting_av_ drawables occupy consecutive values, 2130838684 to 2130838686.
         */
        public static final int meeting_av_avatar_loading = 2130838684;
        
        public static final int meeting_av_normal_bg = 2130838685;
        
        public static final int meeting_av_point_bg = 2130838686;
        
        public static final int message_bg_list = 2130838714;
        
        public static final int message_btn_contacts_normal = 2130838732;
        
        public static final int message_btn_contacts_press = 2130838733;
        
        public static final int message_img_phone_1 = 2130838758;
        
        public static final int message_img_up_normal = 2130838762;
        
        public static final int message_tip_failure = 2130838787;
        
        public static final int message_video_placeholder = 2130838812;
        
        public static final int messgae_video_play = 2130838823;
        
        public static final int mtrl_snackbar_background = 2130838842;
        
        public static final int mtrl_tabs_default_indicator = 2130838843;
        
        public static final int mul_frame_save_icon_select = 2130838844;
        
        /**
         * Most nav_btn_ normal/press pairs differ by one. nav_btn_back_light and nav_btn_close
         * differ by two (2130838856 to 2130838858, and 2130838864 to 2130838866), so a press value
         * cannot be derived by adding one to its normal value.
         */
        public static final int nav_btn_back_dark_normal = 2130838854;
        
        public static final int nav_btn_back_dark_press = 2130838855;
        
        public static final int nav_btn_back_light_normal = 2130838856;
        
        public static final int nav_btn_back_light_press = 2130838858;
        
        public static final int nav_btn_back_normal_white = 2130838860;
        
        public static final int nav_btn_back_press_white = 2130838861;
        
        public static final int nav_btn_close_normal = 2130838864;
        
        public static final int nav_btn_close_press = 2130838866;
        
        public static final int nav_btn_wenhao_black_normal = 2130838896;
        
        public static final int nav_btn_wenhao_black_press = 2130838897;
        
        public static final int nav_btn_wenhao_white_normal = 2130838898;
        
        public static final int nav_btn_wenhao_white_press = 2130838899;
        
        public static final int navigation_empty_icon = 2130838917;
        
        public static final int no_photo = 2130838933;
        
        /**
         * The notification_ drawables from notification_action_background to
         * notification_icon_background run from 2130838937 to 2130838944 without a gap.
         */
        public static final int notification_action_background = 2130838937;
        
        public static final int notification_bg = 2130838938;
        
        public static final int notification_bg_low = 2130838939;
        
        public static final int notification_bg_low_normal = 2130838940;
        
        public static final int notification_bg_low_pressed = 2130838941;
        
        public static final int notification_bg_normal = 2130838942;
        
        public static final int notification_bg_normal_pressed = 2130838943;
        
        public static final int notification_icon_background = 2130838944;
        
        /**
         * This entry and the next break the ascending pattern. Their values, 2130839662 and
         * 2130839663, are far above those of the surrounding notification_ fields, so any code
         * that relies on field order in DrawableIds matching numeric order would be wrong here.
         */
        public static final int notification_template_icon_bg = 2130839662;
        
        public static final int notification_template_icon_low_bg = 2130839663;
        
        /**
         * notification_tile_bg returns to the earlier run at 2130838945, one above
         * notification_icon_background's 2130838944. notify_panel_notification_icon_bg continues
         * at 2130838946.
         */
        public static final int notification_tile_bg = 2130838945;
        
        public static final int notify_panel_notification_icon_bg = 2130838946;
        
        public static final int photo_btn_more_normal = 2130838967;
        
        public static final int photo_btn_more_press = 2130838968;
        
        /**
         * preview_to_more_selector, ptr_rotate_arrow and the two red_circle_ entries (2130839036
         * and 2130839037) keep the ascending sequence.
         */
        public static final int preview_to_more_selector = 2130839003;
        
        public static final int ptr_rotate_arrow = 2130839027;
        
        public static final int red_circle_50dp = 2130839036;
        
        public static final int red_circle_6dp = 2130839037;
        
        public static final int relation_company = 2130839043;
        
        public static final int relation_company_icon = 2130839044;
        
        public static final int save_icon_disable = 2130839049;
        
        public static final int save_icon_highlighted = 2130839050;
        
        public static final int search_btn_cancel_nor = 2130839057;
        
        public static final int sel_app_btn_appstore = 2130839076;
        
        /**
         * The selector_ drawables range from 2130839112 to 2130839211 in ascending order.
         * selector_bg_app_store_btn and selector_bg_btn_invite are adjacent.
         */
        public static final int selector_bg_app_store_btn = 2130839112;
        
        public static final int selector_bg_btn_invite = 2130839113;
        
        public static final int selector_btn_common_red = 2130839128;
        
        public static final int selector_common_btn_tick_image = 2130839155;
        
        public static final int selector_contact_free_call_bg = 2130839158;
        
        public static final int selector_contact_send_msg_bg = 2130839160;
        
        public static final int selector_im_title_right = 2130839177;
        
        public static final int selector_listview_item = 2130839182;
        
        public static final int selector_listview_item_transparent = 2130839186;
        
        public static final int selector_nav_btn_back_dark = 2130839208;
        
        public static final int selector_nav_btn_back_light = 2130839209;
        
        public static final int selector_nav_btn_close_v8 = 2130839211;
        
        /**
         * The three shadow_ drawables take 2130839260 to 2130839262, in the order bottom, left,
         * right.
         */
        public static final int shadow_bottom = 2130839260;
        
        public static final int shadow_left = 2130839261;
        
        public static final int shadow_right = 2130839262;
        
        /**
         * The status_btn_ entries come in normal/press pairs with adjacent values. 2130839463 and
         * 2130839464 are skipped between the submit pair and the trash pair.
         */
        public static final int status_btn_lspin_normal = 2130839457;
        
        public static final int status_btn_lspin_press = 2130839458;
        
        public static final int status_btn_rspin_normal = 2130839459;
        
        public static final int status_btn_rspin_press = 2130839460;
        
        public static final int status_btn_submit_normal = 2130839461;
        
        public static final int status_btn_submit_press = 2130839462;
        
        public static final int status_btn_trash_normal = 2130839465;
        
        public static final int status_btn_trash_press = 2130839466;
        
        public static final int tag_et_close = 2130839485;
        
        public static final int tiltebar_send_bg = 2130839513;
        
        /**
         * From title_icon_arrow_up through titlebar_person_selector, 19 fields take the unbroken
         * run 2130839517 to 2130839535.
         */
        public static final int title_icon_arrow_up = 2130839517;
        
        public static final int titlebar_add_selector = 2130839518;
        
        public static final int titlebar_admin_btn_bg = 2130839519;
        
        public static final int titlebar_at_selector = 2130839520;
        
        public static final int titlebar_back_selector = 2130839521;
        
        public static final int titlebar_btn_nav = 2130839522;
        
        public static final int titlebar_btn_nav_light = 2130839523;
        
        public static final int titlebar_contacts_selector = 2130839524;
        
        public static final int titlebar_ext_group_bg = 2130839525;
        
        public static final int titlebar_icon_add_normal = 2130839526;
        
        public static final int titlebar_icon_add_press = 2130839527;
        
        public static final int titlebar_icon_arrow_down = 2130839528;
        
        public static final int titlebar_icon_at_normal = 2130839529;
        
        public static final int titlebar_icon_at_press = 2130839530;
        
        public static final int titlebar_icon_person_normal = 2130839531;
        
        public static final int titlebar_icon_person_press = 2130839532;
        
        public static final int titlebar_invite_btn = 2130839533;
        
        public static final int titlebar_invite_btn_selected = 2130839534;
        
        public static final int titlebar_person_selector = 2130839535;
        
        /**
         * tooltip_frame_dark and tooltip_frame_light are adjacent, at 2130839556 and 2130839557.
         */
        public static final int tooltip_frame_dark = 2130839556;
        
        public static final int tooltip_frame_light = 2130839557;
        
        /**
         * The third entry outside the ascending pattern. 2130839664 is larger than every v10_
         * value that follows (the largest of those is 2130839599), and numerically it comes right
         * after the two notification_template_ entries.
         */
        public static final int transparent_background = 2130839664;
        
        /**
         * The sixteen v10_ drawables form an unbroken run, from 2130839584 for v10_btn1_selector
         * to 2130839599 for v10_titlebar_bg_160.
         */
        public static final int v10_btn1_selector = 2130839584;
        
        public static final int v10_btn1_textcolor_selector = 2130839585;
        
        public static final int v10_btn2_selector = 2130839586;
        
        public static final int v10_btn2_selector_fixed = 2130839587;
        
        public static final int v10_btn2_textcolor_selector = 2130839588;
        
        public static final int v10_btn3_selector = 2130839589;
        
        public static final int v10_btn3_textcolor_selector = 2130839590;
        
        public static final int v10_card_selector = 2130839591;
        
        public static final int v10_card_shadow_bg = 2130839592;
        
        public static final int v10_card_shadow_press_bg = 2130839593;
        
        public static final int v10_pop_tips1 = 2130839594;
        
        public static final int v10_pop_tips2 = 2130839595;
        
        public static final int v10_pop_tips_bg = 2130839596;
        
        public static final int v10_tips_key_line = 2130839597;
        
        public static final int v10_titlebar_bg_112 = 2130839598;
        
        public static final int v10_titlebar_bg_160 = 2130839599;

        static {
            // Runs once, when DrawableIds initializes. 2130838102 falls between common_img_group
            // (2130838101) and common_img_place_pic (2130838104), so no field here uses
            // 2130838103.
            common_img_people = 2130838102;
        }

        /**
         * The constructor adds no behaviour. Every identifier is static, so the holder is used
         * through its class name and never through an instance.
         */
        public DrawableIds() {
        }
    }

    /**
     * View identifiers. Unlike in LayoutIds, values here do not follow declaration order: action0
     * is 2131824140, while the next field, action_bar, is 2131820819. Names are sorted with
     * uppercase before lowercase and with digits before underscores, which is why FillInner,
     * FillInnerArc and Normal come first and action0 comes before action_bar.
     */
    public static final class ViewIds {
        public static final int FillInner = 2131820717;
        
        public static final int FillInnerArc = 2131820718;
        
        /**
         * Normal (2131820719) and normal (2131820685) are two separate fields, because Java
         * identifiers are case-sensitive. Using the wrong capitalization still compiles and
         * silently yields the other number.
         */
        public static final int Normal = 2131820719;
        
        public static final int action0 = 2131824140;
        
        public static final int action_bar = 2131820819;
        
        /**
         * action_bar_activity_content, action_bar_spinner, action_menu_divider and
         * action_menu_presenter take 2131820544 to 2131820547. In the source they are mixed
         * alphabetically with action_bar (2131820819) and others, so a field's numeric neighbours
         * are often far from it in the text.
         */
        public static final int action_bar_activity_content = 2131820544;
        
        public static final int action_bar_container = 2131820818;
        
        public static final int action_bar_root = 2131820814;
        
        public static final int action_bar_spinner = 2131820545;
        
        public static final int action_bar_subtitle = 2131820785;
        
        public static final int action_bar_title = 2131820784;
        
        /**
         * action_container, action_image, action_text and action0 hold four consecutive values,
         * 2131824137 to 2131824140. cancel_action continues at 2131824141.
         */
        public static final int action_container = 2131824137;
        
        public static final int action_context_bar = 2131820820;
        
        public static final int action_divider = 2131824145;
        
        public static final int action_image = 2131824138;
        
        public static final int action_menu_divider = 2131820546;
        
        public static final int action_menu_presenter = 2131820547;
        
        public static final int action_mode_bar = 2131820816;
        
        public static final int action_mode_bar_stub = 2131820815;
        
        public static final int action_mode_close_button = 2131820786;
        
        public static final int action_text = 2131824139;
        
        public static final int actions = 2131824152;
        
        public static final int activity_chooser_view_content = 2131820787;
        
        public static final int add = 2131820705;
        
        public static final int alertTitle = 2131820805;
        
        public static final int all = 2131820733;
        
        public static final int always = 2131820763;
        
        public static final int announcement = 2131822034;
        
        public static final int announcement_layout = 2131822033;
        
        public static final int announcement_pic = 2131822035;
        
        /**
         * The app_center_list_item_ fields lie between 2131822304 and 2131822314, except
         * app_center_list_item_label at 2131820990. A single prefix can therefore span widely
         * separated values.
         */
        public static final int app_center_list_item = 2131822304;
        
        public static final int app_center_list_item_bottom = 2131822309;
        
        public static final int app_center_list_item_label = 2131820990;
        
        public static final int app_center_list_item_logo = 2131822306;
        
        public static final int app_center_list_item_right_icon = 2131822314;
        
        public static final int app_center_list_item_tv_add = 2131822311;
        
        public static final int app_center_list_item_tv_del = 2131822310;
        
        public static final int app_center_list_item_tv_name = 2131822307;
        
        public static final int async = 2131820742;
        
        public static final int auto = 2131820713;
        
        public static final int avatar = 2131821763;
        
        public static final int avatar_layout = 2131824022;
        
        public static final int beginning = 2131820746;
        
        public static final int bg_circle = 2131822499;
        
        public static final int black_circle = 2131822500;
        
        public static final int blocking = 2131820743;
        
        public static final int bottom = 2131820618;
        
        public static final int bottom_line = 2131821631;
        
        public static final int btIvSave = 2131824015;
        
        /**
         * Several btn_ and title-area fields share the range 2131822017 to 2131822058. For
         * example, iv_image is 2131822017, titlebar_root_ll 2131822018, titlebar_content_rl
         * 2131822019 and btn_left 2131822020.
         */
        public static final int btn_admin = 2131822041;
        
        public static final int btn_close = 2131822023;
        
        public static final int btn_commoninvite_colleague = 2131822030;
        
        public static final int btn_commoninvite_extfriend = 2131822031;
        
        public static final int btn_left = 2131822020;
        
        public static final int btn_popup = 2131822043;
        
        public static final int btn_right = 2131822037;
        
        public static final int btn_right_register = 2131822038;
        
        public static final int btn_right_two = 2131822036;
        
        public static final int buttonPanel = 2131820792;
        
        public static final int cancel_action = 2131824141;
        
        public static final int center = 2131820693;
        
        public static final int center_text = 2131824669;
        
        public static final int center_text_layout = 2131822025;
        
        public static final int chat_groupname_normal = 2131822047;
        
        public static final int chat_title_layout = 2131822045;
        
        public static final int checkbox = 2131820812;
        
        public static final int chronometer = 2131824149;
        
        public static final int collapseActionView = 2131820764;
        
        public static final int common_item_withavatar_diverline = 2131821845;
        
        public static final int common_item_withavatar_iv_top = 2131821507;
        
        public static final int common_item_withavatar_leftIcon = 2131822911;
        
        public static final int common_item_withavatar_tv_left_tips = 2131822912;
        
        public static final int common_mask_tips_text = 2131822300;
        
        /**
         * contact_person_delete_btn (2131824660) is numerically next to rl_right_operate_view
         * (2131824661) and right_btn (2131824662), even though they are far apart alphabetically.
         */
        public static final int contact_person_delete_btn = 2131824660;
        
        public static final int contact_status_iv_icon = 2131824651;
        
        /**
         * contact_status_ll_root, contact_status_iv_icon and contact_status_tv_content take
         * 2131824650 to 2131824652 in that order. That is not the alphabetical order in which they
         * are declared.
         */
        public static final int contact_status_ll_root = 2131824650;
        
        public static final int contact_status_tv_content = 2131824652;
        
        public static final int container = 2131822616;
        
        public static final int content = 2131820808;
        
        public static final int contentPanel = 2131820795;
        
        public static final int coordinator = 2131822617;
        
        /**
         * The seven corefoundation_dialog_ view fields occupy 2131822585 to 2131822591. By value
         * they rise in the order title, tip, vs, divider, left, right, sure, while the source
         * lists them alphabetically.
         */
        public static final int corefoundation_dialog_divider = 2131822588;
        
        public static final int corefoundation_dialog_left = 2131822589;
        
        public static final int corefoundation_dialog_right = 2131822590;
        
        public static final int corefoundation_dialog_sure = 2131822591;
        
        public static final int corefoundation_dialog_tip = 2131822586;
        
        public static final int corefoundation_dialog_title = 2131822585;
        
        public static final int corefoundation_dialog_vs = 2131822587;
        
        public static final int createTimeMin = 2131824658;
        
        public static final int custom = 2131820802;
        
        public static final int customPanel = 2131820801;
        
        public static final int decor_content_parent = 2131820817;
        
        public static final int default_activity_button = 2131820789;
        
        public static final int design_bottom_sheet = 2131822619;
        
        public static final int design_menu_item_action_area = 2131822624;
        
        public static final int design_menu_item_action_area_stub = 2131822623;
        
        public static final int design_menu_item_text = 2131822622;
        
        public static final int design_navigation_view = 2131822621;
        
        public static final int dgv_wobble_tag = 2131820551;
        
        public static final int dialog_bottom_list_item_tv = 2131822630;
        
        public static final int dialog_lv = 2131822631;
        
        public static final int dialog_title_container = 2131822250;
        
        public static final int dialog_title_tv = 2131822251;
        
        public static final int disableHome = 2131820687;
        
        public static final int downloadCricle = 2131822501;
        
        public static final int edit_query = 2131820821;
        
        public static final int end = 2131820619;
        
        public static final int end_padder = 2131824154;
        
        public static final int english_index_text = 2131824674;
        
        public static final int expand_activities_button = 2131820788;
        
        public static final int expanded_menu = 2131820811;
        
        public static final int ext_icon = 2131822049;
        
        public static final int fetchLayout = 2131822056;
        
        public static final int fetch_loading = 2131822057;
        
        public static final int fileSize = 2131823162;
        
        public static final int fill = 2131820731;
        
        public static final int filled = 2131820773;
        
        public static final int first_line_text = 2131824649;
        
        public static final int fixed = 2131820771;
        
        public static final int forever = 2131820744;
        
        public static final int fragment_container = 2131821187;
        
        public static final int ghost_view = 2131820553;
        
        public static final int glide_tag_id = 2131820554;
        
        public static final int go_to_group_pic = 2131824014;
        
        public static final int gridview_wobble_anima_tag = 2131820555;
        
        public static final int groupIcon = 2131822046;
        
        public static final int groupName = 2131822048;
        
        public static final int group_class_consumer = 2131824647;
        
        public static final int group_class_icon = 2131824648;
        
        public static final int group_divider = 2131820807;
        
        public static final int group_name = 2131823250;
        
        public static final int home = 2131820557;
        
        public static final int homeAsUp = 2131820688;
        
        public static final int homeMain = 2131820727;
        
        public static final int homeMainFeatureFellow = 2131820728;
        
        public static final int icon = 2131820791;
        
        public static final int icon_group = 2131824153;
        
        public static final int ifRoom = 2131820765;
        
        public static final int im_title_right = 2131822028;
        
        public static final int image = 2131820748;
        
        public static final int include_auth_type = 2131820989;
        
        public static final int index_text = 2131822814;
        
        public static final int info = 2131822285;
        
        public static final int italic = 2131820745;
        
        public static final int item_check = 2131822324;
        
        public static final int item_image = 2131822322;
        
        public static final int item_touch_helper_previous_elevation = 2131820561;
        
        /**
         * iv_auth_type (2131823469) and tv_auth_type (2131823470) are adjacent in value but far
         * apart in the holder.
         */
        public static final int iv_auth_type = 2131823469;
        
        public static final int iv_avatar = 2131822022;
        
        public static final int iv_free_call = 2131824665;
        
        public static final int iv_image = 2131822017;
        
        public static final int iv_refresh_success = 2131824679;
        
        public static final int iv_send_msg = 2131824664;
        
        public static final int labeled = 2131820714;
        
        public static final int largeLabel = 2131822615;
        
        public static final int large_image = 2131822497;
        
        public static final int last_msg = 2131824668;
        
        public static final int layout_app_extra = 2131820983;
        
        public static final int left = 2131820620;
        
        public static final int left_check_icon = 2131821857;
        
        /**
         * left_first_avatar_layout (2131824642), left_first_avatar (2131824643),
         * tv_contact_person_icon (2131824644), right_layout (2131824645) and llName (2131824646)
         * form one consecutive stretch.
         */
        public static final int left_first_avatar = 2131824643;
        
        public static final int left_first_avatar_layout = 2131824642;
        
        public static final int left_icon = 2131822514;
        
        public static final int left_text = 2131822816;
        
        public static final int line = 2131820777;
        
        public static final int line1 = 2131820564;
        
        public static final int line3 = 2131820565;
        
        public static final int listMode = 2131820684;
        
        public static final int list_item = 2131820790;
        
        public static final int llName = 2131824646;
        
        public static final int ll_btn_admin = 2131822040;
        
        public static final int ll_commoninvite_title = 2131822029;
        
        public static final int ll_head = 2131822303;
        
        public static final int ll_progress = 2131822498;
        
        /**
         * The loading fields interleave by value. progressBar is 2131823536, textView 2131823537,
         * load_text_0 2131823539, rl_loading_lottie_0 2131823540 and loading_lottie_0 2131823541,
         * continuing up to loading_text_bt_7 at 2131823549. The load_text_, loading_lottie_,
         * loading_text_ and rl_loading_lottie_ groups therefore alternate within one shared range.
         */
        public static final int load_text_0 = 2131823539;
        
        public static final int load_text_0_to_6 = 2131823542;
        
        public static final int load_text_bt_7 = 2131823546;
        
        public static final int loading_lottie = 2131823548;
        
        public static final int loading_lottie_0 = 2131823541;
        
        public static final int loading_lottie_0_to_6 = 2131823544;
        
        public static final int loading_text_0_to_6 = 2131823545;
        
        public static final int loading_text_bt_7 = 2131823549;
        
        public static final int lottie_layer_name = 2131820567;
        
        public static final int lt_pulldown_arrow = 2131824675;
        
        public static final int lt_pulldown_refresh = 2131824677;
        
        public static final int main_container = 2131822321;
        
        public static final int masked = 2131824851;
        
        public static final int media_actions = 2131824144;
        
        /**
         * The eight meeting_act_calling_ view fields take 2131823582 to 2131823589, in the order
         * bg, iv_bg, avatar, name, title, space, ignore, acc. Because the source lists them
         * alphabetically, acc comes first in the file but last by value.
         */
        public static final int meeting_act_calling_acc = 2131823589;
        
        public static final int meeting_act_calling_avatar = 2131823584;
        
        public static final int meeting_act_calling_bg = 2131823582;
        
        public static final int meeting_act_calling_ignore = 2131823588;
        
        public static final int meeting_act_calling_iv_bg = 2131823583;
        
        public static final int meeting_act_calling_name = 2131823585;
        
        public static final int meeting_act_calling_space = 2131823587;
        
        public static final int meeting_act_calling_title = 2131823586;
        
        /**
         * The nine meeting_act_end_ fields continue directly after meeting_act_calling_acc. image
         * is 2131823590, tip 2131823591, vs 2131823592, chat 2131823593, userinfo 2131823594,
         * avatar 2131823595, name 2131823596, start 2131823597 and title 2131823598.
         */
        public static final int meeting_act_end_avatar = 2131823595;
        
        public static final int meeting_act_end_chat = 2131823593;
        
        public static final int meeting_act_end_image = 2131823590;
        
        public static final int meeting_act_end_name = 2131823596;
        
        public static final int meeting_act_end_start = 2131823597;
        
        public static final int meeting_act_end_tip = 2131823591;
        
        public static final int meeting_act_end_title = 2131823598;
        
        public static final int meeting_act_end_userinfo = 2131823594;
        
        public static final int meeting_act_end_vs = 2131823592;
        
        /**
         * meeting_act_list_rv (2131823604) leaves 2131823599 to 2131823603 unused between itself
         * and the end-screen fields.
         */
        public static final int meeting_act_list_rv = 2131823604;

        /**
         * Blank final, assigned in the ViewIds static initializer together with
         * meeting_av_window_iv. Neither can serve as a switch case label, and reading either one
         * initializes ViewIds.
         */
        public static final int meeting_av_window_ilrv;

        public static final int meeting_av_window_iv;

        /**
         * The six meeting_item_room_ fields run from 2131823724 to 2131823729, in the order
         * avatar, title, number, iv_type, status, time.
         */
        public static final int meeting_item_room_avatar = 2131823724;

        public static final int meeting_item_room_iv_type = 2131823727;

        public static final int meeting_item_room_number = 2131823726;

        public static final int meeting_item_room_status = 2131823728;

        public static final int meeting_item_room_time = 2131823729;

        public static final int meeting_item_room_title = 2131823725;

        /**
         * meeting_msg_banner_arrow, meeting_msg_banner_title and meeting_msg_banner_content take
         * 2131823768, 2131823769 and 2131823770. Declaration order puts content before title.
         */
        public static final int meeting_msg_banner_arrow = 2131823768;

        public static final int meeting_msg_banner_content = 2131823770;

        public static final int meeting_msg_banner_title = 2131823769;
        
        public static final int message = 2131820834;
        
        public static final int middle = 2131820747;
        
        public static final int mini = 2131820739;
        
        public static final int msg_filter_arrow = 2131822026;
        
        public static final int msg_layout = 2131824666;
        
        public static final int mtrl_child_content_container = 2131820571;
        
        public static final int mtrl_internal_children_alpha_tag = 2131820572;
        
        public static final int multi_images_frame_root = 2131824011;
        
        public static final int multiply = 2131820706;
        
        public static final int navigation_header_container = 2131822620;
        
        public static final int never = 2131820766;
        
        public static final int none = 2131820641;
        
        public static final int normal = 2131820685;
        
        public static final int notice_circle = 2131824672;
        
        /**
         * notification_background (2131824150) belongs to a consecutive block:
         * notification_main_column_container 2131824146, notification_main_column 2131824147,
         * right_side 2131824148, chronometer 2131824149, right_icon 2131824151, actions
         * 2131824152, icon_group 2131824153 and end_padder 2131824154. The block spans many
         * letters of the alphabet.
         */
        public static final int notification_background = 2131824150;
        
        public static final int notification_main_column = 2131824147;
        
        public static final int notification_main_column_container = 2131824146;
        
        public static final int outline = 2131820774;
        
        public static final int outside_friends_icon = 2131824653;
        
        public static final int parallax = 2131820723;
        
        public static final int parentPanel = 2131820794;
        
        public static final int parent_matrix = 2131820575;
        
        public static final int pin = 2131820724;
        
        public static final int play_video = 2131822503;
        
        public static final int pop_menu_mask = 2131824198;
        
        public static final int popup_extra = 2131824201;
        
        public static final int popup_portrait = 2131823298;
        
        public static final int popup_username = 2131823299;
        
        public static final int popwindow_list = 2131824200;
        
        public static final int progressBar = 2131823536;
        
        public static final int progress_circular = 2131820576;
        
        public static final int progress_horizontal = 2131820577;
        
        public static final int progresstext = 2131822502;
        
        /**
         * The five ptr_classic_header_rotate_view fields run from 2131822596 (header_text) through
         * 2131822600 (progressbar). The field without a suffix is 2131822599.
         */
        public static final int ptr_classic_header_rotate_view = 2131822599;
        
        public static final int ptr_classic_header_rotate_view_header_last_update = 2131822598;
        
        public static final int ptr_classic_header_rotate_view_header_text = 2131822596;
        
        public static final int ptr_classic_header_rotate_view_header_title = 2131822597;
        
        public static final int ptr_classic_header_rotate_view_progressbar = 2131822600;
        
        public static final int radio = 2131820813;
        
        public static final int ratingBar = 2131824503;
        
        public static final int red_circle = 2131822027;
        
        public static final int relation__bottom_icon = 2131822909;
        
        public static final int right = 2131820621;
        
        public static final int right_arrow = 2131821862;
        
        public static final int right_avatar = 2131824670;
        
        public static final int right_btn = 2131824662;
        
        public static final int right_icon = 2131824151;
        
        public static final int right_layout = 2131824645;
        
        public static final int right_side = 2131824148;
        
        public static final int right_text = 2131824671;
        
        public static final int rl_fellow_avatar = 2131822021;
        
        public static final int rl_freecall_and_sendmsg_root = 2131824663;
        
        public static final int rl_loading_lottie = 2131823547;
        
        public static final int rl_loading_lottie_0 = 2131823540;
        
        public static final int rl_loading_lottie_0_to_6 = 2131823543;
        
        public static final int rl_right_operate_view = 2131824661;
        
        public static final int root = 2131822090;
        
        public static final int save_image_matrix = 2131820579;
        
        public static final int save_non_transition_alpha = 2131820580;
        
        public static final int save_scale_type = 2131820581;
        
        public static final int screen = 2131820707;
        
        public static final int scrollIndicatorDown = 2131820800;
        
        public static final int scrollIndicatorUp = 2131820796;
        
        public static final int scrollView = 2131820797;
        
        public static final int scrollable = 2131820772;
        
        public static final int search_badge = 2131820823;
        
        public static final int search_bar = 2131820822;
        
        public static final int search_button = 2131820824;
        
        public static final int search_close_btn = 2131820829;
        
        public static final int search_edit_frame = 2131820825;
        
        public static final int search_go_btn = 2131820831;
        
        public static final int search_header = 2131821847;
        
        public static final int search_mag_icon = 2131820826;
        
        public static final int search_plate = 2131820827;
        
        public static final int search_src_text = 2131820828;
        
        public static final int search_voice_btn = 2131820832;
        
        /**
         * outside_friends_icon 2131824653, third_text 2131824654, tv_icon_manager 2131824655,
         * second_layout 2131824656, second_line_text 2131824657, createTimeMin 2131824658 and
         * tv_fileowner 2131824659 form one consecutive stretch.
         */
        public static final int second_layout = 2131824656;
        
        public static final int second_line_text = 2131824657;
        
        public static final int select_dialog_listview = 2131820833;
        
        public static final int select_layout = 2131822323;
        
        public static final int selected = 2131820715;
        
        public static final int selected_view = 2131820586;
        
        public static final int sendBtn = 2131822039;
        
        public static final int shortcut = 2131820809;
        
        public static final int showCustom = 2131820689;
        
        public static final int showHome = 2131820690;
        
        public static final int showTitle = 2131820691;
        
        public static final int smallLabel = 2131822614;
        
        public static final int snackbar_action = 2131820588;
        
        public static final int snackbar_text = 2131820589;
        
        public static final int spacer = 2131820793;
        
        public static final int split_action_bar = 2131820590;
        
        public static final int src_atop = 2131820708;
        
        public static final int src_in = 2131820709;
        
        public static final int src_over = 2131820710;
        
        public static final int start = 2131820622;
        
        public static final int status_bar_latest_event_content = 2131824143;
        
        public static final int status_chat_grouptop_iv_icon = 2131822052;
        
        public static final int status_chat_grouptop_ll_root = 2131822050;
        
        public static final int status_chat_grouptop_tv_content = 2131822053;
        
        public static final int status_chat_grouptop_tv_name = 2131822051;
        
        public static final int stretch = 2131820770;
        
        public static final int strong = 2131820754;
        
        public static final int submenuarrow = 2131820810;
        
        public static final int submit_area = 2131820830;
        
        public static final int swipe = 2131824508;
        
        public static final int switch_call_remind = 2131824673;
        
        public static final int tabMode = 2131820686;
        
        public static final int tag_transition_group = 2131820598;
        
        public static final int tag_unhandled_key_event_manager = 2131820599;
        
        public static final int tag_unhandled_key_listeners = 2131820600;
        
        public static final int text = 2131820601;
        
        public static final int text2 = 2131820602;
        
        public static final int textSpacerNoButtons = 2131820799;
        
        public static final int textSpacerNoTitle = 2131820798;
        
        public static final int textView = 2131823537;
        
        public static final int text_input_password_toggle = 2131822625;
        
        public static final int textinput_counter = 2131820603;
        
        public static final int textinput_error = 2131820604;
        
        public static final int textinput_helper_text = 2131820605;
        
        public static final int third_text = 2131824654;
        
        public static final int time = 2131822415;
        
        public static final int tips_content = 2131824216;
        
        public static final int tips_image = 2131824218;
        
        public static final int tips_key_line = 2131824215;
        
        public static final int tips_title = 2131824217;
        
        public static final int title = 2131820606;
        
        public static final int titleDividerNoCustom = 2131820806;
        
        public static final int title_divideline = 2131822058;
        
        public static final int title_template = 2131820804;
        
        public static final int titlebar = 2131820607;
        
        /**
         * The titlebar_ fields from titlebar_root (2131824548) to titlebar_btn_left (2131824562)
         * fill all fifteen values in that range. Alphabetical order mixes them:
         * titlebar_btn_fellow_cancel_btn is 2131824559, while titlebar_btn_first_right is
         * 2131824555.
         */
        public static final int titlebar_btn_fellow_cancel_btn = 2131824559;
        
        public static final int titlebar_btn_fellow_send_btn = 2131824560;
        
        public static final int titlebar_btn_first_right = 2131824555;
        
        public static final int titlebar_btn_left = 2131824562;
        
        public static final int titlebar_btn_second_right = 2131824557;
        
        public static final int titlebar_btn_title = 2131824552;
        
        public static final int titlebar_content_rl = 2131822019;
        
        public static final int titlebar_divide_line = 2131824558;
        
        public static final int titlebar_first_right_click_tab = 2131824554;
        
        public static final int titlebar_immersion_iv = 2131824549;
        
        public static final int titlebar_iv_arrow = 2131824553;
        
        public static final int titlebar_iv_title = 2131824551;
        
        public static final int titlebar_left_click_tab = 2131824561;
        
        public static final int titlebar_rl_center = 2131822024;
        
        /**
         * titlebar_root (2131824548) and titlebar_root_ll (2131822018) share a prefix but lie in
         * separate ranges. The plain titlebar field is 2131820607.
         */
        public static final int titlebar_root = 2131824548;
        
        public static final int titlebar_root_ll = 2131822018;
        
        public static final int titlebar_second_right_click_tab = 2131824556;
        
        public static final int titlebar_toolbar = 2131824550;
        
        public static final int todo_title = 2131822055;
        
        public static final int todo_title_layout = 2131822054;
        
        public static final int top = 2131820623;
        
        public static final int topPanel = 2131820803;
        
        public static final int touch_outside = 2131822618;
        
        /**
         * The five transition_ fields are consecutive, 2131820609 to 2131820613, and their
         * alphabetical order matches their numeric order.
         */
        public static final int transition_current_scene = 2131820609;
        
        public static final int transition_layout_save = 2131820610;
        
        public static final int transition_position = 2131820611;
        
        public static final int transition_scene_layoutid_cache = 2131820612;
        
        public static final int transition_transform = 2131820613;
        
        public static final int tv_app_store_btn = 2131822044;
        
        public static final int tv_auth_type = 2131823470;
        
        public static final int tv_bout = 2131822868;
        
        public static final int tv_contact_person_icon = 2131824644;
        
        public static final int tv_fileowner = 2131824659;
        
        public static final int tv_free = 2131822312;
        
        public static final int tv_icon_manager = 2131824655;
        
        public static final int tv_indicator = 2131824013;
        
        public static final int tv_original = 2131821744;
        
        public static final int tv_pulldown_arrow = 2131824676;
        
        public static final int tv_pulldown_refresh = 2131824678;
        
        public static final int tv_refresh_success = 2131824680;
        
        public static final int tv_tip_text = 2131820614;
        
        public static final int tv_title = 2131821013;
        
        public static final int tv_type = 2131821436;
        
        public static final int tv_unread = 2131821494;
        
        public static final int tv_useradmin_tip = 2131822042;
        
        public static final int txtSearchedit = 2131822511;
        
        /**
         * un_read_msg_count (2131824667) lies in a stretch that runs from
         * rl_freecall_and_sendmsg_root 2131824663, through iv_send_msg 2131824664, iv_free_call
         * 2131824665 and msg_layout 2131824666, to last_msg 2131824668.
         */
        public static final int un_read_msg_count = 2131824667;
        
        public static final int uniform = 2131820711;
        
        public static final int unlabeled = 2131820716;
        
        public static final int up = 2131820615;
        
        public static final int useLogo = 2131820692;
        
        public static final int view_clickable = 2131822305;
        
        public static final int view_divide = 2131822301;
        
        public static final int view_offset_helper = 2131820617;
        
        public static final int view_shadow = 2131822302;
        
        public static final int viewer = 2131824012;
        
        public static final int viewstub_expand = 2131822032;
        
        public static final int visible = 2131824850;
        
        public static final int weak = 2131820755;
        
        public static final int withText = 2131820767;
        
        public static final int wrap_content = 2131820712;

        static {
            // Runs once, when ViewIds initializes, and assigns the two adjacent values 2131823641
            // and 2131823642. Removing either assignment stops the class from compiling, because
            // blank static finals must be definitely assigned.
            meeting_av_window_ilrv = 2131823641;
            meeting_av_window_iv = 2131823642;
        }

        /**
         * The constructor holds no logic. Instances have no fields, so two instances are
         * indistinguishable apart from identity.
         */
        public ViewIds() {
        }
    }

    /**
     * String identifiers. Values fall into separated bands: the abc_ text near 2131427328,
     * common_util_ near 2131428268, and most meeting_ entries between 2131431833 and 2131432014.
     * Across bands, declaration order does not follow value order.
     */
    public static final class StringIds {
        /**
         * The 27 abc_ string fields outside the font family group take 2131427328 through
         * 2131427354 in declaration order. search_menu_title (2131427355) and
         * status_bar_notification_info_overflow (2131427356) continue the same run.
         */
        public static final int abc_action_bar_home_description = 2131427328;
        
        public static final int abc_action_bar_up_description = 2131427329;
        
        public static final int abc_action_menu_overflow_description = 2131427330;
        
        public static final int abc_action_mode_done = 2131427331;
        
        public static final int abc_activity_chooser_view_see_all = 2131427332;
        
        public static final int abc_activitychooserview_choose_application = 2131427333;
        
        public static final int abc_capital_off = 2131427334;
        
        public static final int abc_capital_on = 2131427335;
        
        /**
         * The twelve abc_font_family_ entries sit in a separate band, 2131431482 to 2131431493,
         * even though alphabetically they fall inside the abc_ block.
         */
        public static final int abc_font_family_body_1_material = 2131431482;
        
        public static final int abc_font_family_body_2_material = 2131431483;
        
        public static final int abc_font_family_button_material = 2131431484;
        
        public static final int abc_font_family_caption_material = 2131431485;
        
        public static final int abc_font_family_display_1_material = 2131431486;
        
        public static final int abc_font_family_display_2_material = 2131431487;
        
        public static final int abc_font_family_display_3_material = 2131431488;
        
        public static final int abc_font_family_display_4_material = 2131431489;
        
        public static final int abc_font_family_headline_material = 2131431490;
        
        public static final int abc_font_family_menu_material = 2131431491;
        
        public static final int abc_font_family_subhead_material = 2131431492;
        
        public static final int abc_font_family_title_material = 2131431493;
        
        public static final int abc_menu_alt_shortcut_label = 2131427336;
        
        public static final int abc_menu_ctrl_shortcut_label = 2131427337;
        
        public static final int abc_menu_delete_shortcut_label = 2131427338;
        
        public static final int abc_menu_enter_shortcut_label = 2131427339;
        
        public static final int abc_menu_function_shortcut_label = 2131427340;
        
        public static final int abc_menu_meta_shortcut_label = 2131427341;
        
        public static final int abc_menu_shift_shortcut_label = 2131427342;
        
        public static final int abc_menu_space_shortcut_label = 2131427343;
        
        public static final int abc_menu_sym_shortcut_label = 2131427344;
        
        public static final int abc_prepend_shortcut_label = 2131427345;
        
        public static final int abc_search_hint = 2131427346;
        
        public static final int abc_searchview_description_clear = 2131427347;
        
        public static final int abc_searchview_description_query = 2131427348;
        
        public static final int abc_searchview_description_search = 2131427349;
        
        public static final int abc_searchview_description_submit = 2131427350;
        
        public static final int abc_searchview_description_voice = 2131427351;
        
        public static final int abc_shareactionprovider_share_with = 2131427352;
        
        public static final int abc_shareactionprovider_share_with_application = 2131427353;
        
        public static final int abc_toolbar_collapse_description = 2131427354;
        
        /**
         * The three act_titlebar_btn_ strings are consecutive, 2131427736 to 2131427738, in the
         * order admin, colleague, extfriend.
         */
        public static final int act_titlebar_btn_admin_text = 2131427736;
        
        public static final int act_titlebar_btn_commoninvite_colleague_text = 2131427737;
        
        public static final int act_titlebar_btn_commoninvite_extfriend_text = 2131427738;
        
        public static final int app_center_list_head_tv_type_text = 2131427831;
        
        public static final int app_info_extra_tv_bout_text = 2131427884;
        
        public static final int app_name = 2131427886;
        
        public static final int appbar_scrolling_view_behavior = 2131431518;
        
        public static final int bottom_sheet_behavior = 2131431525;
        
        public static final int character_counter_content_description = 2131431583;
        
        public static final int character_counter_pattern = 2131431584;
        
        /**
         * common_mask_tips_admin (2131428262) and common_mask_tips_parttimejob (2131428264) skip
         * 2131428263. common_search_cancel_text (2131428266) skips 2131428265.
         */
        public static final int common_mask_tips_admin = 2131428262;
        
        public static final int common_mask_tips_parttimejob = 2131428264;
        
        public static final int common_search_cancel_text = 2131428266;
        
        /**
         * The 21 common_util_ fields, from common_util_day_text to common_util_yesterday_text, are
         * consecutive from 2131428268 to 2131428288 and rise in the same alphabetical order in
         * which they are declared.
         */
        public static final int common_util_day_text = 2131428268;
        
        public static final int common_util_friday = 2131428269;
        
        public static final int common_util_hour_before = 2131428270;
        
        public static final int common_util_m_month_d_day = 2131428271;
        
        public static final int common_util_min_before = 2131428272;
        
        public static final int common_util_monday = 2131428273;
        
        public static final int common_util_month_text = 2131428274;
        
        public static final int common_util_one_sec_before = 2131428275;
        
        public static final int common_util_permission_cancel = 2131428276;
        
        public static final int common_util_permission_confirm = 2131428277;
        
        public static final int common_util_permission_request_title = 2131428278;
        
        public static final int common_util_saturday = 2131428279;
        
        public static final int common_util_second_before = 2131428280;
        
        public static final int common_util_sunday = 2131428281;
        
        public static final int common_util_the_day_before = 2131428282;
        
        public static final int common_util_thursday = 2131428283;
        
        public static final int common_util_today_text = 2131428284;
        
        public static final int common_util_tuesday = 2131428285;
        
        public static final int common_util_wednesday = 2131428286;
        
        public static final int common_util_year_text = 2131428287;
        
        public static final int common_util_yesterday_text = 2131428288;
        
        /**
         * core_foundation_date_format_1 through corefoundation_open_system_overlay_permission
         * cover 2131428663 to 2131428669 without a gap, so the run continues across both forms of
         * the prefix.
         */
        public static final int core_foundation_date_format_1 = 2131428663;
        
        public static final int core_foundation_today = 2131428664;
        
        public static final int core_foundation_yesterday = 2131428665;
        
        public static final int corefoundation_dialog_cancel = 2131428666;
        
        public static final int corefoundation_dialog_sure = 2131428667;
        
        public static final int corefoundation_no_system_overlay_permission = 2131428668;
        
        public static final int corefoundation_open_system_overlay_permission = 2131428669;
        
        /**
         * The nine cube_ptr_ strings are consecutive, 2131431471 to 2131431479. The yzj_language_
         * entries sit just below them at 2131431465 to 2131431467.
         */
        public static final int cube_ptr_hours_ago = 2131431471;
        
        public static final int cube_ptr_last_update = 2131431472;
        
        public static final int cube_ptr_minutes_ago = 2131431473;
        
        public static final int cube_ptr_pull_down = 2131431474;
        
        public static final int cube_ptr_pull_down_to_refresh = 2131431475;
        
        public static final int cube_ptr_refresh_complete = 2131431476;
        
        public static final int cube_ptr_refreshing = 2131431477;
        
        public static final int cube_ptr_release_to_refresh = 2131431478;
        
        public static final int cube_ptr_seconds_ago = 2131431479;
        
        /**
         * The ext_ strings keep ascending values in declaration order: 2131429032, 2131429033,
         * 2131429070, 2131429072, 2131429074, 2131429075, 2131429133. ext_588, ext_588_1 and
         * ext_588_2 are consecutive at 2131429282 to 2131429284.
         */
        public static final int ext_228 = 2131429032;
        
        public static final int ext_229 = 2131429033;
        
        public static final int ext_265 = 2131429070;
        
        public static final int ext_269 = 2131429072;
        
        public static final int ext_270 = 2131429074;
        
        public static final int ext_271 = 2131429075;
        
        public static final int ext_339 = 2131429133;
        
        public static final int ext_586 = 2131429280;
        
        public static final int ext_587 = 2131429281;
        
        public static final int ext_588 = 2131429282;
        
        public static final int ext_588_1 = 2131429283;
        
        public static final int ext_588_2 = 2131429284;
        
        public static final int ext_business = 2131429300;
        
        public static final int ext_group = 2131429302;
        
        public static final int fab_transformation_scrim_behavior = 2131431777;
        
        public static final int fab_transformation_sheet_behavior = 2131431778;
        
        public static final int fetching_message = 2131429489;
        
        public static final int file_not_found = 2131431791;
        
        /**
         * gallery_view_1 (2131431793) and gallery_view_3 (2131431794) are adjacent, while
         * gallery_view_2 is 2131429608 in another band. The digit suffix does not set the order of
         * the values.
         */
        public static final int gallery_view_1 = 2131431793;
        
        public static final int gallery_view_2 = 2131429608;
        
        public static final int gallery_view_3 = 2131431794;
        
        public static final int has_no_bridge = 2131429714;
        
        public static final int hide_bottom_view_on_scroll_behavior = 2131431796;
        
        /**
         * image_choose_all_picture (2131429739) and image_choose_all_video (2131431800) share a
         * prefix but lie in different bands.
         */
        public static final int image_choose_all_picture = 2131429739;
        
        public static final int image_choose_all_video = 2131431800;
        
        public static final int input_params_can_not_regnize = 2131429757;
        
        public static final int js_bridge_2 = 2131429959;
        
        public static final int layout_app_info_authtype_tv_auth_type_text = 2131429987;
        
        /**
         * Blank final, the first of fourteen meeting_av_ string fields assigned in the StringIds
         * static initializer. None of them is a constant variable, so a switch cannot use them as
         * case labels, and every read goes through the initialized class.
         */
        public static final int meeting_av_dialog_destroy_tip;

        public static final int meeting_av_dialog_format_asked_exit_title;

        public static final int meeting_av_dialog_format_destroy_title;

        public static final int meeting_av_dialog_format_exit_title;

        public static final int meeting_av_dialog_format_upgrade_title;

        public static final int meeting_av_dialog_init_fail_left;

        public static final int meeting_av_dialog_init_fail_right;

        public static final int meeting_av_dialog_init_fail_title;

        public static final int meeting_av_dialog_room_disconnect_title;

        public static final int meeting_av_dialog_upgrade_content;

        public static final int meeting_av_dialog_upgrade_left;

        public static final int meeting_av_dialog_upgrade_right;

        public static final int meeting_av_format_permission_tip;

        public static final int meeting_av_staring;

        /**
         * The statically assigned run continues here. meeting_av_staring is 2131431846, this field
         * is 2131431847, and meeting_banner_content_multi takes 2131431848.
         */
        public static final int meeting_av_toast_invite_again_success = 2131431847;

        /**
         * The meeting_banner_ strings take 2131431848, 2131431851, 2131431853, 2131431854 and
         * 2131431855, so 2131431849, 2131431850 and 2131431852 go unused.
         */
        public static final int meeting_banner_content_multi = 2131431848;

        public static final int meeting_banner_content_single_me = 2131431851;

        public static final int meeting_banner_format_content_multi_item = 2131431853;

        public static final int meeting_banner_format_content_single = 2131431854;

        public static final int meeting_banner_title_multi = 2131431855;

        /**
         * The three meeting_calling_ strings (2131431859 to 2131431861) lead directly into
         * meeting_common_list_format_joined (2131431862) and meeting_create (2131431863).
         */
        public static final int meeting_calling_accept = 2131431859;

        public static final int meeting_calling_format_from = 2131431860;

        public static final int meeting_calling_ignore = 2131431861;

        public static final int meeting_common_list_format_joined = 2131431862;

        public static final int meeting_create = 2131431863;

        public static final int meeting_destroy = 2131431866;

        /**
         * From meeting_end_contract (2131431875) through meeting_format_join_check (2131431888),
         * fourteen fields are consecutive. The run covers all eight meeting_end_ entries,
         * meeting_exit, both meeting_flow_tip_ entries and the three meeting_format_ entries.
         */
        public static final int meeting_end_contract = 2131431875;

        public static final int meeting_end_format_minute = 2131431876;

        public static final int meeting_end_format_minute_hour = 2131431877;

        public static final int meeting_end_format_num = 2131431878;

        public static final int meeting_end_format_second = 2131431879;

        public static final int meeting_end_num = 2131431880;

        public static final int meeting_end_time = 2131431881;

        public static final int meeting_end_title = 2131431882;

        public static final int meeting_exit = 2131431883;

        public static final int meeting_flow_tip_wifi_changed = 2131431884;

        public static final int meeting_flow_tip_wifi_create = 2131431885;

        public static final int meeting_format_create_check = 2131431886;

        public static final int meeting_format_create_sure = 2131431887;

        public static final int meeting_format_join_check = 2131431888;

        /**
         * meeting_invitee (2131430107) sits in a lower band than the neighbouring meeting_
         * strings, which are all above 2131431800.
         */
        public static final int meeting_invitee = 2131430107;

        /**
         * meeting_item_status_ing (2131431898), meeting_item_status_joined (2131431899) and
         * meeting_join (2131431900) are consecutive.
         */
        public static final int meeting_item_status_ing = 2131431898;

        public static final int meeting_item_status_joined = 2131431899;

        public static final int meeting_join = 2131431900;

        public static final int meeting_me = 2131431917;

        public static final int meeting_new = 2131431949;

        public static final int meeting_request_format_conflict = 2131431959;

        public static final int meeting_request_format_loading = 2131431960;

        public static final int meeting_start_talk_first = 2131431977;

        public static final int meeting_tip_poor_network = 2131431983;

        public static final int meeting_xxx = 2131432014;
        
        public static final int method_request = 2131430123;
        
        public static final int mtrl_chip_close_icon_content_description = 2131432019;
        
        public static final int nav_back = 2131430306;
        
        public static final int no_permission = 2131430396;
        
        public static final int not_support_temporary = 2131430420;
        
        public static final int params_decode_error = 2131430472;
        
        /**
         * password_toggle_content_description and the four path_password_ entries run from
         * 2131432028 to 2131432032.
         */
        public static final int password_toggle_content_description = 2131432028;
        
        public static final int path_password_eye = 2131432029;
        
        public static final int path_password_eye_mask_strike_through = 2131432030;
        
        public static final int path_password_eye_mask_visible = 2131432031;
        
        public static final int path_password_strike_through = 2131432032;
        
        public static final int pop_tips_text_contact = 2131430538;
        
        public static final int pop_tips_text_me = 2131430539;
        
        public static final int pop_tips_text_xiaoyun = 2131430540;
        
        public static final int return_result_encode_error = 2131430658;
        
        public static final int search_menu_title = 2131427355;
        
        public static final int search_text_hint = 2131430763;
        
        public static final int send = 2131430787;
        
        public static final int status_bar_notification_info_overflow = 2131427356;
        
        /**
         * string_1 and string_2 take 2131432079 and 2131432080, the largest values in StringIds.
         */
        public static final int string_1 = 2131432079;
        
        public static final int string_2 = 2131432080;
        
        public static final int titlebar_btn_register = 2131431074;
        
        public static final int unread_tips = 2131431222;
        
        public static final int user_is_leave = 2131431238;
        
        public static final int user_status_unactived = 2131431240;
        
        public static final int v8_contact_list_item_tv_icon_manager_text = 2131431277;
        
        /**
         * The four v9loading_text entries are consecutive, 2131431282 to 2131431285, matching
         * their digit suffixes.
         */
        public static final int v9loading_text1 = 2131431282;
        
        public static final int v9loading_text2 = 2131431283;
        
        public static final int v9loading_text3 = 2131431284;
        
        public static final int v9loading_text4 = 2131431285;
        
        /**
         * The three yzj_language_ strings are consecutive, 2131431465 to 2131431467.
         */
        public static final int yzj_language_english = 2131431465;
        
        public static final int yzj_language_follow_sys = 2131431466;
        
        public static final int yzj_language_simple_chinese = 2131431467;

        static {
            // Runs once, when StringIds initializes. It assigns fourteen blank finals the values
            // 2131431833 to 2131431846, each one more than the field before, in declaration order.
            // Every blank final must be assigned exactly once here, or the class does not compile.
            meeting_av_dialog_destroy_tip = 2131431833;
            meeting_av_dialog_format_asked_exit_title = 2131431834;
            meeting_av_dialog_format_destroy_title = 2131431835;
            meeting_av_dialog_format_exit_title = 2131431836;
            meeting_av_dialog_format_upgrade_title = 2131431837;
            meeting_av_dialog_init_fail_left = 2131431838;
            meeting_av_dialog_init_fail_right = 2131431839;
            meeting_av_dialog_init_fail_title = 2131431840;
            meeting_av_dialog_room_disconnect_title = 2131431841;
            meeting_av_dialog_upgrade_content = 2131431842;
            meeting_av_dialog_upgrade_left = 2131431843;
            meeting_av_dialog_upgrade_right = 2131431844;
            meeting_av_format_permission_tip = 2131431845;
            meeting_av_staring = 2131431846;
        }

        /**
         * The constructor takes no arguments and sets nothing, because StringIds has no instance
         * fields.
         */
        public StringIds() {
        }
    }

    /**
     * Dimension identifiers. Within a prefix, names with numeric suffixes are declared in string
     * order rather than numeric order, and their values follow that string order, as the
     * common_font_fs and meeting_dp_ groups show.
     */
    public static final class DimenIds {
        /**
         * The abc_ dimensions are not in value order. content_inset_material is 2131361848 and
         * content_inset_with_nav is 2131361849, but abc_action_bar_default_height_material is
         * 2131361831. Entries from a lower band are mixed with a main run that ends at 2131361928.
         */
        public static final int abc_action_bar_content_inset_material = 2131361848;
        
        public static final int abc_action_bar_content_inset_with_nav = 2131361849;
        
        public static final int abc_action_bar_default_height_material = 2131361831;
        
        public static final int abc_action_bar_default_padding_end_material = 2131361850;
        
        public static final int abc_action_bar_default_padding_start_material = 2131361851;
        
        public static final int abc_action_bar_elevation_material = 2131361870;
        
        public static final int abc_action_bar_icon_vertical_padding_material = 2131361871;
        
        public static final int abc_action_bar_overflow_padding_end_material = 2131361872;
        
        public static final int abc_action_bar_overflow_padding_start_material = 2131361873;
        
        public static final int abc_action_bar_stacked_max_height = 2131361874;
        
        public static final int abc_action_bar_stacked_tab_max_width = 2131361875;
        
        public static final int abc_action_bar_subtitle_bottom_margin_material = 2131361876;
        
        public static final int abc_action_bar_subtitle_top_margin_material = 2131361877;
        
        public static final int abc_action_button_min_height_material = 2131361878;
        
        public static final int abc_action_button_min_width_material = 2131361879;
        
        public static final int abc_action_button_min_width_overflow_material = 2131361880;
        
        /**
         * abc_alert_dialog_button_bar_height (2131361797) is the smallest value in DimenIds.
         */
        public static final int abc_alert_dialog_button_bar_height = 2131361797;
        
        public static final int abc_alert_dialog_button_dimen = 2131361881;
        
        public static final int abc_button_inset_horizontal_material = 2131361882;
        
        public static final int abc_button_inset_vertical_material = 2131361883;
        
        public static final int abc_button_padding_horizontal_material = 2131361884;
        
        public static final int abc_button_padding_vertical_material = 2131361885;
        
        public static final int abc_cascading_menus_min_smallest_width = 2131361886;
        
        /**
         * abc_config_prefDialogWidth (2131361841) and the six abc_dialog_fixed_ and
         * abc_dialog_min_width_ entries take 2131361841 to 2131361847 without a gap. The
         * abc_action_bar_content_inset_ entries continue from 2131361848.
         */
        public static final int abc_config_prefDialogWidth = 2131361841;
        
        public static final int abc_control_corner_material = 2131361887;
        
        public static final int abc_control_inset_material = 2131361888;
        
        public static final int abc_control_padding_material = 2131361889;
        
        public static final int abc_dialog_corner_radius_material = 2131361890;
        
        public static final int abc_dialog_fixed_height_major = 2131361842;
        
        public static final int abc_dialog_fixed_height_minor = 2131361843;
        
        public static final int abc_dialog_fixed_width_major = 2131361844;
        
        public static final int abc_dialog_fixed_width_minor = 2131361845;
        
        public static final int abc_dialog_list_padding_bottom_no_buttons = 2131361891;
        
        public static final int abc_dialog_list_padding_top_no_title = 2131361892;
        
        public static final int abc_dialog_min_width_major = 2131361846;
        
        public static final int abc_dialog_min_width_minor = 2131361847;
        
        public static final int abc_dialog_padding_material = 2131361893;
        
        public static final int abc_dialog_padding_top_material = 2131361894;
        
        public static final int abc_dialog_title_divider_material = 2131361895;
        
        public static final int abc_disabled_alpha_material_dark = 2131361896;
        
        public static final int abc_disabled_alpha_material_light = 2131361897;
        
        public static final int abc_dropdownitem_icon_width = 2131361898;
        
        public static final int abc_dropdownitem_text_padding_left = 2131361899;
        
        public static final int abc_dropdownitem_text_padding_right = 2131361900;
        
        public static final int abc_edit_text_inset_bottom_material = 2131361901;
        
        public static final int abc_edit_text_inset_horizontal_material = 2131361902;
        
        public static final int abc_edit_text_inset_top_material = 2131361903;
        
        public static final int abc_floating_window_z = 2131361904;
        
        public static final int abc_list_item_padding_horizontal_material = 2131361905;
        
        public static final int abc_panel_menu_list_width = 2131361906;
        
        public static final int abc_progress_bar_height_material = 2131361907;
        
        public static final int abc_search_view_preferred_height = 2131361908;
        
        public static final int abc_search_view_preferred_width = 2131361909;
        
        public static final int abc_seekbar_track_background_height_material = 2131361910;
        
        public static final int abc_seekbar_track_progress_height_material = 2131361911;
        
        public static final int abc_select_dialog_padding_start_material = 2131361912;
        
        public static final int abc_switch_padding = 2131361861;
        
        public static final int abc_text_size_body_1_material = 2131361913;
        
        public static final int abc_text_size_body_2_material = 2131361914;
        
        public static final int abc_text_size_button_material = 2131361915;
        
        public static final int abc_text_size_caption_material = 2131361916;
        
        public static final int abc_text_size_display_1_material = 2131361917;
        
        public static final int abc_text_size_display_2_material = 2131361918;
        
        public static final int abc_text_size_display_3_material = 2131361919;
        
        public static final int abc_text_size_display_4_material = 2131361920;
        
        public static final int abc_text_size_headline_material = 2131361921;
        
        public static final int abc_text_size_large_material = 2131361922;
        
        public static final int abc_text_size_medium_material = 2131361923;
        
        public static final int abc_text_size_menu_header_material = 2131361924;
        
        public static final int abc_text_size_menu_material = 2131361925;
        
        public static final int abc_text_size_small_material = 2131361926;
        
        public static final int abc_text_size_subhead_material = 2131361927;
        
        public static final int abc_text_size_subtitle_material_toolbar = 2131361832;
        
        public static final int abc_text_size_title_material = 2131361928;
        
        public static final int abc_text_size_title_material_toolbar = 2131361833;
        
        /**
         * app_tab_avatar_size (2131361942) is followed by the three cardview_ entries, which are
         * consecutive from 2131361945 to 2131361947.
         */
        public static final int app_tab_avatar_size = 2131361942;
        
        public static final int cardview_compat_inset_shadow = 2131361945;
        
        public static final int cardview_default_elevation = 2131361946;
        
        public static final int cardview_default_radius = 2131361947;
        
        public static final int common_bg_frame_line = 2131361964;
        
        public static final int common_font_38pt = 2131361973;
        
        public static final int common_font_42 = 2131361974;
        
        /**
         * The common_font_fs entries follow string order. fs0 is 2131361975 and fs1 is 2131361976,
         * then fs10 through fs14 take 2131361977 to 2131361981, and fs2 only comes at 2131361982.
         * So fs10 has a smaller value than fs2.
         */
        public static final int common_font_fs0 = 2131361975;
        
        public static final int common_font_fs1 = 2131361976;
        
        public static final int common_font_fs10 = 2131361977;
        
        public static final int common_font_fs11 = 2131361978;
        
        public static final int common_font_fs12 = 2131361979;
        
        public static final int common_font_fs13 = 2131361980;
        
        public static final int common_font_fs14 = 2131361981;
        
        public static final int common_font_fs2 = 2131361982;
        
        public static final int common_font_fs2_dp = 2131361983;
        
        public static final int common_font_fs3 = 2131361984;
        
        public static final int common_font_fs4 = 2131361985;
        
        public static final int common_font_fs4_dp = 2131361986;
        
        public static final int common_font_fs5 = 2131361987;
        
        public static final int common_font_fs6 = 2131361988;
        
        public static final int common_font_fs7 = 2131361989;
        
        public static final int common_font_fs8 = 2131361990;
        
        public static final int common_font_fs9 = 2131361991;
        
        public static final int common_font_fs_24sp = 2131361992;
        
        public static final int common_font_fs_30sp = 2131361993;
        
        public static final int common_font_fs_40sp = 2131361994;
        
        /**
         * The twelve common_font_pt_ entries run from 2131361995 to 2131362006. Every suffix has
         * two digits, so string order and numeric order agree here.
         */
        public static final int common_font_pt_10 = 2131361995;
        
        public static final int common_font_pt_11 = 2131361996;
        
        public static final int common_font_pt_12 = 2131361997;
        
        public static final int common_font_pt_13 = 2131361998;
        
        public static final int common_font_pt_14 = 2131361999;
        
        public static final int common_font_pt_15 = 2131362000;
        
        public static final int common_font_pt_16 = 2131362001;
        
        public static final int common_font_pt_18 = 2131362002;
        
        public static final int common_font_pt_20 = 2131362003;
        
        public static final int common_font_pt_22 = 2131362004;
        
        public static final int common_font_pt_24 = 2131362005;
        
        public static final int common_font_pt_25 = 2131362006;
        
        public static final int common_item_height = 2131362008;
        
        public static final int common_item_icon_size = 2131362009;
        
        public static final int common_list_item_avatar_size = 2131362011;
        
        /**
         * common_margin_dz1 to common_margin_dz4 are consecutive, 2131362012 to 2131362015.
         */
        public static final int common_margin_dz1 = 2131362012;
        
        public static final int common_margin_dz2 = 2131362013;
        
        public static final int common_margin_dz3 = 2131362014;
        
        public static final int common_margin_dz4 = 2131362015;
        
        /**
         * The seven compat_ dimensions are consecutive, 2131362027 to 2131362033.
         */
        public static final int compat_button_inset_horizontal_material = 2131362027;
        
        public static final int compat_button_inset_vertical_material = 2131362028;
        
        public static final int compat_button_padding_horizontal_material = 2131362029;
        
        public static final int compat_button_padding_vertical_material = 2131362030;
        
        public static final int compat_control_corner_material = 2131362031;
        
        public static final int compat_notification_large_icon_max_height = 2131362032;
        
        public static final int compat_notification_large_icon_max_width = 2131362033;
        
        public static final int contact_login_common_margin = 2131362034;
        
        /**
         * The design_ dimensions are mostly in the run 2131362039 to 2131362074. A few, such as
         * design_navigation_max_width and several design_snackbar_ entries, lie in the lower band
         * 2131361852 to 2131361859.
         */
        public static final int design_appbar_elevation = 2131362039;
        
        public static final int design_bottom_navigation_active_item_max_width = 2131362040;
        
        public static final int design_bottom_navigation_active_item_min_width = 2131362041;
        
        public static final int design_bottom_navigation_active_text_size = 2131362042;
        
        public static final int design_bottom_navigation_elevation = 2131362043;
        
        public static final int design_bottom_navigation_height = 2131362044;
        
        public static final int design_bottom_navigation_icon_size = 2131362045;
        
        public static final int design_bottom_navigation_item_max_width = 2131362046;
        
        public static final int design_bottom_navigation_item_min_width = 2131362047;
        
        public static final int design_bottom_navigation_margin = 2131362048;
        
        public static final int design_bottom_navigation_shadow_height = 2131362049;
        
        public static final int design_bottom_navigation_text_size = 2131362050;
        
        public static final int design_bottom_sheet_modal_elevation = 2131362051;
        
        public static final int design_bottom_sheet_peek_height_min = 2131362052;
        
        public static final int design_fab_border_width = 2131362053;
        
        public static final int design_fab_elevation = 2131362054;
        
        public static final int design_fab_image_size = 2131362055;
        
        public static final int design_fab_size_mini = 2131362056;
        
        public static final int design_fab_size_normal = 2131362057;
        
        public static final int design_fab_translation_z_hovered_focused = 2131362058;
        
        public static final int design_fab_translation_z_pressed = 2131362059;
        
        public static final int design_navigation_elevation = 2131362060;
        
        public static final int design_navigation_icon_padding = 2131362061;
        
        public static final int design_navigation_icon_size = 2131362062;
        
        public static final int design_navigation_item_horizontal_padding = 2131362063;
        
        public static final int design_navigation_item_icon_padding = 2131362064;
        
        /**
         * design_navigation_max_width (2131361852) sits one above
         * abc_action_bar_default_padding_start_material (2131361851), far from the other
         * design_navigation_ values.
         */
        public static final int design_navigation_max_width = 2131361852;
        
        public static final int design_navigation_padding_bottom = 2131362065;
        
        public static final int design_navigation_separator_vertical_padding = 2131362066;
        
        public static final int design_snackbar_action_inline_max_width = 2131361853;
        
        public static final int design_snackbar_background_corner_radius = 2131361854;
        
        public static final int design_snackbar_elevation = 2131362067;
        
        public static final int design_snackbar_extra_spacing_horizontal = 2131361855;
        
        public static final int design_snackbar_max_width = 2131361856;
        
        public static final int design_snackbar_min_width = 2131361857;
        
        public static final int design_snackbar_padding_horizontal = 2131362068;
        
        public static final int design_snackbar_padding_vertical = 2131362069;
        
        public static final int design_snackbar_padding_vertical_2lines = 2131361858;
        
        public static final int design_snackbar_text_size = 2131362070;
        
        public static final int design_tab_max_width = 2131362071;
        
        public static final int design_tab_scrollable_min_width = 2131361859;
        
        public static final int design_tab_text_size = 2131362072;
        
        public static final int design_tab_text_size_2line = 2131362073;
        
        public static final int design_textinput_caption_translate_y = 2131362074;
        
        public static final int dgv_overlap_if_switch_straight_line = 2131362075;
        
        public static final int disabled_alpha_material_dark = 2131362080;
        
        public static final int disabled_alpha_material_light = 2131362081;
        
        public static final int fastscroll_default_thickness = 2131362116;
        
        public static final int fastscroll_margin = 2131362117;
        
        public static final int fastscroll_minimum_range = 2131362118;
        
        public static final int font_26 = 2131362119;
        
        public static final int highlight_alpha_material_colored = 2131362122;
        
        public static final int highlight_alpha_material_dark = 2131362123;
        
        public static final int highlight_alpha_material_light = 2131362124;
        
        public static final int hint_alpha_material_dark = 2131362125;
        
        public static final int hint_alpha_material_light = 2131362126;
        
        public static final int hint_pressed_alpha_material_dark = 2131362127;
        
        public static final int hint_pressed_alpha_material_light = 2131362128;
        
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131362137;
        
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131362138;
        
        public static final int item_touch_helper_swipe_escape_velocity = 2131362139;
        
        public static final int login_title_margin = 2131362146;
        
        /**
         * The 47 meeting_dp_ fields with initializers take 2131362152 to 2131362198 in string
         * order of their suffixes. meeting_dp_90 (assigned statically) and meeting_dp_divider then
         * take 2131362199 and 2131362200.
         */
        public static final int meeting_dp_0 = 2131362152;
        
        public static final int meeting_dp_1 = 2131362153;
        
        public static final int meeting_dp_10 = 2131362154;
        
        /**
         * Worked example of the string order: meeting_dp_100 is 2131362155, while meeting_dp_2 is
         * 2131362167. The position of the suffix in sorted order decides the value, not the number
         * the suffix spells.
         */
        public static final int meeting_dp_100 = 2131362155;
        
        public static final int meeting_dp_12 = 2131362156;
        
        public static final int meeting_dp_124 = 2131362157;
        
        public static final int meeting_dp_127 = 2131362158;
        
        public static final int meeting_dp_13 = 2131362159;
        
        public static final int meeting_dp_14 = 2131362160;
        
        public static final int meeting_dp_140 = 2131362161;
        
        public static final int meeting_dp_150 = 2131362162;
        
        public static final int meeting_dp_16 = 2131362163;
        
        public static final int meeting_dp_162 = 2131362164;
        
        public static final int meeting_dp_18 = 2131362165;
        
        public static final int meeting_dp_180 = 2131362166;
        
        public static final int meeting_dp_2 = 2131362167;
        
        public static final int meeting_dp_20 = 2131362168;
        
        public static final int meeting_dp_21 = 2131362169;
        
        public static final int meeting_dp_225 = 2131362170;
        
        public static final int meeting_dp_24 = 2131362171;
        
        public static final int meeting_dp_240 = 2131362172;
        
        public static final int meeting_dp_26 = 2131362173;
        
        public static final int meeting_dp_3 = 2131362174;
        
        public static final int meeting_dp_30 = 2131362175;
        
        public static final int meeting_dp_300 = 2131362176;
        
        public static final int meeting_dp_32 = 2131362177;
        
        public static final int meeting_dp_330 = 2131362178;
        
        public static final int meeting_dp_34 = 2131362179;
        
        public static final int meeting_dp_36 = 2131362180;
        
        public static final int meeting_dp_4 = 2131362181;
        
        public static final int meeting_dp_40 = 2131362182;
        
        public static final int meeting_dp_42 = 2131362183;
        
        public static final int meeting_dp_44 = 2131362184;
        
        public static final int meeting_dp_48 = 2131362185;
        
        public static final int meeting_dp_5 = 2131362186;
        
        public static final int meeting_dp_50 = 2131362187;
        
        public static final int meeting_dp_56 = 2131362188;
        
        public static final int meeting_dp_58 = 2131362189;
        
        public static final int meeting_dp_6 = 2131362190;
        
        public static final int meeting_dp_60 = 2131362191;
        
        public static final int meeting_dp_62 = 2131362192;
        
        public static final int meeting_dp_64 = 2131362193;
        
        public static final int meeting_dp_70 = 2131362194;
        
        public static final int meeting_dp_78 = 2131362195;
        
        public static final int meeting_dp_8 = 2131362196;
        
        public static final int meeting_dp_82 = 2131362197;
        
        public static final int meeting_dp_88 = 2131362198;
        
        /**
         * Blank final, assigned in the DimenIds static initializer. Unlike its meeting_dp_
         * neighbours it is not a compile-time constant, so a reference to it compiles to a field
         * read, and it cannot be used as a switch case label.
         */
        public static final int meeting_dp_90;
        
        public static final int meeting_dp_divider = 2131362200;
        
        /**
         * The fourteen meeting_sp_ entries are consecutive, from 2131362201 to 2131362214, in
         * string order, which is why meeting_sp_8 comes last at 2131362214.
         */
        public static final int meeting_sp_10_zt7 = 2131362201;
        
        public static final int meeting_sp_12_zt6 = 2131362202;
        
        public static final int meeting_sp_13_zt5 = 2131362203;
        
        public static final int meeting_sp_14_zt4 = 2131362204;
        
        public static final int meeting_sp_15_zt3 = 2131362205;
        
        public static final int meeting_sp_16_zt2 = 2131362206;
        
        public static final int meeting_sp_18 = 2131362207;
        
        public static final int meeting_sp_20 = 2131362208;
        
        public static final int meeting_sp_24_zt1 = 2131362209;
        
        public static final int meeting_sp_26 = 2131362210;
        
        public static final int meeting_sp_30 = 2131362211;
        
        public static final int meeting_sp_40 = 2131362212;
        
        public static final int meeting_sp_60 = 2131362213;
        
        public static final int meeting_sp_8 = 2131362214;
        
        public static final int message_content_fs = 2131362222;
        
        /**
         * The 48 mtrl_ dimensions form an unbroken run from 2131362228 to 2131362275.
         */
        public static final int mtrl_bottomappbar_fabOffsetEndMode = 2131362228;
        
        public static final int mtrl_bottomappbar_fab_cradle_margin = 2131362229;
        
        public static final int mtrl_bottomappbar_fab_cradle_rounded_corner_radius = 2131362230;
        
        public static final int mtrl_bottomappbar_fab_cradle_vertical_offset = 2131362231;
        
        public static final int mtrl_bottomappbar_height = 2131362232;
        
        public static final int mtrl_btn_corner_radius = 2131362233;
        
        public static final int mtrl_btn_dialog_btn_min_width = 2131362234;
        
        public static final int mtrl_btn_disabled_elevation = 2131362235;
        
        public static final int mtrl_btn_disabled_z = 2131362236;
        
        public static final int mtrl_btn_elevation = 2131362237;
        
        public static final int mtrl_btn_focused_z = 2131362238;
        
        public static final int mtrl_btn_hovered_z = 2131362239;
        
        public static final int mtrl_btn_icon_btn_padding_left = 2131362240;
        
        public static final int mtrl_btn_icon_padding = 2131362241;
        
        public static final int mtrl_btn_inset = 2131362242;
        
        public static final int mtrl_btn_letter_spacing = 2131362243;
        
        public static final int mtrl_btn_padding_bottom = 2131362244;
        
        public static final int mtrl_btn_padding_left = 2131362245;
        
        public static final int mtrl_btn_padding_right = 2131362246;
        
        public static final int mtrl_btn_padding_top = 2131362247;
        
        public static final int mtrl_btn_pressed_z = 2131362248;
        
        public static final int mtrl_btn_stroke_size = 2131362249;
        
        public static final int mtrl_btn_text_btn_icon_padding = 2131362250;
        
        public static final int mtrl_btn_text_btn_padding_left = 2131362251;
        
        public static final int mtrl_btn_text_btn_padding_right = 2131362252;
        
        public static final int mtrl_btn_text_size = 2131362253;
        
        public static final int mtrl_btn_z = 2131362254;
        
        public static final int mtrl_card_elevation = 2131362255;
        
        public static final int mtrl_card_spacing = 2131362256;
        
        public static final int mtrl_chip_pressed_translation_z = 2131362257;
        
        public static final int mtrl_chip_text_size = 2131362258;
        
        public static final int mtrl_fab_elevation = 2131362259;
        
        public static final int mtrl_fab_translation_z_hovered_focused = 2131362260;
        
        public static final int mtrl_fab_translation_z_pressed = 2131362261;
        
        public static final int mtrl_navigation_elevation = 2131362262;
        
        public static final int mtrl_navigation_item_horizontal_padding = 2131362263;
        
        public static final int mtrl_navigation_item_icon_padding = 2131362264;
        
        public static final int mtrl_snackbar_background_corner_radius = 2131362265;
        
        public static final int mtrl_snackbar_margin = 2131362266;
        
        public static final int mtrl_textinput_box_bottom_offset = 2131362267;
        
        public static final int mtrl_textinput_box_corner_radius_medium = 2131362268;
        
        public static final int mtrl_textinput_box_corner_radius_small = 2131362269;
        
        public static final int mtrl_textinput_box_label_cutout_padding = 2131362270;
        
        public static final int mtrl_textinput_box_padding_end = 2131362271;
        
        public static final int mtrl_textinput_box_stroke_width_default = 2131362272;
        
        public static final int mtrl_textinput_box_stroke_width_focused = 2131362273;
        
        public static final int mtrl_textinput_outline_box_expanded_padding = 2131362274;
        
        public static final int mtrl_toolbar_default_height = 2131362275;
        
        /**
         * The notification_ dimensions mostly lie between 2131362277 and 2131362287.
         * notification_content_margin_start (2131361862), notification_main_column_padding_top
         * (2131361863), notification_media_narrow_margin (2131361864) and
         * notification_right_side_padding_top (2131361860) sit in the lower band.
         */
        public static final int notification_action_icon_size = 2131362277;
        
        public static final int notification_action_text_size = 2131362278;
        
        public static final int notification_big_circle_margin = 2131362279;
        
        public static final int notification_content_margin_start = 2131361862;
        
        public static final int notification_large_icon_height = 2131362280;
        
        public static final int notification_large_icon_width = 2131362281;
        
        public static final int notification_main_column_padding_top = 2131361863;
        
        public static final int notification_media_narrow_margin = 2131361864;
        
        public static final int notification_right_icon_size = 2131362282;
        
        public static final int notification_right_side_padding_top = 2131361860;
        
        public static final int notification_small_icon_background_padding = 2131362283;
        
        public static final int notification_small_icon_size_as_large = 2131362284;
        
        public static final int notification_subtext_size = 2131362285;
        
        public static final int notification_top_pad = 2131362286;
        
        public static final int notification_top_pad_large_text = 2131362287;
        
        /**
         * The five popmenu_ dimensions are consecutive, 2131362289 to 2131362293.
         */
        public static final int popmenu_item_icon_height = 2131362289;
        
        public static final int popmenu_item_icon_width = 2131362290;
        
        public static final int popmenu_margin_right = 2131362291;
        
        public static final int popmenu_margin_top = 2131362292;
        
        public static final int popmenu_width = 2131362293;
        
        /**
         * search_box_corners_radius (2131362303) is followed by search_box_height (2131362305),
         * which skips 2131362304. The three later search_box_ entries continue consecutively to
         * 2131362308.
         */
        public static final int search_box_corners_radius = 2131362303;
        
        public static final int search_box_height = 2131362305;
        
        public static final int search_box_padding = 2131362306;
        
        public static final int search_box_static_height = 2131362307;
        
        public static final int search_box_static_padding = 2131362308;
        
        public static final int subtitle_corner_radius = 2131362326;
        
        public static final int subtitle_outline_width = 2131362327;
        
        public static final int subtitle_shadow_offset = 2131362328;
        
        public static final int subtitle_shadow_radius = 2131362329;
        
        public static final int swipbacklayout_edge = 2131362330;
        
        public static final int title_height = 2131362338;
        
        public static final int titlebar_header_height = 2131362341;
        
        public static final int titlebar_title_maxwidth = 2131362342;
        
        /**
         * The eight tooltip_ dimensions are consecutive, 2131362347 to 2131362354.
         */
        public static final int tooltip_corner_radius = 2131362347;
        
        public static final int tooltip_horizontal_padding = 2131362348;
        
        public static final int tooltip_margin = 2131362349;
        
        public static final int tooltip_precise_anchor_extra_offset = 2131362350;
        
        public static final int tooltip_precise_anchor_threshold = 2131362351;
        
        public static final int tooltip_vertical_padding = 2131362352;
        
        public static final int tooltip_y_offset_non_touch = 2131362353;
        
        public static final int tooltip_y_offset_touch = 2131362354;
        
        /**
         * The eight v10_ dimensions are consecutive, 2131362366 to 2131362373. The two yzj_
         * entries that follow take 2131362378 and 2131362379.
         */
        public static final int v10_btn_corners = 2131362366;
        
        public static final int v10_btn_corners_double = 2131362367;
        
        public static final int v10_btn_padding_top_bottom = 2131362368;
        
        public static final int v10_btn_stroke_width = 2131362369;
        
        public static final int v10_spacing_dz1 = 2131362370;
        
        public static final int v10_spacing_dz2 = 2131362371;
        
        public static final int v10_spacing_dz3 = 2131362372;
        
        public static final int v10_spacing_dz4 = 2131362373;
        
        public static final int yzj_image_corners_radius = 2131362378;
        
        public static final int yzj_image_dimen_4 = 2131362379;

        static {
            // Runs once, when DimenIds initializes. 2131362199 falls between meeting_dp_88
            // (2131362198) and meeting_dp_divider (2131362200), so the meeting_dp_ and meeting_sp_
            // fields together cover 2131362152 to 2131362214 without a gap.
            meeting_dp_90 = 2131362199;
        }

        /**
         * No-argument constructor with an empty body. No member of DimenIds depends on an
         * instance.
         */
        public DimenIds() {
        }
    }
}
