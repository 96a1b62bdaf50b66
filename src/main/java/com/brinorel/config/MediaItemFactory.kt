/*
 * Converts media items and packs to and from Base64 text of Java object serialization, and builds
 * MediaItems from files. The serialize functions pair with the String.toX readers: a string is
 * only read back by the reader for the same class. Failures are swallowed, producing an empty
 * string when writing and null when reading. The File overloads map each DTO type enum onto
 * MediaItem.Type and share one constructor path.
 */
package com.brinorel.config

import android.net.Uri
import android.util.Base64
import com.brinorel.data.media.entity.MediaItem
import com.brinorel.data.media.entity.MediaMassMessageItemPack
import com.brinorel.data.media.entity.MediaMessageItemPack
import com.brinorel.data.media.entity.MediaStoryItemPack
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import org.openapitools.client.models.AttachmentMediaTypeDTO
import org.openapitools.client.models.GetUploadTokenRequestDataDTO
import org.openapitools.client.models.MyStoryItemDTO
import org.openapitools.client.models.MyStoryItemRequestDTO
import org.openapitools.client.models.StoryItemTypeEnumDTO

/**
 * Any exception, such as a non-serializable field, yields an empty string instead of propagating.
 * Base64.DEFAULT inserts line breaks, and decoding with DEFAULT accepts them.
 */
fun MediaItem.serialize(): String {
    return  try {
        val byteArrayOutputStream = ByteArrayOutputStream()
        val objectOutputStream = ObjectOutputStream(byteArrayOutputStream)
        objectOutputStream.writeObject(this)
        // The stream must be closed before toByteArray, since ObjectOutputStream buffers data that
        // would otherwise be missing from the bytes.
        objectOutputStream.close()
        Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT)
    } catch (exception: Exception) {
        ""
    }
}


/**
 * Uses the same scheme as MediaItem.serialize; only toMediaMassMessageItemPack reads the result.
 */
fun MediaMassMessageItemPack.serialize(): String {
    return  try {
        val byteArrayOutputStream = ByteArrayOutputStream()
        val objectOutputStream = ObjectOutputStream(byteArrayOutputStream)
        objectOutputStream.writeObject(this)
        objectOutputStream.close()
        Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT)
    } catch (exception: Exception) {
        ""
    }
}

/**
 * Uses the same scheme; only toMediaMessageItemPack reads the result.
 */
fun MediaMessageItemPack.serialize(): String {
    return  try {
        val byteArrayOutputStream = ByteArrayOutputStream()
        val objectOutputStream = ObjectOutputStream(byteArrayOutputStream)
        objectOutputStream.writeObject(this)
        objectOutputStream.close()
        Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT)
    } catch (exception: Exception) {
        ""
    }
}

/**
 * Uses the same scheme; only toMediaStoryItemPack reads the result.
 */
fun MediaStoryItemPack.serialize(): String {
    return  try {
        val byteArrayOutputStream = ByteArrayOutputStream()
        val objectOutputStream = ObjectOutputStream(byteArrayOutputStream)
        objectOutputStream.writeObject(this)
        objectOutputStream.close()
        Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT)
    } catch (exception: Exception) {
        ""
    }
}

fun File.toMediaItem(type: MediaItem.Type): MediaItem {
    return MediaItem(Uri.fromFile(this).toString(), type)
}

fun File.toMediaItem(type: GetUploadTokenRequestDataDTO.Type): MediaItem {
    // The when is exhaustive over the enum, so a new DTO value fails compilation until it is
    // mapped here.
    return toMediaItem(when (type) {
        GetUploadTokenRequestDataDTO.Type.AUDIO -> MediaItem.Type.AUDIO
        GetUploadTokenRequestDataDTO.Type.VIDEO -> MediaItem.Type.VIDEO
        GetUploadTokenRequestDataDTO.Type.IMAGE -> MediaItem.Type.IMAGE
    })
}

fun File.toMediaItem(type: AttachmentMediaTypeDTO): MediaItem {
    return toMediaItem(when (type) {
        AttachmentMediaTypeDTO.AUDIO -> MediaItem.Type.AUDIO
        AttachmentMediaTypeDTO.VIDEO -> MediaItem.Type.VIDEO
        AttachmentMediaTypeDTO.IMAGE -> MediaItem.Type.IMAGE
    })
}

/**
 * Story item types have no audio, so only video and image are mapped.
 */
fun File.toMediaItem(type: MyStoryItemDTO.Type): MediaItem {
    return toMediaItem(when (type) {
        MyStoryItemDTO.Type.VIDEO -> MediaItem.Type.VIDEO
        MyStoryItemDTO.Type.IMAGE -> MediaItem.Type.IMAGE
    })
}

fun File.toMediaItem(type: MyStoryItemRequestDTO.Type): MediaItem {
    return toMediaItem(when (type) {
        MyStoryItemRequestDTO.Type.VIDEO -> MediaItem.Type.VIDEO
        MyStoryItemRequestDTO.Type.IMAGE -> MediaItem.Type.IMAGE
    })
}

/**
 * This is the only overload that produces MediaItem.Type.NOTE.
 */
fun File.toMediaItem(type: StoryItemTypeEnumDTO): MediaItem {
    return toMediaItem(when (type) {
        StoryItemTypeEnumDTO.VIDEO -> MediaItem.Type.VIDEO
        StoryItemTypeEnumDTO.IMAGE -> MediaItem.Type.IMAGE
        StoryItemTypeEnumDTO.NOTE -> MediaItem.Type.NOTE
    })
}

/**
 * Malformed Base64, a truncated stream or any other read failure ends in null.
 */
fun String.toMediaItem(): MediaItem? {
    return try {
        val data = Base64.decode(this, Base64.DEFAULT)
        val byteArrayInputStream = ByteArrayInputStream(data)
        val objectInputStream = ObjectInputStream(byteArrayInputStream)
        // A string holding a different class fails this cast with ClassCastException, which is
        // caught and turned into null.
        val result = objectInputStream.readObject() as MediaItem
        objectInputStream.close()
        result
    } catch (exception: Exception) {
        null
    }
}

/**
 * Mirrors toMediaItem; a string serialized from another class returns null.
 */
fun String.toMediaMassMessageItemPack(): MediaMassMessageItemPack? {
    return try {
        val data = Base64.decode(this, Base64.DEFAULT)
        val byteArrayInputStream = ByteArrayInputStream(data)
        val objectInputStream = ObjectInputStream(byteArrayInputStream)
        val result = objectInputStream.readObject() as MediaMassMessageItemPack
        objectInputStream.close()
        result
    } catch (exception: Exception) {
        null
    }
}

/**
 * Mirrors toMediaItem for message packs.
 */
fun String.toMediaMessageItemPack(): MediaMessageItemPack? {
    return try {
        val data = Base64.decode(this, Base64.DEFAULT)
        val byteArrayInputStream = ByteArrayInputStream(data)
        val objectInputStream = ObjectInputStream(byteArrayInputStream)
        val result = objectInputStream.readObject() as MediaMessageItemPack
        objectInputStream.close()
        result
    } catch (exception: Exception) {
        null
    }
}

/**
 * Mirrors toMediaItem for story packs.
 */
fun String.toMediaStoryItemPack(): MediaStoryItemPack? {
    return try {
        val data = Base64.decode(this, Base64.DEFAULT)
        val byteArrayInputStream = ByteArrayInputStream(data)
        val objectInputStream = ObjectInputStream(byteArrayInputStream)
        val result = objectInputStream.readObject() as MediaStoryItemPack
        objectInputStream.close()
        result
    } catch (exception: Exception) {
        null
    }
}
