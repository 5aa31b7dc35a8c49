/*
 * Defines the Retrofit service contract the app uses to reach its backend. Each suspend method
 * ties one HTTP verb and relative path to a call, and Retrofit builds the implementation from
 * these annotations at runtime. Callers pass request models or query values, and the configured
 * converter serializes the bodies and parses the replies. Almost every method returns an
 * ApiResponse wrapper around a typed payload; the saved shopping-list image is the one exception
 * and returns a raw streamed body. Because the methods return the body type directly, a non-2xx
 * status comes back as a thrown HttpException rather than a returned value, and network failures
 * come back as IOException.
 */
package com.zalvavel.tangandiet.api

import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.app.AppVersionCheckData
import com.zalvavel.tangandiet.models.app.SplashAnimationData
import com.zalvavel.tangandiet.models.auth.LogoutData
import com.zalvavel.tangandiet.models.auth.OneClickLoginRequest
import com.zalvavel.tangandiet.models.auth.PhoneLoginData
import com.zalvavel.tangandiet.models.auth.PhoneLoginRequest
import com.zalvavel.tangandiet.models.auth.SendCodeData
import com.zalvavel.tangandiet.models.auth.SendCodeRequest
import com.zalvavel.tangandiet.models.banner.BannerItem
import com.zalvavel.tangandiet.models.campaign.LaunchCampaignClaimData
import com.zalvavel.tangandiet.models.campaign.LaunchCampaignCurrentData
import com.zalvavel.tangandiet.models.coupon.CouponListData
import com.zalvavel.tangandiet.models.diagnosis.DiagnosisHistoryData
import com.zalvavel.tangandiet.models.diagnosis.DiagnosisHistoryDetailData
import com.zalvavel.tangandiet.models.diagnosis.DiagnosisImageUploadData
import com.zalvavel.tangandiet.models.diagnosis.DiagnosisQuestionnaireData
import com.zalvavel.tangandiet.models.diagnosis.DiagnosisQuestionnaireRequest
import com.zalvavel.tangandiet.models.diagnosis.DiagnosisReportData
import com.zalvavel.tangandiet.models.diagnosis.DiagnosisReportRequest
import com.zalvavel.tangandiet.models.diagnosis.SubmitDiagnosisPhotosData
import com.zalvavel.tangandiet.models.diagnosis.SubmitDiagnosisPhotosRequest
import com.zalvavel.tangandiet.models.diagnosis.ValidateFaceData
import com.zalvavel.tangandiet.models.diagnosis.ValidateFaceRequest
import com.zalvavel.tangandiet.models.diagnosis.ValidateSublingualRequest
import com.zalvavel.tangandiet.models.diagnosis.ValidateTongueRequest
import com.zalvavel.tangandiet.models.family.FamilyCreateMemberData
import com.zalvavel.tangandiet.models.family.FamilyCreateMemberRequest
import com.zalvavel.tangandiet.models.family.FamilyCreateTableRequest
import com.zalvavel.tangandiet.models.family.FamilyDeleteMemberData
import com.zalvavel.tangandiet.models.family.FamilyInviteData
import com.zalvavel.tangandiet.models.family.FamilyInviteRequest
import com.zalvavel.tangandiet.models.family.FamilyKinshipActivateRequest
import com.zalvavel.tangandiet.models.family.FamilyKinshipCardView
import com.zalvavel.tangandiet.models.family.FamilyKinshipPosterData
import com.zalvavel.tangandiet.models.family.FamilyKinshipPosterRequest
import com.zalvavel.tangandiet.models.family.FamilyLeaveData
import com.zalvavel.tangandiet.models.family.FamilyListData
import com.zalvavel.tangandiet.models.family.FamilyMemberPreviewData
import com.zalvavel.tangandiet.models.family.FamilyMemberPreviewRequest
import com.zalvavel.tangandiet.models.family.FamilyMemberUpdateData
import com.zalvavel.tangandiet.models.family.FamilyMemberUpdateRequest
import com.zalvavel.tangandiet.models.family.FamilyMemberUpdatesData
import com.zalvavel.tangandiet.models.family.FamilyMetabolicMetricDetailData
import com.zalvavel.tangandiet.models.family.FamilyMetabolicSummaryData
import com.zalvavel.tangandiet.models.family.FamilyOpenData
import com.zalvavel.tangandiet.models.family.FamilyOpenPlanRequest
import com.zalvavel.tangandiet.models.family.FamilyRecipePersonalizationData
import com.zalvavel.tangandiet.models.family.FamilyRecipePlanData
import com.zalvavel.tangandiet.models.family.FamilyRemoveMemberData
import com.zalvavel.tangandiet.models.family.FamilyRemoveMembersRequest
import com.zalvavel.tangandiet.models.family.FamilyRenameTableRequest
import com.zalvavel.tangandiet.models.family.FamilyTableData
import com.zalvavel.tangandiet.models.family.FamilyWeekReviewData
import com.zalvavel.tangandiet.models.feedback.FeedbackAnswersRequest
import com.zalvavel.tangandiet.models.feedback.FeedbackAnswersSaveData
import com.zalvavel.tangandiet.models.feedback.FeedbackContentData
import com.zalvavel.tangandiet.models.me.BodyMetricsData
import com.zalvavel.tangandiet.models.me.BodyMetricsRequest
import com.zalvavel.tangandiet.models.me.CountdownTimesData
import com.zalvavel.tangandiet.models.me.HealthIndicatorDeleteRequest
import com.zalvavel.tangandiet.models.me.HealthIndicatorLatestData
import com.zalvavel.tangandiet.models.me.HealthIndicatorSubmitData
import com.zalvavel.tangandiet.models.me.HealthIndicatorSubmitRequest
import com.zalvavel.tangandiet.models.me.HealthMetricsDetailData
import com.zalvavel.tangandiet.models.me.HealthProfileCompletenessData
import com.zalvavel.tangandiet.models.me.HealthScoreFamilyData
import com.zalvavel.tangandiet.models.me.HealthScorePersonalData
import com.zalvavel.tangandiet.models.me.RecipePersonalizationData
import com.zalvavel.tangandiet.models.me.RecipeTrialClaimData
import com.zalvavel.tangandiet.models.me.ScaleSubjectsResponse
import com.zalvavel.tangandiet.models.me.SharePosterListData
import com.zalvavel.tangandiet.models.me.UserMessageDeleteData
import com.zalvavel.tangandiet.models.me.UserMessageDetailData
import com.zalvavel.tangandiet.models.me.UserMessageListData
import com.zalvavel.tangandiet.models.me.UserMessageReadAllData
import com.zalvavel.tangandiet.models.me.UserMessageSummaryData
import com.zalvavel.tangandiet.models.me.WeightComparisonData
import com.zalvavel.tangandiet.models.me.WeightFeedbackReasonsData
import com.zalvavel.tangandiet.models.me.WeightFeedbackReasonsRequest
import com.zalvavel.tangandiet.models.me.WeightSummaryData
import com.zalvavel.tangandiet.models.me.WeightTrendData
import com.zalvavel.tangandiet.models.membership.MembershipPageData
import com.zalvavel.tangandiet.models.metabolism.HealthRiskQuestionnaireRequest
import com.zalvavel.tangandiet.models.metabolism.HealthRiskQuestionnaireResponse
import com.zalvavel.tangandiet.models.metabolism.MetabolicAssessmentRequest
import com.zalvavel.tangandiet.models.metabolism.MetabolicAssessmentResponse
import com.zalvavel.tangandiet.models.metabolism.MetabolicQuestionnaireHistoryData
import com.zalvavel.tangandiet.models.profile.AllergiesData
import com.zalvavel.tangandiet.models.profile.AvatarUploadData
import com.zalvavel.tangandiet.models.profile.HealthProfileData
import com.zalvavel.tangandiet.models.profile.UpdateAllergiesRequest
import com.zalvavel.tangandiet.models.profile.UpdateHealthProfileRequest
import com.zalvavel.tangandiet.models.profile.UpdateProfileData
import com.zalvavel.tangandiet.models.profile.UpdateProfileRequest
import com.zalvavel.tangandiet.models.profile.UserProfile
import com.zalvavel.tangandiet.models.questionnaire.DietPreferenceQuestionnaireResponse
import com.zalvavel.tangandiet.models.questionnaire.QuestionnaireAnswersGetData
import com.zalvavel.tangandiet.models.questionnaire.QuestionnaireAnswersRequest
import com.zalvavel.tangandiet.models.questionnaire.QuestionnaireAnswersSaveData
import com.zalvavel.tangandiet.models.questionnaire.QuestionnaireContentData
import com.zalvavel.tangandiet.models.questionnaire.SubmitDietPreferenceQuestionnaireData
import com.zalvavel.tangandiet.models.questionnaire.SubmitDietPreferenceQuestionnaireRequest
import com.zalvavel.tangandiet.models.recipe.BreakfastLazySwapRequest
import com.zalvavel.tangandiet.models.recipe.BreakfastLazyToggleRequest
import com.zalvavel.tangandiet.models.recipe.DishDislikeReasonsData
import com.zalvavel.tangandiet.models.recipe.DishDislikeReasonsRequest
import com.zalvavel.tangandiet.models.recipe.DishPreferenceData
import com.zalvavel.tangandiet.models.recipe.DishPreferenceRequest
import com.zalvavel.tangandiet.models.recipe.FamilyShoppingListSaveRequest
import com.zalvavel.tangandiet.models.recipe.FamilyShoppingListSavedData
import com.zalvavel.tangandiet.models.recipe.FoodPreferenceDeleteData
import com.zalvavel.tangandiet.models.recipe.FoodPreferenceDeleteRequest
import com.zalvavel.tangandiet.models.recipe.FoodPreferenceListData
import com.zalvavel.tangandiet.models.recipe.IntermittentFastingStartRequest
import com.zalvavel.tangandiet.models.recipe.IntermittentFastingStatus
import com.zalvavel.tangandiet.models.recipe.LeftoverPantryData
import com.zalvavel.tangandiet.models.recipe.LeftoverPantryRegisterRequest
import com.zalvavel.tangandiet.models.recipe.LunchPrepData
import com.zalvavel.tangandiet.models.recipe.LunchPrepRequest
import com.zalvavel.tangandiet.models.recipe.PrepLastNightData
import com.zalvavel.tangandiet.models.recipe.PrepLastNightRequest
import com.zalvavel.tangandiet.models.recipe.RecipeCandidatesData
import com.zalvavel.tangandiet.models.recipe.RecipeCandidatesRequest
import com.zalvavel.tangandiet.models.recipe.RecipeDayCloseData
import com.zalvavel.tangandiet.models.recipe.RecipeDayCloseRequest
import com.zalvavel.tangandiet.models.recipe.RecipeDishDetailData
import com.zalvavel.tangandiet.models.recipe.RecipeLeftoverReuseData
import com.zalvavel.tangandiet.models.recipe.RecipeLeftoverReuseRequest
import com.zalvavel.tangandiet.models.recipe.RecipeMealCoresData
import com.zalvavel.tangandiet.models.recipe.RecipeMealDishCheckinData
import com.zalvavel.tangandiet.models.recipe.RecipeMealDishCheckinRequest
import com.zalvavel.tangandiet.models.recipe.RecipeNoticeItem
import com.zalvavel.tangandiet.models.recipe.RecipeRecommendationsData
import com.zalvavel.tangandiet.models.recipe.RecipeSelectionData
import com.zalvavel.tangandiet.models.recipe.RecipeSelectionRequest
import com.zalvavel.tangandiet.models.recipe.RescueDayStartRequest
import com.zalvavel.tangandiet.models.recipe.RescueDayStatus
import com.zalvavel.tangandiet.models.recipe.ShoppingListData
import com.zalvavel.tangandiet.models.recipe.TextLinkItem
import com.zalvavel.tangandiet.models.record.WeightPrediction21d
import com.zalvavel.tangandiet.models.record.WeightPrediction21dRequest
import com.zalvavel.tangandiet.models.subscription.AlipayOrderData
import com.zalvavel.tangandiet.models.subscription.AlipayOrderRequest
import com.zalvavel.tangandiet.models.subscription.OrderRecord
import com.zalvavel.tangandiet.models.subscription.RedeemCodeData
import com.zalvavel.tangandiet.models.subscription.RedeemCodeRequest
import com.zalvavel.tangandiet.models.subscription.SubscriptionStatus
import com.zalvavel.tangandiet.models.subscription.WechatOrderData
import com.zalvavel.tangandiet.models.subscription.WechatOrderRequest
import com.zalvavel.tangandiet.models.upload.FileUploadData

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming

/**
 * 汤安膳后端API接口定义
 */
interface TangAnDietApi {

    // ==================== 认证 ====================
    
    @POST("api/auth/send-code")
    suspend fun sendCode(@Body request: SendCodeRequest): ApiResponse<SendCodeData>

    /**
     * Phone login and the one-tap carrier login below both return PhoneLoginData, so one handler
     * can process the result of either path.
     */
    @POST("api/auth/phone")
    suspend fun loginWithPhone(@Body request: PhoneLoginRequest): ApiResponse<PhoneLoginData>

    /**
     * The carrier login has its own request model but shares the phone login's response type; only
     * the path tells the two apart on the wire.
     */
    @POST("api/auth/carrier")
    suspend fun loginWithOneClick(@Body request: OneClickLoginRequest): ApiResponse<PhoneLoginData>

    /**
     * Sends a DELETE with no body and no arguments, so the session being ended is not named in the
     * path, query or body. Logout and account deletion share the LogoutData payload type, so their
     * results parse the same way.
     */
    @DELETE("api/auth/logout")
    suspend fun logout(): ApiResponse<LogoutData>

    /**
     * Account deletion uses a separate path under api/me but reuses the logout response type; like
     * logout, it takes no parameters.
     */
    @DELETE("api/me/account")
    suspend fun deleteAccount(): ApiResponse<LogoutData>

    // ==================== 个人中心 ====================

    @GET("api/me/profile")
    suspend fun getProfile(
        @Query("userId") userId: String? = null
    ): ApiResponse<UserProfile>

    /**
     * The PUT returns UpdateProfileData, a different type from the UserProfile that getProfile
     * returns, so the two results need separate models.
     */
    @PUT("api/me/profile")
    suspend fun updateProfile(@Body request: UpdateProfileRequest): ApiResponse<UpdateProfileData>

    @GET("api/me/health-profile")
    suspend fun getHealthProfile(
        @Query("userId") userId: String? = null
    ): ApiResponse<HealthProfileData>

    /**
     * The PUT answers with HealthProfileData, the same type the GET returns, so a read and an
     * update parse with one model.
     */
    @PUT("api/me/health-profile")
    suspend fun updateHealthProfile(@Body request: UpdateHealthProfileRequest): ApiResponse<HealthProfileData>

    @GET("api/me/allergies")
    suspend fun getAllergies(
        @Query("userId") userId: String? = null
    ): ApiResponse<AllergiesData>

    /**
     * As with the health profile, the allergy update returns the same AllergiesData type as the
     * read above it.
     */
    @PUT("api/me/allergies")
    suspend fun updateAllergies(@Body request: UpdateAllergiesRequest): ApiResponse<AllergiesData>

    @POST("api/me/avatar")
    @Multipart
    suspend fun uploadAvatar(@Part avatar: MultipartBody.Part): ApiResponse<AvatarUploadData>

    // ==================== 三餐健康/档案 ====================

    @GET("api/me/countdown-times")
    suspend fun getCountdownTimes(
        @Query("userId") userId: String? = null
    ): ApiResponse<CountdownTimesData>

    /**
     * Both paging values are nullable with null defaults, so a bare call sends no page or pageSize
     * at all. Compare getDiagnosisHistory, whose defaults of 1 and 10 are non-null and are always
     * sent.
     */
    @GET("api/questionnaires/metabolic/history")
    suspend fun getMetabolicQuestionnaireHistory(
        @Query("page") page: Int? = null,
        @Query("pageSize") pageSize: Int? = null,
        @Query("userId") userId: String? = null
    ): ApiResponse<MetabolicQuestionnaireHistoryData>

    /**
     * The GET on this path returns a list of BodyMetricsData. The POST below shares the path and
     * returns a single element of that same type.
     */
    @GET("api/me/health-metrics")
    suspend fun getHealthMetrics(
        @Query("userId") userId: String? = null
    ): ApiResponse<List<BodyMetricsData>>

    /**
     * Submitting metrics answers with one BodyMetricsData, the same element type that the list
     * read and the latest read use.
     */
    @POST("api/me/health-metrics")
    suspend fun submitBodyMetrics(@Body request: BodyMetricsRequest): ApiResponse<BodyMetricsData>

    /**
     * The fixed latest sub-path returns one record of the type that the full list holds.
     */
    @GET("api/me/health-metrics/latest")
    suspend fun getLatestHealthMetrics(
        @Query("userId") userId: String? = null
    ): ApiResponse<BodyMetricsData>

    /**
     * Unlike the neighbouring profile reads, this path sits under api/health-profile rather than
     * api/me. It still takes the optional userId query.
     */
    @GET("api/health-profile/completeness")
    suspend fun getHealthProfileCompleteness(
        @Query("userId") userId: String? = null
    ): ApiResponse<HealthProfileCompletenessData>

    /**
     * The health-risk read and the questionnaire POST below both parse into
     * HealthRiskQuestionnaireResponse.
     */
    @GET("api/me/health-risk")
    suspend fun getHealthRisk(
        @Query("userId") userId: String? = null
    ): ApiResponse<HealthRiskQuestionnaireResponse>

    /**
     * The submission posts to a questionnaire sub-path of the health-risk read, and its response
     * shares that read's type.
     */
    @POST("api/me/health-risk/questionnaire")
    suspend fun submitHealthRiskQuestionnaire(
        @Body request: HealthRiskQuestionnaireRequest
    ): ApiResponse<HealthRiskQuestionnaireResponse>

    /**
     * This method and getHealthScoreFamily hit the same path and differ only in the scope query,
     * each with its own payload type. The scope default is non-null, so it is always sent: a bare
     * call requests api/health-score?scope=personal. Overriding scope would still parse the reply
     * as HealthScorePersonalData, so each method should keep to its own scope value.
     */
    @GET("api/health-score")
    suspend fun getHealthScorePersonal(
        @Query("scope") scope: String = "personal",
        @Query("userId") userId: String? = null
    ): ApiResponse<HealthScorePersonalData>

    /**
     * There is no userId parameter here, so a bare call sends only scope=family, and the reply
     * parses as HealthScoreFamilyData.
     */
    @GET("api/health-score")
    suspend fun getHealthScoreFamily(
        @Query("scope") scope: String = "family"
    ): ApiResponse<HealthScoreFamilyData>

    /**
     * The three filters are independent and optional; each one is dropped from the URL when null.
     */
    @GET("api/me/health-metrics/detail")
    suspend fun getHealthMetricsDetail(
        @Query("compareType") compareType: String? = null,
        @Query("recordId") recordId: String? = null,
        @Query("userId") userId: String? = null
    ): ApiResponse<HealthMetricsDetailData>

    /**
     * The weight summary, trend and comparison reads below all accept the optional userId and
     * differ only in path and payload type.
     */
    @GET("api/me/weight-summary")
    suspend fun getWeightSummary(
        @Query("userId") userId: String? = null
    ): ApiResponse<WeightSummaryData>

    @GET("api/me/weight-trend")
    suspend fun getWeightTrend(
        @Query("userId") userId: String? = null
    ): ApiResponse<WeightTrendData>

    /**
     * All four filters are plain optional strings, and no format is checked here. Any filter
     * passed as null is left out of the URL, so a bare call sends no filters at all.
     */
    @GET("api/me/weight-comparison")
    suspend fun getWeightComparison(
        @Query("startDate") startDate: String? = null,
        @Query("endDate") endDate: String? = null,
        @Query("period") period: String? = null,
        @Query("userId") userId: String? = null
    ): ApiResponse<WeightComparisonData>

    /**
     * recordId is put into the path as a segment, and Retrofit URL-encodes it, so a character such
     * as a slash is escaped instead of adding another segment. The reasons travel in the
     * serialized body.
     */
    @POST("api/me/health-metrics/{recordId}/weight-feedback-reasons")
    suspend fun postWeightFeedbackReasons(
        @Path("recordId") recordId: String,
        @Body request: WeightFeedbackReasonsRequest
    ): ApiResponse<WeightFeedbackReasonsData>

    /**
     * The GET reads and the POST below creates on the same path; both parse into
     * WeightPrediction21d.
     */
    @GET("api/me/weight-prediction-21d")
    suspend fun getWeightPrediction21d(
        @Query("userId") userId: String? = null
    ): ApiResponse<WeightPrediction21d>

    /**
     * Creating a prediction takes a request model and returns the same type as the read above.
     */
    @POST("api/me/weight-prediction-21d")
    suspend fun createWeightPrediction21d(
        @Body request: WeightPrediction21dRequest
    ): ApiResponse<WeightPrediction21d>

    // ==================== 三餐模式 ====================

    @GET("api/me/recipe-personalization")
    suspend fun getRecipePersonalization(
        @Query("userId") userId: String? = null
    ): ApiResponse<RecipePersonalizationData>

    @POST("api/me/recipe-trial")
    suspend fun claimRecipeTrial(): ApiResponse<RecipeTrialClaimData>

    /**
     * Starting a rescue day returns a RescueDayStatus rather than an acknowledgement type.
     */
    @POST("api/me/rescue-day")
    suspend fun startRescueDay(@Body request: RescueDayStartRequest): ApiResponse<RescueDayStatus>

    /**
     * Notices and text links below return bare lists inside the wrapper, not paged payloads.
     */
    @GET("api/recipe-notices")
    suspend fun getRecipeNotices(): ApiResponse<List<RecipeNoticeItem>>

    @GET("api/text-links")
    suspend fun getTextLinks(): ApiResponse<List<TextLinkItem>>

    @GET("api/launch-campaigns/current")
    suspend fun getCurrentLaunchCampaign(): ApiResponse<LaunchCampaignCurrentData>

    /**
     * id is URL-encoded into the path segment before claim. The POST has no body, so Retrofit
     * sends an empty one.
     */
    @POST("api/launch-campaigns/{id}/claim")
    suspend fun claimLaunchCampaign(
        @Path("id") id: String
    ): ApiResponse<LaunchCampaignClaimData>

    /**
     * Takes no parameters, so unlike most api/me reads it cannot target another user through a
     * userId query.
     */
    @GET("api/me/scale-subjects")
    suspend fun getScaleSubjects(): ApiResponse<ScaleSubjectsResponse>

    // ==================== 轻断食/日结/打卡 ====================

    @GET("api/me/intermittent-fasting")
    suspend fun getIntermittentFasting(): ApiResponse<IntermittentFastingStatus>

    /**
     * Start, complete, quit and finish-early all return IntermittentFastingStatus, the same type
     * as the GET, so reads and every transition parse with one model. Only start carries a request
     * body; the other three POST with an empty body.
     */
    @POST("api/me/intermittent-fasting/start")
    suspend fun startIntermittentFasting(
        @Body request: IntermittentFastingStartRequest
    ): ApiResponse<IntermittentFastingStatus>

    /**
     * Complete, quit and finish-early take no arguments, so the only thing separating these three
     * transitions on the wire is the last path segment.
     */
    @POST("api/me/intermittent-fasting/complete")
    suspend fun completeIntermittentFasting(): ApiResponse<IntermittentFastingStatus>

    @POST("api/me/intermittent-fasting/quit")
    suspend fun quitIntermittentFasting(): ApiResponse<IntermittentFastingStatus>

    @POST("api/me/intermittent-fasting/finish-early")
    suspend fun finishEarlyIntermittentFasting(): ApiResponse<IntermittentFastingStatus>

    /**
     * groupId and planId are both optional and dropped when null, so the same path serves a call
     * with neither, either or both.
     */
    @GET("api/me/recipe-day-close")
    suspend fun getRecipeDayClose(
        @Query("groupId") groupId: String? = null,
        @Query("planId") planId: String? = null
    ): ApiResponse<RecipeDayCloseData>

    @POST("api/me/recipe-day-close")
    suspend fun postRecipeDayClose(
        @Body request: RecipeDayCloseRequest = RecipeDayCloseRequest()
    ): ApiResponse<RecipeDayCloseData>

    /**
     * Dish check-ins go to a collection path under api/me and return RecipeMealDishCheckinData.
     */
    @POST("api/me/recipe-meal-dish-checkins")
    suspend fun submitRecipeMealDishCheckin(
        @Body request: RecipeMealDishCheckinRequest
    ): ApiResponse<RecipeMealDishCheckinData>

    // ==================== 诊断 ====================

    @POST("api/v2/diagnosis/submit-photos")
    suspend fun submitDiagnosisPhotos(
        @Body request: SubmitDiagnosisPhotosRequest
    ): ApiResponse<SubmitDiagnosisPhotosData>

    /**
     * The feature and physique steps take the same DiagnosisQuestionnaireRequest and return the
     * same type; only the path tells them apart.
     */
    @POST("api/v2/diagnosis/feature")
    suspend fun submitFeatureQuestionnaire(
        @Body request: DiagnosisQuestionnaireRequest
    ): ApiResponse<DiagnosisQuestionnaireData>

    /**
     * Shares its request and response models with submitFeatureQuestionnaire, so a change to
     * either model affects both steps.
     */
    @POST("api/v2/diagnosis/physique")
    suspend fun submitPhysiqueQuestionnaire(
        @Body request: DiagnosisQuestionnaireRequest
    ): ApiResponse<DiagnosisQuestionnaireData>

    /**
     * Report generation is a POST that takes a DiagnosisReportRequest, unlike the GET reads of
     * stored reports below.
     */
    @POST("api/v2/diagnosis/report")
    suspend fun generateDiagnosisReport(
        @Body request: DiagnosisReportRequest
    ): ApiResponse<DiagnosisReportData>

    /**
     * page and pageSize are non-null with defaults of 1 and 10, so they are always sent. A bare
     * call requests api/v2/diagnosis/reports?page=1&pageSize=10, with userId appended only when
     * given.
     */
    @GET("api/v2/diagnosis/reports")
    suspend fun getDiagnosisHistory(
        @Query("page") page: Int = 1,
        @Query("pageSize") pageSize: Int = 10,
        @Query("userId") userId: String? = null
    ): ApiResponse<DiagnosisHistoryData>

    /**
     * diagnosisId fills the segment after reports/, the same position that
     * getLatestDiagnosisReport fixes as latest. Passing the literal latest here builds the same
     * URL, and both methods parse into DiagnosisHistoryDetailData.
     */
    @GET("api/v2/diagnosis/reports/{diagnosisId}")
    suspend fun getDiagnosisHistoryDetail(
        @Path("diagnosisId") diagnosisId: String,
        @Query("userId") userId: String? = null
    ): ApiResponse<DiagnosisHistoryDetailData>

    /**
     * The latest report comes back in the same detail type as a report fetched by id.
     */
    @GET("api/v2/diagnosis/reports/latest")
    suspend fun getLatestDiagnosisReport(
        @Query("userId") userId: String? = null
    ): ApiResponse<DiagnosisHistoryDetailData>

    // ==================== 食谱 ====================

    @POST("api/recipes/plan-a/candidates")
    suspend fun getRecipeCandidates(@Body request: RecipeCandidatesRequest): ApiResponse<RecipeCandidatesData>

    /**
     * Selection confirmation uses the same plan-a path prefix as the candidates call above and has
     * its own request and response models.
     */
    @POST("api/recipes/plan-a/selection")
    suspend fun confirmRecipeSelection(@Body request: RecipeSelectionRequest): ApiResponse<RecipeSelectionData>

    /**
     * Opening a family plan posts to api/family/plans. It takes no groupId path segment, unlike
     * the group-scoped recipe calls below.
     */
    @POST("api/family/plans")
    suspend fun openFamilyPlan(@Body request: FamilyOpenPlanRequest): ApiResponse<FamilyOpenData>

    /**
     * groupId is a non-null query here, so it is always sent. The group-scoped recipe calls that
     * follow put it in the path instead.
     */
    @GET("api/family/recipe-personalization")
    suspend fun getFamilyRecipePersonalization(
        @Query("groupId") groupId: String
    ): ApiResponse<FamilyRecipePersonalizationData>

    /**
     * Uses the same request and response types as the personal plan-a candidates call, with the
     * group given as an encoded path segment.
     */
    @POST("api/family/groups/{groupId}/recipes/candidates")
    suspend fun getFamilyRecipeCandidates(
        @Path("groupId") groupId: String,
        @Body request: RecipeCandidatesRequest
    ): ApiResponse<RecipeCandidatesData>

    /**
     * Mirrors confirmRecipeSelection with the same models, scoped by the groupId path segment.
     */
    @POST("api/family/groups/{groupId}/recipes/selection")
    suspend fun confirmFamilyRecipeSelection(
        @Path("groupId") groupId: String,
        @Body request: RecipeSelectionRequest
    ): ApiResponse<RecipeSelectionData>

    /**
     * Generation takes no body, so Retrofit sends an empty POST; the result parses into
     * FamilyRecipePlanData, the same type as the current-plan read.
     */
    @POST("api/family/groups/{groupId}/recipes/generate")
    suspend fun generateFamilyRecipes(
        @Path("groupId") groupId: String
    ): ApiResponse<FamilyRecipePlanData>

    @GET("api/family/groups/{groupId}/recipes/current")
    suspend fun getFamilyRecipesCurrent(
        @Path("groupId") groupId: String
    ): ApiResponse<FamilyRecipePlanData>

    /**
     * The family breakfast toggle reuses the personal request model but returns
     * FamilyRecipePlanData, while the personal toggle returns RecipeRecommendationsData.
     */
    @POST("api/family/groups/{groupId}/recipes/breakfast-lazy")
    suspend fun toggleFamilyBreakfastLazy(
        @Path("groupId") groupId: String,
        @Body request: BreakfastLazyToggleRequest
    ): ApiResponse<FamilyRecipePlanData>

    /**
     * The family prep-last-night and lunch-prep calls below reuse the personal request and
     * response models, adding only the groupId path segment.
     */
    @POST("api/family/groups/{groupId}/recipes/prep-last-night")
    suspend fun submitFamilyPrepLastNight(
        @Path("groupId") groupId: String,
        @Body request: PrepLastNightRequest
    ): ApiResponse<PrepLastNightData>

    @POST("api/family/groups/{groupId}/recipes/lunch-prep")
    suspend fun submitFamilyLunchPrep(
        @Path("groupId") groupId: String,
        @Body request: LunchPrepRequest
    ): ApiResponse<LunchPrepData>

    /**
     * Personal generation takes no body and returns the same RecipeRecommendationsData type as
     * getCurrentRecipe.
     */
    @POST("api/recipes/generate")
    suspend fun generateRecipes(): ApiResponse<RecipeRecommendationsData>

    /**
     * dayIndex and mealType are required and always sent; the four trailing parameters are
     * optional and dropped when null. Query keys appear in parameter order, so with dayIndex 2 the
     * URL begins api/recipes/meal-cores?dayIndex=2, then mealType, then any non-null optional
     * values.
     */
    @GET("api/recipes/meal-cores")
    suspend fun getMealCores(
        @Query("dayIndex") dayIndex: Int,
        @Query("mealType") mealType: String,
        @Query("planId") planId: String? = null,
        @Query("groupId") groupId: String? = null,
        @Query("targetDayIndex") targetDayIndex: Int? = null,
        @Query("targetMealType") targetMealType: String? = null
    ): ApiResponse<RecipeMealCoresData>

    @GET("api/me/recipes/current")
    suspend fun getCurrentRecipe(): ApiResponse<RecipeRecommendationsData>

    /**
     * dayIndexes is one string sent as a single query value, so several days must already be
     * encoded into that string by the caller. includeLeftover defaults to true and is sent as
     * includeLeftover=true unless overridden; passing false sends false, and passing null drops
     * the parameter.
     */
    @GET("api/recipes/shopping-list")
    suspend fun getShoppingList(
        @Query("dayIndexes") dayIndexes: String,
        @Query("includeLeftover") includeLeftover: Boolean? = true,
        @Query("planId") planId: String? = null
    ): ApiResponse<ShoppingListData>

    /**
     * Same defaults as the personal shopping list, but there is no planId parameter; the group
     * comes from the path.
     */
    @GET("api/family/groups/{groupId}/recipes/shopping-list")
    suspend fun getFamilyShoppingList(
        @Path("groupId") groupId: String,
        @Query("dayIndexes") dayIndexes: String,
        @Query("includeLeftover") includeLeftover: Boolean? = true
    ): ApiResponse<ShoppingListData>

    /**
     * The saved read and the save POST below share FamilyShoppingListSavedData, so a save reply
     * parses like a later read.
     */
    @GET("api/family/groups/{groupId}/recipes/shopping-list/saved")
    suspend fun getFamilyShoppingListSaved(
        @Path("groupId") groupId: String
    ): ApiResponse<FamilyShoppingListSavedData>

    @POST("api/family/groups/{groupId}/recipes/shopping-list/save")
    suspend fun saveFamilyShoppingList(
        @Path("groupId") groupId: String,
        @Body request: FamilyShoppingListSaveRequest
    ): ApiResponse<FamilyShoppingListSavedData>

    @GET("api/family/groups/{groupId}/recipes/shopping-list/saved/image")
    @Streaming
    suspend fun getFamilyShoppingListSavedImage(
        @Path("groupId") groupId: String,
        @Query("v") version: String? = null
    ): ResponseBody

    /**
     * The personal prep-last-night and lunch-prep calls below use the same models as their family
     * counterparts, without a groupId.
     */
    @POST("api/recipes/prep-last-night")
    suspend fun submitPrepLastNight(@Body request: PrepLastNightRequest): ApiResponse<PrepLastNightData>

    @POST("api/recipes/lunch-prep")
    suspend fun submitLunchPrep(@Body request: LunchPrepRequest): ApiResponse<LunchPrepData>

    /**
     * Leftover reuse has only a personal route here, posted under api/recipes.
     */
    @POST("api/recipes/leftover-reuse")
    suspend fun submitLeftoverReuse(@Body request: RecipeLeftoverReuseRequest): ApiResponse<RecipeLeftoverReuseData>

    /**
     * The toggle and the swap below both return the full RecipeRecommendationsData type rather
     * than a small acknowledgement.
     */
    @POST("api/me/recipes/breakfast-lazy")
    suspend fun toggleBreakfastLazy(@Body request: BreakfastLazyToggleRequest): ApiResponse<RecipeRecommendationsData>

    @POST("api/me/recipes/breakfast-lazy/swap")
    suspend fun swapBreakfastLazyPackage(@Body request: BreakfastLazySwapRequest): ApiResponse<RecipeRecommendationsData>

    /**
     * A PUT keyed by dishId in the path, so the dish is chosen by the URL and the preference value
     * travels in the body.
     */
    @PUT("api/me/dish-preferences/{dishId}")
    suspend fun putDishPreference(
        @Path("dishId") dishId: String,
        @Body request: DishPreferenceRequest
    ): ApiResponse<DishPreferenceData>

    @GET("api/recipes/dishes/{id}")
    suspend fun getRecipeDish(@Path("id") id: String): ApiResponse<RecipeDishDetailData>

    /**
     * Dislike reasons post under api/me/dishes, a different prefix from the api/recipes/dishes
     * path that getRecipeDish reads.
     */
    @POST("api/me/dishes/{dishId}/dislike-reasons")
    suspend fun postDishDislikeReasons(
        @Path("dishId") dishId: String,
        @Body request: DishDislikeReasonsRequest
    ): ApiResponse<DishDislikeReasonsData>

    /**
     * The preference filter and userId are both optional; a bare call sends neither.
     */
    @GET("api/me/food-preferences")
    suspend fun getFoodPreferences(
        @Query("preference") preference: String? = null,
        @Query("userId") userId: String? = null
    ): ApiResponse<FoodPreferenceListData>

    @HTTP(method = "DELETE", path = "api/me/food-preferences", hasBody = true)
    suspend fun deleteFoodPreference(
        @Body request: FoodPreferenceDeleteRequest
    ): ApiResponse<FoodPreferenceDeleteData>

    // ==================== 剩菜 ====================

    @GET("api/recipes/leftover-pantry")
    suspend fun getLeftoverPantry(@Query("dayIndex") dayIndex: Int? = null): ApiResponse<LeftoverPantryData>

    /**
     * Mixes a query parameter and a body: dayIndex goes in the URL and is dropped when null, while
     * the registration payload goes in the serialized body.
     */
    @POST("api/recipes/leftover-pantry")
    suspend fun registerLeftoverPantry(
        @Query("dayIndex") dayIndex: Int? = null,
        @Body request: LeftoverPantryRegisterRequest
    ): ApiResponse<LeftoverPantryData>

    @GET("api/family/groups/{groupId}/recipes/leftover-pantry")
    suspend fun getFamilyLeftoverPantry(
        @Path("groupId") groupId: String,
        @Query("dayIndex") dayIndex: Int? = null
    ): ApiResponse<LeftoverPantryData>

    /**
     * The family version adds the groupId path segment but keeps the same optional dayIndex query
     * and request model.
     */
    @POST("api/family/groups/{groupId}/recipes/leftover-pantry")
    suspend fun registerFamilyLeftoverPantry(
        @Path("groupId") groupId: String,
        @Query("dayIndex") dayIndex: Int? = null,
        @Body request: LeftoverPantryRegisterRequest
    ): ApiResponse<LeftoverPantryData>

    // ==================== 家庭 ====================

    @GET("api/family/metabolic-indicators")
    suspend fun getFamilyMetabolicIndicatorsSummary(
        @Query("metric") metric: String = "summary"
    ): ApiResponse<FamilyMetabolicSummaryData>

    /**
     * Uses the same path as the summary call, with the metric query choosing what comes back. The
     * return type is fixed per method, so passing summary here would still parse the reply as
     * FamilyMetabolicMetricDetailData. metric is non-null and always sent.
     */
    @GET("api/family/metabolic-indicators")
    suspend fun getFamilyMetabolicIndicatorDetail(
        @Query("metric") metric: String
    ): ApiResponse<FamilyMetabolicMetricDetailData>

    /**
     * The week review and member updates below are read-only GETs scoped by the group path
     * segment.
     */
    @GET("api/family/groups/{groupId}/recipes/week-review")
    suspend fun getFamilyWeekReview(@Path("groupId") groupId: String): ApiResponse<FamilyWeekReviewData>

    @GET("api/family/groups/{groupId}/recipes/member-updates")
    suspend fun getFamilyMemberUpdates(@Path("groupId") groupId: String): ApiResponse<FamilyMemberUpdatesData>

    /**
     * The group intermittent-fasting calls mirror the personal ones and share
     * IntermittentFastingStatus, adding only the groupId path segment.
     */
    @GET("api/family/groups/{groupId}/intermittent-fasting")
    suspend fun getFamilyIntermittentFasting(
        @Path("groupId") groupId: String
    ): ApiResponse<IntermittentFastingStatus>

    /**
     * Only the group start call carries a body, and it reuses the personal start request model.
     */
    @POST("api/family/groups/{groupId}/intermittent-fasting/start")
    suspend fun startFamilyIntermittentFasting(
        @Path("groupId") groupId: String,
        @Body request: IntermittentFastingStartRequest
    ): ApiResponse<IntermittentFastingStatus>

    @POST("api/family/groups/{groupId}/intermittent-fasting/complete")
    suspend fun completeFamilyIntermittentFasting(
        @Path("groupId") groupId: String
    ): ApiResponse<IntermittentFastingStatus>

    @POST("api/family/groups/{groupId}/intermittent-fasting/quit")
    suspend fun quitFamilyIntermittentFasting(
        @Path("groupId") groupId: String
    ): ApiResponse<IntermittentFastingStatus>

    @POST("api/family/groups/{groupId}/intermittent-fasting/finish-early")
    suspend fun finishEarlyFamilyIntermittentFasting(
        @Path("groupId") groupId: String
    ): ApiResponse<IntermittentFastingStatus>

    /**
     * Takes no parameters and returns FamilyListData for the calling session.
     */
    @GET("api/family")
    suspend fun getFamily(): ApiResponse<FamilyListData>

    /**
     * The body defaults to a newly built FamilyCreateTableRequest, so a bare call still sends that
     * default object serialized. The result parses as FamilyTableData, the same type the rename
     * call returns.
     */
    @POST("api/family/tables")
    suspend fun createFamilyTable(
        @Body request: FamilyCreateTableRequest = FamilyCreateTableRequest()
    ): ApiResponse<FamilyTableData>

    /**
     * Renaming uses a PUT on the group resource itself rather than on a sub-path.
     */
    @PUT("api/family/groups/{groupId}")
    suspend fun renameFamilyGroup(
        @Path("groupId") groupId: String,
        @Body request: FamilyRenameTableRequest
    ): ApiResponse<FamilyTableData>

    /**
     * Invitations post to the group's members collection, the same path the batch removal below
     * sends its DELETE to.
     */
    @POST("api/family/groups/{groupId}/members")
    suspend fun inviteFamilyMember(
        @Path("groupId") groupId: String,
        @Body request: FamilyInviteRequest
    ): ApiResponse<FamilyInviteData>

    /**
     * There are two removal routes. This one sends the member set in a DELETE body to the members
     * collection, while removeFamilyMember names one user in the path. Both return
     * FamilyRemoveMemberData.
     */
    @HTTP(method = "DELETE", path = "api/family/groups/{groupId}/members", hasBody = true)
    suspend fun removeFamilyMembers(
        @Path("groupId") groupId: String,
        @Body request: FamilyRemoveMembersRequest
    ): ApiResponse<FamilyRemoveMemberData>

    /**
     * Here userId is a required path segment that Retrofit URL-encodes, not the optional query
     * used elsewhere.
     */
    @DELETE("api/family/groups/{groupId}/members/{userId}")
    suspend fun removeFamilyMember(
        @Path("groupId") groupId: String,
        @Path("userId") userId: String
    ): ApiResponse<FamilyRemoveMemberData>

    /**
     * Leaving takes no group or user argument, so the request path, query and body name no target;
     * Retrofit sends an empty POST body.
     */
    @POST("api/family/leave")
    suspend fun leaveFamily(): ApiResponse<FamilyLeaveData>

    /**
     * Preview posts to the fixed members/preview sub-path, and creation posts to the members
     * collection itself; each has its own request and response models.
     */
    @POST("api/family/members/preview")
    suspend fun previewFamilyMember(@Body request: FamilyMemberPreviewRequest): ApiResponse<FamilyMemberPreviewData>

    @POST("api/family/members")
    suspend fun createFamilyMember(@Body request: FamilyCreateMemberRequest): ApiResponse<FamilyCreateMemberData>

    /**
     * Update and delete below address members under api/family/members/{userId}, not the
     * group-scoped members path used by the removal calls.
     */
    @PUT("api/family/members/{userId}")
    suspend fun updateFamilyMember(
        @Path("userId") userId: String,
        @Body request: FamilyMemberUpdateRequest
    ): ApiResponse<FamilyMemberUpdateData>

    @DELETE("api/family/members/{userId}")
    suspend fun deleteFamilyMember(@Path("userId") userId: String): ApiResponse<FamilyDeleteMemberData>

    /**
     * Activation and the revocation below both return FamilyKinshipCardView; revocation takes no
     * body.
     */
    @POST("api/family/kinship-card/activations")
    suspend fun activateFamilyKinshipCard(
        @Body request: FamilyKinshipActivateRequest
    ): ApiResponse<FamilyKinshipCardView>

    @POST("api/family/kinship-card/revocation")
    suspend fun revokeFamilyKinshipCard(): ApiResponse<FamilyKinshipCardView>

    /**
     * Reporting a poster posts a request model and returns FamilyKinshipPosterData.
     */
    @POST("api/family/kinship-card/poster")
    suspend fun reportFamilyKinshipPoster(
        @Body request: FamilyKinshipPosterRequest
    ): ApiResponse<FamilyKinshipPosterData>

    // ==================== 上传/支付 ====================

    @POST("api/uploads/image")
    @Multipart
    suspend fun uploadImage(@Part file: MultipartBody.Part): ApiResponse<FileUploadData>

    /**
     * Multipart upload with two form parts. The file part is built by the caller. The photoType
     * part takes its name from the annotation, and its content is the given RequestBody, sent as
     * is without the converter. userId is a URL query, not a form field, and is dropped when null.
     */
    @POST("api/v2/diagnosis/images")
    @Multipart
    suspend fun uploadDiagnosisImage(
        @Part file: MultipartBody.Part,
        @Part("photoType") photoType: RequestBody,
        @Query("userId") userId: String? = null
    ): ApiResponse<DiagnosisImageUploadData>

    /**
     * The face, tongue and sublingual checks each take their own request model but all parse into
     * ValidateFaceData.
     */
    @POST("api/v2/diagnosis/validate-face")
    suspend fun validateFace(@Body request: ValidateFaceRequest): ApiResponse<ValidateFaceData>

    @POST("api/v2/diagnosis/validate-tongue")
    suspend fun validateTongue(@Body request: ValidateTongueRequest): ApiResponse<ValidateFaceData>

    @POST("api/v2/diagnosis/validate-sublingual")
    suspend fun validateSublingual(@Body request: ValidateSublingualRequest): ApiResponse<ValidateFaceData>

    /**
     * Each payment channel has its own request and response models under api/me/orders, and
     * getOrderHistory reads that same collection path with a GET.
     */
    @POST("api/me/orders/wechat")
    suspend fun createWechatOrder(@Body request: WechatOrderRequest): ApiResponse<WechatOrderData>

    @POST("api/me/orders/alipay")
    suspend fun createAlipayOrder(@Body request: AlipayOrderRequest): ApiResponse<AlipayOrderData>

    @GET("api/me/orders")
    suspend fun getOrderHistory(): ApiResponse<List<OrderRecord>>

    @GET("api/me/coupons")
    suspend fun getMyCoupons(): ApiResponse<CouponListData>

    /**
     * Redemption posts under api/subscriptions, unlike the other purchase calls, which are under
     * api/me.
     */
    @POST("api/subscriptions/redeem")
    suspend fun redeemCode(@Body request: RedeemCodeRequest): ApiResponse<RedeemCodeData>

    /**
     * pageType and userId are both optional and dropped when null, so a bare call sends no
     * filters.
     */
    @GET("api/banners")
    suspend fun getBanners(
        @Query("pageType") pageType: String? = null,
        @Query("userId") userId: String? = null
    ): ApiResponse<List<BannerItem>>

    /**
     * version and platform are both optional; nothing here fills them in, so a bare call sends
     * neither.
     */
    @GET("api/app/version-check")
    suspend fun checkAppVersion(
        @Query("version") version: String? = null,
        @Query("platform") platform: String? = null
    ): ApiResponse<AppVersionCheckData>

    @GET("api/app/splash-animation")
    suspend fun getSplashAnimation(): ApiResponse<SplashAnimationData>

    // ==================== v2 会员 ====================

    @GET("api/v2/membership/page")
    suspend fun getMembershipPage(): ApiResponse<MembershipPageData>

    /**
     * Subscription status takes no parameters and is read from a v2 path under api/v2/me.
     */
    @GET("api/v2/me/subscription")
    suspend fun getSubscriptionStatus(): ApiResponse<SubscriptionStatus>

    /**
     * type picks the feedback form through a URL-encoded path segment, and version is optional.
     * submitFeedbackAnswers posts to the answers sub-path for the same type.
     */
    @GET("api/feedback/{type}")
    suspend fun getFeedbackContent(
        @Path("type") type: String,
        @Query("version") version: String? = null
    ): ApiResponse<FeedbackContentData>

    @POST("api/feedback/{type}/answers")
    suspend fun submitFeedbackAnswers(
        @Path("type") type: String,
        @Body request: FeedbackAnswersRequest
    ): ApiResponse<FeedbackAnswersSaveData>

    /**
     * The latest read takes the optional userId; the submit and delete calls below do not.
     */
    @GET("api/me/health-indicators/latest")
    suspend fun getLatestHealthIndicators(
        @Query("userId") userId: String? = null
    ): ApiResponse<HealthIndicatorLatestData>

    @POST("api/me/health-indicators")
    suspend fun submitHealthIndicator(
        @Body request: HealthIndicatorSubmitRequest
    ): ApiResponse<HealthIndicatorSubmitData>

    @HTTP(method = "DELETE", path = "api/me/health-indicators", hasBody = true)
    suspend fun deleteHealthIndicator(
        @Body request: HealthIndicatorDeleteRequest
    ): ApiResponse<Any>

    /**
     * Content, answer submission and answer reads are all keyed by the type path segment. The
     * answers sub-path is shared by the POST and the GET below.
     */
    @GET("api/questionnaires/{type}")
    suspend fun getQuestionnaireContent(
        @Path("type") type: String,
        @Query("version") version: String? = null
    ): ApiResponse<QuestionnaireContentData>

    @POST("api/questionnaires/{type}/answers")
    suspend fun submitQuestionnaireAnswers(
        @Path("type") type: String,
        @Body request: QuestionnaireAnswersRequest
    ): ApiResponse<QuestionnaireAnswersSaveData>

    /**
     * Reads answers from the same path that submitQuestionnaireAnswers posts to, with an optional
     * userId.
     */
    @GET("api/questionnaires/{type}/answers")
    suspend fun getQuestionnaireAnswers(
        @Path("type") type: String,
        @Query("userId") userId: String? = null
    ): ApiResponse<QuestionnaireAnswersGetData>

    /**
     * metric is required and always sent; compareType and userId are dropped when null.
     */
    @GET("api/me/share-posters/body-indicator")
    suspend fun getBodyIndicatorSharePosters(
        @Query("metric") metric: String,
        @Query("compareType") compareType: String? = null,
        @Query("userId") userId: String? = null
    ): ApiResponse<SharePosterListData>

    @GET("api/me/share-posters/weight-goal")
    suspend fun getWeightGoalSharePosters(
        @Query("userId") userId: String? = null
    ): ApiResponse<SharePosterListData>

    /**
     * The general poster list takes the same optional compareType and userId as the body-indicator
     * variant, but no metric.
     */
    @GET("api/me/share-posters")
    suspend fun getSharePosters(
        @Query("compareType") compareType: String? = null,
        @Query("userId") userId: String? = null
    ): ApiResponse<SharePosterListData>

    // ==================== v2 代谢问卷 ====================

    @GET("api/me/health-risk/assessment")
    suspend fun getMetabolicAssessment(
        @Query("userId") userId: String? = null
    ): ApiResponse<MetabolicAssessmentResponse>

    /**
     * The assessment GET and POST share one path and parse into MetabolicAssessmentResponse.
     */
    @POST("api/me/health-risk/assessment")
    suspend fun submitMetabolicAssessment(
        @Body request: MetabolicAssessmentRequest
    ): ApiResponse<MetabolicAssessmentResponse>

    // ==================== v2 消息 ====================

    @GET("api/me/messages")
    suspend fun getUserMessages(
        @Query("category") category: String = "all",
        @Query("page") page: Int = 1
    ): ApiResponse<UserMessageListData>

    /**
     * The summary and read-all calls below take no parameters; read-all is an empty-body POST.
     */
    @GET("api/me/messages/summary")
    suspend fun getUserMessagesSummary(): ApiResponse<UserMessageSummaryData>

    @POST("api/me/messages/read-all")
    suspend fun markAllUserMessagesRead(): ApiResponse<UserMessageReadAllData>

    /**
     * The message detail GET and the delete below share one path and differ only in HTTP verb; id
     * is URL-encoded.
     */
    @GET("api/me/messages/{id}")
    suspend fun getUserMessageDetail(
        @Path("id") id: String
    ): ApiResponse<UserMessageDetailData>

    @DELETE("api/me/messages/{id}")
    suspend fun deleteUserMessage(
        @Path("id") id: String
    ): ApiResponse<UserMessageDeleteData>

    // ==================== v2 问卷（饮食偏好） ====================

    @GET("api/me/diet-preference-questionnaire")
    suspend fun getDietPreferenceQuestionnaire(
        @Query("userId") userId: String? = null
    ): ApiResponse<DietPreferenceQuestionnaireResponse>

    /**
     * The submission shares its path with the GET above but returns
     * SubmitDietPreferenceQuestionnaireData rather than the questionnaire response type.
     */
    @POST("api/me/diet-preference-questionnaire")
    suspend fun submitDietPreferenceQuestionnaire(
        @Body request: SubmitDietPreferenceQuestionnaireRequest
    ): ApiResponse<SubmitDietPreferenceQuestionnaireData>
}
