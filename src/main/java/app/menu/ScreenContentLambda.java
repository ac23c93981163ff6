/*
 * Draws the top app bar for one of sixteen screen branches. invoke receives the Composer and the
 * change flags, and a switch on the stored index picks a branch; indices 0 to 14 have their own
 * branch and any other value takes the default branch. Each branch checks whether Compose may skip
 * it, opens a trace section when tracing is on, and builds or reuses one or two remembered
 * callbacks. Every callback captures the same navigation host and a selector number, and the
 * branch hands the callbacks to AppTopAppBar with fixed arguments. Indices 0 to 11 build
 * NavigationCallback instances, and every other index builds NavigationAction instances.
 */
package app.menu;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import app.branch.status.NavigationAction;
import app.ui.components.AppTopAppBarKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.navigation.NavHostController;
import kotlin.Unit;

/**
 * 화면별 상단 앱 바를 그리는 Compose 람다. index로 화면을 구분하고,
 * 두 콜백은 state를 받아 기억된 값으로 만든다.
 */
public final class ScreenContentLambda implements Function2 {
    /**
     * Selects the branch in invoke. Values 0 to 14 pick their own case, and any other value,
     * negative ones included, falls to the default case. The field is final, so one instance
     * always draws the same variant of the bar.
     */
    public final int index;
    /**
     * Navigation host handed to every callback this instance creates. changedInstance compares it
     * by identity against the host stored on the previous pass, so passing a different host object
     * forces both callbacks to be rebuilt.
     */
    public final NavHostController state;

    /**
     * Takes the host first and the index second, the reverse of the field order. Neither argument
     * is checked, so an out-of-range index quietly selects the default branch.
     */
    public ScreenContentLambda(NavHostController navigationHost, int i) {
        this.index = i;
        this.state = navigationHost;
    }

    /**
     * Compose calls this with the Composer as obj and the boxed change flags as obj2. A different
     * type in either position throws ClassCastException, and a null obj2 throws
     * NullPointerException at intValue. Every branch returns Unit.INSTANCE, whether it drew or
     * skipped, because Function2 must return an object.
     */
    @Override // functions.ComposeFunction2
    public final Object invoke(Object obj, Object obj2) {
        // Only one branch runs per call. The branches differ only in trace key, callback class,
        // selector numbers and the fixed AppTopAppBar arguments, and all keep the same skip,
        // trace, remember, draw order.
        switch (this.index) {
            case 0:
                Composer composer = (Composer) obj;
                // The change flags come from the caller's composition, and only their two lowest
                // bits are read here.
                int changed = ((Integer) obj2).intValue();
                // This is the skip check. With changed = 2, (2 & 3) != 2 is false and 2 & 1 is 0,
                // so the composer may skip the body. With changed = 0 or 1 the first argument is
                // true and the body runs. When it returns false, the else branch keeps what was
                // emitted last time.
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    // Tracing runs only while a system trace is active. This start is paired with
                    // the end after AppTopAppBar under the same check, so removing one without the
                    // other would leave the trace unbalanced.
                    if (ComposerKt.isTraceInProgress()) {
                        // Each branch passes its own fixed key here; no two of the sixteen keys
                        // are equal.
                        ComposerKt.traceEventStart(-1795735363, changed, -1, "elmemex.coolplanet.ui.features.menu.MenuScreen.<anonymous>.<anonymous> (MenuScreen.kt:186)");
                    }
                    // Kept in a local so that both remember steps compare and capture the same
                    // host reference during this pass.
                    final NavHostController navigationHost = this.state;
                    // Both changedInstance calls must run on every pass, even after the first
                    // returns true, because each one reads and rewrites its own slot that records
                    // the host for the next comparison.
                    boolean changedInstance = composer.changedInstance(navigationHost);
                    // Reads the next remember slot, which holds Composer.Companion.getEmpty() on
                    // the first composition.
                    Object rememberedValue = composer.rememberedValue();
                    // A callback is created only on first composition or when the host object
                    // changed. Otherwise the stored instance is reused, so AppTopAppBar receives
                    // equal arguments across recompositions and can skip its own work.
                    if (changedInstance || rememberedValue == Composer.Companion.getEmpty()) {
                        // Selector 0 is stored with the host; what it does is decided inside
                        // NavigationCallback.
                        rememberedValue = new NavigationCallback(navigationHost, 0);
                        // Writing the instance back lets the next recomposition find it in this
                        // slot. Without this step the callback would be rebuilt on every pass.
                        composer.updateRememberedValue(rememberedValue);
                    }
                    // The cast only holds if NavigationCallback implements Function0. The result
                    // becomes the third argument to AppTopAppBar.
                    Function0 composeFunction0 = (Function0) rememberedValue;
                    // The second check and remember repeat the first on their own slots. The two
                    // pairs must stay in this order and both must stay unconditional, because
                    // slots are matched by position and any change would hand each read the
                    // other's stored value.
                    boolean changedInstance2 = composer.changedInstance(navigationHost);
                    Object rememberedValue2 = composer.rememberedValue();
                    if (changedInstance2 || rememberedValue2 == Composer.Companion.getEmpty()) {
                        // Selector 1 makes a second, separate callback, which becomes the sixth
                        // argument.
                        rememberedValue2 = new NavigationCallback(navigationHost, 1);
                        composer.updateRememberedValue(rememberedValue2);
                    }
                    // The fourth argument is an empty string. In every branch that passes an empty
                    // string the last two ints are 3072 and 979, while the branches passing null
                    // use 0 with 987 or 1019.
                    AppTopAppBarKt.AppTopAppBar(null, null, composeFunction0, "", null, (Function0) rememberedValue2, false, null, composer, 3072, 979);
                    // Closes the trace section opened above, under the same condition.
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    // Skipping leaves the previously drawn bar and its remembered callbacks in
                    // place. Because no slot is read, a later pass that does run still finds the
                    // slots in the same order.
                    composer.skipToGroupEnd();
                }
                // The returned value carries no data; callers only need a non-null object.
                return Unit.INSTANCE;
            // Has the same shape as case 0, except that the fourth argument is null rather than an
            // empty string, the last two ints are 0 and 987, and the selectors are 2 and 3.
            case 1:
                Composer composer2 = (Composer) obj;
                int changed2 = ((Integer) obj2).intValue();
                // Uses the same skip rule as case 0: a changed value of 2 lets the composer skip,
                // and 0 or 1 runs the body.
                if (composer2.shouldExecute((changed2 & 3) != 2, changed2 & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(954760262, changed2, -1, "elmemex.coolplanet.ui.features.profile.ProfileScreen.<anonymous> (ProfileScreen.kt:64)");
                    }
                    final NavHostController navigationHost2 = this.state;
                    // This branch also runs both identity checks on every pass, so both slots stay
                    // aligned.
                    boolean changedInstance3 = composer2.changedInstance(navigationHost2);
                    Object rememberedValue3 = composer2.rememberedValue();
                    if (changedInstance3 || rememberedValue3 == Composer.Companion.getEmpty()) {
                        // Selector 2 builds the callback for the third argument.
                        rememberedValue3 = new NavigationCallback(navigationHost2, 2);
                        composer2.updateRememberedValue(rememberedValue3);
                    }
                    Function0 composeFunction02 = (Function0) rememberedValue3;
                    boolean changedInstance4 = composer2.changedInstance(navigationHost2);
                    Object rememberedValue4 = composer2.rememberedValue();
                    if (changedInstance4 || rememberedValue4 == Composer.Companion.getEmpty()) {
                        // Selector 3 builds the callback for the sixth argument.
                        rememberedValue4 = new NavigationCallback(navigationHost2, 3);
                        composer2.updateRememberedValue(rememberedValue4);
                    }
                    // Passing null here instead of an empty string comes with the trailing pair 0
                    // and 987.
                    AppTopAppBarKt.AppTopAppBar(null, null, composeFunction02, null, null, (Function0) rememberedValue4, false, null, composer2, 0, 987);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    // Skipping keeps the earlier bar and callbacks, as in case 0.
                    composer2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            // Has the same layout as case 0, using NavigationCallback with selectors 5 and 6.
            case 2:
                Composer composer3 = (Composer) obj;
                int changed3 = ((Integer) obj2).intValue();
                if (composer3.shouldExecute((changed3 & 3) != 2, changed3 & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1686584680, changed3, -1, "elmemex.coolplanet.ui.features.tordara.TordaRaBranchesScreen.<anonymous>.<anonymous> (TordaRaBranchesScreen.kt:229)");
                    }
                    final NavHostController navigationHost3 = this.state;
                    boolean changedInstance5 = composer3.changedInstance(navigationHost3);
                    Object rememberedValue5 = composer3.rememberedValue();
                    if (changedInstance5 || rememberedValue5 == Composer.Companion.getEmpty()) {
                        // Selector 5 builds the first callback; it is rebuilt only when the host
                        // object changes or the slot is empty.
                        rememberedValue5 = new NavigationCallback(navigationHost3, 5);
                        composer3.updateRememberedValue(rememberedValue5);
                    }
                    Function0 composeFunction03 = (Function0) rememberedValue5;
                    boolean changedInstance6 = composer3.changedInstance(navigationHost3);
                    Object rememberedValue6 = composer3.rememberedValue();
                    if (changedInstance6 || rememberedValue6 == Composer.Companion.getEmpty()) {
                        // Selector 6 builds the second callback, which is passed as the sixth
                        // argument.
                        rememberedValue6 = new NavigationCallback(navigationHost3, 6);
                        composer3.updateRememberedValue(rememberedValue6);
                    }
                    // Passes an empty string with 3072 and 979, matching case 0.
                    AppTopAppBarKt.AppTopAppBar(null, null, composeFunction03, "", null, (Function0) rememberedValue6, false, null, composer3, 3072, 979);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer3.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            // Has the same layout as case 0, using NavigationCallback with selectors 7 and 8.
            case 3:
                Composer composer4 = (Composer) obj;
                int changed4 = ((Integer) obj2).intValue();
                if (composer4.shouldExecute((changed4 & 3) != 2, changed4 & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(269635899, changed4, -1, "elmemex.coolplanet.ui.features.tordara.TordaRaListScreen.<anonymous>.<anonymous> (TordaRaListScreen.kt:174)");
                    }
                    final NavHostController navigationHost4 = this.state;
                    boolean changedInstance7 = composer4.changedInstance(navigationHost4);
                    Object rememberedValue7 = composer4.rememberedValue();
                    if (changedInstance7 || rememberedValue7 == Composer.Companion.getEmpty()) {
                        // Selector 7 builds the third-argument callback.
                        rememberedValue7 = new NavigationCallback(navigationHost4, 7);
                        composer4.updateRememberedValue(rememberedValue7);
                    }
                    Function0 composeFunction04 = (Function0) rememberedValue7;
                    boolean changedInstance8 = composer4.changedInstance(navigationHost4);
                    Object rememberedValue8 = composer4.rememberedValue();
                    if (changedInstance8 || rememberedValue8 == Composer.Companion.getEmpty()) {
                        // Selector 8 builds the sixth-argument callback.
                        rememberedValue8 = new NavigationCallback(navigationHost4, 8);
                        composer4.updateRememberedValue(rememberedValue8);
                    }
                    // Its arguments match case 0 apart from the two callbacks.
                    AppTopAppBarKt.AppTopAppBar(null, null, composeFunction04, "", null, (Function0) rememberedValue8, false, null, composer4, 3072, 979);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer4.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            // Has the same layout as case 0, using NavigationCallback with selectors 9 and 10.
            case 4:
                Composer composer5 = (Composer) obj;
                int changed5 = ((Integer) obj2).intValue();
                if (composer5.shouldExecute((changed5 & 3) != 2, changed5 & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1913801496, changed5, -1, "elmemex.coolplanet.ui.features.tordara.TordaRaMenuScreen.<anonymous>.<anonymous> (TordaRaMenuScreen.kt:105)");
                    }
                    final NavHostController navigationHost5 = this.state;
                    boolean changedInstance9 = composer5.changedInstance(navigationHost5);
                    Object rememberedValue9 = composer5.rememberedValue();
                    if (changedInstance9 || rememberedValue9 == Composer.Companion.getEmpty()) {
                        // Selector 9 is reused only while the host instance is unchanged.
                        rememberedValue9 = new NavigationCallback(navigationHost5, 9);
                        composer5.updateRememberedValue(rememberedValue9);
                    }
                    Function0 composeFunction05 = (Function0) rememberedValue9;
                    boolean changedInstance10 = composer5.changedInstance(navigationHost5);
                    Object rememberedValue10 = composer5.rememberedValue();
                    if (changedInstance10 || rememberedValue10 == Composer.Companion.getEmpty()) {
                        // Selector 10 builds the second callback.
                        rememberedValue10 = new NavigationCallback(navigationHost5, 10);
                        composer5.updateRememberedValue(rememberedValue10);
                    }
                    // Passes an empty string with 3072 and 979, as case 0 does.
                    AppTopAppBarKt.AppTopAppBar(null, null, composeFunction05, "", null, (Function0) rememberedValue10, false, null, composer5, 3072, 979);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer5.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            // Has the same layout as case 0, using NavigationCallback with selectors 11 and 12.
            case 5:
                Composer composer6 = (Composer) obj;
                int changed6 = ((Integer) obj2).intValue();
                if (composer6.shouldExecute((changed6 & 3) != 2, changed6 & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-305352478, changed6, -1, "elmemex.coolplanet.ui.features.tordara.review.TordaRaReviewScreen.<anonymous>.<anonymous> (TordaRaReviewScreen.kt:172)");
                    }
                    final NavHostController navigationHost6 = this.state;
                    boolean changedInstance11 = composer6.changedInstance(navigationHost6);
                    Object rememberedValue11 = composer6.rememberedValue();
                    if (changedInstance11 || rememberedValue11 == Composer.Companion.getEmpty()) {
                        // Selector 11 builds the first callback.
                        rememberedValue11 = new NavigationCallback(navigationHost6, 11);
                        composer6.updateRememberedValue(rememberedValue11);
                    }
                    Function0 composeFunction06 = (Function0) rememberedValue11;
                    boolean changedInstance12 = composer6.changedInstance(navigationHost6);
                    Object rememberedValue12 = composer6.rememberedValue();
                    if (changedInstance12 || rememberedValue12 == Composer.Companion.getEmpty()) {
                        // Selector 12 builds the second callback.
                        rememberedValue12 = new NavigationCallback(navigationHost6, 12);
                        composer6.updateRememberedValue(rememberedValue12);
                    }
                    // Its arguments match case 0 apart from the two callbacks.
                    AppTopAppBarKt.AppTopAppBar(null, null, composeFunction06, "", null, (Function0) rememberedValue12, false, null, composer6, 3072, 979);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer6.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            // Has the same layout as case 0, using NavigationCallback with selectors 15 and 16.
            case 6:
                Composer composer7 = (Composer) obj;
                int changed7 = ((Integer) obj2).intValue();
                if (composer7.shouldExecute((changed7 & 3) != 2, changed7 & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-844876063, changed7, -1, "elmemex.coolplanet.ui.features.submitchecklist.ChecklistItemDetailScreen.<anonymous>.<anonymous> (ChecklistItemDetailScreen.kt:190)");
                    }
                    final NavHostController navigationHost7 = this.state;
                    boolean changedInstance13 = composer7.changedInstance(navigationHost7);
                    Object rememberedValue13 = composer7.rememberedValue();
                    if (changedInstance13 || rememberedValue13 == Composer.Companion.getEmpty()) {
                        // Selector 15 builds the first callback.
                        rememberedValue13 = new NavigationCallback(navigationHost7, 15);
                        composer7.updateRememberedValue(rememberedValue13);
                    }
                    Function0 composeFunction07 = (Function0) rememberedValue13;
                    boolean changedInstance14 = composer7.changedInstance(navigationHost7);
                    Object rememberedValue14 = composer7.rememberedValue();
                    if (changedInstance14 || rememberedValue14 == Composer.Companion.getEmpty()) {
                        // Selector 16 builds the second callback.
                        rememberedValue14 = new NavigationCallback(navigationHost7, 16);
                        composer7.updateRememberedValue(rememberedValue14);
                    }
                    // Passes an empty string with 3072 and 979.
                    AppTopAppBarKt.AppTopAppBar(null, null, composeFunction07, "", null, (Function0) rememberedValue14, false, null, composer7, 3072, 979);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer7.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            // This is the only branch that builds a single callback. Selector 17 becomes the third
            // argument, the sixth argument is null, and the last two ints are 0 and 1019. Because
            // it reads one check and remember pair instead of two, its slot layout differs from
            // every other branch.
            case 7:
                Composer composer8 = (Composer) obj;
                int changed8 = ((Integer) obj2).intValue();
                if (composer8.shouldExecute((changed8 & 3) != 2, changed8 & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(690575848, changed8, -1, "elmemex.coolplanet.ui.features.syncstatus.SyncStatusScreen.<anonymous> (SyncStatusScreen.kt:27)");
                    }
                    final NavHostController navigationHost8 = this.state;
                    // Only one identity check and remember pair runs here, so there is no second
                    // pair to keep in step.
                    boolean changedInstance15 = composer8.changedInstance(navigationHost8);
                    Object rememberedValue15 = composer8.rememberedValue();
                    if (changedInstance15 || rememberedValue15 == Composer.Companion.getEmpty()) {
                        // Selector 17 builds the only callback this branch creates.
                        rememberedValue15 = new NavigationCallback(navigationHost8, 17);
                        composer8.updateRememberedValue(rememberedValue15);
                    }
                    // The callback is cast inline because there is no second remember step between
                    // creating it and drawing.
                    AppTopAppBarKt.AppTopAppBar(null, null, (Function0) rememberedValue15, null, null, null, false, null, composer8, 0, 1019);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer8.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            // Has the same layout as case 1: NavigationCallback with selectors 20 and 21, null as
            // the fourth argument, and the trailing pair 0 and 987.
            case 8:
                Composer composer9 = (Composer) obj;
                int changed9 = ((Integer) obj2).intValue();
                if (composer9.shouldExecute((changed9 & 3) != 2, changed9 & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-443301534, changed9, -1, "elmemex.coolplanet.ui.features.garnonor.GarnoNorItemDetailScreen.<anonymous>.<anonymous> (GarnoNorItemDetailScreen.kt:116)");
                    }
                    final NavHostController navigationHost9 = this.state;
                    boolean changedInstance16 = composer9.changedInstance(navigationHost9);
                    Object rememberedValue16 = composer9.rememberedValue();
                    if (changedInstance16 || rememberedValue16 == Composer.Companion.getEmpty()) {
                        // Selector 20 builds the third-argument callback.
                        rememberedValue16 = new NavigationCallback(navigationHost9, 20);
                        composer9.updateRememberedValue(rememberedValue16);
                    }
                    Function0 composeFunction08 = (Function0) rememberedValue16;
                    boolean changedInstance17 = composer9.changedInstance(navigationHost9);
                    Object rememberedValue17 = composer9.rememberedValue();
                    if (changedInstance17 || rememberedValue17 == Composer.Companion.getEmpty()) {
                        // Selector 21 builds the sixth-argument callback.
                        rememberedValue17 = new NavigationCallback(navigationHost9, 21);
                        composer9.updateRememberedValue(rememberedValue17);
                    }
                    // Passes null with 0 and 987, as case 1 does.
                    AppTopAppBarKt.AppTopAppBar(null, null, composeFunction08, null, null, (Function0) rememberedValue17, false, null, composer9, 0, 987);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer9.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            // Has the same layout as case 1, using NavigationCallback with selectors 22 and 23.
            case 9:
                Composer composer10 = (Composer) obj;
                int changed10 = ((Integer) obj2).intValue();
                if (composer10.shouldExecute((changed10 & 3) != 2, changed10 & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-333460784, changed10, -1, "elmemex.coolplanet.ui.features.garnonor.GarnoNorItemDetailViewScreen.<anonymous>.<anonymous> (GarnoNorItemDetailViewScreen.kt:77)");
                    }
                    final NavHostController navigationHost10 = this.state;
                    boolean changedInstance18 = composer10.changedInstance(navigationHost10);
                    Object rememberedValue18 = composer10.rememberedValue();
                    if (changedInstance18 || rememberedValue18 == Composer.Companion.getEmpty()) {
                        // Selector 22 builds the first callback.
                        rememberedValue18 = new NavigationCallback(navigationHost10, 22);
                        composer10.updateRememberedValue(rememberedValue18);
                    }
                    Function0 composeFunction09 = (Function0) rememberedValue18;
                    boolean changedInstance19 = composer10.changedInstance(navigationHost10);
                    Object rememberedValue19 = composer10.rememberedValue();
                    if (changedInstance19 || rememberedValue19 == Composer.Companion.getEmpty()) {
                        // Selector 23 builds the second callback.
                        rememberedValue19 = new NavigationCallback(navigationHost10, 23);
                        composer10.updateRememberedValue(rememberedValue19);
                    }
                    // Passes null with 0 and 987.
                    AppTopAppBarKt.AppTopAppBar(null, null, composeFunction09, null, null, (Function0) rememberedValue19, false, null, composer10, 0, 987);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer10.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            // Has the same layout as case 0, using NavigationCallback with selectors 24 and 25.
            case 10:
                Composer composer11 = (Composer) obj;
                int changed11 = ((Integer) obj2).intValue();
                if (composer11.shouldExecute((changed11 & 3) != 2, changed11 & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1834989573, changed11, -1, "elmemex.coolplanet.ui.components.tordara.StartTordaRaListContent.<anonymous>.<anonymous> (StartTordaRaListContent.kt:318)");
                    }
                    final NavHostController navigationHost11 = this.state;
                    boolean changedInstance20 = composer11.changedInstance(navigationHost11);
                    Object rememberedValue20 = composer11.rememberedValue();
                    if (changedInstance20 || rememberedValue20 == Composer.Companion.getEmpty()) {
                        // Selector 24 builds the first callback.
                        rememberedValue20 = new NavigationCallback(navigationHost11, 24);
                        composer11.updateRememberedValue(rememberedValue20);
                    }
                    Function0 composeFunction010 = (Function0) rememberedValue20;
                    boolean changedInstance21 = composer11.changedInstance(navigationHost11);
                    Object rememberedValue21 = composer11.rememberedValue();
                    if (changedInstance21 || rememberedValue21 == Composer.Companion.getEmpty()) {
                        // Selector 25 builds the second callback.
                        rememberedValue21 = new NavigationCallback(navigationHost11, 25);
                        composer11.updateRememberedValue(rememberedValue21);
                    }
                    // Passes an empty string with 3072 and 979.
                    AppTopAppBarKt.AppTopAppBar(null, null, composeFunction010, "", null, (Function0) rememberedValue21, false, null, composer11, 3072, 979);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer11.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            // Has the same layout as case 0, using NavigationCallback with selectors 26 and 27;
            // this is the last branch that uses that class.
            case 11:
                Composer composer12 = (Composer) obj;
                int changed12 = ((Integer) obj2).intValue();
                if (composer12.shouldExecute((changed12 & 3) != 2, changed12 & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-392859994, changed12, -1, "elmemex.coolplanet.ui.components.tordara.TordaRaListContent.<anonymous>.<anonymous> (TordaRaListContent.kt:345)");
                    }
                    final NavHostController navigationHost12 = this.state;
                    boolean changedInstance22 = composer12.changedInstance(navigationHost12);
                    Object rememberedValue22 = composer12.rememberedValue();
                    if (changedInstance22 || rememberedValue22 == Composer.Companion.getEmpty()) {
                        // Selector 26 builds the first callback.
                        rememberedValue22 = new NavigationCallback(navigationHost12, 26);
                        composer12.updateRememberedValue(rememberedValue22);
                    }
                    Function0 composeFunction011 = (Function0) rememberedValue22;
                    boolean changedInstance23 = composer12.changedInstance(navigationHost12);
                    Object rememberedValue23 = composer12.rememberedValue();
                    if (changedInstance23 || rememberedValue23 == Composer.Companion.getEmpty()) {
                        // Selector 27 builds the second callback.
                        rememberedValue23 = new NavigationCallback(navigationHost12, 27);
                        composer12.updateRememberedValue(rememberedValue23);
                    }
                    // Passes an empty string with 3072 and 979.
                    AppTopAppBarKt.AppTopAppBar(null, null, composeFunction011, "", null, (Function0) rememberedValue23, false, null, composer12, 3072, 979);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer12.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            // This is the first branch to switch to NavigationAction from app.branch.status. That
            // class reads selectors 0 and 1, so equal numbers in the two classes need not mean the
            // same action.
            case 12:
                Composer composer13 = (Composer) obj;
                int changed13 = ((Integer) obj2).intValue();
                if (composer13.shouldExecute((changed13 & 3) != 2, changed13 & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(871828365, changed13, -1, "elmemex.coolplanet.ui.features.branchstatus.BranchStatusScreen.<anonymous>.<anonymous> (BranchStatusScreen.kt:300)");
                    }
                    final NavHostController navigationHost13 = this.state;
                    boolean changedInstance24 = composer13.changedInstance(navigationHost13);
                    Object rememberedValue24 = composer13.rememberedValue();
                    if (changedInstance24 || rememberedValue24 == Composer.Companion.getEmpty()) {
                        // NavigationAction selector 0 must also be a Function0 for the cast that
                        // follows.
                        rememberedValue24 = new NavigationAction(navigationHost13, 0);
                        composer13.updateRememberedValue(rememberedValue24);
                    }
                    Function0 composeFunction012 = (Function0) rememberedValue24;
                    boolean changedInstance25 = composer13.changedInstance(navigationHost13);
                    Object rememberedValue25 = composer13.rememberedValue();
                    if (changedInstance25 || rememberedValue25 == Composer.Companion.getEmpty()) {
                        // NavigationAction selector 1 builds the sixth-argument callback.
                        rememberedValue25 = new NavigationAction(navigationHost13, 1);
                        composer13.updateRememberedValue(rememberedValue25);
                    }
                    // Passes an empty string with 3072 and 979.
                    AppTopAppBarKt.AppTopAppBar(null, null, composeFunction012, "", null, (Function0) rememberedValue25, false, null, composer13, 3072, 979);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer13.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            // Has the same layout as case 12, using NavigationAction with selectors 2 and 3.
            case 13:
                Composer composer14 = (Composer) obj;
                int changed14 = ((Integer) obj2).intValue();
                if (composer14.shouldExecute((changed14 & 3) != 2, changed14 & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-228424384, changed14, -1, "elmemex.coolplanet.ui.features.checklistdatalist.ChecklistDataListScreen.<anonymous>.<anonymous> (ChecklistDataListScreen.kt:249)");
                    }
                    final NavHostController navigationHost14 = this.state;
                    boolean changedInstance26 = composer14.changedInstance(navigationHost14);
                    Object rememberedValue26 = composer14.rememberedValue();
                    if (changedInstance26 || rememberedValue26 == Composer.Companion.getEmpty()) {
                        // Selector 2 builds the first callback.
                        rememberedValue26 = new NavigationAction(navigationHost14, 2);
                        composer14.updateRememberedValue(rememberedValue26);
                    }
                    Function0 composeFunction013 = (Function0) rememberedValue26;
                    boolean changedInstance27 = composer14.changedInstance(navigationHost14);
                    Object rememberedValue27 = composer14.rememberedValue();
                    if (changedInstance27 || rememberedValue27 == Composer.Companion.getEmpty()) {
                        // Selector 3 builds the second callback.
                        rememberedValue27 = new NavigationAction(navigationHost14, 3);
                        composer14.updateRememberedValue(rememberedValue27);
                    }
                    // Its arguments match case 12 apart from the two callbacks.
                    AppTopAppBarKt.AppTopAppBar(null, null, composeFunction013, "", null, (Function0) rememberedValue27, false, null, composer14, 3072, 979);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer14.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            // Has the same layout as case 12, using NavigationAction with selectors 5 and 6.
            case 14:
                Composer composer15 = (Composer) obj;
                int changed15 = ((Integer) obj2).intValue();
                if (composer15.shouldExecute((changed15 & 3) != 2, changed15 & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1388479419, changed15, -1, "elmemex.coolplanet.ui.features.hybridflow.HybridFlowMenuScreen.<anonymous>.<anonymous> (HybridFlowMenuScreen.kt:135)");
                    }
                    final NavHostController navigationHost15 = this.state;
                    boolean changedInstance28 = composer15.changedInstance(navigationHost15);
                    Object rememberedValue28 = composer15.rememberedValue();
                    if (changedInstance28 || rememberedValue28 == Composer.Companion.getEmpty()) {
                        // Selector 5 builds the first callback.
                        rememberedValue28 = new NavigationAction(navigationHost15, 5);
                        composer15.updateRememberedValue(rememberedValue28);
                    }
                    Function0 composeFunction014 = (Function0) rememberedValue28;
                    boolean changedInstance29 = composer15.changedInstance(navigationHost15);
                    Object rememberedValue29 = composer15.rememberedValue();
                    if (changedInstance29 || rememberedValue29 == Composer.Companion.getEmpty()) {
                        // Selector 6 builds the second callback.
                        rememberedValue29 = new NavigationAction(navigationHost15, 6);
                        composer15.updateRememberedValue(rememberedValue29);
                    }
                    // Passes an empty string with 3072 and 979.
                    AppTopAppBarKt.AppTopAppBar(null, null, composeFunction014, "", null, (Function0) rememberedValue29, false, null, composer15, 3072, 979);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer15.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            // Catches every index other than 0 to 14, so a new index added without its own case
            // draws this bar. It uses NavigationAction with selectors 7 and 8.
            default:
                Composer composer16 = (Composer) obj;
                int changed16 = ((Integer) obj2).intValue();
                if (composer16.shouldExecute((changed16 & 3) != 2, changed16 & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-815445905, changed16, -1, "elmemex.coolplanet.ui.features.mainmenu.MainMenuScreen.<anonymous>.<anonymous> (MainMenuScreen.kt:265)");
                    }
                    final NavHostController navigationHost16 = this.state;
                    boolean changedInstance30 = composer16.changedInstance(navigationHost16);
                    Object rememberedValue30 = composer16.rememberedValue();
                    if (changedInstance30 || rememberedValue30 == Composer.Companion.getEmpty()) {
                        // Selector 7 builds the first callback.
                        rememberedValue30 = new NavigationAction(navigationHost16, 7);
                        composer16.updateRememberedValue(rememberedValue30);
                    }
                    Function0 composeFunction015 = (Function0) rememberedValue30;
                    boolean changedInstance31 = composer16.changedInstance(navigationHost16);
                    Object rememberedValue31 = composer16.rememberedValue();
                    if (changedInstance31 || rememberedValue31 == Composer.Companion.getEmpty()) {
                        // Selector 8 builds the second callback.
                        rememberedValue31 = new NavigationAction(navigationHost16, 8);
                        composer16.updateRememberedValue(rememberedValue31);
                    }
                    // Passes an empty string with 3072 and 979.
                    AppTopAppBarKt.AppTopAppBar(null, null, composeFunction015, "", null, (Function0) rememberedValue31, false, null, composer16, 3072, 979);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    // Skipping keeps the previous bar, as in every other branch.
                    composer16.skipToGroupEnd();
                }
                // Returns the same value as every other branch.
                return Unit.INSTANCE;
        }
    }
}
