/*
 * Holds fixed sample data for the family management screens. There is one primary table whose
 * three members fill half of its capacity of six, with the first member marked as admin. There are
 * also two FamilyAffiliateTable instances, and only the second one carries members.
 */
package com.zalvavel.tangandiet.ui.main.recipe.family

object FamilyManageTableMocks {
    /**
     * Member ids are plain strings that are unique within the table, recipeGenerated is false, and
     * kind keeps its default.
     */
    val tables: List<FamilyManageTable> = listOf(
        FamilyManageTable(
            id = "mock-group-home",
            name = "这里是最长字符数测试",
            planLabel = "大家庭版",
            capacity = 6,
            members = listOf(
                FamilyManageMember("self", "本人", FamilyMemberRole.OTHER.avatarRes, isAdmin = true),
                FamilyManageMember("husband", "老公", FamilyMemberRole.HUSBAND.avatarRes),
                FamilyManageMember("dad", "亲爱的爸爸", FamilyMemberRole.DAD.avatarRes),
            ),
            recipeGenerated = false,
        ),
    )

    /** Affiliate table that is not activated yet. */
    val affiliatePending = FamilyAffiliateTable(false)

    /** Activated affiliate table with members. */
    val affiliateActivated = FamilyAffiliateTable(
        true,
        listOf(
            FamilyManageMember("mom", "妈妈", FamilyMemberRole.MOM.avatarRes, isAdmin = true),
            FamilyManageMember("dad2", "爸爸", FamilyMemberRole.DAD.avatarRes),
        ),
    )
}
