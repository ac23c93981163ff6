// Stand-in for CameraX, which the registry does not serve: only the members the app calls.
package androidx.camera.video;

/** Events a recording sends to its listener: Start when it begins, Finalize when it ends. */
public abstract class VideoRecordEvent {
    /**
     * CameraX events also carry recording stats (recorded duration and bytes); these stub events
     * carry only the output options.
     */
    private final OutputOptions outputOptions;

    VideoRecordEvent(OutputOptions outputOptions) {
        this.outputOptions = outputOptions;
    }

    public OutputOptions getOutputOptions() {
        return outputOptions;
    }

    public static final class Start extends VideoRecordEvent {
        Start(OutputOptions outputOptions) {
            super(outputOptions);
        }
    }

    public static final class Finalize extends VideoRecordEvent {
        public static final int ERROR_NONE = 0;
        public static final int ERROR_UNKNOWN = 1;
        public static final int ERROR_FILE_SIZE_LIMIT_REACHED = 2;
        public static final int ERROR_INSUFFICIENT_STORAGE = 3;
        public static final int ERROR_SOURCE_INACTIVE = 4;
        public static final int ERROR_INVALID_OUTPUT_OPTIONS = 5;
        public static final int ERROR_ENCODING_FAILED = 6;
        public static final int ERROR_RECORDER_ERROR = 7;
        public static final int ERROR_NO_VALID_DATA = 8;

        private final OutputResults outputResults;
        private final int error;
        private final Throwable cause;

        Finalize(OutputOptions outputOptions, OutputResults outputResults, int error, Throwable cause) {
            super(outputOptions);
            this.outputResults = outputResults;
            this.error = error;
            this.cause = cause;
        }

        public OutputResults getOutputResults() {
            return outputResults;
        }

        public boolean hasError() {
            return error != ERROR_NONE;
        }

        public int getError() {
            return error;
        }

        public Throwable getCause() {
            return cause;
        }
    }
}
