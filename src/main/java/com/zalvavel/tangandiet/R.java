package com.zalvavel.tangandiet;

public final class R {

    private R() {}

    public static final class array {
        private array() {}

        public static int inspection_face_success_tags = 0x7f030000;
        public static int inspection_sublingual_success_tags = 0x7f030001;
        public static int inspection_tongue_success_tags = 0x7f030002;
        public static int recipe_generating_hints = 0x7f030003;
        public static int shopping_list_messages = 0x7f030004;
        public static int welcome_tag_labels = 0x7f030005;
    }

    public static final class attr {
        private attr() {}

        public static int border_color1 = 0x7f040095;
        public static int border_width = 0x7f040096;
        public static int cornerRadius = 0x7f04018e;
        public static int corner_bottom_left_radius = 0x7f040194;
        public static int corner_bottom_right_radius = 0x7f040195;
        public static int corner_radius = 0x7f040196;
        public static int corner_top_left_radius = 0x7f040197;
        public static int corner_top_right_radius = 0x7f040198;
        public static int inner_border_color = 0x7f0402be;
        public static int inner_border_width = 0x7f0402bf;
        public static int is_circle = 0x7f0402c5;
        public static int is_cover_src = 0x7f0402c6;
        public static int mask_color = 0x7f04038e;
        public static int reverseMask = 0x7f04047c;
        public static int roundedCorners = 0x7f040481;
    }

    public static final class color {
        private color() {}

        public static int archive_family_badge_abnormal = 0x7f060024;
        public static int archive_family_label_muted = 0x7f060025;
        public static int archive_family_risk_mid_text = 0x7f060026;
        public static int black = 0x7f06002b;
        public static int constitution_chart_axis = 0x7f06003a;
        public static int constitution_chart_line = 0x7f06003b;
        public static int constitution_date_text = 0x7f06003c;
        public static int constitution_desc_text = 0x7f06003d;
        public static int constitution_feature_tag_bg = 0x7f06003e;
        public static int constitution_feature_tag_border = 0x7f06003f;
        public static int constitution_level_text = 0x7f060040;
        public static int constitution_radar_grid = 0x7f060041;
        public static int constitution_radar_label = 0x7f060042;
        public static int constitution_risk_icon_bg = 0x7f060043;
        public static int constitution_risk_low = 0x7f060044;
        public static int constitution_risk_medium = 0x7f060045;
        public static int constitution_risk_red = 0x7f060046;
        public static int constitution_score_green = 0x7f060047;
        public static int constitution_score_lime = 0x7f060048;
        public static int constitution_score_red = 0x7f060049;
        public static int constitution_score_yellow = 0x7f06004a;
        public static int constitution_tab_container_bg = 0x7f06004b;
        public static int constitution_tab_container_border = 0x7f06004c;
        public static int constitution_tab_unselected_text = 0x7f06004d;
        public static int constitution_type_tag_bg = 0x7f06004e;
        public static int exchange_success_tag_text = 0x7f06007b;
        public static int family_table_switch_pending_text = 0x7f06007c;
        public static int fasting_intro_header_bg = 0x7f06007d;
        public static int fasting_intro_header_muted = 0x7f06007e;
        public static int fasting_intro_note_title = 0x7f06007f;
        public static int fasting_progress_eating_fill = 0x7f060080;
        public static int fasting_progress_fasting_fill = 0x7f060081;
        public static int fasting_ring_fasting = 0x7f060082;
        public static int fasting_ring_track = 0x7f060083;
        public static int fasting_tag_eating_bg = 0x7f060084;
        public static int fasting_tag_fasting_bg = 0x7f060085;
        public static int fasting_tag_fasting_text = 0x7f060086;
        public static int fasting_tip_bg = 0x7f060087;
        public static int fasting_tip_border = 0x7f060088;
        public static int fasting_tip_fasting_bg = 0x7f060089;
        public static int fasting_tip_fasting_border = 0x7f06008a;
        public static int fasting_tip_fasting_text = 0x7f06008b;
        public static int fasting_wheel_center_bg = 0x7f06008c;
        public static int fasting_window_fill = 0x7f06008d;
        public static int fasting_window_label = 0x7f06008e;
        public static int fasting_window_track = 0x7f06008f;
        public static int home_taste_map_fill = 0x7f060094;
        public static int home_taste_map_fill_selected = 0x7f060095;
        public static int home_taste_map_stroke = 0x7f060096;
        public static int home_taste_map_stroke_selected = 0x7f060097;
        public static int login_agreement_link = 0x7f060098;
        public static int login_agreement_text = 0x7f060099;
        public static int login_btn_text = 0x7f06009a;
        public static int login_btn_text_disabled = 0x7f06009b;
        public static int login_hint = 0x7f06009c;
        public static int login_input_bg = 0x7f06009d;
        public static int login_input_divider = 0x7f06009e;
        public static int login_subtitle = 0x7f06009f;
        public static int metabolism_risk_elevated = 0x7f0603b1;
        public static int metabolism_risk_high = 0x7f0603b2;
        public static int metabolism_risk_icon_bg = 0x7f0603b3;
        public static int metabolism_risk_normal = 0x7f0603b4;
        public static int metabolism_start_label = 0x7f0603b5;
        public static int metric_scale_excellent = 0x7f0603b6;
        public static int metric_scale_high = 0x7f0603b7;
        public static int metric_scale_low = 0x7f0603b8;
        public static int metric_scale_normal = 0x7f0603b9;
        public static int metric_scale_severe = 0x7f0603ba;
        public static int metric_scale_warning = 0x7f0603bb;
        public static int mine_about_box_bg = 0x7f0603bc;
        public static int mine_about_box_border = 0x7f0603bd;
        public static int mine_card_inner_bg = 0x7f0603be;
        public static int mine_page_bg = 0x7f0603bf;
        public static int mine_text_primary = 0x7f0603c0;
        public static int mine_text_secondary = 0x7f0603c1;
        public static int mine_vip_expires_family3 = 0x7f0603c2;
        public static int mine_vip_expires_family6 = 0x7f0603c3;
        public static int mine_vip_expires_personal = 0x7f0603c4;
        public static int mine_vip_title_family3 = 0x7f0603c5;
        public static int mine_vip_title_family6 = 0x7f0603c6;
        public static int mine_vip_title_personal = 0x7f0603c7;
        public static int pe_score_unselected_text = 0x7f060401;
        public static int privacy_link = 0x7f060414;
        public static int profile_avatar_placeholder = 0x7f060415;
        public static int purple_200 = 0x7f060416;
        public static int purple_500 = 0x7f060417;
        public static int purple_700 = 0x7f060418;
        public static int questionnaire_1_13_reassure_border = 0x7f060419;
        public static int questionnaire_bmi_normal = 0x7f06041a;
        public static int questionnaire_bmi_normal_bg = 0x7f06041b;
        public static int questionnaire_bmi_normal_border = 0x7f06041c;
        public static int questionnaire_bmi_normal_desc = 0x7f06041d;
        public static int questionnaire_bmi_obese = 0x7f06041e;
        public static int questionnaire_bmi_obese_bg = 0x7f06041f;
        public static int questionnaire_bmi_obese_border = 0x7f060420;
        public static int questionnaire_bmi_obese_desc = 0x7f060421;
        public static int questionnaire_bmi_overweight = 0x7f060422;
        public static int questionnaire_bmi_overweight_bg = 0x7f060423;
        public static int questionnaire_bmi_overweight_border = 0x7f060424;
        public static int questionnaire_bmi_overweight_desc = 0x7f060425;
        public static int questionnaire_bmi_underweight = 0x7f060426;
        public static int questionnaire_bmi_underweight_bg = 0x7f060427;
        public static int questionnaire_bmi_underweight_border = 0x7f060428;
        public static int questionnaire_bmi_underweight_desc = 0x7f060429;
        public static int questionnaire_button_bg = 0x7f06042a;
        public static int questionnaire_gender_border = 0x7f06042b;
        public static int questionnaire_gender_selected_bg = 0x7f06042c;
        public static int questionnaire_picker_normal = 0x7f06042d;
        public static int questionnaire_picker_normal_out = 0x7f06042e;
        public static int questionnaire_primary = 0x7f06042f;
        public static int questionnaire_section_progress_track = 0x7f060430;
        public static int questionnaire_title = 0x7f060431;
        public static int recipe_badge_bg = 0x7f060432;
        public static int recipe_badge_text = 0x7f060433;
        public static int recipe_buy_btn_dark = 0x7f060434;
        public static int recipe_day_tab_segment_selected_subtext = 0x7f060435;
        public static int recipe_day_tab_segment_unselected_subtext = 0x7f060436;
        public static int recipe_day_tab_segment_unselected_text = 0x7f060437;
        public static int recipe_day_tabs_track_bg = 0x7f060438;
        public static int recipe_day_tabs_track_border = 0x7f060439;
        public static int recipe_detail_text_hint = 0x7f06043a;
        public static int recipe_edition_tab_unselected = 0x7f06043b;
        public static int recipe_edition_tabs_track_bg = 0x7f06043c;
        public static int recipe_edition_tabs_track_border = 0x7f06043d;
        public static int recipe_expand_btn_border = 0x7f06043e;
        public static int recipe_group_core_bg = 0x7f06043f;
        public static int recipe_group_core_border = 0x7f060440;
        public static int recipe_group_core_label = 0x7f060441;
        public static int recipe_group_drink_bg = 0x7f060442;
        public static int recipe_group_drink_border = 0x7f060443;
        public static int recipe_group_drink_label = 0x7f060444;
        public static int recipe_group_egg_bg = 0x7f060445;
        public static int recipe_group_egg_border = 0x7f060446;
        public static int recipe_group_egg_label = 0x7f060447;
        public static int recipe_group_fruit_bg = 0x7f060448;
        public static int recipe_group_fruit_border = 0x7f060449;
        public static int recipe_group_fruit_label = 0x7f06044a;
        public static int recipe_group_nut_bg = 0x7f06044b;
        public static int recipe_group_nut_border = 0x7f06044c;
        public static int recipe_group_nut_label = 0x7f06044d;
        public static int recipe_group_prep_bg = 0x7f06044e;
        public static int recipe_group_prep_border = 0x7f06044f;
        public static int recipe_group_prep_label = 0x7f060450;
        public static int recipe_group_staple_bg = 0x7f060451;
        public static int recipe_group_staple_border = 0x7f060452;
        public static int recipe_group_staple_label = 0x7f060453;
        public static int recipe_tag_blue_text = 0x7f060454;
        public static int record_metric_empty = 0x7f060455;
        public static int record_metric_label = 0x7f060456;
        public static int record_metric_value = 0x7f060457;
        public static int record_weight_scale_bg = 0x7f060458;
        public static int scale_scan_not_found_desc = 0x7f06045b;
        public static int scale_scan_not_found_title = 0x7f06045c;
        public static int selector_constitution_sub_tab_text = 0x7f060461;
        public static int selector_main_tab_text = 0x7f060462;
        public static int selector_recipe_day_tab_segment_subtext = 0x7f060463;
        public static int selector_recipe_day_tab_segment_text = 0x7f060464;
        public static int selector_recipe_edition_tab_text = 0x7f060465;
        public static int shopping_day_chip_text_disabled = 0x7f060466;
        public static int shopping_list_export_bg = 0x7f060467;
        public static int subscribe_indicator_normal = 0x7f060468;
        public static int subscribe_plan_original_normal = 0x7f060469;
        public static int subscribe_plan_original_selected = 0x7f06046a;
        public static int tab_text_inactive = 0x7f060471;
        public static int teal_200 = 0x7f060472;
        public static int teal_700 = 0x7f060473;
        public static int weight_metric_tab_inactive = 0x7f060476;
        public static int weight_period_chip_selected_bg = 0x7f060477;
        public static int weight_record_card_border = 0x7f060478;
        public static int weight_share_btn_border = 0x7f060479;
        public static int weight_trend_accent = 0x7f06047a;
        public static int weight_trend_accent_70 = 0x7f06047b;
        public static int welcome_tag_chip_bg = 0x7f06047c;
        public static int welcome_tag_chip_border = 0x7f06047d;
        public static int welcome_tag_chip_text = 0x7f06047e;
        public static int white = 0x7f06047f;
        public static int questionnaire_primary2 = 0x7f060480;
        public static int questionnaire_subtitle = 0x7f060481;
        public static int recipe_tag_orange_text = 0x7f060482;
    }

    public static final class dimen {
        private dimen() {}

        public static int banner_image_height = 0x7f070052;
        public static int food_pref_section_gap = 0x7f070096;
        public static int lab_metric_history_max_height = 0x7f0700a1;
        public static int lab_trend_tabs_compact_width = 0x7f0700a2;
        public static int login_agreement_dialog_margin_h = 0x7f0700a3;
        public static int lunch_leftover_close_margin = 0x7f0700a4;
        public static int lunch_leftover_close_size = 0x7f0700a5;
        public static int lunch_leftover_sheet_padding_bottom = 0x7f0700a6;
        public static int main_bottom_nav_icon_text_spacing = 0x7f070367;
        public static int main_bottom_nav_padding_bottom = 0x7f070368;
        public static int metabolism_title_info_icon_size = 0x7f07038f;
        public static int mine_feedback_image_gap = 0x7f070390;
        public static int mine_feedback_image_radius = 0x7f070391;
        public static int predicting_step_gap = 0x7f07046f;
        public static int predicting_step_progress_expanded = 0x7f070470;
        public static int predicting_step_progress_thin = 0x7f070471;
        public static int privacy_agreement_dialog_margin_h = 0x7f070472;
        public static int questionnaire_section_progress_gap = 0x7f070473;
        public static int questionnaire_section_progress_height = 0x7f070474;
        public static int questionnaire_section_progress_segment_width = 0x7f070475;
        public static int recipe_add_dish_item_margin_top = 0x7f070476;
        public static int recipe_candidate_image_radius = 0x7f070477;
        public static int recipe_candidate_image_size = 0x7f070478;
        public static int recipe_day_tab_height = 0x7f070479;
        public static int recipe_day_tabs_track_padding = 0x7f07047a;
        public static int recipe_detail_cooking_info_divider_height = 0x7f07047b;
        public static int recipe_detail_cooking_info_divider_width = 0x7f07047c;
        public static int recipe_detail_divider_margin_v = 0x7f07047d;
        public static int recipe_detail_ingredient_column_gap = 0x7f07047e;
        public static int recipe_detail_ingredient_header_gap = 0x7f07047f;
        public static int recipe_feedback_tag_gap = 0x7f070480;
        public static int recipe_food_image_radius = 0x7f070481;
        public static int recipe_food_image_size = 0x7f070482;
        public static int recipe_group_gap = 0x7f070483;
        public static int recipe_group_label_width = 0x7f070484;
        public static int recipe_group_radius = 0x7f070485;
        public static int recipe_home_entries_height = 0x7f070486;
        public static int recipe_info_card_height = 0x7f070487;
        public static int recipe_meal_fade_height = 0x7f070488;
        public static int recipe_meal_side_margin = 0x7f070489;
        public static int recipe_notice_dialog_radius = 0x7f07048a;
        public static int recipe_optional_card_gap = 0x7f07048b;
        public static int recipe_tag_fading_edge = 0x7f07048c;
        public static int recipe_tag_margin_end = 0x7f07048d;
        public static int recipe_tag_padding_h = 0x7f07048e;
        public static int recipe_tag_padding_v = 0x7f07048f;
        public static int remedy_day_card_height = 0x7f070490;
        public static int shopping_col_header_height = 0x7f070491;
        public static int shopping_col_header_margin_bottom = 0x7f070492;
        public static int shopping_column_divider_side_gap = 0x7f070493;
        public static int shopping_staple_header_margin_bottom = 0x7f070494;
        public static int shopping_tab_indicator_margin_bottom = 0x7f070495;
        public static int weight_metric_section_spacing = 0x7f07049e;
        public static int weight_metric_tab_indicator_height = 0x7f07049f;
        public static int weight_metric_tab_indicator_width = 0x7f0704a0;
        public static int welcome1_info_icon_size = 0x7f0704a1;
        public static int welcome1_info_icon_size2 = 0x7f0704a2;
        public static int welcome1_stat_info_gap = 0x7f0704a3;
        public static int welcome_bubble_margin_h = 0x7f0704a4;
        public static int recipe_detail_dialog_max_height = 0x7f0704a5;
        public static int recipe_detail_hero_radius = 0x7f0704a6;
    }

    public static final class drawable {
        public static int bg_app_update_card = 0x7f08008a;
        public static int bg_app_update_item_index = 0x7f08008b;
        public static int bg_app_update_sheet = 0x7f08008c;
        public static int bg_archive_family_avatar_fade = 0x7f08008d;
        public static int bg_archive_family_badge_abnormal = 0x7f08008e;
        public static int bg_archive_family_badge_missing = 0x7f08008f;
        public static int bg_archive_family_badge_normal = 0x7f080090;
        public static int bg_archive_family_complete_btn = 0x7f080091;
        public static int bg_archive_family_expired_btn = 0x7f080092;
        public static int bg_archive_family_expired_card = 0x7f080093;
        public static int bg_archive_family_metric_bar_abnormal = 0x7f080094;
        public static int bg_archive_family_metric_bar_elevated = 0x7f080095;
        public static int bg_archive_family_metric_bar_missing = 0x7f080096;
        public static int bg_archive_family_metric_bar_normal = 0x7f080097;
        public static int bg_archive_family_risk_fade_high = 0x7f080098;
        public static int bg_archive_family_risk_fade_low = 0x7f080099;
        public static int bg_archive_family_risk_fade_mid = 0x7f08009a;
        public static int bg_archive_family_risk_high = 0x7f08009b;
        public static int bg_archive_family_risk_low = 0x7f08009c;
        public static int bg_archive_family_risk_mid = 0x7f08009d;
        public static int bg_archive_family_risk_unassessed = 0x7f08009e;
        public static int bg_archive_family_status_dot = 0x7f08009f;
        public static int bg_archive_member_add_btn = 0x7f0800a0;
        public static int bg_archive_member_add_btn_disabled = 0x7f0800a1;
        public static int bg_archive_member_card = 0x7f0800a2;
        public static int bg_archive_member_delete_btn = 0x7f0800a3;
        public static int bg_archive_member_edit_card = 0x7f0800a4;
        public static int bg_archive_member_role_badge = 0x7f0800a5;
        public static int bg_archive_member_self_badge = 0x7f0800a6;
        public static int bg_archive_week_review_card = 0x7f0800a7;
        public static int bg_archive_week_review_checkin_btn = 0x7f0800a8;
        public static int bg_archive_week_review_divider = 0x7f0800a9;
        public static int bg_archive_week_review_execution = 0x7f0800aa;
        public static int bg_archive_week_review_nutrition_cell = 0x7f0800ab;
        public static int bg_assistant_qr_frame = 0x7f0800ac;
        public static int bg_card = 0x7f0800ad;
        public static int bg_constitution_feature_tag = 0x7f0800ae;
        public static int bg_constitution_history_report_btn = 0x7f0800af;
        public static int bg_constitution_number_badge = 0x7f0800b0;
        public static int bg_constitution_progress_thumb = 0x7f0800b1;
        public static int bg_constitution_risk_icon_high = 0x7f0800b2;
        public static int bg_constitution_risk_icon_low = 0x7f0800b3;
        public static int bg_constitution_risk_icon_medium = 0x7f0800b4;
        public static int bg_constitution_score_bar = 0x7f0800b5;
        public static int bg_constitution_solar_term_tag = 0x7f0800b6;
        public static int bg_constitution_tab_container = 0x7f0800b7;
        public static int bg_constitution_tab_selected = 0x7f0800b8;
        public static int bg_constitution_type_tag = 0x7f0800b9;
        public static int bg_country_index_hint = 0x7f0800ba;
        public static int bg_delete = 0x7f0800bb;
        public static int bg_diagnosis_next_btn = 0x7f0800bc;
        public static int bg_diagnosis_question_card = 0x7f0800bd;
        public static int bg_diagnosis_question_card_selected = 0x7f0800be;
        public static int bg_diagnosis_tip_card = 0x7f0800bf;
        public static int bg_dialog_assistant_qr = 0x7f0800c0;
        public static int bg_dialog_btn_agree_gradient = 0x7f0800c1;
        public static int bg_dialog_btn_danger = 0x7f0800c2;
        public static int bg_dialog_btn_outline_soft = 0x7f0800c3;
        public static int bg_dialog_btn_primary = 0x7f0800c4;
        public static int bg_dialog_delete_account = 0x7f0800c5;
        public static int bg_dialog_delete_payer = 0x7f0800c6;
        public static int bg_dialog_logout = 0x7f0800c7;
        public static int bg_dialog_recipe_checkup_tip = 0x7f0800c8;
        public static int bg_dialog_recipe_notice_detail = 0x7f0800c9;
        public static int bg_dish_dislike_option_selected = 0x7f0800ca;
        public static int bg_dish_dislike_option_unselected = 0x7f0800cb;
        public static int bg_entry_pending_badge = 0x7f0800cc;
        public static int bg_exchange = 0x7f0800cd;
        public static int bg_exchange_success_tag = 0x7f0800ce;
        public static int bg_family_add_method_manual = 0x7f0800cf;
        public static int bg_family_add_method_phone = 0x7f0800d0;
        public static int bg_family_add_method_sheet = 0x7f0800d1;
        public static int bg_family_add_phone_header = 0x7f0800d2;
        public static int bg_family_affiliate_activate = 0x7f0800d3;
        public static int bg_family_affiliate_card = 0x7f0800d4;
        public static int bg_family_affiliate_confirm_cancel = 0x7f0800d5;
        public static int bg_family_affiliate_confirm_dialog = 0x7f0800d6;
        public static int bg_family_affiliate_confirm_ok = 0x7f0800d7;
        public static int bg_family_affiliate_confirm_summary = 0x7f0800d8;
        public static int bg_family_affiliate_edit_save = 0x7f0800d9;
        public static int bg_family_affiliate_edit_table = 0x7f0800da;
        public static int bg_family_affiliate_intro_sheet = 0x7f0800db;
        public static int bg_family_affiliate_member_card = 0x7f0800dc;
        public static int bg_family_affiliate_member_card_selected = 0x7f0800dd;
        public static int bg_family_affiliate_pending_slot = 0x7f0800de;
        public static int bg_family_affiliate_pending_tag = 0x7f0800df;
        public static int bg_family_affiliate_revoke_dialog = 0x7f0800e0;
        public static int bg_family_affiliate_step_active = 0x7f0800e1;
        public static int bg_family_affiliate_step_dash = 0x7f0800e2;
        public static int bg_family_affiliate_step_idle = 0x7f0800e3;
        public static int bg_family_affiliate_success_badge = 0x7f0800e4;
        public static int bg_family_affiliate_success_secondary = 0x7f0800e5;
        public static int bg_family_archive_badge_missing = 0x7f0800e6;
        public static int bg_family_archive_badge_update = 0x7f0800e7;
        public static int bg_family_archive_btn_fill = 0x7f0800e8;
        public static int bg_family_archive_btn_update = 0x7f0800e9;
        public static int bg_family_archive_row_divider = 0x7f0800ea;
        public static int bg_family_get_code = 0x7f0800eb;
        public static int bg_family_get_code_countdown = 0x7f0800ec;
        public static int bg_family_home_add_member = 0x7f0800ed;
        public static int bg_family_home_avatar_ring = 0x7f0800ee;
        public static int bg_family_leave_dialog = 0x7f0800ef;
        public static int bg_family_manage_add_table_dashed = 0x7f0800f0;
        public static int bg_family_manage_admin_badge = 0x7f0800f1;
        public static int bg_family_manage_avatar_ring = 0x7f0800f2;
        public static int bg_family_manage_card = 0x7f0800f3;
        public static int bg_family_manage_generate = 0x7f0800f4;
        public static int bg_family_manage_members_btn = 0x7f0800f5;
        public static int bg_family_member_change_badge_updated = 0x7f0800f6;
        public static int bg_family_phone_input = 0x7f0800f7;
        public static int bg_family_role_selected_ring = 0x7f0800f8;
        public static int bg_family_star_badge = 0x7f0800f9;
        public static int bg_family_table_edit_add_member = 0x7f0800fa;
        public static int bg_family_table_edit_admin_badge = 0x7f0800fb;
        public static int bg_family_table_edit_member_normal = 0x7f0800fc;
        public static int bg_family_table_edit_member_selected = 0x7f0800fd;
        public static int bg_family_table_edit_member_selected_affiliate = 0x7f0800fe;
        public static int bg_family_table_edit_name_field = 0x7f0800ff;
        public static int bg_family_table_edit_save = 0x7f080100;
        public static int bg_family_table_member_change_dialog = 0x7f080101;
        public static int bg_family_table_switch_add = 0x7f080102;
        public static int bg_family_table_switch_gift_tag = 0x7f080103;
        public static int bg_family_table_switch_item_normal = 0x7f080104;
        public static int bg_family_table_switch_item_selected = 0x7f080105;
        public static int bg_family_table_switch_sheet = 0x7f080106;
        public static int bg_fasting_badge = 0x7f080107;
        public static int bg_fasting_eating_fill = 0x7f080108;
        public static int bg_fasting_fasting_fill = 0x7f080109;
        public static int bg_fasting_intro_benefit_card = 0x7f08010a;
        public static int bg_fasting_intro_bottom_fade = 0x7f08010b;
        public static int bg_fasting_intro_disclaimer = 0x7f08010c;
        public static int bg_fasting_intro_emoji                   =0x7f08010d;
        public static int bg_fasting_intro_index                   =0x7f08010e;
        public static int bg_fasting_intro_note_card               =0x7f08010f;
        public static int bg_fasting_intro_tag                     =0x7f080110;
        public static int bg_fasting_intro_unsuitable_card         =0x7f080111;
        public static int bg_fasting_intro_window_chip             =0x7f080112;
        public static int bg_fasting_phase_tip                     =0x7f080113;
        public static int bg_fasting_phase_tip_fasting             =0x7f080114;
        public static int bg_fasting_primary_btn                   =0x7f080115;
        public static int bg_fasting_progress_fill                 =0x7f080116;
        public static int bg_fasting_progress_fill_fasting         =0x7f080117;
        public static int bg_fasting_progress_track                =0x7f080118;
        public static int bg_fasting_rescue_confirm_box            =0x7f080119;
        public static int bg_fasting_rescue_index                  =0x7f08011a;
        public static int bg_fasting_tag_eating                    =0x7f08011b;
        public static int bg_fasting_tag_fasting                   =0x7f08011c;
        public static int bg_fasting_tip_chip                      =0x7f08011d;
        public static int bg_fasting_window_track                  =0x7f08011e;
        public static int bg_feedback_image_add                    =0x7f08011f;
        public static int bg_food_pref_tag                         =0x7f080120;
        public static int bg_gender_card_normal                    =0x7f080121;
        public static int bg_gender_card_selected                  =0x7f080122;
        public static int bg_gradient                              =0x7f080123;
        public static int bg_gradient_2                            =0x7f080124;
        public static int bg_gradient_3                            =0x7f080125;
        public static int bg_homa_card                             =0x7f080126;
        public static int bg_homa_input                            =0x7f080127;
        public static int bg_homa_next_btn                         =0x7f080128;
        public static int bg_homa_skip_btn                         =0x7f080129;
        public static int bg_homa_unit_option                      =0x7f08012a;
        public static int bg_home_taste_city_chip                  =0x7f08012b;
        public static int bg_home_taste_city_chip_selected         =0x7f08012c;
        public static int bg_home_taste_reset_national             =0x7f08012d;
        public static int bg_home_taste_sheet                      =0x7f08012e;
        public static int bg_home_taste_tab_indicator              =0x7f08012f;
        public static int bg_home_taste_tip                        =0x7f080130;
        public static int bg_inspection_hint_avatar                =0x7f080131;
        public static int bg_inspection_photo_error_overlay        =0x7f080132;
        public static int bg_inspection_result_tag                 =0x7f080133;
        public static int bg_inspection_tag                        =0x7f080134;
        public static int bg_inspection_tip_dot                    =0x7f080135;
        public static int bg_lab_history_swipe_content             =0x7f080136;
        public static int bg_lab_trend_unit_switch                 =0x7f080137;
        public static int bg_leftover_pantry_ask_dialog            =0x7f080138;
        public static int bg_leftover_pantry_item                  =0x7f080139;
        public static int bg_login_get_code                        =0x7f08013a;
        public static int bg_login_input                           =0x7f08013b;
        public static int bg_lunch_leftover_adjustment_badge       =0x7f08013c;
        public static int bg_lunch_leftover_btn                    =0x7f08013d;
        public static int bg_lunch_leftover_item                   =0x7f08013e;
        public static int bg_lunch_leftover_item_selected          =0x7f08013f;
        public static int bg_lunch_leftover_original_tag           =0x7f080140;
        public static int bg_lunch_leftover_result_bar             =0x7f080141;
        public static int bg_meal_checkin_confirm_btn              =0x7f080142;
        public static int bg_meal_checkin_extra_confirm_btn        =0x7f080143;
        public static int bg_meal_checkin_extra_input              =0x7f080144;
        public static int bg_meal_checkin_extra_input_panel        =0x7f080145;
        public static int bg_meal_checkin_extra_row                =0x7f080146;
        public static int bg_message_badge                         =0x7f080147;
        public static int bg_message_btn_disabled                  =0x7f080148;
        public static int bg_message_chip_normal                   =0x7f080149;
        public static int bg_message_chip_selected                 =0x7f08014a;
        public static int bg_message_cooldown_weight               =0x7f08014b;
        public static int bg_message_cooldown_weight_body          =0x7f08014c;
        public static int bg_message_cooldown_weight_dash          =0x7f08014d;
        public static int bg_message_family_row_gap                =0x7f08014e;
        public static int bg_message_item_card                     =0x7f08014f;
        public static int bg_message_list_unread_dot               =0x7f080150;
        public static int bg_message_mark_read                     =0x7f080151;
        public static int bg_message_mark_read_disabled            =0x7f080152;
        public static int bg_message_member_expire                 =0x7f080153;
        public static int bg_message_note                          =0x7f080154;
        public static int bg_message_pill                          =0x7f080155;
        public static int bg_message_ticket_answer                 =0x7f080156;
        public static int bg_message_ticket_question               =0x7f080157;
        public static int bg_message_tip_green                     =0x7f080158;
        public static int bg_message_unread_dot                    =0x7f080159;
        public static int bg_metabolism_btn_outline                =0x7f08015a;
        public static int bg_metabolism_compare_current            =0x7f08015b;
        public static int bg_metabolism_compare_current_elevated   =0x7f08015c;
        public static int bg_metabolism_compare_current_high       =0x7f08015d;
        public static int bg_metabolism_compare_last               =0x7f08015e;
        public static int bg_metabolism_congrats_card              =0x7f08015f;
        public static int bg_metabolism_result_top_wash_elevated   =0x7f080160;
        public static int bg_metabolism_result_top_wash_high       =0x7f080161;
        public static int bg_metabolism_result_top_wash_normal     =0x7f080162;
        public static int bg_metabolism_start_label_left           =0x7f080163;
        public static int bg_metabolism_start_label_left2          =0x7f080164;
        public static int bg_metabolism_start_label_left3          =0x7f080165;
        public static int bg_metabolism_start_label_right          =0x7f080166;
        public static int bg_metabolism_start_label_right2         =0x7f080167;
        public static int bg_metabolism_start_page                 =0x7f080168;
        public static int bg_metabolism_unassessed_icon            =0x7f080169;
        public static int bg_metabolism_unassessed_line            =0x7f08016a;
        public static int bg_metabolism_unassessed_title_line      =0x7f08016b;
        public static int bg_metric_detail_info_card               =0x7f08016c;
        public static int bg_metric_scale_indicator                =0x7f08016d;
        public static int bg_metric_scale_normal                   =0x7f08016e;
        public static int bg_metric_title_dot                      =0x7f08016f;
        public static int bg_mine_about_desc                       =0x7f080170;
        public static int bg_mine_action_btn                       =0x7f080171;
        public static int bg_mine_card                             =0x7f080172;
        public static int bg_mine_card_inner                       =0x7f080173;
        public static int bg_mine_logout_btn                       =0x7f080174;
        public static int bg_mine_tcm_suggest                      =0x7f080175;
        public static int bg_new_user_benefit_chip                 =0x7f080176;
        public static int bg_new_user_benefit_page                 =0x7f080177;
        public static int bg_pay_success_top_fade                  =0x7f080178;
        public static int bg_pe_feedback_input                     =0x7f080179;
        public static int bg_pe_score_normal                       =0x7f08017a;
        public static int bg_pe_score_selected                     =0x7f08017b;
        public static int bg_permission_description_popup          =0x7f08017c;
        public static int bg_personalize_archive_icon              =0x7f08017d;
        public static int bg_personalize_collapse_btn              =0x7f08017e;
        public static int bg_personalize_family_card               =0x7f08017f;
        public static int bg_personalize_footer_overlay            =0x7f080180;
        public static int bg_personalize_member_selected_ring      =0x7f080181;
        public static int bg_personalize_progress                  =0x7f080182;
        public static int bg_personalize_progress_fill             =0x7f080183;
        public static int bg_personalize_progress_track            =0x7f080184;
        public static int bg_personalize_summary_inner             =0x7f080185;
        public static int bg_predicting_step_complete              =0x7f080186;
        public static int bg_predicting_step_fill                  =0x7f080187;
        public static int bg_predicting_step_track                 =0x7f080188;
        public static int bg_prediction_explanation_card           =0x7f080189;
        public static int bg_prediction_metric_column              =0x7f08018a;
        public static int bg_prediction_result_page                =0x7f08018b;
        public static int bg_prediction_result_summary_card        =0x7f08018c;
        public static int bg_prediction_result_tip                 =0x7f08018d;
        public static int bg_privacy_agreement_card                =0x7f08018e;
        public static int bg_profile_avatar_placeholder            =0x7f08018f;
        public static int bg_profile_card                          =0x7f080190;
        public static int bg_profile_nickname_input                =0x7f080191;
        public static int bg_questionnaire_1_13_reassure_card      =0x7f080192;
        public static int bg_questionnaire_accent_line             =0x7f080193;
        public static int bg_questionnaire_finish_badge            =0x7f080194;
        public static int bg_questionnaire_info_card               =0x7f080195;
        public static int bg_questionnaire_primary_btn             =0x7f080196;
        public static int bg_recipe_add_dish_item_normal           =0x7f080197;
        public static int bg_recipe_add_dish_item_selected         =0x7f080198;
        public static int bg_recipe_add_dish_outline               =0x7f080199;
        public static int bg_recipe_adjustment_badge               =0x7f08019a;
        public static int bg_recipe_badge                          =0x7f08019b;
        public static int bg_recipe_candidate_chip_normal          =0x7f08019c;
        public static int bg_recipe_candidate_chip_selected        =0x7f08019d;
        public static int bg_recipe_candidate_refresh              =0x7f08019e;
        public static int bg_recipe_card                           =0x7f08019f;
        public static int bg_recipe_correct_overlay                =0x7f0801a0;
        public static int bg_recipe_correct_scrolled               =0x7f0801a1;
        public static int bg_recipe_customize_card                 =0x7f0801a2;
        public static int bg_recipe_day_tab_indicator              =0x7f0801a3;
        public static int bg_recipe_day_tabs_track                 =0x7f0801a4;
        public static int bg_recipe_detail_badge                   =0x7f0801a5;
        public static int bg_recipe_detail_card                    =0x7f0801a6;
        public static int bg_recipe_detail_content_top             =0x7f0801a7;
        public static int bg_recipe_detail_sheet                   =0x7f0801a8;
        public static int bg_recipe_detail_sheet2                  =0x7f0801a9;
        public static int bg_recipe_detail_sheet_header            =0x7f0801aa;
        public static int bg_recipe_edition_segment_selected       =0x7f0801ab;
        public static int bg_recipe_edition_tab_indicator          =0x7f0801ac;
        public static int bg_recipe_edition_tabs_track             =0x7f0801ad;
        public static int bg_recipe_expand_btn                     =0x7f0801ae;
        public static int bg_recipe_fade_bottom                    =0x7f0801af;
        public static int bg_recipe_fade_top                       =0x7f0801b0;
        public static int bg_recipe_family_member_chip_normal      =0x7f0801b1;
        public static int bg_recipe_family_update_tip              =0x7f0801b2;
        public static int bg_recipe_feedback_desc                  =0x7f0801b3;
        public static int bg_recipe_feedback_type                  =0x7f0801b4;
        public static int bg_recipe_food_image_round               =0x7f0801b5;
        public static int bg_recipe_food_placeholder               =0x7f0801b6;
        public static int bg_recipe_generating_progress            =0x7f0801b7;
        public static int bg_recipe_group_core                     =0x7f0801b8;
        public static int bg_recipe_group_drink                    =0x7f0801b9;
        public static int bg_recipe_group_egg                      =0x7f0801ba;
        public static int bg_recipe_group_fruit                    =0x7f0801bb;
        public static int bg_recipe_group_nut                      =0x7f0801bc;
        public static int bg_recipe_group_prep                     =0x7f0801bd;
        public static int bg_recipe_group_staple                   =0x7f0801be;
        public static int bg_recipe_group_staple_ban               =0x7f0801bf;
        public static int bg_recipe_lazy_confirm_cancel            =0x7f0801c0;
        public static int bg_recipe_lazy_package_image             =0x7f0801c1;
        public static int bg_recipe_lazy_swap_btn                  =0x7f0801c2;
        public static int bg_recipe_lazy_switch_off                =0x7f0801c3;
        public static int bg_recipe_lazy_switch_on                 =0x7f0801c4;
        public static int bg_recipe_lazy_switch_selector           =0x7f0801c5;
        public static int bg_recipe_meal_checkin_btn               =0x7f0801c6;
        public static int bg_recipe_plan_privacy_hint              =0x7f0801c7;
        public static int bg_recipe_plan_source_card               =0x7f0801c8;
        public static int bg_recipe_plan_step_badge                =0x7f0801c9;
        public static int bg_recipe_plan_step_badge_incomplete     =0x7f0801ca;
        public static int bg_recipe_tag_blue                       =0x7f0801cb;
        public static int bg_recipe_tag_highlight                  =0x7f0801cc;
        public static int bg_recipe_tag_warning                    =0x7f0801cd;
        public static int bg_recipe_text_link                      =0x7f0801ce;
        public static int bg_recipe_text_link_hash                 =0x7f0801cf;
        public static int bg_recipe_update_bar                     =0x7f0801d0;
        public static int bg_record_btn_outline                    =0x7f0801d1;
        public static int bg_record_btn_outline2                   =0x7f0801d2;
        public static int bg_record_btn_primary                    =0x7f0801d3;
        public static int bg_record_homa_btn_outline               =0x7f0801d4;
        public static int bg_record_homa_btn_primary               =0x7f0801d5;
        public static int bg_record_homa_card                      =0x7f0801d6;
        public static int bg_record_homa_card_high                 =0x7f0801d7;
        public static int bg_record_homa_card_low                  =0x7f0801d8;
        public static int bg_record_homa_card_mid                  =0x7f0801d9;
        public static int bg_record_member_add                     =0x7f0801da;
        public static int bg_record_member_chip_normal             =0x7f0801db;
        public static int bg_record_member_indicator               =0x7f0801dc;
        public static int bg_record_member_manage                  =0x7f0801dd;
        public static int bg_record_more_sheet                     =0x7f0801de;
        public static int bg_record_weight_manual_option           =0x7f0801df;
        public static int bg_record_weight_prediction              =0x7f0801e0;
        public static int bg_record_weight_prediction_content      =0x7f0801e1;
        public static int bg_record_weight_prediction_stage        =0x7f0801e2;
        public static int bg_record_weight_scale_option            =0x7f0801e3;
        public static int bg_remedy_day_card                       =0x7f0801e4;
        public static int bg_remedy_day_card_selected              =0x7f0801e5;
        public static int bg_remedy_day_notice                     =0x7f0801e6;
        public static int bg_remedy_day_tag                        =0x7f0801e7;
        public static int bg_remedy_day_warning                    =0x7f0801e8;
        public static int bg_scale_scan_connect_btn                =0x7f0801e9;
        public static int bg_scale_scan_device_card                =0x7f0801ea;
        public static int bg_scale_scan_weigh_tip                  =0x7f0801eb;
        public static int bg_scale_weight_value_card               =0x7f0801ec;
        public static int bg_seekbar_discipline_progress_fill      =0x7f0801ed;
        public static int bg_seekbar_discipline_tick               =0x7f0801ee;
        public static int bg_seekbar_discipline_tick_active        =0x7f0801ef;
        public static int bg_seekbar_discipline_track              =0x7f0801f0;
        public static int bg_shopping_bottom_btn                   =0x7f0801f1;
        public static int bg_shopping_check_off                    =0x7f0801f2;
        public static int bg_shopping_check_on                     =0x7f0801f3;
        public static int bg_shopping_col_header                   =0x7f0801f4;
        public static int bg_shopping_day_cancel_btn               =0x7f0801f5;
        public static int bg_shopping_day_confirm_btn              =0x7f0801f6;
        public static int bg_shopping_day_row_disabled             =0x7f0801f7;
        public static int bg_shopping_day_row_selected             =0x7f0801f8;
        public static int bg_shopping_day_row_unselected           =0x7f0801f9;
        public static int bg_shopping_paper_slot_shadow            =0x7f0801fa;
        public static int bg_shopping_regenerate_btn               =0x7f0801fb;
        public static int bg_shopping_select_all                   =0x7f0801fc;
        public static int bg_shopping_tab_indicator                =0x7f0801fd;
        public static int bg_subscribe_avatar_ring                 =0x7f0801fe;
        public static int bg_subscribe_avatar_ring_purple          =0x7f0801ff;
        public static int bg_subscribe_avatar_ring_teal            =0x7f080200;
        public static int bg_subscribe_benefit_coupon_amount       =0x7f080201;
        public static int bg_subscribe_checkout_bar                =0x7f080202;
        public static int bg_subscribe_compare_fixed_col           =0x7f080203;
        public static int bg_subscribe_compare_table               =0x7f080204;
        public static int bg_subscribe_content_sheet               =0x7f080205;
        public static int bg_subscribe_cta_disabled                =0x7f080206;
        public static int bg_subscribe_exchange_btn_half           =0x7f080207;
        public static int bg_subscribe_expiry_banner               =0x7f080208;
        public static int bg_subscribe_lock_admin_badge            =0x7f080209;
        public static int bg_subscribe_lock_delete_list            =0x7f08020a;
        public static int bg_subscribe_lock_irreversible_badge     =0x7f08020b;
        public static int bg_subscribe_lock_member_normal          =0x7f08020c;
        public static int bg_subscribe_lock_member_selected        =0x7f08020d;
        public static int bg_subscribe_member_role_badge           =0x7f08020e;
        public static int bg_subscribe_pay_btn                     =0x7f08020f;
        public static int bg_subscribe_pay_methods                 =0x7f080210;
        public static int bg_subscribe_pay_sheet                   =0x7f080211;
        public static int bg_subscribe_plan_body_normal            =0x7f080212;
        public static int bg_subscribe_plan_card_normal            =0x7f080213;
        public static int bg_subscribe_plan_footer                 =0x7f080214;
        public static int bg_subscribe_plan_normal                 =0x7f080215;
        public static int bg_subscribe_plan_selected               =0x7f080216;
        public static int bg_subscribe_recommend_tag               =0x7f080217;
        public static int bg_subscribe_upgrade_card                =0x7f080218;
        public static int bg_subscribe_upgrade_checkout            =0x7f080219;
        public static int bg_subscribe_upgrade_cta                 =0x7f08021a;
        public static int bg_subscribe_upgrade_from_tag            =0x7f08021b;
        public static int bg_subscribe_upgrade_note                =0x7f08021c;
        public static int bg_subscribe_upgrade_period_disabled     =0x7f08021d;
        public static int bg_subscribe_upgrade_period_normal       =0x7f08021e;
        public static int bg_weight_feedback_curve_cap             =0x7f08021f;
        public static int bg_weight_feedback_metrics_away          =0x7f080220;
        public static int bg_weight_feedback_metrics_positive      =0x7f080221;
        public static int bg_weight_feedback_note                  =0x7f080222;
        public static int bg_weight_feedback_reason_normal         =0x7f080223;
        public static int bg_weight_feedback_reason_selected       =0x7f080224;
        public static int bg_weight_feedback_sheet_away            =0x7f080225;
        public static int bg_weight_feedback_sheet_positive        =0x7f080226;
        public static int bg_weight_metric_compare_row             =0x7f080227;
        public static int bg_weight_metric_status_excellent        =0x7f080228;
        public static int bg_weight_metric_status_high             =0x7f080229;
        public static int bg_weight_metric_status_normal           =0x7f08022a;
        public static int bg_weight_metric_status_thin             =0x7f08022b;
        public static int bg_weight_metric_status_warning          =0x7f08022c;
        public static int bg_weight_metric_tab_indicator           =0x7f08022d;
        public static int bg_weight_period_chip_normal             =0x7f08022e;
        public static int bg_weight_period_chip_selected           =0x7f08022f;
        public static int bg_weight_record_manual_btn              =0x7f080230;
        public static int bg_weight_record_scale_btn               =0x7f080231;
        public static int bg_weight_record_summary_card            =0x7f080232;
        public static int bg_weight_share_btn                      =0x7f080233;
        public static int bg_weight_share_dot_active               =0x7f080234;
        public static int bg_weight_share_dot_inactive             =0x7f080235;
        public static int bg_weight_share_page                     =0x7f080236;
        public static int bg_weight_trend_tab_selected             =0x7f080237;
        public static int bg_weight_trend_tab_track                =0x7f080238;
        public static int bg_welcome1_stat                         =0x7f080239;
        public static int bg_welcome_bubble_tip                    =0x7f08023a;
        public static int bg_welcome_caution_card                  =0x7f08023b;
        public static int bg_welcome_caution_index                 =0x7f08023c;
        public static int bg_welcome_section_chip                  =0x7f08023d;
        public static int bg_xx                                    =0x7f08023e;
        public static int flower                                   =0x7f08024c;
        public static int ic_archive_member_add_white              =0x7f08024d;
        public static int ic_archive_week_rank_n                   =0x7f08024e;
        public static int ic_constitution_risk_high                =0x7f080258;
        public static int ic_constitution_risk_low                 =0x7f080259;
        public static int ic_constitution_risk_medium              =0x7f08025a;
        public static int ic_country_picker_close                  =0x7f08025b;
        public static int ic_family_add_manual                     =0x7f08025e;
        public static int ic_family_add_phone                      =0x7f08025f;
        public static int ic_family_affiliate_confirm_close        =0x7f080260;
        public static int ic_family_affiliate_radio_off            =0x7f080261;
        public static int ic_family_affiliate_radio_on             =0x7f080262;
        public static int ic_family_affiliate_step_done            =0x7f080263;
        public static int ic_family_affiliate_success_check        =0x7f080264;
        public static int ic_family_home_add                       =0x7f080265;
        public static int ic_family_home_chevron                   =0x7f080266;
        public static int ic_family_home_manage                    =0x7f080267;
        public static int ic_family_home_manage_members            =0x7f080268;
        public static int ic_family_manage_edit                    =0x7f080269;
        public static int ic_family_manage_plus_black              =0x7f08026a;
        public static int ic_family_manage_plus_dark               =0x7f08026b;
        public static int ic_family_manage_plus_white              =0x7f08026c;
        public static int ic_family_role_check                     =0x7f08026d;
        public static int ic_family_star_badge_arrow               =0x7f08026e;
        public static int ic_family_star_info                      =0x7f08026f;
        public static int ic_family_table_edit_checked             =0x7f080270;
        public static int ic_family_table_edit_checked_affiliate   =0x7f080271;
        public static int ic_family_table_edit_unchecked           =0x7f080272;
        public static int ic_fasting_intro_info                    =0x7f080273;
        public static int ic_fasting_intro_tag_info                =0x7f080274;
        public static int ic_fasting_progress_eating               =0x7f080275;
        public static int ic_feedback_add                          =0x7f080276;
        public static int ic_feedback_image_remove                 =0x7f080277;
        public static int ic_food_pref_close                       =0x7f080278;
        public static int ic_inspection_fail                       =0x7f080279;
        public static int ic_inspection_photo_warning              =0x7f08027a;
        public static int ic_lab_trend_unit_swap                   =0x7f08027c;
        public static int ic_manage_member_12                      =0x7f080280;
        public static int ic_meal_checkin_checked                  =0x7f080281;
        public static int ic_meal_checkin_unchecked                =0x7f080282;
        public static int ic_pay_success_check_large_family        =0x7f080288;
        public static int ic_pay_success_check_personal            =0x7f080289;
        public static int ic_pay_success_check_small_family        =0x7f08028a;
        public static int ic_personalize_archive_ai_constitution   =0x7f08028b;
        public static int ic_personalize_archive_homa              =0x7f08028c;
        public static int ic_personalize_archive_home_taste        =0x7f08028d;
        public static int ic_personalize_archive_lifestyle         =0x7f08028e;
        public static int ic_personalize_archive_like_dislike      =0x7f08028f;
        public static int ic_personalize_archive_preference        =0x7f080290;
        public static int ic_personalize_archive_scale             =0x7f080291;
        public static int ic_recipe_plan_lock                      =0x7f080292;
        public static int ic_recipe_plan_step_incomplete           =0x7f080293;
        public static int ic_recipe_text_link_chevron              =0x7f080294;
        public static int ic_remedy_radio_off                      =0x7f080295;
        public static int ic_remedy_radio_on                       =0x7f080296;
        public static int ic_scale_scan_not_found                  =0x7f080297;
        public static int ic_shopping_day_radio_off                =0x7f080299;
        public static int ic_shopping_day_radio_on                 =0x7f08029a;
        public static int ic_subscribe_compare_check               =0x7f08029b;
        public static int ic_subscribe_compare_cross               =0x7f08029c;
        public static int ic_weight_feedback_quote_left            =0x7f08029d;
        public static int ic_weight_feedback_quote_right           =0x7f08029e;
        public static int ic_weight_summary_link                   =0x7f08029f;
        public static int pnvs_checkbox_checked                    =0x7f080324;
        public static int pnvs_checkbox_unchecked                  =0x7f080325;
        public static int pnvs_login_btn_bg                        =0x7f080326;
        public static int pnvs_page_background=0x7f080327;
        public static int pnvs_switch_btn_bg=0x7f080328;
        public static int seekbar_discipline_progress_transparent=0x7f080329;
        public static int selector_gender_option=0x7f08032a;
        public static int selector_homa_radio=0x7f08032b;
        public static int selector_login_btn=0x7f08032c;
        public static int selector_main_tab_icon_1=0x7f08032d;
        public static int selector_main_tab_icon_2=0x7f08032e;
        public static int selector_main_tab_icon_3=0x7f08032f;
        public static int selector_meal_checkin_checkbox=0x7f080330;
        public static int selector_multi_checkbox=0x7f080331;
        public static int selector_recipe_edition_segment_bg=0x7f080332;
        public static int selector_recipe_remedy_day=0x7f080333;
        public static int selector_shopping_check=0x7f080334;
        public static int selector_weight_feedback_reason=0x7f080335;
        private drawable() {}
        public static int bg_recipe_day_tab_item_selected = 0x7f080336;
        public static int bg_recipe_tag_normal = 0x7f080337;
        public static int bg_recipe_tag_orange = 0x7f080338;
    }

    public static final class font {
        public static int src_ming_bd=0x7f090000;
        private font() {}
    }

    public static final class id {
        public static int av_record=0x7f0a0076;
        public static int banner=0x7f0a0079;
        public static int banner_indicator=0x7f0a007b;
        public static int barrier_actions=0x7f0a007e;
        public static int barrier_before_buttons=0x7f0a007f;
        public static int barrier_bottom_chrome=0x7f0a0080;
        public static int barrier_day_cards=0x7f0a0081;
        public static int barrier_family_empty_cta=0x7f0a0082;
        public static int barrier_food_action=0x7f0a0083;
        public static int barrier_header=0x7f0a0084;
        public static int barrier_step_content_bottom=0x7f0a0085;
        public static int benefit_oil=0x7f0a008a;
        public static int benefit_scale=0x7f0a008b;
        public static int bg_female=0x7f0a008d;
        public static int bg_male=0x7f0a008e;
        public static int bottom_nav=0x7f0a0094;
        public static int btn_action=0x7f0a0099;
        public static int btn_activate=0x7f0a009a;
        public static int btn_add_bp=0x7f0a009b;
        public static int btn_add_dish=0x7f0a009c;
        public static int btn_add_fins=0x7f0a009d;
        public static int btn_add_fpg=0x7f0a009e;
        public static int btn_add_hba1c=0x7f0a009f;
        public static int btn_add_hdl=0x7f0a00a0;
        public static int btn_add_ldl=0x7f0a00a1;
        public static int btn_add_member=0x7f0a00a2;
        public static int btn_add_table=0x7f0a00a3;
        public static int btn_add_tg=0x7f0a00a4;
        public static int btn_add_ua=0x7f0a00a5;
        public static int btn_add_waist=0x7f0a00a6;
        public static int btn_agree=0x7f0a00a7;
        public static int btn_ai_action=0x7f0a00a8;
        public static int btn_ai_constitution=0x7f0a00a9;
        public static int btn_all_records=0x7f0a00aa;
        public static int btn_back=0x7f0a00ab;
        public static int btn_buy=0x7f0a00ac;
        public static int btn_cancel=0x7f0a00ad;
        public static int btn_complete=0x7f0a00ae;
        public static int btn_confirm=0x7f0a00af;
        public static int btn_connect=0x7f0a00b0;
        public static int btn_continue=0x7f0a00b1;
        public static int btn_copy=0x7f0a00b2;
        public static int btn_customize_plan=0x7f0a00b3;
        public static int btn_delete=0x7f0a00b4;
        public static int btn_disagree=0x7f0a00b5;
        public static int btn_download=0x7f0a00b6;
        public static int btn_dual_primary=0x7f0a00b7;
        public static int btn_edit_name=0x7f0a00b8;
        public static int btn_entry_diet_plan=0x7f0a00b9;
        public static int btn_entry_personalize=0x7f0a00ba;
        public static int btn_entry_shopping=0x7f0a00bb;
        public static int btn_exchange=0x7f0a00bc;
        public static int btn_expired_member_continue=0x7f0a00bd;
        public static int btn_family_add_member=0x7f0a00be;
        public static int btn_family_expand=0x7f0a00bf;
        public static int btn_family_expired_renew=0x7f0a00c0;
        public static int btn_family_health_archive=0x7f0a00c1;
        public static int btn_family_leave=0x7f0a00c2;
        public static int btn_family_manage_table=0x7f0a00c3;
        public static int btn_family_open=0x7f0a00c4;
        public static int btn_family_renew=0x7f0a00c5;
        public static int btn_family_table_switch=0x7f0a00c6;
        public static int btn_family_update_tip_cta=0x7f0a00c7;
        public static int btn_fasting=0x7f0a00c8;
        public static int btn_fasting_complete=0x7f0a00c9;
        public static int btn_fasting_primary=0x7f0a00ca;
        public static int btn_fasting_quit=0x7f0a00cb;
        public static int btn_fill_questionnaire=0x7f0a00cc;
        public static int btn_full_report=0x7f0a00cd;
        public static int btn_generate=0x7f0a00ce;
        public static int btn_go_checkup=0x7f0a00cf;
        public static int btn_go_home=0x7f0a00d0;
        public static int btn_has=0x7f0a00d1;
        public static int btn_homa=0x7f0a00d2;
        public static int btn_homa_action=0x7f0a00d3;
        public static int btn_home_taste=0x7f0a00d4;
        public static int btn_keep=0x7f0a00d5;
        public static int btn_keep_plan=0x7f0a00d6;
        public static int btn_keep_recipe=0x7f0a00d7;
        public static int btn_lifestyle=0x7f0a00d8;
        public static int btn_like_dislike=0x7f0a00d9;
        public static int btn_list_confirm=0x7f0a00da;
        public static int btn_login=0x7f0a00db;
        public static int btn_manage=0x7f0a00dc;
        public static int btn_manual_record=0x7f0a00dd;
        public static int btn_meal_checkin=0x7f0a00de;
        public static int btn_meal_expand=0x7f0a00df;
        public static int btn_meal_lazy_swap=0x7f0a00e0;
        public static int btn_meal_prep=0x7f0a00e1;
        public static int btn_message=0x7f0a00e2;
        public static int btn_more=0x7f0a00e3;
        public static int btn_next=0x7f0a00e4;
        public static int btn_none=0x7f0a00e5;
        public static int btn_ok=0x7f0a00e6;
        public static int btn_optional_expand=0x7f0a00e7;
        public static int btn_pay=0x7f0a00e8;
        public static int btn_pnvs_switch=0x7f0a00e9;
        public static int btn_preference=0x7f0a00ea;
        public static int btn_primary=0x7f0a00eb;
        public static int btn_quit=0x7f0a00ec;
        public static int btn_refresh=0x7f0a00ed;
        public static int btn_refresh_batch=0x7f0a00ee;
        public static int btn_regenerate=0x7f0a00ef;
        public static int btn_reload=0x7f0a00f0;
        public static int btn_remedy=0x7f0a00f1;
        public static int btn_reset_national=0x7f0a00f2;
        public static int btn_retry_scan=0x7f0a00f3;
        public static int btn_revoke=0x7f0a00f4;
        public static int btn_save=0x7f0a00f5;
        public static int btn_scale=0x7f0a00f6;
        public static int btn_scale_action=0x7f0a00f7;
        public static int btn_scale_record=0x7f0a00f8;
        public static int btn_secondary=0x7f0a00f9;
        public static int btn_select_all=0x7f0a00fa;
        public static int btn_select_gift=0x7f0a00fb;
        public static int btn_start=0x7f0a00fc;
        public static int btn_start_capture=0x7f0a00fd;
        public static int btn_start_inspection=0x7f0a00fe;
        public static int btn_submit=0x7f0a00ff;
        public static int btn_think_again=0x7f0a0100;
        public static int btn_toggle_panel=0x7f0a0101;
        public static int btn_unassessed_assess=0x7f0a0102;
        public static int btn_unlock=0x7f0a0103;
        public static int btn_update_later=0x7f0a0104;
        public static int btn_update_now=0x7f0a0105;
        public static int btn_update_plan=0x7f0a0106;
        public static int btn_update_recipe=0x7f0a0107;
        public static int btn_upgrade=0x7f0a0108;
        public static int btn_view_result=0x7f0a0109;
        public static int btn_week_go_checkin=0x7f0a010a;
        public static int btn_whtr_complete=0x7f0a010b;
        public static int card_body=0x7f0a0111;
        public static int card_bp=0x7f0a0112;
        public static int card_bubble_summary=0x7f0a0113;
        public static int card_completeness=0x7f0a0114;
        public static int card_detail=0x7f0a0115;
        public static int card_family_completeness=0x7f0a0116;
        public static int card_family_freshness=0x7f0a0117;
        public static int card_female=0x7f0a0118;
        public static int card_fins=0x7f0a0119;
        public static int card_fpg=0x7f0a011a;
        public static int card_freshness=0x7f0a011b;
        public static int card_hba1c=0x7f0a011c;
        public static int card_hdl=0x7f0a011d;
        public static int card_identity=0x7f0a011e;
        public static int card_ldl=0x7f0a011f;
        public static int card_male=0x7f0a0120;
        public static int card_personal_completeness=0x7f0a0121;
        public static int card_personal_freshness=0x7f0a0122;
        public static int card_profile=0x7f0a0123;
        public static int card_rotate=0x7f0a0124;
        public static int card_tg=0x7f0a0125;
        public static int card_ua=0x7f0a0126;
        public static int card_waist=0x7f0a0127;
        public static int chart_health_score=0x7f0a0132;
        public static int chart_lab_trend=0x7f0a0133;
        public static int chart_weight_trend=0x7f0a0134;
        public static int china_map=0x7f0a0138;
        public static int chip_first=0x7f0a0139;
        public static int chip_half_year=0x7f0a013a;
        public static int chip_last=0x7f0a013b;
        public static int chip_month=0x7f0a013c;
        public static int chip_one_year=0x7f0a013d;
        public static int chip_three_months=0x7f0a013e;
        public static int chip_week=0x7f0a013f;
        public static int cl_title=0x7f0a0142;
        public static int closed=0x7f0a0147;
        public static int dash_footer_bottom=0x7f0a015d;
        public static int dash_footer_top=0x7f0a015e;
        public static int dash_message_left=0x7f0a015f;
        public static int dash_message_right=0x7f0a0160;
        public static int dash_section_left=0x7f0a0161;
        public static int dash_section_right=0x7f0a0162;
        public static int dish_banner=0x7f0a0177;
        public static int dish_banner_indicator=0x7f0a0178;
        public static int divider=0x7f0a017a;
        public static int divider_current=0x7f0a017b;
        public static int divider_detail_header=0x7f0a017c;
        public static int divider_family_action_mid=0x7f0a017d;
        public static int divider_family_actions=0x7f0a017e;
        public static int divider_remaining=0x7f0a017f;
        public static int divider_role=0x7f0a0180;
        public static int et_answer=0x7f0a019c;
        public static int et_code=0x7f0a019d;
        public static int et_description=0x7f0a019e;
        public static int et_extra_food=0x7f0a019f;
        public static int et_insulin=0x7f0a01a1;
        public static int et_nickname=0x7f0a01a2;
        public static int et_phone=0x7f0a01a3;
        public static int et_table_name=0x7f0a01a4;
        public static int et_value=0x7f0a01a5;
        public static int et_verify_code=0x7f0a01a6;
        public static int fl_pnvs_agreement_overlay=0x7f0a01b8;
        public static int fl_risk_icon=0x7f0a01b9;
        public static int flex_bubbles=0x7f0a01ba;
        public static int flex_dislike=0x7f0a01bb;
        public static int flex_like=0x7f0a01bd;
        public static int flex_tags=0x7f0a01bf;
        public static int fragment_container=0x7f0a01c3;
        public static int group_generating=0x7f0a01cf;
        public static int guide_mask_view=0x7f0a01d2;
        public static int heatmap_family_health_score=0x7f0a01d6;
        public static int host_history=0x7f0a01df;
        public static int hsv_compare_cols=0x7f0a01e0;
        public static int hsv_member_chips=0x7f0a01e1;
        public static int hsv_plans=0x7f0a01e2;
        public static int hsv_swipe=0x7f0a01e3;
        public static int include_compare_section=0x7f0a01ef;
        public static int include_edition_tabs=0x7f0a01f0;
        public static int indicator_city=0x7f0a01f3;
        public static int indicator_province=0x7f0a01f4;
        public static int itemDeleteAccount=0x7f0a01fb;
        public static int item_about_us=0x7f0a01fc;
        public static int item_ban_1=0x7f0a01fd;
        public static int item_ban_2=0x7f0a01fe;
        public static int item_ban_3=0x7f0a01ff;
        public static int item_ban_4=0x7f0a0200;
        public static int item_ban_5=0x7f0a0201;
        public static int item_ban_6=0x7f0a0202;
        public static int item_ban_7=0x7f0a0203;
        public static int item_benefit_1=0x7f0a0204;
        public static int item_benefit_2=0x7f0a0205;
        public static int item_benefit_3=0x7f0a0206;
        public static int item_benefit_4=0x7f0a0207;
        public static int item_benefit_5=0x7f0a0208;
        public static int item_birth_year=0x7f0a0209;
        public static int item_changelog=0x7f0a020a;
        public static int item_clear_cache=0x7f0a020b;
        public static int item_coupon_center=0x7f0a020c;
        public static int item_device=0x7f0a020d;
        public static int item_exercise_notice=0x7f0a020e;
        public static int item_exercise_suitable=0x7f0a020f;
        public static int item_face_analysis=0x7f0a0210;
        public static int item_faq=0x7f0a0211;
        public static int item_feedback=0x7f0a0212;
        public static int item_gender=0x7f0a0213;
        public static int item_health_disclaimer=0x7f0a0214;
        public static int item_height=0x7f0a0215;
        public static int item_help_center=0x7f0a0216;
        public static int item_history=0x7f0a0217;
        public static int item_lifestyle_emotion=0x7f0a0218;
        public static int item_lifestyle_life=0x7f0a0219;
        public static int item_lifestyle_music=0x7f0a021a;
        public static int item_lifestyle_schedule=0x7f0a021b;
        public static int item_logout=0x7f0a021c;
        public static int item_manual=0x7f0a021d;
        public static int item_message_center=0x7f0a021e;
        public static int item_nickname=0x7f0a021f;
        public static int item_note_1=0x7f0a0220;
        public static int item_note_2=0x7f0a0221;
        public static int item_note_3=0x7f0a0222;
        public static int item_organ_heart=0x7f0a0223;
        public static int item_organ_kidney=0x7f0a0224;
        public static int item_organ_liver=0x7f0a0225;
        public static int item_organ_spleen=0x7f0a0226;
        public static int item_organ_stomach=0x7f0a0227;
        public static int item_pick_album=0x7f0a0228;
        public static int item_privacy_policy=0x7f0a0229;
        public static int item_profile=0x7f0a022a;
        public static int item_risk_1=0x7f0a022b;
        public static int item_risk_2=0x7f0a022c;
        public static int item_risk_3=0x7f0a022d;
        public static int item_role=0x7f0a022e;
        public static int item_scale=0x7f0a022f;
        public static int item_subscription_record=0x7f0a0230;
        public static int item_take_photo=0x7f0a0231;
        public static int item_third=0x7f0a0232;
        public static int item_tongue_coating=0x7f0a0233;
        public static int item_tongue_puffy=0x7f0a0234;
        public static int item_tongue_red=0x7f0a0235;
        public static int item_tongue_teeth=0x7f0a0236;
        public static int item_type=0x7f0a0238;
        public static int item_user_agreement=0x7f0a0239;
        public static int item_weight=0x7f0a023a;
        public static int iv=0x7f0a023b;
        public static int iv_add_dish_lock=0x7f0a023c;
        public static int iv_add_icon=0x7f0a023d;
        public static int iv_add_table_badge=0x7f0a023e;
        public static int iv_admin_avatar=0x7f0a023f;
        public static int iv_agreement=0x7f0a0240;
        public static int iv_ai_constitution=0x7f0a0241;
        public static int iv_ai_hint_info=0x7f0a0242;
        public static int iv_alipay_radio=0x7f0a0243;
        public static int iv_app_logo=0x7f0a0244;
        public static int iv_arrow=0x7f0a0245;
        public static int iv_assistant_banner=0x7f0a0246;
        public static int iv_avatar=0x7f0a0247;
        public static int iv_avatar_camera=0x7f0a0248;
        public static int iv_back=0x7f0a0249;
        public static int iv_back_black=0x7f0a024a;
        public static int iv_back_white=0x7f0a024b;
        public static int iv_banner=0x7f0a024c;
        public static int iv_banner_image=0x7f0a024d;
        public static int iv_bar_info=0x7f0a024e;
        public static int iv_birth_year_arrow=0x7f0a024f;
        public static int iv_bmi_info=0x7f0a0250;
        public static int iv_brand_solo=0x7f0a0251;
        public static int iv_ca_1=0x7f0a0252;
        public static int iv_ca_2=0x7f0a0253;
        public static int iv_campaign_image=0x7f0a0254;
        public static int iv_card=0x7f0a0255;
        public static int iv_card_bg=0x7f0a0256;
        public static int iv_card_shadow=0x7f0a0257;
        public static int iv_cell=0x7f0a0258;
        public static int iv_change_icon=0x7f0a0259;
        public static int iv_check=0x7f0a025a;
        public static int iv_check_prod=0x7f0a025b;
        public static int iv_check_qa=0x7f0a025c;
        public static int iv_checkup_arrow=0x7f0a025d;
        public static int iv_checkup_tip=0x7f0a025e;
        public static int iv_close=0x7f0a025f;
        public static int iv_close_black=0x7f0a0260;
        public static int iv_close_white=0x7f0a0261;
        public static int iv_compare=0x7f0a0262;
        public static int iv_cooldown_metabolic=0x7f0a0263;
        public static int iv_copy_email=0x7f0a0264;
        public static int iv_country_code_arrow=0x7f0a0265;
        public static int iv_coupon=0x7f0a0266;
        public static int iv_curve_cap=0x7f0a0267;
        public static int iv_customize_algorithm_tag=0x7f0a0268;
        public static int iv_customize_hero=0x7f0a0269;
        public static int iv_customize_tag=0x7f0a026a;
        public static int iv_date_tag=0x7f0a026b;
        public static int iv_day_one=0x7f0a026c;
        public static int iv_day_two=0x7f0a026d;
        public static int iv_detail_avatar=0x7f0a026e;
        public static int iv_diagram=0x7f0a026f;
        public static int iv_dish_check=0x7f0a0270;
        public static int iv_dont_show=0x7f0a0271;
        public static int iv_edit=0x7f0a0272;
        public static int iv_edition_badge=0x7f0a0273;
        public static int iv_edition_header_bg=0x7f0a0274;
        public static int iv_empty_intro_info=0x7f0a0275;
        public static int iv_envelope=0x7f0a0276;
        public static int iv_error_guide=0x7f0a0277;
        public static int iv_extra_check=0x7f0a0278;
        public static int iv_family_empty_dashboard=0x7f0a0279;
        public static int iv_family_expired_hero=0x7f0a027a;
        public static int iv_family_risk_unassessed_avatar=0x7f0a027b;
        public static int iv_family_star_avatar=0x7f0a027c;
        public static int iv_family_star_info=0x7f0a027d;
        public static int iv_family_table_switch=0x7f0a027e;
        public static int iv_fasting=0x7f0a027f;
        public static int iv_fasting_badge_info=0x7f0a0280;
        public static int iv_fasting_progress_dot=0x7f0a0281;
        public static int iv_favourite=0x7f0a0282;
        public static int iv_feet=0x7f0a0283;
        public static int iv_female=0x7f0a0284;
        public static int iv_first_tag=0x7f0a0285;
        public static int iv_flip=0x7f0a0286;
        public static int iv_food=0x7f0a0287;
        public static int iv_food_info=0x7f0a0288;
        public static int iv_gallery=0x7f0a0289;
        public static int iv_gender_arrow=0x7f0a028a;
        public static int iv_glow=0x7f0a028b;
        public static int iv_health_tag_info=0x7f0a028c;
        public static int iv_height_arrow=0x7f0a028d;
        public static int iv_hero=0x7f0a028e;
        public static int iv_hero_bg=0x7f0a028f;
        public static int iv_hint=0x7f0a0290;
        public static int iv_homa=0x7f0a0291;
        public static int iv_homa_gauge=0x7f0a0292;
        public static int iv_homa_hint_info=0x7f0a0293;
        public static int iv_home_taste=0x7f0a0294;
        public static int iv_hometown_prompt_banner=0x7f0a0295;
        public static int iv_icon=0x7f0a0296;
        public static int iv_illustration=0x7f0a0297;
        public static int iv_image=0x7f0a0298;
        public static int iv_indicator=0x7f0a0299;
        public static int iv_info=0x7f0a029a;
        public static int iv_intro_info=0x7f0a029b;
        public static int iv_lifestyle=0x7f0a029c;
        public static int iv_like_dislike=0x7f0a029d;
        public static int iv_list_close=0x7f0a029e;
        public static int iv_logo=0x7f0a029f;
        public static int iv_male=0x7f0a02a0;
        public static int iv_manual=0x7f0a02a1;
        public static int iv_meal_expand=0x7f0a02a2;
        public static int iv_meal_lazy_package=0x7f0a02a3;
        public static int iv_meal_order_info=0x7f0a02a4;
        public static int iv_member_avatar=0x7f0a02a5;
        public static int iv_member_success=0x7f0a02a6;
        public static int iv_new_user_tag=0x7f0a02a7;
        public static int iv_next=0x7f0a02a8;
        public static int iv_next_step=0x7f0a02a9;
        public static int iv_nickname_arrow=0x7f0a02aa;
        public static int iv_not_found=0x7f0a02ab;
        public static int iv_optional_expand=0x7f0a02ac;
        public static int iv_outer=0x7f0a02ad;
        public static int iv_page_bg=0x7f0a02ae;
        public static int iv_pending_tag=0x7f0a02af;
        public static int iv_photo=0x7f0a02b0;
        public static int iv_plan_badge=0x7f0a02b1;
        public static int iv_preference=0x7f0a02b2;
        public static int iv_primary_lock=0x7f0a02b3;
        public static int iv_privacy_badge=0x7f0a02b4;
        public static int iv_qr=0x7f0a02b5;
        public static int iv_quote_left=0x7f0a02b6;
        public static int iv_quote_right=0x7f0a02b7;
        public static int iv_radio=0x7f0a02b8;
        public static int iv_radio_mgdl=0x7f0a02b9;
        public static int iv_radio_mmol=0x7f0a02ba;
        public static int iv_radio_pmol=0x7f0a02bb;
        public static int iv_radio_uiu=0x7f0a02bc;
        public static int iv_radio_unit_a=0x7f0a02bd;
        public static int iv_radio_unit_b=0x7f0a02be;
        public static int iv_rank=0x7f0a02bf;
        public static int iv_receipt=0x7f0a02c0;
        public static int iv_receipt_bottom=0x7f0a02c1;
        public static int iv_receipt_top=0x7f0a02c2;
        public static int iv_recipe_card=0x7f0a02c3;
        public static int iv_region_arrow=0x7f0a02c4;
        public static int iv_remedy=0x7f0a02c5;
        public static int iv_remove=0x7f0a02c6;
        public static int iv_rescue_deco_left=0x7f0a02c7;
        public static int iv_rescue_deco_right=0x7f0a02c8;
        public static int iv_rescue_title=0x7f0a02c9;
        public static int iv_right=0x7f0a02ca;
        public static int iv_risk=0x7f0a02cb;
        public static int iv_risk_icon=0x7f0a02cc;
        public static int iv_risk_item_icon=0x7f0a02cd;
        public static int iv_risk_reassess_banner=0x7f0a02ce;
        public static int iv_role_arrow=0x7f0a02cf;
        public static int iv_role_avatar=0x7f0a02d0;
        public static int iv_scale=0x7f0a02d1;
        public static int iv_scale_feet=0x7f0a02d2;
        public static int iv_section_member_avatar=0x7f0a02d3;
        public static int iv_sedentary=0x7f0a02d4;
        public static int iv_select_all=0x7f0a02d5;
        public static int iv_selected_check=0x7f0a02d6;
        public static int iv_settings=0x7f0a02d7;
        public static int iv_shutter=0x7f0a02d8;
        public static int iv_star=0x7f0a02d9;
        public static int iv_step1_done=0x7f0a02da;
        public static int iv_step_desc_arrow=0x7f0a02db;
        public static int iv_success=0x7f0a02dc;
        public static int iv_summary_link=0x7f0a02dd;
        public static int iv_summary_trend=0x7f0a02de;
        public static int iv_tag=0x7f0a02df;
        public static int iv_tcm_suggest_arrow=0x7f0a02e0;
        public static int iv_title=0x7f0a02e1;
        public static int iv_toggle_chevron=0x7f0a02e2;
        public static int iv_top_bg=0x7f0a02e3;
        public static int iv_unassessed_gauge=0x7f0a02e4;
        public static int iv_unfavourite=0x7f0a02e5;
        public static int iv_user_avatar=0x7f0a02e6;
        public static int iv_vip_banner_bg=0x7f0a02e7;
        public static int iv_waist_ratio_info=0x7f0a02e8;
        public static int iv_wechat_radio=0x7f0a02e9;
        public static int iv_weight_arrow=0x7f0a02ea;
        public static int iv_weight_trend=0x7f0a02eb;
        public static int iv_year_tag=0x7f0a02ec;
        public static int layout_about_diet=0x7f0a02f1;
        public static int layout_active=0x7f0a02f2;
        public static int layout_activity_deadline=0x7f0a02f3;
        public static int layout_affiliate=0x7f0a02f4;
        public static int layout_affiliate_members=0x7f0a02f5;
        public static int layout_affiliate_section=0x7f0a02f6;
        public static int layout_agreement=0x7f0a02f7;
        public static int layout_ai_constitution=0x7f0a02f8;
        public static int layout_ai_constitution_card=0x7f0a02f9;
        public static int layout_ai_empty=0x7f0a02fa;
        public static int layout_ai_header_history=0x7f0a02fb;
        public static int section_like = 0x7f0a0597;

        public static int section_notes_title = 0x7f0a0598;

        public static int section_progress = 0x7f0a0599;

        public static int section_unsuitable_title = 0x7f0a059a;

        public static int seek_discipline = 0x7f0a059b;

        public static int solar_term_chart = 0x7f0a05ae;

        public static int space_action_buttons = 0x7f0a05b0;

        public static int space_buttons = 0x7f0a05b3;

        public static int space_lazy_checkin = 0x7f0a05b5;

        public static int space_meal_action = 0x7f0a05b6;

        public static int space_member_note = 0x7f0a05b7;

        public static int space_scale_trailing = 0x7f0a05b8;

        public static int space_step_bottom = 0x7f0a05b9;

        public static int space_trend_unit_gap = 0x7f0a05ba;

        public static int stage_card = 0x7f0a05c6;

        public static int stage_envelope = 0x7f0a05c7;

        public static int step_analyze = 0x7f0a05d0;

        public static int step_basic = 0x7f0a05d1;

        public static int step_calculate = 0x7f0a05d2;

        public static int step_health = 0x7f0a05d3;

        public static int step_integrate = 0x7f0a05d4;

        public static int step_metabolic = 0x7f0a05d5;

        public static int step_questionnaire = 0x7f0a05d6;

        public static int swipe_refresh = 0x7f0a05dc;

        public static int swipe_refresh_family = 0x7f0a05dd;

        public static int swipe_refresh_family_empty = 0x7f0a05de;

        public static int switch_meal_lazy = 0x7f0a05df;

        public static int switcher_text_link = 0x7f0a05e0;

        public static int tab_day_1 = 0x7f0a05e2;

        public static int tab_day_2 = 0x7f0a05e3;

        public static int tab_day_3 = 0x7f0a05e4;

        public static int tab_mine = 0x7f0a05e5;

        public static int tab_recipe = 0x7f0a05e6;

        public static int tab_record = 0x7f0a05e7;

        public static int tag_physics_view = 0x7f0a05f4;

        public static int tag_recipe_food = 0x7f0a05f5;

        public static int tag_recipe_meal_type = 0x7f0a05f6;

        public static int tag_recipe_swap_eligible = 0x7f0a05f7;

        public static int tick_0 = 0x7f0a0611;

        public static int tick_1 = 0x7f0a0612;

        public static int tick_2 = 0x7f0a0613;

        public static int tick_3 = 0x7f0a0614;

        public static int tick_4 = 0x7f0a0615;

        public static int tv_about_desc = 0x7f0a062c;

        public static int tv_about_detail = 0x7f0a062d;

        public static int tv_about_us_version = 0x7f0a062e;

        public static int tv_accuracy_tip = 0x7f0a062f;

        public static int tv_activity_deadline = 0x7f0a0630;

        public static int tv_add_dish = 0x7f0a0631;

        public static int tv_adjustment_badge = 0x7f0a0632;

        public static int tv_admin_badge = 0x7f0a0633;

        public static int tv_admin_meta = 0x7f0a0634;

        public static int tv_admin_name = 0x7f0a0635;

        public static int tv_affiliate_desc = 0x7f0a0636;

        public static int tv_affiliate_member_count = 0x7f0a0637;

        public static int tv_affiliate_members_prefix = 0x7f0a0638;

        public static int tv_affiliate_members_suffix = 0x7f0a0639;

        public static int tv_affiliate_section = 0x7f0a063a;

        public static int tv_affiliate_section_hint = 0x7f0a063b;

        public static int tv_affiliate_status = 0x7f0a063c;

        public static int tv_affiliate_title = 0x7f0a063d;

        public static int tv_after = 0x7f0a063e;

        public static int tv_agreement = 0x7f0a063f;

        public static int tv_ai_constitution_desc = 0x7f0a0640;

        public static int tv_ai_constitution_status = 0x7f0a0641;

        public static int tv_ai_constitution_title = 0x7f0a0642;

        public static int tv_ai_constitution_type = 0x7f0a0643;

        public static int tv_ai_header_meta = 0x7f0a0644;

        public static int tv_ai_hint_prefix = 0x7f0a0645;

        public static int tv_ai_hint_suffix = 0x7f0a0646;

        public static int tv_ai_score_level = 0x7f0a0647;

        public static int tv_ai_score_value = 0x7f0a0648;

        public static int tv_amount = 0x7f0a0649;

        public static int tv_app_icp = 0x7f0a064a;

        public static int tv_app_name = 0x7f0a064b;

        public static int tv_app_version = 0x7f0a064c;

        public static int tv_auto_renew_tip = 0x7f0a064d;

        public static int tv_aux_badge = 0x7f0a064e;

        public static int tv_aux_title = 0x7f0a064f;

        public static int tv_badge = 0x7f0a0650;

        public static int tv_banner_slogan = 0x7f0a0651;

        public static int tv_bar_title = 0x7f0a0652;

        public static int tv_benefit_coupon_amount = 0x7f0a0653;

        public static int tv_benefit_coupon_label = 0x7f0a0654;

        public static int tv_benefit_name = 0x7f0a0655;

        public static int tv_benefit_original = 0x7f0a0656;

        public static int tv_benefit_price = 0x7f0a0657;

        public static int tv_benefit_price_symbol = 0x7f0a0658;

        public static int tv_benefit_spec = 0x7f0a0659;

        public static int tv_birth_year = 0x7f0a065a;

        public static int tv_birth_year_label = 0x7f0a065b;

        public static int tv_bmi_change_label = 0x7f0a065c;

        public static int tv_bmi_desc = 0x7f0a065d;

        public static int tv_bmi_disclaimer = 0x7f0a065e;

        public static int tv_bmi_summary = 0x7f0a065f;

        public static int tv_bmi_value = 0x7f0a0660;

        public static int tv_body = 0x7f0a0661;

        public static int tv_body_fat_unit = 0x7f0a0662;

        public static int tv_body_fat_value = 0x7f0a0663;

        public static int tv_body_update_time = 0x7f0a0664;

        public static int tv_bottom = 0x7f0a0665;

        public static int tv_bottom_warn = 0x7f0a0666;

        public static int tv_bp_date = 0x7f0a0667;

        public static int tv_bp_value = 0x7f0a0668;

        public static int tv_bucket_legend = 0x7f0a0669;

        public static int tv_cache_size = 0x7f0a066a;

        public static int tv_cancel = 0x7f0a066b;

        public static int tv_category = 0x7f0a066c;

        public static int tv_cell = 0x7f0a066d;

        public static int tv_change_value = 0x7f0a066e;

        public static int tv_channel_badge = 0x7f0a066f;

        public static int tv_checkout_price = 0x7f0a0670;

        public static int tv_checkup_days = 0x7f0a0671;

        public static int tv_checkup_title = 0x7f0a0672;

        public static int tv_chip = 0x7f0a0673;

        public static int tv_city_name = 0x7f0a0674;

        public static int tv_classic_title = 0x7f0a0675;

        public static int tv_collected = 0x7f0a0676;

        public static int tv_compare_current_label = 0x7f0a0677;

        public static int tv_compare_current_time = 0x7f0a0678;

        public static int tv_compare_desc = 0x7f0a0679;

        public static int tv_compare_duration = 0x7f0a067a;

        public static int tv_compare_medical_tip = 0x7f0a067b;

        public static int tv_compare_previous_label = 0x7f0a067c;

        public static int tv_compare_previous_time = 0x7f0a067d;

        public static int tv_compare_status = 0x7f0a067e;

        public static int tv_compare_time_hint = 0x7f0a067f;

        public static int tv_compare_title = 0x7f0a0680;

        public static int tv_complete_end_eating = 0x7f0a0681;

        public static int tv_complete_end_fasting = 0x7f0a0682;

        public static int tv_complete_next = 0x7f0a0683;

        public static int tv_complete_start_eating = 0x7f0a0684;

        public static int tv_completeness_label = 0x7f0a0685;

        public static int tv_completeness_unit = 0x7f0a0686;

        public static int tv_completeness_value = 0x7f0a0687;

        public static int tv_confirm = 0x7f0a0688;

        public static int tv_constitution = 0x7f0a0689;

        public static int tv_constitution_desc = 0x7f0a068a;

        public static int tv_constitution_name = 0x7f0a068b;

        public static int tv_constitution_tag = 0x7f0a068c;

        public static int tv_constitution_tags = 0x7f0a068d;

        public static int tv_constitution_type = 0x7f0a068e;

        public static int tv_content = 0x7f0a068f;

        public static int tv_cooldown_card_label = 0x7f0a0690;

        public static int tv_cooldown_result = 0x7f0a0691;

        public static int tv_count = 0x7f0a0692;

        public static int tv_countdown = 0x7f0a0693;

        public static int tv_counter = 0x7f0a0694;

        public static int tv_country_code = 0x7f0a0695;

        public static int tv_coupon_expire = 0x7f0a0696;

        public static int tv_coupon_total_amount = 0x7f0a0697;

        public static int tv_coupon_validity = 0x7f0a0698;

        public static int tv_credit = 0x7f0a0699;

        public static int tv_current_bmi = 0x7f0a069a;

        public static int tv_current_label = 0x7f0a069b;

        public static int tv_current_risk = 0x7f0a069c;

        public static int tv_current_status = 0x7f0a069d;

        public static int tv_current_time = 0x7f0a069e;

        public static int tv_current_value = 0x7f0a069f;

        public static int tv_current_weight = 0x7f0a06a0;

        public static int tv_custom_section_title = 0x7f0a06a1;

        public static int tv_customize_desc = 0x7f0a06a2;

        public static int tv_customize_title = 0x7f0a06a3;

        public static int tv_data_summary_range = 0x7f0a06a4;

        public static int tv_data_summary_title = 0x7f0a06a5;

        public static int tv_date = 0x7f0a06a6;

        public static int tv_date_tip = 0x7f0a06a7;

        public static int tv_dates = 0x7f0a06a8;

        public static int tv_day_1_label = 0x7f0a06a9;

        public static int tv_day_1_title = 0x7f0a06aa;

        public static int tv_day_2_label = 0x7f0a06ab;

        public static int tv_day_2_title = 0x7f0a06ac;

        public static int tv_day_3_label = 0x7f0a06ad;

        public static int tv_day_3_title = 0x7f0a06ae;

        public static int tv_day_date = 0x7f0a06af;

        public static int tv_day_one_desc = 0x7f0a06b0;

        public static int tv_day_one_title = 0x7f0a06b1;

        public static int tv_day_title = 0x7f0a06b2;

        public static int tv_day_two_desc = 0x7f0a06b3;

        public static int tv_day_two_tag = 0x7f0a06b4;

        public static int tv_day_two_title = 0x7f0a06b5;

        public static int tv_days_title = 0x7f0a06b6;

        public static int tv_days_value = 0x7f0a06b7;

        public static int tv_degree_title = 0x7f0a06b8;

        public static int tv_des = 0x7f0a06b9;

        public static int tv_desc = 0x7f0a06ba;

        public static int tv_desc_one = 0x7f0a06bb;

        public static int tv_desc_title = 0x7f0a06bc;

        public static int tv_description = 0x7f0a06bd;

        public static int tv_detail_name = 0x7f0a06be;

        public static int tv_device_name = 0x7f0a06bf;

        public static int tv_diagnosis_date = 0x7f0a06c0;

        public static int tv_dial_code = 0x7f0a06c1;

        public static int tv_diastolic_hint = 0x7f0a06c2;

        public static int tv_diastolic_title = 0x7f0a06c3;

        public static int tv_diastolic_unit_hint = 0x7f0a06c4;

        public static int tv_disclaimer = 0x7f0a06c5;

        public static int tv_discount = 0x7f0a06c6;

        public static int tv_dish_name = 0x7f0a06c7;

        public static int tv_dishes = 0x7f0a06c8;

        public static int tv_dot = 0x7f0a06c9;

        public static int tv_dr = 0x7f0a06ca;

        public static int tv_eating_label = 0x7f0a06cb;

        public static int tv_eating_label_white = 0x7f0a06cc;

        public static int tv_edition_large_family = 0x7f0a06cd;

        public static int tv_edition_personal = 0x7f0a06ce;

        public static int tv_edition_small_family = 0x7f0a06cf;

        public static int tv_elapsed = 0x7f0a06d0;

        public static int tv_emoji = 0x7f0a06d1;

        public static int tv_emoji_left = 0x7f0a06d2;

        public static int tv_emoji_right = 0x7f0a06d3;

        public static int tv_empty = 0x7f0a06d4;

        public static int tv_empty_desc = 0x7f0a06d5;

        public static int tv_empty_title = 0x7f0a06d6;

        public static int tv_entry_personalize_badge = 0x7f0a06d7;

        public static int tv_error_guide_hint = 0x7f0a06d8;

        public static int tv_error_message = 0x7f0a06d9;

        public static int tv_exec_hint = 0x7f0a06da;

        public static int tv_expire_day_unit = 0x7f0a06db;

        public static int tv_expire_days = 0x7f0a06dc;

        public static int tv_expired_member_title = 0x7f0a06dd;

        public static int tv_extra_count = 0x7f0a06de;

        public static int tv_extra_desc = 0x7f0a06df;

        public static int tv_extra_food = 0x7f0a06e0;

        public static int tv_extra_label = 0x7f0a06e1;

        public static int tv_face_analysis_intro = 0x7f0a06e2;

        public static int tv_failed_desc = 0x7f0a06e3;

        public static int tv_failed_title = 0x7f0a06e4;

        public static int tv_family_collected = 0x7f0a06e5;

        public static int tv_family_completeness_unit = 0x7f0a06e6;

        public static int tv_family_completeness_value = 0x7f0a06e7;

        public static int tv_family_empty_desc = 0x7f0a06e8;

        public static int tv_family_empty_hint = 0x7f0a06e9;

        public static int tv_family_empty_title = 0x7f0a06ea;

        public static int tv_family_expired_desc = 0x7f0a06eb;

        public static int tv_family_expired_title = 0x7f0a06ec;

        public static int tv_family_fasting_notice = 0x7f0a06ed;

        public static int tv_family_freshness_unit = 0x7f0a06ee;

        public static int tv_family_freshness_value = 0x7f0a06ef;

        public static int tv_family_health_score_detail = 0x7f0a06f0;

        public static int tv_family_health_score_tab_month = 0x7f0a06f1;

        public static int tv_family_health_score_tab_week = 0x7f0a06f2;

        public static int tv_family_health_score_tab_year = 0x7f0a06f3;

        public static int tv_family_member_label = 0x7f0a06f4;

        public static int tv_family_metabolic_title = 0x7f0a06f5;

        public static int tv_family_no_recipe_title = 0x7f0a06f6;

        public static int tv_family_no_recipe_updated = 0x7f0a06f7;

        public static int tv_family_progress_tip = 0x7f0a06f8;

        public static int tv_family_progress_title = 0x7f0a06f9;

        public static int tv_family_progress_value = 0x7f0a06fa;

        public static int tv_family_risk_detail = 0x7f0a06fb;

        public static int tv_family_risk_go_assess = 0x7f0a06fc;

        public static int tv_family_risk_unassessed = 0x7f0a06fd;

        public static int tv_family_star_badge = 0x7f0a06fe;

        public static int tv_family_star_message = 0x7f0a06ff;

        public static int tv_family_star_name = 0x7f0a0700;

        public static int tv_family_table_name = 0x7f0a0701;

        public static int tv_family_tip = 0x7f0a0702;

        public static int tv_family_update_tip_auto = 0x7f0a0703;

        public static int tv_fasting_complete_desc = 0x7f0a0704;

        public static int tv_fasting_countdown = 0x7f0a0705;

        public static int tv_fasting_label = 0x7f0a0706;

        public static int tv_fasting_label_white = 0x7f0a0707;

        public static int tv_fasting_phase_tip = 0x7f0a0708;

        public static int tv_fasting_schedule_end = 0x7f0a0709;

        public static int tv_fasting_schedule_end_label = 0x7f0a070a;

        public static int tv_fasting_schedule_second = 0x7f0a070b;

        public static int tv_fasting_schedule_start = 0x7f0a070c;

        public static int tv_fasting_schedule_start_label = 0x7f0a070d;

        public static int tv_fasting_status_desc = 0x7f0a070e;

        public static int tv_fasting_status_title = 0x7f0a070f;

        public static int tv_fasting_subtitle = 0x7f0a0710;

        public static int tv_fasting_time_hint = 0x7f0a0711;

        public static int tv_fasting_title = 0x7f0a0712;

        public static int tv_feedback = 0x7f0a0713;

        public static int tv_female = 0x7f0a0714;

        public static int tv_field = 0x7f0a0715;

        public static int tv_fins_date = 0x7f0a0716;

        public static int tv_fins_value = 0x7f0a0717;

        public static int tv_food_members = 0x7f0a0718;

        public static int tv_food_name = 0x7f0a0719;

        public static int tv_footer_tip = 0x7f0a071a;

        public static int tv_fpg_date = 0x7f0a071b;

        public static int tv_fpg_value = 0x7f0a071c;

        public static int tv_freshness_label = 0x7f0a071d;

        public static int tv_freshness_unit = 0x7f0a071e;

        public static int tv_freshness_value = 0x7f0a071f;

        public static int tv_from = 0x7f0a0720;

        public static int tv_from_plan = 0x7f0a0721;

        public static int tv_gender = 0x7f0a0722;

        public static int tv_gender_label = 0x7f0a0723;

        public static int tv_generated_at = 0x7f0a0724;

        public static int tv_get_code = 0x7f0a0725;

        public static int tv_gift_tag = 0x7f0a0726;

        public static int tv_glucose_hint = 0x7f0a0727;

        public static int tv_glucose_value = 0x7f0a0728;

        public static int tv_greeting = 0x7f0a0729;

        public static int tv_group_label = 0x7f0a072a;

        public static int tv_guide_tag = 0x7f0a072b;

        public static int tv_hba1c_date = 0x7f0a072c;

        public static int tv_hba1c_value = 0x7f0a072d;

        public static int tv_hdl_date = 0x7f0a072e;

        public static int tv_hdl_value = 0x7f0a072f;

        public static int tv_header_main = 0x7f0a0730;

        public static int tv_header_sub = 0x7f0a0731;

        public static int tv_heading = 0x7f0a0732;

        public static int tv_heading_hint = 0x7f0a0733;

        public static int tv_headline = 0x7f0a0734;

        public static int tv_health_score_tab_month = 0x7f0a0735;

        public static int tv_health_score_tab_week = 0x7f0a0736;

        public static int tv_health_score_tab_year = 0x7f0a0737;

        public static int tv_health_score_title = 0x7f0a0738;

        public static int tv_height = 0x7f0a0739;

        public static int tv_height_label = 0x7f0a073a;

        public static int tv_height_unit = 0x7f0a073b;

        public static int tv_height_value = 0x7f0a073c;

        public static int tv_hero_title_1 = 0x7f0a073d;

        public static int tv_hero_title_2 = 0x7f0a073e;

        public static int tv_highlights_title = 0x7f0a073f;

        public static int tv_hint = 0x7f0a0740;

        public static int tv_homa_assessed_at = 0x7f0a0741;

        public static int tv_homa_hint_prefix = 0x7f0a0742;

        public static int tv_homa_hint_suffix = 0x7f0a0743;

        public static int tv_homa_status = 0x7f0a0744;

        public static int tv_homa_title = 0x7f0a0745;

        public static int tv_home_taste_status = 0x7f0a0746;

        public static int tv_home_taste_title = 0x7f0a0747;

        public static int tv_horizon_days = 0x7f0a0748;

        public static int tv_horizon_suffix = 0x7f0a0749;

        public static int tv_icp = 0x7f0a074a;

        public static int tv_image_count = 0x7f0a074b;

        public static int tv_image_title = 0x7f0a074c;

        public static int tv_index = 0x7f0a074d;

        public static int tv_index_1 = 0x7f0a074e;

        public static int tv_index_2 = 0x7f0a074f;

        public static int tv_index_hint = 0x7f0a0750;

        public static int tv_intro_disclaimer = 0x7f0a0751;

        public static int tv_intro_lead = 0x7f0a0752;

        public static int tv_introduction = 0x7f0a0753;

        public static int tv_irreversible = 0x7f0a0754;

        public static int tv_item_1 = 0x7f0a0755;

        public static int tv_item_2 = 0x7f0a0756;

        public static int tv_label = 0x7f0a0757;

        public static int tv_label_left = 0x7f0a0758;

        public static int tv_label_left2 = 0x7f0a0759;

        public static int tv_label_right = 0x7f0a075a;

        public static int tv_last_assess = 0x7f0a075b;

        public static int tv_last_caption = 0x7f0a075c;

        public static int tv_last_risk = 0x7f0a075d;

        public static int tv_ldl_date = 0x7f0a075e;

        public static int tv_ldl_value = 0x7f0a075f;

        public static int tv_letter = 0x7f0a0760;

        public static int tv_level = 0x7f0a0761;

        public static int tv_level_label = 0x7f0a0762;

        public static int tv_level_unit = 0x7f0a0763;

        public static int tv_level_value = 0x7f0a0764;

        public static int tv_lifestyle_status = 0x7f0a0765;

        public static int tv_lifestyle_title = 0x7f0a0766;

        public static int tv_like_dislike_status = 0x7f0a0767;

        public static int tv_like_dislike_title = 0x7f0a0768;

        public static int tv_list_irreversible = 0x7f0a0769;

        public static int tv_list_subtitle = 0x7f0a076a;

        public static int tv_list_title = 0x7f0a076b;

        public static int tv_main_badge = 0x7f0a076c;

        public static int tv_main_title = 0x7f0a076d;

        public static int tv_mains = 0x7f0a076e;

        public static int tv_mains_prefix = 0x7f0a076f;

        public static int tv_male = 0x7f0a0770;

        public static int tv_manage_subscription = 0x7f0a0771;

        public static int tv_manual_desc = 0x7f0a0772;

        public static int tv_manual_title = 0x7f0a0773;

        public static int tv_map_province = 0x7f0a0774;

        public static int tv_meal_checkin = 0x7f0a0775;

        public static int tv_meal_expand = 0x7f0a0776;

        public static int tv_meal_subtitle = 0x7f0a0777;

        public static int tv_meal_title = 0x7f0a0778;

        public static int tv_measuring_hint = 0x7f0a0779;

        public static int tv_measuring_title = 0x7f0a077a;

        public static int tv_member_count = 0x7f0a077b;

        public static int tv_member_meta = 0x7f0a077c;

        public static int tv_member_name = 0x7f0a077d;

        public static int tv_member_role_badge = 0x7f0a077e;

        public static int tv_member_status = 0x7f0a077f;

        public static int tv_members_count = 0x7f0a0780;

        public static int tv_members_prefix = 0x7f0a0781;

        public static int tv_members_suffix = 0x7f0a0782;

        public static int tv_message = 0x7f0a0783;

        public static int tv_meta = 0x7f0a0784;

        public static int tv_metric_change = 0x7f0a0785;

        public static int tv_metric_change_label = 0x7f0a0786;

        public static int tv_metric_current = 0x7f0a0787;

        public static int tv_metric_current_label = 0x7f0a0788;

        public static int tv_metric_name = 0x7f0a0789;

        public static int tv_metric_remaining = 0x7f0a078a;

        public static int tv_metric_remaining_label = 0x7f0a078b;

        public static int tv_msg = 0x7f0a078c;

        public static int tv_my_tables_hint = 0x7f0a078d;

        public static int tv_name = 0x7f0a078e;

        public static int tv_name_counter = 0x7f0a078f;

        public static int tv_network_error = 0x7f0a0790;

        public static int tv_new = 0x7f0a0791;

        public static int tv_new_expires = 0x7f0a0792;

        public static int tv_new_total = 0x7f0a0793;

        public static int tv_new_value = 0x7f0a0794;

        public static int tv_nickname = 0x7f0a0795;

        public static int tv_nickname_label = 0x7f0a0796;

        public static int tv_no_auto_renew = 0x7f0a0797;

        public static int tv_note = 0x7f0a0798;

        public static int tv_note_count = 0x7f0a0799;

        public static int tv_notice = 0x7f0a079a;

        public static int tv_notice_icon = 0x7f0a079b;

        public static int tv_number = 0x7f0a079c;

        public static int tv_nutrition_carb_label = 0x7f0a079d;

        public static int tv_nutrition_carb_value = 0x7f0a079e;

        public static int tv_nutrition_fat_label = 0x7f0a079f;

        public static int tv_nutrition_fat_value = 0x7f0a07a0;

        public static int tv_nutrition_fiber_label = 0x7f0a07a1;

        public static int tv_nutrition_fiber_value = 0x7f0a07a2;

        public static int tv_nutrition_protein_label = 0x7f0a07a3;

        public static int tv_nutrition_protein_value = 0x7f0a07a4;

        public static int tv_old = 0x7f0a07a5;

        public static int tv_old_value = 0x7f0a07a6;

        public static int tv_option_prod = 0x7f0a07a7;

        public static int tv_option_qa = 0x7f0a07a8;

        public static int tv_optional_expand = 0x7f0a07a9;

        public static int tv_optional_hint = 0x7f0a07aa;

        public static int tv_organ_desc = 0x7f0a07ab;

        public static int tv_organ_name = 0x7f0a07ac;

        public static int tv_original_above_price = 0x7f0a07ad;

        public static int tv_original_price = 0x7f0a07ae;

        public static int tv_original_tag = 0x7f0a07af;

        public static int tv_page_desc = 0x7f0a07b0;

        public static int tv_page_title = 0x7f0a07b1;

        public static int tv_pay_eq = 0x7f0a07b3;

        public static int tv_pay_final = 0x7f0a07b4;

        public static int tv_payment_method = 0x7f0a07b5;

        public static int tv_pending = 0x7f0a07b6;

        public static int tv_percent = 0x7f0a07b7;

        public static int tv_period_name = 0x7f0a07b8;

        public static int tv_period_price = 0x7f0a07b9;

        public static int tv_permission_description_message = 0x7f0a07ba;

        public static int tv_permission_description_title = 0x7f0a07bb;

        public static int tv_personal_completeness_label = 0x7f0a07bc;

        public static int tv_personal_completeness_unit = 0x7f0a07bd;

        public static int tv_personal_completeness_value = 0x7f0a07be;

        public static int tv_personal_freshness_label = 0x7f0a07bf;

        public static int tv_personal_freshness_unit = 0x7f0a07c0;

        public static int tv_personal_freshness_value = 0x7f0a07c1;

        public static int tv_phase_label = 0x7f0a07c2;

        public static int tv_phase_tag = 0x7f0a07c3;

        public static int tv_phase_tip = 0x7f0a07c4;

        public static int tv_plan_footer = 0x7f0a07c5;

        public static int tv_plan_name = 0x7f0a07c6;

        public static int tv_pnvs_tip = 0x7f0a07c7;

        public static int tv_pnvs_welcome = 0x7f0a07c8;

        public static int tv_portion = 0x7f0a07c9;

        public static int tv_predicted_bmi = 0x7f0a07ca;

        public static int tv_predicted_weight = 0x7f0a07cb;
        private id() {}

        public static int tv_predicted_weight_highlight = 0x7f0a07cc;
        public static int tv_prediction_days_suffix = 0x7f0a07cd;
        public static int tv_prediction_days_value = 0x7f0a07ce;
        public static int tv_prediction_initial_weight = 0x7f0a07cf;
        public static int tv_prediction_stage = 0x7f0a07d0;
        public static int tv_prediction_target_weight = 0x7f0a07d1;
        public static int tv_preference_status = 0x7f0a07d2;
        public static int tv_preference_title = 0x7f0a07d3;
        public static int tv_previous_status = 0x7f0a07d4;
        public static int tv_previous_value = 0x7f0a07d5;
        public static int tv_price = 0x7f0a07d6;
        public static int tv_price_symbol = 0x7f0a07d7;
        public static int tv_price_value = 0x7f0a07d8;
        public static int tv_primary = 0x7f0a07d9;
        public static int tv_progress_percent = 0x7f0a07da;
        public static int tv_question = 0x7f0a07db;
        public static int tv_question_title = 0x7f0a07dc;
        public static int tv_range = 0x7f0a07dd;
        public static int tv_rank = 0x7f0a07de;
        public static int tv_reason_title = 0x7f0a07df;
        public static int tv_reassure_desc = 0x7f0a07e0;
        public static int tv_reassure_title = 0x7f0a07e1;
        public static int tv_recipe_plan_title = 0x7f0a07e2;
        public static int tv_recipe_updated_label = 0x7f0a07e3;
        public static int tv_recommend_tag = 0x7f0a07e4;
        public static int tv_recommend_title = 0x7f0a07e5;
        public static int tv_recorded_summary = 0x7f0a07e6;
        public static int tv_region_label = 0x7f0a07e7;
        public static int tv_region_value = 0x7f0a07e8;
        public static int tv_remedy_subtitle = 0x7f0a07e9;
        public static int tv_remedy_title = 0x7f0a07ea;
        public static int tv_renewal_subtitle = 0x7f0a07eb;
        public static int tv_renewal_title = 0x7f0a07ec;
        public static int tv_replaced_added_tag = 0x7f0a07ed;
        public static int tv_replaced_name = 0x7f0a07ee;
        public static int tv_report_date = 0x7f0a07ef;
        public static int tv_report_disclaimer = 0x7f0a07f0;
        public static int tv_report_status = 0x7f0a07f1;
        public static int tv_restore_manage_divider = 0x7f0a07f2;
        public static int tv_restore_purchase = 0x7f0a07f3;
        public static int tv_result_add = 0x7f0a07f4;
        public static int tv_result_prefix = 0x7f0a07f5;
        public static int tv_right = 0x7f0a07f6;
        public static int tv_rights_title = 0x7f0a07f7;
        public static int tv_risk_desc = 0x7f0a07f8;
        public static int tv_risk_item_desc = 0x7f0a07f9;
        public static int tv_risk_item_title = 0x7f0a07fa;
        public static int tv_risk_label = 0x7f0a07fb;
        public static int tv_risk_level = 0x7f0a07fc;
        public static int tv_risk_name = 0x7f0a07fd;
        public static int tv_role = 0x7f0a07fe;
        public static int tv_role_badge = 0x7f0a07ff;
        public static int tv_role_name = 0x7f0a0800;
        public static int tv_save_hint = 0x7f0a0802;
        public static int tv_savings_tag = 0x7f0a0803;
        public static int tv_scale_desc = 0x7f0a0804;
        public static int tv_scale_section = 0x7f0a0805;
        public static int tv_scale_status = 0x7f0a0806;
        public static int tv_scale_title = 0x7f0a0807;
        public static int tv_scan_desc = 0x7f0a0808;
        public static int tv_scan_title = 0x7f0a0809;
        public static int tv_score = 0x7f0a080a;
        public static int tv_score_level = 0x7f0a080b;
        public static int tv_score_value = 0x7f0a080c;
        public static int tv_secondary_countdown = 0x7f0a080d;
        public static int tv_secondary_label = 0x7f0a080e;
        public static int tv_section_chip = 0x7f0a080f;
        public static int tv_section_member_name = 0x7f0a0810;
        public static int tv_section_title = 0x7f0a0811;
        public static int tv_section_title_prefix = 0x7f0a0812;
        public static int tv_section_title_suffix = 0x7f0a0813;
        public static int tv_selected_date = 0x7f0a0814;
        public static int tv_selected_diastolic = 0x7f0a0815;
        public static int tv_selected_value = 0x7f0a0816;
        public static int tv_serving = 0x7f0a0817;
        public static int tv_sheet_title = 0x7f0a0818;
        public static int tv_skip = 0x7f0a0819;
        public static int tv_skip_tip = 0x7f0a081a;
        public static int tv_social_proof = 0x7f0a081b;
        public static int tv_solar_term_current = 0x7f0a081c;
        public static int tv_solar_term_desc = 0x7f0a081d;
        public static int tv_stage = 0x7f0a081e;
        public static int tv_stat_desc = 0x7f0a081f;
        public static int tv_stat_percent = 0x7f0a0820;
        public static int tv_status = 0x7f0a0821;
        public static int tv_step1_label = 0x7f0a0822;
        public static int tv_step1_num = 0x7f0a0823;
        public static int tv_step2_label = 0x7f0a0824;
        public static int tv_step2_num = 0x7f0a0825;
        public static int tv_step_badge = 0x7f0a0826;
        public static int tv_step_desc = 0x7f0a0827;
        public static int tv_step_note = 0x7f0a0828;
        public static int tv_step_text = 0x7f0a0829;
        public static int tv_step_title = 0x7f0a082a;
        public static int tv_sub_tab_advice = 0x7f0a082b;
        public static int tv_sub_tab_analysis = 0x7f0a082c;
        public static int tv_sub_tab_organ = 0x7f0a082d;
        public static int tv_sub_tab_tongue = 0x7f0a082e;
        public static int tv_subscription_expiry = 0x7f0a082f;
        public static int tv_subtext = 0x7f0a0830;
        public static int tv_subtitle = 0x7f0a0831;
        public static int tv_subtitle_line1 = 0x7f0a0832;
        public static int tv_subtitle_line2 = 0x7f0a0833;
        public static int tv_success_desc = 0x7f0a0834;
        public static int tv_success_tag = 0x7f0a0835;
        public static int tv_success_title = 0x7f0a0836;
        public static int tv_suggest = 0x7f0a0837;
        public static int tv_suggestion = 0x7f0a0838;
        public static int tv_summary_change = 0x7f0a0839;
        public static int tv_summary_name = 0x7f0a083a;
        public static int tv_tab_city = 0x7f0a083b;
        public static int tv_tab_core = 0x7f0a083c;
        public static int tv_tab_family = 0x7f0a083d;
        public static int tv_tab_other = 0x7f0a083e;
        public static int tv_tab_personal = 0x7f0a083f;
        public static int tv_tab_province = 0x7f0a0840;
        public static int tv_table_name = 0x7f0a0841;
        public static int tv_target_date = 0x7f0a0842;
        public static int tv_tcm_suggest_days = 0x7f0a0843;
        public static int tv_tcm_suggest_prefix = 0x7f0a0844;
        public static int tv_tcm_suggest_suffix = 0x7f0a0845;
        public static int tv_text = 0x7f0a0846;
        public static int tv_tg_date = 0x7f0a0847;
        public static int tv_tg_value = 0x7f0a0848;
        public static int tv_ticket_answer = 0x7f0a0849;
        public static int tv_ticket_no = 0x7f0a084a;
        public static int tv_ticket_question = 0x7f0a084b;
        public static int tv_ticket_status = 0x7f0a084c;
        public static int tv_time = 0x7f0a084d;
        public static int tv_time_end = 0x7f0a084e;
        public static int tv_time_estimate = 0x7f0a084f;
        public static int tv_time_mid = 0x7f0a0850;
        public static int tv_time_start = 0x7f0a0851;
        public static int tv_time_title = 0x7f0a0852;
        public static int tv_tip = 0x7f0a0853;
        public static int tv_tip_1 = 0x7f0a0854;
        public static int tv_tip_2 = 0x7f0a0855;
        public static int tv_tip_3 = 0x7f0a0856;
        public static int tv_tip_headline = 0x7f0a0857;
        public static int tv_tip_subtitle = 0x7f0a0858;
        public static int tv_title = 0x7f0a0859;
        public static int tv_title_line1 = 0x7f0a085a;
        public static int tv_title_line2 = 0x7f0a085b;
        public static int tv_to_plan = 0x7f0a085c;
        public static int tv_toggle_panel = 0x7f0a085d;
        public static int tv_tomorrow_hint = 0x7f0a085e;
        public static int tv_tongue_analysis_intro = 0x7f0a085f;
        public static int tv_trend_focus_date = 0x7f0a0860;
        public static int tv_trend_focus_value = 0x7f0a0861;
        public static int tv_trend_focus_weight = 0x7f0a0862;
        public static int tv_trend_max_value = 0x7f0a0863;
        public static int tv_trend_max_weight = 0x7f0a0864;
        public static int tv_trend_min_value = 0x7f0a0865;
        public static int tv_trend_min_weight = 0x7f0a0866;
        public static int tv_trend_section_title = 0x7f0a0867;
        public static int tv_trend_tab_month = 0x7f0a0868;
        public static int tv_trend_tab_week = 0x7f0a0869;
        public static int tv_trend_tab_year = 0x7f0a086a;
        public static int tv_trend_unit = 0x7f0a086b;
        public static int tv_type = 0x7f0a086c;
        public static int tv_type_title = 0x7f0a086d;
        public static int tv_ua_date = 0x7f0a086e;
        public static int tv_ua_value = 0x7f0a086f;
        public static int tv_underage_note = 0x7f0a0870;
        public static int tv_unit = 0x7f0a0871;
        public static int tv_unit_hint = 0x7f0a0872;
        public static int tv_unit_option_a = 0x7f0a0873;
        public static int tv_unit_option_b = 0x7f0a0874;
        public static int tv_update_hint = 0x7f0a0875;
        public static int tv_usage_method = 0x7f0a0876;
        public static int tv_user_id = 0x7f0a0877;
        public static int tv_user_name = 0x7f0a0878;
        public static int tv_user_nickname = 0x7f0a0879;
        public static int tv_user_phone = 0x7f0a087a;
        public static int tv_value = 0x7f0a087b;
        public static int tv_value_hint = 0x7f0a087c;
        public static int tv_value_title = 0x7f0a087d;
        public static int tv_version_badge = 0x7f0a087e;
        public static int tv_vip_expires = 0x7f0a087f;
        public static int tv_vip_title = 0x7f0a0880;
        public static int tv_waist_date = 0x7f0a0881;
        public static int tv_waist_ratio_date = 0x7f0a0882;
        public static int tv_waist_ratio_value = 0x7f0a0883;
        public static int tv_waist_value = 0x7f0a0884;
        public static int tv_warn = 0x7f0a0885;
        public static int tv_warning = 0x7f0a0886;
        public static int tv_warning_icon = 0x7f0a0887;
        public static int tv_week_empty_subtitle = 0x7f0a0888;
        public static int tv_week_empty_title = 0x7f0a0889;
        public static int tv_week_execution_caption = 0x7f0a088a;
        public static int tv_week_execution_rate = 0x7f0a088b;
        public static int tv_week_execution_title = 0x7f0a088c;
        public static int tv_week_nutrition_title = 0x7f0a088d;
        public static int tv_week_regulars_title = 0x7f0a088e;
        public static int tv_week_review_hint = 0x7f0a088f;
        public static int tv_week_review_title = 0x7f0a0890;
        public static int tv_weigh_tip = 0x7f0a0891;
        public static int tv_weight = 0x7f0a0892;
        public static int tv_weight_change = 0x7f0a0893;
        public static int tv_weight_change_label = 0x7f0a0894;
        public static int tv_weight_label = 0x7f0a0895;
        public static int tv_weight_title = 0x7f0a0896;
        public static int tv_weight_unit = 0x7f0a0897;
        public static int tv_weight_update_time = 0x7f0a0898;
        public static int tv_weight_value = 0x7f0a0899;
        public static int tv_why_line_1 = 0x7f0a089a;
        public static int tv_why_line_3 = 0x7f0a089b;
        public static int tv_xx = 0x7f0a089c;
        public static int tv_xx_label = 0x7f0a089d;
        public static int v_info_anchor = 0x7f0a08a3;
        public static int v_stat_info = 0x7f0a08a4;
        public static int v_step_dot = 0x7f0a08a5;
        public static int v_title_info_anchor = 0x7f0a08a6;
        public static int v_top_chrome_bg = 0x7f0a08a7;
        public static int v_why_line_1_info_anchor = 0x7f0a08a8;
        public static int view_accent_line = 0x7f0a08ab;
        public static int view_avatar_ring = 0x7f0a08ac;
        public static int view_bar = 0x7f0a08ad;
        public static int view_blur_overlay = 0x7f0a08ae;
        public static int view_compare_scroll_thumb = 0x7f0a08af;
        public static int view_cooldown_metabolic_info_hotspot = 0x7f0a08b0;
        public static int view_cooldown_wash = 0x7f0a08b1;
        public static int view_day_tab_indicator = 0x7f0a08b2;
        public static int view_days_dash_left = 0x7f0a08b3;
        public static int view_days_dash_right = 0x7f0a08b4;
        public static int view_divider = 0x7f0a08b5;
        public static int view_eating_fill = 0x7f0a08b6;
        public static int view_fade_bottom = 0x7f0a08b7;
        public static int view_fade_top = 0x7f0a08b8;
        public static int view_family_divider = 0x7f0a08b9;
        public static int view_family_progress_fill = 0x7f0a08ba;
        public static int view_family_risk_high_fade = 0x7f0a08bb;
        public static int view_family_risk_low_fade = 0x7f0a08bc;
        public static int view_family_risk_mid_fade = 0x7f0a08bd;
        public static int view_fasting_fill = 0x7f0a08be;
        public static int view_fasting_progress_fill = 0x7f0a08bf;
        public static int view_fill = 0x7f0a08c0;
        public static int view_header = 0x7f0a08c1;
        public static int view_header_band = 0x7f0a08c2;
        public static int view_homa_gauge_info_hotspot = 0x7f0a08c3;
        public static int view_last_assess_dash_left = 0x7f0a08c4;
        public static int view_last_assess_dash_right = 0x7f0a08c5;
        public static int view_message_dot = 0x7f0a08c6;
        public static int view_organ_divider = 0x7f0a08c8;
        public static int view_paper_slot_shadow = 0x7f0a08c9;
        public static int view_rescue_mask = 0x7f0a08ca;
        public static int view_risk_info_hotspot = 0x7f0a08cb;
        public static int view_scale_indicator = 0x7f0a08cc;
        public static int view_selected_ring = 0x7f0a08cd;
        public static int view_status_dot = 0x7f0a08ce;
        public static int view_step_connector = 0x7f0a08cf;
        public static int view_sub_tab_indicator = 0x7f0a08d0;
        public static int view_tab_indicator = 0x7f0a08d1;
        public static int view_thumb = 0x7f0a08d2;
        public static int view_title_dot = 0x7f0a08d3;
        public static int view_top_bg_fade = 0x7f0a08d4;
        public static int view_top_wash = 0x7f0a08d5;
        public static int view_track = 0x7f0a08d6;
        public static int view_track_bg = 0x7f0a08d7;
        public static int view_track_progress = 0x7f0a08d8;
        public static int view_unread = 0x7f0a08e0;
        public static int view_week_execution_fill = 0x7f0a08e1;
        public static int vp_archive_members = 0x7f0a08e4;
        public static int vp_constitution_content = 0x7f0a08e5;
        public static int vp_inspection = 0x7f0a08e6;
        public static int vp_questionnaire = 0x7f0a08e7;
        public static int vp_recipe_days = 0x7f0a08e8;
        public static int vp_recipe_notices = 0x7f0a08e9;
        public static int vp_tabs = 0x7f0a08ea;
        public static int vp_welcome = 0x7f0a08eb;
        public static int web_view = 0x7f0a08ed;
        public static int wheel_day = 0x7f0a08ef;
        public static int wheel_decimal = 0x7f0a08f0;
        public static int wheel_height = 0x7f0a08f1;
        public static int wheel_hour = 0x7f0a08f2;
        public static int wheel_integer = 0x7f0a08f3;
        public static int wheel_minute = 0x7f0a08f4;
        public static int wheel_month = 0x7f0a08f5;
        public static int wheel_year = 0x7f0a08f6;
        public static int btn_feedback_submit = 0x7f0a08f7;
        public static int et_glucose = 0x7f0a08f8;
        public static int highlight_1 = 0x7f0a08f9;
        public static int highlight_2 = 0x7f0a08fa;
        public static int iv_coffee_1 = 0x7f0a08fb;
        public static int iv_coffee_2 = 0x7f0a08fc;
        public static int iv_feedback_ate = 0x7f0a08fd;
        public static int iv_feedback_skip = 0x7f0a08fe;
        public static int layout_ai_result = 0x7f0a08ff;
        public static int layout_ai_score_bar = 0x7f0a0900;
        public static int layout_alipay = 0x7f0a0901;
        public static int layout_answer = 0x7f0a0902;
        public static int layout_aux_header = 0x7f0a0903;
        public static int layout_aux_ingredients = 0x7f0a0904;
        public static int layout_aux_items = 0x7f0a0905;
        public static int layout_avatar = 0x7f0a0906;
        public static int layout_avatars = 0x7f0a0907;
        public static int layout_away = 0x7f0a0908;
        public static int layout_badges = 0x7f0a0909;
        public static int layout_banner = 0x7f0a090a;
        public static int layout_benefit_coupon_amount = 0x7f0a090b;
        public static int layout_benefit_original_row = 0x7f0a090c;
        public static int layout_benefit_price_row = 0x7f0a090d;
        public static int layout_benefits_section = 0x7f0a090e;
        public static int layout_benefits_title = 0x7f0a090f;
        public static int layout_body_history = 0x7f0a0910;
        public static int layout_body_metrics_panel = 0x7f0a0911;
        public static int layout_bottom = 0x7f0a0912;
        public static int layout_bottom_actions = 0x7f0a0913;
        public static int layout_bottom_bar = 0x7f0a0914;
        public static int layout_bottom_sheet = 0x7f0a0915;
        public static int layout_bp_diastolic = 0x7f0a0916;
        public static int layout_bubble_clip = 0x7f0a0917;
        public static int layout_bubble_panel = 0x7f0a0918;
        public static int layout_card = 0x7f0a0919;
        public static int layout_center = 0x7f0a091a;
        public static int layout_checkout = 0x7f0a091b;
        public static int layout_checkup_card = 0x7f0a091c;
        public static int layout_checkup_countdown = 0x7f0a091d;
        public static int layout_checkup_lower = 0x7f0a091e;
        public static int layout_checkup_upper = 0x7f0a091f;
        public static int layout_chip = 0x7f0a0920;
        public static int layout_chips = 0x7f0a0921;
        public static int layout_click_hint = 0x7f0a0922;
        public static int layout_collapse_window = 0x7f0a0923;
        public static int layout_compare_current = 0x7f0a0924;
        public static int layout_compare_feedback = 0x7f0a0925;
        public static int layout_compare_fixed_col = 0x7f0a0926;
        public static int layout_compare_header = 0x7f0a0927;
        public static int layout_compare_previous = 0x7f0a0928;
        public static int layout_compare_scroll_cols = 0x7f0a0929;
        public static int layout_compare_scroll_track = 0x7f0a092a;
        public static int layout_compare_table = 0x7f0a092b;
        public static int layout_comparison = 0x7f0a092c;
        public static int layout_comparison_buttons = 0x7f0a092d;
        public static int layout_comparison_card = 0x7f0a092e;
        public static int layout_complete = 0x7f0a092f;
        public static int layout_completed = 0x7f0a0930;
        public static int layout_constitution_report_card = 0x7f0a0931;
        public static int layout_content = 0x7f0a0932;
        public static int layout_content_track = 0x7f0a0933;
        public static int layout_controls = 0x7f0a0934;
        public static int layout_cooking_info = 0x7f0a0935;
        public static int layout_cooldown_card = 0x7f0a0936;
        public static int layout_cooldown_constitution = 0x7f0a0937;
        public static int layout_cooldown_metabolic = 0x7f0a0938;
        public static int layout_cooldown_weight = 0x7f0a0939;
        public static int layout_country_code = 0x7f0a093a;
        public static int layout_coupon_section = 0x7f0a093b;
        public static int layout_coupon_section_title = 0x7f0a093c;
        public static int layout_current = 0x7f0a093d;
        public static int layout_current_price = 0x7f0a093e;
        public static int layout_current_risk = 0x7f0a093f;
        public static int layout_custom_section = 0x7f0a0940;
        public static int layout_custom_section_items = 0x7f0a0941;
        public static int layout_data_summary = 0x7f0a0942;
        public static int layout_date_block = 0x7f0a0943;
        public static int layout_day_one = 0x7f0a0944;
        public static int layout_day_tabs = 0x7f0a0945;
        public static int layout_day_tabs_anchor = 0x7f0a0946;
        public static int layout_day_tabs_container = 0x7f0a0947;
        public static int layout_day_tabs_sticky_wrap = 0x7f0a0948;
        public static int layout_day_two = 0x7f0a0949;
        public static int layout_days = 0x7f0a094a;
        public static int layout_description = 0x7f0a094b;
        public static int layout_detail_intro_border = 0x7f0a094c;
        public static int layout_detail_intro_content = 0x7f0a094d;
        public static int layout_detail_intro_section = 0x7f0a094e;
        public static int layout_detail_intro_sections = 0x7f0a094f;
        public static int layout_diagram = 0x7f0a0950;
        public static int layout_dish_banner = 0x7f0a0951;
        public static int layout_dish_list = 0x7f0a0952;
        public static int layout_dish_option = 0x7f0a0953;
        public static int layout_dishes = 0x7f0a0954;
        public static int layout_dont_show = 0x7f0a0955;
        public static int layout_dual_actions = 0x7f0a0956;
        public static int layout_eating_label_clip = 0x7f0a0957;
        public static int layout_eating_window = 0x7f0a0958;
        public static int layout_edition_tabs = 0x7f0a0959;
        public static int layout_effects = 0x7f0a095a;
        public static int layout_empty = 0x7f0a095b;
        public static int layout_empty_badge = 0x7f0a095c;
        public static int layout_empty_copy = 0x7f0a095d;
        public static int layout_error_guide = 0x7f0a095e;
        public static int layout_error_overlay = 0x7f0a095f;
        public static int layout_expire_days = 0x7f0a0960;
        public static int layout_explanation_card = 0x7f0a0961;
        public static int layout_extra_header = 0x7f0a0962;
        public static int layout_extra_input = 0x7f0a0963;
        public static int layout_face_image = 0x7f0a0964;
        public static int layout_failed = 0x7f0a0965;
        public static int layout_family_actions = 0x7f0a0966;
        public static int layout_family_all_chip_slot = 0x7f0a0967;
        public static int layout_family_card = 0x7f0a0968;
        public static int layout_family_card_stack = 0x7f0a0969;
        public static int layout_family_empty = 0x7f0a096a;
        public static int layout_family_empty_tips = 0x7f0a096b;
        public static int layout_family_expired = 0x7f0a096c;
        public static int layout_family_expired_member_actions = 0x7f0a096d;
        public static int layout_family_header = 0x7f0a096e;
        public static int layout_family_health_score = 0x7f0a096f;
        public static int layout_family_health_score_tabs = 0x7f0a0970;
        public static int layout_family_member_avatars = 0x7f0a0971;
        public static int layout_family_member_tabs = 0x7f0a0972;
        public static int layout_family_meta_rows = 0x7f0a0973;
        public static int layout_family_metabolic = 0x7f0a0974;
        public static int layout_family_metabolic_cards = 0x7f0a0975;
        public static int layout_family_no_recipe_header = 0x7f0a0976;
        public static int layout_family_pending = 0x7f0a0977;
        public static int layout_family_pending_list = 0x7f0a0978;
        public static int layout_family_progress_card = 0x7f0a0979;
        public static int layout_family_risk = 0x7f0a097a;
        public static int layout_family_risk_buckets = 0x7f0a097b;
        public static int layout_family_risk_high = 0x7f0a097c;
        public static int layout_family_risk_high_members = 0x7f0a097d;
        public static int layout_family_risk_low = 0x7f0a097e;
        public static int layout_family_risk_low_members = 0x7f0a097f;
        public static int layout_family_risk_mid = 0x7f0a0980;
        public static int layout_family_risk_mid_members = 0x7f0a0981;
        public static int layout_family_risk_unassessed = 0x7f0a0982;
        public static int layout_family_risk_unassessed_avatars = 0x7f0a0983;
        public static int layout_family_rows = 0x7f0a0984;
        public static int layout_family_star = 0x7f0a0985;
        public static int layout_family_table_label = 0x7f0a0986;
        public static int layout_family_update_tip = 0x7f0a0987;
        public static int layout_family_week_review = 0x7f0a0988;
        public static int layout_fasting_active = 0x7f0a0989;
        public static int layout_fasting_card = 0x7f0a098a;
        public static int layout_fasting_completed = 0x7f0a098b;
        public static int layout_fasting_label_clip = 0x7f0a098c;
        public static int layout_fasting_schedule = 0x7f0a098d;
        public static int layout_fasting_schedule_mid = 0x7f0a098e;
        public static int layout_fasting_time_row = 0x7f0a098f;
        public static int layout_fasting_window = 0x7f0a0990;
        public static int layout_features = 0x7f0a0991;
        public static int layout_feedback_ate = 0x7f0a0992;
        public static int layout_feedback_detail = 0x7f0a0993;
        public static int layout_feedback_form = 0x7f0a0994;
        public static int layout_feedback_skip = 0x7f0a0995;
        public static int layout_feedback_success = 0x7f0a0996;
        public static int layout_food_image = 0x7f0a0997;
        public static int layout_food_text = 0x7f0a0998;
        public static int layout_foods = 0x7f0a0999;
        public static int layout_footer = 0x7f0a099a;
        public static int layout_footer_extra = 0x7f0a099b;
        public static int layout_form = 0x7f0a099c;
        public static int layout_gender_options = 0x7f0a099d;
        public static int layout_group_content = 0x7f0a099e;
        public static int layout_group_foods = 0x7f0a099f;
        public static int layout_groups = 0x7f0a09a0;
        public static int layout_guide = 0x7f0a09a1;
        public static int layout_guide_tag = 0x7f0a09a2;
        public static int layout_header = 0x7f0a09a3;
        public static int layout_header_actions = 0x7f0a09a4;
        public static int layout_health_score = 0x7f0a09a5;
        public static int layout_health_score_tabs = 0x7f0a09a6;
        public static int layout_health_tag = 0x7f0a09a7;
        public static int layout_highlights = 0x7f0a09a8;
        public static int layout_highlights_section = 0x7f0a09a9;
        public static int layout_history = 0x7f0a09aa;
        public static int layout_homa_ir = 0x7f0a09ab;
        public static int layout_home_entries = 0x7f0a09ac;
        public static int layout_image_section = 0x7f0a09ad;
        public static int layout_images = 0x7f0a09ae;
        public static int layout_index = 0x7f0a09af;
        public static int layout_indicator = 0x7f0a09b0;
        public static int layout_info = 0x7f0a09b1;
        public static int layout_info_card = 0x7f0a09b2;
        public static int layout_ingredient_section = 0x7f0a09b3;
        public static int layout_ingredients = 0x7f0a09b4;
        public static int layout_ingredients_section = 0x7f0a09b5;
        public static int layout_initial = 0x7f0a09b6;
        public static int layout_inline_tags = 0x7f0a09b7;
        public static int layout_intro_badge = 0x7f0a09b8;
        public static int layout_intro_copy = 0x7f0a09b9;
        public static int layout_items = 0x7f0a09ba;
        public static int layout_lab_metrics = 0x7f0a09bb;
        public static int layout_lab_trend = 0x7f0a09bc;
        public static int layout_lab_trend_tabs = 0x7f0a09bd;
        public static int layout_last_assess = 0x7f0a09be;
        public static int layout_latest_report = 0x7f0a09bf;
        public static int layout_lazy_foods = 0x7f0a09c0;
        public static int layout_leftover_list = 0x7f0a09c1;
        public static int layout_level_value = 0x7f0a09c2;
        public static int layout_list_header = 0x7f0a09c3;
        public static int layout_list_state = 0x7f0a09c4;
        public static int layout_main_header = 0x7f0a09c5;
        public static int layout_main_ingredients = 0x7f0a09c6;
        public static int layout_main_items = 0x7f0a09c7;
        public static int layout_mains_row = 0x7f0a09c8;
        public static int layout_meal_action_row = 0x7f0a09c9;
        public static int layout_meal_body = 0x7f0a09ca;
        public static int layout_meal_content = 0x7f0a09cb;
        public static int layout_meal_header = 0x7f0a09cc;
        public static int layout_meal_lazy_package = 0x7f0a09cd;
        public static int layout_meal_lazy_switch = 0x7f0a09ce;
        public static int layout_meal_member_chips = 0x7f0a09cf;
        public static int layout_meal_subtitle = 0x7f0a09d0;
        public static int layout_meals = 0x7f0a09d1;
        public static int layout_member_bar = 0x7f0a09d2;
        public static int layout_member_chips = 0x7f0a09d3;
        public static int layout_member_list = 0x7f0a09d4;
        public static int layout_members = 0x7f0a09d5;
        public static int layout_members_header = 0x7f0a09d6;
        public static int layout_message_title = 0x7f0a09d7;
        public static int layout_metric_remaining = 0x7f0a09d8;
        public static int layout_metrics = 0x7f0a09d9;
        public static int layout_middle = 0x7f0a09da;
        public static int layout_my_tables_header = 0x7f0a09db;
        public static int layout_name_field = 0x7f0a09dc;
        public static int layout_name_row = 0x7f0a09dd;
        public static int layout_name_section = 0x7f0a09de;
        public static int layout_network_error = 0x7f0a09df;
        public static int layout_not_found_tips = 0x7f0a09e0;
        public static int layout_note = 0x7f0a09e1;
        public static int layout_notice = 0x7f0a09e2;
        public static int layout_notice_card = 0x7f0a09e3;
        public static int layout_nutrition_carb = 0x7f0a09e4;
        public static int layout_nutrition_fat = 0x7f0a09e5;
        public static int layout_nutrition_fiber = 0x7f0a09e6;
        public static int layout_nutrition_protein = 0x7f0a09e7;
        public static int layout_offline = 0x7f0a09e8;
        public static int layout_option_manual = 0x7f0a09e9;
        public static int layout_option_phone = 0x7f0a09ea;
        public static int layout_option_prod = 0x7f0a09eb;
        public static int layout_option_qa = 0x7f0a09ec;
        public static int layout_optional_cards = 0x7f0a09ed;
        public static int layout_optional_header = 0x7f0a09ee;
        public static int layout_optional_section = 0x7f0a09ef;
        public static int layout_options = 0x7f0a09f0;
        public static int layout_organ_header = 0x7f0a09f1;
        public static int layout_paper_clip = 0x7f0a09f2;
        public static int layout_pay_bar = 0x7f0a09f3;
        public static int layout_pay_container = 0x7f0a09f4;
        public static int layout_pay_methods = 0x7f0a09f5;
        public static int layout_periods = 0x7f0a09f6;
        public static int layout_personal_archive_cards = 0x7f0a09f7;
        public static int layout_personal_health_score_block = 0x7f0a09f8;
        public static int layout_personalize_grid = 0x7f0a09f9;
        public static int layout_photo = 0x7f0a09fa;
        public static int layout_photo_frame = 0x7f0a09fb;
        public static int layout_photo_inner = 0x7f0a09fc;
        public static int layout_pick_date = 0x7f0a09fd;
        public static int layout_pick_diastolic = 0x7f0a09fe;
        public static int layout_pick_glucose = 0x7f0a09ff;
        public static int layout_pick_value = 0x7f0a0a00;
        public static int layout_plan_body = 0x7f0a0a01;
        public static int layout_plan_card = 0x7f0a0a02;
        public static int layout_plans = 0x7f0a0a03;
        public static int layout_prediction_content = 0x7f0a0a04;
        public static int layout_preference_actions = 0x7f0a0a05;
        public static int layout_preview = 0x7f0a0a06;
        public static int layout_previous = 0x7f0a0a07;
        public static int layout_price_meta = 0x7f0a0a08;
        public static int layout_print_stage = 0x7f0a0a09;
        public static int layout_printer_header = 0x7f0a0a0a;
        public static int layout_privilege_1 = 0x7f0a0a0b;
        public static int layout_privilege_2 = 0x7f0a0a0c;
        public static int layout_privilege_3 = 0x7f0a0a0d;
        public static int layout_profile = 0x7f0a0a0e;
        public static int layout_profile_card = 0x7f0a0a0f;
        public static int layout_progress = 0x7f0a0a10;
        public static int layout_questions = 0x7f0a0a11;
        public static int layout_reasons = 0x7f0a0a12;
        public static int layout_reassure = 0x7f0a0a13;
        public static int layout_receipt = 0x7f0a0a14;
        public static int layout_receipt_body = 0x7f0a0a15;
        public static int layout_recipe_body = 0x7f0a0a16;
        public static int layout_recipe_card = 0x7f0a0a17;
        public static int layout_recipe_customize = 0x7f0a0a18;
        public static int layout_recipe_detail_body = 0x7f0a0a19;
        public static int layout_recipe_expired_member = 0x7f0a0a1a;
        public static int layout_recipe_notices_host = 0x7f0a0a1b;
        public static int layout_recipe_plan = 0x7f0a0a1c;
        public static int layout_recommend_tag = 0x7f0a0a1d;
        public static int layout_record_content = 0x7f0a0a1e;
        public static int layout_region = 0x7f0a0a1f;
        public static int layout_renewal_header = 0x7f0a0a20;
        public static int layout_report = 0x7f0a0a21;
        public static int layout_rescue_celebrate = 0x7f0a0a22;
        public static int layout_result = 0x7f0a0a23;
        public static int layout_result_replace = 0x7f0a0a24;
        public static int layout_risk_gauge = 0x7f0a0a25;
        public static int layout_risk_items = 0x7f0a0a26;
        public static int layout_risks = 0x7f0a0a27;
        public static int layout_row_content = 0x7f0a0a28;
        public static int layout_rows = 0x7f0a0a29;
        public static int layout_save = 0x7f0a0a2a;
        public static int layout_scale_banner = 0x7f0a0a2b;
        public static int layout_scale_bar = 0x7f0a0a2c;
        public static int layout_scale_card = 0x7f0a0a2d;
        public static int layout_scale_segments = 0x7f0a0a2e;
        public static int layout_scale_thresholds = 0x7f0a0a2f;
        public static int layout_scan_animation = 0x7f0a0a30;
        public static int layout_score_bar = 0x7f0a0a31;
        public static int layout_score_block = 0x7f0a0a32;
        public static int layout_score_row = 0x7f0a0a33;
        public static int layout_section_body = 0x7f0a0a34;
        public static int layout_section_header = 0x7f0a0a35;
        public static int layout_section_member_capsule = 0x7f0a0a36;
        public static int layout_section_title = 0x7f0a0a37;
        public static int layout_sections = 0x7f0a0a38;
        public static int layout_seek_labels = 0x7f0a0a39;
        public static int layout_seekbar = 0x7f0a0a3a;
        public static int layout_sheet = 0x7f0a0a3b;
        public static int layout_source_info = 0x7f0a0a3c;
        public static int layout_stars = 0x7f0a0a3d;
        public static int layout_stat = 0x7f0a0a3e;
        public static int layout_stat_desc = 0x7f0a0a3f;
        public static int layout_status_card = 0x7f0a0a40;
        public static int layout_step_desc_row = 0x7f0a0a41;
        public static int layout_step_title_row = 0x7f0a0a42;
        public static int layout_steps = 0x7f0a0a43;
        public static int layout_steps_section = 0x7f0a0a44;
        public static int layout_sticky_plans = 0x7f0a0a45;
        public static int layout_sub_tab_container = 0x7f0a0a46;
        public static int layout_sub_tabs = 0x7f0a0a47;
        public static int layout_subtitle = 0x7f0a0a48;
        public static int layout_success_tags = 0x7f0a0a49;
        public static int layout_suggestion_card = 0x7f0a0a4a;
        public static int layout_summary = 0x7f0a0a4b;
        public static int layout_summary_card = 0x7f0a0a4c;
        public static int layout_summary_metrics = 0x7f0a0a4d;
        public static int layout_swipe = 0x7f0a0a4e;
        public static int layout_table_list = 0x7f0a0a4f;
        public static int layout_tabs = 0x7f0a0a50;
        public static int layout_tags = 0x7f0a0a51;
        public static int layout_tcm_suggest = 0x7f0a0a52;
        public static int layout_text_link = 0x7f0a0a53;
        public static int layout_ticket = 0x7f0a0a54;
        public static int layout_ticks = 0x7f0a0a55;
        public static int layout_time_labels = 0x7f0a0a56;
        public static int layout_tip_items = 0x7f0a0a57;
        public static int layout_tips = 0x7f0a0a58;
        public static int layout_title = 0x7f0a0a59;
        public static int layout_title_bar = 0x7f0a0a5a;
        public static int layout_title_center = 0x7f0a0a5b;
        public static int layout_tongue_image = 0x7f0a0a5c;
        public static int layout_top_chrome = 0x7f0a0a5d;
        public static int layout_trend_unit_switch = 0x7f0a0a5e;
        public static int layout_unassessed = 0x7f0a0a5f;
        public static int layout_unassessed_bottom = 0x7f0a0a60;
        public static int layout_unassessed_skeleton = 0x7f0a0a61;
        public static int layout_unit_mgdl = 0x7f0a0a62;
        public static int layout_unit_mmol = 0x7f0a0a63;
        public static int layout_unit_option_a = 0x7f0a0a64;
        public static int layout_unit_option_b = 0x7f0a0a65;
        public static int layout_unit_picker = 0x7f0a0a66;
        public static int layout_unit_pmol = 0x7f0a0a67;
        public static int layout_unit_uiu = 0x7f0a0a68;
        public static int layout_update_bar = 0x7f0a0a69;
        public static int layout_update_items = 0x7f0a0a6a;
        public static int layout_upgrade_banner = 0x7f0a0a6b;
        public static int layout_upgrade_card = 0x7f0a0a6c;
        public static int layout_upgrade_header = 0x7f0a0a6d;
        public static int layout_usage_section = 0x7f0a0a6e;
        public static int layout_user_header = 0x7f0a0a6f;
        public static int layout_value = 0x7f0a0a70;
        public static int layout_vip_banner = 0x7f0a0a71;
        public static int layout_waist_ratio = 0x7f0a0a72;
        public static int layout_warning = 0x7f0a0a73;
        public static int layout_wechat = 0x7f0a0a74;
        public static int layout_week_execution = 0x7f0a0a75;
        public static int layout_week_regulars = 0x7f0a0a76;
        public static int layout_week_review_content = 0x7f0a0a77;
        public static int layout_week_review_empty = 0x7f0a0a78;
        public static int layout_weight_card = 0x7f0a0a79;
        public static int layout_weight_checkup_row = 0x7f0a0a7a;
        public static int layout_weight_prediction = 0x7f0a0a7b;
        public static int layout_weight_trend = 0x7f0a0a7c;
        public static int layout_weight_trend_tabs = 0x7f0a0a7d;
        public static int layout_weight_value = 0x7f0a0a7e;
        public static int layout_wheel = 0x7f0a0a7f;
        public static int layout_whtr_empty = 0x7f0a0a80;
        public static int layout_window_bar = 0x7f0a0a81;
        public static int ll = 0x7f0a0a82;
        public static int ll_agreement = 0x7f0a0a83;
        public static int ll_bmi = 0x7f0a0a84;
        public static int ll_bottom = 0x7f0a0a85;
        public static int ll_content = 0x7f0a0a86;
        public static int ll_days = 0x7f0a0a87;
        public static int ll_delete = 0x7f0a0a88;
        public static int ll_hint = 0x7f0a0a89;
        public static int ll_left = 0x7f0a0a8a;
        public static int ll_mid = 0x7f0a0a8b;
        public static int ll_phone = 0x7f0a0a8c;
        public static int ll_pnvs_agreement_card = 0x7f0a0a8d;
        public static int ll_right = 0x7f0a0a8e;
        public static int ll_top = 0x7f0a0a8f;
        public static int ll_verify_code = 0x7f0a0a90;
        public static int lottie_daka = 0x7f0a0a91;
        public static int lottie_family_empty = 0x7f0a0a92;
        public static int lottie_hero = 0x7f0a0a93;
        public static int lottie_particle = 0x7f0a0a94;
        public static int lottie_poster = 0x7f0a0a95;
        public static int lottie_risk = 0x7f0a0a96;
        public static int lottie_scan = 0x7f0a0a97;
        public static int opened = 0x7f0a0a98;
        public static int option_active = 0x7f0a0a99;
        public static int option_light = 0x7f0a0a9a;
        public static int option_moderate = 0x7f0a0a9b;
        public static int option_sedentary = 0x7f0a0a9c;
        public static int plan_half_year = 0x7f0a0a9d;
        public static int plan_month = 0x7f0a0a9e;
        public static int plan_quarter = 0x7f0a0a9f;
        public static int plan_year = 0x7f0a0aa0;
        public static int preview_view = 0x7f0a0aa1;
        public static int profile_banner = 0x7f0a0aa2;
        public static int profile_banner_indicator = 0x7f0a0aa3;
        public static int progress_bar = 0x7f0a0aa4;
        public static int radar_chart = 0x7f0a0aa5;
        public static int report_container = 0x7f0a0aa6;
        public static int right_01 = 0x7f0a0aa7;
        public static int right_02 = 0x7f0a0aa8;
        public static int ring_progress = 0x7f0a0aa9;
        public static int rv_cards = 0x7f0a0aaa;
        public static int rv_countries = 0x7f0a0aab;
        public static int rv_coupons = 0x7f0a0aac;
        public static int rv_devices = 0x7f0a0aad;
        public static int rv_feedback_tags = 0x7f0a0aae;
        public static int rv_history = 0x7f0a0aaf;
        public static int rv_home_taste_cities = 0x7f0a0ab0;
        public static int rv_members = 0x7f0a0ab1;
        public static int rv_messages = 0x7f0a0ab2;
        public static int rv_metrics = 0x7f0a0ab3;
        public static int rv_option = 0x7f0a0ab4;
        public static int rv_orders = 0x7f0a0ab5;
        public static int rv_questions = 0x7f0a0ab6;
        public static int rv_region = 0x7f0a0ab7;
        public static int rv_roles = 0x7f0a0ab8;
        public static int rv_tables = 0x7f0a0ab9;
        public static int rv_type_options = 0x7f0a0aba;
        public static int scroll_body = 0x7f0a0abb;
        public static int scroll_chips = 0x7f0a0abc;
        public static int scroll_content = 0x7f0a0abd;
        public static int scroll_failure = 0x7f0a0abe;
        public static int scroll_family_empty = 0x7f0a0abf;
        public static int scroll_family_member_tabs = 0x7f0a0ac0;
        public static int scroll_leftover_list = 0x7f0a0ac1;
        public static int scroll_mains = 0x7f0a0ac2;
        public static int scroll_meal_member_chips = 0x7f0a0ac3;
        public static int scroll_period_chips = 0x7f0a0ac4;
        public static int scroll_risk_content = 0x7f0a0ac5;
        public static int scroll_success = 0x7f0a0ac6;
        public static int scroll_success_tags = 0x7f0a0ac7;
        public static int scroll_tabs = 0x7f0a0ac8;
        public static int scroll_tags = 0x7f0a0ac9;
        public static int section_benefits_title = 0x7f0a0aca;
        public static int section_dislike = 0x7f0a0acb;
        public static int tv1 = 0x7f0a0acc;
        public static int tv2 = 0x7f0a0acd;
        public static int tv_day_1 = 0x7f0a0ace;
        public static int tv_day_2 = 0x7f0a0acf;
        public static int tv_day_3 = 0x7f0a0ad0;
        public static int tv_difficulty = 0x7f0a0ad1;
        public static int tv_equals = 0x7f0a0ad2;
        public static int tv_feedback_ate_label = 0x7f0a0ad3;
        public static int tv_feedback_experience_title = 0x7f0a0ad4;
        public static int tv_feedback_skip_label = 0x7f0a0ad5;
        public static int tv_feedback_tag = 0x7f0a0ad6;
        public static int tv_feedback_title = 0x7f0a0ad7;
        public static int tv_food_portion = 0x7f0a0ad8;
        public static int tv_metric_status = 0x7f0a0ad9;
        public static int tv_metric_title = 0x7f0a0ada;
        public static int tv_metric_value = 0x7f0a0adb;
        public static int tv_new_user_prefix = 0x7f0a0adc;
        public static int tv_placeholder = 0x7f0a0add;
        public static int tv_price_unit = 0x7f0a0ade;
        public static int tv_tab_basic_info = 0x7f0a0adf;
        public static int tv_tab_constitution_report = 0x7f0a0ae0;
        public static int vp_record = 0x7f0a0ae1;
    }

    public static final class layout {
        public static int activity_welcome = 2131558515;
        public static int fragment_welcome1 = 2131558632;
        public static int fragment_welcome2 = 2131558633;

        public static int activity_verify_code_login = 2131558510;
        public static int activity_login_gateway = 2131558479;
        public static int dialog_privacy_agreement = 2131558574;
        public static int dialog_login_agreement = 2131558567;

        public static int activity_main = 2131558480;

        public static int fragment_recipe = 2131558627;

        public static int fragment_home_ir = 2131558605;

        public static int fragment_metabolism = 2131558609;

        public static int fragment_metabolism_start_onboarding = 2131558612;

        public static int fragment_metabolism_start_classic = 2131558611;

        public static int fragment_record_basic_info = 2131558629;

        public static int fragment_questionnaire_prepare = 2131558624;

        public static int fragment_record = 2131558628;

        public static int fragment_questionnaire_sync = 2131558626;

        public static int fragment_record_constitution_report = 2131558630;
        public static int activity_constitution_report = 2131558449;
        public static int layout_constitution_report_empty = 2131558737;

        public static int layout_record_weight_prediction = 2131558753;

        public static int layout_record_ai_constitution = 2131558750;

        public static int layout_record_lab_metrics = 2131558752;

        public static int layout_record_weight_trend = 2131558754;

        public static int layout_record_homa_ir = 2131558751;

        public static int fragment_questionnaire_start = 2131558625;
        public static int fragment_birth_year = 2131558598;
        public static int fragment_height = 2131558604;
        public static int fragment_weight = 2131558631;
        public static int activity_metabolic_history = 2131558483;

        public static int activity_product_experience_feedback = 2131558490;

        public static int fragment_constitution_advice = 2131558599;

        public static int activity_weight_record = 2131558513;

        public static int activity_new_user_benefit = 2131558486;

        public static int layout_new_user_benefit_open = 2131558744;

        public static int layout_new_user_benefit_closed = 2131558743;

        public static int item_new_user_benefit_right = 2131558685;

        public static int dialog_manual_record_weight = 2131558571;

        public static int dialog_manual_record_waist = 2131558570;

        public static int dialog_record_more = 2131558586;

        public static int dialog_subscribe_large_to_small_lock = 2131558593;

        public static int fragment_prediction_height = 2131558615;

        public static int fragment_prediction_waist_size = 2131558616;

        public static int fragment_prediction_weight = 2131558617;

        public static int activity_recipe_plan_result = 2131558500;

        public static int activity_recipe_generating = 2131558498;

        public static int view_predicting_step = 2131558835;

        public static int fragment_predicting = 2131558614;

        public static int item_recipe_group_section = 2131558704;

        public static int layout_recipe_fasting_card = 2131558749;

        public static int item_recipe_food = 2131558703;

        public static int item_recipe_meal_section = 2131558707;

        public static int activity_family_table_edit = 2131558469;

        public static int layout_recipe_family_header = 2131558748;

        public static int item_recipe_family_member_chip = 2131558701;

        public static int item_recipe_family_category_group = 2131558699;

        public static int item_recipe_family_food_row = 2131558700;

        public static int item_recipe_detail_ingredient = 2131558695;

        public static int item_recipe_detail_step = 2131558697;

        public static int item_recipe_detail_cooking_info = 2131558693;

        public static int activity_recipe_detail = 2131558496;

        public static int fragment_constitution_analysis = 2131558600;

        public static int item_constitution_numbered_analysis = 2131558643;

        public static int fragment_constitution_tongue = 2131558602;

        public static int fragment_constitution_organ = 2131558601;

        public static int view_constitution_progress_bar = 2131558832;

        public static int item_constitution_organ_rating = 2131558644;

        public static int fragment_mine = 2131558613;

        public static int layout_subscribe_edition_tabs = 2131558756;

        public static int item_subscribe_plan = 2131558722;

        public static int item_subscribe_benefit = 2131558718;

        public static int item_subscribe_upgrade_period = 2131558723;

        public static int dialog_subscribe_pay = 2131558594;

        public static int activity_subscribe = 2131558506;

        public static int layout_subscribe_compare_section = 2131558755;

        public static int item_subscribe_compare_cell = 2131558719;

        public static int activity_exchange_success = 2131558456;

        public static int activity_exchange = 2131558455;

        public static int dialog_app_update = 2131558538;

        public static int item_app_update_note = 2131558637;

        public static int dialog_launch_campaign = 2131558563;

        public static int dialog_weight_feedback = 2131558596;

        public static int item_weight_feedback_reason = 2131558727;

        public static int dialog_weight_body_composition_tip = 2131558595;

        public static int item_multi = 2131558684;

        public static int item_weight_body_composition_tip = 2131558725;

        public static int dialog_assistant_qr = 2131558540;

        public static int activity_profile = 2131558491;

        public static int popup_permission_description = 2131558823;

        public static int title_bar_black = 2131558829;

        public static int title_bar_white = 2131558830;

        public static int activity_web = 2131558511;

        public static int dialog_constitution_disclaimer = 2131558541;

        public static int view_constitution_privacy_image = 2131558831;

        public static int activity_device_connection = 2131558452;

        public static int activity_subscribe_upgrade = 2131558507;

        public static int item_subscribe_large_to_small_member = 2131558721;

        public static int item_subscribe_large_to_small_delete_row = 2131558720;

        public static int dialog_subscribe_large_to_small_delete_confirm = 2131558592;

        public static int dialog_welcome = 2131558597;

        public static int activity_diagnosis_questionnaire = 2131558453;

        public static int item_diagnosis_physique_question = 2131558652;

        public static int activity_prediction = 2131558488;

        public static int activity_prediction_result = 2131558489;

        public static int activity_subscription_record = 2131558508;

        public static int item_subscription_record = 2131558724;

        public static int fragment_questionnaire_1 = 2131558620;

        public static int item_pic_left = 2131558689;

        public static int item_pic_right = 2131558690;

        public static int activity_inspection = 2131558476;

        public static int fragment_inspection_capture = 2131558606;

        public static int fragment_inspection_result = 2131558608;

        public static int item_inspection_result_tag = 2131558673;

        public static int activity_shopping_list_export = 2131558503;

        public static int page_shopping_list_tab = 2131558822;

        public static int item_shopping_day_chip = 2131558714;

        public static int item_shopping_section = 2131558716;

        public static int item_shopping_ingredient = 2131558715;

        public static int activity_shopping_list_confirm = 2131558502;

        public static int fragment_questionnaire_finish = 2131558623;

        public static int activity_splash = 2131558505;

        public static int dialog_recipe_meal_checkin = 2131558581;

        public static int item_recipe_meal_checkin_dish = 2131558706;

        public static int dialog_recipe_meal_checkin_extra_input = 2131558582;

        public static int dialog_recipe_meal_checkin_success = 2131558583;

        public static int fragment_inspection_face_analyzing = 2131558607;

        public static int activity_inspection_intro = 2131558477;

        public static int activity_about_us = 2131558445;

        public static int item_archive_member_manage = 2131558642;

        public static int activity_archive_member_manage = 2131558447;

        public static int activity_archive_member_edit = 2131558446;

        public static int dialog_archive_member_delete = 2131558539;

        public static int fragment_questionnaire_1_13 = 2131558621;

        public static int fragment_preference_questionnaire_guide = 2131558618;

        public static int dialog_scale_weight_record = 2131558589;

        public static int activity_coupon_center = 2131558451;

        public static int item_coupon = 2131558650;

        public static int item_coupon_validity = 2131558651;

        public static int activity_scale_scan = 2131558501;

        public static int item_scale_scan_device = 2131558713;

        public static int fragment_gender = 2131558603;

        public static int item_family_archive_detail_row = 2131558656;

        public static int item_archive_family_metabolic_card = 2131558639;

        public static int item_archive_family_metabolic_avatar = 2131558638;

        public static int item_archive_family_risk_avatar = 2131558640;

        public static int layout_health_score_family = 2131558738;

        public static int item_constitution_risk = 2131558646;

        public static int item_constitution_report_history = 2131558645;

        public static int activity_constitution_report_history = 2131558450;

        public static int dialog_shopping_list_days = 2131558590;

        public static int dialog_family_affiliate_gift_confirm = 2131558545;

        public static int item_family_affiliate_card = 2131558653;

        public static int layout_health_score_personal = 2131558739;

        public static int activity_family_affiliate_select = 2131558459;

        public static int item_family_affiliate_select_member = 2131558655;

        public static int activity_family_affiliate_select_members = 2131558460;

        public static int activity_family_manage_table = 2131558463;

        public static int include_family_affiliate_steps = 2131558636;

        public static int activity_family_affiliate_success = 2131558461;

        public static int activity_family_affiliate_intro = 2131558458;

        public static int activity_family_archive_detail = 2131558462;

        public static int item_family_affiliate_privilege = 2131558654;

        public static int activity_family_member_updates = 2131558466;

        public static int item_message_family_info_row = 2131558680;

        public static int item_message_family_change_row = 2131558679;

        public static int item_message = 2131558677;

        public static int layout_message_cooldown_constitution = 2131558741;

        public static int fragment_questionnaire_2_11 = 2131558622;

        public static int layout_message_cooldown_weight = 2131558742;

        public static int activity_fasting = 2131558470;

        public static int dialog_fasting_quit_confirm = 2131558555;

        public static int fragment_questionnaire = 2131558619;

        public static int dialog_country_code_picker = 2131558542;

        public static int item_country_code_row = 2131558649;

        public static int item_country_code_header = 2131558648;

        public static int item_country_code_divider = 2131558647;

        public static int dialog_fasting_rescue_confirm = 2131558556;

        public static int dialog_fasting_cooldown = 2131558553;

        public static int dialog_fasting_intro = 2131558554;

        public static int item_fasting_intro_note = 2131558668;

        public static int item_fasting_intro_benefit = 2131558667;

        public static int item_fasting_intro_section_title = 2131558669;

        public static int item_fasting_intro_ban_row = 2131558666;

        public static int item_family_member_role_page = 2131558662;

        public static int item_family_member_role = 2131558661;

        public static int activity_fasting_start_time = 2131558472;

        public static int dialog_recipe_update_plan = 2131558585;

        public static int activity_recipe_personalize = 2131558499;

        public static int layout_lab_metric_trend = 2131558740;

        public static int item_lab_metric_history = 2131558674;

        public static int activity_lab_metric_record = 2131558478;

        public static int dialog_lab_metric_date = 2131558560;

        public static int dialog_lab_metric_value = 2131558562;

        public static int dialog_delete_account = 2131558543;

        public static int dialog_lab_metric_delete_confirm = 2131558561;

        public static int activity_family_metabolic_metric_detail = 2131558467;

        public static int item_metabolism_risk_row = 2131558682;

        public static int activity_family_metabolic_risk_detail = 2131558468;

        public static int layout_weight_compare_header = 2131558757;

        public static int view_personalize_bubble_card = 2131558834;

        public static int item_personalize_bubble_detail = 2131558687;

        public static int item_weight_metric_detail_tab = 2131558730;

        public static int item_weight_metric_compare = 2131558728;

        public static int activity_weight_metric_detail = 2131558512;

        public static int item_weight_metric_scale_segment = 2131558731;

        public static int layout_weight_data_summary_card = 2131558758;

        public static int item_weight_data_summary_metric = 2131558726;

        public static int dialog_recipe_day_lock_confirm = 2131558578;

        public static int item_family_member_change = 2131558659;

        public static int item_family_member_change_row = 2131558660;

        public static int dialog_family_table_member_change = 2131558551;

        public static int item_archive_family_week_regular = 2131558641;

        public static int item_message_chip = 2131558678;

        public static int activity_message_detail = 2131558482;

        public static int activity_message_center = 2131558481;

        public static int item_record_member_chip = 2131558712;

        public static int activity_recipe_feedback = 2131558497;

        public static int item_recipe_feedback_type = 2131558702;

        public static int item_mine_feedback_image = 2131558683;

        public static int activity_mine_feedback = 2131558484;

        public static int item_recipe_notice = 2131558708;

        public static int dialog_recipe_notice_detail = 2131558584;

        public static int item_recipe_optional_card = 2131558709;

        public static int dialog_home_taste_region = 2131558558;

        public static int item_home_taste_region = 2131558672;

        public static int activity_food_preferences = 2131558473;

        public static int layout_personalize_family_header = 2131558745;

        public static int item_personalize_bubble_chip = 2131558686;

        public static int item_personalize_family_member_tab = 2131558688;

        public static int activity_home_taste = 2131558475;

        public static int dialog_recipe_lazy_confirm = 2131558580;

        public static int activity_profile_avatar_camera = 2131558492;

        public static int dialog_record_weight = 2131558587;

        public static int dialog_leftover_pantry_pick = 2131558565;

        public static int item_recipe_lazy_food_row = 2131558705;

        public static int item_leftover_pantry = 2131558675;

        public static int layout_pnvs_one_click_extras = 2131558746;

        public static int activity_basic_questionnaire = 2131558448;

        public static int item_recipe_plan_source_info = 2131558710;

        public static int item_recipe_plan_source_step = 2131558711;

        public static int item_food_preference_tag = 2131558670;

        public static int dialog_food_preference_delete = 2131558557;

        public static int dialog_preference_recipe_result = 2131558573;

        public static int activity_family_member_role_picker = 2131558465;

        public static int dialog_family_metabolism_required = 2131558549;

        public static int dialog_family_add_method = 2131558544;

        public static int activity_family_add_phone = 2131558457;

        public static int dialog_api_env_switch = 2131558537;

        public static int dialog_api_env_confirm = 2131558536;

        public static int dialog_recipe_dish_dislike = 2131558579;

        public static int dialog_recipe_add_dish = 2131558576;

        public static int item_recipe_add_dish = 2131558692;

        public static int item_recipe_dish_dislike_option = 2131558698;

        public static int item_family_table_switch = 2131558665;

        public static int dialog_family_table_switch = 2131558552;

        public static int dialog_remedy_day = 2131558588;

        public static int activity_profile_gender = 2131558493;

        public static int activity_profile_height = 2131558494;

        public static int activity_profile_nickname = 2131558495;

        public static int dialog_profile_avatar_picker = 2131558575;

        public static int dialog_family_leave_confirm = 2131558548;

        public static int item_family_manage_member = 2131558657;

        public static int item_family_manage_table_card = 2131558658;

        public static int dialog_family_affiliate_revoke = 2131558546;

        public static int dialog_recipe_checkup_tip = 2131558577;

        public static int dialog_family_star_rules = 2131558550;

        public static int dialog_family_kinship_poster = 2131558547;

        public static int layout_recipe_family_empty = 2131558747;

        public static int item_recipe_detail_intro_section = 2131558696;

        public static int activity_mine_settings = 2131558485;

        public static int dialog_lunch_leftover = 2131558569;

        public static int dialog_leftover_pantry_ask = 2131558564;

        public static int item_family_table_edit_member = 2131558664;

        public static int activity_diet_plan = 2131558454;

        public static int activity_family_member_profile = 2131558464;

        public static int activity_fasting_session = 2131558471;

        public static int activity_help_center = 2131558474;

        public static int activity_personal_archive_detail = 2131558487;

        public static int activity_shopping_list_saved = 2131558504;

        public static int activity_weight_share = 2131558514;

        public static int dialog_inspection_photo_preview = 2131558559;

        public static int dialog_loading = 2131558566;

        public static int dialog_logout = 2131558568;

        public static int dialog_message_delete_confirm = 2131558572;

        public static int dialog_subscribe_agreement = 2131558591;

        public static int fragment_metabolism_result = 2131558610;

        public static int item_family_metabolic_member = 2131558663;

        public static int item_home_taste_city_chip = 2131558671;

        public static int item_lunch_leftover = 2131558676;

        public static int item_metabolic_history = 2131558681;

        public static int item_product_experience_question = 2131558691;

        public static int item_recipe_detail_highlight = 2131558694;

        public static int item_subscribe_banner = 2131558717;

        public static int item_weight_metric_detail_section = 2131558729;

        public static int item_weight_share_card = 2131558732;

        public static int layout_archive_family_empty = 2131558733;

        public static int layout_archive_family_expired = 2131558734;

        public static int layout_archive_family_star = 2131558735;

        public static int layout_archive_family_week_review = 2131558736;

        public static int popup_welcome_bubble_tip = 2131558824;

        public static int view_inspection_dialog_photo = 2131558833;

        public static int dialog_edit_nickname = 2131558836;
        public static int dialog_recipe_detail = 2131558837;
        public static int dialog_recipe_seasoning = 2131558838;
        public static int dialog_recipe_vinegar = 2131558839;
        public static int dialog_scale_product = 2131558840;
        public static int dialog_subscribe_retain = 2131558841;
        public static int fragment_constitution_placeholder = 2131558842;
        public static int fragment_metabolism_start = 2131558843;
        public static int item_recipe_feedback_tag = 2131558844;
        public static int item_recipe_plan_food = 2131558845;
        public static int item_recipe_plan_generated_title = 2131558846;
        public static int item_recipe_plan_meal_section = 2131558847;
        public static int item_recipe_plan_recipe_card = 2131558848;
        public static int item_recipe_seasoning_highlight = 2131558849;
        public static int item_record_health_metric = 2131558850;
        public static int layout_recipe_feedback = 2131558851;
        public static int layout_recipe_plan_result_subscribe_panel = 2131558852;
        public static int popup_record_bubble_tip = 2131558853;

        private layout() {
        }
    }

    public static final class menu {
        public static int menu_main_bottom_nav = 2131689472;

        private menu() {
        }
    }

    public static final class mipmap {
        private mipmap() {}
        public static int bg_big_family = 2131755008;
        public static int bg_big_upgrade = 2131755009;
        public static int bg_btn = 2131755010;
        public static int bg_btn_mid = 2131755011;
        public static int bg_btn_mid2 = 2131755012;
        public static int bg_dangan = 2131755013;
        public static int bg_dangan_null = 2131755014;
        public static int bg_discount = 2131755015;
        public static int bg_ex = 2131755016;
        public static int bg_exchange = 2131755017;
        public static int bg_exp = 2131755018;
        public static int bg_ho = 2131755019;
        public static int bg_ins = 2131755020;
        public static int bg_jiguan = 2131755021;
        public static int bg_left = 2131755022;
        public static int bg_multi_checkbox_unchecked = 2131755023;
        public static int bg_person = 2131755024;
        public static int bg_qingshu = 2131755025;
        public static int bg_qingshuka = 2131755026;
        public static int bg_recipe_family_expired_owner = 2131755027;
        public static int bg_right = 2131755028;
        public static int bg_small_family = 2131755029;
        public static int bg_small_upgrade = 2131755030;
        public static int bg_star = 2131755031;
        public static int bg_success = 2131755032;
        public static int bg_top = 2131755033;
        public static int bg_vip = 2131755034;
        public static int bg_vip_family3 = 2131755035;
        public static int bg_vip_family6 = 2131755036;
        public static int bg_xe = 2131755037;
        public static int bg_xo = 2131755038;
        public static int bg_xxoo = 2131755039;
        public static int bg_zhu = 2131755040;
        public static int ic_1 = 2131755041;
        public static int ic_2 = 2131755042;
        public static int ic_3 = 2131755043;
        public static int ic_4 = 2131755044;
        public static int ic_all_family = 2131755045;
        public static int ic_all_family2 = 2131755046;
        public static int ic_arrow = 2131755047;
        public static int ic_assistant_qr = 2131755048;
        public static int ic_b01 = 2131755049;
        public static int ic_b02 = 2131755050;
        public static int ic_backg = 2131755051;
        public static int ic_close_dia = 2131755052;
        public static int ic_current = 2131755053;
        public static int ic_da_ye_left = 2131755054;
        public static int ic_da_ye_right = 2131755055;
        public static int ic_daixiezhibiao = 2131755056;
        public static int ic_daughter = 2131755057;
        public static int ic_ddel = 2131755058;
        public static int ic_detail1 = 2131755059;
        public static int ic_detail2 = 2131755060;
        public static int ic_detail3 = 2131755061;
        public static int ic_detail4 = 2131755062;
        public static int ic_detail5 = 2131755063;
        public static int ic_diet_plan_fasting = 2131755064;
        public static int ic_diet_plan_remedy = 2131755065;
        public static int ic_duzi = 2131755066;
        public static int ic_edit = 2131755067;
        public static int ic_expire = 2131755068;
        public static int ic_family_archive_complete = 2131755069;
        public static int ic_farther = 2131755070;
        public static int ic_female2 = 2131755071;
        public static int ic_fire = 2131755072;
        public static int ic_food_pref_empty = 2131755073;
        public static int ic_gold = 2131755074;
        public static int ic_gradma = 2131755075;
        public static int ic_gradpa = 2131755076;
        public static int ic_guangquan = 2131755077;
        public static int ic_husband = 2131755078;
        public static int ic_jian = 2131755079;
        public static int ic_jiantou66 = 2131755080;
        public static int ic_jiaobiao = 2131755081;
        public static int ic_launcher = 2131755082;
        public static int ic_left = 2131755083;
        public static int ic_male2 = 2131755084;
        public static int ic_manage_member = 2131755085;
        public static int ic_midd = 2131755086;
        public static int ic_more = 2131755087;
        public static int ic_mother = 2131755088;
        public static int ic_msg_gongdan = 2131755089;
        public static int ic_msg_home = 2131755090;
        public static int ic_msg_member = 2131755091;
        public static int ic_msg_system = 2131755092;
        public static int ic_null_daixie = 2131755093;
        public static int ic_other = 2131755094;
        public static int ic_qingshu = 2131755095;
        public static int ic_recipe_entry_diet_plan = 2131755096;
        public static int ic_recipe_entry_personalize = 2131755097;
        public static int ic_recipe_entry_shopping_plan = 2131755098;
        public static int ic_recipe_meal_checkin = 2131755099;
        public static int ic_recipe_remedy_day_off = 2131755100;
        public static int ic_recipe_remedy_day_on = 2131755101;
        public static int ic_right = 2131755102;
        public static int ic_ring = 2131755103;
        public static int ic_shawod = 2131755104;
        public static int ic_silver = 2131755105;
        public static int ic_son = 2131755106;
        public static int ic_star = 2131755107;
        public static int ic_switch = 2131755108;
        public static int ic_switch3 = 2131755109;
        public static int ic_title3 = 2131755110;
        public static int ic_tittl = 2131755111;
        public static int ic_tong = 2131755112;
        public static int ic_vip = 2131755113;
        public static int ic_vip_tag = 2131755114;
        public static int ic_wife = 2131755115;
        public static int ic_xiao_ye_left = 2131755116;
        public static int ic_xiao_ye_right = 2131755117;
        public static int ic_xin_close = 2131755118;
        public static int ic_xin_open = 2131755119;
        public static int ic_zhuozi = 2131755120;
        public static int icon_197 = 2131755121;
        public static int icon_1_sel = 2131755122;
        public static int icon_1_unsel = 2131755123;
        public static int icon_2_sel = 2131755124;
        public static int icon_2_unsel = 2131755125;
        public static int icon_3_sel = 2131755126;
        public static int icon_3_unsel = 2131755127;
        public static int icon_66 = 2131755128;
        public static int icon_aa_14 = 2131755129;
        public static int icon_album = 2131755130;
        public static int icon_alert = 2131755131;
        public static int icon_alert_36 = 2131755132;
        public static int icon_alert_42 = 2131755133;
        public static int icon_alert_48 = 2131755134;
        public static int icon_alert_food = 2131755135;
        public static int icon_alipay = 2131755136;
        public static int icon_back = 2131755137;
        public static int icon_back_white = 2131755138;
        public static int icon_bb4 = 2131755139;
        public static int icon_bb5 = 2131755140;
        public static int icon_bug = 2131755141;
        public static int icon_ca_1 = 2131755142;
        public static int icon_cai = 2131755143;
        public static int icon_caidi = 2131755144;
        public static int icon_caitou = 2131755145;
        public static int icon_cao = 2131755146;
        public static int icon_capture = 2131755147;
        public static int icon_capture2 = 2131755148;
        public static int icon_cheng3 = 2131755149;
        public static int icon_close_fast = 2131755150;
        public static int icon_copy = 2131755151;
        public static int icon_coupon_empty = 2131755152;
        public static int icon_dajiatingban = 2131755153;
        public static int icon_dd2 = 2131755154;
        public static int icon_ddd = 2131755155;
        public static int icon_delete = 2131755156;
        public static int icon_dfg = 2131755157;
        public static int icon_dialog_close = 2131755158;
        public static int icon_down = 2131755159;
        public static int icon_down3 = 2131755160;
        public static int icon_dr = 2131755161;
        public static int icon_empty2 = 2131755162;
        public static int icon_error_face = 2131755163;
        public static int icon_error_shetou = 2131755164;
        public static int icon_erweima = 2131755165;
        public static int icon_eye = 2131755166;
        public static int icon_false = 2131755167;
        public static int icon_family_algorithm_tag = 2131755168;
        public static int icon_family_no_recipe_hero = 2131755169;
        public static int icon_feihuiyuan = 2131755170;
        public static int icon_female_80 = 2131755171;
        public static int icon_first = 2131755172;
        public static int icon_g_fail = 2131755173;
        public static int icon_gerenban = 2131755174;
        public static int icon_gou = 2131755175;
        public static int icon_green_gou = 2131755176;
        public static int icon_home = 2131755177;
        public static int icon_ins = 2131755178;
        public static int icon_jia = 2131755179;
        public static int icon_jiantou = 2131755180;
        public static int icon_jiao = 2131755181;
        public static int icon_jj = 2131755182;
        public static int icon_ju = 2131755183;
        public static int icon_left11 = 2131755184;
        public static int icon_left22 = 2131755185;
        public static int icon_left_big = 2131755186;
        public static int icon_login_logo = 2131755187;
        public static int icon_male_80 = 2131755188;
        public static int icon_member_success_large_family = 2131755189;
        public static int icon_member_success_personal = 2131755190;
        public static int icon_member_success_small_family = 2131755191;
        public static int icon_mine_settings = 2131755192;
        public static int icon_new_lock = 2131755193;
        public static int icon_new_user = 2131755194;
        public static int icon_nian = 2131755195;
        public static int icon_no_network = 2131755196;
        public static int icon_one_k = 2131755197;
        public static int icon_out_bo = 2131755198;
        public static int icon_pay_no = 2131755199;
        public static int icon_poi = 2131755200;
        public static int icon_priva = 2131755201;
        public static int icon_ready = 2131755202;
        public static int icon_ren = 2131755203;
        public static int icon_right44 = 2131755204;
        public static int icon_right_big = 2131755205;
        public static int icon_risk_11 = 2131755206;
        public static int icon_risk_22 = 2131755207;
        public static int icon_risk_33 = 2131755208;
        public static int icon_risk_item_high = 2131755209;
        public static int icon_risk_item_low = 2131755210;
        public static int icon_risk_item_mid = 2131755211;
        public static int icon_round = 2131755212;
        public static int icon_save = 2131755213;
        public static int icon_seek_bar = 2131755214;
        public static int icon_sel = 2131755215;
        public static int icon_shirk = 2131755216;
        public static int icon_shoudong = 2131755217;
        public static int icon_sim = 2131755218;
        public static int icon_solo = 2131755219;
        public static int icon_subscribe_record_empty = 2131755220;
        public static int icon_suggest = 2131755221;
        public static int icon_suit = 2131755222;
        public static int icon_sw = 2131755223;
        public static int icon_switch = 2131755224;
        public static int icon_tagx = 2131755225;
        public static int icon_tizhong = 2131755226;
        public static int icon_true = 2131755227;
        public static int icon_up = 2131755228;
        public static int icon_up3 = 2131755229;
        public static int icon_update = 2131755230;
        public static int icon_vs = 2131755231;
        public static int icon_wechat_pay = 2131755232;
        public static int icon_wujiao_1 = 2131755233;
        public static int icon_wujiao_2 = 2131755234;
        public static int icon_xclose = 2131755235;
        public static int icon_xiaojiatingban = 2131755236;
        public static int icon_xk = 2131755237;
        public static int icon_xr = 2131755238;
        public static int icon_xuxian = 2131755239;
        public static int icon_xy = 2131755240;
        public static int icon_zhushi = 2131755241;
        public static int icon_zhushou = 2131755242;
        public static int img_recipe_lazy_confirm_hero = 2131755243;
        public static int img_recipe_update_plan = 2131755244;
        public static int img_weight_feedback_away = 2131755245;
        public static int photo_tongue = 2131755246;
        public static int xx = 2131755247;
    }

    public static final class string {
        public static int api_env_switch_cancel = 2131886111;
        public static int api_env_switch_confirm = 2131886112;
        public static int api_env_switch_message = 2131886113;
        public static int api_env_switch_prod = 2131886114;
        public static int api_env_switch_qa = 2131886115;
        public static int api_env_switch_title = 2131886116;
        public static int app_name = 2131886117;
        public static int app_update_cancel = 2131886118;
        public static int app_update_confirm = 2131886119;
        public static int app_update_content_label = 2131886120;
        public static int app_update_open_market_failed = 2131886121;
        public static int app_update_title = 2131886122;
        public static int archive_family_archive_action_fill = 2131886124;
        public static int archive_family_archive_action_update = 2131886125;
        public static int archive_family_archive_ago_days = 2131886126;
        public static int archive_family_archive_ago_months = 2131886127;
        public static int archive_family_archive_badge_missing = 2131886128;
        public static int archive_family_archive_badge_stale = 2131886129;
        public static int archive_family_archive_card_completeness = 2131886130;
        public static int archive_family_archive_card_freshness = 2131886131;
        public static int archive_family_archive_complete_hint = 2131886132;
        public static int archive_family_archive_complete_title = 2131886133;
        public static int archive_family_archive_detail_title = 2131886134;
        public static int archive_family_archive_item_body = 2131886135;
        public static int archive_family_archive_item_bp = 2131886136;
        public static int archive_family_archive_item_fins = 2131886137;
        public static int archive_family_archive_item_fpg = 2131886138;
        public static int archive_family_archive_item_hba1c = 2131886139;
        public static int archive_family_archive_item_hdlc = 2131886140;
        public static int archive_family_archive_item_ldlc = 2131886141;
        public static int archive_family_archive_item_questionnaire = 2131886142;
        public static int archive_family_archive_item_tg = 2131886143;
        public static int archive_family_archive_item_ua = 2131886144;
        public static int archive_family_archive_item_waist = 2131886145;
        public static int archive_family_archive_item_whtr = 2131886146;
        public static int archive_family_archive_last_ago = 2131886147;
        public static int archive_family_archive_section_title = 2131886148;
        public static int archive_family_empty_hint = 2131886149;
        public static int archive_family_empty_title = 2131886150;
        public static int archive_family_expired_cta = 2131886151;
        public static int archive_family_expired_desc = 2131886152;
        public static int archive_family_expired_title = 2131886153;
        public static int archive_family_metabolic_abnormal_count = 2131886154;
        public static int archive_family_metabolic_all_abnormal = 2131886155;
        public static int archive_family_metabolic_all_normal = 2131886156;
        public static int archive_family_metabolic_bp = 2131886157;
        public static int archive_family_metabolic_fins = 2131886158;
        public static int archive_family_metabolic_fpg = 2131886159;
        public static int archive_family_metabolic_hba1c = 2131886160;
        public static int archive_family_metabolic_hdlc = 2131886161;
        public static int archive_family_metabolic_ldlc = 2131886162;
        public static int archive_family_metabolic_missing_count = 2131886163;
        public static int archive_family_metabolic_normal_count = 2131886164;
        public static int archive_family_metabolic_tg = 2131886165;
        public static int archive_family_metabolic_title = 2131886166;
        public static int archive_family_metabolic_ua = 2131886167;
        public static int archive_family_metabolic_waist = 2131886168;
        public static int archive_family_metabolic_whtr = 2131886169;
        public static int archive_family_metric_bp_value = 2131886170;
        public static int archive_family_metric_bucket_abnormal = 2131886171;
        public static int archive_family_metric_bucket_legend = 2131886172;
        public static int archive_family_metric_bucket_normal = 2131886173;
        public static int archive_family_metric_bucket_pending = 2131886174;
        public static int archive_family_metric_go_complete = 2131886175;
        public static int archive_family_metric_members_hint = 2131886176;
        public static int archive_family_metric_members_title = 2131886177;
        public static int archive_family_metric_not_recorded = 2131886178;
        public static int archive_family_metric_recorded_summary = 2131886179;
        public static int archive_family_metric_status_abnormal = 2131886180;
        public static int archive_family_metric_status_normal = 2131886181;
        public static int archive_family_risk_bucket_high = 2131886182;
        public static int archive_family_risk_bucket_legend = 2131886183;
        public static int archive_family_risk_bucket_low = 2131886184;
        public static int archive_family_risk_bucket_mid = 2131886185;
        public static int archive_family_risk_bucket_pending = 2131886186;
        public static int archive_family_risk_detail = 2131886187;
        public static int archive_family_risk_detail_title = 2131886188;
        public static int archive_family_risk_go_assess = 2131886189;
        public static int archive_family_risk_go_view = 2131886190;
        public static int archive_family_risk_high = 2131886191;
        public static int archive_family_risk_low = 2131886192;
        public static int archive_family_risk_mid = 2131886193;
        public static int archive_family_risk_not_assessed = 2131886194;
        public static int archive_family_risk_severe = 2131886195;
        public static int archive_family_risk_title = 2131886196;
        public static int archive_family_risk_unassessed = 2131886197;
        public static int archive_family_risk_unassessed_multi = 2131886198;
        public static int archive_family_star_badge_highest = 2131886199;
        public static int archive_family_star_badge_improved = 2131886200;
        public static int archive_family_star_msg_highest = 2131886201;
        public static int archive_family_star_msg_improved = 2131886202;
        public static int archive_family_star_rules_confirm = 2131886203;
        public static int archive_family_star_rules_health_body = 2131886204;
        public static int archive_family_star_rules_health_label = 2131886205;
        public static int archive_family_star_rules_improved_body = 2131886206;
        public static int archive_family_star_rules_improved_label = 2131886207;
        public static int archive_family_star_rules_intro = 2131886208;
        public static int archive_family_star_rules_title = 2131886209;
        public static int archive_family_star_title = 2131886210;
        public static int archive_family_week_empty_action = 2131886211;
        public static int archive_family_week_empty_emoji = 2131886212;
        public static int archive_family_week_empty_subtitle = 2131886213;
        public static int archive_family_week_empty_subtitle_member = 2131886214;
        public static int archive_family_week_empty_title = 2131886215;
        public static int archive_family_week_execution_caption_fallback = 2131886216;
        public static int archive_family_week_execution_percent = 2131886217;
        public static int archive_family_week_execution_title = 2131886218;
        public static int archive_family_week_nutrition_carb = 2131886219;
        public static int archive_family_week_nutrition_fat = 2131886220;
        public static int archive_family_week_nutrition_fiber = 2131886221;
        public static int archive_family_week_nutrition_protein = 2131886222;
        public static int archive_family_week_nutrition_title = 2131886223;
        public static int archive_family_week_nutrition_value = 2131886224;
        public static int archive_family_week_regular_count = 2131886225;
        public static int archive_family_week_regulars_title = 2131886226;
        public static int archive_family_week_review_hint = 2131886227;
        public static int archive_family_week_review_title = 2131886228;
        public static int archive_health_score_archive_title = 2131886229;
        public static int archive_health_score_completeness = 2131886230;
        public static int archive_health_score_family_title = 2131886231;
        public static int archive_health_score_freshness = 2131886232;
        public static int archive_health_score_freshness_hint = 2131886233;
        public static int archive_health_score_high = 2131886234;
        public static int archive_health_score_latest = 2131886235;
        public static int archive_health_score_low = 2131886236;
        public static int archive_health_score_member_col = 2131886237;
        public static int archive_health_score_member_count = 2131886238;
        public static int archive_health_score_pct = 2131886239;
        public static int archive_health_score_self_title = 2131886240;
        public static int archive_health_score_title = 2131886241;
        public static int archive_health_score_unevaluated = 2131886242;
        public static int archive_member_add = 2131886243;
        public static int archive_member_at_limit = 2131886244;
        public static int archive_member_delete = 2131886245;
        public static int archive_member_delete_confirm = 2131886246;
        public static int archive_member_delete_failed = 2131886247;
        public static int archive_member_delete_kinship_admin_message = 2131886248;
        public static int archive_member_delete_message = 2131886249;
        public static int archive_member_delete_payer_confirm = 2131886250;
        public static int archive_member_delete_payer_message = 2131886251;
        public static int archive_member_delete_payer_title = 2131886252;
        public static int archive_member_delete_success = 2131886253;
        public static int archive_member_delete_title = 2131886254;
        public static int archive_member_edit = 2131886255;
        public static int archive_member_edit_title = 2131886256;
        public static int archive_member_manage_title = 2131886257;
        public static int archive_member_role_section = 2131886258;
        public static int archive_member_subtitle = 2131886259;
        public static int archive_member_subtitle_empty = 2131886260;
        public static int archive_member_update_failed = 2131886261;
        public static int archive_member_upgrade_large_family = 2131886262;
        public static int archive_personal_archive_detail_title = 2131886263;
        public static int archive_personal_archive_section_title = 2131886264;
        public static int archive_personal_metric_label = 2131886265;
        public static int archive_personal_role_self = 2131886266;
        public static int body_metrics_submit_failed = 2131886269;
        public static int constitution_click_to_view = 2131886296;
        public static int constitution_disclaimer_confirm = 2131886297;
        public static int constitution_disclaimer_desc = 2131886298;
        public static int constitution_disclaimer_title = 2131886299;
        public static int constitution_exercise_notice_desc = 2131886300;
        public static int constitution_exercise_notice_title = 2131886301;
        public static int constitution_exercise_suitable_desc = 2131886302;
        public static int constitution_exercise_suitable_title = 2131886303;
        public static int constitution_exercise_title = 2131886304;
        public static int constitution_face_analysis_title = 2131886305;
        public static int constitution_face_item_desc = 2131886306;
        public static int constitution_face_item_title = 2131886307;
        public static int constitution_feature_1 = 2131886308;
        public static int constitution_feature_10 = 2131886309;
        public static int constitution_feature_2 = 2131886310;
        public static int constitution_feature_3 = 2131886311;
        public static int constitution_feature_4 = 2131886312;
        public static int constitution_feature_5 = 2131886313;
        public static int constitution_feature_6 = 2131886314;
        public static int constitution_feature_7 = 2131886315;
        public static int constitution_feature_8 = 2131886316;
        public static int constitution_feature_9 = 2131886317;
        public static int constitution_features_title = 2131886318;
        public static int constitution_history_date = 2131886319;
        public static int constitution_history_detail_load_failed = 2131886320;
        public static int constitution_history_empty_action = 2131886321;
        public static int constitution_history_empty_desc = 2131886322;
        public static int constitution_history_empty_title = 2131886323;
        public static int constitution_history_full_report = 2131886324;
        public static int constitution_history_kind_macro_aura = 2131886325;
        public static int constitution_history_kind_tongue = 2131886326;
        public static int constitution_history_kind_unknown = 2131886327;
        public static int constitution_history_load_failed = 2131886328;
        public static int constitution_history_score = 2131886329;
        public static int constitution_history_title = 2131886330;
        public static int constitution_image_analysis_intro = 2131886331;
        public static int constitution_lifestyle_emotion_desc = 2131886332;
        public static int constitution_lifestyle_emotion_title = 2131886333;
        public static int constitution_lifestyle_life_desc = 2131886334;
        public static int constitution_lifestyle_life_title = 2131886335;
        public static int constitution_lifestyle_music_desc = 2131886336;
        public static int constitution_lifestyle_music_title = 0x7f120101;
        public static int constitution_lifestyle_schedule_desc = 0x7f120102;
        public static int constitution_lifestyle_schedule_title = 0x7f120103;
        public static int constitution_lifestyle_title = 0x7f120104;
        public static int constitution_organ_heart = 0x7f120105;
        public static int constitution_organ_heart_desc = 0x7f120106;
        public static int constitution_organ_kidney = 0x7f120107;
        public static int constitution_organ_kidney_desc = 0x7f120108;
        public static int constitution_organ_liver = 0x7f120109;
        public static int constitution_organ_liver_desc = 0x7f12010a;
        public static int constitution_organ_rating_title = 0x7f12010b;
        public static int constitution_organ_spleen = 0x7f12010c;
        public static int constitution_organ_spleen_desc = 0x7f12010d;
        public static int constitution_organ_stomach = 0x7f12010e;
        public static int constitution_organ_stomach_desc = 0x7f12010f;
        public static int constitution_privacy_protection = 0x7f120110;
        public static int constitution_report_disclaimer = 0x7f120111;
        public static int constitution_risk_high = 0x7f120112;
        public static int constitution_risk_hyperlipidemia = 0x7f120113;
        public static int constitution_risk_hyperlipidemia_desc = 0x7f120114;
        public static int constitution_risk_low = 0x7f120115;
        public static int constitution_risk_medium = 0x7f120116;
        public static int constitution_risk_osteoporosis = 0x7f120117;
        public static int constitution_risk_osteoporosis_desc = 0x7f120118;
        public static int constitution_risk_title = 0x7f120119;
        public static int constitution_score_title = 0x7f12011a;
        public static int constitution_solar_term_axis = 0x7f12011b;
        public static int constitution_solar_term_current = 0x7f12011c;
        public static int constitution_solar_term_desc = 0x7f12011d;
        public static int constitution_solar_term_title = 0x7f12011e;
        public static int constitution_sub_tab_advice = 0x7f12011f;
        public static int constitution_sub_tab_analysis = 0x7f120120;
        public static int constitution_sub_tab_organ = 0x7f120121;
        public static int constitution_sub_tab_tongue = 0x7f120122;
        public static int constitution_tongue_analysis_title = 0x7f120123;
        public static int constitution_tongue_coating_desc = 0x7f120124;
        public static int constitution_tongue_coating_title = 0x7f120125;
        public static int constitution_tongue_puffy_desc = 0x7f120126;
        public static int constitution_tongue_puffy_title = 0x7f120127;
        public static int constitution_tongue_red_desc = 0x7f120128;
        public static int constitution_tongue_red_title = 0x7f120129;
        public static int constitution_tongue_teeth_desc = 0x7f12012a;
        public static int constitution_tongue_teeth_title = 0x7f12012b;
        public static int constitution_type_desc = 0x7f12012c;
        public static int constitution_type_name = 0x7f12012d;
        public static int constitution_type_tags = 0x7f12012e;
        public static int copied = 0x7f12012f;
        public static int coupon_center_empty_desc = 0x7f120130;
        public static int coupon_center_empty_title = 0x7f120131;
        public static int coupon_center_load_failed = 0x7f120132;
        public static int coupon_center_open_failed = 0x7f120133;
        public static int coupon_center_validity = 0x7f120134;
        public static int delete_account_agreement = 0x7f120135;
        public static int delete_account_agreement_required = 0x7f120136;
        public static int delete_account_agreement_title = 0x7f120137;
        public static int delete_account_dialog_agreement = 0x7f120138;
        public static int delete_account_dialog_cancel = 0x7f120139;
        public static int delete_account_dialog_confirm = 0x7f12013a;
        public static int delete_account_dialog_message = 0x7f12013b;
        public static int delete_account_dialog_title = 0x7f12013c;
        public static int delete_account_failed = 0x7f12013d;
        public static int delete_account_success = 0x7f12013e;
        public static int detailed_questionnaire_submit_failed = 0x7f12013f;
        public static int device_connection_buy = 0x7f120140;
        public static int device_connection_scale_section = 0x7f120141;
        public static int device_connection_scale_title = 0x7f120142;
        public static int device_connection_sync = 0x7f120143;
        public static int device_connection_title = 0x7f120144;
        public static int diagnosis_feature_tip = 0x7f120145;
        public static int diagnosis_feature_title = 0x7f120146;
        public static int diagnosis_none_of_above = 0x7f120147;
        public static int diagnosis_physique_tip = 0x7f120148;
        public static int diagnosis_physique_title = 0x7f120149;
        public static int diagnosis_questionnaire_failed = 0x7f12014a;
        public static int diagnosis_report_failed = 0x7f12014b;
        public static int diagnosis_session_missing = 0x7f12014c;
        public static int diagnosis_submit_photos_failed = 0x7f12014d;
        public static int diagnosis_submit_photos_missing = 0x7f12014e;
        public static int diet_plan_fasting_subtitle = 0x7f12014f;
        public static int diet_plan_fasting_title = 0x7f120150;
        public static int diet_plan_remedy_subtitle = 0x7f120151;
        public static int diet_plan_remedy_title = 0x7f120152;
        public static int diet_plan_title = 0x7f120153;
        public static int exchange_code_hint = 0x7f120156;
        public static int exchange_confirm = 0x7f120157;
        public static int exchange_desc = 0x7f120158;
        public static int exchange_greeting = 0x7f120159;
        public static int exchange_redeem_failed = 0x7f12015a;
        public static int exchange_success = 0x7f12015b;
        public static int exchange_success_desc = 0x7f12015c;
        public static int exchange_success_start = 0x7f12015d;
        public static int exchange_success_tag = 0x7f12015e;
        public static int exchange_success_tag_format = 0x7f12015f;
        public static int exchange_success_title = 0x7f120160;
        public static int exchange_title = 0x7f120161;
        public static int family_add_member_title = 0x7f120165;
        public static int family_add_method_manual_desc = 0x7f120166;
        public static int family_add_method_manual_title = 0x7f120167;
        public static int family_add_method_phone_desc = 0x7f120168;
        public static int family_add_method_phone_title = 0x7f120169;
        public static int family_add_method_title = 0x7f12016a;
        public static int family_add_phone_next = 0x7f12016b;
        public static int family_add_phone_subtitle = 0x7f12016c;
        public static int family_add_phone_title = 0x7f12016d;
        public static int family_affiliate_activate_title = 0x7f12016e;
        public static int family_affiliate_card_desc = 0x7f12016f;
        public static int family_affiliate_card_name = 0x7f120170;
        public static int family_affiliate_card_tag = 0x7f120171;
        public static int family_affiliate_confirm_admin_label = 0x7f120172;
        public static int family_affiliate_confirm_body = 0x7f120173;
        public static int family_affiliate_confirm_cancel = 0x7f120174;
        public static int family_affiliate_confirm_member_label = 0x7f120175;
        public static int family_affiliate_confirm_ok = 0x7f120176;
        public static int family_affiliate_confirm_title = 0x7f120177;
        public static int family_affiliate_gift_conflict = 0x7f120178;
        public static int family_affiliate_gift_failed = 0x7f120179;
        public static int family_affiliate_intro_cta = 0x7f12017a;
        public static int family_affiliate_intro_gift_en = 0x7f12017b;
        public static int family_affiliate_intro_gift_name = 0x7f12017c;
        public static int family_affiliate_intro_headline = 0x7f12017d;
        public static int family_affiliate_intro_p1_desc = 0x7f12017e;
        public static int family_affiliate_intro_p1_title = 0x7f12017f;
        public static int family_affiliate_intro_p2_desc = 0x7f120180;
        public static int family_affiliate_intro_p2_title = 0x7f120181;
        public static int family_affiliate_intro_p3_desc = 0x7f120182;
        public static int family_affiliate_intro_p3_title = 0x7f120183;
        public static int family_affiliate_intro_privileges_title = 0x7f120184;
        public static int family_affiliate_intro_sub = 0x7f120185;
        public static int family_affiliate_intro_title = 0x7f120186;
        public static int family_affiliate_local_member = 0x7f120187;
        public static int family_affiliate_phone_prefix = 0x7f120188;
        public static int family_affiliate_revoke_confirm = 0x7f120189;
        public static int family_affiliate_revoke_desc = 0x7f12018a;
        public static int family_affiliate_revoke_failed = 0x7f12018b;
        public static int family_affiliate_revoke_success = 0x7f12018c;
        public static int family_affiliate_revoke_title = 0x7f12018d;
        public static int family_affiliate_select_cta = 0x7f12018e;
        public static int family_affiliate_select_cta_disabled = 0x7f12018f;
        public static int family_affiliate_select_empty = 0x7f120190;
        public static int family_affiliate_select_relation_family = 0x7f120191;
        public static int family_affiliate_select_relation_friend = 0x7f120192;
        public static int family_affiliate_select_subtitle = 0x7f120193;
        public static int family_affiliate_select_title = 0x7f120194;
        public static int family_affiliate_step1_cta = 0x7f120195;
        public static int family_affiliate_step1_cta_disabled = 0x7f120196;
        public static int family_affiliate_step1_desc = 0x7f120197;
        public static int family_affiliate_step1_hint = 0x7f120198;
        public static int family_affiliate_step1_label = 0x7f120199;
        public static int family_affiliate_step1_title = 0x7f12019a;
        public static int family_affiliate_step2_cta = 0x7f12019b;
        public static int family_affiliate_step2_cta_disabled = 0x7f12019c;
        public static int family_affiliate_step2_desc = 0x7f12019d;
        public static int family_affiliate_step2_label = 0x7f12019e;
        public static int family_affiliate_step2_title = 0x7f12019f;
        public static int family_affiliate_step_admin = 0x7f1201a0;
        public static int family_affiliate_step_member = 0x7f1201a1;
        public static int family_affiliate_success_admin_name = 0x7f1201a2;
        public static int family_affiliate_success_badge = 0x7f1201a3;
        public static int family_affiliate_success_card_title = 0x7f1201a4;
        public static int family_affiliate_success_cta = 0x7f1201a5;
        public static int family_affiliate_success_headline = 0x7f1201a6;
        public static int family_affiliate_success_members_count = 0x7f1201a7;
        public static int family_affiliate_success_revoke = 0x7f1201a8;
        public static int family_affiliate_success_revoke_soon = 0x7f1201a9;
        public static int family_affiliate_success_sub = 0x7f1201aa;
        public static int family_affiliate_success_title = 0x7f1201ab;
        public static int family_leave_confirm_desc = 0x7f1201ac;
        public static int family_leave_confirm_ok = 0x7f1201ad;
        public static int family_leave_confirm_title = 0x7f1201ae;
        public static int family_leave_failed = 0x7f1201af;
        public static int family_leave_success = 0x7f1201b0;
        public static int family_manage_affiliate_activate = 0x7f1201b1;
        public static int family_manage_affiliate_activate_toast = 0x7f1201b2;
        public static int family_manage_affiliate_active = 0x7f1201b3;
        public static int family_manage_affiliate_active_title = 0x7f1201b4;
        public static int family_manage_affiliate_desc = 0x7f1201b5;
        public static int family_manage_affiliate_members_count = 0x7f1201b6;
        public static int family_manage_affiliate_pending = 0x7f1201b7;
        public static int family_manage_affiliate_pending_join = 0x7f1201b8;
        public static int family_manage_affiliate_section = 0x7f1201b9;
        public static int family_manage_affiliate_title = 0x7f1201ba;
        public static int family_manage_gift_admin_hint = 0x7f1201bb;
        public static int family_manage_my_tables = 0x7f1201bc;
        public static int family_manage_my_tables_hint = 0x7f1201bd;
        public static int family_manage_table_add_member = 0x7f1201be;
        public static int family_manage_table_add_table = 0x7f1201bf;
        public static int family_manage_table_admin_badge = 0x7f1201c0;
        public static int family_manage_table_edit_table = 0x7f1201c1;
        public static int family_manage_table_edit_toast = 0x7f1201c2;
        public static int family_manage_table_generate = 0x7f1201c3;
        public static int family_manage_table_generate_toast = 0x7f1201c4;
        public static int family_manage_table_generated = 0x7f1201c5;
        public static int family_manage_table_manage_members = 0x7f1201c6;
        public static int family_manage_table_members_suffix = 0x7f1201c7;
        public static int family_manage_table_plan_members = 0x7f1201c8;
        public static int family_manage_table_title = 0x7f1201c9;
        public static int family_manage_table_vip_edition = 0x7f1201ca;
        public static int family_member_add_failed = 0x7f1201cb;
        public static int family_member_added_toast = 0x7f1201cc;
        public static int family_member_birth_year_subtitle = 0x7f1201cd;
        public static int family_member_birth_year_title = 0x7f1201ce;
        public static int family_member_complete_todo = 0x7f1201cf;
        public static int family_member_gender_title = 0x7f1201d0;
        public static int family_member_height_subtitle = 0x7f1201d1;
        public static int family_member_height_title = 0x7f1201d2;
        public static int family_member_metabolic_risk = 0x7f1201d3;
        public static int family_member_nickname_counter = 0x7f1201d4;
        public static int family_member_nickname_counter_default = 0x7f1201d5;
        public static int family_member_nickname_hint = 0x7f1201d6;
        public static int family_member_nickname_rule = 0x7f1201d7;
        public static int family_member_nickname_title = 0x7f1201d8;
        public static int family_member_plan_full = 0x7f1201d9;
        public static int family_member_profile_accuracy_tip = 0x7f1201da;
        public static int family_member_risk_high = 0x7f1201db;
        public static int family_member_risk_low = 0x7f1201dc;
        public static int family_member_risk_mid = 0x7f1201dd;
        public static int family_member_risk_unfilled = 0x7f1201de;
        public static int family_member_role_confirm = 0x7f1201df;
        public static int family_member_role_dad = 0x7f1201e0;
        public static int family_member_role_daughter = 0x7f1201e1;
        public static int family_member_role_grandma = 0x7f1201e2;
        public static int family_member_role_grandpa = 0x7f1201e3;
        public static int family_member_role_husband = 0x7f1201e4;
        public static int family_member_role_maternal_grandma = 0x7f1201e5;
        public static int family_member_role_maternal_grandpa = 0x7f1201e6;
        public static int family_member_role_mom = 0x7f1201e7;
        public static int family_member_role_other = 0x7f1201e8;
        public static int family_member_role_son = 0x7f1201e9;
        public static int family_member_role_subtitle = 0x7f1201ea;
        public static int family_member_role_title = 0x7f1201eb;
        public static int family_member_role_wife = 0x7f1201ec;
        public static int family_member_section = 0x7f1201ed;
        public static int family_member_table_full = 0x7f1201ee;
        public static int family_member_unset = 0x7f1201ef;
        public static int family_member_updates_badge = 0x7f1201f0;
        public static int family_member_updates_cta_keep = 0x7f1201f1;
        public static int family_member_updates_cta_regenerate = 0x7f1201f2;
        public static int family_member_updates_empty = 0x7f1201f3;
        public static int family_member_updates_header_main = 0x7f1201f4;
        public static int family_member_updates_header_sub = 0x7f1201f5;
        public static int family_member_updates_no_plan = 0x7f1201f6;
        public static int family_member_updates_regenerate_fail = 0x7f1201f7;
        public static int family_member_updates_regenerate_success = 0x7f1201f8;
        public static int family_member_updates_title = 0x7f1201f9;
        public static int family_member_updates_value_none = 0x7f1201fa;
        public static int family_member_updates_value_unfilled = 0x7f1201fb;
        public static int family_member_updates_warn = 0x7f1201fc;
        public static int family_member_weight_subtitle = 0x7f1201fd;
        public static int family_member_weight_title = 0x7f1201fe;
        public static int family_metabolism_required_cancel = 0x7f1201ff;
        public static int family_metabolism_required_desc = 0x7f120200;
        public static int family_metabolism_required_go = 0x7f120201;
        public static int family_metabolism_required_title = 0x7f120202;
        public static int family_plan_open_conflict = 0x7f120203;
        public static int family_plan_open_failed = 0x7f120204;
        public static int family_recipe_generating_hint = 0x7f120205;
        public static int family_recipe_need_metabolism = 0x7f120206;
        public static int family_self_birth_year_title = 0x7f120207;
        public static int family_self_gender_title = 0x7f120208;
        public static int family_self_height_title = 0x7f120209;
        public static int family_self_weight_title = 0x7f12020a;
        public static int family_table_create_and_generate = 0x7f12020b;
        public static int family_table_create_failed = 0x7f12020c;
        public static int family_table_create_name_hint = 0x7f12020d;
        public static int family_table_create_title = 0x7f12020e;
        public static int family_table_default_name = 0x7f12020f;
        public static int family_table_edit_add_member = 0x7f120210;
        public static int family_table_edit_admin_badge = 0x7f120211;
        public static int family_table_edit_members_label = 0x7f120212;
        public static int family_table_edit_name_invalid = 0x7f120213;
        public static int family_table_edit_name_label = 0x7f120214;
        public static int family_table_edit_need_self = 0x7f120215;
        public static int family_table_edit_save = 0x7f120216;
        public static int family_table_edit_save_failed = 0x7f120217;
        public static int family_table_edit_title = 0x7f120218;
        public static int family_table_member_change_desc = 0x7f120219;
        public static int family_table_member_change_later = 0x7f12021a;
        public static int family_table_member_change_now = 0x7f12021b;
        public static int family_table_member_change_title = 0x7f12021c;
        public static int family_table_rename_confirm = 0x7f12021d;
        public static int family_table_rename_counter = 0x7f12021e;
        public static int family_table_rename_failed = 0x7f12021f;
        public static int family_table_rename_gift_blocked = 0x7f120220;
        public static int family_table_rename_hint = 0x7f120221;
        public static int family_table_rename_rule = 0x7f120222;
        public static int family_table_rename_title = 0x7f120223;
        public static int family_table_switch_gift_tag = 0x7f120224;
        public static int family_table_switch_primary_limit = 0x7f120225;
        public static int family_table_switch_subtitle = 0x7f120226;
        public static int family_table_switch_title = 0x7f120227;
        public static int fasting_action_failed = 0x7f120228;
        public static int fasting_badge_168 = 0x7f120229;
        public static int fasting_badge_reference_tip = 0x7f12022a;
        public static int fasting_complete_done = 0x7f12022b;
        public static int fasting_complete_end_eating = 0x7f12022c;
        public static int fasting_complete_end_fasting = 0x7f12022d;
        public static int fasting_complete_next = 0x7f12022e;
        public static int fasting_complete_start_eating = 0x7f12022f;
        public static int fasting_complete_title = 0x7f120230;
        public static int fasting_confirm = 0x7f120231;
        public static int fasting_cool_desc = 0x7f120232;
        public static int fasting_cool_ok = 0x7f120233;
        public static int fasting_cool_relative_day_after = 0x7f120234;
        public static int fasting_cool_relative_tomorrow = 0x7f120235;
        public static int fasting_cool_title = 0x7f120236;
        public static int fasting_eating_window_label = 0x7f120237;
        public static int fasting_fasting_window_label = 0x7f120238;
        public static int fasting_finish_early = 0x7f120239;
        public static int fasting_home_complete_desc = 0x7f12023a;
        public static int fasting_home_complete_desc_plain = 0x7f12023b;
        public static int fasting_home_complete_ok = 0x7f12023c;
        public static int fasting_home_complete_title = 0x7f12023d;
        public static int fasting_in_eating_window = 0x7f12023e;
        public static int fasting_in_fasting_window = 0x7f12023f;
        public static int fasting_intro_autophagy = 0x7f120240;
        public static int fasting_intro_benefit_1_desc = 0x7f120241;
        public static int fasting_intro_benefit_1_emoji = 0x7f120242;
        public static int fasting_intro_benefit_1_title = 0x7f120243;
        public static int fasting_intro_benefit_2_desc = 0x7f120244;
        public static int fasting_intro_benefit_2_emoji = 0x7f120245;
        public static int fasting_intro_benefit_2_title = 0x7f120246;
        public static int fasting_intro_benefit_3_desc = 0x7f120247;
        public static int fasting_intro_benefit_3_emoji = 0x7f120248;
        public static int fasting_intro_benefit_3_title = 0x7f120249;
        public static int fasting_intro_benefit_4_desc = 0x7f12024a;
        public static int fasting_intro_benefit_4_emoji = 0x7f12024b;
        public static int fasting_intro_benefit_4_title = 0x7f12024c;
        public static int fasting_intro_benefit_5_desc = 0x7f12024d;
        public static int fasting_intro_benefit_5_emoji = 0x7f12024e;
        public static int fasting_intro_benefit_5_title = 0x7f12024f;
        public static int fasting_intro_benefits_title = 0x7f120250;
        public static int fasting_intro_disclaimer = 0x7f120251;
        public static int fasting_intro_disclaimer_highlight = 0x7f120252;
        public static int fasting_intro_dont_show_again = 0x7f120253;
        public static int fasting_intro_info_desc = 0x7f120254;
        public static int fasting_intro_lead = 0x7f120255;
        public static int fasting_intro_lead_highlight = 0x7f120256;
        public static int fasting_intro_note_1_desc = 0x7f120257;
        public static int fasting_intro_note_1_index = 0x7f120258;
        public static int fasting_intro_note_1_title = 0x7f120259;
        public static int fasting_intro_note_2_desc = 0x7f12025a;
        public static int fasting_intro_note_2_index = 0x7f12025b;
        public static int fasting_intro_note_2_title = 0x7f12025c;
        public static int fasting_intro_note_3_desc = 0x7f12025d;
        public static int fasting_intro_note_3_index = 0x7f12025e;
        public static int fasting_intro_note_3_title = 0x7f12025f;
        public static int fasting_intro_notes_title = 0x7f120260;
        public static int fasting_intro_reference_tip = 0x7f120261;
        public static int fasting_intro_tag = 0x7f120262;
        public static int fasting_intro_title_line1 = 0x7f120263;
        public static int fasting_intro_title_line2 = 0x7f120264;
        public static int fasting_intro_toolbar_title = 0x7f120265;
        public static int fasting_intro_unsuitable_1 = 0x7f120266;
        public static int fasting_intro_unsuitable_2 = 0x7f120267;
        public static int fasting_intro_unsuitable_3 = 0x7f120268;
        public static int fasting_intro_unsuitable_4 = 0x7f120269;
        public static int fasting_intro_unsuitable_5 = 0x7f12026a;
        public static int fasting_intro_unsuitable_6 = 0x7f12026b;
        public static int fasting_intro_unsuitable_7 = 0x7f12026c;
        public static int fasting_intro_unsuitable_title = 0x7f12026d;
        public static int fasting_intro_window_early_label = 0x7f12026e;
        public static int fasting_intro_window_early_time = 0x7f12026f;
        public static int fasting_intro_window_office_label = 0x7f120270;
        public static int fasting_intro_window_office_time = 0x7f120271;
        public static int fasting_intro_window_regular_label = 0x7f120272;
        public static int fasting_intro_window_regular_time = 0x7f120273;
        public static int fasting_intro_windows_title = 0x7f120274;
        public static int fasting_next_day_time = 0x7f120275;
        public static int fasting_page_title = 0x7f120276;
        public static int fasting_plan_preview = 0x7f120277;
        public static int fasting_quit = 0x7f120278;
        public static int fasting_quit_confirm_continue = 0x7f120279;
        public static int fasting_quit_confirm_desc = 0x7f12027a;
        public static int fasting_quit_confirm_ok = 0x7f12027b;
        public static int fasting_quit_confirm_title = 0x7f12027c;
        public static int fasting_quit_success_toast = 0x7f12027d;
        public static int fasting_rescue_confirm_after = 0x7f12027e;
        public static int fasting_rescue_confirm_cancel = 0x7f12027f;
        public static int fasting_rescue_confirm_item_1 = 0x7f120280;
        public static int fasting_rescue_confirm_item_2 = 0x7f120281;
        public static int fasting_rescue_confirm_ok = 0x7f120282;
        public static int fasting_rescue_confirm_subtitle = 0x7f120283;
        public static int fasting_rescue_confirm_title = 0x7f120284;
        public static int fasting_rescue_confirm_tomorrow = 0x7f120285;
        public static int fasting_schedule_eating_end = 0x7f120286;
        public static int fasting_schedule_eating_start = 0x7f120287;
        public static int fasting_schedule_fasting_end = 0x7f120288;
        public static int fasting_schedule_fasting_start = 0x7f120289;
        public static int fasting_schedule_second_meal = 0x7f12028a;
        public static int fasting_select_start_tip = 0x7f12028b;
        public static int fasting_select_start_title = 0x7f12028c;
        public static int fasting_start = 0x7f12028d;
        public static int fasting_start_eating = 0x7f12028e;
        public static int fasting_start_failed = 0x7f12028f;
        public static int fasting_start_fasting = 0x7f120290;
        public static int fasting_status_eating_remain = 0x7f120291;

        private string() {}

        public static int subscribe_daily_price_format = 2131888043;
        public static int subscribe_discount_70 = 2131888044;
        public static int subscribe_discount_77 = 2131888045;
        public static int subscribe_discount_86 = 2131888046;
        public static int subscribe_discount_drop_40 = 2131888047;
        public static int subscribe_discount_fold_format = 2131888048;
        public static int subscribe_edition_large_family = 2131888049;
        public static int subscribe_edition_personal = 2131888050;
        public static int subscribe_edition_small_family = 2131888051;
        public static int subscribe_exchange = 2131888052;
        public static int subscribe_expires_at = 2131888053;
        public static int subscribe_family_joined_tip = 2131888054;
        public static int subscribe_family_joined_toast = 2131888055;
        public static int subscribe_family_owner_fallback = 2131888056;
        public static int subscribe_family_plan_renew_roster_conflict = 2131888057;
        public static int subscribe_footer_discount_save = 2131888058;
        public static int subscribe_large_to_small_admin_badge = 2131888059;
        public static int subscribe_large_to_small_age = 2131888060;
        public static int subscribe_large_to_small_delete_confirm = 2131888061;
        public static int subscribe_large_to_small_delete_failed = 2131888062;
        public static int subscribe_large_to_small_delete_list_title = 2131888063;
        public static int subscribe_large_to_small_delete_message = 2131888064;
        public static int subscribe_large_to_small_delete_success = 2131888065;
        public static int subscribe_large_to_small_delete_title = 2131888066;
        public static int subscribe_large_to_small_irreversible = 2131888067;
        public static int subscribe_large_to_small_local_member = 2131888068;
        public static int subscribe_large_to_small_lock_confirm = 2131888069;
        public static int subscribe_large_to_small_lock_desc = 2131888070;
        public static int subscribe_large_to_small_lock_title = 2131888071;
        public static int subscribe_large_to_small_lock_warn = 2131888072;
        public static int subscribe_large_to_small_member_toast = 2131888073;
        public static int subscribe_large_to_small_owner_toast = 2131888074;
        public static int subscribe_large_to_small_phone_format = 2131888075;
        public static int subscribe_large_to_small_phone_format_full = 2131888076;
        public static int subscribe_manage_coming_soon = 2131888077;
        public static int subscribe_manage_subscription = 2131888078;
        public static int subscribe_member_active_expires = 2131888079;
        public static int subscribe_member_expired_days = 2131888080;
        public static int subscribe_member_inactive = 2131888081;
        public static int subscribe_nickname_placeholder = 2131888082;
        public static int subscribe_original_price_format = 2131888083;
        public static int subscribe_original_price_label_format = 2131888084;
        public static int subscribe_page_config_load_failed = 2131888085;
        public static int subscribe_pay_alipay = 2131888086;
        public static int subscribe_pay_amount_format = 2131888087;
        public static int subscribe_pay_amount_half_year = 2131888088;
        public static int subscribe_pay_amount_month = 2131888089;
        public static int subscribe_pay_amount_quarter = 2131888090;
        public static int subscribe_pay_amount_year = 2131888091;
        public static int subscribe_pay_btn_alipay = 2131888092;
        public static int subscribe_pay_btn_wechat = 2131888093;
        public static int subscribe_pay_cancelled = 2131888094;
        public static int subscribe_pay_failed = 2131888095;
        public static int subscribe_pay_method_title = 2131888096;
        public static int subscribe_pay_order_failed = 2131888097;
        public static int subscribe_pay_order_invalid = 2131888098;
        public static int subscribe_pay_pending = 2131888099;
        public static int subscribe_pay_plan_missing = 2131888100;
        public static int subscribe_pay_terms_link = 2131888101;
        public static int subscribe_pay_terms_tip = 2131888102;
        public static int subscribe_pay_wechat = 2131888103;
        public static int subscribe_pay_wechat_not_installed = 2131888104;
        public static int subscribe_pay_wechat_unavailable = 2131888105;
        public static int subscribe_plan_footer_shorter = 2131888106;
        public static int subscribe_plan_half_year = 2131888107;
        public static int subscribe_plan_month = 2131888108;
        public static int subscribe_plan_quarter = 2131888109;
        public static int subscribe_plan_year = 2131888110;
        public static int subscribe_price_format = 2131888111;
        public static int subscribe_price_half_year = 2131888112;
        public static int subscribe_price_half_year_original = 2131888113;
        public static int subscribe_price_month = 2131888114;
        public static int subscribe_price_month_original = 2131888115;
        public static int subscribe_price_month_renewal = 2131888116;
        public static int subscribe_price_quarter = 2131888117;
        public static int subscribe_price_quarter_original = 2131888118;
        public static int subscribe_price_year = 2131888119;
        public static int subscribe_price_year_original = 2131888120;
        public static int subscribe_purchase_disabled = 2131888121;
        public static int subscribe_recommend = 2131888122;
        public static int subscribe_renew_now = 2131888123;
        public static int subscribe_renewal_subtitle = 2131888124;
        public static int subscribe_renewal_title = 2131888125;
        public static int subscribe_restore_manage_divider = 2131888126;
        public static int subscribe_restore_purchase = 2131888127;
        public static int subscribe_restore_refreshing = 2131888128;
        public static int subscribe_role_member_badge = 2131888129;
        public static int subscribe_savings_format = 2131888130;
        public static int subscribe_slogan_1 = 2131888131;
        public static int subscribe_slogan_2 = 2131888132;
        public static int subscribe_slogan_3 = 2131888133;
        public static int subscribe_social_proof = 2131888134;
        public static int subscribe_status_load_failed = 2131888135;
        public static int subscribe_title = 2131888136;
        public static int subscribe_title_subtitle = 2131888137;
        public static int subscribe_upgrade_credit = 2131888138;
        public static int subscribe_upgrade_credit_value = 2131888139;
        public static int subscribe_upgrade_effective = 2131888140;
        public static int subscribe_upgrade_effective_value = 2131888141;
        public static int subscribe_upgrade_new_expires = 2131888142;
        public static int subscribe_upgrade_new_total = 2131888143;
        public static int subscribe_upgrade_note_credit = 2131888144;
        public static int subscribe_upgrade_note_pay = 2131888145;
        public static int subscribe_upgrade_now = 2131888146;
        public static int subscribe_upgrade_pay_final = 2131888147;
        public static int subscribe_upgrade_pay_final_value = 2131888148;
        public static int subscribe_upgrade_pay_success = 2131888149;
        public static int subscribe_upgrade_plan_format = 2131888150;
        public static int subscribe_upgrade_price_format = 2131888151;
        public static int subscribe_upgrade_terms = 2131888152;
        public static int subscribe_upgrade_title = 2131888153;
        public static int subscribe_upgrade_to_label = 2131888154;
        public static int subscription_record_empty_desc = 2131888155;
        public static int subscription_record_empty_title = 2131888156;
        public static int subscription_record_load_failed = 2131888157;
        public static int subscription_record_method_alipay = 2131888158;
        public static int subscription_record_method_apple = 2131888159;
        public static int subscription_record_method_redeem = 2131888160;
        public static int subscription_record_method_wechat = 2131888161;
        public static int subscription_record_payment = 2131888162;
        public static int subscription_record_price = 2131888163;
        public static int subscription_record_time = 2131888164;
        public static int tab_mine = 2131888165;
        public static int tab_recipe = 2131888166;
        public static int tab_record = 2131888167;
        public static int user_id_copy_success = 2131888168;
        public static int web_network_error_message = 2131888169;
        public static int web_network_error_reload = 2131888170;
        public static int web_save_image = 2131888171;
        public static int weight_body_tip_body_fat = 2131888172;
        public static int weight_body_tip_confirm = 2131888173;
        public static int weight_body_tip_down = 2131888174;
        public static int weight_body_tip_headline = 2131888175;
        public static int weight_body_tip_muscle = 2131888176;
        public static int weight_body_tip_protein = 2131888177;
        public static int weight_body_tip_title = 2131888178;
        public static int weight_body_tip_up = 2131888179;
        public static int weight_body_tip_visceral = 2131888180;
        public static int weight_change_empty = 2131888181;
        public static int weight_compare_current = 2131888182;
        public static int weight_compare_duration_days = 2131888183;
        public static int weight_compare_duration_first = 2131888184;
        public static int weight_compare_duration_half_year = 2131888185;
        public static int weight_compare_duration_last = 2131888186;
        public static int weight_compare_duration_month = 2131888187;
        public static int weight_compare_duration_one_year = 2131888188;
        public static int weight_compare_duration_three_months = 2131888189;
        public static int weight_compare_duration_week = 2131888190;
        public static int weight_compare_duration_zero = 2131888191;
        public static int weight_compare_first = 2131888192;
        public static int weight_compare_half_year_ago = 2131888193;
        public static int weight_compare_last_month = 2131888194;
        public static int weight_compare_last_time = 2131888195;
        public static int weight_compare_last_week = 2131888196;
        public static int weight_compare_one_year_ago = 2131888197;
        public static int weight_compare_three_months_ago = 2131888198;
        public static int weight_data_summary_body_fat = 2131888199;
        public static int weight_data_summary_muscle = 2131888200;
        public static int weight_data_summary_protein = 2131888201;
        public static int weight_data_summary_range = 2131888202;
        public static int weight_data_summary_title = 2131888203;
        public static int weight_data_summary_visceral = 2131888204;
        public static int weight_feedback_back = 2131888205;
        public static int weight_feedback_got_it = 2131888206;
        public static int weight_feedback_kg = 2131888207;
        public static int weight_feedback_label_change = 2131888208;
        public static int weight_feedback_label_current = 2131888209;
        public static int weight_feedback_label_remaining = 2131888210;
        public static int weight_feedback_note_count = 2131888211;
        public static int weight_feedback_note_hint = 2131888212;
        public static int weight_feedback_reason_title = 2131888213;
        public static int weight_feedback_share = 2131888214;
        public static int weight_feedback_skip = 2131888215;
        public static int weight_feedback_submit = 2131888216;
        public static int weight_feedback_submit_empty = 2131888217;
        public static int weight_feedback_submit_failed = 2131888218;
        public static int weight_feedback_submit_ok = 2131888219;
        public static int weight_metric_detail_title = 2131888220;
        public static int weight_metric_suggestion_title = 2131888221;
        public static int weight_period_first = 2131888222;
        public static int weight_period_half_year = 2131888223;
        public static int weight_period_last = 2131888224;
        public static int weight_period_month = 2131888225;
        public static int weight_period_one_year = 2131888226;
        public static int weight_period_three_months = 2131888227;
        public static int weight_period_week = 2131888228;
        public static int weight_record_compare_hint_initial = 2131888229;
        public static int weight_record_compare_hint_with_time = 2131888230;
        public static int weight_record_current_time = 2131888231;
        public static int weight_record_period_matched_hint = 2131888232;
        public static int weight_share = 2131888233;
        public static int weight_share_empty = 2131888234;
        public static int weight_share_load_failed = 2131888235;
        public static int weight_share_save_empty = 2131888236;
        public static int weight_share_save_failed = 2131888237;
        public static int weight_share_save_local = 2131888238;
        public static int weight_share_save_permission_denied = 2131888239;
        public static int weight_share_save_permission_settings = 2131888240;
        public static int weight_share_save_success = 2131888241;
        public static int welcome1_confirm = 2131888242;
        public static int welcome1_info_desc = 2131888243;
        public static int welcome1_reference_tip = 2131888244;
        public static int welcome1_stat_desc = 2131888245;
        public static int welcome1_stat_percent = 2131888246;
        public static int welcome1_stat_reference_tip = 2131888247;
        public static int welcome1_subtitle = 2131888248;
        public static int welcome1_subtitle_highlight = 2131888249;
        public static int welcome1_title = 2131888250;
        public static int welcome2_desc = 2131888251;
        public static int welcome2_info_desc = 2131888252;
        public static int welcome2_reference_tip = 2131888253;
        public static int welcome2_section_chip = 2131888254;
        public static int welcome2_start = 2131888255;
        public static int welcome2_title_line1 = 2131888256;
        public static int welcome2_title_line2 = 2131888257;
        public static int welcome_caution_confirm = 2131888258;
        public static int welcome_caution_intro = 2131888259;
        public static int welcome_caution_item_1 = 2131888260;
        public static int welcome_caution_item_2 = 2131888261;
        public static int welcome_caution_item_3 = 2131888262;
        public static int welcome_caution_item_4 = 2131888263;
        public static int welcome_caution_item_5 = 2131888264;
        public static int welcome_caution_item_6 = 2131888265;
        public static int welcome_caution_title = 2131888266;
        public static int welcome_tag_desc = 2131888267;
        public static int app_update_download_failed = 0x7f12088c;
        public static int app_update_install_permission_hint = 0x7f12088d;
        public static int constitution_coming_soon = 0x7f12088e;
        public static int fasting_quit_failed = 0x7f12088f;
        public static int fasting_status_fasting_remain = 0x7f120890;
        public static int fasting_status_waiting_title = 0x7f120891;
        public static int fasting_tip_eating = 0x7f120892;
        public static int fasting_tip_fasting = 0x7f120893;
        public static int fasting_tip_waiting = 0x7f120894;
        public static int fasting_unavailable = 0x7f120895;
        public static int feedback_text_counter = 0x7f120896;
        public static int food_pref_delete_failed = 0x7f120897;
        public static int food_pref_delete_title = 0x7f120898;
        public static int food_pref_title = 0x7f120899;
        public static int help_center_copy_success = 0x7f12089a;
        public static int help_center_email = 0x7f12089b;
        public static int homa_fasting_glucose = 0x7f12089c;
        public static int homa_glucose_invalid = 0x7f12089d;
        public static int homa_insulin_invalid = 0x7f12089e;
        public static int homa_ir_reference_tip = 0x7f12089f;
        public static int homa_ir_title = 0x7f1208a0;
        public static int home_taste_please_select = 0x7f1208a1;
        public static int home_taste_region_placeholder = 0x7f1208a2;
        public static int inspection_camera_permission_denied = 0x7f1208a3;
        public static int inspection_camera_permission_rationale = 0x7f1208a4;
        public static int inspection_camera_permission_settings = 0x7f1208a5;
        public static int inspection_camera_permission_title = 0x7f1208a6;
        public static int inspection_face_capture_hint = 0x7f1208a7;
        public static int inspection_face_capture_tip_1 = 0x7f1208a8;
        public static int inspection_face_capture_tip_2 = 0x7f1208a9;
        public static int inspection_face_capture_tip_3 = 0x7f1208aa;
        public static int inspection_face_capture_title = 0x7f1208ab;
        public static int inspection_face_guide_tag = 0x7f1208ac;
        public static int inspection_generate_recipe = 0x7f1208ad;
        public static int inspection_intro_desc_tip = 0x7f1208ae;
        public static int inspection_next_step = 0x7f1208af;
        public static int inspection_photo_process_failed = 0x7f1208b0;
        public static int inspection_retake_photo = 0x7f120bbf;
        public static int inspection_result_title = 0x7f1208b1;
        public static int inspection_tongue_capture_hint = 0x7f1208b2;
        public static int inspection_tongue_capture_tip_1 = 0x7f1208b3;
        public static int inspection_tongue_capture_tip_2 = 0x7f1208b4;
        public static int inspection_tongue_capture_tip_3 = 0x7f1208b5;
        public static int inspection_tongue_capture_title = 0x7f1208b6;
        public static int inspection_tongue_guide_tag = 0x7f1208b7;
        public static int launch_campaign_claim_success = 0x7f1208b8;
        public static int login_agreement_dialog_content = 0x7f1208b9;
        public static int login_agreement_full = 0x7f1208ba;
        public static int login_cmcc_service_terms = 0x7f1208bb;
        public static int login_code_invalid = 0x7f1208bc;
        public static int login_failed = 0x7f1208bd;
        public static int login_get_code = 0x7f1208be;
        public static int login_get_code_countdown = 0x7f1208bf;
        public static int login_one_click_agreement_dialog_content = 0x7f1208c0;
        public static int login_phone_invalid = 0x7f1208c1;
        public static int login_privacy_policy = 0x7f1208c2;
        public static int login_send_code_failed = 0x7f1208c3;
        public static int login_success = 0x7f1208c4;
        public static int login_timestamp_out_of_date = 0x7f1208c5;
        public static int login_user_agreement = 0x7f1208c6;
        public static int logout_failed = 0x7f1208c7;
        public static int message_center_delete_failed = 0x7f1208c8;
        public static int message_center_empty = 0x7f1208c9;
        public static int message_center_empty_category = 0x7f1208ca;
        public static int message_center_item_detail_hint = 0x7f1208cb;
        public static int message_center_load_failed = 0x7f1208cc;
        public static int message_center_mark_all_failed = 0x7f1208cd;
        public static int message_center_mark_all_read = 0x7f1208ce;
        public static int message_center_tab_all = 0x7f1208cf;
        public static int message_center_tab_family = 0x7f1208d0;
        public static int message_center_tab_member = 0x7f1208d1;
        public static int message_center_tab_system = 0x7f1208d2;
        public static int message_center_tab_ticket = 0x7f1208d3;
        public static int message_center_title = 0x7f1208d4;
        public static int message_detail_action_got_it = 0x7f1208d5;
        public static int message_detail_action_manage_subscription = 0x7f1208d6;
        public static int message_detail_action_ok = 0x7f1208d7;
        public static int message_detail_action_renew = 0x7f1208d8;
        public static int message_detail_action_revoke_kinship = 0x7f1208d9;
        public static int message_detail_action_update = 0x7f1208da;
        public static int message_detail_action_update_to = 0x7f1208db;
        public static int message_detail_action_updated = 0x7f1208dc;
        public static int message_detail_action_view_archive = 0x7f1208dd;
        public static int message_detail_cooldown_hint = 0x7f1208de;
        public static int message_detail_expire_at = 0x7f1208df;
        public static int message_detail_family_label_expire_time = 0x7f1208e0;
        public static int message_detail_family_label_gift_time = 0x7f1208e1;
        public static int message_detail_family_label_join_method = 0x7f1208e2;
        public static int message_detail_family_label_nickname = 0x7f1208e3;
        public static int message_detail_family_label_operator = 0x7f1208e4;
        public static int message_detail_family_label_permission = 0x7f1208e5;
        public static int message_detail_family_label_role = 0x7f1208e6;
        public static int message_detail_family_label_table_members = 0x7f1208e7;
        public static int message_detail_family_label_table_name = 0x7f1208e8;
        public static int message_detail_family_label_time = 0x7f1208e9;
        public static int message_detail_family_operator_self = 0x7f1208ea;
        public static int message_detail_family_operator_self_admin = 0x7f1208eb;
        public static int message_detail_family_permission_default = 0x7f1208ec;
        public static int message_detail_family_profile_title = 0x7f1208ed;
        public static int message_detail_family_tip_maintain = 0x7f1208ee;
        public static int message_detail_family_tip_profile_synced = 0x7f1208ef;
        public static int message_detail_family_tip_profile_use = 0x7f1208f0;
        public static int message_detail_invalid = 0x7f1208f1;
        public static int message_detail_last_assess = 0x7f1208f2;
        public static int message_detail_load_failed = 0x7f1208f3;
        public static int message_detail_member_auto_renew_due_title = 0x7f1208f4;
        public static int message_detail_member_expiring_title = 0x7f1208f5;
        public static int message_detail_member_period_month = 0x7f1208f6;
        public static int message_detail_member_period_year = 0x7f1208f7;
        public static int message_detail_member_plan_large_family = 0x7f1208f8;
        public static int message_detail_member_plan_personal = 0x7f1208f9;
        public static int message_detail_member_plan_small_family = 0x7f1208fa;
        public static int message_detail_member_renew_title = 0x7f1208fb;
        public static int message_detail_member_success_title = 0x7f1208fc;
        public static int message_detail_member_valid_range = 0x7f1208fd;
        public static int message_detail_no_auto_renew = 0x7f1208fe;
        public static int message_detail_ticket_no = 0x7f1208ff;
        public static int message_detail_ticket_status_replied = 0x7f120900;
        public static int metabolism5_tip = 0x7f120901;
        public static int metabolism7_tip = 0x7f120902;
        public static int metabolism7_tip_bold_1 = 0x7f120903;
        public static int metabolism7_tip_bold_2 = 0x7f120904;
        public static int metabolism9_tip = 0x7f120905;
        public static int metabolism_history_date = 0x7f120906;
        public static int metabolism_history_entry = 0x7f120907;
        public static int metabolism_history_load_failed = 0x7f120908;
        public static int metabolism_history_risk_high = 0x7f120909;
        public static int metabolism_history_risk_low = 0x7f12090a;
        public static int metabolism_history_risk_mid = 0x7f12090b;
        public static int metabolism_history_title = 0x7f12090c;
        public static int metabolism_questionnaire_incomplete = 0x7f12090d;
        public static int metabolism_questionnaire_submit_failed = 0x7f12090e;
        public static int metabolism_result_change_down_desc = 0x7f12090f;
        public static int metabolism_result_change_down_title = 0x7f120910;
        public static int metabolism_result_change_same_desc = 0x7f120911;
        public static int metabolism_result_change_same_title = 0x7f120912;
        public static int metabolism_result_change_up_desc = 0x7f120913;
        public static int metabolism_result_change_up_title = 0x7f120914;
        public static int metabolism_result_compare_emoji_improved = 0x7f120915;
        public static int metabolism_result_compare_emoji_same = 0x7f120916;
        public static int metabolism_result_compare_emoji_worsened = 0x7f120917;
        public static int metabolism_result_family_done = 0x7f120918;
        public static int metabolism_result_keep_recipe = 0x7f120919;
        public static int metabolism_result_level_elevated = 0x7f12091a;
        public static int metabolism_result_level_high = 0x7f12091b;
        public static int metabolism_result_level_normal = 0x7f12091c;
        public static int metabolism_result_reassess = 0x7f12091d;
        public static int metabolism_result_reference_tip = 0x7f12091e;
        public static int metabolism_result_risk_1_desc_elevated = 0x7f12091f;
        public static int metabolism_result_risk_1_desc_high = 0x7f120920;
        public static int metabolism_result_risk_1_desc_normal = 0x7f120921;
        public static int metabolism_result_risk_1_title = 0x7f120922;
        public static int metabolism_result_risk_2_desc_elevated = 0x7f120923;
        public static int metabolism_result_risk_2_desc_high = 0x7f120924;
        public static int metabolism_result_risk_2_desc_normal = 0x7f120925;
        public static int metabolism_result_risk_2_title = 0x7f120926;
        public static int metabolism_result_risk_3_desc_elevated = 0x7f120927;
        public static int metabolism_result_risk_3_desc_high = 0x7f120928;
        public static int metabolism_result_risk_3_desc_normal = 0x7f120929;
        public static int metabolism_result_risk_3_title = 0x7f12092a;
        public static int metabolism_start_classic_button = 0x7f12092b;
        public static int metabolism_start_classic_button_update = 0x7f12092c;
        public static int metabolism_start_desc = 0x7f12092d;
        public static int metabolism_start_family_button = 0x7f12092e;
        public static int metabolism_start_family_title = 0x7f12092f;
        public static int metabolism_start_reference_tip = 0x7f120930;
        public static int mine_about_desc_part1 = 0x7f120931;
        public static int mine_about_desc_part2 = 0x7f120932;
        public static int mine_about_desc_part3 = 0x7f120933;
        public static int mine_about_desc_part4 = 0x7f120934;
        public static int mine_about_desc_part5 = 0x7f120935;
        public static int mine_about_desc_part6 = 0x7f120936;
        public static int mine_about_desc_part7 = 0x7f120937;
        public static int mine_about_title = 0x7f120938;
        public static int mine_about_us = 0x7f120939;
        public static int mine_about_us_version = 0x7f12093a;
        public static int mine_about_us_version_full = 0x7f12093b;
        public static int mine_clear_cache_success = 0x7f12093c;
        public static int mine_coupon_center = 0x7f12093d;
        public static int mine_edit_nickname_counter = 0x7f12093e;
        public static int mine_edit_nickname_failed = 0x7f12093f;
        public static int mine_faq_qa = 0x7f120940;
        public static int mine_feedback = 0x7f120941;
        public static int mine_feedback_desc_hint = 0x7f120942;
        public static int mine_feedback_desc_required = 0x7f120943;
        public static int mine_feedback_desc_title = 0x7f120944;
        public static int mine_feedback_image_add = 0x7f120945;
        public static int mine_feedback_image_count_format = 0x7f120946;
        public static int mine_feedback_image_limit_format = 0x7f120947;
        public static int mine_feedback_image_title = 0x7f120948;
        public static int mine_feedback_load_failed = 0x7f120949;
        public static int mine_feedback_select_type = 0x7f12094a;
        public static int mine_feedback_submit_failed = 0x7f12094b;
        public static int mine_feedback_submit_success = 0x7f12094c;
        public static int mine_feedback_type_bug = 0x7f12094d;
        public static int mine_feedback_type_feature = 0x7f12094e;
        public static int mine_feedback_type_other = 0x7f12094f;
        public static int mine_feedback_type_recipe = 0x7f120950;
        public static int mine_feedback_type_title = 0x7f120951;
        public static int mine_feedback_type_ux = 0x7f120952;
        public static int mine_go_checkup = 0x7f120953;
        public static int mine_health_disclaimer = 0x7f120954;
        public static int mine_help_center = 0x7f120955;
        public static int mine_latest_constitution = 0x7f120956;
        public static int mine_no_report = 0x7f120957;
        public static int mine_privacy_policy = 0x7f120958;
        public static int mine_settings = 0x7f120959;
        public static int mine_status_unfilled = 0x7f12095a;
        public static int mine_status_updatable = 0x7f12095b;
        public static int mine_status_updatable_today = 0x7f12095c;
        public static int mine_status_update_in_days = 0x7f12095d;
        public static int mine_subscription_record = 0x7f12095e;
        public static int mine_tcm_report_title = 0x7f12095f;
        public static int mine_tcm_suggest_due = 0x7f120960;
        public static int mine_tcm_suggest_suffix = 0x7f120961;
        public static int mine_third_agreement = 0x7f120962;
        public static int mine_user_agreement = 0x7f120963;
        public static int mine_view_report = 0x7f120964;
        public static int mine_vip_expired_subtitle = 0x7f120965;
        public static int mine_vip_expired_title_format = 0x7f120966;
        public static int mine_vip_expires = 0x7f120967;
        public static int mine_vip_title_format = 0x7f120968;
        public static int new_user_benefit_countdown = 0x7f120969;
        public static int new_user_benefit_desc = 0x7f12096a;
        public static int new_user_benefit_desc_highlight_1 = 0x7f12096b;
        public static int new_user_benefit_desc_highlight_2 = 0x7f12096c;
        public static int new_user_benefit_right_01_highlight = 0x7f12096d;
        public static int new_user_benefit_right_01_label = 0x7f12096e;
        public static int new_user_benefit_right_01_text = 0x7f12096f;
        public static int new_user_benefit_right_02_highlight = 0x7f120970;
        public static int new_user_benefit_right_02_label = 0x7f120971;
        public static int new_user_benefit_right_02_text = 0x7f120972;
        public static int pay_success_coupon_expire = 0x7f120973;
        public static int pay_success_desc_renew = 0x7f120974;
        public static int pay_success_start = 0x7f120975;
        public static int pay_success_title_large_family = 0x7f120976;
        public static int pay_success_title_personal = 0x7f120977;
        public static int pay_success_title_small_family = 0x7f120978;
        public static int predicting_percent = 0x7f120979;
        public static int predicting_step_analyze = 0x7f12097a;
        public static int predicting_step_calculate = 0x7f12097b;
        public static int predicting_step_integrate = 0x7f12097c;
        public static int predicting_title = 0x7f12097d;
        public static int prediction_result_bmi_drop = 0x7f12097e;
        public static int prediction_result_bmi_keep = 0x7f12097f;
        public static int prediction_result_bmi_reference_marker = 0x7f120980;
        public static int prediction_result_bmi_rise = 0x7f120981;
        public static int prediction_result_title = 0x7f120982;
        public static int prediction_result_weight_drop = 0x7f120983;
        public static int prediction_result_weight_keep = 0x7f120984;
        public static int prediction_result_weight_rise = 0x7f120985;
        public static int prediction_result_weight_unit = 0x7f120986;
        public static int prediction_result_why_line_1 = 0x7f120987;
        public static int prediction_result_why_line_3 = 0x7f120988;
        public static int preference_questionnaire_cannot_modify = 0x7f120989;
        public static int preference_questionnaire_need_recipe_first = 0x7f12098a;
        public static int preference_questionnaire_submit = 0x7f12098b;
        public static int preference_result_keep_plan = 0x7f12098c;
        public static int preference_result_update_plan = 0x7f12098d;
        public static int preference_result_update_title = 0x7f12098e;
        public static int privacy_agreement_content = 0x7f12098f;
        public static int privacy_agreement_privacy_protocol = 0x7f120990;
        public static int privacy_agreement_user_protocol = 0x7f120991;
        public static int product_experience_load_failed = 0x7f120992;
        public static int product_experience_score_required = 0x7f120993;
        public static int product_experience_text_hint = 0x7f120994;
        public static int profile_avatar_camera_permission_denied = 0x7f120995;
        public static int profile_avatar_camera_permission_rationale = 0x7f120996;
        public static int profile_avatar_camera_permission_title = 0x7f120997;
        public static int profile_avatar_take_photo = 0x7f120998;
        public static int profile_avatar_upload_failed = 0x7f120999;
        public static int profile_birth_year = 0x7f12099a;
        public static int profile_confirm = 0x7f12099b;
        public static int profile_gender = 0x7f12099c;
        public static int profile_gender_female = 0x7f12099d;
        public static int profile_gender_male = 0x7f12099e;
        public static int profile_gender_other = 0x7f12099f;
        public static int profile_gender_subtitle = 0x7f1209a0;
        public static int profile_height = 0x7f1209a1;
        public static int profile_height_unit = 0x7f1209a2;
        public static int profile_load_failed = 0x7f1209a3;
        public static int profile_nickname = 0x7f1209a4;
        public static int profile_title = 0x7f1209a5;
        public static int profile_update_failed = 0x7f1209a6;
        public static int profile_weight = 0x7f1209a7;
        public static int profile_weight_unit = 0x7f1209a8;
        public static int questionnaire_2_11_level_1_desc = 0x7f1209a9;
        public static int questionnaire_2_11_level_1_title = 0x7f1209aa;
        public static int questionnaire_2_11_level_2_desc = 0x7f1209ab;
        public static int questionnaire_2_11_level_2_title = 0x7f1209ac;
        public static int questionnaire_2_11_level_3_desc = 0x7f1209ad;
        public static int questionnaire_2_11_level_3_title = 0x7f1209ae;
        public static int questionnaire_2_11_level_4_desc = 0x7f1209af;
        public static int questionnaire_2_11_level_4_title = 0x7f1209b0;
        public static int questionnaire_2_11_level_5_desc = 0x7f1209b1;
        public static int questionnaire_2_11_level_5_title = 0x7f1209b2;
        public static int questionnaire_2_11_title = 0x7f1209b3;
        public static int questionnaire_bmi_desc_normal = 0x7f1209b4;
        public static int questionnaire_bmi_desc_obese = 0x7f1209b5;
        public static int questionnaire_bmi_desc_obese_ta = 0x7f1209b6;
        public static int questionnaire_bmi_desc_overweight = 0x7f1209b7;
        public static int questionnaire_bmi_desc_underweight = 0x7f1209b8;
        public static int questionnaire_bmi_level_normal = 0x7f1209b9;
        public static int questionnaire_bmi_level_obese = 0x7f1209ba;
        public static int questionnaire_bmi_level_overweight = 0x7f1209bb;
        public static int questionnaire_bmi_level_underweight = 0x7f1209bc;
        public static int questionnaire_bmi_reference_tip = 0x7f1209bd;
        public static int questionnaire_bmi_summary = 0x7f1209be;
        public static int questionnaire_bmi_summary_ta = 0x7f1209bf;
        public static int questionnaire_finish_btn = 0x7f1209c0;
        public static int questionnaire_finish_keep_recipe = 0x7f1209c1;
        public static int questionnaire_gender_female = 0x7f1209c2;
        public static int questionnaire_gender_male = 0x7f1209c3;
        public static int questionnaire_height_subtitle = 0x7f1209c4;
        public static int questionnaire_height_title = 0x7f1209c5;
        public static int questionnaire_next = 0x7f1209c6;
        public static int questionnaire_select_at_least_one = 0x7f1209c7;
        public static int questionnaire_sync_generate = 0x7f1209c8;
        public static int questionnaire_waist_title = 0x7f1209c9;
        public static int questionnaire_weight_title = 0x7f1209ca;
        public static int recipe_add_dish_confirm = 0x7f1209cb;
        public static int recipe_add_dish_subtitle = 0x7f1209cc;
        public static int recipe_add_dish_title = 0x7f1209cd;
        public static int recipe_adjustment_added = 0x7f1209ce;
        public static int recipe_adjustment_swapped = 0x7f1209cf;
        public static int recipe_candidate_chip_unavailable = 0x7f1209d0;
        public static int recipe_candidate_leftover_subtitle = 0x7f1209d1;
        public static int recipe_candidate_no_leftover_match = 0x7f1209d2;
        public static int recipe_candidate_priority_use = 0x7f1209d3;
        public static int recipe_candidate_recommend = 0x7f1209d4;
        public static int recipe_candidates_fetch_failed = 0x7f1209d5;
        public static int recipe_candidates_slot_required = 0x7f1209d6;
        public static int recipe_checkup_cooldown_toast = 0x7f1209d7;
        public static int recipe_checkup_days_later_format = 0x7f1209d8;
        public static int recipe_checkup_intro = 0x7f1209d9;
        public static int recipe_checkup_status = 0x7f1209da;
        public static int recipe_checkup_status_empty = 0x7f1209db;
        public static int recipe_checkup_today = 0x7f1209dc;
        public static int recipe_correct_desc_hint = 0x7f1209dd;
        public static int recipe_correct_desc_required = 0x7f1209de;
        public static int recipe_correct_desc_title = 0x7f1209df;
        public static int recipe_correct_load_failed = 0x7f1209e0;
        public static int recipe_correct_select_type = 0x7f1209e1;
        public static int recipe_correct_submit_failed = 0x7f1209e2;
        public static int recipe_correct_submit_success = 0x7f1209e3;
        public static int recipe_correct_title = 0x7f1209e4;
        public static int recipe_correct_type_image = 0x7f1209e5;
        public static int recipe_correct_type_ingredient = 0x7f1209e6;
        public static int recipe_correct_type_other = 0x7f1209e7;
        public static int recipe_correct_type_steps = 0x7f1209e8;
        public static int recipe_correct_type_title = 0x7f1209e9;
        public static int recipe_customize_btn = 0x7f1209ea;
        public static int recipe_customize_desc = 0x7f1209eb;
        public static int recipe_customize_reference_tip = 0x7f1209ec;
        public static int recipe_customize_title = 0x7f1209ed;
        public static int recipe_day_lock_confirm_desc = 0x7f1209ee;
        public static int recipe_day_lock_confirm_title = 0x7f1209ef;
        public static int recipe_day_lock_failed = 0x7f1209f0;
        public static int recipe_day_n = 0x7f1209f1;
        public static int recipe_day_today = 0x7f1209f2;
        public static int recipe_day_weekday = 0x7f1209f3;
        public static int recipe_detail_chrysanthemum_desc = 0x7f1209f4;
        public static int recipe_detail_chrysanthemum_time = 0x7f1209f5;
        public static int recipe_detail_cook_method_label = 0x7f1209f6;
        public static int recipe_detail_cook_time_label = 0x7f1209f7;
        public static int recipe_detail_correct = 0x7f1209f8;
        public static int recipe_detail_difficulty_easy = 0x7f1209f9;
        public static int recipe_detail_difficulty_label = 0x7f1209fa;
        public static int recipe_detail_difficulty_medium = 0x7f1209fb;
        public static int recipe_detail_dosage_label = 0x7f1209fc;
        public static int recipe_detail_drink_timing_label = 0x7f1209fd;
        public static int recipe_detail_egg_desc = 0x7f1209fe;
        public static int recipe_detail_egg_step_1 = 0x7f1209ff;
        public static int recipe_detail_egg_step_2 = 0x7f120a00;
        public static int recipe_detail_egg_step_3 = 0x7f120a01;
        public static int recipe_detail_egg_step_4 = 0x7f120a02;
        public static int recipe_detail_egg_step_5 = 0x7f120a03;
        public static int recipe_detail_egg_time = 0x7f120a04;
        public static int recipe_detail_fetch_failed = 0x7f120a05;
        public static int recipe_detail_highlight_oil_reference_tip = 0x7f120a06;
        public static int recipe_detail_highlights_title = 0x7f120a07;
        public static int recipe_detail_ingredient_chicken = 0x7f120a08;
        public static int recipe_detail_ingredient_chicken_whole = 0x7f120a09;
        public static int recipe_detail_ingredient_chili = 0x7f120a0a;
        public static int recipe_detail_ingredient_chrysanthemum = 0x7f120a0b;
        public static int recipe_detail_ingredient_cucumber = 0x7f120a0c;
        public static int recipe_detail_ingredient_egg = 0x7f120a0d;
        public static int recipe_detail_ingredient_egg_liquid = 0x7f120a0e;
        public static int recipe_detail_ingredient_garlic = 0x7f120a0f;
        public static int recipe_detail_ingredient_ginger = 0x7f120a10;
        public static int recipe_detail_ingredient_malantou = 0x7f120a11;
        public static int recipe_detail_ingredient_mushroom = 0x7f120a12;
        public static int recipe_detail_ingredient_peanut = 0x7f120a13;
        public static int recipe_detail_ingredient_pepper = 0x7f120a14;
        public static int recipe_detail_ingredient_pork = 0x7f120a15;
        public static int recipe_detail_ingredient_rice = 0x7f120a16;
        public static int recipe_detail_ingredient_salt = 0x7f120a17;
        public static int recipe_detail_ingredient_scallion = 0x7f120a18;
        public static int recipe_detail_ingredient_taro = 0x7f120a19;
        public static int recipe_detail_ingredient_water = 0x7f120a1a;
        public static int recipe_detail_kung_pao_desc = 0x7f120a1b;
        public static int recipe_detail_kung_pao_time = 0x7f120a1c;
        public static int recipe_detail_malantou_desc = 0x7f120a1d;
        public static int recipe_detail_malantou_time = 0x7f120a1e;
        public static int recipe_detail_mushroom_soup_desc = 0x7f120a1f;
        public static int recipe_detail_mushroom_soup_time = 0x7f120a20;
        public static int recipe_detail_oil_reference_tip = 0x7f120a21;
        public static int recipe_detail_pork_desc = 0x7f120a22;
        public static int recipe_detail_pork_time = 0x7f120a23;
        public static int recipe_detail_recommended_oil_label = 0x7f120a24;
        public static int recipe_detail_rice_desc = 0x7f120a25;
        public static int recipe_detail_rice_step_1 = 0x7f120a26;
        public static int recipe_detail_rice_step_2 = 0x7f120a27;
        public static int recipe_detail_rice_step_3 = 0x7f120a28;
        public static int recipe_detail_rice_step_4 = 0x7f120a29;
        public static int recipe_detail_rice_step_5 = 0x7f120a2a;
        public static int recipe_detail_rice_time = 0x7f120a2b;
        public static int recipe_detail_step_1 = 0x7f120a2c;
        public static int recipe_detail_step_2 = 0x7f120a2d;
        public static int recipe_detail_step_3 = 0x7f120a2e;
        public static int recipe_detail_step_4 = 0x7f120a2f;
        public static int recipe_detail_step_5 = 0x7f120a30;
        public static int recipe_detail_taro_desc = 0x7f120a31;
        public static int recipe_detail_taro_step_1 = 0x7f120a32;
        public static int recipe_detail_taro_step_2 = 0x7f120a33;
        public static int recipe_detail_taro_step_3 = 0x7f120a34;
        public static int recipe_detail_taro_step_4 = 0x7f120a35;
        public static int recipe_detail_taro_step_5 = 0x7f120a36;
        public static int recipe_detail_taro_time = 0x7f120a37;
        public static int recipe_detail_unavailable = 0x7f120a38;
        public static int recipe_dish_dislike_failed = 0x7f120a39;
        public static int recipe_dish_dislike_select_one = 0x7f120a3a;
        public static int recipe_dish_dislike_toast_dish = 0x7f120a3b;
        public static int recipe_dish_dislike_toast_ingredient = 0x7f120a3c;
        public static int recipe_entry_need_generate_first = 0x7f120a3d;
        public static int recipe_evening_fast_reference_tip = 0x7f120a3e;
        public static int recipe_expired_member_title = 0x7f120a3f;
        public static int recipe_family_empty_cta = 0x7f120a40;
        public static int recipe_family_empty_desc = 0x7f120a41;
        public static int recipe_family_empty_title = 0x7f120a42;
        public static int recipe_family_expired_member_desc = 0x7f120a43;
        public static int recipe_family_expired_member_title = 0x7f120a44;
        public static int recipe_family_expired_owner_cta = 0x7f120a45;
        public static int recipe_family_expired_owner_title = 0x7f120a46;
        public static int recipe_family_generate_btn = 0x7f120a47;
        public static int recipe_family_home_table_name = 0x7f120a48;
        public static int recipe_family_meal_chip_all = 0x7f120a49;
        public static int recipe_family_meal_members_all = 0x7f120a4a;
        public static int recipe_family_member_no_table_desc = 0x7f120a4b;
        public static int recipe_family_member_no_table_title = 0x7f120a4c;
        public static int recipe_family_plan_title = 0x7f120a4d;
        public static int recipe_family_table_cta = 0x7f120a4e;
        public static int recipe_family_table_desc = 0x7f120a4f;
        public static int recipe_family_table_title = 0x7f120a50;
        public static int recipe_family_update_tip_auto = 0x7f120a51;
        public static int recipe_family_update_tip_auto_today = 0x7f120a52;
        public static int recipe_feedback_tag_bad_taste = 0x7f120a53;
        public static int recipe_feedback_tag_comfort = 0x7f120a54;
        public static int recipe_feedback_tag_dinner = 0x7f120a55;
        public static int recipe_feedback_tag_easy_cook = 0x7f120a56;
        public static int recipe_feedback_tag_full = 0x7f120a57;
        public static int recipe_feedback_tag_hard_cook = 0x7f120a58;
        public static int recipe_feedback_tag_hard_cook2 = 0x7f120a59;
        public static int recipe_feedback_tag_hard_cook3 = 0x7f120a5a;
        public static int recipe_feedback_tag_missing_ingredient = 0x7f120a5b;
        public static int recipe_feedback_tag_no_cook = 0x7f120a5c;
        public static int recipe_feedback_tag_rich = 0x7f120a5d;
        public static int recipe_feedback_tag_taste_fit = 0x7f120a5e;
        public static int recipe_feedback_tag_travel = 0x7f120a5f;
        public static int recipe_fetch_failed = 0x7f120a60;
        public static int recipe_food_chrysanthemum_soup_name = 0x7f120a61;
        public static int recipe_food_egg_name = 0x7f120a62;
        public static int recipe_food_egg_portion_1 = 0x7f120a63;
        public static int recipe_food_kung_pao_name = 0x7f120a64;
        public static int recipe_food_kung_pao_portion = 0x7f120a65;
        public static int recipe_food_malantou_name = 0x7f120a66;
        public static int recipe_food_malantou_portion = 0x7f120a67;
        public static int recipe_food_mushroom_soup_name = 0x7f120a68;
        public static int recipe_food_oil_name = 0x7f120a69;
        public static int recipe_food_oil_portion = 0x7f120a6a;
        public static int recipe_food_pork_name = 0x7f120a6b;
        public static int recipe_food_rice_name = 0x7f120a6c;
        public static int recipe_food_rice_portion = 0x7f120a6d;
        public static int recipe_food_soup_portion = 0x7f120a6e;
        public static int recipe_food_taro_name = 0x7f120a6f;
        public static int recipe_food_taro_portion = 0x7f120a70;
        public static int recipe_food_unlimited = 0x7f120a71;
        public static int recipe_group_core = 0x7f120a72;
        public static int recipe_group_fruit = 0x7f120a73;
        public static int recipe_group_prep = 0x7f120a74;
        public static int recipe_group_staple = 0x7f120a75;
        public static int recipe_kinship_plan_title = 0x7f120a76;
        public static int recipe_leftover_pantry_ask_desc = 0x7f120a77;
        public static int recipe_leftover_pantry_ask_desc_day2 = 0x7f120a78;
        public static int recipe_leftover_pantry_ask_has = 0x7f120a79;
        public static int recipe_leftover_pantry_ask_has_day2 = 0x7f120a7a;
        public static int recipe_leftover_pantry_ask_none = 0x7f120a7b;
        public static int recipe_leftover_pantry_ask_none_day2 = 0x7f120a7c;
        public static int recipe_leftover_pantry_ask_title = 0x7f120a7d;
        public static int recipe_leftover_pantry_ask_title_day2 = 0x7f120a7e;
        public static int recipe_leftover_pantry_from = 0x7f120a7f;
        public static int recipe_leftover_pantry_register_failed = 0x7f120a80;
        public static int recipe_lunch_leftover_btn = 0x7f120a81;
        public static int recipe_lunch_leftover_confirm = 0x7f120a82;
        public static int recipe_lunch_leftover_empty = 0x7f120a83;
        public static int recipe_lunch_leftover_no_lunch = 0x7f120a84;
        public static int recipe_lunch_leftover_original_tag = 0x7f120a85;
        public static int recipe_lunch_leftover_result_add = 0x7f120a86;
        public static int recipe_lunch_leftover_submit_failed = 0x7f120a87;
        public static int recipe_lunch_prep_confirm_subtitle = 0x7f120a88;
        public static int recipe_lunch_prep_confirm_title = 0x7f120a89;
        public static int recipe_lunch_prep_dinner_confirm_subtitle = 0x7f120a8a;
        public static int recipe_lunch_prep_dinner_confirm_title = 0x7f120a8b;
        public static int recipe_lunch_prep_more_btn = 0x7f120a8c;
        public static int recipe_lunch_prep_sheet_subtitle = 0x7f120a8d;
        public static int recipe_lunch_prep_sheet_title = 0x7f120a8e;
        public static int recipe_meal_breakfast = 0x7f120a8f;
        public static int recipe_meal_breakfast_time = 0x7f120a90;
        public static int recipe_meal_checkin = 0x7f120a91;
        public static int recipe_meal_checkin_extra_count = 0x7f120a92;
        public static int recipe_meal_checkin_extra_hint = 0x7f120a93;
        public static int recipe_meal_checkin_extra_required = 0x7f120a94;
        public static int recipe_meal_checkin_failed = 0x7f120a95;
        public static int recipe_meal_checkin_keep_one = 0x7f120a96;
        public static int recipe_meal_checkin_title_first = 0x7f120a97;
        public static int recipe_meal_checkin_title_second = 0x7f120a98;
        public static int recipe_meal_checkin_title_third = 0x7f120a99;
        public static int recipe_meal_collapse = 0x7f120a9a;
        public static int recipe_meal_dinner = 0x7f120a9b;
        public static int recipe_meal_expand = 0x7f120a9c;
        public static int recipe_meal_first = 0x7f120a9d;
        public static int recipe_meal_interval = 0x7f120a9e;
        public static int recipe_meal_lazy_fail = 0x7f120a9f;
        public static int recipe_meal_lazy_off_toast = 0x7f120aa0;
        public static int recipe_meal_lazy_on_toast = 0x7f120aa1;
        public static int recipe_meal_lazy_swap_toast = 0x7f120aa2;
        public static int recipe_meal_lunch = 0x7f120aa3;
        public static int recipe_meal_order_reference_tip = 0x7f120aa4;
        public static int recipe_meal_second = 0x7f120aa5;
        public static int recipe_meal_third = 0x7f120aa6;
        public static int recipe_oil_reference_tip = 0x7f120aa7;
        public static int recipe_optional_hint = 0x7f120aa8;
        public static int recipe_personalize_collapse = 0x7f120aa9;
        public static int recipe_personalize_collected = 0x7f120aaa;
        public static int recipe_personalize_degree_title = 0x7f120aab;
        public static int recipe_personalize_expand = 0x7f120aac;
        public static int recipe_personalize_family_all = 0x7f120aad;
        public static int recipe_personalize_family_progress_member = 0x7f120aae;
        public static int recipe_personalize_family_section_title_prefix = 0x7f120aaf;
        public static int recipe_personalize_family_section_title_suffix = 0x7f120ab0;
        public static int recipe_personalize_section_title = 0x7f120ab1;
        public static int recipe_personalize_title = 0x7f120ab2;
        public static int recipe_plan_basic_info_format = 0x7f120ab3;
        public static int recipe_plan_generated_basic_desc = 0x7f120ab4;
        public static int recipe_plan_generated_basic_info = 0x7f120ab5;
        public static int recipe_plan_generated_constitution = 0x7f120ab6;
        public static int recipe_plan_generated_constitution_desc = 0x7f120ab7;
        public static int recipe_plan_generated_constitution_note = 0x7f120ab8;
        public static int recipe_plan_generated_health_data = 0x7f120ab9;
        public static int recipe_plan_generated_health_desc = 0x7f120aba;
        public static int recipe_plan_generated_metabolic = 0x7f120abb;
        public static int recipe_plan_generated_metabolic_desc = 0x7f120abc;
        public static int recipe_plan_generated_questionnaire = 0x7f120abd;
        public static int recipe_plan_generated_questionnaire_desc = 0x7f120abe;
        public static int recipe_plan_generated_questionnaire_incomplete_desc = 0x7f120abf;
        public static int recipe_plan_not_ready = 0x7f120ac0;
        public static int recipe_plan_risk_prefix = 0x7f120ac1;
        public static int recipe_plan_step_constitution = 0x7f120ac2;
        public static int recipe_plan_step_go_complete = 0x7f120ac3;
        public static int recipe_plan_step_metabolic = 0x7f120ac4;
        public static int recipe_plan_step_nutrition = 0x7f120ac5;
        public static int recipe_plan_step_preference = 0x7f120ac6;
        public static int recipe_plan_step_sync = 0x7f120ac7;
        public static int recipe_plan_title = 0x7f120ac8;
        public static int recipe_plan_updated_label_format = 0x7f120ac9;
        public static int recipe_prep_last_night_confirm = 0x7f120aca;
        public static int recipe_prep_last_night_empty = 0x7f120acb;
        public static int recipe_prep_last_night_sheet_subtitle = 0x7f120acc;
        public static int recipe_prep_last_night_sheet_title = 0x7f120acd;
        public static int recipe_prep_last_night_submit_failed = 0x7f120ace;
        public static int recipe_prep_lock_prev_dinner_desc = 0x7f120acf;
        public static int recipe_prep_lock_prev_dinner_title = 0x7f120ad0;
        public static int recipe_prep_lock_today_lunch_desc = 0x7f120ad1;
        public static int recipe_prep_lock_today_lunch_title = 0x7f120ad2;
        public static int recipe_prep_prev_day_missing = 0x7f120ad3;
        public static int recipe_seasoning_buy = 0x7f120ad4;
        public static int recipe_seasoning_highlight_1_desc = 0x7f120ad5;
        public static int recipe_seasoning_highlight_1_title = 0x7f120ad6;
        public static int recipe_seasoning_highlight_2_desc = 0x7f120ad7;
        public static int recipe_seasoning_highlight_2_title = 0x7f120ad8;
        public static int recipe_selection_failed = 0x7f120ad9;
        public static int recipe_staple_ban_lazy_title = 0x7f120ada;
        public static int recipe_staple_ban_title = 0x7f120adb;
        public static int recipe_switch_confirm = 0x7f120adc;
        public static int recipe_switch_spicy_chicken = 0x7f120add;
        public static int recipe_switch_spicy_shredded = 0x7f120ade;
        public static int recipe_switch_steamed_egg = 0x7f120adf;
        public static int recipe_switch_subtitle = 0x7f120ae0;
        public static int recipe_switch_tea_egg = 0x7f120ae1;
        public static int recipe_switch_title = 0x7f120ae2;
        public static int recipe_tag_good_carb = 0x7f120ae3;
        public static int recipe_tag_good_fat = 0x7f120ae4;
        public static int recipe_tag_good_protein = 0x7f120ae5;
        public static int recipe_tag_light_low_fat = 0x7f120ae6;
        public static int recipe_tag_low_gi = 0x7f120ae7;
        public static int recipe_tag_meat_veg = 0x7f120ae8;
        public static int recipe_tag_must_drink = 0x7f120ae9;
        public static int recipe_tag_seasonal_veg = 0x7f120aea;
        public static int recipe_tag_smart_snack = 0x7f120aeb;
        public static int recipe_tag_spring = 0x7f120aec;
        public static int recipe_tag_staple = 0x7f120aed;
        public static int recipe_text_link_open_failed = 0x7f120aee;
        public static int recipe_update_hint_checkup = 0x7f120aef;
        public static int recipe_update_hint_lifestyle = 0x7f120af0;
        public static int recipe_update_hint_metabolism = 0x7f120af1;
        public static int recipe_update_plan_desc = 0x7f120af2;
        public static int recipe_update_plan_keep = 0x7f120af3;
        public static int recipe_update_plan_keep_family = 0x7f120af4;
        public static int recipe_update_plan_title = 0x7f120af5;
        public static int recipe_update_plan_title_family = 0x7f120af6;
        public static int recipe_vinegar_reference_tip = 0x7f120af7;
        public static int recipe_weekday_fri = 0x7f120af8;
        public static int recipe_weekday_mon = 0x7f120af9;
        public static int recipe_weekday_sat = 0x7f120afa;
        public static int recipe_weekday_sun = 0x7f120afb;
        public static int recipe_weekday_thu = 0x7f120afc;
        public static int recipe_weekday_tue = 0x7f120afd;
        public static int recipe_weekday_wed = 0x7f120afe;
        public static int recipe_weight_change_empty = 0x7f120aff;
        public static int recipe_weight_update_time = 0x7f120b00;
        public static int recipe_weight_update_time_format = 0x7f120b01;
        public static int record_ai_constitution_btn_view_detail = 0x7f120b02;
        public static int record_ai_constitution_not_assessed = 0x7f120b03;
        public static int record_ai_constitution_reassess_tip = 0x7f120b04;
        public static int record_bmi_tip = 0x7f120b05;
        public static int record_homa_btn_assess_now = 0x7f120b06;
        public static int record_homa_btn_view_result = 0x7f120b07;
        public static int record_homa_hint_days = 0x7f120b08;
        public static int record_homa_hint_first = 0x7f120b09;
        public static int record_homa_hint_reassess = 0x7f120b0a;
        public static int record_homa_hint_today = 0x7f120b0b;
        public static int record_lab_bp_diastolic_title = 0x7f120b0c;
        public static int record_lab_bp_need_both = 0x7f120b0d;
        public static int record_lab_bp_page_title = 0x7f120b0e;
        public static int record_lab_bp_systolic_title = 0x7f120b0f;
        public static int record_lab_bp_title = 0x7f120b10;
        public static int record_lab_bp_unit_hint = 0x7f120b11;
        public static int record_lab_date_day = 0x7f120b12;
        public static int record_lab_date_month = 0x7f120b13;
        public static int record_lab_date_year = 0x7f120b14;
        public static int record_lab_fins_page_title = 0x7f120b15;
        public static int record_lab_fins_title = 0x7f120b16;
        public static int record_lab_fpg_page_title = 0x7f120b17;
        public static int record_lab_fpg_title = 0x7f120b18;
        public static int record_lab_hba1c_page_title = 0x7f120b19;
        public static int record_lab_hba1c_title = 0x7f120b1a;
        public static int record_lab_hdl_page_title = 0x7f120b1b;
        public static int record_lab_hdl_title = 0x7f120b1c;
        public static int record_lab_history_delete_failed = 0x7f120b1d;
        public static int record_lab_history_delete_success = 0x7f120b1e;
        public static int record_lab_history_delete_title = 0x7f120b1f;
        public static int record_lab_input_invalid = 0x7f120b20;
        public static int record_lab_input_success = 0x7f120b21;
        public static int record_lab_input_time_title = 0x7f120b22;
        public static int record_lab_input_value_title_short = 0x7f120b23;
        public static int record_lab_ldl_page_title = 0x7f120b24;
        public static int record_lab_ldl_title = 0x7f120b25;
        public static int record_lab_level_high = 0x7f120b26;
        public static int record_lab_level_low = 0x7f120b27;
        public static int record_lab_level_normal = 0x7f120b28;
        public static int record_lab_tg_page_title = 0x7f120b29;
        public static int record_lab_tg_title = 0x7f120b2a;
        public static int record_lab_ua_page_title = 0x7f120b2b;
        public static int record_lab_ua_title = 0x7f120b2c;
        public static int record_lab_unit_cm = 0x7f120b2d;
        public static int record_lab_unit_cm_hint = 0x7f120b2e;
        public static int record_lab_unit_mgdl = 0x7f120b2f;
        public static int record_lab_unit_mmhg = 0x7f120b30;
        public static int record_lab_unit_mmol = 0x7f120b31;
        public static int record_lab_unit_mmol_hint = 0x7f120b32;
        public static int record_lab_unit_percent = 0x7f120b33;
        public static int record_lab_unit_percent_short = 0x7f120b34;
        public static int record_lab_unit_pick_hint = 0x7f120b35;
        public static int record_lab_unit_umol = 0x7f120b36;
        public static int record_lab_unit_uu_ml = 0x7f120b37;
        public static int record_lab_unit_uu_ml_hint = 0x7f120b38;
        public static int record_lab_value_empty = 0x7f120b39;
        public static int record_lab_waist_date_dialog_title = 0x7f120b3a;
        public static int record_lab_waist_page_title = 0x7f120b3b;
        public static int record_lab_waist_ratio_input_hint = 0x7f120b3c;
        public static int record_lab_waist_ratio_need_height = 0x7f120b3d;
        public static int record_lab_waist_ratio_page_title = 0x7f120b3e;
        public static int record_lab_waist_time_title = 0x7f120b3f;
        public static int record_lab_waist_title = 0x7f120b40;
        public static int record_lab_waist_value_title = 0x7f120b41;
        public static int record_member_self = 0x7f120b42;
        public static int record_waist_ratio_label = 0x7f120b43;
        public static int record_waist_ratio_tip = 0x7f120b44;
        public static int record_waist_ratio_value = 0x7f120b45;
        public static int record_waist_value = 0x7f120b46;
        public static int record_weight_prediction_stage = 0x7f120b47;
        public static int record_weight_prediction_stage_tip = 0x7f120b48;
        public static int record_weight_trend_empty = 0x7f120b49;
        public static int record_weight_trend_month_avg = 0x7f120b4a;
        public static int remedy_day_already_set_today = 0x7f120b4b;
        public static int remedy_day_start_failed = 0x7f120b4c;
        public static int remedy_day_suggest_subtitle = 0x7f120b4d;
        public static int remedy_day_suggest_title = 0x7f120b4e;
        public static int scale_connect_countdown_format = 0x7f120b4f;
        public static int scale_connect_desc = 0x7f120b50;
        public static int scale_connect_searching = 0x7f120b51;
        public static int scale_connect_title = 0x7f120b52;
        public static int scale_product_highlight_1_desc = 0x7f120b53;
        public static int scale_product_highlight_1_title = 0x7f120b54;
        public static int scale_product_highlight_2_desc = 0x7f120b55;
        public static int scale_product_highlight_2_title = 0x7f120b56;
        public static int scale_scan_bluetooth_required = 0x7f120b57;
        public static int scale_scan_desc = 0x7f120b58;
        public static int scale_scan_failed = 0x7f120b59;
        public static int scale_scan_help = 0x7f120b5a;
        public static int scale_scan_location_required = 0x7f120b5b;
        public static int scale_scan_not_found_desc = 0x7f120b5c;
        public static int scale_scan_not_found_title = 0x7f120b5d;
        public static int scale_scan_permission_denied = 0x7f120b5e;
        public static int scale_scan_searching = 0x7f120b5f;
        public static int scale_weight_locked_title = 0x7f120b60;
        public static int scale_weight_measuring_title = 0x7f120b61;
        public static int scale_weight_overweight = 0x7f120b62;
        public static int server_connection_abnormal = 0x7f120b63;
        public static int server_connection_failed = 0x7f120b64;
        public static int shopping_list_aux = 0x7f120b65;
        public static int shopping_list_empty = 0x7f120b66;
        public static int shopping_list_export_format = 0x7f120b67;
        public static int shopping_list_family_ask_manager = 0x7f120b68;
        public static int shopping_list_family_regenerate = 0x7f120b69;
        public static int shopping_list_load_failed = 0x7f120b6a;
        public static int shopping_list_main = 0x7f120b6b;
        public static int shopping_list_meat = 0x7f120b6c;
        public static int shopping_list_need_select = 0x7f120b6d;
        public static int shopping_list_next_format = 0x7f120b6e;
        public static int shopping_list_no_recipe = 0x7f120b6f;
        public static int shopping_list_plan_changed = 0x7f120b70;
        public static int shopping_list_save_failed = 0x7f120b71;
        public static int shopping_list_save_success = 0x7f120b72;
        public static int shopping_list_select_day_toast = 0x7f120b73;
        public static int shopping_list_tag_duplicate = 0x7f120b74;
        public static int shopping_list_tag_leftover = 0x7f120b75;
        public static int shopping_list_title = 0x7f120b76;
        public static int shopping_list_veg = 0x7f120b77;
        public static int subscribe_activity_deadline = 0x7f120b78;
        public static int subscribe_agreement = 0x7f120b79;
        public static int subscribe_agreement_dialog_content = 0x7f120b7a;
        public static int subscribe_agreement_service = 0x7f120b7b;
        public static int subscribe_agreement_terms = 0x7f120b7c;
        public static int subscribe_agreement_terms_title = 0x7f120b7d;
        public static int subscribe_benefit_oil_name = 0x7f120b7e;
        public static int subscribe_benefit_oil_original = 0x7f120b7f;
        public static int subscribe_benefit_oil_price = 0x7f120b80;
        public static int subscribe_benefit_oil_spec = 0x7f120b81;
        public static int subscribe_benefit_original_format = 0x7f120b82;
        public static int subscribe_benefit_scale_name = 0x7f120b83;
        public static int subscribe_benefit_scale_original = 0x7f120b84;
        public static int subscribe_benefit_scale_price = 0x7f120b85;
        public static int subscribe_benefit_scale_spec = 0x7f120b86;
        public static int subscribe_checkout_plan_price_format = 0x7f120b87;
        public static int subscribe_checkout_price_half_year = 0x7f120b88;
        public static int subscribe_checkout_price_month = 0x7f120b89;
        public static int subscribe_checkout_price_month_renewal = 0x7f120b8a;
        public static int subscribe_checkout_price_quarter = 0x7f120b8b;
        public static int subscribe_checkout_price_year = 0x7f120b8c;
        public static int subscribe_compare_add_dish = 0x7f120b8d;
        public static int subscribe_compare_col_large_family = 0x7f120b8e;
        public static int subscribe_compare_col_non_member = 0x7f120b8f;
        public static int subscribe_compare_col_personal = 0x7f120b90;
        public static int subscribe_compare_col_privilege = 0x7f120b91;
        public static int subscribe_compare_col_small_family = 0x7f120b92;
        public static int subscribe_compare_current_badge = 0x7f120b93;
        public static int subscribe_compare_extra_table = 0x7f120b94;
        public static int subscribe_compare_members_3 = 0x7f120b95;
        public static int subscribe_compare_members_6 = 0x7f120b96;
        public static int subscribe_compare_once = 0x7f120b97;
        public static int subscribe_compare_realtime = 0x7f120b98;
        public static int subscribe_compare_row_breakfast = 0x7f120b99;
        public static int subscribe_compare_row_dashboard = 0x7f120b9a;
        public static int subscribe_compare_row_extra_table = 0x7f120b9b;
        public static int subscribe_compare_row_family_recipe = 0x7f120b9c;
        public static int subscribe_compare_row_multi_table = 0x7f120b9d;
        public static int subscribe_compare_row_personalize = 0x7f120b9e;
        public static int subscribe_compare_row_remedy = 0x7f120b9f;
        public static int subscribe_compare_table_1 = 0x7f120ba0;
        public static int subscribe_compare_table_2 = 0x7f120ba1;
        public static int subscribe_compare_title_large_family = 0x7f120ba2;
        public static int subscribe_compare_title_personal = 0x7f120ba3;
        public static int subscribe_compare_title_small_family = 0x7f120ba4;
        public static int subscribe_cross_channel_tip_android = 0x7f120ba5;
        public static int subscribe_cross_channel_tip_apple = 0x7f120ba6;
        public static int subscribe_cta_change = 0x7f120ba7;
        public static int subscribe_cta_confirm_upgrade_prefix = 0x7f120ba8;
        public static int subscribe_cta_cross_android = 0x7f120ba9;
        public static int subscribe_cta_cross_apple = 0x7f120baa;
        public static int subscribe_cta_current = 0x7f120bab;
        public static int subscribe_cta_family_contact_owner = 0x7f120bac;
        public static int subscribe_cta_funded_fallback = 0x7f120bad;
        public static int subscribe_cta_gate = 0x7f120bae;
        public static int subscribe_cta_legacy = 0x7f120baf;
        public static int subscribe_cta_no_downgrade = 0x7f120bb0;
        public static int subscribe_cta_pay_agree_prefix = 0x7f120bb1;
        public static int subscribe_cta_pending = 0x7f120bb2;
        public static int subscribe_cta_renew_prefix = 0x7f120bb3;
        public static int subscribe_cta_restore_auto_renew = 0x7f120bb4;
        public static int subscribe_cta_upgrade_to = 0x7f120bb5;
        public static int subscribe_large_to_small_delete_failed_generic = 0x7f120bb6;
        public static int subscribe_large_to_small_delete_failed_one = 0x7f120bb7;
        public static int subscribe_retain_desc = 0x7f120bb8;
        public static int subscribe_retain_desc_expired = 0x7f120bb9;
        public static int subscribe_retain_hint_month = 0x7f120bba;
        public static int subscribe_retain_hint_non_month = 0x7f120bbb;
        public static int subscribe_retain_title = 0x7f120bbc;
        public static int subscribe_retain_title_expired = 0x7f120bbd;
        public static int unknown = 0x7f120bbe;
    }

    public static final class style {

        private style() {}

        public static int ConstitutionFeatureTag = 2131951918;
        public static int MainBottomNavText = 2131951919;
        public static int RecipeDetailNumberBadge = 2131951971;
        public static int ShapeAppearance_Recipe_SwitchDishImage_Normal = 2131952067;
        public static int ShapeAppearance_Recipe_SwitchDishImage_Selected = 2131952068;
        public static int Theme_LoginGateway = 2131952306;
        public static int Theme_TangAnDiet = 2131952470;
        public static int Theme_TangAnDiet_Launcher = 2131952471;
        public static int b_10_1E7A57 = 2131953143;
        public static int b_10_41604F = 2131953144;
        public static int b_10_B32D3130 = 2131953145;
        public static int b_10_FFFFFFFF = 2131953146;
        public static int b_11_1E7A57 = 2131953147;
        public static int b_11_2D3130 = 2131953148;
        public static int b_11_802D3130 = 2131953149;
        public static int b_11_D18800 = 2131953150;
        public static int b_11_FFFFFFFF = 2131953151;
        public static int b_12_139866 = 2131953152;
        public static int b_12_1E7A57 = 2131953153;
        public static int b_12_2D3130 = 2131953154;
        public static int b_12_41604F = 2131953155;
        public static int b_12_801E7A57 = 2131953156;
        public static int b_12_E6000000 = 2131953157;
        public static int b_12_FFFFFFFF = 2131953158;
        public static int b_13_0EAC53 = 2131953159;
        public static int b_13_1E7A57 = 2131953160;
        public static int b_13_2D3130 = 2131953161;
        public static int b_13_802D3130 = 2131953162;
        public static int b_13_D13F40 = 2131953163;
        public static int b_13_FFFFFFFF = 2131953164;
        public static int b_14_1A1A1A = 2131953165;
        public static int b_14_1E7A57 = 2131953166;
        public static int b_14_2D3130 = 2131953167;
        public static int b_14_592D3130 = 2131953168;
        public static int b_14_D13F40 = 2131953169;
        public static int b_14_E6000000 = 2131953170;
        public static int b_14_FF000000 = 2131953171;
        public static int b_14_FFFFFFFF = 2131953172;
        public static int b_15_1A1A1A = 2131953173;
        public static int b_15_2D3130 = 2131953174;
        public static int b_15_802D3130 = 2131953175;
        public static int b_15_FFFFFFFF = 2131953176;
        public static int b_16_010314 = 2131953177;
        public static int b_16_1A1A1A = 2131953178;
        public static int b_16_1E7A57 = 2131953179;
        public static int b_16_262D3130 = 2131953180;
        public static int b_16_2D3130 = 2131953181;
        public static int b_16_41604F = 2131953182;
        public static int b_16_802D3130 = 2131953183;
        public static int b_16_D13F40 = 2131953184;
        public static int b_16_FF000000 = 2131953185;
        public static int b_16_FFFFFFFF = 2131953186;
        public static int b_18_1A1A1A = 2131953187;
        public static int b_18_1E7A57 = 2131953188;
        public static int b_18_2D3130 = 2131953189;
        public static int b_18_802D3130 = 2131953190;
        public static int b_18_C94520 = 2131953191;
        public static int b_20_1A1A1A = 2131953192;
        public static int b_20_1E7A57 = 2131953193;
        public static int b_20_2D3130 = 2131953194;
        public static int b_22_2D3130 = 2131953195;
        public static int b_24_1E7A57 = 2131953196;
        public static int b_24_2D3130 = 2131953197;
        public static int b_28_1A1A1A = 2131953198;
        public static int b_28_2D3130 = 2131953199;
        public static int b_32_1A1A1A = 2131953200;
        public static int b_32_1E7A57 = 2131953201;
        public static int b_32_FF000000 = 2131953202;
        public static int b_36_2D3130 = 2131953203;
        public static int b_38_1E7A57 = 2131953204;
        public static int b_38_2D3130 = 2131953205;
        public static int b_48_2D3130 = 2131953206;
        public static int b_9_1E7A57 = 2131953207;
        public static int bi_16_2D3130 = 2131953208;
        public static int bi_22_2D3130 = 2131953209;
        public static int n_10_1E7A57 = 2131953210;
        public static int n_10_592D3130 = 2131953211;
        public static int n_10_801E7A57 = 2131953212;
        public static int n_10_999999 = 2131953213;
        public static int n_10_B3FFFFFF = 2131953214;
        public static int n_10_FFFFFFFF = 2131953215;
        public static int n_11_010314 = 2131953216;
        public static int n_11_1E7A57 = 2131953217;
        public static int n_11_2D3130 = 2131953218;
        public static int n_11_59010314 = 2131953219;
        public static int n_11_592D3130 = 2131953220;
        public static int n_11_801A1A1A = 2131953221;
        public static int n_11_801E7A57 = 2131953222;
        public static int n_11_802D3130 = 2131953223;
        public static int n_11_999999 = 2131953224;
        public static int n_11_B21E7A57 = 2131953225;
        public static int n_11_FFFFFFFF = 2131953226;
        public static int n_12_139866 = 2131953227;
        public static int n_12_1A1A1A = 2131953228;
        public static int n_12_1E7A57 = 2131953229;
        public static int n_12_2D3130 = 2131953230;
        public static int n_12_41604F = 2131953231;
        public static int n_12_4D000000 = 2131953232;
        public static int n_12_4DB9F7 = 2131953233;
        public static int n_12_592D3130 = 2131953234;
        public static int n_12_661A1A1A = 2131953235;
        public static int n_12_801E7A57 = 2131953236;
        public static int n_12_802D3130 = 2131953237;
        public static int n_12_999999 = 2131953238;
        public static int n_12_B21E7A57 = 2131953239;
        public static int n_12_B22D3130 = 2131953240;
        public static int n_12_B31E7A57 = 2131953241;
        public static int n_12_B32D3130 = 2131953242;
        public static int n_12_B3FFFFFF = 2131953243;
        public static int n_12_D13F40 = 2131953244;
        public static int n_12_FFFFFFFF = 2131953245;
        public static int n_13_1A1A1A = 2131953246;
        public static int n_13_1E7A57 = 2131953247;
        public static int n_13_2D3130 = 2131953248;
        public static int n_13_3A767C = 2131953249;
        public static int n_13_592D3130 = 2131953250;
        public static int n_13_801E7A57 = 2131953251;
        public static int n_13_802D3130 = 2131953252;
        public static int n_13_999999 = 2131953253;
        public static int n_13_B21E7A57 = 2131953254;
        public static int n_13_B22D3130 = 2131953255;
        public static int n_13_B31E7A57 = 2131953256;
        public static int n_13_B32D3130 = 2131953257;
        public static int n_13_B3FFFFFF = 2131953258;
        public static int n_13_CCFFFFFF = 2131953259;
        public static int n_13_D13F40 = 2131953260;
        public static int n_14_1A1A1A = 2131953261;
        public static int n_14_1E7A57 = 2131953262;
        public static int n_14_2D3130 = 2131953263;
        public static int n_14_59010314 = 2131953264;
        public static int n_14_591E7A57 = 2131953265;
        public static int n_14_661A1A1A = 2131953266;
        public static int n_14_80000000 = 2131953267;
        public static int n_14_801E7A57 = 2131953268;
        public static int n_14_802D3130 = 2131953269;
        public static int n_14_999999 = 2131953270;
        public static int n_14_B22D3130 = 2131953271;
        public static int n_14_B32D3130 = 2131953272;
        public static int n_14_FFFFFFFF = 2131953273;
        public static int n_15_1E7A57 = 2131953274;
        public static int n_15_2D3130 = 2131953275;
        public static int n_15_802D3130 = 2131953276;
        public static int n_15_999999 = 2131953277;
        public static int n_15_B22D3130 = 2131953278;
        public static int n_15_B32D3130 = 2131953279;
        public static int n_16_1A1A1A = 2131953280;
        public static int n_16_2D3130 = 2131953281;
        public static int n_16_FF000000 = 2131953282;
        public static int n_18_802D3130 = 2131953283;
        public static int n_20_2D3130 = 2131953284;
        public static int n_36_2D3130 = 2131953285;
        public static int n_9_802D3130 = 2131953286;
        public static int n_9_B22D3130 = 2131953287;
        public static int n_9_D13F40 = 2131953288;
        public static int n_9_FFFFFFFF = 2131953289;
        public static int trans_dialog = 2131953290;
        public static int m_13_F59D1B = 0x7f13068b;
    }

    public static final class styleable {

        private styleable() {}

        public static int[] NiceImageView = { 2130968725, 2130968726, 2130968980, 2130968981, 2130968982,
                2130968983, 2130968984, 2130969278, 2130969279, 2130969285, 2130969286, 2130969486 };
        public static int[] RoundedImageView = { 2130968974, 2130969724, 2130969729 };
        public static int NiceImageView_border_color1 = 0;
        public static int NiceImageView_border_width = 1;
        public static int NiceImageView_corner_bottom_left_radius = 2;
        public static int NiceImageView_corner_bottom_right_radius = 3;
        public static int NiceImageView_corner_radius = 4;
        public static int NiceImageView_corner_top_left_radius = 5;
        public static int NiceImageView_corner_top_right_radius = 6;
        public static int NiceImageView_inner_border_color = 7;
        public static int NiceImageView_inner_border_width = 8;
        public static int NiceImageView_is_circle = 9;
        public static int NiceImageView_is_cover_src = 10;
        public static int NiceImageView_mask_color = 11;
        public static int RoundedImageView_cornerRadius = 0;
        public static int RoundedImageView_reverseMask = 1;
        public static int RoundedImageView_roundedCorners = 2;
    }

    public static final class xml {

        private xml() {}

        public static int backup_rules = 2132082688;
        public static int data_extraction_rules = 2132082689;
        public static int file_paths = 2132082690;
        public static int network_security_config = 2132082696;
    }
}
