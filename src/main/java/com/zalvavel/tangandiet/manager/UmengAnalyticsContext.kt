/*
 * Holds the fixed entrance names attached to analytics events, plus a little process-wide state
 * that carries an entrance from the screen where a flow starts to the screen that reports it. A
 * producer calls setPendingHomeSource or setSubscribeEntrance before navigating, and the
 * destination calls the matching take function once; that function reads the value and clears it,
 * so a later visit does not reuse a stale source. The three public volatile fields are plain slots
 * that callers write and read directly. tabName and tabSwitchEntrance turn bottom-tab indexes into
 * names, and mapLegacyEntry converts older ASCII entry codes into these names.
 */
package com.zalvavel.tangandiet.manager

/**
 * 友盟埋点入口名及入口上下文。
 */
object UmengAnalyticsContext {

    const val ENTRANCE_LAUNCH = "启动App"
    const val ENTRANCE_NEW_USER = "新用户"
    const val ENTRANCE_LAUNCH_FLOW = "启动流程"

    const val ENTRANCE_LOGIN_GATEWAY = "一键登录页"
    const val ENTRANCE_LOGIN_CODE = "验证码登录页"

    const val ENTRANCE_TAB = "底部导航"
    const val ENTRANCE_TAB_RECIPE = "底部导航-食谱"
    const val ENTRANCE_TAB_ARCHIVE = "底部导航-档案"
    const val ENTRANCE_TAB_MINE = "底部导航-我的"

    const val TAB_NAME_RECIPE = "食谱"
    const val TAB_NAME_ARCHIVE = "档案"
    const val TAB_NAME_MINE = "我的"

    const val ENTRANCE_HOME = "食谱首页"
    const val ENTRANCE_HOME_UPGRADE = "食谱首页-升级标准版"
    const val ENTRANCE_HOME_PERSONALIZE = "食谱首页-食谱个性化"
    const val ENTRANCE_HOME_ASSESS = "首页-去评估"
    const val ENTRANCE_HOME_UNLOCK = "食谱首页-解锁提示"
    const val ENTRANCE_HOME_EXPIRED = "食谱首页-食谱过期"
    const val ENTRANCE_HOME_CUSTOM = "食谱首页-定制专属方案"
    const val ENTRANCE_HOME_REASSESS_SHEET = "首页-21天更新方案弹层"
    const val ENTRANCE_HOME_METABOLIC_SHEET = "首页-代谢更新弹层"
    const val ENTRANCE_HOME_LIFESTYLE_SHEET = "首页-生活方式更新弹层"
    const val ENTRANCE_HOME_CHECKUP_SHEET = "AI中医体检弹层更新"
    const val ENTRANCE_HOME_BANNER_AD = "首页广告位"
    const val ENTRANCE_HOME_BANNER = "食谱首页-广告横幅"
    const val ENTRANCE_HOME_ADD_DISH = "食谱首页-加道菜"
    const val ENTRANCE_HOME_AI_EXAM = "食谱首页-中医AI体检"

    const val ENTRANCE_SUBSCRIBE_GIFT = "升级标准版-首购福利"

    const val ENTRANCE_MINE = "我的"
    const val ENTRANCE_MINE_VIP = "我的-会员横幅"
    const val ENTRANCE_MINE_EXAM = "我的-去体检"
    const val ENTRANCE_MINE_HISTORY = "我的-历史报告入口"
    const val ENTRANCE_MINE_REPORT = "我的-体质报告卡"
    const val ENTRANCE_MINE_COUPON = "设置-优惠券中心"
    const val ENTRANCE_MINE_ABOUT = "我的-关于棠安饮食法"
    const val ENTRANCE_DELETE_ACCOUNT = "帮助中心-注销账户弹窗"

    const val ENTRANCE_ARCHIVE = "档案页"
    const val ENTRANCE_BASIC_PROFILE = "基础资料问卷"
    const val ENTRANCE_METABOLIC = "代谢问卷"
    const val ENTRANCE_METABOLIC_FIRST = "首次评估"
    const val ENTRANCE_METABOLIC_REASSESS = "重新评估"
    const val ENTRANCE_METABOLIC_UPDATE_DIALOG = "更新评估弹窗"
    const val ENTRANCE_HOMA = "HOMA-IR填写页"
    const val ENTRANCE_AI_CAMERA = "舌面诊拍照页"
    const val ENTRANCE_AI_INTRO = "舌面诊介绍页"
    const val ENTRANCE_AI_QUESTIONNAIRE = "舌面诊问卷"

    const val ENTRANCE_ARCHIVE_BASIC = "档案页-基础信息"
    const val ENTRANCE_ARCHIVE_REPORT = "档案页-体质报告"
    const val ENTRANCE_ARCHIVE_EMPTY = "档案页-体质报告空状态"
    const val ENTRANCE_WEIGHT_COMPARE = "体重记录/对比页"
    const val ENTRANCE_WEIGHT_SHARE = "体重分享海报页"
    const val ENTRANCE_HISTORY_REPORT_LIST = "历史体质报告页"

    const val ENTRANCE_RECIPE_TONGUE = "食谱定制流程"
    const val ENTRANCE_RECIPE_GENERATING = "食谱生成中页"
    const val ENTRANCE_PLAN_GENERATED = "方案已生成页"
    const val ENTRANCE_PLAN_UNLOCK = "方案已生成页-解锁"
    const val ENTRANCE_PLAN_RESULT = "食谱生成结果页"
    const val ENTRANCE_EXCHANGE = "兑换码页"
    const val ENTRANCE_CUSTOM_RECIPE = "定制食谱流程"
    const val ENTRANCE_SUBSCRIBE = "升级标准版"
    const val ENTRANCE_UNKNOWN = "未知入口"

    const val ENTRANCE_SCALE_SHEET = "体脂秤商品弹层"
    const val ENTRANCE_SCALE_PAGE = "体脂秤测量页"
    const val ENTRANCE_OIL_SHEET = "直饮油商品弹层"

    const val ENTRANCE_DEVICE_SHEET = "设备管理弹层"
    const val ENTRANCE_DEVICE_PLAN = "设备计划弹层"

    const val ENTRANCE_HOME_SWAP = "食谱首页-换菜"
    const val ENTRANCE_HOME_REMEDY = "食谱首页-紧急补救"
    const val ENTRANCE_HOME_LAZY = "食谱首页-简易版早餐"
    const val ENTRANCE_HOME_SHOPPING_PLAN = "食谱首页-买菜计划"
    const val ENTRANCE_HOME_DIET_PLAN = "食谱首页-饮食计划"
    const val ENTRANCE_HOME_SHOPPING = "食谱首页-买菜清单"
    const val ENTRANCE_HOME_DAY_SWITCH = "食谱首页-日期切换"
    const val ENTRANCE_HOME_FASTING = "食谱首页-今日轻断食"
    const val ENTRANCE_HOME_CONSTITUTION = "食谱首页-体质卡"
    const val ENTRANCE_HOME_MEAL_CHECKIN = "食谱首页-用餐打卡"
    const val ENTRANCE_HOME_VINEGAR = "食谱首页-醋弹层"
    const val ENTRANCE_HOME_WEIGHT_CARD = "食谱首页-体重卡"
    const val ENTRANCE_HOME_WEIGHT = "食谱首页-体重记录"

    /**
     * Volatile makes a write from one thread visible to readers on other threads, but it does not
     * make a set followed by a read into one atomic step.
     */
    @Volatile
    var metabolicQuestionnaireEntrance: String? = null

    @Volatile
    var aiExamEntrance: String? = null

    @Volatile
    var lifestyleQuestionnaireEntrance: String? = null

    /**
     * The two private slots are reachable only through their set/take pairs, so every read also
     * clears the slot.
     */
    @Volatile
    private var pendingHomeSource: String? = null

    @Volatile
    private var pendingSubscribeEntrance: String? = null

    fun setPendingHomeSource(entrance: String) {
        pendingHomeSource = entrance
    }

    /** 取出并清空待用的首页来源；为空时返回 [default] */
    fun takePendingHomeSource(default: String = ENTRANCE_TAB_RECIPE): String {
        // Clearing before returning makes the value one-shot: after
        // setPendingHomeSource(ENTRANCE_HOME_BANNER), the first take returns that name and a
        // second take returns ENTRANCE_TAB_RECIPE.
        val pending = pendingHomeSource
        pendingHomeSource = null
        // A blank pending value counts as absent, so "  " also yields default.
        return pending?.takeIf { it.isNotBlank() } ?: default
    }

    fun setSubscribeEntrance(entrance: String) {
        pendingSubscribeEntrance = entrance
    }

    /** 取出并清空待用的订阅入口；依次回退到 [fallback] 与未知入口 */
    fun takeSubscribeEntrance(fallback: String? = null): String {
        // Resolution order is pending, then fallback, then ENTRANCE_UNKNOWN, and each step skips
        // blanks. For example, with no pending value and a fallback of "", the result is
        // ENTRANCE_UNKNOWN.
        val pending = pendingSubscribeEntrance
        pendingSubscribeEntrance = null
        return pending?.takeIf { it.isNotBlank() }
            ?: fallback?.takeIf { it.isNotBlank() }
            ?: ENTRANCE_UNKNOWN
    }

    /**
     * Indexes 0 to 2 give the same text as the TAB_NAME_ constants; any other index, such as 5,
     * returns its digits, "5".
     */
    fun tabName(index: Int): String = when (index) {
        0 -> "食谱"
        1 -> "档案"
        2 -> "我的"
        else -> index.toString()
    }

    /**
     * Index 0 and any unrecognized index, such as -1 or 3, map to the recipe tab entrance.
     */
    fun tabSwitchEntrance(fromIndex: Int): String = when (fromIndex) {
        1 -> ENTRANCE_TAB_ARCHIVE
        2 -> ENTRANCE_TAB_MINE
        else -> ENTRANCE_TAB_RECIPE
    }

    /** 旧英文入口码映射为中文入口名；已含非 ASCII 字符的入参原样返回 */
    fun mapLegacyEntry(raw: String?): String {
        // A null input becomes an empty string here, so null, "" and whitespace-only input all
        // return ENTRANCE_UNKNOWN.
        val code = raw?.trim().orEmpty()
        if (code.isEmpty()) return ENTRANCE_UNKNOWN
        // Any character above 0x7F means the input is already a display name, which is returned
        // trimmed. Because every mapped target contains such characters, mapping a result a second
        // time leaves it unchanged.
        if (code.any { it > '\u007f' }) return code
        // Matching is exact and case-sensitive, so "Pay" reaches the else branch and comes back as
        // "Pay". Several codes share a target; for example, "risk_reassess" and "home_update_21"
        // both become ENTRANCE_HOME_ASSESS.
        return when (code) {
            "pay" -> ENTRANCE_SUBSCRIBE
            "mine_upgrade" -> ENTRANCE_MINE_VIP
            "gateway" -> ENTRANCE_LOGIN_GATEWAY
            "code", "verify_code" -> ENTRANCE_LOGIN_CODE
            "exchange" -> ENTRANCE_EXCHANGE
            "one_click" -> ENTRANCE_LOGIN_GATEWAY
            "banner", "home_banner" -> ENTRANCE_HOME_BANNER_AD
            "unknown" -> ENTRANCE_UNKNOWN
            "home_upgrade" -> ENTRANCE_HOME_UPGRADE
            "home_customize", "custom_recipe" -> ENTRANCE_CUSTOM_RECIPE
            "record" -> ENTRANCE_ARCHIVE_BASIC
            "record_no_report" -> ENTRANCE_ARCHIVE_EMPTY
            "splash", "launch" -> ENTRANCE_LAUNCH_FLOW
            "unlock" -> ENTRANCE_HOME_UNLOCK
            "plan_unlock" -> ENTRANCE_PLAN_UNLOCK
            "mine_vip" -> ENTRANCE_MINE_VIP
            "mine" -> ENTRANCE_MINE
            "home_assess" -> ENTRANCE_HOME_ASSESS
            "risk_reassess", "home_update_21" -> ENTRANCE_HOME_ASSESS
            "home_expired", "expired_member" -> ENTRANCE_HOME_EXPIRED
            "recipe_plan_result" -> ENTRANCE_PLAN_UNLOCK
            "archive" -> ENTRANCE_ARCHIVE_BASIC
            "startup" -> ENTRANCE_LAUNCH_FLOW
            "home_unlock" -> ENTRANCE_HOME_UNLOCK
            else -> code
        }
    }
}
