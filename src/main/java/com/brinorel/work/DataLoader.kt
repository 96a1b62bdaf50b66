package com.brinorel.work

/**
 * Loads media through the background upload workers. Each kind of media (story items, highlight
 * items, messages, mass messages, profile pictures) has its own loader; [UploadState] is where an
 * upload of one [pack] stands.
 */
interface DataLoader<T> {

    sealed class UploadState<T>(val pack: T) {
        operator fun component1(): T = pack

        /** Still running. */
        abstract class Loading<T>(pack: T) : UploadState<T>(pack)

        /** Ended well. */
        abstract class Success<T>(pack: T) : UploadState<T>(pack)

        /** Ended in failure. */
        abstract class Error<T>(pack: T) : UploadState<T>(pack)

        class Uploading<T>(pack: T) : Loading<T>(pack)

        class MediaUploadSuccess<T>(pack: T) : Success<T>(pack)

        /** Uploaded and processed by the server. */
        class Finished<T>(pack: T) : Success<T>(pack)

        class Failed<T>(pack: T) : Error<T>(pack)

        class Cancelled<T>(pack: T) : UploadState<T>(pack)
    }
}
