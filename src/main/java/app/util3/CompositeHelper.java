/*
 * One class implements many callback, factory and listener interfaces, and most of those methods
 * are empty or return fixed values. Its static helpers move a file over another, create a
 * MediaCodec, and delete emoji spans around a collapsed cursor. The kind field is set by the
 * constructor and only changes toString. createCodecAdapter builds on createCodec, then configures
 * and starts the codec and releases it if any step throws. bindRecord writes an ImageUpload onto a
 * prepared SQLite statement.
 */
package app.util3;

import android.graphics.Rect;
import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Trace;
import android.text.Editable;
import android.text.Selection;
import android.util.Log;
import android.view.Surface;

import androidx.appcompat.widget.s_2;
import androidx.core.view.u_2;

import app.camera.util.LeakGuard;
import app.checklist.ImageUploadDao;
import app.data.entity.ImageUpload;
import app.emoji.EmojiSpan;
import app.util.FileMoveException;

import buffer.Drainable;
import buffer.ThreadFactories;

import codec.CodecAdapter;
import codec.CodecCallback;
import codec.CodecInfo;
import codec.CodecListener;
import codec.MediaCodecAdapter;

import concurrent.Futures;

import decoder.ItemRemoveHandler;

import events.Listener;

import extractor.ChartData;
import extractor.SeekMap;

import format.FormatInfo;
import format.FormatListener;
import format.RendererState;

import future.Future;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lookup.BranchStatusViewModel;

import observe.Observer;

import probe.Probe;

import reporting.Reporter;

import scroll.ScrollListener;

import seek.SeekMapImpl;

import androidx.sqlite.SQLiteStatement;

import text.EmojiSpannable;

import time.TimeSource;

public class CompositeHelper implements u_2, ScrollListener, FormatListener, Drainable, LeakGuard, CodecListener, Listener, Observer, Reporter, Probe, TimeSource {
    /**
     * Read only by toString, where kind 4 gives a fixed metadata string and every other value uses
     * Object.toString.
     */
    public final int kind;

    /**
     * The dao argument is not stored; this constructor only fixes kind at 15.
     */
    public CompositeHelper(ImageUploadDao dao) {
        this.kind = 15;
    }

    /**
     * Deletes an existing destination first so renameTo can take its place. The delete result is
     * ignored, so a failed delete shows up as a failed rename and the exception below.
     */
    public static Uri moveFileToUri(File file, File file2) throws FileMoveException {
        StringBuilder str = new StringBuilder();
        if (file2.exists()) {
            file2.delete();
        }
        if (file.renameTo(file2)) {
            return Uri.fromFile(file2);
        }
        // The message carries the destination's absolute path to show which target could not be
        // replaced.
        throw new FileMoveException(str.append("Failed to overwrite the file: ").append(file2.getAbsolutePath()).toString(), null);
    }

    public static MediaCodec createCodec(s_2 requestProtos) throws IOException {
        String str = ((CodecInfo) requestProtos.a_3).name;
        // The trace section wraps only codec creation, labeled with the codec name from CodecInfo.
        Trace.beginSection("createCodec:" + str);
        MediaCodec createByCodecName = MediaCodec.createByCodecName(str);
        Trace.endSection();
        return createByCodecName;
    }

    /**
     * Returns false without touching the text unless the editable is non-null, both lengths are
     * non-negative and the selection is a collapsed cursor. It finds a range of beforeLength units
     * before the cursor and afterLength after it, widens it to cover every EmojiSpan it overlaps,
     * and deletes that inside a batch edit. It returns true only when at least one emoji span was
     * found.
     */
    public static boolean deleteSpansInRange(input.ActionButtonLambda context, Editable editable, int beforeLength, int afterLength, boolean inCodePoints) {
        if (editable == null || beforeLength < 0 || afterLength < 0) {
            return false;
        }
        int start = Selection.getSelectionStart(editable);
        int end = Selection.getSelectionEnd(editable);
        if (start == -1 || end == -1 || start != end) {
            return false;
        }
        int rangeEnd;
        if (inCodePoints) {
            // walk back by code points; an unpaired surrogate gives -1
            int remaining = Math.max(beforeLength, 0);
            int textLength = editable.length();
            int rangeStart = -1;
            // Counts code points backward. A low surrogate sets pendingHigh, and the next
            // character back must be a high surrogate to finish the pair. Example: in "a" plus one
            // surrogate pair, with the cursor at 3 and beforeLength 1, index 2 sets pendingHigh,
            // index 1 completes the pair, and rangeStart becomes 1.
            if (start >= 0 && textLength >= start && remaining >= 0) {
                int index = start;
                boolean pendingHigh = false;
                while (true) {
                    if (remaining == 0) {
                        rangeStart = index;
                        break;
                    }
                    index--;
                    if (index < 0) {
                        // Reaching the start of the text with half a pair pending leaves
                        // rangeStart at -1.
                        if (!pendingHigh) {
                            rangeStart = 0;
                        }
                        break;
                    }
                    char c = editable.charAt(index);
                    if (pendingHigh) {
                        if (!Character.isHighSurrogate(c)) {
                            break;
                        }
                        remaining--;
                        pendingHigh = false;
                    } else if (!Character.isSurrogate(c)) {
                        remaining--;
                    } else if (Character.isHighSurrogate(c)) {
                        // A high surrogate met with no low surrogate after it is unpaired, so the
                        // walk stops with rangeStart still -1.
                        break;
                    } else {
                        pendingHigh = true;
                    }
                }
            }
            // walk forward by code points; an unpaired surrogate gives -1
            int remainingAfter = Math.max(afterLength, 0);
            textLength = editable.length();
            rangeEnd = -1;
            // Mirrors the backward walk: a high surrogate sets pendingLow, and the next character
            // must be a low surrogate. Example: with the cursor at 0 before a pair and then "b",
            // and afterLength 1, the pair moves index to 2 and rangeEnd becomes 2.
            if (end >= 0 && textLength >= end && remainingAfter >= 0) {
                int index = end;
                boolean pendingLow = false;
                while (true) {
                    if (remainingAfter == 0) {
                        rangeEnd = index;
                        break;
                    }
                    if (index >= textLength) {
                        if (!pendingLow) {
                            rangeEnd = textLength;
                        }
                        break;
                    }
                    char c = editable.charAt(index);
                    if (pendingLow) {
                        if (!Character.isLowSurrogate(c)) {
                            break;
                        }
                        remainingAfter--;
                        index++;
                        pendingLow = false;
                    } else if (!Character.isSurrogate(c)) {
                        remainingAfter--;
                        index++;
                    } else if (Character.isLowSurrogate(c)) {
                        break;
                    } else {
                        index++;
                        pendingLow = true;
                    }
                }
            }
            // Any unpaired surrogate on either side aborts the call before anything is deleted.
            if (rangeStart == -1 || rangeEnd == -1) {
                return false;
            }
            start = rangeStart;
        } else {
            // In UTF-16 units the range is just clamped to the text, e.g. cursor 2 with
            // beforeLength 5 gives start 0, and cursor 8 with afterLength 5 in a 10-character text
            // gives end 10.
            start = Math.max(start - beforeLength, 0);
            rangeEnd = Math.min(end + afterLength, editable.length());
        }
        EmojiSpan[] emojiSpanArray = editable.getSpans(start, rangeEnd, EmojiSpan.class);
        if (emojiSpanArray != null && emojiSpanArray.length > 0) {
            for (EmojiSpan emojiSpan : emojiSpanArray) {
                int spanStart = editable.getSpanStart(emojiSpan);
                int spanEnd = editable.getSpanEnd(emojiSpan);
                // Widens the range to take in whole spans, e.g. range 3 to 4 with a span covering
                // 2 to 6 becomes 2 to 6, so no emoji is cut in half.
                start = Math.min(spanStart, start);
                rangeEnd = Math.max(spanEnd, rangeEnd);
            }
            int deleteStart = Math.max(start, 0);
            int deleteEnd = Math.min(rangeEnd, editable.length());
            // The batch edit brackets the deletion through the given context so it is reported as
            // one edit.
            context.beginBatchEdit();
            editable.delete(deleteStart, deleteEnd);
            context.endBatchEdit();
            return true;
        }
        // With no emoji span in range nothing is deleted, even if the range is non-empty.
        return false;
    }

    @Override
    public void close() {
    }

    @Override
    public void onErrorCode(int n) {
    }

    @Override
    public void warnIfOpen2() {
    }

    @Override
    public long now() {
        // Wall-clock milliseconds, so values can jump when the system clock is changed.
        return System.currentTimeMillis();
    }

    /**
     * The object must be an ExecutorService, such as the one from createExecutor; shutdown stops
     * new tasks while queued ones still run.
     */
    @Override
    public void releaseExecutor(Object object) {
        ((ExecutorService)object).shutdown();
    }

    @Override
    public void onScrollLimit(int n, int n2, int n3, boolean bl) {
    }

    @Override
    public void onScrollProgress(int n, int n2, int n3, int n4) {
    }

    @Override
    public void logCompressedProfile() {
        Log.d((String)"ProfileInstaller", (String)"DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    @Override
    public void logInstallResult(int n, Object object) {
        // Codes with no case, such as 0 or 9, keep the empty message.
        String string2 = "";
        switch (n) {
            case 1: {
                string2 = "RESULT_INSTALL_SUCCESS";
                break;
            }
            case 2: {
                string2 = "RESULT_ALREADY_INSTALLED";
                break;
            }
            case 3: {
                string2 = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            }
            case 4: {
                string2 = "RESULT_NOT_WRITABLE";
                break;
            }
            case 5: {
                string2 = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            }
            case 6: {
                string2 = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            }
            case 7: {
                string2 = "RESULT_IO_EXCEPTION";
                break;
            }
            case 8: {
                string2 = "RESULT_PARSE_EXCEPTION";
                break;
            }
            case 10: {
                string2 = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            }
            case 11: {
                string2 = "RESULT_DELETE_SKIP_FILE_SUCCESS";
            }
        }
        // Codes 6, 7 and 8 are logged at error level with object cast to Throwable, so for them
        // object must be a Throwable or null. For example, 7 logs RESULT_IO_EXCEPTION with its
        // stack trace, while 1 logs RESULT_INSTALL_SUCCESS at debug level.
        if (n != 6 && n != 7 && n != 8) {
            Log.d((String)"ProfileInstaller", (String)string2);
            return;
        }
        Log.e((String)"ProfileInstaller", (String)string2, (Throwable)object);
    }

    @Override
    public void onReset() {
    }

    @Override
    public boolean isReady() {
        return true;
    }

    /**
     * Reads nothing and ignores the format holder; it always sets the buffer's flags to 4 and
     * returns -4.
     */
    @Override
    public int readSample(BranchStatusViewModel formatHolder, ItemRemoveHandler decoderInputBuffer, int n) {
        decoderInputBuffer.flags = 4;
        return -4;
    }

    /**
     * Ignores all arguments and returns an already completed future holding an empty list.
     */
    @Override
    public Future createEmptyFuture(ArrayList arrayList, int n, int n2) {
        return Futures.immediate(Collections.EMPTY_LIST);
    }

    @Override
    public void onFlush(long l) {
    }

    @Override
    public long getSampleOffset(ChartData defaultTrackEngine) {
        return -1L;
    }

    @Override
    public int getKeyframeIndex(long l) {
        return 0;
    }

    @Override
    public SeekMap createSeekMap() {
        return new SeekMapImpl(-9223372036854775807L);
    }

    @Override
    public FormatInfo getCurrentFormat() {
        return null;
    }

    @Override
    public void onReleased() {
    }

    @Override
    public void onFormatChanged(FormatInfo formatInfo) {
    }

    @Override
    public Object createExecutor() {
        // A cached pool creates threads on demand, names them from the given pattern and reuses
        // idle ones.
        return Executors.newCachedThreadPool(ThreadFactories.named("grpc-okhttp-%d"));
    }

    /**
     * True only for EmojiSpannable instances, not for other spanned text.
     */
    public boolean isEmojiText(CharSequence charSequence) {
        return charSequence instanceof EmojiSpannable;
    }

    @Override
    public Rect createRect() {
        return new Rect();
    }

    @Override
    public CodecAdapter createCodecAdapter(s_2 callback) throws IOException {
        MediaCodec mediaCodec = null;
        try {
            mediaCodec = CompositeHelper.createCodec(callback);
            int n = 0;
            Trace.beginSection("configureCodec");
            // Flag value 8 is passed only when there is no output surface, the codec supports a
            // detached surface and the device runs SDK 35 or later; otherwise the flags are 0.
            if (callback.d == null && ((CodecInfo)callback.a_3).detachedSurfaceSupported && Build.VERSION.SDK_INT >= 35) {
                n = 8;
            }
            mediaCodec.configure((MediaFormat)callback.b, (Surface)callback.d, (MediaCrypto)callback.e, n);
            Trace.endSection();
            Trace.beginSection("startCodec");
            mediaCodec.start();
            Trace.endSection();
            return new MediaCodecAdapter(mediaCodec, (CodecCallback)callback.f);
        }
        catch (IOException | RuntimeException exception) {
            // Releases a codec that was created but failed to configure or start, so it is not
            // left allocated. It is null when creation itself threw.
            if (mediaCodec != null) {
                mediaCodec.release();
            }
            throw exception;
        }
    }

    @Override
    public void onRendererState(RendererState rendererState) {
    }

    @Override
    public void open2(String string) {
    }

    @Override
    public String toString() {
        // Only kind 4, set through the int constructor, gives the fixed metadata text.
        switch (this.kind) {
            case 4:
                return "Metadata{mIsReversedHorizontal=false, mIsReversedVertical=false, mLocation=null}";
            default:
                return super.toString();
        }
    }

    /**
     * Binding order must match the statement's placeholders: id goes at 1 and again at 10. A null
     * apiSubmissionId or s3Url binds NULL, and booleans bind as 1 or 0.
     */
    public void bindRecord(SQLiteStatement sqLiteStatement, Object object) {
        // The object must be an ImageUpload, or the cast throws before anything is bound.
        ImageUpload imageUpload = (ImageUpload) object;
        // Starts at 1 and drops to 0 below when the upload is not attempting, matching the 1 or 0
        // used for isUploaded.
        long isAttemptingValue = 1L;
        sqLiteStatement.bindLong(1, imageUpload.getId());
        Integer apiSubmissionId = imageUpload.getApiSubmissionId();
        if (apiSubmissionId == null) {
            sqLiteStatement.bindNull(2);
        } else {
            sqLiteStatement.bindLong(2, (long)apiSubmissionId.intValue());
        }
        sqLiteStatement.bindText(3, imageUpload.getChecklistItemId());
        sqLiteStatement.bindText(4, imageUpload.getLocalUri());
        String s3Url = imageUpload.getS3Url();
        if (s3Url == null) {
            sqLiteStatement.bindNull(5);
        } else {
            sqLiteStatement.bindText(5, s3Url);
        }
        sqLiteStatement.bindLong(6, (long)(imageUpload.isUploaded() ? 1L : 0L));
        if (!imageUpload.isAttempting()) {
            isAttemptingValue = 0L;
        }
        sqLiteStatement.bindLong(7, isAttemptingValue);
        // The sync status is stored as text, so the column value depends on
        // ImageUploadDao.syncStatusToString.
        sqLiteStatement.bindText(8, ImageUploadDao.syncStatusToString(imageUpload.getSyncStatus()));
        sqLiteStatement.bindLong(9, imageUpload.getRetryCount());
        sqLiteStatement.bindLong(10, imageUpload.getId());
    }

    /**
     * Maps 7 to 6 and every other input to 3, e.g. mapStatus(5) returns 3.
     */
    public int mapStatus(int n) {
        if (n == 7) {
            return 6;
        }
        return 3;
    }

    /**
     * Any int is accepted; SharedInstances passes 0 and the factories pass 28.
     */
    public CompositeHelper(int n) {
        this.kind = n;
    }
}
