/*
 * Holds every argument of one ChecklistItemDetailCard call and repeats that call on whatever
 * Composer invoke receives, so the card can be composed again with the same inputs. Two flag words
 * travel with it: the first gets its lowest bit set before updateChangedFlags, and the second only
 * goes through updateChangedFlags.
 */
package app.checklist.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import elmemex.coolplanet.data.dto.ChecklistItemDetailData;

public final class ChecklistDetailContent implements ba.e_2 {
    public final int kind;
    public final ChecklistItemDetailData item;
    public final ba.c_2 onSelect;
    public final ba.c_2 onClear;
    public final ba.c_2 onPhoto;
    public final ba.c_2 onRemove;
    public final ba.c_2 onToggle;
    public final ba.e_2 onSubmit;
    public final ba.c_2 onSection;
    public final ba.e_2 onAnswer;
    public final String label;
    public final boolean isEnabled;
    public final boolean isRequired;
    public final ba.c_2 onValue;
    public final ba.e_2 onUpdate;
    public final int changedFlags1;
    public final int changedFlags;

    /**
     * Arguments are stored in the same order ChecklistItemDetailCard takes them. The last two ints
     * are the flag words: i2 becomes changedFlags1 and i3 becomes changedFlags, so swapping them
     * would move the forced bit onto the wrong word.
     */
    public ChecklistDetailContent(int i, ChecklistItemDetailData checklistItemDetailData, ba.c_2 valueCallback, ba.c_2 valueCallback2, ba.c_2 valueCallback3, ba.c_2 valueCallback4, ba.c_2 valueCallback5, ba.e_2 composeFunction2, ba.c_2 valueCallback6, ba.e_2 composeFunction22, String str, boolean z, boolean z2, ba.c_2 valueCallback7, ba.e_2 composeFunction23, int i2, int i3) {
        this.kind = i;
        this.item = checklistItemDetailData;
        this.onSelect = valueCallback;
        this.onClear = valueCallback2;
        this.onPhoto = valueCallback3;
        this.onRemove = valueCallback4;
        this.onToggle = valueCallback5;
        this.onSubmit = composeFunction2;
        this.onSection = valueCallback6;
        this.onAnswer = composeFunction22;
        this.label = str;
        this.isEnabled = z;
        this.isRequired = z2;
        this.onValue = valueCallback7;
        this.onUpdate = composeFunction23;
        this.changedFlags1 = i2;
        this.changedFlags = i3;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        Composer composer = (Composer) p0;
        ((Integer) p1).intValue();
        // Setting bit 1 here matches the flag Compose reads (flags & 1) to force the call instead
        // of skipping it.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags1 | 1);
        int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags);
        ChecklistItemDetailCardKt.ChecklistItemDetailCard(this.kind, this.item, this.onSelect, this.onClear, this.onPhoto, this.onRemove, this.onToggle, this.onSubmit, this.onSection, this.onAnswer, this.label, this.isEnabled, this.isRequired, this.onValue, this.onUpdate, composer, updateChangedFlags, updateChangedFlags2);
        return n9.v_2.a;
    }
}
