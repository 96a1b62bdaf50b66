/*
 * Reads a post's title and description when Next is tapped and writes them into the shared draft.
 * It then goes on to price selection when the draft is exclusive, and sends the draft otherwise.
 */
package com.brinorel.feature.influencery.mystory.preview.description

import android.os.Bundle
import android.view.View
import android.widget.EditText
import javax.inject.Inject
import com.brinorel.App
import com.brinorel.config.RemoteConfigManager
import com.brinorel.feature.influencery.mystory.preview.ContentCreationStep
import com.brinorel.feature.influencery.mystory.preview.model.PreviewField
import com.brinorel.modelcenter.R

/** The content creation step where the story's description is written: a post's title and description. */
class ContentCreationDescriptionFragment : ContentCreationStep(PreviewField.POST_DESCRIPTION, R.layout.fragment_content_creation_description) {

    /**
     * Filled by inject(), which ContentCreationStep calls from onAttach, before any view exists.
     */
    @Inject
    lateinit var remoteConfigManager: RemoteConfigManager

    override fun inject() = App.getComponent().inject(this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.tvNext).setOnClickListener {
            // The fields are read only at the moment Next is tapped, not as the user types.
            update {
                title = view.findViewById<EditText>(R.id.etTitle).text.toString()
                description = view.findViewById<EditText>(R.id.etDescription).text.toString()
            }
            // The privacy comes from the shared draft, where the type selector step writes it;
            // only exclusive drafts are given a price.
            if (isExclusive()) next(R.id.contentCreationPriceSelectorFragment) else send()
        }
    }
}
