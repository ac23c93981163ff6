package app.emoji;

import androidx.emoji2.text.EmojiCompat.MetadataRepoLoaderCallback;

/**
 * Lets a loader be handed the MetadataRepoLoaderCallback it reports to.
 */
public interface ResultCallback {
    public void setCallback(MetadataRepoLoaderCallback callback);
}
