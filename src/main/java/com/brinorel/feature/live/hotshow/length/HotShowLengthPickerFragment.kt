/*
 * Shows the hot show length choices in a NumberPicker and hands the picked position to the
 * presenter. The presenter calls showLengths to fill the wheel and navigateBack once the choice is
 * stored. The click handler only reads the wheel's index, so the mapping from index to length
 * lives in the presenter's list, and the fragment keeps no selection of its own.
 */
package com.brinorel.feature.live.hotshow.length

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.NumberPicker
import androidx.navigation.fragment.findNavController
import com.brinorel.ViewIds
import com.brinorel.audio.ComponentHolder
import com.brinorel.di2.InjectionComponent
import com.brinorel.feature.influencery.mystory.preview.BaseMvpFragment
import com.brinorel.modelcenter.R
import com.brinorel.session.SessionPersistenceHelper
import javax.inject.Inject

class HotShowLengthPickerFragment : BaseMvpFragment<HotShowLengthPickerContract.Presenter>(),
    HotShowLengthPickerView {

    @Inject
    lateinit var sessionPersistenceHelper: SessionPersistenceHelper

    override fun inject() {
        (ComponentHolder.getComponent() as InjectionComponent).inject(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_hot_show_length_picker
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scrolling stops at the first and last option instead of wrapping around.
        requireView().findViewById<NumberPicker>(ViewIds.npPricePicker).wrapSelectorWheel = false
        requireView().findViewById<Button>(ViewIds.btnSet).setOnClickListener {
            // The wheel's value is the option's position, not the length; the presenter maps it
            // back.
            val lengthIndex =
                requireView().findViewById<NumberPicker>(ViewIds.npPricePicker).value
            presenter.selectLength(lengthIndex)
        }
    }

    override fun navigateBack() {
        findNavController().navigateUp()
    }

    override fun showLengths(lengths: List<Int>, selectedLength: Int?) {
        // Positions run from 0 to size - 1, so 13 options give 0..12, matching the one label per
        // option set below.
        requireView().findViewById<NumberPicker>(ViewIds.npPricePicker).maxValue = lengths.size - 1
        requireView().findViewById<NumberPicker>(ViewIds.npPricePicker).displayedValues =
            lengths
                .map {
                    getString(
                        R.string.live_hot_show_settings_length_value,
                        it
                    )
                }
                .toTypedArray()
        selectedLength?.let {
            // Turns the saved length into its position, e.g. length 5 sits at index 2.
            requireView().findViewById<NumberPicker>(ViewIds.npPricePicker).value =
                lengths.indexOfFirst { it == selectedLength }
        }
    }
}
