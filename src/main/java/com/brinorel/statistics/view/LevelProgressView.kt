/*
 * Shows one income group's level progress as a row with a title, amounts, percents, a progress bar
 * and circles for two levels. On construction it injects its color mapper from the statistics
 * component and inflates its layout. bindLevelData therefore works only after init has run. It
 * colors the bar, the level circle and the amount from the level through the mapper, then sets the
 * level labels and percent colors according to whether the group is at its maximum level.
 */
package com.brinorel.statistics.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.brinorel.audio.ComponentHolder
import com.brinorel.statistics.R
import com.brinorel.statistics.filterconfig.OverviewDrawableFactory
import com.brinorel.statistics.injection.StatisticsComponent
import com.brinorel.statistics.overview.viewmodel.IncomeGroupVM as IncomeGroupViewModel
import com.brinorel.ui.helpers.ContextColorUtils
import com.brinorel.ui.helpers.setVisible
import javax.inject.Inject
import kotlinx.android.synthetic.main.component_level_progress.view.*

class LevelProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    @Inject
    lateinit var levelColorMapper: OverviewDrawableFactory

    // Injection runs before any bind so levelColorMapper is set; the cast throws
    // ClassCastException if the holder's component is not a StatisticsComponent.
    init {
        (ComponentHolder.component as StatisticsComponent).inject(this)

        View.inflate(context, R.layout.component_level_progress, this)
    }

    // lastItemInGroup hides the divider, so the final row of a group has no line below it.
    fun bindLevelData(viewModel: IncomeGroupViewModel, lastItemInGroup: Boolean = false) {
        val levelColor = levelColorMapper.getLevelColor(viewModel.level)
        // One drawable instance backs tvPrevLevel and, at max level, tvNextLevel too.
        val drawable = levelColorMapper.createCircleDrawable(viewModel.level)

        tvTitle.text = viewModel.categoryTitle

        pbLevel.progressDrawable = levelColorMapper.createProgressDrawable(viewModel.level)
        tvPrevPercent.text = viewModel.prevPercent
        tvNextPercent.text = viewModel.nextPercent
        tvAmountToLevel.text = viewModel.amountLeft
        tvAmount.text = viewModel.currentAmountFormatted
        tvPrevLevel.background = drawable
        tvAmount.setTextColor(levelColor)
        // At max level this value is overwritten with 100 further down.
        pbLevel.progress = viewModel.progress
        vDivider.setVisible(!lastItemInGroup)
        // At max level the labels show the previous and current level, so level 5 reads 4 → 5 with
        // a full bar; otherwise they show current and next, so level 5 reads 5 → 6.
        if (viewModel.isMaxLevel) {
            tvPrevLevel.text = (viewModel.level -1).toString()
            tvNextLevel.text = viewModel.level.toString()
            tvNextLevel.setTextColor(ContextColorUtils.getCompatColor(context, R.color.white_max))
            tvNextLevel.background = drawable
            pbLevel.progress = 100
            // The two percent colors are swapped between the branches: light gray for prev here,
            // grey for prev in the other branch.
            tvPrevPercent.setTextColor(
                ContextColorUtils.getCompatColor(
                    context,
                    R.color.color_light_gray_2
                )
            )
            tvNextPercent.setTextColor(
                ContextColorUtils.getCompatColor(
                    context,
                    R.color.text_color_grey
                )
            )
        } else {
            tvPrevLevel.text = viewModel.level.toString()
            tvNextLevel.text = (viewModel.level + 1).toString()
            tvNextLevel.setTextColor(ContextColorUtils.getCompatColor(context, R.color.text_color_grey))
            // Below max level, the next-level circle uses a fixed drawable instead of the
            // level-colored one.
            tvNextLevel.background =
                ContextColorUtils.getCompatDrawable(
                    context,
                    R.drawable.circle_statistics_overview
                )
            tvPrevPercent.setTextColor(
                ContextColorUtils.getCompatColor(
                    context,
                    R.color.text_color_grey
                )
            )
            tvNextPercent.setTextColor(
                ContextColorUtils.getCompatColor(
                    context,
                    R.color.color_light_gray_2
                )
            )
        }
    }
}
