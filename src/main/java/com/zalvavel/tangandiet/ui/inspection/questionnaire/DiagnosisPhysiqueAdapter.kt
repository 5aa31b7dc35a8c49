/*
 * Shows questionnaire questions as tappable cards in a RecyclerView and records which ones the
 * user marks, by position. submitList replaces the questions and clears the marks. Each card's
 * click toggles its position in selectedIndexes, redraws that card and calls onAnswerChanged, so
 * the host can then read hasSelection and selectedYesQuestions. Question text is shortened for
 * display according to phase.
 */
package com.zalvavel.tangandiet.ui.inspection.questionnaire

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.databinding.ItemDiagnosisPhysiqueQuestionBinding

class DiagnosisPhysiqueAdapter(
    private val onAnswerChanged: () -> Unit = {}
) : RecyclerView.Adapter<DiagnosisPhysiqueAdapter.VH>() {

    private val questions = mutableListOf<String>()
    // Holds adapter positions, not question text, so marks only fit the current list, which is why
    // submitList clears them. Duplicate question strings stay distinct because each has its own
    // position.
    private val selectedIndexes = linkedSetOf<Int>()

    // Any value other than "feature" gives physique formatting. It is read at bind time, so rows
    // already bound keep their text until they are rebound.
    var phase: String = "physique"

    fun submitList(items: List<String>) {
        questions.clear()
        questions += items
        selectedIndexes.clear()
        notifyDataSetChanged()
    }

    // Returns the marked questions in list order, not tap order, because it walks questions and
    // tests each index; tapping positions 3 then 1 yields questions[1], then questions[3].
    fun selectedYesQuestions(): List<String> =
        questions.filterIndexed { index, _ -> index in selectedIndexes }

    fun hasSelection(): Boolean = selectedIndexes.isNotEmpty()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val binding = ItemDiagnosisPhysiqueQuestionBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return VH(binding)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.bind(questions[position], position in selectedIndexes)
    }

    override fun getItemCount(): Int = questions.size

    inner class VH(private val binding: ItemDiagnosisPhysiqueQuestionBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(question: String, selected: Boolean) {
            // Only the shown text is shortened; selectedYesQuestions still returns the unmodified
            // strings.
            binding.tvQuestion.text = formatDisplayQuestion(question, phase)
            renderSelected(selected)

            binding.root.setOnClickListener {
                // Reads the position at click time instead of capturing the bound one, since the
                // holder may have moved; NO_POSITION means it no longer stands for an item.
                val currentPosition = bindingAdapterPosition
                if (currentPosition == RecyclerView.NO_POSITION) return@setOnClickListener

                if (currentPosition in selectedIndexes) {
                    selectedIndexes.remove(currentPosition)
                } else {
                    selectedIndexes.add(currentPosition)
                }
                // Redraws only this card directly instead of notifying the adapter, then lets the
                // host react.
                renderSelected(currentPosition in selectedIndexes)
                onAnswerChanged()
            }
        }

        private fun renderSelected(selected: Boolean) {
            binding.root.setBackgroundResource(
                if (selected) R.drawable.bg_diagnosis_question_card_selected
                else R.drawable.bg_diagnosis_question_card
            )
            binding.ivCheck.setImageResource(
                if (selected) R.mipmap.icon_true else R.mipmap.icon_dd2
            )
        }
    }

    companion object {
        // Strips one leading form of address and one trailing question marker.
        fun formatPhysiqueDisplay(question: String): String {
            var text = question.trim()
            text = when {
                // 您的 is tested before 您 because 您 is its first character, and in the other order 的
                // would remain; "您的舌苔厚吗？" becomes "舌苔厚".
                text.startsWith("您的") -> text.removePrefix("您的")
                text.startsWith("您") -> text.removePrefix("您")
                else -> text
            }
            text = when {
                text.endsWith("吗？") -> text.removeSuffix("吗？")
                text.endsWith("吗?") -> text.removeSuffix("吗?")
                else -> text
            }
            // Trims again because removing the prefix or suffix can leave edge spaces.
            return text.trim()
        }

        fun formatFeatureDisplay(question: String): String {
            val normalized = question.trim()
            // Colon forms come first because the bare prefix also matches them and would leave the
            // colon behind; "您是否存在：口干" gives "口干". Only the first matching prefix is removed.
            val prefixes = listOf("您是否存在：", "您是否存在:", "您是否存在")
            prefixes.forEach { prefix ->
                if (normalized.startsWith(prefix)) {
                    return normalized.removePrefix(prefix).trim()
                }
            }
            return normalized
        }

        fun formatDisplayQuestion(question: String, phase: String): String {
            return when (phase) {
                "feature" -> formatFeatureDisplay(question)
                else -> formatPhysiqueDisplay(question)
            }
        }
    }
}
