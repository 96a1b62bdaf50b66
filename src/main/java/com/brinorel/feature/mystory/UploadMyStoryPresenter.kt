/*
 * Builds a story post request from a picked file and an optional price tier, starts the post use
 * case and closes the view. The file is checked for a video track to pick the type and duration,
 * the tier maps to a privacy value, and errors from the use case are mapped and shown on the view.
 */
package com.brinorel.feature.mystory

import com.brinorel.audio.AppLogger
import com.brinorel.common.base.ViewErrorMapper
import com.brinorel.media.conversion.MediaFileInspector
import com.brinorel.feature.mystory.upload.PostStoryUseCase
import com.brinorel.feature.mystory.upload.param.PostStoryRequest
import com.brinorel.ui.view.priceselector.PriceTier
import org.openapitools.client.models.CreateMyStoryItemRequestDTO
import org.openapitools.client.models.MyStoryItemRequestDTO
import java.io.File

class UploadMyStoryPresenter(
    private val postStoryUseCase: PostStoryUseCase,
    private val viewErrorMapper: ViewErrorMapper,
    private val mediaUtils: MediaFileInspector
) : UploadMyStoryContract.Presenter() {

    override fun selectPriceType(file: File?, priceTier: PriceTier?) {
        if (file != null) {
            // A null tier leaves privacy null in the request rather than choosing a default.
            val privacy = when (priceTier) {
                null -> null
                PriceTier.FREE -> MyStoryItemRequestDTO.Privacy.FREE
                PriceTier.PREMIUM -> MyStoryItemRequestDTO.Privacy.PREMIUM
            }

            val myStoryItemRequestDTO = MyStoryItemRequestDTO(
                when (mediaUtils.hasVideoTrack(file)) {
                    true -> MyStoryItemRequestDTO.Type.VIDEO
                    else -> MyStoryItemRequestDTO.Type.IMAGE
                },
                privacy
            )

            val createMyStoryItemRequestDTO = CreateMyStoryItemRequestDTO(myStoryItemRequestDTO)

            // Videos use the inspector's reported duration; anything without a video track gets
            // the fixed value 6.
            val duration = if (mediaUtils.hasVideoTrack(file)) {
                mediaUtils.getVideoDurationSeconds(file)

            } else {
                6
            }

            postStoryUseCase.updateParams(
                PostStoryRequest(
                    createMyStoryItemRequestDTO,
                    file,
                    duration
                )
            )
            // Runs asynchronously, and close below happens without waiting for the result, so an
            // error may arrive after the dialog closed; view is null-checked at that point.
            postStoryUseCase.execute { error -> view?.showError(viewErrorMapper.map(error)) }

            // Without an attached view this also falls through to the report below
            if (view?.close() != null) return
        }
        AppLogger.Logger.d(RuntimeException("sendStory file was null!"))
    }

}
