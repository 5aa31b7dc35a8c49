package com.zalvavel.tangandiet.ui.main.record

// Orders the user's own chip before the other members.
private class MemberChipComparator<T> : Comparator<T> {
    /**
     * Arguments are swapped so true sorts first; non-chip values throw ClassCastException.
     */
    override fun compare(first: T, second: T): Int = compareValues((second as RecordFragment.ArchiveMemberChip).isSelf, (first as RecordFragment.ArchiveMemberChip).isSelf)
}
