/*
 * Saves the profile setup form as one Completable that runs four steps in order: performer
 * properties, the chosen subscription, the welcome message and an optional profile picture upload.
 * A step becomes Completable.complete() when its input is absent or unchanged. Because the steps
 * are chained with andThen, a failure stops every later step. The picture step creates the picture
 * record, queues the file for upload to the returned URL, and caches the new picture locally.
 */
package com.brinorel.feature.profile.subscription

import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.UseCase
import com.brinorel.data.media.entity.MediaItem
import com.brinorel.feature.profile.subscription.model.ProfileSetupParams
import com.brinorel.feature.profileimage.crop.CropDtoMapper
import com.brinorel.feature.profileimage.crop.ProfilePictureMapper
import com.brinorel.feature.profileimage.upload.params.UploadParams
import com.brinorel.config.toMediaItem
import com.brinorel.data.account.AccountRepository
import com.brinorel.profilepicture.ProfilePictureSource
import com.brinorel.shared.repository.subscription.SubscriptionRepository
import com.brinorel.work.DataLoader
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.functions.Function
import org.openapitools.client.models.CreateProfilePictureDTO
import org.openapitools.client.models.CreateProfilePictureRequestDTO
import org.openapitools.client.models.UpdatePerformerPropertiesRequestDTO
import org.openapitools.client.models.UpdatePerformerPropertiesRequestNextOnlineSessionDTO
import retrofit2.HttpException
import java.util.TimeZone
import java.util.concurrent.TimeUnit

class ProfileSetupUseCase(
    errorMapper: ErrorMapper,
    executor: UseCaseExecutor,
    private val accountRepository: AccountRepository,
    private val subscriptionRepository: SubscriptionRepository,
    private val profilePictureRepository: ProfilePictureSource,
    private val profileImageItemMapper: ProfilePictureMapper,
    private val cropMapper: CropDtoMapper,
    val loader: DataLoader<MediaItem>,
) : UseCase<ProfileSetupParams>(executor, errorMapper) {

    override fun createCompletable(params: ProfileSetupParams): Completable {
        // andThen subscribes to each step only after the previous one completes; for example, if
        // updateProperties fails, no subscription, welcome message or picture request is sent.
        return updateProperties(params)
            .andThen(updateSubscription(params.subscriptionId))
            .andThen(updateWelcomeMessage(params))
            .andThen(uploadProfilePicture(params.profilePictureRequestBO))
    }

    private fun uploadProfilePicture(params: UploadParams?): Completable {
        return if (params == null) {
            Completable.complete()
        } else {
            // The picture is always created in the GLAMOUR category, with one crop DTO per crop
            // parameter.
            val dto = CreateProfilePictureDTO(
                CreateProfilePictureDTO.Category.GLAMOUR,
                params.cropParams.map(cropMapper::toCropDto)
            )
            profilePictureRepository.uploadProfilePicture(CreateProfilePictureRequestDTO(dto))
                .flatMapCompletable{ th ->
                    loader.enqueue(params.file.toMediaItem(MediaItem.Type.IMAGE).apply {
                        targetUrl = th.data!!.uploadUrl!!
                    })
                        .doOnComplete {
                            profilePictureRepository.cacheUploadedPicture(
                                profileImageItemMapper.buildProfilePicture(
                                    th.data!!.id!!,
                                    params.caption.orEmpty()
                                )
                            )
                        }
                }
        }
    }

    private fun updateProperties(params: ProfileSetupParams): Completable {
        // Skipped entirely when hasProperties is false. A null nextOnlineSession sends null
        // instead of a session object; otherwise the session carries the device's default timezone
        // id.
        return if (params.hasProperties) {
            // delay holds back completion by one second after the update succeeds, so the
            // subscription step starts one second later.
            accountRepository.updatePerformerProperties(
                UpdatePerformerPropertiesRequestDTO(
                    displayName = params.displayName,
                    biography = params.bio,
                    location = params.location,
                    nextOnlineSession = if (params.nextOnlineSession !=
                        null
                    ) UpdatePerformerPropertiesRequestNextOnlineSessionDTO(
                        nextOnlineSessionText = params.nextOnlineSession,
                        tz = TimeZone.getDefault().id
                    ) else
                        null,
                    referralConsentStatus = params.referralConsentStatus
                )
            ).delay(1, TimeUnit.SECONDS)
        } else Completable.complete()
    }

    private fun updateSubscription(subscriptionId: String?): Completable {
        // A null id leaves the subscription untouched.
        return if (subscriptionId == null) Completable.complete() else subscriptionRepository.updateSubscription(
            subscriptionId
        )
    }

    private fun updateWelcomeMessage(params: ProfileSetupParams): Completable {
        // Runs only when welcomeMessageChanged is true; ProfileSetupErrorMapper turns a 404 into
        // success, while any other error still fails the chain.
        return if (params.welcomeMessageChanged) subscriptionRepository.updateWelcomeMessage(params.welcomeMessage)
            .onErrorResumeNext(ProfileSetupErrorMapper) else
            Completable.complete()
    }

    // A missing welcome message (404) is not treated as a failure
    private object ProfileSetupErrorMapper : Function<Throwable, CompletableSource> {

        override fun apply(t: Throwable): CompletableSource {
            return if (t is HttpException && t.code() == 404) Completable.complete() else
                Completable.error(t)
        }
    }

}
