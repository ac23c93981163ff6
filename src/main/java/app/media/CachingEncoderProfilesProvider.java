/*
 * Wraps another encoder profiles provider and remembers, for each quality, a rewritten copy of its
 * profiles. In mode 0 it takes the first profile whose hdrFormat is 0, derives a 10-bit profile
 * from it, runs that through the shared mapping function and appends any non-null result to the
 * original list. In mode 1 it keeps only the profiles whose bit depth and HDR format HdrTables
 * allows for the spec's codec and dynamic range. hasProfile and getProfiles both go to the same
 * builder, so calling hasProfile first fills the cache that getProfiles then reads.
 */
package app.media;

import android.util.Rational;

import app.util.AppUtils;
import app.util.HdrProfileSpec;

import defaults.DefaultEncoderProfilesProvider;

import encoderprofiles.EncoderProfiles;
import encoderprofiles.EncoderProfilesImpl;
import encoderprofiles.EncoderProfilesProvider;
import encoderprofiles.VideoProfile;

import hdr.HdrTables;

import androidx.work.impl.model.a_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class CachingEncoderProfilesProvider implements EncoderProfilesProvider {

    /**
     * Holds the mapping function in mode 0 and the HdrProfileSpec in mode 1; each builder casts it
     * according to mode, so the two must match.
     */
    public final Object transform;

    public final int mode;

    /**
     * Keys are qualities boxed to Integer, and a null value records a build that produced nothing,
     * which is why lookups test containsKey rather than get.
     */
    public final HashMap cache = new HashMap();

    public final EncoderProfilesProvider delegate;


    public CachingEncoderProfilesProvider(EncoderProfilesProvider backupEncoderProfilesProvider) {
        this.mode = 0;
        delegate = backupEncoderProfilesProvider;
        transform = mappingFunction;
    }

    public CachingEncoderProfilesProvider(DefaultEncoderProfilesProvider delegate, HdrProfileSpec spec) {
        this.mode = 1;
        this.delegate = delegate;
        this.transform = spec;
    }

    @Override
    public final boolean hasProfile(int quality) {
        switch (mode) {
            case 0:
                // A quality counts as available only if the delegate has it and the rewritten
                // profile set is non-null; a null result is cached like any other.
                return delegate.hasProfile(quality) && createVideoProfiles(quality) != null;
            default:
                return delegate.hasProfile(quality) && createFilteredProfiles(quality) != null;
        }
    }

    @Override
    public final EncoderProfiles getProfiles(int quality) {
        switch (mode) {
            case 0:
                return createVideoProfiles(quality);
            default:
                return createFilteredProfiles(quality);
        }
    }

    public EncoderProfiles createFilteredProfiles(int quality) {
        if (cache.containsKey(quality)) {
            return (EncoderProfiles) cache.get(quality);
        }
        EncoderProfiles result = null;
        EncoderProfilesProvider source = delegate;
        // When the delegate lacks the quality nothing is cached, so later calls ask the delegate
        // again.
        if (source.hasProfile(quality)) {
            EncoderProfiles profiles = source.getProfiles(quality);
            HdrProfileSpec spec = (HdrProfileSpec) transform;
            if (profiles != null) {
                ArrayList filtered = new ArrayList();
                for (VideoProfile videoProfile : (List<VideoProfile>) profiles.getVideoProfiles()) {
                    Set<Integer> allowedBitDepths = (Set) HdrTables.bitDepthsByCodec.get(spec.codec);
                    // If either table has no entry for the codec or the dynamic range, every
                    // profile is rejected.
                    boolean hasMatchingBitDepth = allowedBitDepths != null && allowedBitDepths.contains(videoProfile.bitDepth);
                    if (hasMatchingBitDepth) {
                        Set<Integer> allowedHdrFormats = (Set) HdrTables.hdrFormatsByDynamicRange.get(spec.dynamicRange);
                        if (allowedHdrFormats != null && allowedHdrFormats.contains(videoProfile.hdrFormat)) {
                            filtered.add(videoProfile);
                        }
                    }
                }
                // If no profile passes, the result stays null and that null is cached.
                if (!filtered.isEmpty()) {
                    result = EncoderProfilesImpl.create(profiles.getFileFormat(), profiles.getAudioProfiles(), profiles.getDefaultVideoProfile(), filtered);
                }
            }
            cache.put(quality, result);
        }
        return result;
    }

    public static final a_2 mappingFunction = new a_2(4);

    public EncoderProfiles createVideoProfiles(int quality) {
        Integer key = quality;
        if (cache.containsKey(key)) {
            return (EncoderProfiles) cache.get(key);
        }
        EncoderProfilesProvider source = delegate;
        EncoderProfiles converted = null;
        if (source.hasProfile(quality)) {
            EncoderProfiles profiles = source.getProfiles(quality);
            if (profiles != null) {
                // The result starts with all of the original video profiles, and the derived
                // profile can only be appended to them.
                ArrayList mutableList = new ArrayList(profiles.getVideoProfiles());
                Iterator it = profiles.getVideoProfiles().iterator();
                VideoProfile baseProfile = null;
                while (true) {
                    if (it.hasNext()) {
                        Object next = it.next();
                        if (((VideoProfile) next).hdrFormat == 0) {
                            baseProfile = (VideoProfile) next;
                            break;
                        }
                    } else {
                        break;
                    }
                }
                VideoProfile hdrProfile = null;
                if (baseProfile != null) {
                    int bitDepth;
                    int hdrFormat = 10;
                    int codec = baseProfile.codec;
                    String mediaType = baseProfile.mediaType;
                    int profile = baseProfile.profile;
                    // Since baseProfile was chosen for hdrFormat 0, this test passes, and the
                    // derived profile takes codec 5, video/hevc and profile 2 instead of the base
                    // values.
                    if (1 != baseProfile.hdrFormat) {
                        codec = 5;
                        mediaType = "video/hevc";
                        profile = 2;
                    }
                    int bitrate = baseProfile.bitrate;
                    // Scale the bitrate to a 10-bit depth.
                    if (10 != (bitDepth = baseProfile.bitDepth)) {
                        // For example, a base of 8,000,000 bps at bit depth 8 gives the ratio 10/8
                        // and a new bitrate of 10,000,000; the int cast drops any fraction.
                        Rational bitDepthRatio = new Rational(hdrFormat, bitDepth);
                        int oldBitRate = bitrate;
                        int scaledBitRate = (int) ((double) oldBitRate * bitDepthRatio.doubleValue());
                        if (AppUtils.isDebugEnabled("BackupHdrProfileEncoderProfilesProvider")) {
                            AppUtils.logDebug("BackupHdrProfileEncoderProfilesProvider", String.format("Base Bitrate(%dbps) * Bit Depth Ratio (%d / %d) = %d", oldBitRate, hdrFormat, baseProfile.bitDepth, scaledBitRate));
                        }
                        bitrate = scaledBitRate;
                    }
                    hdrProfile = new VideoProfile(codec, mediaType, bitrate, baseProfile.width, baseProfile.height, baseProfile.frameRate, profile, hdrFormat, baseProfile.chromaSubsampling, 1);
                }
                // When no profile had hdrFormat 0, null is still passed to the mapping function,
                // and only a non-null return is appended.
                VideoProfile apply = (VideoProfile) ((a_2) transform).apply(hdrProfile);
                if (apply != null) {
                    mutableList.add(apply);
                }
                // The list can be empty only if the source had no video profiles and the mapping
                // returned null.
                if (mutableList.isEmpty()) {
                    converted = null;
                } else {
                    converted = EncoderProfilesImpl.create(profiles.getFileFormat(), profiles.getAudioProfiles(), profiles.getDefaultVideoProfile(), mutableList);
                }
            } else {
                converted = null;
            }
            cache.put(key, converted);
        } else {
            converted = null;
        }
        return converted;
    }
}
