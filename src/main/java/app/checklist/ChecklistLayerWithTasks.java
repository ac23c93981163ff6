/*
 * Holds one checklist layer entity together with a raw list of tasks as a final value pair whose
 * equality, hash and text form are all built from both fields.
 */
package app.checklist;

import app.data.entity.ChecklistLayerEntity;

import java.util.List;

public final class ChecklistLayerWithTasks {
    public final ChecklistLayerEntity layer;
    public final List tasks;

    public ChecklistLayerWithTasks(ChecklistLayerEntity checklistLayerEntity, List list) {
        this.layer = checklistLayerEntity;
        this.tasks = list;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ChecklistLayerWithTasks)) {
            return false;
        }
        ChecklistLayerWithTasks checklistLayerWithTasks = (ChecklistLayerWithTasks) obj;
        // Both fields must be non-null, since equals calls methods on this object's layer and
        // tasks directly.
        return this.layer.equals(checklistLayerWithTasks.layer) && this.tasks.equals(checklistLayerWithTasks.tasks);
    }

    @Override
    public final int hashCode() {
        // E.g. a layer hash of 2 and a tasks hash of 5 give 2 * 31 + 5 = 67.
        return this.tasks.hashCode() + (this.layer.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "ChecklistLayerWithTasks(layer=" + this.layer + ", tasks=" + this.tasks + ")";
    }
}
