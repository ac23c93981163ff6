/*
 * Runs a deferred task-load request against one of three view models chosen by kind, using the
 * count, delay and name captured at construction. Each branch casts the owner to the view model
 * its kind expects, so kind and owner must be paired when the action is built or the cast throws.
 * A request is forwarded only when count and delay are non-zero and the name is non-empty.
 * Otherwise the call does nothing, and it returns Unit either way.
 */
package app.tasks;

import androidx.lifecycle.h1;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.checklist2.DateUtils;

import text.StringUtils;

import functions.ComposeFunction0;

import startstore.audit.StartTordaRaViewModel;

import util.Unit;

public final class DateStampAction implements ComposeFunction0 {
    public final int kind;
    public final int count;
    public final long delay;
    public final String name;
    public final h1 owner;

    public DateStampAction(final int count, final long delay, final String name, final h1 owner, int kind) {
        super();
        this.kind = kind;
        this.count = count;
        this.delay = delay;
        this.name = name;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                final StartActionPlanViewModel p1 = (StartActionPlanViewModel) this.owner;
                // An empty name skips the load. A name of only whitespace passes this check and is
                // replaced below by the current date as yyyy-MM-dd in the device locale.
                if (this.count != 0 && this.delay != 0L && this.name.length() > 0) {
                    String name = this.name;
                    if (StringUtils.isBlank(name)) {
                        name = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
                    }
                    int count = this.count;
                    p1.loadTodayTasks(count, name, delay);
                }
                return Unit.INSTANCE;
            }
            case 1: {
                final actionplan.StartActionPlanViewModel p2 = (actionplan.StartActionPlanViewModel) this.owner;
                if (this.count != 0 && this.delay != 0L && this.name.length() > 0) {
                    String name = this.name;
                    if (StringUtils.isBlank(name)) {
                        name = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
                    }
                    int count = this.count;
                    p2.checkTodayTasks(count, name, delay);
                }
                return Unit.INSTANCE;
            }
            default: {
                // This branch uses the captured name only for the emptiness check. It passes the
                // date that DateUtils.todayOrDefault derives from today's formatted date.
                final StartTordaRaViewModel p3 = (StartTordaRaViewModel) this.owner;
                if (this.count != 0 && this.delay != 0L && this.name.length() > 0) {
                    final int marker = DateUtils.marker;
                    String s2 = DateUtils.todayOrDefault(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()));
                    p3.loadTodaysTasks(count, s2, delay);
                    return Unit.INSTANCE;
                }
                return Unit.INSTANCE;
            }
        }
    }
}
