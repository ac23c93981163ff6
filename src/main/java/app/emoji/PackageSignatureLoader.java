/*
 * Supplies the signing signatures of a named package by querying PackageManager with flag 64,
 * GET_SIGNATURES; an unknown package raises NameNotFoundException.
 */
package app.emoji;

import android.content.pm.PackageManager;
import android.content.pm.Signature;

import androidx.emoji2.text.DefaultEmojiCompatConfig.DefaultEmojiCompatConfigHelper;

public final class PackageSignatureLoader
extends DefaultEmojiCompatConfigHelper {
    @Override
    public final Signature[] getSigningSignatures(PackageManager packageManager, String string) throws PackageManager.NameNotFoundException {
        return packageManager.getPackageInfo(string, (int)64).signatures;
    }
}
