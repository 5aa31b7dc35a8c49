/*
 * Shows a user's food preferences, fetched through RecipeViewModel, as two groups of removable
 * tags: liked dishes, and disliked dishes plus ingredients. initData sets the title and calls
 * loadPreferences, which checks connectivity, takes one response and hands its data to bindList to
 * rebuild both tag containers. Tapping a tag goes through showDeleteConfirm to deletePreference,
 * which reloads the whole list on success. An optional proxy user id from the launching intent is
 * sent with the fetch and with every delete request.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.google.android.flexbox.FlexboxLayout
import com.hjq.toast.Toaster
import com.lxj.xpopup.XPopup
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.databinding.ActivityFoodPreferencesBinding
import com.zalvavel.tangandiet.databinding.ItemFoodPreferenceTagBinding
import com.zalvavel.tangandiet.models.recipe.DishPreference
import com.zalvavel.tangandiet.models.recipe.FoodPreferenceDeleteRequest
import com.zalvavel.tangandiet.models.recipe.FoodPreferenceDishItem
import com.zalvavel.tangandiet.models.recipe.FoodPreferenceIngredientItem
import com.zalvavel.tangandiet.models.recipe.FoodPreferenceListData
import com.zalvavel.tangandiet.utils.NetworkUtils

/**
 * 我的喜好
 */
class FoodPreferencesActivity : BaseActivity<ActivityFoodPreferencesBinding>(
    ActivityFoodPreferencesBinding::inflate
) {

    private val viewModel: RecipeViewModel by viewModels()
    /**
     * Read from the intent on each access, trimmed, with blank mapped to null, so "  42 " gives
     * "42" and "   " gives null, which means no user id is sent.
     */
    private val proxyUserId: String?
        get() = intent.getStringExtra(EXTRA_PROXY_USER_ID)?.trim()?.takeIf { it.isNotBlank() }
    /**
     * Set before a delete request and cleared when its response arrives, whatever the outcome, so
     * only one delete runs at a time.
     */
    private var isDeleting = false

    override fun initData() {
        mBinding.clTitle.tvBarTitle.text = getString(R.string.food_pref_title)
        loadPreferences()
    }

    override fun initListener() {
        mBinding.clTitle.ivBack.setOnClickListener { finish() }
    }

    private fun loadPreferences() {
        if (!NetworkUtils.isConnected()) {
            Toaster.showShort(R.string.server_connection_abnormal)
            showEmpty(true)
            return
        }

        showLoading()
        // observeOnce detaches after the first value, so each load, including each reload after a
        // delete, handles exactly one response.
        viewModel.getFoodPreferences(userId = proxyUserId).observeOnce { response ->
            hideLoading()
            if (response == null) {
                Toaster.showShort(R.string.server_connection_abnormal)
                showEmpty(true)
                return@observeOnce
            }
            // A success flag with null data still counts as failure; the server message is shown
            // only when it is not blank, otherwise generic text is used.
            if (!response.isSuccess || response.data == null) {
                Toaster.showShort(response.message?.takeIf { it.isNotBlank() }
                    ?: getString(R.string.server_connection_abnormal))
                showEmpty(true)
                return@observeOnce
            }
            bindList(response.data)
        }
    }

    private fun bindList(data: FoodPreferenceListData) {
        // Dishes are split by normalized preference, so a dish whose normalized value is neither
        // "like" nor "dislike" appears in neither section. Ingredients are not filtered at all and
        // always go to the dislike section.
        val likes = data.dishes.orEmpty().filter { DishPreference.normalize(it.preference) == "like" }
        val dislikes = data.dishes.orEmpty().filter { DishPreference.normalize(it.preference) == "dislike" }
        val ingredients = data.ingredients.orEmpty()
        val hasAny = likes.isNotEmpty() || dislikes.isNotEmpty() || ingredients.isNotEmpty()
        if (!hasAny) {
            showEmpty(true)
            return
        }

        showEmpty(false)
        val hasLikes = likes.isNotEmpty()
        mBinding.sectionLike.visibility = if (hasLikes) View.VISIBLE else View.GONE
        // Both containers are cleared before filling because this runs again after every
        // successful delete and would otherwise show duplicate tags.
        mBinding.flexLike.removeAllViews()
        likes.forEach { addDishTag(mBinding.flexLike, it) }

        // 喜欢和不喜欢两部分同时存在时才留出间距；只有一种时不留白。
        val hasDislike = dislikes.isNotEmpty() || ingredients.isNotEmpty()
        mBinding.sectionDislike.visibility = if (hasDislike) View.VISIBLE else View.GONE
        (mBinding.sectionDislike.layoutParams as ViewGroup.MarginLayoutParams).apply {
            // Reassigning layoutParams is what makes the section lay out again with the changed
            // top margin.
            topMargin = if (hasLikes) resources.getDimensionPixelSize(R.dimen.food_pref_section_gap) else 0
        }.also { mBinding.sectionDislike.layoutParams = it }
        mBinding.flexDislike.removeAllViews()
        dislikes.forEach { addDishTag(mBinding.flexDislike, it) }
        ingredients.forEach { addIngredientTag(mBinding.flexDislike, it) }
    }

    private fun showEmpty(empty: Boolean) {
        mBinding.layoutEmpty.visibility = if (empty) View.VISIBLE else View.GONE
        mBinding.scrollContent.visibility = if (empty) View.GONE else View.VISIBLE
    }

    private fun addDishTag(container: FlexboxLayout, item: FoodPreferenceDishItem) {
        // Items with a blank name or id get no tag; dish deletes are keyed by id, while ingredient
        // deletes below are keyed by name.
        val name = item.dishName?.takeIf { it.isNotBlank() } ?: return
        val id = item.dishId?.takeIf { it.isNotBlank() } ?: return
        addTag(container, name) { showDeleteConfirm(name) {
            deletePreference(
                FoodPreferenceDeleteRequest(
                    kind = "dish",
                    dishId = id,
                    userId = proxyUserId
                )
            )
        } }
    }

    private fun addIngredientTag(container: FlexboxLayout, item: FoodPreferenceIngredientItem) {
        val name = item.name?.takeIf { it.isNotBlank() } ?: return
        addTag(container, name) { showDeleteConfirm(name) {
            deletePreference(
                FoodPreferenceDeleteRequest(
                    kind = "ingredient",
                    name = name,
                    userId = proxyUserId
                )
            )
        } }
    }

    private fun addTag(container: FlexboxLayout, name: String, onClose: () -> Unit) {
        val binding = ItemFoodPreferenceTagBinding.inflate(LayoutInflater.from(this), container, false)
        binding.tvName.text = name
        // The whole tag and its close icon both open the same delete confirmation.
        binding.root.setOnClickListener { onClose() }
        binding.ivClose.setOnClickListener { onClose() }
        val params = FlexboxLayout.LayoutParams(
            FlexboxLayout.LayoutParams.WRAP_CONTENT,
            FlexboxLayout.LayoutParams.WRAP_CONTENT
        )
        val density = resources.displayMetrics.density
        // Margins are given in dp and converted to pixels; at density 3.0 this is 24px on the
        // right and 36px at the bottom.
        params.setMargins(0, 0, (8 * density).toInt(), (12 * density).toInt())
        container.addView(binding.root, params)
    }

    private fun showDeleteConfirm(name: String, onConfirm: () -> Unit) {
        val dialog = FoodPreferenceDeleteConfirmDialog(this, name).apply {
            this.onConfirm = { onConfirm() }
        }
        // Outside touches do not dismiss the dialog, so it closes only through its own controls,
        // and confirming runs the delete.
        XPopup.Builder(this)
            .dismissOnTouchOutside(false)
            .asCustom(dialog)
            .show()
    }

    private fun deletePreference(request: FoodPreferenceDeleteRequest) {
        // A tap while a delete is running is ignored without any message.
        if (isDeleting) return
        if (!NetworkUtils.isConnected()) {
            Toaster.showShort(R.string.server_connection_abnormal)
            return
        }
        isDeleting = true
        showLoading()
        viewModel.deleteFoodPreference(request).observeOnce { response ->
            isDeleting = false
            hideLoading()
            if (response == null) {
                Toaster.showShort(R.string.server_connection_abnormal)
                return@observeOnce
            }
            if (!response.isSuccess) {
                Toaster.showShort(response.message?.takeIf { it.isNotBlank() }
                    ?: getString(R.string.food_pref_delete_failed))
                return@observeOnce
            }
            // After success, an optional server message is shown and the list is refetched rather
            // than the single tag being removed locally.
            response.data?.msg?.takeIf { it.isNotBlank() }?.let { Toaster.showShort(it) }
            loadPreferences()
        }
    }

    /**
     * The observer removes itself before calling the callback, so a callback that starts a new
     * load cannot receive this value again; it is bound to the activity's lifecycle.
     */
    private fun <T> LiveData<T>.observeOnce(observer: (T) -> Unit) {
        val liveData = this
        observe(this@FoodPreferencesActivity, object : Observer<T> {
            override fun onChanged(value: T) {
                liveData.removeObserver(this)
                observer(value)
            }
        })
    }

    companion object {
        const val EXTRA_PROXY_USER_ID = "extra_proxy_user_id"

        fun createIntent(context: Context, userId: String? = null): Intent {
            return Intent(context, FoodPreferencesActivity::class.java).apply {
                // A null or blank id adds no extra, which proxyUserId then reads as null.
                userId?.trim()?.takeIf { it.isNotBlank() }?.let { putExtra(EXTRA_PROXY_USER_ID, it) }
            }
        }
    }
}
