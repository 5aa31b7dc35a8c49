/*
 * Gathers compile-time constants: integer request codes and many string keys, which are usually
 * the lowercase form of the constant's name. No member holds state. Because every member is a
 * const val, each value is inlined into callers when they are compiled, so edits reach a caller
 * only once it is rebuilt.
 */
package com.zalvavel.tangandiet.models

object Constants {
    /**
     * Request codes 101 to 106 are consecutive. The integers used in this object (0, 1, 99,
     * 101–106, 111, 222, 9001) are all distinct, and a new code must avoid all of them, because
     * equal codes cannot be told apart by any comparison.
     */
    const val REQUEST_SEARCH = 101
    const val REQUEST_CONFIRM = 102
    const val REQUEST_FROM_LIST = 103
    const val REQUEST_FROM_CAPTURE= 104
    const val REQUEST_OPERATE= 105
    const val REQUEST_LAND= 106

    /**
     * ADD and IMAGE are a separate 0/1 pair outside the request-code range.
     */
    const val ADD = 0
    const val IMAGE = 1

    const val RC_SIGN_IN = 9001
    const val AUTHORIZATION = "authorization"
    const val USER_ID = "user_id"
    const val MODEL_KEY = "model_key"
    const val TEMPLATE_ID = "template_id"
    const val HAS_CURRENT_RECIPE = "has_current_recipe"
    const val HAS_SCALE_BLE_DATA = "has_scale_ble_data"
    const val HAS_WAIST_RECORDED = "has_waist_recorded"
    const val RECORDED_WAIST_CM = "recorded_waist_cm"
    /**
     * This is an Int (99) placed among string keys, and it sits just below the 101–106 range.
     */
    const val REQUEST_FROM_ALBUM = 99

    const val LAST_CONNECTED_SCALE_MAC = "last_connected_scale_mac"
    const val LAST_WEIGHT_PREDICTION_JSON = "last_weight_prediction_json"
    const val CACHED_PROFILE_HEIGHT_CM = "cached_profile_height_cm"
    const val CACHED_PROFILE_WEIGHT_KG = "cached_profile_weight_kg"
    const val CACHED_PROFILE_BIRTH_YEAR = "cached_profile_birth_year"
    const val CACHED_PROFILE_GENDER = "cached_profile_gender"
    const val CACHED_CURRENT_RECIPE_JSON = "cached_current_recipe_json"
    const val CACHED_COUNTDOWN_TIMES_JSON = "cached_countdown_times_json"
    const val HOME_SCENE_CACHE = "home_scene_cache"
    const val SPLASH_VIDEO_URL = "splash_video_url"
    const val LATEST_SPLASH_VIDEO_PATH = "latest_splash_video_path"

    /** 用户是否已完成测评(检测)，本地缓存 */
    const val INSPECTION_COMPLETED = "inspection_completed"
    /** 用户是否已完成基础问卷 */
    const val BASIC_QUESTIONNAIRE_COMPLETED = "basic_questionnaire_completed"
    /** 用户是否已完成详细问卷 */
    const val DETAILED_QUESTIONNAIRE_COMPLETED = "detailed_questionnaire_completed"

    const val ORDER_ID = "order_id"
    const val INVITE_CODE = "invite_code"
    const val APP_LANGUAGE = "app_language"
    const val SYSTEM_LANGUAGE = "system_language"

    /**
     * This string keeps its uppercase form, as does SOURCE below, unlike the lowercase keys around
     * it. Any lookup must match that case exactly.
     */
    const val FROM_RECEIPT_LIST = "FROM_RECEIPT_LIST"

    //微信
    const val WECHAT_ID = "YOUR_WECHAT_APP_ID"
    const val WECHAT_SECRET = "YOUR_WECHAT_APP_SECRET"

    //谷歌
    const val KEY_Google = "YOUR_GOOGLE_KEY"
    const val GOOGLE = "google"
    const val SOURCE = "SOURCE"

    //友盟
    const val KEY_UMENG = "YOUR_UMENG_APP_KEY"
    /**
     * The constant name ends in _KEY but its string does not, so string matches must use
     * last_played_index.
     */
    const val LAST_PLAYED_INDEX_KEY = "last_played_index"

    //缓存名称
    const val CACHE_NAME = "cache_name"
    /**
     * URL, URLS and URI differ by a single letter, both in their names and in their strings, which
     * makes them easy to swap by mistake.
     */
    const val URL = "url"
    const val URLS = "urls"
    const val URI = "uri"
    const val CROP_NAME = "crop_name"
    const val ORIGIN_NAME = "origin_name"
    const val MIME_TYPE = "mime_type"
    const val ID = "id"
    const val IDS = "ids"
    const val IMAGE_ID = "image_id"
    const val TASK_ID = "task_id"
    const val BILL_LIST = "bill_list"

    const val WAV_PATH = "wav_path"

    const val TO_DRAFT = "to_draft"
    /**
     * These two name the same kind of code in opposite word orders. Their values, 222 and 111,
     * clash with no other Int here.
     */
    const val PICK_FILE_REQUEST_CODE = 222
    const val REQUEST_CODE_PICK_IMAGE = 111

    //权限是否被永久拒绝
    const val PERMISSION_PERMANENTLY_DENIED = "permission_permanently_denied"

    //退出登录是否成功
    const val LOGIN_OUT_SUCCESS = "login_out_success"

    //性别
    const val SEX = "sex"
    const val CHANNEL = "channel"

    //是否第一次打开app
    const val IS_FIRST_IN = "is_first_in"

    //登录成功
    const val LOGIN_SUCCESS = "login_success"
    //微信号
    const val WECHAT_NUMBER = "wechat_number"
    /**
     * The three payment type strings are distinct, so a given value can equal at most one of them.
     */
    const val TYPE_WECHAT_PAY="type_wechat_pay"
    const val TYPE_ALI_PAY="type_ali_pay"
    const val TYPE_GOOGLE_PAY="type_google_pay"

    const val TITLE = "title"
    const val IS_LOGIN = "is_login"

    //首次运行软件，是否同意隐私协议
    const val HAS_AGREE_PRIVACY = "has_agree_privacy"

    //登录页勾选用户协议与隐私政策
    const val LOGIN_AGREEMENT_CHECKED = "login_agreement_checked"

    const val SHOW_DELETE = "show_delete"

    //来源捕获
    const val FROM_CAPTURE = "from_capture"

    /**
     * This string differs from FROM_CAPTURE above, so a value stored under one key is not found
     * under the other.
     */
    const val IS_FROM_CAPTURE = "is_from_capture"

    //风险重新评估后，是否关闭“继续保持方案”
    const val RISK_REASSESS_KEEP_PLAN_DISMISSED = "risk_reassess_keep_plan_dismissed"

    //是否显示回忆引导
    const val IS_SHOW_RECALL = "is_show_recall"

    //年龄组
    const val AGE_GROUP = "age_group"

    //订阅挽留弹窗上次显示日期
    const val SUBSCRIBE_RETAIN_DIALOG_LAST_SHOWN_DATE = "subscribe_retain_dialog_last_shown_date"

}
