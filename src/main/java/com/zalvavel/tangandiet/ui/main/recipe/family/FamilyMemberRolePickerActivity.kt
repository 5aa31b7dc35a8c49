/*
 * Full-screen picker that shows the roles of selectionOrder in a four-column grid, lets the user
 * mark one and returns it as the activity result. Callers build the launch Intent with intent(),
 * which passes the current role's apiLabel. initData restores that role, or matches a legacy
 * display name, and the confirm button in initListener writes back both the apiLabel and the
 * localized label before finishing. The selection lives in RolePageAdapter.selected, and each tap
 * routes through the click callback, which also refreshes the confirm button.
 */
package com.zalvavel.tangandiet.ui.main.recipe.family

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.databinding.ActivityFamilyMemberRolePickerBinding
import com.zalvavel.tangandiet.databinding.ItemFamilyMemberRolePageBinding

class FamilyMemberRolePickerActivity : BaseActivity<ActivityFamilyMemberRolePickerBinding>(
    ActivityFamilyMemberRolePickerBinding::inflate
) {

    companion object {
        /**
         * Key for the role's apiLabel, used in both the launch Intent and the result.
         */
        const val EXTRA_ROLE = "extra_role"
        /**
         * Key for the localized role label; on launch it is read only as a fallback, and the
         * result always carries it.
         */
        const val EXTRA_ROLE_NAME = "extra_role_name"
        private const val ROLE_COLUMNS = 4
        private val ROLE_ORDER = FamilyMemberRole.selectionOrder

        /**
         * When selected is null, EXTRA_ROLE is left out, so the picker opens with nothing chosen.
         */
        fun intent(context: Context, selected: FamilyMemberRole?): Intent {
            return Intent(context, FamilyMemberRolePickerActivity::class.java).apply {
                selected?.let { putExtra(EXTRA_ROLE, it.apiLabel) }
            }
        }
    }

    private lateinit var adapter: RolePageAdapter

    override fun initData() {
        mBinding.clTitle.tvBarTitle.text = ""

        // Uses the apiLabel extra first; when fromApiLabel gives null, it compares EXTRA_ROLE_NAME
        // with each role's localized label, which matches only if the caller's name came from the
        // same locale. The result is null when neither source matches.
        val initialRole = FamilyMemberRole.fromApiLabel(intent.getStringExtra(EXTRA_ROLE))
            ?: intent.getStringExtra(EXTRA_ROLE_NAME)?.let { legacy ->
                FamilyMemberRole.entries.firstOrNull { getString(it.labelRes) == legacy }
            }
        // The lambda reads adapter only when a tap happens, which is after the lateinit field has
        // been assigned.
        adapter = RolePageAdapter(ROLE_ORDER) { role ->
            adapter.selected = role
            updateConfirmState()
        }
        // The initial role is restored before the adapter is attached, so the first bind already
        // draws its ring.
        adapter.selected = initialRole
        mBinding.rvRoles.layoutManager = GridLayoutManager(this, ROLE_COLUMNS)
        mBinding.rvRoles.adapter = adapter
        // Without an item animator, the two notifyItemChanged calls redraw the rows in place
        // instead of cross-fading them.
        mBinding.rvRoles.itemAnimator = null
        // Keeps a repeated initData from stacking a second decoration, which would double the row
        // gap.
        if (mBinding.rvRoles.itemDecorationCount == 0) {
            mBinding.rvRoles.addItemDecoration(RoleGridSpacingDecoration())
        }
        // Starts with confirm disabled when no initial role was resolved.
        updateConfirmState()
    }

    override fun initListener() {
        mBinding.clTitle.ivBack.setOnClickListener { finish() }
        mBinding.btnConfirm.setOnClickListener {
            // With no selection, the tap does nothing and no result is set.
            val role = adapter.selected ?: return@setOnClickListener
            setResult(
                Activity.RESULT_OK,
                Intent()
                    .putExtra(EXTRA_ROLE, role.apiLabel)
                    .putExtra(EXTRA_ROLE_NAME, getString(role.labelRes))
            )
            finish()
        }
    }

    private fun updateConfirmState() {
        val enabled = adapter.selected != null
        mBinding.btnConfirm.isEnabled = enabled
        // A disabled button is dimmed to 30% opacity.
        mBinding.btnConfirm.alpha = if (enabled) 1f else 0.3f
    }

    /**
     * Adds a 12dp gap below every row except the last; horizontal spacing is not changed.
     */
    private class RoleGridSpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State,
        ) {
            val position = parent.getChildAdapterPosition(view)
            if (position == RecyclerView.NO_POSITION) return
            // Example: with 10 items and 4 columns, lastRow is (10-1)/4 = 2, so positions 0–7
            // (rows 0 and 1) get the gap and positions 8–9 do not.
            val row = position / ROLE_COLUMNS
            val lastRow = (state.itemCount - 1) / ROLE_COLUMNS
            if (row < lastRow) {
                // Converts 12dp to pixels; at density 2.0 this gives 24px.
                outRect.bottom = (12f * view.resources.displayMetrics.density).toInt()
            }
        }
    }

    /**
     * Same selection logic as FamilyMemberRoleAdapter, but it inflates the page item layout.
     */
    private class RolePageAdapter(
        private val roles: List<FamilyMemberRole>,
        private val onRoleClick: (FamilyMemberRole) -> Unit,
    ) : RecyclerView.Adapter<RolePageAdapter.VH>() {

        var selected: FamilyMemberRole? = null
            set(value) {
                val old = field
                field = value
                if (old != null) notifyItemChanged(roles.indexOf(old))
                if (value != null) notifyItemChanged(roles.indexOf(value))
            }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            val binding = ItemFamilyMemberRolePageBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return VH(binding)
        }

        override fun onBindViewHolder(holder: VH, position: Int) {
            holder.bind(roles[position], roles[position] == selected)
        }

        override fun getItemCount() = roles.size

        inner class VH(private val binding: ItemFamilyMemberRolePageBinding) : RecyclerView.ViewHolder(binding.root) {
            fun bind(role: FamilyMemberRole, isSelected: Boolean) {
                binding.ivRoleAvatar.setImageResource(role.avatarRes)
                binding.tvRoleName.setText(role.labelRes)
                binding.viewSelectedRing.visibility = if (isSelected) View.VISIBLE else View.GONE
                binding.ivSelectedCheck.visibility = if (isSelected) View.VISIBLE else View.GONE
                binding.root.setOnClickListener { onRoleClick(role) }
            }
        }
    }

}
