/*
 * Defines the kinds of row in the profile picture list: pictures, group labels, a header holding
 * an image address, and an empty placeholder. Because the class is sealed, a when over an item can
 * cover every row kind.
 */
package com.brinorel.feature.profileimage.crop

import com.brinorel.modelcenter.R

sealed class ProfileImageItem {

	/**
	 * isSelected is a var because ProfilePictureMapper.buildItems can flag a fallback picture as
	 * selected after it is built.
	 */
	class PictureItem(
		val id: String,
		val uri: String,
		var isSelected: Boolean,
		val isDeletable: Boolean,
		val status: PictureStatus,
		val rejectReasons: List<RejectReason>?
	) : ProfileImageItem() {
		enum class PictureStatus {
			REJECTED,
			CONVERTING,
			PENDING,
			ACCEPTED,
			INACTIVE,
			DELETED
		}

		data class RejectReason(
			val header: String,
			val body: String
		)
	}

	class GroupItem(val group: GroupType) : ProfileImageItem() {
		enum class GroupType(val labelRes: Int) {
			REJECTED(R.string.upload_state_rejected),
			IN_PROGRESS(R.string.upload_state_in_progress),
			APPROVED(R.string.upload_state_approved)
		}
	}

	object EmptyItem : ProfileImageItem()

	class HeaderItem(val text: String?) : ProfileImageItem()

}
