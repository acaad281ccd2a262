/*
 * Holds integer identifiers for named strings as public static final int constants in one nested
 * class. Each is a compile-time constant, so code that reads one gets the number copied in when
 * that code is compiled, and a changed value only reaches it after it is recompiled. The constants
 * are listed in name order, not value order.
 */
package com.galvonex.networksdk;

/**
 * Turns off every compiler warning for this class and its nested class.
 */
@SuppressWarnings("all")
public final class R2 {
    /**
     * Referenced as R2.string.<name>; the class holds only constants and has no methods.
     */
    public static final class string {
        public static final int abc_action_bar_home_description = 0x7f0b0000;
        public static final int abc_action_bar_up_description = 0x7f0b0001;
        public static final int abc_action_menu_overflow_description = 0x7f0b0002;
        public static final int abc_action_mode_done = 0x7f0b0003;
        public static final int abc_activity_chooser_view_see_all = 0x7f0b0004;
        public static final int abc_activitychooserview_choose_application = 0x7f0b0005;
        public static final int abc_capital_off = 0x7f0b0006;
        public static final int abc_capital_on = 0x7f0b0007;
        /**
         * These twelve constants run from 0x7f0b103a to 0x7f0b1045 in steps of one. That is far
         * above the 0x7f0b0000 to 0x7f0b001c run of the abc_ entries around them in name order, so
         * neighbouring lines do not have neighbouring values.
         */
        public static final int abc_font_family_body_1_material = 0x7f0b103a;
        public static final int abc_font_family_body_2_material = 0x7f0b103b;
        public static final int abc_font_family_button_material = 0x7f0b103c;
        public static final int abc_font_family_caption_material = 0x7f0b103d;
        public static final int abc_font_family_display_1_material = 0x7f0b103e;
        public static final int abc_font_family_display_2_material = 0x7f0b103f;
        public static final int abc_font_family_display_3_material = 0x7f0b1040;
        public static final int abc_font_family_display_4_material = 0x7f0b1041;
        public static final int abc_font_family_headline_material = 0x7f0b1042;
        public static final int abc_font_family_menu_material = 0x7f0b1043;
        public static final int abc_font_family_subhead_material = 0x7f0b1044;
        public static final int abc_font_family_title_material = 0x7f0b1045;
        /**
         * The abc_menu_ entries and the abc_ entries after them pick up the low run again at
         * 0x7f0b0008, right after abc_capital_on at 0x7f0b0007.
         */
        public static final int abc_menu_alt_shortcut_label = 0x7f0b0008;
        public static final int abc_menu_ctrl_shortcut_label = 0x7f0b0009;
        public static final int abc_menu_delete_shortcut_label = 0x7f0b000a;
        public static final int abc_menu_enter_shortcut_label = 0x7f0b000b;
        public static final int abc_menu_function_shortcut_label = 0x7f0b000c;
        public static final int abc_menu_meta_shortcut_label = 0x7f0b000d;
        public static final int abc_menu_shift_shortcut_label = 0x7f0b000e;
        public static final int abc_menu_space_shortcut_label = 0x7f0b000f;
        public static final int abc_menu_sym_shortcut_label = 0x7f0b0010;
        public static final int abc_prepend_shortcut_label = 0x7f0b0011;
        public static final int abc_search_hint = 0x7f0b0012;
        public static final int abc_searchview_description_clear = 0x7f0b0013;
        public static final int abc_searchview_description_query = 0x7f0b0014;
        public static final int abc_searchview_description_search = 0x7f0b0015;
        public static final int abc_searchview_description_submit = 0x7f0b0016;
        public static final int abc_searchview_description_voice = 0x7f0b0017;
        public static final int abc_shareactionprovider_share_with = 0x7f0b0018;
        public static final int abc_shareactionprovider_share_with_application = 0x7f0b0019;
        public static final int abc_toolbar_collapse_description = 0x7f0b001a;
        public static final int app_name = 0x7f0b022e;
        /**
         * These twenty-one common_util_ constants take every value from 0x7f0b03ac to 0x7f0b03c0
         * with no gaps.
         */
        public static final int common_util_day_text = 0x7f0b03ac;
        public static final int common_util_friday = 0x7f0b03ad;
        public static final int common_util_hour_before = 0x7f0b03ae;
        public static final int common_util_m_month_d_day = 0x7f0b03af;
        public static final int common_util_min_before = 0x7f0b03b0;
        public static final int common_util_monday = 0x7f0b03b1;
        public static final int common_util_month_text = 0x7f0b03b2;
        public static final int common_util_one_sec_before = 0x7f0b03b3;
        public static final int common_util_permission_cancel = 0x7f0b03b4;
        public static final int common_util_permission_confirm = 0x7f0b03b5;
        public static final int common_util_permission_request_title = 0x7f0b03b6;
        public static final int common_util_saturday = 0x7f0b03b7;
        public static final int common_util_second_before = 0x7f0b03b8;
        public static final int common_util_sunday = 0x7f0b03b9;
        public static final int common_util_the_day_before = 0x7f0b03ba;
        public static final int common_util_thursday = 0x7f0b03bb;
        public static final int common_util_today_text = 0x7f0b03bc;
        public static final int common_util_tuesday = 0x7f0b03bd;
        public static final int common_util_wednesday = 0x7f0b03be;
        public static final int common_util_year_text = 0x7f0b03bf;
        public static final int common_util_yesterday_text = 0x7f0b03c0;
        /**
         * The ext_ values are not consecutive: 0x7f0b06ce, 0x7f0b06d0, 0x7f0b06d2 and 0x7f0b06d3
         * skip 0x7f0b06cf and 0x7f0b06d1.
         */
        public static final int ext_265 = 0x7f0b06ce;
        public static final int ext_269 = 0x7f0b06d0;
        public static final int ext_270 = 0x7f0b06d2;
        public static final int ext_271 = 0x7f0b06d3;
        /**
         * At 0x7f0b116f this is the largest value in the class.
         */
        public static final int file_not_found = 0x7f0b116f;
        public static final int method_request = 0x7f0b0aeb;
        /**
         * OkHttpUtil builds its unsupported-method message from constants named
         * not_support_temporary and method_request in the imported com.zennonia.yzj.R class, not
         * from these two in R2.
         */
        public static final int not_support_temporary = 0x7f0b0c14;
        /**
         * These two close the abc_ run at 0x7f0b001b and 0x7f0b001c, though their names do not
         * start with abc_.
         */
        public static final int search_menu_title = 0x7f0b001b;
        public static final int status_bar_notification_info_overflow = 0x7f0b001c;
    }

}
