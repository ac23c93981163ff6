/*
 * Re-invokes one of two action-plan screen composables with the arguments captured at
 * construction, taking a Composer and a changed-flags int. Kind 0 renders
 * AppUtils.StartActionPlanScreen with this package's view model. Any other kind renders
 * CursorUtil.renderCursorScreen with the actionplan package's view model, so the captured view
 * model must match the kind or the cast fails.
 */
package app.tasks;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.lifecycle.h1;

import app.checklist2.ToggleState;
import app.util.AppUtils;
import app.viewmodel.DashboardViewModel;

import navigation.NavigationHost;

import util.Unit;

import vision.CursorUtil;

import functions.ComposeFunction2;

public final class ScreenContentLambda implements ComposeFunction2 {
    public final int kind;
    public final NavigationHost host;
    public final int index;
    public final String title;
    public final String subtitle;
    public final h1 viewModel;
    public final DashboardViewModel state;
    public final long token;
    public final String tag;
    public final ToggleState config;
    /**
     * Changed-flags mask captured from the original call and reused on every invocation.
     */
    public final int flags;

    public ScreenContentLambda(final NavigationHost host, final int index, java.lang.String title, final String subtitle, final h1 viewModel, final DashboardViewModel state, final long token, final String tag, final ToggleState config, final int flags, int kind) {
        super();
        this.kind = kind;
        this.host = host;
        this.index = index;
        this.title = title;
        this.subtitle = subtitle;
        this.viewModel = viewModel;
        this.state = state;
        this.token = token;
        this.tag = tag;
        this.config = config;
        this.flags = flags;
    }

    @Override
    public final Object invoke(final Object p1, final Object p2) {
        switch (kind) {
            case 0: {
                // Cast to this package's StartActionPlanViewModel; a view model of another type
                // throws ClassCastException.
                final StartActionPlanViewModel screenViewModel = (StartActionPlanViewModel) this.viewModel;
                final Composer composer = (Composer) p1;
                // The incoming second argument is ignored. The mask passed on comes only from the
                // captured flags with bit 0 set, adjusted by updateChangedFlags.
                final int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                AppUtils.StartActionPlanScreen(this.host, this.index, title, subtitle, screenViewModel, this.state, this.token, tag, config, composer, updateChangedFlags);
                break;
            }
            default: {
                final actionplan.StartActionPlanViewModel screenViewModel = (actionplan.StartActionPlanViewModel) this.viewModel;
                final Composer composer = (Composer) p1;
                final int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                CursorUtil.renderCursorScreen(this.host, this.index, title, subtitle, screenViewModel, this.state, this.token, tag, config, composer, updateChangedFlags);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
