/*
 * Describes a game by two string resource ids, one for the title and one for the how-it-works
 * text, and lets it travel through a Parcel. The base class writes both ids in order, and its
 * creator reads them back in that same order into a new instance. The TruthOrDare singleton
 * instead writes a single int marker. Its own creator turns that marker back into the singleton,
 * so the object's identity is kept when it is unparceled.
 */
package com.brinorel.live.game.model

import android.os.Parcel
import android.os.Parcelable
import com.brinorel.modelcenter.R

open class GameDescriptor(
    val titleRes: Int,
    val descriptionRes: Int
) : Parcelable {

    object TruthOrDare : GameDescriptor(R.string.private_game_truth_or_dare_title, R.string.private_game_truth_or_dare_how_does_it_work) {

        class TruthOrDareCreator : Parcelable.Creator<TruthOrDare> {
            override fun createFromParcel(source: Parcel): TruthOrDare? {
                // Only a nonzero marker yields the singleton; zero gives null, though
                // writeToParcel always writes 1.
                return if (source.readInt() != 0) TruthOrDare else null
            }

            override fun newArray(size: Int): Array<TruthOrDare?> {
                return arrayOfNulls(size)
            }
        }

        @JvmField
        val CREATOR: Parcelable.Creator<TruthOrDare> = TruthOrDareCreator()

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }
    }

    override fun describeContents(): Int = 0

    /**
     * Order matters: title first, then description, exactly as GameDescriptorCreator reads them.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        writeInt(titleRes)
        writeInt(descriptionRes)
    }

    class GameDescriptorCreator : Parcelable.Creator<GameDescriptor> {
        override fun createFromParcel(source: Parcel): GameDescriptor {
            return GameDescriptor(
                titleRes = source.readInt(),
                descriptionRes = source.readInt()
            )
        }

        override fun newArray(size: Int): Array<GameDescriptor?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<GameDescriptor> = GameDescriptorCreator()

    }
}
