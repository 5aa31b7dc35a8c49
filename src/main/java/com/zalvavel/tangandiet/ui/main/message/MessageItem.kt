/*
 * Turns an API UserMessageItem into a list row model. The category selects the icon type and icon,
 * the title and time text are copied unchanged, and the subtitle is built from createdAt plus a
 * localized hint. createdAt is parsed as an ISO offset date-time and shown as month, day and
 * zero-padded hour:minute. If it is missing or cannot be parsed, the subtitle is only the hint.
 */
package com.zalvavel.tangandiet.ui.main.message

import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.TangAnDietApplication
import com.zalvavel.tangandiet.models.me.UserMessageItem
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter

/**
 * 消息中心列表项。
 *
 * @param timeLabel 列表时间展示，由接口的 timeText 填充
 */
data class MessageItem(
    val id: String,
    val category: MessageIconType,
    val title: String,
    val subtitle: String,
    val timeLabel: String,
    val unread: Boolean,
    val iconRes: Int = category.iconRes()
) {
    companion object {
        fun fromApi(item: UserMessageItem): MessageItem {
            val iconType = MessageIconType.fromApi(item.category)
            // iconRes is passed from the same iconType as category, so the two always agree.
            return MessageItem(
                id = item.id,
                category = iconType,
                title = item.title,
                subtitle = formatListSubtitle(item.createdAt),
                timeLabel = item.timeText,
                unread = item.isUnread,
                iconRes = iconType.iconRes()
            )
        }

        /**
         * 在时间后拼接提示语 [R.string.message_center_item_detail_hint]；无时间时去掉提示语开头的「·」。
         */
        private fun formatListSubtitle(createdAt: String?): String {
            val app = TangAnDietApplication.context
            val hint = app.getString(R.string.message_center_item_detail_hint)
            val md = formatCreatedAtForList(createdAt)
            return if (md.isNullOrBlank()) {
                // With no time in front, the hint's leading "·" separator would dangle, so it is
                // removed; removePrefix leaves the hint unchanged if it has no such prefix.
                hint.removePrefix("·")
            } else {
                "$md$hint"
            }
        }

        /** 列表副标题时间，如「8月8日18:45」；为空或无法解析时返回 null。 */
        private fun formatCreatedAtForList(raw: String?): String? {
            val s = raw?.trim()?.takeIf { it.isNotEmpty() } ?: return null
            val odt = runCatching { OffsetDateTime.parse(s) }.getOrElse {
                runCatching {
                    OffsetDateTime.parse(s, DateTimeFormatter.ISO_OFFSET_DATE_TIME)
                }.getOrElse {
                    // Non-local return: a parse failure makes the whole function return null
                    // instead of throwing.
                    return null
                }
            }
            // Uses the hour in the string's own offset without converting to the device zone. Hour
            // and minute are padded but month and day are not, so month 8, day 8, 18:05 becomes
            // 8月8日18:05.
            val hh = odt.hour.toString().padStart(2, '0')
            val mm = odt.minute.toString().padStart(2, '0')
            return "${odt.monthValue}月${odt.dayOfMonth}日$hh:$mm"
        }

    }
}
