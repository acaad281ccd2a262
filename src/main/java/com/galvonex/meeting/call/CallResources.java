/*
 * Maps Android resource ids for call and meeting screens onto named int constants, along with many
 * shared title bar, dialog, list, notification and library UI resources. LayoutIds copies values
 * from R.layout and ViewIds copies values from R.id. Each field takes exactly the name of the R
 * field it reads, so a resource is reached as CallResources.LayoutIds.name or
 * CallResources.ViewIds.name. There are no methods and no mutable state. The only ordering is
 * Java's rule that a nested holder is initialized on first use of one of its fields. Layouts and
 * ids live in separate R namespaces, so the same field name can appear in both holders with
 * unrelated values.
 */
package com.galvonex.meeting.call;

import com.zennonia.yzj.R;

/**
 * 通话的资源文件引用
 */
public final class CallResources {

    /**
     * 布局文件ID
     */
    public final static class LayoutIds {
        /**
         * R.layout values name whole layout files, for inflation or setContentView. They are not
         * view ids, so findViewById will not match them. The meeting_ layouts come first. Whether
         * javac inlines these values at call sites depends on whether the referenced R fields are
         * compile-time constants. When they are not, each value is read once, while LayoutIds is
         * being initialized.
         */
        public static final int meeting_act_all = R.layout.meeting_act_all;
        public static final int meeting_act_calling = R.layout.meeting_act_calling;
        public static final int meeting_act_end = R.layout.meeting_act_end;
        /**
         * ViewIds holds meeting_act_invite_connect_empty, _ly_content, _rv_normal, _rv_selected
         * and _rv_submit under this layout's name. The rows live in three separate item layouts
         * further down. A change to the invite screen usually touches both holders.
         */
        public static final int meeting_act_invite_connect = R.layout.meeting_act_invite_connect;
        public static final int meeting_act_list = R.layout.meeting_act_list;
        public static final int meeting_act_live = R.layout.meeting_act_live;
        public static final int meeting_act_online = R.layout.meeting_act_online;
        public static final int meeting_act_video = R.layout.meeting_act_video;
        /**
         * ViewIds has meeting_act_video_member_add, _invite, _mute, _rv and a vs_root, vs_1, vs_2
         * trio under this same stem. Nothing in this class ties an id to the layout that contains
         * it, so the shared stem is a naming match only.
         */
        public static final int meeting_act_video_member = R.layout.meeting_act_video_member;
        public static final int meeting_dialog_be_invited = R.layout.meeting_dialog_be_invited;
        public static final int meeting_dialog_call = R.layout.meeting_dialog_call;
        public static final int meeting_dialog_mic_manager = R.layout.meeting_dialog_mic_manager;
        public static final int meeting_dialog_share = R.layout.meeting_dialog_share;
        /**
         * These are two separate live fragment layouts, an empty one and a main one. ViewIds
         * carries many meeting_fra_live_main_ ids but none that start with meeting_fra_live_empty.
         */
        public static final int meeting_fra_live_empty = R.layout.meeting_fra_live_empty;
        public static final int meeting_fra_live_main = R.layout.meeting_fra_live_main;
        /**
         * ViewIds also declares a field named meeting_fra_rv, holding a different number from a
         * different R namespace. LayoutIds.meeting_fra_rv is what gets inflated, and
         * ViewIds.meeting_fra_rv is what findViewById looks up inside the result. Static imports
         * of both holders would make the bare name ambiguous and fail to compile, so keep it
         * qualified.
         */
        public static final int meeting_fra_rv = R.layout.meeting_fra_rv;
        /**
         * The portrait and landscape video fragments are two distinct resource names, not one name
         * with a configuration qualifier, so the caller picks which one to inflate. ViewIds has
         * meeting_fra_video_land_rotate next to meeting_fra_video_rotate, and the two rotate ids
         * are different values.
         */
        public static final int meeting_fra_video = R.layout.meeting_fra_video;
        public static final int meeting_fra_video_land = R.layout.meeting_fra_video_land;
        /**
         * Three list row layouts share this stem: a plain row, a header row and a selected row.
         * ViewIds.meeting_item_invite_connect has the same name as this field but is an id value,
         * not a layout value.
         */
        public static final int meeting_item_invite_connect = R.layout.meeting_item_invite_connect;
        public static final int meeting_item_invite_connect_header = R.layout.meeting_item_invite_connect_header;
        public static final int meeting_item_invite_connect_selected = R.layout.meeting_item_invite_connect_selected;
        public static final int meeting_item_mic_manager = R.layout.meeting_item_mic_manager;
        /**
         * No ViewIds field starts with meeting_item_msg. The message row ids in ViewIds are
         * meeting_adapter_msg_iv and meeting_adapter_msg_tv, and this class does not record which
         * layout they belong to.
         */
        public static final int meeting_item_msg = R.layout.meeting_item_msg;
        public static final int meeting_item_member = R.layout.meeting_item_member;
        public static final int meeting_item_room = R.layout.meeting_item_room;
        /**
         * The meeting_audio_ entries sit between meeting_item_ entries, out of alphabetical order.
         * Order inside a holder has no effect, because no field reads another and each value comes
         * straight from its own R field.
         */
        public static final int meeting_audio_act_record_folder = R.layout.meeting_audio_act_record_folder;
        public static final int meeting_audio_item_record = R.layout.meeting_audio_item_record;
        public static final int meeting_item_share = R.layout.meeting_item_share;
        public static final int meeting_audio_record_header = R.layout.meeting_audio_record_header;
        public static final int meeting_live_dialog_select_mic = R.layout.meeting_live_dialog_select_mic;
        /**
         * meeting_ly_function and the _iv, _progress and _tip variants below are four separate
         * layouts. ViewIds also has meeting_ly_function_icon and meeting_ly_function_text, which
         * carry this layout's stem.
         */
        public static final int meeting_ly_function = R.layout.meeting_ly_function;
        /**
         * ViewIds.meeting_ly_live_guide has the same name as this layout. The two are distinct
         * values, and only the ViewIds one is meant for findViewById.
         */
        public static final int meeting_ly_live_guide = R.layout.meeting_ly_live_guide;
        public static final int meeting_ly_live_sub = R.layout.meeting_ly_live_sub;
        public static final int meeting_ly_video_function = R.layout.meeting_ly_video_function;
        /**
         * The video guide consists of a root layout plus home and member steps numbered 1 and 2.
         * In ViewIds, _next ids carry the step 1 names and _over ids carry the step 2 names.
         * ViewIds.meeting_ly_video_guide_root shares the root layout's exact name.
         */
        public static final int meeting_ly_video_guide_home_1 = R.layout.meeting_ly_video_guide_home_1;
        public static final int meeting_ly_video_guide_home_2 = R.layout.meeting_ly_video_guide_home_2;
        public static final int meeting_ly_video_guide_member_1 = R.layout.meeting_ly_video_guide_member_1;
        public static final int meeting_ly_video_guide_member_2 = R.layout.meeting_ly_video_guide_member_2;
        public static final int meeting_ly_video_guide_root = R.layout.meeting_ly_video_guide_root;
        public static final int meeting_ly_video_sub = R.layout.meeting_ly_video_sub;
        /**
         * ViewIds has meeting_msg_banner_arrow, _title and _content under this layout's name.
         * Renaming the layout does not rename those ids, because R.id names come from android:id
         * attributes, not from file names.
         */
        public static final int meeting_msg_banner = R.layout.meeting_msg_banner;
        /**
         * ViewIds declares meeting_ly_function_iv, meeting_ly_function_progress and
         * meeting_ly_function_tip with exactly these three names. It also has
         * meeting_ly_function_vs_iv, _vs_progress and _vs_tip. Check which holder a reference is
         * qualified with before editing either set.
         */
        public static final int meeting_ly_function_iv = R.layout.meeting_ly_function_iv;
        public static final int meeting_ly_function_progress = R.layout.meeting_ly_function_progress;
        public static final int meeting_ly_function_tip = R.layout.meeting_ly_function_tip;
        public static final int meeting_video_item_member = R.layout.meeting_video_item_member;
        /**
         * Three layouts start with meeting_vs_. ViewIds holds the ids under the same stems: one
         * for the audio end layout, ten for live create and three for live end.
         */
        public static final int meeting_vs_audio_end = R.layout.meeting_vs_audio_end;
        public static final int meeting_vs_live_create = R.layout.meeting_vs_live_create;
        public static final int meeting_vs_live_end = R.layout.meeting_vs_live_end;
        /**
         * The window screen layout and its dialog layout are separate resources. ViewIds has
         * meeting_window_screen_icon and meeting_window_screen_dialog_container to match them.
         */
        public static final int meeting_window_screen = R.layout.meeting_window_screen;
        public static final int meeting_window_screen_dialog = R.layout.meeting_window_screen_dialog;
        /**
         * ViewIds ids under this stem are meeting_av_window_ilrv and meeting_av_window_iv, without
         * the _live suffix. A search on the full layout name alone will not find them.
         */
        public static final int meeting_av_window_live = R.layout.meeting_av_window_live;

        /**
         * These two atto_ layouts are the last entries with a feature prefix. Everything after
         * them in LayoutIds is a shared or library layout reached through the same R class.
         */
        public static final int atto_act_image_choose = R.layout.atto_act_image_choose;
        public static final int atto_multi_image_grid_layout = R.layout.atto_multi_image_grid_layout;

        /**
         * The abc_ names match layouts shipped with the AndroidX AppCompat library. They resolve
         * here only while that library's resources are merged into this R. If the dependency goes
         * away, each of these lines fails to compile, even where no caller uses the constant.
         */
        public static final int abc_action_bar_title_item = R.layout.abc_action_bar_title_item;
        public static final int abc_action_bar_up_container = R.layout.abc_action_bar_up_container;
        public static final int abc_action_menu_item_layout = R.layout.abc_action_menu_item_layout;
        public static final int abc_action_menu_layout = R.layout.abc_action_menu_layout;
        public static final int abc_action_mode_bar = R.layout.abc_action_mode_bar;
        public static final int abc_action_mode_close_item_material = R.layout.abc_action_mode_close_item_material;
        public static final int abc_activity_chooser_view = R.layout.abc_activity_chooser_view;
        public static final int abc_activity_chooser_view_list_item = R.layout.abc_activity_chooser_view_list_item;
        public static final int abc_alert_dialog_button_bar_material = R.layout.abc_alert_dialog_button_bar_material;
        public static final int abc_alert_dialog_material = R.layout.abc_alert_dialog_material;
        public static final int abc_alert_dialog_title_material = R.layout.abc_alert_dialog_title_material;
        public static final int abc_cascading_menu_item_layout = R.layout.abc_cascading_menu_item_layout;
        public static final int abc_dialog_title_material = R.layout.abc_dialog_title_material;
        public static final int abc_expanded_menu_layout = R.layout.abc_expanded_menu_layout;
        public static final int abc_list_menu_item_checkbox = R.layout.abc_list_menu_item_checkbox;
        public static final int abc_list_menu_item_icon = R.layout.abc_list_menu_item_icon;
        public static final int abc_list_menu_item_layout = R.layout.abc_list_menu_item_layout;
        public static final int abc_list_menu_item_radio = R.layout.abc_list_menu_item_radio;
        public static final int abc_popup_menu_header_item_layout = R.layout.abc_popup_menu_header_item_layout;
        public static final int abc_popup_menu_item_layout = R.layout.abc_popup_menu_item_layout;
        public static final int abc_screen_content_include = R.layout.abc_screen_content_include;
        public static final int abc_screen_simple = R.layout.abc_screen_simple;
        public static final int abc_screen_simple_overlay_action_mode = R.layout.abc_screen_simple_overlay_action_mode;
        public static final int abc_screen_toolbar = R.layout.abc_screen_toolbar;
        public static final int abc_search_dropdown_item_icons_2line = R.layout.abc_search_dropdown_item_icons_2line;
        public static final int abc_search_view = R.layout.abc_search_view;
        public static final int abc_select_dialog_material = R.layout.abc_select_dialog_material;
        public static final int abc_tooltip = R.layout.abc_tooltip;
        /**
         * From here the names return to layouts without a library prefix: title bars, list
         * headers, image choosers, masks, search headers and dialogs.
         */
        public static final int act_title_center_img = R.layout.act_title_center_img;
        public static final int act_titlebar = R.layout.act_titlebar;
        public static final int app_center_list_head = R.layout.app_center_list_head;
        public static final int choose_image = R.layout.choose_image;
        public static final int choose_touch_image = R.layout.choose_touch_image;
        public static final int common_mask_tips_gray = R.layout.common_mask_tips_gray;
        public static final int common_search_static_header = R.layout.common_search_static_header;
        /**
         * The base dialog and its single-select and double-select variants are three layouts.
         * ViewIds has corefoundation_dialog_title, _tip, _vs, _divider, _left, _right and _sure.
         * Nothing here says which of these ids appear in which variant.
         */
        public static final int corefoundation_dialog = R.layout.corefoundation_dialog;
        public static final int corefoundation_dialog_select_double = R.layout.corefoundation_dialog_select_double;
        public static final int corefoundation_dialog_select_single = R.layout.corefoundation_dialog_select_single;
        /**
         * The ViewIds ids that pair by name with this header are the
         * ptr_classic_header_rotate_view entries. They drop the cube_ prefix, so a text search on
         * the layout name misses them.
         */
        public static final int cube_ptr_classic_default_header = R.layout.cube_ptr_classic_default_header;
        public static final int cube_ptr_simple_loading = R.layout.cube_ptr_simple_loading;
        /**
         * The design_ names here and the mtrl_ names below match layouts of the Material
         * Components library. They cover bottom navigation, bottom sheets, snackbars, tabs,
         * navigation menus and the password toggle icon.
         */
        public static final int design_bottom_navigation_item = R.layout.design_bottom_navigation_item;
        public static final int design_bottom_sheet_dialog = R.layout.design_bottom_sheet_dialog;
        public static final int design_layout_snackbar = R.layout.design_layout_snackbar;
        public static final int design_layout_snackbar_include = R.layout.design_layout_snackbar_include;
        public static final int design_layout_tab_icon = R.layout.design_layout_tab_icon;
        public static final int design_layout_tab_text = R.layout.design_layout_tab_text;
        /**
         * design_menu_item_action_area is declared in both holders. Here it is the layout, and
         * ViewIds has an id of the same name, plus design_menu_item_action_area_stub.
         */
        public static final int design_menu_item_action_area = R.layout.design_menu_item_action_area;
        public static final int design_navigation_item = R.layout.design_navigation_item;
        public static final int design_navigation_item_header = R.layout.design_navigation_item_header;
        public static final int design_navigation_item_separator = R.layout.design_navigation_item_separator;
        public static final int design_navigation_item_subheader = R.layout.design_navigation_item_subheader;
        public static final int design_navigation_menu = R.layout.design_navigation_menu;
        public static final int design_navigation_menu_item = R.layout.design_navigation_menu_item;
        public static final int design_text_input_password_icon = R.layout.design_text_input_password_icon;
        /**
         * The bottom list dialog and its row are two layouts. The ids that go with them in ViewIds
         * are dialog_lv and dialog_bottom_list_item_tv, and only the second shares the stem.
         */
        public static final int dialog_bottom_list = R.layout.dialog_bottom_list;
        public static final int dialog_bottom_list_item = R.layout.dialog_bottom_list_item;
        /**
         * There are six tab layouts: a base one, one for each of the four sides, and a segment
         * one. The tab ids in ViewIds are tv_tab_title, iv_tab_icon and tv_tip_text, and none
         * names a side, so the layouts appear to share them.
         */
        public static final int layout_tab = R.layout.layout_tab;
        public static final int layout_tab_bottom = R.layout.layout_tab_bottom;
        public static final int layout_tab_left = R.layout.layout_tab_left;
        public static final int layout_tab_right = R.layout.layout_tab_right;
        public static final int layout_tab_segment = R.layout.layout_tab_segment;
        public static final int layout_tab_top = R.layout.layout_tab_top;
        public static final int loading_footer = R.layout.loading_footer;
        public static final int loading_v9 = R.layout.loading_v9;
        /**
         * The mtrl_ snackbar pair sits beside the design_ snackbar pair above as four distinct
         * layouts. ViewIds has snackbar_action and snackbar_text as the ids under both naming
         * schemes.
         */
        public static final int mtrl_layout_snackbar = R.layout.mtrl_layout_snackbar;
        public static final int mtrl_layout_snackbar_include = R.layout.mtrl_layout_snackbar_include;
        /**
         * ViewIds.multi_images_frame_root carries this layout's name with a _root suffix. Nearby
         * ids such as tv_indicator, viewer and btIvSave have no shared stem.
         */
        public static final int multi_images_frame = R.layout.multi_images_frame;

        /**
         *  通知布局
         */
        public static final int notification_action = R.layout.notification_action;
        /**
         * The Javadoc above binds only to notification_action, but the run of notification layouts
         * continues through notification_template_part_time. ViewIds has ids such as
         * action_container, media_actions, cancel_action, chronometer and notification_main_column
         * that go with these names.
         */
        public static final int notification_action_tombstone = R.layout.notification_action_tombstone;
        public static final int notification_media_action = R.layout.notification_media_action;
        public static final int notification_media_cancel_action = R.layout.notification_media_cancel_action;
        public static final int notification_template_big_media = R.layout.notification_template_big_media;
        public static final int notification_template_big_media_custom = R.layout.notification_template_big_media_custom;
        public static final int notification_template_big_media_narrow = R.layout.notification_template_big_media_narrow;
        public static final int notification_template_big_media_narrow_custom = R.layout.notification_template_big_media_narrow_custom;
        public static final int notification_template_custom_big = R.layout.notification_template_custom_big;
        public static final int notification_template_icon_group = R.layout.notification_template_icon_group;
        public static final int notification_template_lines_media = R.layout.notification_template_lines_media;
        public static final int notification_template_media = R.layout.notification_template_media;
        public static final int notification_template_media_custom = R.layout.notification_template_media_custom;
        public static final int notification_template_part_chronometer = R.layout.notification_template_part_chronometer;
        public static final int notification_template_part_time = R.layout.notification_template_part_time;

        /**
         * These three popup tips layouts differ only by a trailing digit. All are plain ints, so
         * swapping 1, 2 and 3 at a call site compiles and silently inflates the other layout.
         */
        public static final int pop_v10_tips_layout1 = R.layout.pop_v10_tips_layout1;
        public static final int pop_v10_tips_layout2 = R.layout.pop_v10_tips_layout2;
        public static final int pop_v10_tips_layout3 = R.layout.pop_v10_tips_layout3;
        /**
         * The item, multi-choice and single-choice rows are three separate layouts.
         * ViewIds.select_dialog_listview is the only id with the select_dialog stem.
         */
        public static final int select_dialog_item_material = R.layout.select_dialog_item_material;
        public static final int select_dialog_multichoice_material = R.layout.select_dialog_multichoice_material;
        public static final int select_dialog_singlechoice_material = R.layout.select_dialog_singlechoice_material;
        /**
         * ViewIds.ratingBar is the only id with rating in its name. It shares no stem with this
         * layout, so the two must be looked up separately when either is renamed.
         */
        public static final int star_rating_layout = R.layout.star_rating_layout;
        public static final int status_pop = R.layout.status_pop;
        public static final int status_pop_item = R.layout.status_pop_item;
        public static final int support_simple_spinner_dropdown_item = R.layout.support_simple_spinner_dropdown_item;
        public static final int swipeback_layout = R.layout.swipeback_layout;
        /**
         * These are three title bar layouts. ViewIds has homeMain and homeMainFeatureFellow, which
         * differ in case and underscores from titlebar_homemain and
         * titlebar_homemain_feature_fellow. They are separate resources of another type, not
         * aliases.
         */
        public static final int titlebar_homemain = R.layout.titlebar_homemain;
        public static final int titlebar_homemain_feature_fellow = R.layout.titlebar_homemain_feature_fellow;
        public static final int titlebar_normal = R.layout.titlebar_normal;
        public static final int toolbar = R.layout.toolbar;
        /**
         * The v8_ list rows are five layouts, and the digits belong to the resource names. ViewIds
         * ids such as first_line_text, second_line_text, left_first_avatar and right_arrow have no
         * v8_ stem.
         */
        public static final int v8_app_center_list_item = R.layout.v8_app_center_list_item;
        public static final int v8_contact_list_item = R.layout.v8_contact_list_item;
        public static final int v8_group_list_item = R.layout.v8_group_list_item;
        public static final int v8_single_list_item = R.layout.v8_single_list_item;
        public static final int v8_small_title_item = R.layout.v8_small_title_item;
        /**
         * The refresh header ids in ViewIds are tv_pulldown_arrow, lt_pulldown_arrow,
         * lt_pulldown_refresh, tv_pulldown_refresh, tv_refresh_success and iv_refresh_success.
         * None carries this layout's name.
         */
        public static final int v9_layout_refresh_header = R.layout.v9_layout_refresh_header;



    }


    /**
     * 控件ID
     */
    public final static class ViewIds {
        /**
         * R.id values work with findViewById on an inflated view. They are also what
         * View.setTag(int, Object) accepts as a key, since the platform rejects keys that are not
         * application resource ids. Meeting ids come first, and many carry a LayoutIds meeting
         * name as their stem. A new android:id in XML is reachable here only after a matching
         * field is added.
         */
        public static final int meeting_act_all_ltl = R.id.meeting_act_all_ltl;
        public static final int meeting_act_all_vp = R.id.meeting_act_all_vp;
        /**
         * The calling screen ids all share the meeting_act_calling stem of
         * LayoutIds.meeting_act_calling. There are eight of them, including _bg and _iv_bg as two
         * separate values.
         */
        public static final int meeting_act_calling_acc = R.id.meeting_act_calling_acc;
        public static final int meeting_act_calling_avatar = R.id.meeting_act_calling_avatar;
        public static final int meeting_act_calling_bg = R.id.meeting_act_calling_bg;
        public static final int meeting_act_calling_iv_bg = R.id.meeting_act_calling_iv_bg;
        public static final int meeting_act_calling_name = R.id.meeting_act_calling_name;
        public static final int meeting_act_calling_title = R.id.meeting_act_calling_title;
        public static final int meeting_act_calling_ignore = R.id.meeting_act_calling_ignore;
        public static final int meeting_act_calling_space = R.id.meeting_act_calling_space;
        /**
         * Nine end screen ids share the meeting_act_end stem. They include meeting_act_end_vs,
         * which is one more id value like the rest.
         */
        public static final int meeting_act_end_avatar = R.id.meeting_act_end_avatar;
        public static final int meeting_act_end_chat = R.id.meeting_act_end_chat;
        public static final int meeting_act_end_image = R.id.meeting_act_end_image;
        public static final int meeting_act_end_name = R.id.meeting_act_end_name;
        public static final int meeting_act_end_start = R.id.meeting_act_end_start;
        public static final int meeting_act_end_tip = R.id.meeting_act_end_tip;
        public static final int meeting_act_end_title = R.id.meeting_act_end_title;
        public static final int meeting_act_end_userinfo = R.id.meeting_act_end_userinfo;
        public static final int meeting_act_end_vs = R.id.meeting_act_end_vs;
        public static final int meeting_act_invite_connect_empty = R.id.meeting_act_invite_connect_empty;
        public static final int meeting_act_invite_connect_ly_content = R.id.meeting_act_invite_connect_ly_content;
        public static final int meeting_act_invite_connect_rv_normal = R.id.meeting_act_invite_connect_rv_normal;
        public static final int meeting_act_invite_connect_rv_selected = R.id.meeting_act_invite_connect_rv_selected;
        public static final int meeting_act_invite_connect_rv_submit = R.id.meeting_act_invite_connect_rv_submit;
        public static final int meeting_act_list_rv = R.id.meeting_act_list_rv;
        /**
         * The mic tip entries are three ids, the plain meeting_act_live_ly_mic_tip and its _icon
         * and _name variants. Code that hides the tip and code that fills it may use different
         * ones of these.
         */
        public static final int meeting_act_live_ly_mic_tip_icon = R.id.meeting_act_live_ly_mic_tip_icon;
        public static final int meeting_act_live_ly_mic_tip_name = R.id.meeting_act_live_ly_mic_tip_name;
        public static final int meeting_act_live_ly_mic_tip = R.id.meeting_act_live_ly_mic_tip;
        /**
         * meeting_act_live_poor_net and meeting_fra_video_poor_net are two different id values. A
         * view using one will not be found by a lookup with the other.
         */
        public static final int meeting_act_live_poor_net = R.id.meeting_act_live_poor_net;
        public static final int meeting_act_live_root = R.id.meeting_act_live_root;
        public static final int meeting_act_live_top = R.id.meeting_act_live_top;
        public static final int meeting_act_live_vs_create = R.id.meeting_act_live_vs_create;
        public static final int meeting_act_online_rv = R.id.meeting_act_online_rv;
        /**
         * The _ilrv suffix also appears in meeting_av_window_ilrv, but these are two separate id
         * values.
         */
        public static final int meeting_act_video_ilrv = R.id.meeting_act_video_ilrv;
        public static final int meeting_act_video_vp = R.id.meeting_act_video_vp;
        public static final int meeting_act_video_member_add = R.id.meeting_act_video_member_add;
        public static final int meeting_act_video_member_invite = R.id.meeting_act_video_member_invite;
        public static final int meeting_act_video_member_mute = R.id.meeting_act_video_member_mute;
        public static final int meeting_act_video_member_rv = R.id.meeting_act_video_member_rv;
        /**
         * A vs_root plus vs_1 and vs_2 trio, the same shape as meeting_fra_video_vs_root, _vs_1
         * and _vs_2. The two trios are distinct values.
         */
        public static final int meeting_act_video_member_vs_root = R.id.meeting_act_video_member_vs_root;
        public static final int meeting_act_video_member_vs_1 = R.id.meeting_act_video_member_vs_1;
        public static final int meeting_act_video_member_vs_2 = R.id.meeting_act_video_member_vs_2;
        public static final int meeting_audio_act_record_empty = R.id.meeting_audio_act_record_empty;
        public static final int meeting_audio_act_record_folder_rv = R.id.meeting_audio_act_record_folder_rv;
        public static final int meeting_audio_item_record_container = R.id.meeting_audio_item_record_container;
        public static final int meeting_audio_item_record_down = R.id.meeting_audio_item_record_down;
        public static final int meeting_audio_item_record_icon = R.id.meeting_audio_item_record_icon;
        public static final int meeting_audio_item_record_msg = R.id.meeting_audio_item_record_msg;
        public static final int meeting_audio_item_record_name = R.id.meeting_audio_item_record_name;
        public static final int meeting_audio_item_record_space = R.id.meeting_audio_item_record_space;
        public static final int meeting_av_window_ilrv = R.id.meeting_av_window_ilrv;
        public static final int meeting_av_window_iv = R.id.meeting_av_window_iv;
        public static final int meeting_dialog_be_invited_time = R.id.meeting_dialog_be_invited_time;
        public static final int meeting_dialog_be_invited_tip = R.id.meeting_dialog_be_invited_tip;
        /**
         * The call dialog has its own id for each of the audio, live and video choices, plus
         * cancel and a divider. Each choice is a separate R.id entry, so adding a new call kind
         * means a new id here.
         */
        public static final int meeting_dialog_call_audio = R.id.meeting_dialog_call_audio;
        public static final int meeting_dialog_call_live = R.id.meeting_dialog_call_live;
        public static final int meeting_dialog_call_video = R.id.meeting_dialog_call_video;
        public static final int meeting_dialog_call_cancel = R.id.meeting_dialog_call_cancel;
        public static final int meeting_dialog_call_divider = R.id.meeting_dialog_call_divider;
        /**
         * Three mic manager dialog ids. The per-row ids are the meeting_item_mic_manager_ group
         * further down, which ties by name to LayoutIds.meeting_item_mic_manager.
         */
        public static final int meeting_dialog_mic_manager_empty = R.id.meeting_dialog_mic_manager_empty;
        public static final int meeting_dialog_mic_manager_invite = R.id.meeting_dialog_mic_manager_invite;
        public static final int meeting_dialog_mic_manager_rv = R.id.meeting_dialog_mic_manager_rv;
        public static final int meeting_dialog_share_cancel = R.id.meeting_dialog_share_cancel;
        public static final int meeting_dialog_share_rv = R.id.meeting_dialog_share_rv;
        /**
         * The live main fragment ids share the meeting_fra_live_main stem.
         * meeting_fra_live_main_share and meeting_fra_live_main_more_share are two different
         * values, as are _more and _more_screen.
         */
        public static final int meeting_fra_live_main_divider = R.id.meeting_fra_live_main_divider;
        public static final int meeting_fra_live_main_like = R.id.meeting_fra_live_main_like;
        public static final int meeting_fra_live_main_link_mic = R.id.meeting_fra_live_main_link_mic;
        public static final int meeting_fra_live_main_ly_mic = R.id.meeting_fra_live_main_ly_mic;
        public static final int meeting_fra_live_main_ly_num = R.id.meeting_fra_live_main_ly_num;
        public static final int meeting_fra_live_main_more = R.id.meeting_fra_live_main_more;
        public static final int meeting_fra_live_main_more_screen = R.id.meeting_fra_live_main_more_screen;
        public static final int meeting_fra_live_main_more_share = R.id.meeting_fra_live_main_more_share;
        public static final int meeting_fra_live_main_msg_tip = R.id.meeting_fra_live_main_msg_tip;
        public static final int meeting_fra_live_main_mute = R.id.meeting_fra_live_main_mute;
        public static final int meeting_fra_live_main_num = R.id.meeting_fra_live_main_num;
        public static final int meeting_fra_live_main_off = R.id.meeting_fra_live_main_off;
        public static final int meeting_fra_live_main_request_mic = R.id.meeting_fra_live_main_request_mic;
        public static final int meeting_fra_live_main_root = R.id.meeting_fra_live_main_root;
        public static final int meeting_fra_live_main_rv_msg = R.id.meeting_fra_live_main_rv_msg;
        public static final int meeting_fra_live_main_share = R.id.meeting_fra_live_main_share;
        public static final int meeting_fra_live_main_space = R.id.meeting_fra_live_main_space;
        public static final int meeting_fra_live_main_sub = R.id.meeting_fra_live_main_sub;
        public static final int meeting_fra_live_main_sub_ly = R.id.meeting_fra_live_main_sub_ly;
        public static final int meeting_fra_live_main_switch = R.id.meeting_fra_live_main_switch;
        public static final int meeting_fra_live_main_time = R.id.meeting_fra_live_main_time;
        public static final int meeting_fra_live_main_vs = R.id.meeting_fra_live_main_vs;
        /**
         * LayoutIds has no field named meeting_fra_main. These meeting_fra_main_ ids for input,
         * send, function and number arrow therefore cannot be matched to a layout by name alone.
         */
        public static final int meeting_fra_main_et_msg = R.id.meeting_fra_main_et_msg;
        public static final int meeting_fra_main_function = R.id.meeting_fra_main_function;
        public static final int meeting_fra_main_function_normal = R.id.meeting_fra_main_function_normal;
        public static final int meeting_fra_main_input = R.id.meeting_fra_main_input;
        public static final int meeting_fra_main_input_bottom = R.id.meeting_fra_main_input_bottom;
        public static final int meeting_fra_main_input_top = R.id.meeting_fra_main_input_top;
        public static final int meeting_fra_main_num_arrow = R.id.meeting_fra_main_num_arrow;
        public static final int meeting_fra_main_send = R.id.meeting_fra_main_send;
        /**
         * ViewIds.meeting_fra_rv shares its name with LayoutIds.meeting_fra_rv but holds an R.id
         * value. Pass this one to findViewById and the LayoutIds one to inflation.
         */
        public static final int meeting_fra_rv = R.id.meeting_fra_rv;
        /**
         * The video fragment ids share the meeting_fra_video stem. Names such as _camera, _mute,
         * _speaker, _switch and _rotate are each separate values, so renaming one in XML breaks
         * only its own line here.
         */
        public static final int meeting_fra_video_avatar = R.id.meeting_fra_video_avatar;
        public static final int meeting_fra_video_bottom = R.id.meeting_fra_video_bottom;
        public static final int meeting_fra_video_camera = R.id.meeting_fra_video_camera;
        public static final int meeting_fra_video_close = R.id.meeting_fra_video_close;
        public static final int meeting_fra_video_land_rotate = R.id.meeting_fra_video_land_rotate;
        public static final int meeting_fra_video_ly_sub = R.id.meeting_fra_video_ly_sub;
        public static final int meeting_fra_video_member = R.id.meeting_fra_video_member;
        public static final int meeting_fra_video_mute = R.id.meeting_fra_video_mute;
        public static final int meeting_fra_video_poor_net = R.id.meeting_fra_video_poor_net;
        public static final int meeting_fra_video_rotate = R.id.meeting_fra_video_rotate;
        public static final int meeting_fra_video_scroll = R.id.meeting_fra_video_scroll;
        public static final int meeting_fra_video_speaker = R.id.meeting_fra_video_speaker;
        public static final int meeting_fra_video_sub = R.id.meeting_fra_video_sub;
        public static final int meeting_fra_video_suspended = R.id.meeting_fra_video_suspended;
        public static final int meeting_fra_video_switch = R.id.meeting_fra_video_switch;
        public static final int meeting_fra_video_time = R.id.meeting_fra_video_time;
        public static final int meeting_fra_video_top_container = R.id.meeting_fra_video_top_container;
        public static final int meeting_fra_video_touch = R.id.meeting_fra_video_touch;
        public static final int meeting_fra_video_vf = R.id.meeting_fra_video_vf;
        public static final int meeting_fra_video_vs_1 = R.id.meeting_fra_video_vs_1;
        public static final int meeting_fra_video_vs_2 = R.id.meeting_fra_video_vs_2;
        public static final int meeting_fra_video_vs_root = R.id.meeting_fra_video_vs_root;
        /**
         * ViewIds.meeting_item_invite_connect has the same name as the LayoutIds row layout but is
         * an R.id value. The avatar, name and select ids follow it.
         */
        public static final int meeting_item_invite_connect = R.id.meeting_item_invite_connect;
        public static final int meeting_item_invite_connect_avatar = R.id.meeting_item_invite_connect_avatar;
        public static final int meeting_item_invite_connect_name = R.id.meeting_item_invite_connect_name;
        public static final int meeting_item_invite_connect_select = R.id.meeting_item_invite_connect_select;
        public static final int meeting_item_invite_connect_selected_avatar = R.id.meeting_item_invite_connect_selected_avatar;
        /**
         * The meeting_item_member_ ids and the meeting_video_item_member_ ids further down are two
         * parallel sets. Each has its own avatar, avatar_foreground and name values, and the video
         * set adds status, recall and remove.
         */
        public static final int meeting_item_member_action = R.id.meeting_item_member_action;
        public static final int meeting_item_member_avatar = R.id.meeting_item_member_avatar;
        public static final int meeting_item_member_avatar_foreground = R.id.meeting_item_member_avatar_foreground;
        public static final int meeting_item_member_name = R.id.meeting_item_member_name;
        public static final int meeting_item_mic_manager_action = R.id.meeting_item_mic_manager_action;
        public static final int meeting_item_mic_manager_avatar = R.id.meeting_item_mic_manager_avatar;
        public static final int meeting_item_mic_manager_ly_request = R.id.meeting_item_mic_manager_ly_request;
        public static final int meeting_item_mic_manager_name = R.id.meeting_item_mic_manager_name;
        public static final int meeting_item_mic_manager_status = R.id.meeting_item_mic_manager_status;
        /**
         * These two ids use an adapter stem that no LayoutIds field uses.
         */
        public static final int meeting_adapter_msg_iv = R.id.meeting_adapter_msg_iv;
        public static final int meeting_adapter_msg_tv = R.id.meeting_adapter_msg_tv;
        public static final int meeting_item_room_avatar = R.id.meeting_item_room_avatar;
        public static final int meeting_item_room_iv_type = R.id.meeting_item_room_iv_type;
        public static final int meeting_item_room_number = R.id.meeting_item_room_number;
        public static final int meeting_item_room_status = R.id.meeting_item_room_status;
        public static final int meeting_item_room_time = R.id.meeting_item_room_time;
        public static final int meeting_item_room_title = R.id.meeting_item_room_title;
        public static final int meeting_item_share_icon = R.id.meeting_item_share_icon;
        public static final int meeting_item_share_name = R.id.meeting_item_share_name;
        /**
         * The select mic dialog has cancel, cut, disconnect and divider ids. They share the stem
         * of LayoutIds.meeting_live_dialog_select_mic.
         */
        public static final int meeting_live_dialog_select_mic_cancel = R.id.meeting_live_dialog_select_mic_cancel;
        public static final int meeting_live_dialog_select_mic_cut = R.id.meeting_live_dialog_select_mic_cut;
        public static final int meeting_live_dialog_select_mic_disconnect = R.id.meeting_live_dialog_select_mic_disconnect;
        public static final int meeting_live_dialog_select_mic_divider = R.id.meeting_live_dialog_select_mic_divider;
        /**
         * The function ids here include _iv, _progress and _tip, whose names equal three LayoutIds
         * fields, plus _vs_iv, _vs_progress and _vs_tip. The LayoutIds and ViewIds values of a
         * same-named pair are never interchangeable.
         */
        public static final int meeting_ly_function_icon = R.id.meeting_ly_function_icon;
        public static final int meeting_ly_function_iv = R.id.meeting_ly_function_iv;
        public static final int meeting_ly_function_progress = R.id.meeting_ly_function_progress;
        public static final int meeting_ly_function_progress_cpv = R.id.meeting_ly_function_progress_cpv;
        public static final int meeting_ly_function_progress_text = R.id.meeting_ly_function_progress_text;
        public static final int meeting_ly_function_text = R.id.meeting_ly_function_text;
        public static final int meeting_ly_function_tip = R.id.meeting_ly_function_tip;
        public static final int meeting_ly_function_vs_iv = R.id.meeting_ly_function_vs_iv;
        public static final int meeting_ly_function_vs_progress = R.id.meeting_ly_function_vs_progress;
        public static final int meeting_ly_function_vs_tip = R.id.meeting_ly_function_vs_tip;
        /**
         * meeting_ly_live_guide is also the name of a LayoutIds field. The _lav id next to it is a
         * separate value.
         */
        public static final int meeting_ly_live_guide = R.id.meeting_ly_live_guide;
        public static final int meeting_ly_live_guide_lav = R.id.meeting_ly_live_guide_lav;
        public static final int meeting_ly_live_sub_anim = R.id.meeting_ly_live_sub_anim;
        public static final int meeting_ly_live_sub_avatar = R.id.meeting_ly_live_sub_avatar;
        public static final int meeting_ly_live_sub_creator = R.id.meeting_ly_live_sub_creator;
        public static final int meeting_ly_live_sub_root = R.id.meeting_ly_live_sub_root;
        public static final int meeting_ly_video_function_icon = R.id.meeting_ly_video_function_icon;
        public static final int meeting_ly_video_function_text = R.id.meeting_ly_video_function_text;
        /**
         * These video guide ids cover the home and member steps. The _next ids carry step 1 names,
         * the _over ids carry step 2 names, and home_2 also has a _container.
         */
        public static final int meeting_ly_video_guide_home_1_iv = R.id.meeting_ly_video_guide_home_1_iv;
        public static final int meeting_ly_video_guide_home_1_next = R.id.meeting_ly_video_guide_home_1_next;
        public static final int meeting_ly_video_guide_home_2_container = R.id.meeting_ly_video_guide_home_2_container;
        public static final int meeting_ly_video_guide_home_2_over = R.id.meeting_ly_video_guide_home_2_over;
        public static final int meeting_ly_video_guide_member_1_next = R.id.meeting_ly_video_guide_member_1_next;
        public static final int meeting_ly_video_guide_member_2_over = R.id.meeting_ly_video_guide_member_2_over;
        public static final int meeting_ly_video_guide_root = R.id.meeting_ly_video_guide_root;
        public static final int meeting_ly_video_sub_avatar = R.id.meeting_ly_video_sub_avatar;
        public static final int meeting_ly_video_sub_cover = R.id.meeting_ly_video_sub_cover;
        public static final int meeting_ly_video_sub_round = R.id.meeting_ly_video_sub_round;
        public static final int meeting_ly_video_sub_rv = R.id.meeting_ly_video_sub_rv;
        public static final int meeting_ly_video_sub_tip_screen = R.id.meeting_ly_video_sub_tip_screen;
        public static final int meeting_ly_video_sub_voice = R.id.meeting_ly_video_sub_voice;
        public static final int meeting_ly_video_sub_name = R.id.meeting_ly_video_sub_name;
        public static final int meeting_msg_banner_arrow = R.id.meeting_msg_banner_arrow;
        public static final int meeting_msg_banner_title = R.id.meeting_msg_banner_title;
        public static final int meeting_msg_banner_content = R.id.meeting_msg_banner_content;
        public static final int meeting_video_item_member_avatar = R.id.meeting_video_item_member_avatar;
        public static final int meeting_video_item_member_avatar_foreground = R.id.meeting_video_item_member_avatar_foreground;
        public static final int meeting_video_item_member_name = R.id.meeting_video_item_member_name;
        public static final int meeting_video_item_member_status = R.id.meeting_video_item_member_status;
        public static final int meeting_video_item_member_recall = R.id.meeting_video_item_member_recall;
        public static final int meeting_video_item_member_remove = R.id.meeting_video_item_member_remove;
        /**
         * The ids for the meeting_vs_ layouts: one time id for audio end, ten ids for live create
         * (from _top to _cover) and three for live end.
         */
        public static final int meeting_vs_audio_end_time = R.id.meeting_vs_audio_end_time;
        public static final int meeting_vs_live_create_top = R.id.meeting_vs_live_create_top;
        public static final int meeting_vs_live_create_ly_content = R.id.meeting_vs_live_create_ly_content;
        public static final int meeting_vs_live_create_camera = R.id.meeting_vs_live_create_camera;
        public static final int meeting_vs_live_create_mic = R.id.meeting_vs_live_create_mic;
        public static final int meeting_vs_live_create_close = R.id.meeting_vs_live_create_close;
        public static final int meeting_vs_live_create_theme = R.id.meeting_vs_live_create_theme;
        public static final int meeting_vs_live_create_et = R.id.meeting_vs_live_create_et;
        public static final int meeting_vs_live_create_submit = R.id.meeting_vs_live_create_submit;
        public static final int meeting_vs_live_create_count = R.id.meeting_vs_live_create_count;
        public static final int meeting_vs_live_create_cover = R.id.meeting_vs_live_create_cover;
        public static final int meeting_vs_live_end_middle = R.id.meeting_vs_live_end_middle;
        public static final int meeting_vs_live_end_time = R.id.meeting_vs_live_end_time;
        public static final int meeting_vs_live_end_num = R.id.meeting_vs_live_end_num;
        public static final int meeting_window_screen_icon = R.id.meeting_window_screen_icon;
        public static final int meeting_window_screen_dialog_container = R.id.meeting_window_screen_dialog_container;

        /**
         * The act_live_ ids carry no meeting_ prefix, and no LayoutIds field starts with act_live,
         * so these cannot be traced to a layout through this class.
         */
        public static final int act_live_suspended = R.id.act_live_suspended;
        public static final int act_live_close = R.id.act_live_close;

        /**
         * The act_live_render_ group holds eight ids, five of them under the _request stem
         * (ly_request, avatar, name, time, access), plus root, vp and disconnect.
         */
        public static final int act_live_render_root = R.id.act_live_render_root;
        public static final int act_live_render_vp = R.id.act_live_render_vp;
        public static final int act_live_render_ly_request = R.id.act_live_render_ly_request;
        public static final int act_live_render_request_avatar = R.id.act_live_render_request_avatar;
        public static final int act_live_render_request_name = R.id.act_live_render_request_name;
        public static final int act_live_render_request_time = R.id.act_live_render_request_time;
        public static final int act_live_render_request_access = R.id.act_live_render_request_access;
        public static final int act_live_render_disconnect = R.id.act_live_render_disconnect;


        /**
         * Three auth type ids, one include and a text and image pair. There is no LayoutIds entry
         * with this stem.
         */
        public static final int include_auth_type = R.id.include_auth_type;
        public static final int tv_auth_type = R.id.tv_auth_type;
        public static final int iv_auth_type = R.id.iv_auth_type;

        /**
         * Java names are case-sensitive, so Normal, NORMAL and the lower-case normal further down
         * are three fields, each bound to its own R.id entry. The same holds for NONE and none,
         * TOP and top, BOTTOM and bottom, LEFT and left, and RIGHT and right.
         */
        public static final int Normal = R.id.Normal;
        public static final int FillInnerArc = R.id.FillInnerArc;
        public static final int FillInner = R.id.FillInner;
        public static final int TOP = R.id.TOP;
        public static final int BOTTOM = R.id.BOTTOM;
        public static final int LEFT = R.id.LEFT;
        public static final int RIGHT = R.id.RIGHT;
        public static final int TRIANGLE = R.id.TRIANGLE;
        public static final int BOTH = R.id.BOTH;
        public static final int SELECT = R.id.SELECT;
        public static final int NONE = R.id.NONE;
        public static final int BLOCK = R.id.BLOCK;
        public static final int NORMAL = R.id.NORMAL;


        /**
         * The app center row ids and the header ids ll_head and view_shadow sit together.
         * LayoutIds has app_center_list_head and v8_app_center_list_item.
         */
        public static final int app_center_list_item_label = R.id.app_center_list_item_label;
        public static final int view_divide = R.id.view_divide;
        public static final int ll_head = R.id.ll_head;
        public static final int view_shadow = R.id.view_shadow;
        public static final int app_center_list_item = R.id.app_center_list_item;
        public static final int view_clickable = R.id.view_clickable;
        public static final int app_center_list_item_logo = R.id.app_center_list_item_logo;
        public static final int app_center_list_item_tv_name = R.id.app_center_list_item_tv_name;
        public static final int tv_free = R.id.tv_free;
        public static final int app_center_list_item_bottom = R.id.app_center_list_item_bottom;
        public static final int app_center_list_item_tv_del = R.id.app_center_list_item_tv_del;
        public static final int app_center_list_item_tv_add = R.id.app_center_list_item_tv_add;
        public static final int app_center_list_item_right_icon = R.id.app_center_list_item_right_icon;


        public static final int visible = R.id.visible;
        public static final int masked = R.id.masked;

        public static final int txtSearchedit = R.id.txtSearchedit;


        /**
         * ll_progress, progresstext and downloadCricle are three separate ids. Their spellings are
         * copied exactly from R, and any other spelling would not compile.
         */
        public static final int ll_progress = R.id.ll_progress;
        public static final int progresstext = R.id.progresstext;
        public static final int downloadCricle = R.id.downloadCricle;


        public static final int bg_circle = R.id.bg_circle;
        public static final int black_circle = R.id.black_circle;
        public static final int large_image = R.id.large_image;

        public static final int groupName = R.id.groupName;
        public static final int groupIcon = R.id.groupIcon;
        public static final int ext_icon = R.id.ext_icon;

        public static final int chat_title_layout = R.id.chat_title_layout;
        public static final int chat_groupname_normal = R.id.chat_groupname_normal;


        /**
         * The title bar ids here, such as btn_left, center_text and im_title_right, are separate
         * values from the titlebar_ ids further down. For example, btn_left and titlebar_btn_left
         * are two ids.
         */
        public static final int titlebar_root_ll = R.id.titlebar_root_ll;
        public static final int iv_avatar = R.id.iv_avatar;
        public static final int titlebar_content_rl = R.id.titlebar_content_rl;
        public static final int btn_left = R.id.btn_left;
        public static final int titlebar_rl_center = R.id.titlebar_rl_center;
        public static final int msg_filter_arrow = R.id.msg_filter_arrow;
        public static final int center_text = R.id.center_text;
        public static final int red_circle = R.id.red_circle;
        public static final int im_title_right = R.id.im_title_right;
        public static final int tv_tab_title = R.id.tv_tab_title;
        public static final int tv_tip_text = R.id.tv_tip_text;
        public static final int iv_tab_icon = R.id.iv_tab_icon;

        public static final int todo_title_layout = R.id.todo_title_layout;
        public static final int todo_title = R.id.todo_title;
        public static final int title_divideline = R.id.title_divideline;

        public static final int status_chat_grouptop_ll_root = R.id.status_chat_grouptop_ll_root;
        public static final int status_chat_grouptop_tv_name = R.id.status_chat_grouptop_tv_name;
        public static final int status_chat_grouptop_tv_content = R.id.status_chat_grouptop_tv_content;
        public static final int status_chat_grouptop_iv_icon = R.id.status_chat_grouptop_iv_icon;

        /**
         * Short generic names such as root, content, title and text map to one app-wide R.id entry
         * each. Every layout declaring the same android:id name shares this value, so the constant
         * alone does not say which layout a view comes from.
         */
        public static final int root = R.id.root;

        /**
         * Five ids under the ptr_classic_header_rotate_view stem, which go with
         * LayoutIds.cube_ptr_classic_default_header by content, not by name.
         */
        public static final int ptr_classic_header_rotate_view_header_text = R.id.ptr_classic_header_rotate_view_header_text;
        public static final int ptr_classic_header_rotate_view_header_title = R.id.ptr_classic_header_rotate_view_header_title;
        public static final int ptr_classic_header_rotate_view_header_last_update = R.id.ptr_classic_header_rotate_view_header_last_update;
        public static final int ptr_classic_header_rotate_view = R.id.ptr_classic_header_rotate_view;
        public static final int ptr_classic_header_rotate_view_progressbar = R.id.ptr_classic_header_rotate_view_progressbar;

        /**
         * These ids, such as touch_outside, coordinator and design_bottom_sheet, have names that
         * match ids in Material Components' bottom sheet and navigation layouts listed in
         * LayoutIds.
         */
        public static final int navigation_header_container = R.id.navigation_header_container;
        public static final int touch_outside = R.id.touch_outside;
        public static final int coordinator = R.id.coordinator;
        public static final int design_bottom_sheet = R.id.design_bottom_sheet;

        public static final int design_navigation_view = R.id.design_navigation_view;
        public static final int design_menu_item_text = R.id.design_menu_item_text;
        public static final int design_menu_item_action_area_stub = R.id.design_menu_item_action_area_stub;
        /**
         * design_menu_item_action_area is also a LayoutIds field. This one is the R.id value, and
         * the _stub id above it is a third distinct value.
         */
        public static final int design_menu_item_action_area = R.id.design_menu_item_action_area;

        public static final int text_input_password_toggle = R.id.text_input_password_toggle;

        public static final int dialog_lv = R.id.dialog_lv;
        public static final int dialog_bottom_list_item_tv = R.id.dialog_bottom_list_item_tv;


        public static final int multi_images_frame_root = R.id.multi_images_frame_root;
        public static final int tv_indicator = R.id.tv_indicator;
        public static final int viewer = R.id.viewer;
        public static final int go_to_group_pic = R.id.go_to_group_pic;
        public static final int btIvSave = R.id.btIvSave;
        public static final int progressBar = R.id.progressBar;
        public static final int textView = R.id.textView;
        public static final int contact_person_delete_btn = R.id.contact_person_delete_btn;


        /**
         * Seven dialog ids that share the corefoundation_dialog stem with three LayoutIds layouts.
         * left, right and sure are three separate button ids.
         */
        public static final int corefoundation_dialog_title = R.id.corefoundation_dialog_title;
        public static final int corefoundation_dialog_tip = R.id.corefoundation_dialog_tip;
        public static final int corefoundation_dialog_vs = R.id.corefoundation_dialog_vs;
        public static final int corefoundation_dialog_divider = R.id.corefoundation_dialog_divider;
        public static final int corefoundation_dialog_left = R.id.corefoundation_dialog_left;
        public static final int corefoundation_dialog_right = R.id.corefoundation_dialog_right;
        public static final int corefoundation_dialog_sure = R.id.corefoundation_dialog_sure;

        /**
         * loading_lottie_0_to_6 here and rl_loading_lottie_0_to_6 further down are distinct ids,
         * as are loading_text_0_to_6 and load_text_0_to_6. The near-identical spellings map to
         * different views, so check the exact name.
         */
        public static final int loading_lottie = R.id.loading_lottie;
        public static final int loading_lottie_0 = R.id.loading_lottie_0;
        public static final int loading_lottie_0_to_6 = R.id.loading_lottie_0_to_6;
        public static final int loading_text_0_to_6 = R.id.loading_text_0_to_6;
        public static final int loading_text_bt_7 = R.id.loading_text_bt_7;

        public static final int ratingBar = R.id.ratingBar;

        public static final int pop_menu_mask = R.id.pop_menu_mask;
        public static final int popwindow_list = R.id.popwindow_list;
        public static final int popup_extra = R.id.popup_extra;


        /**
         * These ids have names that match the notification templates in LayoutIds, such as
         * action_container, media_actions and chronometer. dgv_wobble_tag at the end of the run is
         * unrelated to them.
         */
        public static final int action_divider = R.id.action_divider;
        public static final int status_bar_latest_event_content = R.id.status_bar_latest_event_content;
        public static final int media_actions = R.id.media_actions;
        public static final int cancel_action = R.id.cancel_action;
        public static final int chronometer = R.id.chronometer;
        public static final int notification_main_column_container = R.id.notification_main_column_container;
        public static final int notification_main_column = R.id.notification_main_column;
        public static final int action_container = R.id.action_container;
        public static final int action_image = R.id.action_image;
        public static final int action_text = R.id.action_text;
        public static final int action0 = R.id.action0;
        public static final int icon_group = R.id.icon_group;
        public static final int end_padder = R.id.end_padder;
        public static final int notification_background = R.id.notification_background;
        public static final int right_icon = R.id.right_icon;
        public static final int left_icon = R.id.left_icon;
        public static final int left_text = R.id.left_text;
        public static final int action_menu_divider = R.id.action_menu_divider;
        public static final int action_menu_presenter = R.id.action_menu_presenter;
        /**
         * An R.id value like this is valid both for findViewById and as a View.setTag(int, Object)
         * key. gridview_wobble_anima_tag further down is a separate value with a similar ending.
         */
        public static final int dgv_wobble_tag = R.id.dgv_wobble_tag;


        public static final int item_touch_helper_previous_elevation = R.id.item_touch_helper_previous_elevation;
        public static final int line1 = R.id.line1;
        public static final int line3 = R.id.line3;

        public static final int text = R.id.text;
        public static final int text2 = R.id.text2;
        public static final int lottie_layer_name = R.id.lottie_layer_name;
        public static final int mtrl_child_content_container = R.id.mtrl_child_content_container;
        public static final int gridview_wobble_anima_tag = R.id.gridview_wobble_anima_tag;

        public static final int selected_view = R.id.selected_view;
        public static final int save_non_transition_alpha = R.id.save_non_transition_alpha;
        public static final int save_scale_type = R.id.save_scale_type;


        /**
         * snackbar_action and snackbar_text are the ids named in both the design_ and mtrl_
         * snackbar layouts of LayoutIds. There is one id per name whatever the layout.
         */
        public static final int snackbar_action = R.id.snackbar_action;
        public static final int snackbar_text = R.id.snackbar_text;
        public static final int split_action_bar = R.id.split_action_bar;

        /**
         * Five ids under the transition_ stem, plus save_non_transition_alpha and save_scale_type
         * above them. Their names match ids used by the AndroidX transition library.
         */
        public static final int transition_current_scene = R.id.transition_current_scene;
        public static final int transition_layout_save = R.id.transition_layout_save;
        public static final int transition_position = R.id.transition_position;
        public static final int transition_scene_layoutid_cache = R.id.transition_scene_layoutid_cache;
        public static final int transition_transform = R.id.transition_transform;


        public static final int avatar_layout = R.id.avatar_layout;

        public static final int contact_status_ll_root = R.id.contact_status_ll_root;
        public static final int contact_status_iv_icon = R.id.contact_status_iv_icon;
        public static final int contact_status_tv_content = R.id.contact_status_tv_content;

        public static final int group_class_consumer = R.id.group_class_consumer;
        public static final int group_class_icon = R.id.group_class_icon;
        public static final int first_line_text = R.id.first_line_text;
        public static final int second_line_text = R.id.second_line_text;

        /**
         * A long run of list row ids with no shared stem, such as right_btn, msg_layout and
         * un_read_msg_count. Several rows may declare the same android:id, and all of them then
         * share the one value here.
         */
        public static final int tv_icon_manager = R.id.tv_icon_manager;
        public static final int outside_friends_icon = R.id.outside_friends_icon;
        public static final int third_text = R.id.third_text;
        public static final int right_layout = R.id.right_layout;
        public static final int tv_contact_person_icon = R.id.tv_contact_person_icon;
        public static final int left_first_avatar_layout = R.id.left_first_avatar_layout;
        public static final int left_first_avatar = R.id.left_first_avatar;
        public static final int llName = R.id.llName;
        public static final int tv_fileowner = R.id.tv_fileowner;
        public static final int createTimeMin = R.id.createTimeMin;
        public static final int right_btn = R.id.right_btn;
        public static final int second_layout = R.id.second_layout;
        public static final int rl_right_operate_view = R.id.rl_right_operate_view;
        public static final int rl_freecall_and_sendmsg_root = R.id.rl_freecall_and_sendmsg_root;
        public static final int iv_free_call = R.id.iv_free_call;
        public static final int iv_send_msg = R.id.iv_send_msg;
        public static final int msg_layout = R.id.msg_layout;
        public static final int un_read_msg_count = R.id.un_read_msg_count;
        public static final int last_msg = R.id.last_msg;
        public static final int notice_circle = R.id.notice_circle;
        public static final int main_container = R.id.main_container;
        public static final int item_check = R.id.item_check;
        public static final int item_image = R.id.item_image;
        public static final int select_layout = R.id.select_layout;

        public static final int left_check_icon = R.id.left_check_icon;
        public static final int right_arrow = R.id.right_arrow;
        public static final int common_item_withavatar_iv_top = R.id.common_item_withavatar_iv_top;
        public static final int common_item_withavatar_diverline = R.id.common_item_withavatar_diverline;

        public static final int search_header = R.id.search_header;
        public static final int right_avatar = R.id.right_avatar;
        public static final int right_text = R.id.right_text;
        public static final int tv_pulldown_arrow = R.id.tv_pulldown_arrow;
        public static final int switch_call_remind = R.id.switch_call_remind;
        public static final int lt_pulldown_arrow = R.id.lt_pulldown_arrow;
        public static final int lt_pulldown_refresh = R.id.lt_pulldown_refresh;
        public static final int tv_pulldown_refresh = R.id.tv_pulldown_refresh;
        public static final int tv_refresh_success = R.id.tv_refresh_success;
        public static final int iv_refresh_success = R.id.iv_refresh_success;
        public static final int common_mask_tips_text = R.id.common_mask_tips_text;

        public static final int english_index_text = R.id.english_index_text;
        public static final int index_text = R.id.index_text;
        public static final int all = R.id.all;
        public static final int homeMain = R.id.homeMain;
        public static final int homeMainFeatureFellow = R.id.homeMainFeatureFellow;
        public static final int bottom_line = R.id.bottom_line;

        /**
         * The titlebar_ ids are separate from the unprefixed title bar ids above. For example,
         * titlebar_btn_left differs from btn_left, and titlebar_root differs from
         * titlebar_root_ll.
         */
        public static final int titlebar_immersion_iv = R.id.titlebar_immersion_iv;
        public static final int titlebar_iv_title = R.id.titlebar_iv_title;
        public static final int titlebar_btn_title = R.id.titlebar_btn_title;
        public static final int titlebar_toolbar = R.id.titlebar_toolbar;
        public static final int titlebar_root = R.id.titlebar_root;
        public static final int titlebar_iv_arrow = R.id.titlebar_iv_arrow;
        public static final int titlebar_first_right_click_tab = R.id.titlebar_first_right_click_tab;
        public static final int titlebar_btn_first_right = R.id.titlebar_btn_first_right;
        public static final int titlebar_second_right_click_tab = R.id.titlebar_second_right_click_tab;
        public static final int titlebar_btn_second_right = R.id.titlebar_btn_second_right;
        public static final int titlebar_divide_line = R.id.titlebar_divide_line;
        public static final int titlebar_btn_fellow_cancel_btn = R.id.titlebar_btn_fellow_cancel_btn;
        public static final int titlebar_btn_fellow_send_btn = R.id.titlebar_btn_fellow_send_btn;

        public static final int titlebar_btn_left = R.id.titlebar_btn_left;

        public static final int fragment_container = R.id.fragment_container;


        public static final int content = R.id.content;
        public static final int avatar = R.id.avatar;
        public static final int btn_admin = R.id.btn_admin;
        public static final int tv_useradmin_tip = R.id.tv_useradmin_tip;
        public static final int ll_btn_admin = R.id.ll_btn_admin;
        public static final int viewstub_expand = R.id.viewstub_expand;
        public static final int btn_right_two = R.id.btn_right_two;
        public static final int btn_right_register = R.id.btn_right_register;
        public static final int btn_right = R.id.btn_right;
        public static final int tv_app_store_btn = R.id.tv_app_store_btn;
        public static final int smallLabel = R.id.smallLabel;
        public static final int largeLabel = R.id.largeLabel;

        /**
         * From here to the end the fields run in alphabetical order of name. Ids whose names match
         * AppCompat's own, such as action_bar_root and search_src_text, are mixed with app ones
         * such as announcement and btn_commoninvite_colleague. A second field with an existing
         * name in the same holder is a compile error.
         */
        public static final int action_bar = R.id.action_bar;
        public static final int action_bar_activity_content = R.id.action_bar_activity_content;
        public static final int action_bar_container = R.id.action_bar_container;
        public static final int action_bar_root = R.id.action_bar_root;
        public static final int action_bar_spinner = R.id.action_bar_spinner;
        public static final int action_bar_subtitle = R.id.action_bar_subtitle;
        public static final int action_bar_title = R.id.action_bar_title;
        public static final int action_context_bar = R.id.action_context_bar;
        public static final int action_mode_bar = R.id.action_mode_bar;
        public static final int action_mode_bar_stub = R.id.action_mode_bar_stub;
        public static final int action_mode_close_button = R.id.action_mode_close_button;
        public static final int actions = R.id.actions;
        public static final int activity_chooser_view_content = R.id.activity_chooser_view_content;
        public static final int add = R.id.add;
        public static final int alertTitle = R.id.alertTitle;
        /**
         * R.id also gets an entry for each enum or flag value name declared in attrs XML. That is
         * how plain words such as always, never, ifRoom, withText and collapseActionView can
         * appear here, and such constants need not name any view.
         */
        public static final int always = R.id.always;
        public static final int announcement = R.id.announcement;
        public static final int announcement_layout = R.id.announcement_layout;
        public static final int announcement_pic = R.id.announcement_pic;
        public static final int async = R.id.async;
        public static final int auto = R.id.auto;
        public static final int beginning = R.id.beginning;
        public static final int blocking = R.id.blocking;
        public static final int bottom = R.id.bottom;
        public static final int btn_close = R.id.btn_close;
        public static final int btn_commoninvite_colleague = R.id.btn_commoninvite_colleague;
        public static final int btn_commoninvite_extfriend = R.id.btn_commoninvite_extfriend;
        public static final int btn_popup = R.id.btn_popup;
        public static final int buttonPanel = R.id.buttonPanel;
        public static final int center = R.id.center;
        public static final int center_text_layout = R.id.center_text_layout;
        public static final int checkbox = R.id.checkbox;
        public static final int collapseActionView = R.id.collapseActionView;
        public static final int common_item_withavatar_leftIcon = R.id.common_item_withavatar_leftIcon;
        public static final int common_item_withavatar_tv_left_tips = R.id.common_item_withavatar_tv_left_tips;
        public static final int container = R.id.container;
        public static final int contentPanel = R.id.contentPanel;
        public static final int custom = R.id.custom;
        public static final int customPanel = R.id.customPanel;
        public static final int decor_content_parent = R.id.decor_content_parent;
        public static final int default_activity_button = R.id.default_activity_button;
        public static final int dialog_title_container = R.id.dialog_title_container;
        public static final int dialog_title_tv = R.id.dialog_title_tv;
        public static final int disableHome = R.id.disableHome;
        public static final int edit_query = R.id.edit_query;
        public static final int end = R.id.end;
        public static final int expand_activities_button = R.id.expand_activities_button;
        public static final int expanded_menu = R.id.expanded_menu;
        public static final int fetchLayout = R.id.fetchLayout;
        public static final int fetch_loading = R.id.fetch_loading;
        public static final int fileSize = R.id.fileSize;
        public static final int fill = R.id.fill;
        public static final int filled = R.id.filled;
        public static final int fixed = R.id.fixed;
        public static final int forever = R.id.forever;
        public static final int ghost_view = R.id.ghost_view;
        public static final int glide_tag_id = R.id.glide_tag_id;
        public static final int group_divider = R.id.group_divider;
        public static final int group_name = R.id.group_name;
        public static final int home = R.id.home;
        public static final int homeAsUp = R.id.homeAsUp;
        public static final int icon = R.id.icon;
        public static final int ifRoom = R.id.ifRoom;
        /**
         * image and iv_image are two unrelated id values. icon, info and italic on nearby lines
         * are likewise single ids of their own.
         */
        public static final int image = R.id.image;
        public static final int info = R.id.info;
        public static final int italic = R.id.italic;
        public static final int iv_image = R.id.iv_image;
        public static final int labeled = R.id.labeled;
        public static final int layout_app_extra = R.id.layout_app_extra;
        public static final int left = R.id.left;
        public static final int line = R.id.line;
        public static final int listMode = R.id.listMode;
        public static final int list_item = R.id.list_item;
        public static final int ll_commoninvite_title = R.id.ll_commoninvite_title;
        public static final int ll_tap = R.id.ll_tap;
        /**
         * load_text_0, load_text_0_to_6 and load_text_bt_7 are separate from loading_lottie_0,
         * loading_text_0_to_6 and loading_text_bt_7 above. The load_ and loading_ spellings are
         * distinct resources.
         */
        public static final int load_text_0 = R.id.load_text_0;
        public static final int load_text_0_to_6 = R.id.load_text_0_to_6;
        public static final int load_text_bt_7 = R.id.load_text_bt_7;
        public static final int message = R.id.message;
        public static final int middle = R.id.middle;
        public static final int mini = R.id.mini;
        public static final int mtrl_internal_children_alpha_tag = R.id.mtrl_internal_children_alpha_tag;
        public static final int multiply = R.id.multiply;
        public static final int never = R.id.never;
        /**
         * none and normal are lower-case ids separate from NONE, NORMAL and Normal above. The
         * choice between them matters, because each resolves to a different R.id entry.
         */
        public static final int none = R.id.none;
        public static final int normal = R.id.normal;
        public static final int outline = R.id.outline;
        public static final int parallax = R.id.parallax;
        public static final int parentPanel = R.id.parentPanel;
        public static final int parent_matrix = R.id.parent_matrix;
        public static final int pin = R.id.pin;
        public static final int play_video = R.id.play_video;
        public static final int popup_portrait = R.id.popup_portrait;
        public static final int popup_username = R.id.popup_username;
        public static final int progress = R.id.progress;
        public static final int progress_circular = R.id.progress_circular;
        public static final int progress_horizontal = R.id.progress_horizontal;
        public static final int radio = R.id.radio;
        /**
         * The double underscore in relation__bottom_icon is copied exactly from R, and a
         * single-underscore spelling would not compile.
         */
        public static final int relation__bottom_icon = R.id.relation__bottom_icon;
        public static final int right = R.id.right;
        public static final int right_side = R.id.right_side;
        public static final int rl_fellow_avatar = R.id.rl_fellow_avatar;
        /**
         * rl_loading_lottie, rl_loading_lottie_0 and rl_loading_lottie_0_to_6 are each a separate
         * value from the loading_lottie ids without the rl_ prefix.
         */
        public static final int rl_loading_lottie = R.id.rl_loading_lottie;
        public static final int rl_loading_lottie_0 = R.id.rl_loading_lottie_0;
        public static final int rl_loading_lottie_0_to_6 = R.id.rl_loading_lottie_0_to_6;
        public static final int rtv_msg_tip = R.id.rtv_msg_tip;
        public static final int save_image_matrix = R.id.save_image_matrix;
        public static final int screen = R.id.screen;
        public static final int scrollIndicatorDown = R.id.scrollIndicatorDown;
        public static final int scrollIndicatorUp = R.id.scrollIndicatorUp;
        public static final int scrollView = R.id.scrollView;
        public static final int scrollable = R.id.scrollable;
        public static final int search_badge = R.id.search_badge;
        public static final int search_bar = R.id.search_bar;
        public static final int search_button = R.id.search_button;
        public static final int search_close_btn = R.id.search_close_btn;
        public static final int search_edit_frame = R.id.search_edit_frame;
        public static final int search_go_btn = R.id.search_go_btn;
        public static final int search_mag_icon = R.id.search_mag_icon;
        public static final int search_plate = R.id.search_plate;
        public static final int search_src_text = R.id.search_src_text;
        public static final int search_voice_btn = R.id.search_voice_btn;
        public static final int select_dialog_listview = R.id.select_dialog_listview;
        public static final int selected = R.id.selected;
        public static final int sendBtn = R.id.sendBtn;
        public static final int shortcut = R.id.shortcut;
        public static final int showCustom = R.id.showCustom;
        public static final int showHome = R.id.showHome;
        public static final int showTitle = R.id.showTitle;
        public static final int spacer = R.id.spacer;
        public static final int src_atop = R.id.src_atop;
        public static final int src_in = R.id.src_in;
        public static final int src_over = R.id.src_over;
        public static final int start = R.id.start;
        public static final int stretch = R.id.stretch;
        public static final int strong = R.id.strong;
        public static final int submenuarrow = R.id.submenuarrow;
        public static final int submit_area = R.id.submit_area;
        public static final int swipe = R.id.swipe;
        public static final int tabMode = R.id.tabMode;
        /**
         * These three ids under the tag_ stem work as View.setTag(int, Object) keys as well as
         * view ids. The platform accepts only resource ids there, which these are.
         */
        public static final int tag_transition_group = R.id.tag_transition_group;
        public static final int tag_unhandled_key_event_manager = R.id.tag_unhandled_key_event_manager;
        public static final int tag_unhandled_key_listeners = R.id.tag_unhandled_key_listeners;
        public static final int textSpacerNoButtons = R.id.textSpacerNoButtons;
        public static final int textSpacerNoTitle = R.id.textSpacerNoTitle;
        public static final int textinput_counter = R.id.textinput_counter;
        public static final int textinput_error = R.id.textinput_error;
        public static final int textinput_helper_text = R.id.textinput_helper_text;
        public static final int time = R.id.time;
        public static final int tip = R.id.tip;
        public static final int tips_content = R.id.tips_content;
        public static final int tips_image = R.id.tips_image;
        public static final int tips_key_line = R.id.tips_key_line;
        public static final int tips_title = R.id.tips_title;
        /**
         * title, tv_title, dialog_title_tv, alertTitle and title_template are five separate id
         * values. Code that looks up a title must use the one the inflated layout actually
         * declares.
         */
        public static final int title = R.id.title;
        public static final int titleDividerNoCustom = R.id.titleDividerNoCustom;
        public static final int title_template = R.id.title_template;
        public static final int titlebar = R.id.titlebar;
        public static final int titlebar_left_click_tab = R.id.titlebar_left_click_tab;
        public static final int top = R.id.top;
        public static final int topPanel = R.id.topPanel;
        public static final int tv_bout = R.id.tv_bout;
        public static final int tv_original = R.id.tv_original;
        public static final int tv_title = R.id.tv_title;
        public static final int tv_type = R.id.tv_type;
        public static final int tv_unread = R.id.tv_unread;
        public static final int uniform = R.id.uniform;
        public static final int unlabeled = R.id.unlabeled;
        public static final int up = R.id.up;
        public static final int useLogo = R.id.useLogo;
        public static final int view_offset_helper = R.id.view_offset_helper;
        public static final int weak = R.id.weak;
        public static final int withText = R.id.withText;
        /**
         * The id wrap_content is an R.id entry with its own value. It has no link to
         * ViewGroup.LayoutParams.WRAP_CONTENT, and the two must not be substituted for each other.
         */
        public static final int wrap_content = R.id.wrap_content;

    }

}
