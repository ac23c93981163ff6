/*
 * Zero-argument click action for one image of a checklist item, whose behaviour is fixed by the
 * constructor used. Mode 0 opens the image by passing its local URI to a one-value callback. Mode
 * 1 asks for its removal by passing the item's task instance id and the image's position in the
 * item's upload list to a two-value callback.
 */
package app.zenvitix;

import android.util.Log;

import functions.ComposeFunction0;
import functions.ComposeFunction2;
import functions.ValueCallback;
import app.data.entity.ImageUpload;
import text.StringUtils;
import util.ComposeFunctionHolder;
import util.Unit;
import elmemex.coolplanet.data.dto.ChecklistItemDetailData;

public final class ChecklistImageAction implements ComposeFunction0 {
    public final int mode;
    public final ImageUpload imageUpload;
    /**
     * Holds whichever callback the constructor received, and invoke casts it back by mode; each
     * constructor sets mode and callback type together.
     */
    public final ComposeFunctionHolder callback;
    public final ChecklistItemDetailData detail;

    public ChecklistImageAction(ImageUpload imageUpload, ValueCallback onImageClick, ChecklistItemDetailData detail) {
        super();
        this.mode = 0;
        this.imageUpload = imageUpload;
        this.callback = onImageClick;
        this.detail = detail;
    }

    public ChecklistImageAction(ChecklistItemDetailData detail, ImageUpload imageUpload, ComposeFunction2 onRemove) {
        super();
        this.mode = 1;
        this.detail = detail;
        this.imageUpload = imageUpload;
        this.callback = onRemove;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0:
                String str = imageUpload.localUri;
                // A blank URI is logged with the item's task instance id, and the click does
                // nothing else.
                if (StringUtils.isBlank(str)) {
                    Log.e("ImageClick", "Local URI is blank for item: " + detail.getTaskInstanceId());
                } else {
                    ((ValueCallback) callback).invoke(str);
                }
                return Unit.INSTANCE;
            default:
                ChecklistItemDetailData checklistItemDetailData = detail;
                // indexOf matches by equals and gives -1 once the image is gone from the list,
                // which skips the removal. With uploads [a, b, c] and image b, the callback gets
                // (id, 1).
                int originalIndex = checklistItemDetailData.getImageUploads().indexOf(imageUpload);
                Log.d("RemoveButtonClick", "Remove button clicked for item " + checklistItemDetailData.getTaskInstanceId() + ", original index " + originalIndex);
                if (originalIndex >= 0 && ((ComposeFunction2) callback) != null) {
                    ComposeFunction2 onRemove = (ComposeFunction2) callback;
                    String taskInstanceId = checklistItemDetailData.getTaskInstanceId();
                    Integer boxedIndex = Integer.valueOf(originalIndex);
                    onRemove.invoke(taskInstanceId, boxedIndex);
                }

                return Unit.INSTANCE;
        }
    }
}
