package com.brinorel.ui.view.item

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.brinorel.modelcenter.R
import com.brinorel.session.SessionPersistenceHelper
import javax.inject.Inject

/**
 * A picker dialog: [title] over [items], with [selected] checked; choosing a row hands it to
 * [onItemSelected] and closes the dialog.
 */
class ListItemView<I : ItemModel>(
    private val context: Context,
    private val selected: I?,
    private val items: List<I>,
    private val title: String,
    private val onItemSelected: (I) -> Unit
) {

    @Inject
    lateinit var sessionPersistenceHelper: SessionPersistenceHelper

    fun show(): AlertDialog = AlertDialog.Builder(context, R.style.DefaultAlertDialog)
        .setTitle(title)
        .setSingleChoiceItems(items.map { it.label }.toTypedArray(), items.indexOf(selected)) { dialog, which ->
            dialog.dismiss()
            onItemSelected(items[which])
        }
        .show()
}
