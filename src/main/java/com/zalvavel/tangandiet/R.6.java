package com.zalvavel.tangandiet;

public final class R {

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

        private layout() {
        }
    }

    public static final class menu {
        public static int menu_main_bottom_nav = 2131689472;

        private menu() {
        }
    }
}
