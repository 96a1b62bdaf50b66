/*
 * Opens the mass message activity for a result and swaps the step fragments inside its
 * flMassMessage container. The first two steps replace the container's content without a back
 * stack entry. The recipient list is added on top with a back stack entry, so back from the list
 * returns to the template chooser. Back from any other step reaches the activity's cancel dialog.
 */
package com.brinorel.feature.massmessage

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.brinorel.common.BaseNavigator
import com.brinorel.feature.massmessage.attachment.MassMessageAttachmentFragment
import com.brinorel.feature.massmessage.recipientlist.RecipientListFragment
import com.brinorel.feature.massmessage.template.MassMessageTemplateFragment
import com.brinorel.modelcenter.R
import java.io.File

class MassMessageNavigator : BaseNavigator() {

    fun startActivity(context: Context, file: File) {
        // Request code 457 lets the caller match the RESULT_OK that finishWithResult sets.
        startActivityForResult(context, MassMessageActivity.createIntent(context, file), 457)
    }

    fun showRecipientPicker(fragmentManager: FragmentManager) {
        fragmentManager.beginTransaction().apply {
            replace(R.id.flMassMessage, MassMessageAttachmentFragment())

        }.commit()
    }

    fun showRecipientList(fragmentManager: FragmentManager) {
        fragmentManager.beginTransaction().apply {
            // The four animations are enter, exit, pop enter and pop exit, so popping the list
            // slides it back out to the right.
            setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right)
            add(R.id.flMassMessage, RecipientListFragment())

            addToBackStack(null)
        }.commit()
    }

    fun showTemplateChooser(fragmentManager: FragmentManager) {
        fragmentManager.beginTransaction().apply {
            setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right)
            replace(R.id.flMassMessage, MassMessageTemplateFragment())

        }.commit()
    }

}
