// Small replacement for the rating library's listener (no registry serves the library), written from the app's callers.
package com.androidsx.rateme;

import android.os.Parcelable;

public interface OnRatingListener extends Parcelable {
    enum RatingAction {
        DISMISSED_WITH_CROSS, RATED_IN_STORE, SENT_FEEDBACK, SHARED
    }

    void onRating(RatingAction action, float rating);
}
