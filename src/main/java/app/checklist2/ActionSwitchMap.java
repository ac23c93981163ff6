package app.checklist2;

import app.data.model.ActionType;

public abstract class ActionSwitchMap {
    // Lookup table from ActionType ordinals to switch case numbers.
    public static final int[] $SwitchMap$app$data$model$ActionType;

    static {
        int[] is = new int[ActionType.values().length];
        try {
            // Only ordinal 1 maps to case 1; every other ordinal stays 0, meaning no case.
            is[1] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$data$model$ActionType = is;
    }
}
