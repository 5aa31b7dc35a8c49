/*
 * Turns the family personalization response into member rows and bubble data. mapMembers drops
 * members without a userId and decides who is self from the relationship fields or the login id.
 * It then builds each member's name, avatar, color and unfilled tag text, and puts self first.
 * pendingMembers keeps only incomplete rows, scopePersonalizationToSelf narrows the payload to the
 * login user's entry, and every toBubbleData conversion goes through toPersonalizationData's null
 * defaults.
 */
package com.zalvavel.tangandiet.ui.main.recipe.personalize

import com.zalvavel.tangandiet.models.family.FamilyRecipePersonalizationData
import com.zalvavel.tangandiet.models.family.FamilyRecipePersonalizationMember
import com.zalvavel.tangandiet.models.me.RecipePersonalizationData
import com.zalvavel.tangandiet.models.me.RecipePersonalizationTag
import com.zalvavel.tangandiet.ui.main.recipe.family.FamilyMemberRole

/**
 * 把家庭个性化数据映射为成员列表；按 `members[].userId` 标记「本人」，本人排在最前。
 */
object FamilyPersonalizeMocks {

  const val ID_ALL = "all"

  fun mapMembers(
    data: FamilyRecipePersonalizationData?,
    selfLabel: String,
    otherFallback: String,
    selfUserId: String? = null,
    /** true：登录用户视为本人并显示为 selfLabel。false：登录用户不视为本人，按关系与昵称显示。 */
    treatLoginUserAsSelf: Boolean = true,
  ): List<FamilyPersonalizeMember> {
    val loginUserId = selfUserId?.trim().orEmpty()
    val members = data?.members.orEmpty()
    // After mapping, members that are self by relationship or by login id sort first; the sort is
    // stable, so the others keep API order.
    return members.mapNotNull { m ->
      val userId = m.userId?.trim().orEmpty()
      // Members without a usable userId are dropped, because the id becomes the row id and feeds
      // the sort.
      if (userId.isBlank()) return@mapNotNull null
      val apiRelationship = m.relationship?.trim().orEmpty()
      val isLoginMember = loginUserId.isNotBlank() && userId == loginUserId
      // With treatLoginUserAsSelf false, the login member is never self even if the API marks it
      // so; otherwise either relationship field or a login-id match is enough.
      val isSelf = when {
        !treatLoginUserAsSelf && isLoginMember -> false
        FamilyMemberRole.isSelf(apiRelationship) -> true
        FamilyMemberRole.isSelf(m.relationshipLabel) -> true
        isLoginMember -> true
        else -> false
      }
      val effectiveRelationship = when {
        isSelf -> "self"
        // Only reached when isSelf is false, so a login member shown as non-self loses an API
        // "self" relationship for avatar and color.
        !treatLoginUserAsSelf && isLoginMember && FamilyMemberRole.isSelf(apiRelationship) -> ""
        else -> apiRelationship
      }
      val effectiveRelationshipLabel = when {
        // The label is dropped only for a login member shown as non-self whose label itself reads
        // as self.
        m.relationshipLabel != null &&
          (treatLoginUserAsSelf || !isLoginMember || !FamilyMemberRole.isSelf(m.relationshipLabel)) ->
          m.relationshipLabel
        else -> null
      }
      // Unlike effectiveRelationship, this is never forced to "self", so displayName gets the raw
      // API relationship except in the blanked login case.
      var effectiveRelationshipForDisplay = apiRelationship
      if (!treatLoginUserAsSelf && isLoginMember && FamilyMemberRole.isSelf(effectiveRelationshipForDisplay)) {
        effectiveRelationshipForDisplay = ""
      }
      val displayName = when {
        // The login user shown as self always gets selfLabel, skipping nickname and relationship.
        isLoginMember && treatLoginUserAsSelf -> selfLabel
        else -> FamilyMemberRole.displayName(
          nickname = m.nickname,
          relationship = effectiveRelationshipForDisplay,
          relationshipLabel = effectiveRelationshipLabel,
          isSelf = isSelf,
          selfLabel = selfLabel,
          fallbackLabel = otherFallback,
        )
      }
      // Unfilled tags join into one text, e.g. "+Spicy", " + Spicy " and "+Salt" give "Spicy、Salt"
      // after the plus, blanks and duplicates are removed.
      val pendingTagText = (m.tags ?: emptyList())
        .filter { !it.filled }
        .map { it.text.trim().removePrefix("+").trim() }
        .filter { it.isNotEmpty() }
        .distinct()
        .joinToString("、")
      // A missing score defaults to 0, so such a member always counts as pending.
      FamilyPersonalizeMember(
        id = userId,
        name = displayName,
        progress = m.score ?: 0,
        pending = pendingTagText,
        avatarRes = FamilyMemberRole.avatarRes(
          effectiveRelationship,
          m.relationshipLabel,
          m.gender,
          m.nickname,
        ),
        accentColor = FamilyMemberRole.accentColor(
          effectiveRelationship,
          m.relationshipLabel,
          gender = m.gender,
          nickname = m.nickname,
        ),
        collectedCount = m.collectedCount ?: 0,
        relationship = effectiveRelationship,
        collectedText = m.collectedText.orEmpty(),
        notice = m.notice.orEmpty(),
        tags = m.tags.orEmpty(),
      )
    }.sortedByDescending { member ->
      FamilyMemberRole.isSelf(member.relationship) ||
        (loginUserId.isNotBlank() && member.id == loginUserId)
    }
  }

  /** 仅展示还没补充完用户（progress < 100 或仍有未补充 chip）。 */
  fun pendingMembers(members: List<FamilyPersonalizeMember>): List<FamilyPersonalizeMember> =
    members.filter { member ->
      member.progress < 100 || member.pending.isNotBlank()
    }

  /**
   * 只保留 [selfUserId] 对应成员的数据，[members] 仅含本人；
   * 找不到本人时清空分数、标签与成员。
   */
  fun scopePersonalizationToSelf(
    data: FamilyRecipePersonalizationData,
    selfUserId: String?,
  ): FamilyRecipePersonalizationData {
    val self = selfUserId?.trim().orEmpty()
    // A blank selfUserId and a missing member both clear the totals and members, leaving no one's
    // data.
    if (self.isBlank()) {
      return data.copy(
        score = 0,
        tags = emptyList(),
        notice = "",
        collectedCount = 0,
        collectedText = "",
        members = emptyList(),
      )
    }
    val myself = data.members.orEmpty().firstOrNull { it.userId?.trim() == self }
    if (myself == null) {
      return data.copy(
        score = 0,
        tags = emptyList(),
        notice = "",
        collectedCount = 0,
        collectedText = "",
        members = emptyList(),
      )
    }
    // The family-level fields take the member's own values, which may still be null here.
    return data.copy(
      score = myself.score,
      tags = myself.tags,
      notice = myself.notice,
      collectedCount = myself.collectedCount,
      collectedText = myself.collectedText,
      members = listOf(myself),
    )
  }

  /**
   * The shared null-to-default step: null numbers become 0, and null text or tags become empty.
   */
  fun toPersonalizationData(
    score: Int?,
    tags: List<RecipePersonalizationTag>?,
    notice: String?,
    collectedCount: Int?,
    collectedText: String?,
  ): RecipePersonalizationData = RecipePersonalizationData(
    score = score ?: 0,
    tags = tags.orEmpty(),
    notice = notice.orEmpty(),
    collectedCount = collectedCount ?: 0,
    collectedText = collectedText.orEmpty(),
  )

  fun FamilyRecipePersonalizationData.toFamilyBubbleData(): RecipePersonalizationData =
    toPersonalizationData(score, tags, notice, collectedCount, collectedText)

  fun FamilyPersonalizeMember.toBubbleData(): RecipePersonalizationData =
    toPersonalizationData(progress, tags, notice, collectedCount, collectedText)

  /** Family API 里某成员自己的气泡数据。 */
  fun FamilyRecipePersonalizationMember.toBubbleData(): RecipePersonalizationData =
    toPersonalizationData(score, tags, notice, collectedCount, collectedText)

}
