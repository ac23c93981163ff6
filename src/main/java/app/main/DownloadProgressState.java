/*
 * Immutable value describing a download: a progress fraction, downloaded and total byte counts,
 * and whether the download is running. Equality and hashing cover all four fields. The mask-taking
 * constructor and copy use bits of the mask to choose which values fall back to defaults.
 */
package app.main;

public final class DownloadProgressState {

    public final float progressPercent;

    public final long bytesDownloaded;

    public final long totalBytes;

    public final boolean isActive;

    public DownloadProgressState(long bytesDownloaded, long totalBytes, float progressPercent, boolean isActive) {
        this.progressPercent = progressPercent;
        this.bytesDownloaded = bytesDownloaded;
        this.totalBytes = totalBytes;
        this.isActive = isActive;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DownloadProgressState)) {
            return false;
        }
        DownloadProgressState downloadProgressState = (DownloadProgressState) obj;
        // Float.compare is used instead of ==, so two NaN progress values count as equal while 0.0
        // and -0.0 do not.
        return Float.compare(this.progressPercent, downloadProgressState.progressPercent) == 0 && this.bytesDownloaded == downloadProgressState.bytesDownloaded && this.totalBytes == downloadProgressState.totalBytes && this.isActive == downloadProgressState.isActive;
    }

    @Override
    public final int hashCode() {
        // Every field is mixed in, consistent with equals. For the all-zero inactive state,
        // ((0*31+0)*31+0)*31 is 0, plus Boolean.hashCode(false), which is 1237, gives 1237.
        return Boolean.hashCode(this.isActive) + (((Float.hashCode(this.progressPercent) * 31 + Long.hashCode(this.bytesDownloaded)) * 31) + Long.hashCode(this.totalBytes)) * 31;
    }

    @Override
    public final String toString() {
        return "DownloadProgressState(progressPercent=" + this.progressPercent + ", bytesDownloaded=" + this.bytesDownloaded + ", totalBytes=" + this.totalBytes + ", isActive=" + this.isActive + ")";
    }

    /**
     * Both byte counts and the progress start at zero. Bit 8 of the mask forces isActive to false
     * regardless of the argument, so (false, 15) and (true, 8) both yield an inactive zero state,
     * while (true, 7) stays active.
     */
    public DownloadProgressState(boolean isActive, int mask) {
        this(0L, 0L, 0.0f, (mask & 8) != 0 ? false : isActive);
    }

    // Inactive copy; bit 1 of the mask keeps the current progress, otherwise progress becomes 1.
    public static DownloadProgressState copy(DownloadProgressState state, int mask) {
        // Example: a state at 0.4 copied with mask 7 keeps 0.4, and with mask 0 becomes 1.0; both
        // results are inactive and keep the same byte counts.
        float progressPercent = (mask & 1) != 0 ? state.progressPercent : 1.0f;
        return new DownloadProgressState(state.bytesDownloaded, state.totalBytes, progressPercent, false);
    }
}
