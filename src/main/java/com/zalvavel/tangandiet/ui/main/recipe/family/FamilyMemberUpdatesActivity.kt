/*
 * Shows the per-member changes for one family group, using the group id and a recipe-update flag
 * taken from the launch intent. The content comes from the JSON-serialized FamilyMemberUpdatesData
 * in the intent. When that extra is missing or cannot be parsed, it comes from a FamilyViewModel
 * request instead. Both paths end in bindContent, which fills the header and rebuilds one card per
 * member, with a divider and a row for each change item. A blank group id or an empty response
 * shows a toast and closes the screen, while a successful regenerate returns RESULT_OK and
 * finishes.
 */
package com.zalvavel.tangandiet.ui.main.recipe.family

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import com.dylanc.longan.doOnClick
import com.google.gson.Gson
import com.hjq.toast.Toaster
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.databinding.ActivityFamilyMemberUpdatesBinding
import com.zalvavel.tangandiet.databinding.ItemFamilyMemberChangeBinding
import com.zalvavel.tangandiet.databinding.ItemFamilyMemberChangeRowBinding
import com.zalvavel.tangandiet.models.family.FamilyMemberChange
import com.zalvavel.tangandiet.models.family.FamilyMemberChangeItem
import com.zalvavel.tangandiet.models.family.FamilyMemberUpdatesData

class FamilyMemberUpdatesActivity :
    BaseActivity<ActivityFamilyMemberUpdatesBinding>(ActivityFamilyMemberUpdatesBinding::inflate) {

    private val viewModel: FamilyViewModel by viewModels()

    /**
     * Set in initData from the intent; a blank value finishes the activity before any request can
     * use it.
     */
    private var groupId: String = ""
    /**
     * Defaults to true when the intent lacks the extra, and bindContent combines it with the
     * data's own canRegenerate flag.
     */
    private var canUpdateRecipe = true
    /**
     * Blocks overlapping regenerate requests and is cleared when the observer receives any
     * response.
     */
    private var regenerateInFlight = false

    companion object {
        const val EXTRA_GROUP_ID = "extra_group_id"
        const val EXTRA_UPDATES_JSON = "extra_updates_json"
        const val EXTRA_CAN_UPDATE_RECIPE = "extra_can_update_recipe"

        /** 加入/退出餐桌：仅展示字段名，不展示前后取值 */
        private const val FIELD_JOINED = "加入餐桌"
        private const val FIELD_LEFT = "退出餐桌"

        /**
         * When data is null no updates extra is added, so the opened screen loads the updates
         * itself through the view model.
         */
        fun createIntent(
            context: Context,
            groupId: String,
            data: FamilyMemberUpdatesData? = null,
            canUpdateRecipe: Boolean = true,
        ): Intent {
            return Intent(context, FamilyMemberUpdatesActivity::class.java)
                .putExtra(EXTRA_GROUP_ID, groupId)
                .putExtra(EXTRA_CAN_UPDATE_RECIPE, canUpdateRecipe)
                .also { intent ->
                    data?.let {
                        // The whole object travels as one JSON string extra, which
                        // parsePassedUpdates reads back with Gson.
                        intent.putExtra(EXTRA_UPDATES_JSON, Gson().toJson(it))
                    }
                }
        }
    }

    override fun initData() {
        groupId = intent.getStringExtra(EXTRA_GROUP_ID) ?: ""
        canUpdateRecipe = intent.getBooleanExtra(EXTRA_CAN_UPDATE_RECIPE, true)
        mBinding.clTitle.tvBarTitle.setText(R.string.family_member_updates_title)

        // Checked before parsing or loading, so no request is made without a group id.
        if (groupId.isBlank()) {
            Toaster.showShort(getString(R.string.family_member_updates_no_plan))
            finish()
            return
        }

        // Passed data takes priority, and the network load runs only when the extra is absent,
        // blank or unparsable.
        val passed = parsePassedUpdates()
        if (passed != null) {
            bindContent(passed)
        } else {
            loadMemberUpdates()
        }
    }

    override fun initListener() {
        mBinding.clTitle.ivBack.setOnClickListener { finish() }
        mBinding.btnKeep.doOnClick(500) { finish() }
        mBinding.btnRegenerate.doOnClick(500) { onRegenerateClick() }
    }

    private fun parsePassedUpdates(): FamilyMemberUpdatesData? {
        val json = intent.getStringExtra(EXTRA_UPDATES_JSON)
        if (json.isNullOrBlank()) return null
        // Any parse exception becomes null, which sends initData to loadMemberUpdates instead of
        // failing.
        return runCatching {
            Gson().fromJson(json, FamilyMemberUpdatesData::class.java)
        }.getOrNull()
    }

    private fun loadMemberUpdates() {
        viewModel.getFamilyMemberUpdates(groupId).observe(this) { response ->
            val data = response?.data
            // A null response and a response with null data both close the screen; the server
            // message is shown if present, otherwise the generic no-plan text.
            if (response == null || data == null) {
                Toaster.showShort(
                    response?.message ?: getString(R.string.family_member_updates_no_plan)
                )
                finish()
                return@observe
            }
            bindContent(data)
        }
    }

    private fun bindContent(data: FamilyMemberUpdatesData) {
        // A null or blank group name is replaced by the default table name, and null counts are
        // shown as 0.
        mBinding.tvHeaderSub.text = getString(
            R.string.family_member_updates_header_sub,
            data.groupName.orEmpty().ifBlank { getString(R.string.family_table_default_name) },
            data.memberCount ?: 0,
        )
        mBinding.tvHeaderMain.text = getString(
            R.string.family_member_updates_header_main,
            data.changeCount ?: 0,
        )

        // Both conditions must hold: for example, canRegenerate true with the intent flag false
        // hides both the button and its spacer.
        val showRegenerate = data.canRegenerate == true && canUpdateRecipe
        mBinding.btnRegenerate.visibility = if (showRegenerate) View.VISIBLE else View.GONE
        mBinding.spaceActionButtons.visibility = if (showRegenerate) View.VISIBLE else View.GONE

        val members = data.members.orEmpty()
        mBinding.tvEmpty.visibility = if (members.isEmpty()) View.VISIBLE else View.GONE
        bindMemberList(members)
    }

    private fun bindMemberList(members: List<FamilyMemberChange>) {
        val container = mBinding.layoutMemberList
        // Clearing first means a repeated bindContent call replaces the cards rather than
        // appending to them.
        container.removeAllViews()
        val inflater = LayoutInflater.from(this)
        members.forEach { member ->
            val cardBinding = ItemFamilyMemberChangeBinding.inflate(inflater, container, false)
            bindMemberCard(cardBinding, member)
            container.addView(cardBinding.root)
        }
    }

    private fun bindMemberCard(cardBinding: ItemFamilyMemberChangeBinding, member: FamilyMemberChange) {
        val avatarRes = FamilyMemberRole.avatarRes(member.relationship, member.label)
        cardBinding.ivAvatar.setImageResource(avatarRes)

        val role = member.relationship?.trim().orEmpty()
        // A trimmed relationship equal to the self value is shown as is; otherwise a non-blank
        // trimmed label wins, and if there is none the trimmed relationship is shown, even if
        // empty.
        cardBinding.tvLabel.text = when {
            role == "本人" -> role
            member.label.orEmpty().trim().isNotBlank() -> member.label.orEmpty().trim()
            else -> role
        }

        // The server count is preferred and the item count is the fallback: changeCount null with
        // 3 items gives a badge of 3, and a negative server count clamps to 0, which hides the
        // badge.
        val count = (member.changeCount ?: member.items.orEmpty().size).coerceAtLeast(0)
        cardBinding.tvBadge.setBackgroundResource(R.drawable.bg_family_member_change_badge_updated)
        cardBinding.tvBadge.setTextAppearance(R.style.b_11_D18800)
        cardBinding.tvBadge.text = getString(R.string.family_member_updates_badge, count)
        cardBinding.tvBadge.visibility = if (count > 0) View.VISIBLE else View.GONE

        // Explicitly resets the card to fully opaque.
        cardBinding.layoutMemberCard.alpha = 1f

        val itemsContainer = cardBinding.layoutItems
        itemsContainer.removeAllViews()
        val items = member.items.orEmpty()
        // The items container is hidden entirely when the member has no change items.
        itemsContainer.visibility = if (items.isEmpty()) View.GONE else View.VISIBLE

        val inflater = LayoutInflater.from(this)
        val density = resources.displayMetrics.density
        // 12dp converted to pixels, for example 24 px at density 2.0.
        val marginPx = (12f * density).toInt()

        // Every item gets a divider above it, and the dividers after the first get a 12dp top
        // margin, so consecutive items read as row, margin, divider, margin, row.
        items.forEachIndexed { index, item ->
            val divider = createItemDivider(density)
            if (index > 0) {
                (divider.layoutParams as LinearLayout.LayoutParams).topMargin = marginPx
            }
            itemsContainer.addView(divider)

            // Join and leave items show only the field name, with no old or new values, as the
            // constants' comment describes.
            val rowView = if (isMembershipChangeItem(item)) {
                createFieldOnlyRow(item.field.orEmpty(), density)
            } else {
                val rowBinding = ItemFamilyMemberChangeRowBinding.inflate(
                    inflater,
                    itemsContainer,
                    false,
                )
                rowBinding.tvField.text = item.field.orEmpty()
                rowBinding.tvOld.text = displayChangeValue(item.oldValue)
                rowBinding.tvNew.text = displayChangeValue(item.newValue)
                rowBinding.root
            }
            (rowView.layoutParams as LinearLayout.LayoutParams).topMargin = marginPx
            itemsContainer.addView(rowView)
        }
    }

    private fun isMembershipChangeItem(item: FamilyMemberChangeItem): Boolean {
        // Trimming lets a server field with surrounding spaces still match the join and leave
        // constants.
        val field = item.field?.trim().orEmpty()
        return field == FIELD_JOINED || field == FIELD_LEFT
    }

    private fun displayChangeValue(raw: String?): String {
        val v = raw?.trim().orEmpty()
        // Null, empty, whitespace-only and the unfilled placeholder all display as the none text;
        // any other value is shown trimmed.
        if (v.isEmpty() || v == getString(R.string.family_member_updates_value_unfilled)) {
            return getString(R.string.family_member_updates_value_none)
        }
        return v
    }

    private fun createItemDivider(density: Float): View {
        return View(this).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (0.5f * density).toInt().coerceAtLeast(1),
            )
            setBackgroundColor(0x1A2D3130.toInt())
        }
    }

    private fun createFieldOnlyRow(field: String, density: Float): TextView {
        return TextView(this).apply {
            layoutParams = LinearLayout.LayoutParams(
                (90f * density).toInt(),
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )
            includeFontPadding = false
            setTextAppearance(R.style.b_14_2D3130)
            text = field
        }
    }

    private fun onRegenerateClick() {
        // Returns early while a request is pending, so repeated taps do not start another
        // generation.
        if (regenerateInFlight) return
        regenerateInFlight = true
        viewModel.generateFamilyRecipes(groupId).observe(this) { response ->
            regenerateInFlight = false
            // Success is judged only by non-null data, and RESULT_OK is reported to the launching
            // activity before finishing.
            if (response?.data != null) {
                Toaster.showShort(getString(R.string.family_member_updates_regenerate_success))
                setResult(RESULT_OK)
                finish()
            } else {
                // On failure the flag has already been cleared and the screen stays open, so the
                // button can be tapped again.
                Toaster.showShort(
                    response?.message ?: getString(R.string.family_member_updates_regenerate_fail)
                )
            }
        }
    }
}
