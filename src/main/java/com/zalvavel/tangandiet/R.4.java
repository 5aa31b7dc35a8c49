package com.zalvavel.tangandiet;

/**
 * Resource identifier holder class. The view id constants below run from section_like
 * through tv_predicted_weight.
 */
public final class R {
    public static final class id {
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
    }

}
