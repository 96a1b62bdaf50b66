/*
 * Shows a bottom-sheet style dialog listing performers who can be invited, with a search field
 * that narrows the list. Each time the dialog is shown it asks the presenter to load performers,
 * and search edits made while the field has focus go to the presenter. The presenter pushes the
 * filtered list back through showPerformers into the adapter. Cancelling the dialog clears the
 * field, the presenter's query and the adapter.
 */
package com.brinorel.feature.sharedlive.invite

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.brinorel.App
import com.brinorel.base.fragment.BaseFragment2
import com.brinorel.feature.sharedlive.invite.model.SharedLivePerformer
import com.brinorel.modelcenter.R
import com.brinorel.ui.helpers.KeyboardUtils

import kotlinx.android.synthetic.main.fragment_shared_live_invite.*

class SharedLiveInviteFragment : BaseFragment2<SharedLiveInviteContract.Presenter>(), SharedLiveInviteView {

  // Lazy, so presenter is resolved only when the adapter is first needed in onViewCreated.
  private val adapter by lazy { SharedLiveInviteAdapter(presenter::onInviteClicked) }

  private fun resetSearch() {
    // Clearing the text does not reach the presenter when the field lacks focus, so the empty
    // query is sent explicitly.
    etSearch.setText("")
    presenter.onSearchChanged("")
    adapter.clear()
  }

  private fun loadPerformers() {
    presenter.loadPerformers()
  }

  override fun injectDependencies() = App.appComponent.inject(this)

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setStyle(STYLE_NO_FRAME, R.style.TranslucentBottomSheetDialog)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View = inflater.inflate(R.layout.fragment_shared_live_invite, container, false)

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    rvList.adapter = adapter
    etSearch.addTextChangedListener(
      object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
          // Only typing while focused counts, so text set from code on an unfocused field does not
          // refilter.
          if (etSearch.hasFocus()) {
            presenter.onSearchChanged(s.toString())
          }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
      },
    )

    etSearch.setOnFocusChangeListener { _, hasFocus ->
      if (hasFocus) {
        KeyboardUtils.showKeyboard(etSearch)
      }
    }
  }

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    val dialog = super.onCreateDialog(savedInstanceState)
    // Loading on every show refreshes the list each time the dialog appears.
    dialog.setOnShowListener { loadPerformers() }
    return dialog
  }

  override fun onCancel(dialog: DialogInterface) {
    super.onCancel(dialog)
    resetSearch()
  }

  override fun showPerformers(performers: List<SharedLivePerformer>) {
    adapter.setItems(performers)
  }
}
