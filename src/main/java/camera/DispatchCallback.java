/*
 * Bundles many single-method callbacks into one class: the constructor captures a kind and two
 * objects, and each interface method casts them to the types it needs, several switching again on
 * kind. The methods cover event-store database jobs such as loading a page of events with their
 * metadata, purging events past the retry limit, recording drop counts and deleting by id. They
 * also forward media load events to listeners, hand completers to camera surface and
 * initialization futures, and check the surfaces gathered for a capture session. Kind only matters
 * inside the method whose switch reads it.
 */
package camera;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.Surface;

import androidx.appcompat.widget.s_2;
import androidx.concurrent.futures.l_2;

import app.util.a1_2;
import app.util.i1;
import app.util.t_2;

import b3.n0_2;
import b3.n_2;

import d0.i0_2;
import d0.j0_2;
import d0.r0_2;
import d0.s0_2;

import e3.k;

import g6.q_2;

import j3.h_2;
import j3.i_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import k3.b0_2;

import l7.j_2;

import r3.a0_2;
import r3.g0_2;
import r3.w_2;

import u.h1;

public final class DispatchCallback implements r0_2, l_2, b2.c_2, e3.l_2, k, e3.f_2, t7.b_2, s7.e_2, i0.a_2 {
    public final int kind;
    public final Object first;
    public final Object second;

    public DispatchCallback(final int kind, final Object first, final Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void a(final Object o, final n_2 flags) {
        // Passes second and a pair of the flags with the holder's e field to the listener's k
        // method.
        final j3.f_2 holder = (j3.f_2) this.first;
        ((i_2) o).k((n0_2) this.second, new g3.k(flags, holder.e));
    }

    @Override
    public void accept(final Object o) {
        final l3.e_2 eventInfo = (l3.e_2) this.first;
        final w_2 loadData = (w_2) this.second;
        ((g0_2) o).t(eventInfo.a, eventInfo.b, loadData);
    }

    @Override
    public Object apply_2(final Object o) {
        switch (this.kind) {
            default:
                // Loads up to config.b events for the context's own priority, then tops up from
                // the other priorities, attaches metadata rows and returns the list in its loaded
                // order.
                final s7.g_2 store = (s7.g_2) this.first;
                final j_2 context = (j_2) this.second;
                final SQLiteDatabase sqLiteDatabase = (SQLiteDatabase) o;
                final s7.a_2 config = store.d;
                final ArrayList events = store.x(sqLiteDatabase, context, config.b);
                // Fill the remaining page with events of the other priorities.
                for (final i7.d_2 priority : i7.d_2.values()) {
                    if (priority != context.c) {
                        // Each further priority gets only the space left; with a page size of 100
                        // and 70 events loaded, the next query asks for 30, and the loop stops
                        // once nothing remains.
                        final int remaining = config.b - events.size();
                        if (remaining <= 0) {
                            break;
                        }
                        events.addAll(store.x(sqLiteDatabase, context.b(priority), remaining));
                    }
                }
                final HashMap hashMap = new HashMap();
                final String s2 = "event_id IN (";
                final StringBuilder sb = new StringBuilder(s2);
                // Builds the id filter as a comma-separated list, so events with ids 5 and 9 give
                // "event_id IN (5,9)".
                for (int i = 0; i < events.size(); ++i) {
                    sb.append(((s7.b_2) events.get(i)).a);
                    if (i < events.size() - 1) {
                        sb.append(',');
                    }
                }
                sb.append(')');
                final Cursor query = sqLiteDatabase.query("event_metadata", new String[] { "event_id", "name", "value" }, sb.toString(), null, null, null, null);
                try {
                    while (query.moveToNext()) {
                        final long eventId = query.getLong(0);
                        // Metadata rows are grouped into one set per event id.
                        Set set = (Set) hashMap.get(eventId);
                        if (set == null) {
                            set = new HashSet();
                            hashMap.put(eventId, set);
                        }
                        set.add(new s7.f_2(query.getString(1), query.getString(2)));
                    }
                }
                finally {
                    query.close();
                }
                final ListIterator listIterator = events.listIterator();
                while (listIterator.hasNext()) {
                    final s7.b_2 event = (s7.b_2) listIterator.next();
                    final long id = event.a;
                    // Events with no metadata rows stay as loaded; the others are rebuilt with
                    // every name and value pair added and put back at the same position through
                    // the iterator.
                    if (hashMap.containsKey(id)) {
                        final s_2 builder = event.c.c();
                        for (final s7.f_2 metadata : (Set<s7.f_2>) hashMap.get(id)) {
                            builder.a(metadata.a, metadata.b);
                        }
                        final j_2 eventContext = event.b;
                        final l7.i_2 internal = builder.d();
                        listIterator.set(new s7.b_2(id, eventContext, internal));
                    }
                }
                return events;
            case 12:
                final s7.g_2 eventStore = (s7.g_2) this.first;
                final String statement = (String) this.second;
                final SQLiteDatabase database = (SQLiteDatabase) o;
                eventStore.getClass();
                // Runs the caller's statement first, then reports per transport how many events
                // reached 16 or more attempts before those rows are deleted; counting must come
                // before the delete or nothing would remain to report.
                database.compileStatement(statement).execute();
                final Cursor rawQuery = database.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE num_attempts >= 16 GROUP BY transport_name", null);
                try {
                    while (rawQuery.moveToNext()) {
                        final int int1 = rawQuery.getInt(0);
                        String s3 = rawQuery.getString(1);
                        eventStore.z(int1, o7.c_2.MAX_RETRIES_REACHED, s3);
                    }
                }
                finally {
                    rawQuery.close();
                }
                database.compileStatement("DELETE FROM events WHERE num_attempts >= 16").execute();
                return null;
        }
    }

    @Override
    public void d(final s0_2 reader) {
        // The reader argument is ignored; the first object is handed to the second's d method
        // instead.
        switch (this.kind) {
            default:
                final a3.b_2 source = (a3.b_2) this.first;
                ((r0_2) this.second).d(source);
                return;
            case 1:
                final a1_2 wrapper = (a1_2) this.first;
                ((r0_2) this.second).d(wrapper);
        }
    }

    @Override
    public Object execute() {
        switch (this.kind) {
            default:
                final r7.g_2 uploader = (r7.g_2) this.first;
                // Records each entry's count under its key with the INVALID_PAYLOD reason.
                for (final Map.Entry<String, Integer> entry : ((HashMap<String, Integer>) this.second).entrySet()) {
                    final s7.g_2 store = uploader.i;
                    final long value = entry.getValue();
                    final String key = entry.getKey();
                    store.z(value, o7.c_2.INVALID_PAYLOD, key);
                }
                return null;
            case 10:
                final r7.g_2 uploader2 = (r7.g_2) this.first;
                final Iterable<Long> iterable = (Iterable<Long>) this.second;
                final s7.g_2 store2 = uploader2.c;
                store2.getClass();
                // An empty id list issues no statement; otherwise the ids formatted by G are
                // appended to the delete.
                if (iterable.iterator().hasNext()) {
                    String g = s7.g_2.G(iterable);
                    g = "DELETE FROM events WHERE _id in ".concat(g);
                    store2.e().compileStatement(g).execute();
                }
                return null;
        }
    }

    @Override
    public void invoke(final Object o) {
        final j3.a_2 eventTime = (j3.a_2) this.first;
        final w_2 loadData = (w_2) this.second;
        final i_2 listener = (i_2) o;
        listener.getClass();
        final a0_2 periodId = eventTime.d;
        // Results without a period id are ignored.
        if (periodId != null) {
            final androidx.media3.common.b_2 format = loadData.b;
            format.getClass();
            final h_2 sessionManager = listener.c;
            final b3.r0_2 timeline = eventTime.b;
            periodId.getClass();
            final String sessionId = sessionManager.c(timeline, periodId);
            final g3.k pending = new g3.k(10, format, sessionId);
            final int trackType = loadData.a;
            // Stores the format and session id by track type: 0 falls through to the same field as
            // 2, so both land in p, 1 goes to q, 3 to r, and any other type is dropped.
            if (trackType != 0) {
                if (trackType == 1) {
                    listener.q = pending;
                    return;
                }
                if (trackType != 2) {
                    if (trackType != 3) {
                        return;
                    }
                    listener.r = pending;
                    return;
                }
            }
            listener.p = pending;
        }
    }

    @Override
    public Object o(final androidx.concurrent.futures.k completer) {
        switch (this.kind) {
            default:
                final q0.d_2 provider = (q0.d_2) this.first;
                final t_2 cameraX = (t_2) this.second;
                // Under the provider lock, chains a call on cameraX onto a future and attaches a
                // callback holding the completer, both on the executor from b0.d_2.A(); the
                // returned string only labels the future.
                synchronized (provider.a_3) {
                    i0.g_2.a(i0.g_2.i(i0.d_2.a(i0.i_2.c), new b0_2(cameraX, 4), b0.d_2.A()), new g3.k(23, completer, cameraX), b0.d_2.A());
                    return "ProcessCameraProvider-initializeCameraX";
                }
            case 3:
                final b1.w_2 textureView = (b1.w_2) this.first;
                final Surface surface = (Surface) this.second;
                b0.d_2.x("TextureViewImpl", "Surface set on Preview.");
                // The completer is wrapped in the callback passed along with the surface.
                textureView.h.b(surface, b0.d_2.A(), new b1.s_2(completer, 1));
                return "provideSurface[request=" + textureView.h + " surface=" + surface + "]";
            case 2:
                final i1 request = (i1) this.first;
                ((AtomicReference) this.second).set(completer);
                return "SurfaceRequest-surface-recreation(" + request.hashCode() + ")";
        }
    }

    @Override
    public void onCancel() {
        final q_2 task = (q_2) this.first;
        final androidx.fragment.app.c_2 action = (androidx.fragment.app.c_2) this.second;
        // Cancels the task before running the action.
        task.cancel();
        action.run();
    }

    @Override
    public e8.c_2 apply(final Object o) {
        final h1 session = (h1) this.first;
        final ArrayList deferrableSurfaces = (ArrayList) this.second;
        final List surfaces = (List) o;
        b0.d_2.x("SyncCaptureSessionBase", "[" + session + "] getSurface...done");
        // A null in the resolved list means a surface was closed; its index picks the matching
        // deferrable surface, so [s0, null] reports deferrableSurfaces.get(1). Failures are
        // returned as futures carrying the error rather than thrown.
        if (surfaces.contains(null)) {
            final j0_2 closedSurface = (j0_2) deferrableSurfaces.get(surfaces.indexOf(null));
            final i0_2 error = new i0_2("Surface closed", closedSurface);
            return new i0.i_2(error, 1);
        }
        // Checked after nulls, so only a list with no entries at all fails with an
        // IllegalArgumentException.
        if (surfaces.isEmpty()) {
            final IllegalArgumentException ex = new IllegalArgumentException("Unable to open capture session without surfaces");
            return new i0.i_2(ex, 1);
        }
        return i0.g_2.e(surfaces);
    }
}
