/*
 * Shows a fixed list of roles as cells with an avatar and a label, and tracks one selected role. A
 * tap does not change the selection here: each cell passes its role to onRoleClick, and the
 * highlight moves only when the caller assigns selected.
 */
package com.zalvavel.tangandiet.ui.main.recipe.family

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalvavel.tangandiet.databinding.ItemFamilyMemberRoleBinding

class FamilyMemberRoleAdapter(
    private val roles: List<FamilyMemberRole>,
    private val onRoleClick: (FamilyMemberRole) -> Unit,
) : RecyclerView.Adapter<FamilyMemberRoleAdapter.VH>() {

    /**
     * The setter redraws only two rows, the old one to hide its ring and check and the new one to
     * show them, so the other cells are not rebound.
     */
    var selected: FamilyMemberRole? = null
        set(value) {
            val old = field
            field = value
            if (old != null) notifyItemChanged(roles.indexOf(old))
            if (value != null) notifyItemChanged(roles.indexOf(value))
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val binding = ItemFamilyMemberRoleBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return VH(binding)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        // Selection is checked again on every bind, so a recycled holder shows the current state.
        holder.bind(roles[position], roles[position] == selected)
    }

    override fun getItemCount() = roles.size

    inner class VH(private val binding: ItemFamilyMemberRoleBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(role: FamilyMemberRole, isSelected: Boolean) {
            binding.ivRoleAvatar.setImageResource(role.avatarRes)
            binding.tvRoleName.setText(role.labelRes)
            binding.viewSelectedRing.visibility = if (isSelected) View.VISIBLE else View.GONE
            binding.ivSelectedCheck.visibility = if (isSelected) View.VISIBLE else View.GONE

            // The listener is set again on each bind, so a recycled cell reports the role it now
            // shows.
            binding.root.setOnClickListener {
                onRoleClick(role)
            }
        }
    }
}
