/*
 * Holds only compile-time string constants in three groups: event identifiers of the form
 * event_NN, numbered 00 through 60 with no gap or repeat, then parameter keys, then a few shared
 * parameter values. There is no state and no call order to respect. Because every member is a
 * const val, each string is copied into calling code when it is compiled, so changing a value here
 * reaches a caller only once that caller is recompiled.
 */
package com.zalvavel.tangandiet.manager

object UmengEvents {
    /**
     * The identifier strings carry only a sequence number, so the constant name is the only place
     * an event's meaning is written. Two constants given the same string would be
     * indistinguishable wherever the string is received, so every number must stay unique; the
     * next free one is event_61.
     */
    const val HOME_LOADED = "event_00"
    const val HOME_UPGRADE_CLICK = "event_01"
    const val HOME_BANNER_CLICK = "event_02"
    const val HOME_ADD_WEIGHT_CLICK = "event_03"
    const val HOME_WEIGHT_CLICK = "event_04"
    const val HOME_CHECKUP_ARROW_CLICK = "event_05"
    const val HOME_CONSTITUTION_CLICK = "event_06"
    const val HOME_CUSTOMIZE_PLAN_CLICK = "event_07"
    const val RECIPE_UPDATE_CLICK = "event_08"
    const val PRODUCT_BUY_CLICK = "event_09"
    const val RECIPE_DAY_TAB_CLICK = "event_10"
    const val DISH_REFRESH_CLICK = "event_11"
    const val ADD_DISH_CLICK = "event_12"
    const val RECIPE_FEEDBACK = "event_13"
    const val HEALTH_APP_SYNC_CLICK = "event_14"
    const val BOTTOM_NAV_SWITCH = "event_15"
    const val RECORD_PAGE_LOADED = "event_16"
    const val RECORD_WEIGHT_ENTRY_CLICK = "event_17"
    const val RECORD_START_CHECKUP_CLICK = "event_18"
    const val HEALTH_AUTH_CLICK = "event_19"
    const val RECORD_HISTORY_CLICK = "event_20"
    const val LIFESTYLE_QUESTIONNAIRE_ENTER = "event_21"
    const val METABOLISM_QUESTIONNAIRE_ENTER = "event_22"
    const val CHECKUP_START = "event_23"
    const val HEALTH_APP_PAGE_ENTER = "event_24"
    const val REASSESS_PLAN_ACTION = "event_25"
    const val HOMA_IR_SKIP = "event_26"
    const val HOMA_IR_NEXT = "event_27"
    const val RECIPE_GENERATE_RESULT = "event_28"
    const val WEIGHT_PREDICT_CLICK = "event_29"
    const val SCALE_CONNECT_STATE = "event_30"
    const val WEIGHT_SHARE_CLICK = "event_31"
    const val SHARE_SAVE_LOCAL = "event_32"
    const val COUPON_CENTER_CLICK = "event_33"
    const val ABOUT_DIET_CLICK = "event_34"
    const val HELP_CENTER_CLICK = "event_35"
    const val CONSTITUTION_REPORT_CLICK = "event_36"
    const val LOGIN_PAGE_LOADED = "event_37"
    const val LOGIN_SUBMIT = "event_38"
    const val VERIFY_CODE_CLICK = "event_39"
    const val LOGOUT_CLICK = "event_40"
    const val DELETE_ACCOUNT_CLICK = "event_41"
    const val SUBSCRIBE_PAGE_ENTER = "event_42"
    const val SUBSCRIBE_PAY_CLICK = "event_43"
    const val PAY_PAGE_LOADED = "event_44"
    const val PAY_CONFIRM_CLICK = "event_45"
    const val PAY_SUCCESS = "event_46"
    const val PAY_FAIL = "event_47"
    const val PAY_CANCEL = "event_48"
    const val SUBSCRIBE_SUCCESS_PAGE = "event_49"
    const val SUBSCRIBE_PRODUCT_CLICK = "event_50"
    const val COUPON_USE_CLICK = "event_51"
    const val EXCHANGE_CONFIRM_CLICK = "event_52"
    /**
     * HOME_QUICK_EXIT through PAY_ABANDON (event_53 to event_60) form a contiguous run whose names
     * all describe leaving or abandoning a page or flow.
     */
    const val HOME_QUICK_EXIT = "event_53"
    const val LOGIN_EXIT = "event_54"
    const val BASIC_QUESTIONNAIRE_EXIT = "event_55"
    const val LIFESTYLE_QUESTIONNAIRE_EXIT = "event_56"
    const val METABOLISM_QUESTIONNAIRE_EXIT = "event_57"
    const val CHECKUP_CAPTURE_EXIT = "event_58"
    const val RECIPE_BROWSE_EXIT = "event_59"
    const val PAY_ABANDON = "event_60"

    /**
     * Parameter keys are plain lowercase words, a separate namespace from the event ids.
     * KEY_ORDER_ID and KEY_USER_ID hold the same strings as Constants.ORDER_ID and
     * Constants.USER_ID, yet they are independent declarations, so editing one does not change the
     * other.
     */
    const val KEY_PAGE = "page"
    const val KEY_ENTRY = "entry"
    const val KEY_FROM = "from"
    const val KEY_DAY = "day"
    const val KEY_ACTION = "action"
    const val KEY_TARGET = "target"
    const val KEY_RESULT = "result"
    const val KEY_REASON = "reason"
    const val KEY_STATUS = "status"
    const val KEY_METHOD = "method"
    const val KEY_STAGE = "stage"
    const val KEY_QUESTION = "question"
    const val KEY_ITEM = "item"
    const val KEY_VERSION = "version"
    const val KEY_ORDER_ID = "order_id"
    const val KEY_AMOUNT = "amount"
    /**
     * The constant name drops the _time suffix that its string carries, so anything matching by
     * string must use expire_time.
     */
    const val KEY_EXPIRE = "expire_time"
    const val KEY_USER_ID = "user_id"
    const val KEY_DISH_COUNT = "dish_count"
    const val KEY_DISH_OLD = "dish_old"
    const val KEY_DISH_NEW = "dish_new"
    const val KEY_AD_ID = "ad_id"

    /**
     * These are values rather than keys. VALUE_SUCCESS and VALUE_FAIL are an opposite pair, as are
     * VALUE_FREE and VALUE_STANDARD.
     */
    const val VALUE_SUCCESS = "success"
    const val VALUE_FAIL = "fail"
    const val VALUE_FREE = "free"
    const val VALUE_STANDARD = "standard"
}
