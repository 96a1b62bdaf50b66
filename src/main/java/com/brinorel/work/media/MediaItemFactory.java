package com.brinorel.work.media;

import com.brinorel.config.AppInformation;
import com.brinorel.config.MediaItemFactoryKt;
import com.brinorel.data.media.entity.MediaItem;
import com.brinorel.core.files.FileManager;
import dagger.internal.Factory;
import java.io.File;
import javax.inject.Provider;
import org.openapitools.client.models.MyStoryItemDTO;
import org.openapitools.client.models.MyStoryItemRequestDTO;
import org.openapitools.client.models.StoryItemTypeEnumDTO;

/**
 * Dagger factory for MediaItemMapper that holds providers, not instances, so dependencies are
 * resolved on each get.
 */
public final class MediaItemFactory implements Factory<MediaItemMapper> {

    private final Provider<FileManager> repositoryProvider;
    private final Provider<AppInformation> cacheProvider;

    public MediaItemFactory(
            Provider<FileManager> repositoryProvider,
            Provider<AppInformation> cacheProvider
    ) {
        this.repositoryProvider = repositoryProvider;
        this.cacheProvider = cacheProvider;
    }

    public static MediaItemFactory create(
            Provider<FileManager> repositoryProvider,
            Provider<AppInformation> cacheProvider
    ) {
        return new MediaItemFactory(repositoryProvider, cacheProvider);
    }

    /**
     * Calls each provider once per mapper; the FileManager argument is resolved before
     * AppInformation, matching the constructor order.
     */
    public static MediaItemMapper newInstance(
            Provider<FileManager> repositoryProvider,
            Provider<AppInformation> cacheProvider
    ) {
        return new MediaItemMapper(repositoryProvider.get(), cacheProvider.get());
    }

    /**
     * Returns a new mapper on every call; scoping, if any, must be applied outside this factory.
     */
    @Override
    public MediaItemMapper get() {
        return newInstance(repositoryProvider, cacheProvider);
    }

    /** The media item of a story item's {@code file}, of the story item's {@code type}. */
    public static MediaItem createForMyStory(File file, MyStoryItemDTO.Type type) {
        return MediaItemFactoryKt.toMediaItem(file, type);
    }

    /** The media item of a new story item's or highlight item's {@code file}, of its {@code type}. */
    public static MediaItem createItem(File file, StoryItemTypeEnumDTO type) {
        return createForInfluencery(file, type);
    }

    public static MediaItem create(File file, StoryItemTypeEnumDTO type) {
        return createForInfluencery(file, type);
    }

    /** The media item of a new profile picture's {@code file}. */
    public static MediaItem create(File file, MyStoryItemRequestDTO.Type type) {
        return MediaItemFactoryKt.toMediaItem(file, type);
    }

    /** The media item of a picture to upload, such as a highlight item's preview. */
    public static MediaItem newStoryImageMediaItem(File file, MediaItem.Type type) {
        return MediaItemFactoryKt.toMediaItem(file, type);
    }

    /** The media item of an influencer story item's {@code file}, of the item's {@code type}. */
    public static MediaItem createForInfluencery(File file, StoryItemTypeEnumDTO type) {
        return MediaItemFactoryKt.toMediaItem(file, type);
    }
}
