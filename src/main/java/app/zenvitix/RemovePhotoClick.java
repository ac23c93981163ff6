/*
 * Handles a remove-photo action for one checklist item. It finds the captured URI in the item's
 * photo URL list and logs the lookup. When the URI is present and a callback exists, it passes the
 * item's task instance id and the found index to $onRemovePhoto. classId 0 also logs a warning
 * when the URI is missing; other values stay silent.
 */
package app.zenvitix;

import android.util.Log;

import java.util.List;

import elmemex.coolplanet.data.dto.ChecklistItemDetailData;

import ba.Function0;
import ba.Function2;
import util.Unit;
import text.StringFormatter;

public final class RemovePhotoClick implements Function0 {
    public final int classId;
    public final ChecklistItemDetailData $item;
    public final String $uri;
    public final Function2 $onRemovePhoto;

    public RemovePhotoClick(ChecklistItemDetailData checklistItemDetailData, String str, Function2 composeFunction2, int i) {
        this.classId = i;
        this.$item = checklistItemDetailData;
        this.$uri = str;
        this.$onRemovePhoto = composeFunction2;
    }

    @Override
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                ChecklistItemDetailData checklistItemDetailData = this.$item;
                List<String> photoUrls2 = checklistItemDetailData.getPhotoUrls();
                String str = this.$uri;
                // indexOf uses equals and returns the first match or -1. With photo URLs [a, b, b]
                // and URI b the index is 1, so a duplicate URI always maps to its first position.
                int indexOf = photoUrls2.indexOf(str);
                StringBuilder message = StringFormatter.concat("Remove button clicked for item ", checklistItemDetailData.getTaskInstanceId(), ". URI: ", str, ", original index in item.photoUrls: ");
                message.append(indexOf);
                Log.d("RemoveButtonClick", message.toString());
                if (indexOf >= 0) {
                    Function2 composeFunction2 = this.$onRemovePhoto;
                    // $onRemovePhoto may be null; the lookup and the log still happen, but no
                    // callback runs.
                    if (composeFunction2 != null) {
                        composeFunction2.invoke(checklistItemDetailData.getTaskInstanceId(), Integer.valueOf(indexOf));
                    }
                } else {
                    Log.w("RemoveButtonClick", "Could not find URI in item.photoUrls for removal.");
                }
                return Unit.INSTANCE;
            // Same lookup, but the log message is built by plain concatenation and nothing is
            // logged when the index is -1.
            default:
                ChecklistItemDetailData checklistItemDetailData2 = this.$item;
                int indexOf2 = checklistItemDetailData2.getPhotoUrls().indexOf(this.$uri);
                Log.d("RemoveButtonClick", "Remove button clicked for item " + checklistItemDetailData2.getTaskInstanceId() + ", original index " + indexOf2);
                if (indexOf2 >= 0) {
                    Function2 composeFunction22 = this.$onRemovePhoto;
                    if (composeFunction22 != null) {
                        composeFunction22.invoke(checklistItemDetailData2.getTaskInstanceId(), Integer.valueOf(indexOf2));
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
