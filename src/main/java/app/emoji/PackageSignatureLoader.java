package app.emoji;

import android.content.pm.PackageManager;
import android.content.pm.Signature;

import providers.PackageLoader;

public final class PackageSignatureLoader
extends PackageLoader {
    @Override
    public final Signature[] getSignatures(PackageManager packageManager, String string) throws PackageManager.NameNotFoundException {
        // Flag 64 is PackageManager.GET_SIGNATURES, without which signatures is not filled. An
        // unknown package throws NameNotFoundException.
        return packageManager.getPackageInfo(string, (int)64).signatures;
    }
}
