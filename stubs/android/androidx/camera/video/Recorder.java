// Stand-in for CameraX, which the registry does not serve: only the members the app calls.
package androidx.camera.video;

import android.content.Context;

/** The video output of a VideoCapture; prepareRecording starts a recording to a file. */
public final class Recorder implements VideoOutput {
    private final QualitySelector qualitySelector;
    VideoCapture<?> videoCapture;
    Recording activeRecording;

    private Recorder(QualitySelector qualitySelector) {
        this.qualitySelector = qualitySelector;
    }

    public QualitySelector getQualitySelector() {
        return qualitySelector;
    }

    public PendingRecording prepareRecording(Context context, FileOutputOptions fileOutputOptions) {
        return new PendingRecording(this, context, fileOutputOptions);
    }

    boolean isSourceActive() {
        return videoCapture != null && videoCapture.isBound();
    }

    public static final class Builder {
        private QualitySelector qualitySelector = QualitySelector.from(Quality.FHD);

        public Builder setQualitySelector(QualitySelector qualitySelector) {
            this.qualitySelector = qualitySelector;
            return this;
        }

        public Recorder build() {
            return new Recorder(qualitySelector);
        }
    }
}
