package app.emoji;

import loading.ResultUtils;

/**
 * Lets a loader be handed the ResultUtils it reports to.
 */
public interface ResultCallback {
    public void setCallback(ResultUtils callback);
}
