/*
 * Turns server picture records into list rows and builds a placeholder record for a fresh upload.
 * buildItems sorts pictures into rejected, in progress and approved groups and converts each one
 * with toItem. It then puts a header row first and adds an empty row if no picture was placed.
 * toItem decides selection, deletability, the displayed version and the row status, and takes
 * reject reasons from the injected RejectReasonMapper.
 */
package com.brinorel.feature.profileimage.crop

import com.brinorel.config.MediaUtils
import com.brinorel.feature.profileimage.crop.ProfileImageItem.GroupItem
import com.brinorel.feature.profileimage.crop.ProfileImageItem.HeaderItem
import org.openapitools.client.models.ProfilePictureDTO
import org.openapitools.client.models.ProfilePictureDTO.Status.ACCEPTED
import org.openapitools.client.models.ProfilePictureDTO.Status.CROPPING
import org.openapitools.client.models.ProfilePictureDTO.Status.DELETED
import org.openapitools.client.models.ProfilePictureDTO.Status.INACTIVE
import org.openapitools.client.models.ProfilePictureDTO.Status.MWH_VALIDATION_FAILED
import org.openapitools.client.models.ProfilePictureDTO.Status.PENDING
import org.openapitools.client.models.ProfilePictureDTO.Status.REJECTED
import org.openapitools.client.models.ProfilePictureDTO.Status.WAITING
import org.openapitools.client.models.ProfilePictureVersionDTO

class ProfilePictureMapper(
	private val rejectReasonMapper: RejectReasonMapper
) {

	/**
	 * The placeholder has CROPPING status, the GLAMOUR category and one version under the
	 * _800_600_JPG key that points at the given url.
	 */
	fun buildProfilePicture(pictureId: String, url: String): ProfilePictureDTO {
		return ProfilePictureDTO(
			id = pictureId,
			category = ProfilePictureDTO.Category.GLAMOUR,
			versions = listOf(ProfilePictureVersionDTO(ProfilePictureVersionDTO.MediaKey._800_600_JPG, url)),
			status = ProfilePictureDTO.Status.CROPPING
		)
	}

	fun buildItems(items: List<ProfilePictureDTO>, selectedItem: ProfileImageItem.PictureItem?, key: ProfilePictureVersionDTO.MediaKey?): List<ProfileImageItem> {
		val itemList = mutableListOf<ProfileImageItem>()

		// Each group is passed through MediaUtils.prioritizeCategory with GLAMOUR. Its label row
		// is added only when the group has pictures, so an empty group leaves no label.
		val rejected = MediaUtils.prioritizeCategory(items.filter { it.status == REJECTED }, ProfilePictureDTO.Category.GLAMOUR)
			.map { toItem(it, selectedItem, key) }
		if (rejected.isNotEmpty()) {
			itemList.add(GroupItem(GroupItem.GroupType.REJECTED))
			itemList.addAll(rejected)
		}

		// DELETED and MWH_VALIDATION_FAILED pictures match none of the three filters, so they
		// never appear in the list.
		val inProgress = MediaUtils.prioritizeCategory(items.filter { it.status == CROPPING || it.status == WAITING || it.status == PENDING }, ProfilePictureDTO.Category.GLAMOUR)
			.map { toItem(it, selectedItem, key) }
		if (inProgress.isNotEmpty()) {
			itemList.add(GroupItem(GroupItem.GroupType.IN_PROGRESS))
			itemList.addAll(inProgress)
		}

		val approved = MediaUtils.prioritizeCategory(items.filter { it.status == ACCEPTED || it.status == INACTIVE }, ProfilePictureDTO.Category.GLAMOUR)
			.map { toItem(it, selectedItem, key) }
		if (approved.isNotEmpty()) {
			itemList.add(GroupItem(GroupItem.GroupType.APPROVED))
			itemList.addAll(approved)
		}

		var selected = itemList
			.filterIsInstance<ProfileImageItem.PictureItem>()
			.firstOrNull { it.isDeletable }

		// Without an accepted picture, fall back to the first picture of any state
		if (selected == null) {
			selected = itemList.filterIsInstance<ProfileImageItem.PictureItem>().firstOrNull()
			// The fallback is flagged only when the caller gave no selection, because only then
			// could toItem have marked accepted pictures. With no accepted picture at all, nothing
			// else is selected.
			if (selectedItem == null) selected?.isSelected = true
		}

		// A selection given by the caller wins for the header image, even if that picture is not
		// in items. With no pictures and no selection, the header text is null.
		val headerUrl = selectedItem?.uri ?: selected?.uri
		itemList.add(0, HeaderItem(headerUrl))

		// A size of 1 means only the header was added, so an empty row follows it.
		if (itemList.size == 1) {
			itemList.add(ProfileImageItem.EmptyItem)
		}

		return itemList
	}

	fun toItem(input: ProfilePictureDTO, selectedItem: ProfileImageItem.PictureItem?, key: ProfilePictureVersionDTO.MediaKey?): ProfileImageItem.PictureItem {
		// && binds tighter than ||. A picture is therefore selected if it is ACCEPTED and no
		// selection was given, or if its id matches the given selection.
		val selected = selectedItem == null && input.status == ACCEPTED || input.id == selectedItem?.id
		val deletable = input.status == ACCEPTED
		// Prefer the version with the requested media key, else the first one
		val version = key?.let { mediaKey -> input.versions?.firstOrNull { it.mediaKey == mediaKey } } ?: input.versions?.firstOrNull()
		return ProfileImageItem.PictureItem(
			input.id!!,
			version?.contentUri ?: "",
			selected,
			deletable,
			toItemStatus(input.status!!),
			rejectReasonMapper.toRejectReasons(input)
		)
	}

	private fun toItemStatus(status: ProfilePictureDTO.Status): ProfileImageItem.PictureItem.PictureStatus {
		return when (status) {
			REJECTED -> ProfileImageItem.PictureItem.PictureStatus.REJECTED
			PENDING -> ProfileImageItem.PictureItem.PictureStatus.PENDING
			CROPPING -> ProfileImageItem.PictureItem.PictureStatus.CONVERTING
			WAITING -> ProfileImageItem.PictureItem.PictureStatus.PENDING
			ACCEPTED -> ProfileImageItem.PictureItem.PictureStatus.ACCEPTED
			INACTIVE -> ProfileImageItem.PictureItem.PictureStatus.INACTIVE
			DELETED -> ProfileImageItem.PictureItem.PictureStatus.DELETED
			MWH_VALIDATION_FAILED -> ProfileImageItem.PictureItem.PictureStatus.DELETED
		}
	}

}
