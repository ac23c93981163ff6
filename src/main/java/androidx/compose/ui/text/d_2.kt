/*
 * Runs one of many unrelated two-argument bodies, picked by the kind fixed when the object is
 * built. Kinds 0 to 15 cast the arguments to a SaverScope and a text or style value and return the
 * result of a delegated call. Kind 16 joins two values into a string. Kind 17 writes navigation
 * controller state into a Bundle, and kinds 18 to 20 work on contexts and elements. Kinds 21 to 28
 * and every unmatched kind treat the arguments as a Composer and a changed-flags Int, emit UI and
 * return UnitValue.INSTANCE. The class holds only kind, so each call depends on kind, the two
 * arguments and the composer's own state.
 */
package androidx.compose.ui.text

import android.os.Bundle
import androidx.appcompat.widget.f0_2
import androidx.compose.animation.core.p_2
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.size
import androidx.compose.material3.TextKt
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.saveable.SaverScope
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.res.PainterResources_androidKt
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.intl.Locale
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.style.TextMotion
import androidx.compose.ui.unit.TextUnitKt
import androidx.compose.ui.unit.dp
import app.camera.util.BundleFactory
import collections.EntryList
import collections.MapUtils
import contexts.ContinuationContext
import contexts.Element
import functions.ComposeFunction0
import functions.ComposeFunction1
import functions.ComposeFunction2
import app.util.AppUtils
import navigation.BackStackEntry
import navigation.NavigationController
import navigation.NavigatorEntry
import navigation.NavigatorStateHolder
import navigation.SavedBackStackEntry
import navstate.CallbackGroup
import persistence.SavedStateWriter
import selection.OptionPickerKt
import util.UnitValue
import elmemex.coolplanet.R

/**
 * kind is read on every invoke and never changes, so one instance always runs the same branch. Any
 * kind without its own branch falls into the else branch.
 */
class d_2(@JvmField val kind: Int) : ComposeFunction2<Any?, Any?, Any?>
{
	/**
	 * Each branch casts p1 and p2 to the types it expects, so arguments of other types for the
	 * chosen kind throw ClassCastException.
	 */
	override operator fun invoke(p1: Any?, p2: Any?): Any?
	{
		return when (kind) {
			1 -> {
				// Kinds 1 to 15 share one shape: both arguments are cast and the delegated call's
				// result is returned unchanged, with no work of its own here.
				SaversKt.l(p1 as SaverScope, p2 as LineHeightStyle) // <-- final return value
			}
			
			2 -> {
				SaversKt.O(p1 as SaverScope, p2 as LineHeightStyle.Alignment) // <-- final return value
			}
			
			3 -> {
				SaversKt.R(p1 as SaverScope, p2 as LineHeightStyle.Trim) // <-- final return value
			}
			
			4 -> {
				SaversKt.V(p1 as SaverScope, p2 as LineHeightStyle.Mode) // <-- final return value
			}
			
			5 -> {
				SaversKt.r(p1 as SaverScope, p2 as VerbatimTtsAnnotation) // <-- final return value
			}
			
			6 -> {
				SaversKt.e0(p1 as SaverScope, p2 as ParagraphStyle) // <-- final return value
			}
			
			7 -> {
				SaversKt.H(p1 as SaverScope, p2 as UrlAnnotation) // <-- final return value
			}
			
			8 -> {
				SaversKt.j(p1 as SaverScope, p2 as SpanStyle) // <-- final return value
			}
			
			9 -> {
				SaversKt.s(p1 as SaverScope, p2 as TextLinkStyles) // <-- final return value
			}
			
			10 -> {
				Savers_androidKt.d(p1 as SaverScope, p2 as PlatformParagraphStyle) // <-- final return value
			}
			
			11 -> {
				Savers_androidKt.i(p1 as SaverScope, p2 as EmojiSupportMatch) // <-- final return value
			}
			
			12 -> {
				Savers_androidKt.g(p1 as SaverScope, p2 as LineBreak) // <-- final return value
			}
			
			13 -> {
				Savers_androidKt.e(p1 as SaverScope, p2 as TextMotion) // <-- final return value
			}
			
			14 -> {
				Savers_androidKt.c(p1 as SaverScope, p2 as TextMotion.Linearity) // <-- final return value
			}
			
			15 -> {
				TextFieldValue.a(p1 as SaverScope, p2 as TextFieldValue) // <-- final return value
			}
			
			16 -> {
				// Builds p2 followed by p1's decimal text; for example, p1 = 3 and p2 = "id" give
				// "id3".
				val intValue = p1 as Int
				val s = p2 as String
				s + intValue // <-- final return value
			}
			
			17 -> {
				// saveState
				val saveData: NavigationController = p2 as NavigatorStateHolder
				val s = saveData.graphState
				val backStack = s.backStackStates
				val backStackEntries = s.backStack
				val backStackDestinationIds = s.backStackMap
				var outState: Bundle? = null
				val navigatorNameStrings = ArrayList<String>()
				val navigatorState = BundleFactory.bundleOf()
				// Only navigators whose onSaveState returns non-null are recorded. Their names go
				// into a separate list, so the names list and the nested bundles keyed by those
				// names stay matched.
				for (entry in MapUtils.toMap(s.navigatorProvider.navigators).entries) {
					val name = entry.key as String
					val state = entry.value as NavigatorEntry
					val savedState = state.onSaveState()
					if (savedState != null) {
						navigatorNameStrings.add(name)
						navigatorState.putBundle(name, savedState)
					}
				}
				// navigatorState is attached only when at least one navigator saved something;
				// otherwise the bundle built above is dropped.
				if (!navigatorNameStrings.isEmpty()) {
					outState = BundleFactory.bundleOf()
					SavedStateWriter.putStringList(navigatorState, "android-support-nav:controller:navigatorState:names",
							navigatorNameStrings)
					outState.putBundle("android-support-nav:controller:navigatorState", navigatorState)
				}
				if (!backStackEntries.isEmpty()) {
					if (outState == null) {
						outState = BundleFactory.bundleOf()
					}
					val backStackForBundle = ArrayList<Bundle>()
					// Each live entry becomes a bundle holding its id, destination id, arguments
					// and a fresh saved-state bundle, and the bundles are written in back-stack
					// order.
					for (backStackEntry in backStackEntries as Iterable<BackStackEntry>) {
						val entryId = backStackEntry.destination.impl.id
						val entryName = backStackEntry.id
						val entryState = backStackEntry.stateHolder
						var entryArgs = entryState.arguments()
						val entrySavedState = BundleFactory.bundleOf()
						// performSave fills entrySavedState in place before it is put into
						// entryBundle, so the bundle must exist first.
						entryState.savedStateController.performSave(entrySavedState)
						val entryBundle = BundleFactory.bundleOf()
						entryBundle.putString("nav-entry-state:id", entryName)
						entryBundle.putInt("nav-entry-state:destination-id", entryId)
						// Missing arguments are stored as an empty Bundle, so every entry bundle
						// carries an args key.
						entryArgs = entryArgs ?: BundleFactory.bundleOf()
						entryBundle.putBundle("nav-entry-state:args", entryArgs)
						entryBundle.putBundle("nav-entry-state:saved-state", entrySavedState)
						backStackForBundle.add(entryBundle)
					}
					SavedStateWriter.putBundleList(outState, "android-support-nav:controller:backStack",
							backStackForBundle)
				}
				if (!backStackDestinationIds.isEmpty()) {
					if (outState == null) {
						outState = BundleFactory.bundleOf()
					}
					// Destination ids and their string values are written as two parallel lists
					// indexed by j. For example, a map {5 to "a", 7 to null} gives [5, 7] and
					// ["a", ""]. Storing null as the empty string keeps both lists the same
					// length.
					val backStackEntryIds = IntArray(backStackDestinationIds.size)
					val deepLinkIds = ArrayList<String>()
					var j = 0
					for (entry in backStackDestinationIds.entries) {
						val id = (entry.key as Number).toInt()
						val savedState = entry.value as String?
						backStackEntryIds[j] = id
						deepLinkIds.add(if (savedState != null) {
							savedState
						} else {
							""
						})
						j++
					}
					outState.putIntArray("android-support-nav:controller:backStackDestIds",
							backStackEntryIds)
					SavedStateWriter.putStringList(outState, "android-support-nav:controller:backStackIds", deepLinkIds)
				}
				if (!backStack.isEmpty()) {
					if (outState == null) {
						outState = BundleFactory.bundleOf()
					}
					val backStackNameStrings = ArrayList<String>()
					// For each named saved back stack, the name goes into one list and its entries
					// go into a bundle list under the prefix with the name appended, so each list
					// can be found again from the names list.
					for (entry in backStack.entries) {
						val backStackName = entry.key as String
						val backStackStates = entry.value as EntryList
						backStackNameStrings.add(backStackName)
						val backStackForBundle = ArrayList<Bundle>()
						for (backStackState in backStackStates as Iterable<SavedBackStackEntry>) {
							val entryState = backStackState.state
							val entryBundle = BundleFactory.bundleOf()
							entryBundle.putString("nav-entry-state:id", entryState.id)
							entryBundle.putInt("nav-entry-state:destination-id",
									entryState.destinationId)
							var entryArgs = entryState.args
							entryArgs = entryArgs ?: BundleFactory.bundleOf()
							entryBundle.putBundle("nav-entry-state:args", entryArgs)
							// Unlike live entries, saved entries already hold their saved state,
							// which is handed to SavedStateWriter as held rather than produced by
							// performSave.
							SavedStateWriter.putSavedState(entryBundle, "nav-entry-state:saved-state", entryState.savedState)
							backStackForBundle.add(entryBundle)
						}
						SavedStateWriter.putBundleList(outState,
								"android-support-nav:controller:backStackStates:" + backStackName,
								backStackForBundle)
					}
					// The names list is written after all of the per-name lists it points to.
					SavedStateWriter.putStringList(outState, "android-support-nav:controller:backStackStates",
							backStackNameStrings)
				}
				// The flag is written only when true, so a false value leaves no key at all.
				if (saveData.deepLinkHandled) {
					if (outState == null) {
						outState = BundleFactory.bundleOf()
					}
					outState.putBoolean("android-support-nav:controller:deepLinkHandled", saveData.deepLinkHandled)
				}
				outState // <-- final return value
			}
			
			18 -> {
				// Returns p1 unchanged. p2 is only checked by the cast, which throws if it is not
				// an Element.
				val value = p1 as Boolean
				p2 as Element
				value // <-- final return value
			}
			
			// Kinds 19 and 20 run the same code: the context combined with the element through
			// plus.
			19 -> {
				(p1 as ContinuationContext).plus(p2 as Element) // <-- final return value
			}
			20 -> {
				(p1 as ContinuationContext).plus(p2 as Element) // <-- final return value
			}
			21 -> {
				val composer = p1 as Composer
				val intValue = p2 as Int
				// The low two bits of the changed flags decide skipping. When they equal 2 (for
				// example 6 and 3 = 2), the first argument is false and the composer may skip.
				// Otherwise (for example 7 and 3 = 3) the body runs. Every composable branch below
				// uses the same test.
				if (composer.shouldExecute((intValue and 3) != 2, intValue and 1)) {
					// Trace events are emitted only while tracing is active, and each start is
					// matched by the traceEventEnd at the end of the same block.
					if (isTraceInProgress()) {
						traceEventStart(2080076565, intValue, -1,
								"com.example.app.ui.features.userdetails.components.ComposableSingletons\$UserPermissionsDialogKt.lambda\$2080076565.<anonymous> (UserPermissionsDialog.kt:103)")
					}
					// The modifier chain applies left to right: full width, then 56 dp tall, then
					// a fixed background colour.
					val bodyModifier = Modifier.fillMaxWidth().height(56.dp).background(Color(4293454582L))
					
					val bodyPolicy = maybeCachedBoxMeasurePolicy(
							Alignment.Center,
							false
					)
					
					val eomegaDHash = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0).hashCode()
					
					val BOO = composer.currentCompositionLocalMap
					
					val bodyReallyUltimateModifier = materializeModifier(composer, bodyModifier)
					
					// emit the header box node
					val companion = ComposeUiNode.Companion
					val constructor = companion.Constructor
					// A missing applier is reported through invalidApplier before any node is
					// started.
					if (composer.applier == null) {
						invalidApplier()
					}
					// startReusableNode must be followed by exactly one of createNode (when
					// inserting for the first time) or useNode (when reusing the existing node).
					// The block is closed by endNode after the child Text; changing this order
					// unbalances the composer's node tracking.
					composer.startReusableNode()
					if (composer.inserting) {
						composer.createNode(constructor)
					} else {
						composer.useNode()
					}
					// The updater is bound to this composer and handed the measure policy, local
					// map, key hash and materialized modifier before the child Text is emitted.
					val updater = Updater.constructor_impl(composer)
					f0_2.y(companion, updater, bodyPolicy, updater, BOO)
					Updater.set_impl_2(updater, bodyReallyUltimateModifier, f0_2.l(companion, updater, eomegaDHash, updater))
					// The header text is emitted between the node start and endNode, so it becomes
					// the box's only child.
					TextKt.Text__4IGK_g("Permissions", null, Color.Companion.getBlack_0d7_KjU(), TextUnitKt.getSp(18), null,
							FontWeight.Bold, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 200070, 0,
							131026)
					composer.endNode()
					if (isTraceInProgress()) {
						traceEventEnd()
					}
				} else {
					// When skipped, skipToGroupEnd keeps the earlier output in place, and the
					// branch still returns UnitValue.INSTANCE.
					composer.skipToGroupEnd()
				}
				UnitValue.INSTANCE
			}
			22 -> {
				val composer = p1 as Composer
				val intValue = p2 as Int
				if (composer.shouldExecute((intValue and 3) != 2, intValue and 1)) {
					if (isTraceInProgress()) {
						traceEventStart(1971576335, intValue, -1,
								"com.example.app.ui.components.AppTopAppBar.<anonymous>.<anonymous> (AppTopAppBar.kt:102)")
					}
					// The top-bar icons in kinds 22 to 24 differ only in resource and description;
					// each is drawn at 38 dp square.
					ImageKt.Image(
							PainterResources_androidKt.painterResource(R.mipmap.nav_back, composer, 0),
							"Back",
							Modifier.size(38.dp),
							null, null, 0.0f,
							null, composer, Painter.`$stable` or 0x1b0, 120
					)
					if (isTraceInProgress()) {
						traceEventEnd()
					}
				} else {
					composer.skipToGroupEnd()
				}
				UnitValue.INSTANCE
			}
			23 -> {
				val composer = p1 as Composer
				val intValue = p2 as Int
				if (composer.shouldExecute((intValue and 3) != 2, intValue and 1)) {
					if (isTraceInProgress()) {
						traceEventStart(39899960, intValue, -1,
								"com.example.app.ui.components.ComposableSingletons\$AppTopAppBarKt.lambda\$39899960.<anonymous> (AppTopAppBar.kt:112)")
					}
					ImageKt.Image(
							PainterResources_androidKt.painterResource(R.mipmap.hamburger_icon, composer, 0), "Hamburger",
							Modifier.size(38.dp),
							null, null, 0.0f,
							null, composer, Painter.`$stable` or 0x1b0, 120
					)
					if (isTraceInProgress()) {
						traceEventEnd()
					}
				} else {
					composer.skipToGroupEnd()
				}
				UnitValue.INSTANCE
			}
			24 -> {
				val composer = p1 as Composer
				val intValue = p2 as Int
				if (composer.shouldExecute((intValue and 3) != 2, intValue and 1)) {
					if (isTraceInProgress()) {
						traceEventStart(1528592688, intValue, -1,
								"com.example.app.ui.components.ComposableSingletons\$AppTopAppBarKt.lambda\$1528592688.<anonymous> (AppTopAppBar.kt:133)")
					}
					ImageKt.Image(
							PainterResources_androidKt.painterResource(R.mipmap.home_button_icon, composer, 0),
							"Home",
							Modifier.size(38.dp),
							null, null, 0.0f,
							null, composer, Painter.`$stable` or 0x1b0, 120)
					if (isTraceInProgress()) {
						traceEventEnd()
					}
				} else {
					composer.skipToGroupEnd()
				}
				UnitValue.INSTANCE
			}
			25 -> {
				val composer = p1 as Composer
				val intValue = p2 as Int
				if (composer.shouldExecute((intValue and 3) != 2, intValue and 1)) {
					if (isTraceInProgress()) {
						traceEventStart(-624213002, intValue, -1,
								"com.example.app.ui.components.ComposableSingletons\$DelegationDialogKt.lambda\$-624213002.<anonymous> (DelegationDialog.kt:133)")
					}
					// Kinds 25 and 26 emit Text with only the string set; every other argument is
					// passed as null or zero.
					TextKt.Text__4IGK_g(
							"Comment",
							null, 0L,
							0L, null,
							null,
							null, 0L,
							null,
							null,
							0L, 0, false, 0, 0,
							null,
							null, composer, 6, 0, 131070
					)
					if (isTraceInProgress()) {
						traceEventEnd()
					}
				} else {
					composer.skipToGroupEnd()
				}
				UnitValue.INSTANCE
			}
			26 -> {
				val composer = p1 as Composer
				val intValue = p2 as Int
				if (composer.shouldExecute((intValue and 3) != 2, intValue and 1)) {
					if (isTraceInProgress()) {
						traceEventStart(-1701314155, intValue, -1,
								"com.example.app.ui.components.ComposableSingletons\$DelegationDialogKt.lambda\$-1701314155.<anonymous> (DelegationDialog.kt:130)")
					}
					TextKt.Text__4IGK_g(
							"Explain why this task needs to be delegated...",
							null, 0L, 0L, null,
							null, null,
							0L,
							null, null, 0L,
							0, false, 0, 0,
							null,
							null, composer, 6, 0, 131070
					)
					if (isTraceInProgress()) {
						traceEventEnd()
					}
				} else {
					composer.skipToGroupEnd()
				}
				UnitValue.INSTANCE
			}
			27 -> {
				val composer = p1 as Composer
				val intValue = p2 as Int
				if (composer.shouldExecute((intValue and 3) != 2, intValue and 1)) {
					if (isTraceInProgress()) {
						traceEventStart(-1096884021, intValue, -1,
								"com.example.app.ui.components.ComposableSingletons\$DelegationDialogKt.lambda\$-1096884021.<anonymous> (DelegationDialog.kt:307)")
					}
					// Kinds 27 and 28 draw the same close image with no modifier, so no explicit
					// size is set here.
					ImageKt.Image(
							PainterResources_androidKt.painterResource(R.drawable.ic_close_dialog, composer, 0),
							"Close", null, null, null,
							0.0f,
							null, composer, Painter.`$stable` or 0x30, 124
					)
					if (isTraceInProgress()) {
						traceEventEnd()
					}
				} else {
					composer.skipToGroupEnd()
				}
				UnitValue.INSTANCE
			}
			28 -> {
				val composer = p1 as Composer
				val intValue = p2 as Int
				if (composer.shouldExecute((intValue and 3) != 2, intValue and 1)) {
					if (isTraceInProgress()) {
						traceEventStart(-622264902, intValue, -1,
								"com.example.app.ui.components.ComposableSingletons\$FilterDialogKt.lambda\$-622264902.<anonymous> (FilterDialog.kt:126)")
					}
					ImageKt.Image(
							PainterResources_androidKt.painterResource(R.drawable.ic_close_dialog, composer, 0),
							"Close", null, null, null,
							0.0f,
							null, composer, Painter.`$stable` or 0x30, 124
					)
					if (isTraceInProgress()) {
						traceEventEnd()
					}
				} else {
					composer.skipToGroupEnd()
				}
				UnitValue.INSTANCE
			}
			

			// Kind 0 follows the same delegate shape as kinds 1 to 15, with a Locale as the second
			// argument.
			0 -> {
				val obj1 = p1 as SaverScope
				var contentDrawScope = p2 as Locale

			
				SaversKt.a0(obj1, contentDrawScope) // <-- final return value
			}
			else -> {
				// Every kind not matched above, including negative values and anything above 28,
				// lands here and draws the option picker.
				val composer = p1 as Composer
				val intValue = p2 as Int
				if (composer.shouldExecute((intValue and 3) != 2, intValue and 1)) {
					if (isTraceInProgress()) {
						traceEventStart(1621759566, intValue, -1,
								"com.example.app.ui.components.ComposableSingletons\$FilterDialogKt.lambda\$1621759566.<anonymous> (FilterDialog.kt:192)")
					}
					// rememberedValue returns Composer.Empty only when this slot has no stored
					// value yet. The new value is then stored, so later recompositions reuse the
					// same instance. The two remembered reads must keep this order, since slots
					// are matched by position.
					var rememberedAction = composer.rememberedValue()
					if (rememberedAction == Composer.Empty) {
						rememberedAction = p_2(22)
						composer.updateRememberedValue(rememberedAction)
					}
					val action = rememberedAction as ComposeFunction0
					// The options list is rebuilt on every run of the body, while the action and
					// callback keep their remembered instances.
					val options = AppUtils.listOf("Colombo", "Gampaha", "Kandy", "Galle")
					var rememberedCallback = composer.rememberedValue()
					if (rememberedCallback == Composer.Empty) {
						rememberedCallback = CallbackGroup(9)
						composer.updateRememberedValue(rememberedCallback)
					}
					// The initial selection passed is the same string as the first entry of the
					// options list.
					OptionPickerKt.OptionPicker(action, options, rememberedCallback as ComposeFunction1, "Colombo",
							composer, 3510)
					if (isTraceInProgress()) {
						traceEventEnd()
					}
				} else {
					composer.skipToGroupEnd()
				}
				UnitValue.INSTANCE
			}
		}
	}
}
