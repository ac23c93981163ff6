package dagger.hilt.internal.aggregatedroot.codegen;

import dagger.hilt.android.HiltAndroidApp;
import dagger.hilt.internal.aggregatedroot.AggregatedRoot;

/**
 * The empty class only carries this annotation, which records ElmeMexApplication as the
 * HiltAndroidApp root.
 */
@AggregatedRoot(
    originatingRoot = "elmemex.coolplanet.ElmeMexApplication",
    originatingRootPackage = "elmemex.coolplanet",
    originatingRootSimpleNames = "ElmeMexApplication",
    root = "elmemex.coolplanet.ElmeMexApplication",
    rootAnnotation = HiltAndroidApp.class,
    rootPackage = "elmemex.coolplanet",
    rootSimpleNames = "ElmeMexApplication"
)
public class _elmemex_coolplanet_ElmeMexApplication {
}
