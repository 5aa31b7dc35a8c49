/*
 * Turns a banner's trigger into a navigation action and reports whether anything was opened. open
 * branches on the resolved trigger type. URLs go to LinkOpener, product ids open a recipe detail,
 * and routes are normalized and matched against fixed route sets, each of which starts one
 * activity. Caller-supplied entrance strings and the proxy user id are forwarded as intent extras
 * only to the subscribe, questionnaire, prediction and scale screens. The two route checks reuse
 * the same normalization, so callers can classify a banner without opening it.
 */
package com.zalvavel.tangandiet.ui.banner

import android.content.Context
import android.content.Intent
import androidx.core.os.bundleOf
import com.zalvavel.tangandiet.manager.UmengAnalyticsContext
import com.zalvavel.tangandiet.models.banner.BannerItem
import com.zalvavel.tangandiet.ui.ble.ScaleScanActivity
import com.zalvavel.tangandiet.ui.main.mine.ProductExperienceFeedbackActivity
import com.zalvavel.tangandiet.ui.main.mine.ProfileActivity
import com.zalvavel.tangandiet.ui.main.recipe.RecipeDialogLauncher
import com.zalvavel.tangandiet.ui.questionnaire.detailed.DetailedQuestionnaireActivity
import com.zalvavel.tangandiet.ui.questionnaire.prediction.PredictionActivity
import com.zalvavel.tangandiet.ui.subscribe.SubscribeActivity
import com.zalvavel.tangandiet.utils.LinkOpener

/**
 * BannerNavigator
 *
 * Single place to resolve activity navigation from banners. Routes are mapped here
 * to their jump targets.
 */
object BannerNavigator {
    /**
     * Every route set holds normalized forms: lowercase, with no leading slash, query, fragment or
     * trailing "vc", because lookups compare against normalizeRoute output.
     */
    private val PRODUCT_EXPERIENCE_ROUTES = setOf(
        "productexperiencefeedback",
        "product-experience",
        "product_experience",
        "productexperience",
    )

    private val SUBSCRIBE_ROUTES = setOf(
        "subscription",
        "subscribe",
        "vip",
    )

    /**
     * Most entries here would already match through the "questionnaire" substring test;
     * "dietsectionheader" and "diet-section-header" rely on this set.
     */
    private val QUESTIONNAIRE_ROUTES = setOf(
        "detailed-questionnaire",
        "questionnaire",
        "questionnaire/detailed",
        "lifestyle-questionnaire",
        "dietsectionheader",
        "diet-section-header",
    )

    private val PREDICTION_ROUTES = setOf(
        "prediction",
        "weight-prediction",
        "weight-prediction-21d",
    )

    private val PROFILE_ROUTES = setOf(
        "profile",
        "mine/profile",
    )

    private val SCALE_ROUTES = setOf(
        "scale",
        "scale-scan",
        "ble/scale",
    )

    /** Returns true when the banner was handled. */
    fun open(
        context: Context,
        banner: BannerItem,
        subscribeEntrance: String? = null,
        questionnaireEntrance: String? = null,
        proxyUserId: String? = null,
    ): Boolean {
        // A blank or unknown trigger type returns false, which leaves the banner unhandled for the
        // caller.
        return when (banner.resolvedTriggerType) {
            "url" -> openUrl(context, banner)
            "product_id" -> openProduct(context, banner)
            "route" -> openRoute(
                context,
                banner,
                subscribeEntrance,
                questionnaireEntrance,
                proxyUserId,
            )
            "" -> false
            else -> false
        }
    }

    fun isPredictionRoute(banner: BannerItem): Boolean {
        if (banner.resolvedTriggerType != "route") return false
        return normalizeRoute(banner.resolvedRoute) in PREDICTION_ROUTES
    }

    fun isQuestionnaireRoute(banner: BannerItem): Boolean {
        if (banner.resolvedTriggerType != "route") return false
        val route = normalizeRoute(banner.resolvedRoute)
        // Mirrors the questionnaire branch in openRoute, including the substring match, so a route
        // such as "lifestyle-questionnaire-v2" also counts.
        return route in QUESTIONNAIRE_ROUTES || route.contains("questionnaire")
    }

    private fun openUrl(context: Context, banner: BannerItem): Boolean {
        val url = banner.resolvedLinkUrl
        // A whitespace-only slogan is passed as an empty title, and LinkOpener's result becomes
        // this method's result.
        return LinkOpener.open(context, url, banner.displaySlogan.ifBlank { "" }, banner.resolvedLinkScope)
    }

    private fun openProduct(context: Context, banner: BannerItem): Boolean {
        val productId = banner.resolvedProductId
        // Only an empty product id is reported as unhandled; otherwise the result is true,
        // whatever the recipe launcher does.
        if (productId.isEmpty()) return false
        RecipeDialogLauncher.openRecipeDetail(context, productId)
        return true
    }

    private fun openRoute(
        context: Context,
        banner: BannerItem,
        subscribeEntrance: String?,
        questionnaireEntrance: String?,
        proxyUserId: String?,
    ): Boolean {
        // For example, "/Subscribe?from=home" normalizes to "subscribe".
        val route = normalizeRoute(banner.resolvedRoute)
        if (route.isEmpty()) return false
        // A blank or whitespace-only proxy id becomes null, so no empty extra is ever put on an
        // intent.
        val proxy = proxyUserId?.trim()?.takeIf { it.isNotBlank() }
        // Branches are tested top-down and the first match wins, so the questionnaire substring
        // test only sees routes not claimed by the two sets above it.
        return when {
            route in PRODUCT_EXPERIENCE_ROUTES -> {
                context.startActivity(ProductExperienceFeedbackActivity.createIntent(context))
                true
            }
            route in SUBSCRIBE_ROUTES -> {
                // The entrance is stored in UmengAnalyticsContext and also sent as the
                // "extra_entry_source" extra; when it is null, neither happens.
                if (subscribeEntrance != null) {
                    UmengAnalyticsContext.setSubscribeEntrance(subscribeEntrance)
                }
                val intent = Intent(context, SubscribeActivity::class.java).putExtras(bundleOf()).apply {
                    if (subscribeEntrance != null) {
                        putExtra("extra_entry_source", subscribeEntrance)
                    }
                }
                context.startActivity(intent)
                true
            }
            route in QUESTIONNAIRE_ROUTES || route.contains("questionnaire") -> {
                val intent = android.content.Intent(context, DetailedQuestionnaireActivity::class.java)
                if (questionnaireEntrance != null) {
                    intent.putExtra("extra_entry_source", questionnaireEntrance)
                }
                context.startActivity(intent)
                true
            }
            // The proxy id reaches only the prediction and scale screens.
            route in PREDICTION_ROUTES -> {
                context.startActivity(
                    android.content.Intent(context, PredictionActivity::class.java).apply {
                        if (proxy != null) {
                            putExtra("extra_proxy_user_id", proxy)
                        }
                    },
                )
                true
            }
            route in PROFILE_ROUTES -> {
                context.startActivity(android.content.Intent(context, ProfileActivity::class.java))
                true
            }
            route in SCALE_ROUTES -> {
                context.startActivity(
                    android.content.Intent(context, ScaleScanActivity::class.java).apply {
                        if (proxy != null) {
                            putExtra("extra_proxy_user_id", proxy)
                        }
                    },
                )
                true
            }
            else -> false
        }
    }

    /**
     * Worked example: " /Scale-ScanVC#top " is trimmed, loses one leading slash, and is lowercased
     * to "scale-scanvc#top". The cut at '#' gives "scale-scanvc", and removing the suffix gives
     * "scale-scan". Because lowercasing happens first, an uppercase "VC" is removed as well. Only
     * a single leading slash is stripped.
     */
    private fun normalizeRoute(raw: String?): String {
        if (raw.isNullOrBlank()) return ""
        // Drops query, fragment and a trailing `vc` suffix.
        return raw.trim()
            .removePrefix("/")
            .lowercase()
            .substringBefore('?')
            .substringBefore('#')
            .removeSuffix("vc")
    }
}
