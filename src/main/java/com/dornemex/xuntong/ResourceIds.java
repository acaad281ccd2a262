/*
 * Holds a fixed table of named int identifiers for strings, kept in the nested StringIds holder so
 * callers refer to each by name rather than by number. There are no methods and no mutable state,
 * so nothing has to be called first.
 */
package com.dornemex.xuntong;

public final class ResourceIds {
	public static final class StringIds {
		/**
		 * All values in this holder are distinct. Within a run they rise by one per name, as
		 * 2131427328 through 2131427335 here. A new entry must not reuse any existing value.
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
		 * This run uses a separate numeric range from the entries above it and climbs in steps of
		 * one up to 2131431493.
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
		public static final int abc_search_hint = 2131427346;
		public static final int abc_searchview_description_clear = 2131427347;
		public static final int abc_searchview_description_query = 2131427348;
		public static final int abc_searchview_description_search = 2131427349;
		public static final int abc_searchview_description_submit = 2131427350;
		public static final int abc_searchview_description_voice = 2131427351;
		public static final int abc_shareactionprovider_share_with = 2131427352;
		public static final int abc_shareactionprovider_share_with_application = 2131427353;
		public static final int abc_toolbar_collapse_description = 2131427354;
		public static final int app_name = 2131427886;
		public static final int ext_339 = 2131429133;
		/**
		 * A blank final, set only in the static block below. Because it is not a constant
		 * expression, it cannot be a switch case label. Other classes also read it at run time
		 * instead of inlining it.
		 */
		public static final int has_no_bridge;
		public static final int input_params_can_not_regnize;
		public static final int js_bridge_2 = 2131429959;
		public static final int no_permission;
		public static final int params_decode_error = 2131430472;
		public static final int return_result_encode_error = 2131430658;
		public static final int search_menu_title = 2131427355;
		public static final int status_bar_notification_info_overflow = 2131427356;
		public static final int user_status_unactived = 2131431240;

		// Assigned at class initialization, so these are not compile-time constants
		static {
			// Each of the three blank finals must be assigned exactly once here, or the class does
			// not compile.
			has_no_bridge = 2131429714;
			input_params_can_not_regnize = 2131429757;
			no_permission = 2131430396;
		}
	}
}
