/*
 * Firebase ComponentFactory, shared through INSTANCE, whose create asks the container for its set
 * of CursorUtil components and returns a new DetectorComponent. With an empty set the loop body
 * never runs and the new component is returned as is.
 */
package vision;

import androidx.core.view.p1;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

import java.util.HashMap;
import java.util.Set;

public final class DetectorRegistrar implements ComponentFactory {
    public static final DetectorRegistrar INSTANCE = new DetectorRegistrar();

    @Override
    public final Object create(ComponentContainer container) {
        Set<CursorUtil> setOf = container.setOf(CursorUtil.class);
        DetectorComponent detectorComponent = new DetectorComponent();
        new HashMap();
        new HashMap();
        for (CursorUtil component : setOf) {
            p1.c();
            throw null;
        }
        return detectorComponent;
    }
}
