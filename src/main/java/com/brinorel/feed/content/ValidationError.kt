/*
 * Models a validation outcome as a parcelable sealed type: the singleton Valid, or Invalid
 * carrying a list of error codes, so results can cross Parcel boundaries.
 */
package com.brinorel.feed.content

import android.os.Parcel
import android.os.Parcelable

sealed class ValidationResult : Parcelable {

    object Valid : ValidationResult() {
        override fun describeContents(): Int = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) {
			parcel.writeInt(1)
		}

        @JvmField
        val CREATOR = object : Parcelable.Creator<Valid> {
            override fun createFromParcel(parcel: Parcel) =
				if (parcel.readInt() != 0) Valid else null
            override fun newArray(size: Int) = arrayOfNulls<Valid>(size)
        }
    }

    class Invalid(val errors: List<ValidationError>) : ValidationResult() {
        override fun describeContents(): Int = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) {
			// Writes the count first, then each enum name in order. Reading rebuilds the list in
			// that order with valueOf, which throws if a name no longer matches a constant.
			parcel.writeInt(errors.size)
			errors.forEach { parcel.writeString(it.name) }
		}

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Invalid> {
                override fun createFromParcel(parcel: Parcel) = Invalid(
					List(parcel.readInt()) { ValidationError.valueOf(parcel.readString()!!) }
				)
                override fun newArray(size: Int) = arrayOfNulls<Invalid>(size)
            }
        }
    }
}
