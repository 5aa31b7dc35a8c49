/*
 * Function value that forwards each member passed to it to the activity's onEditMember handler.
 */
package com.zalvavel.tangandiet.ui.main.record

import com.zalvavel.tangandiet.ui.main.record.ArchiveMemberManageActivity.MemberItem

internal class ArchiveMemberManageActivityEditHandler(
  private val activity: ArchiveMemberManageActivity,
) : Function1<MemberItem, Unit> {
  public override fun invoke(member: MemberItem): Unit = activity.onEditMember(member)
}
