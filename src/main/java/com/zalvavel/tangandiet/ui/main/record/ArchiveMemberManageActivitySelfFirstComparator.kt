package com.zalvavel.tangandiet.ui.main.record

import com.zalvavel.tangandiet.ui.main.record.ArchiveMemberManageActivity.MemberItem

// Orders the user's own entry ahead of the other members.
internal class ArchiveMemberManageActivitySelfFirstComparator<T> : Comparator<MemberItem> {
  /**
   * Arguments are reversed so true sorts first; two non-self entries compare equal.
   */
  public override fun compare(a: MemberItem, b: MemberItem): Int = compareValues(b.isSelf,
      a.isSelf)
}
