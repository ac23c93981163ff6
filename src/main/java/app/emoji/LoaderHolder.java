/*
 * Holds an owner's loaded metadata repo and processor, volatile so the load callback's writes
 * reach other threads.
 */
package app.emoji;

import androidx.appcompat.widget.b2_2;

import metadata.MetadataRepo;

public final class LoaderHolder {
    public final LoginDone owner;
    public volatile b2_2 processor;
    public volatile MetadataRepo metadataRepo;

    public LoaderHolder(LoginDone owner) {
        this.owner = owner;
    }
}
