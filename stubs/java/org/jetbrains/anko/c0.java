// Stand-in for anko (org.jetbrains.anko): c0.I(TextView, colorRes) sets a TextView's text colour from a colour resource
// (anko's TextView.textColorResource setter, under the name the first-commit code calls).
package org.jetbrains.anko;

import android.widget.TextView;
import androidx.core.content.ContextCompat;

public final class c0 {
    private c0() {
    }

    public static void I(TextView view, int colorRes) {
        view.setTextColor(ContextCompat.getColor(view.getContext(), colorRes));
    }
}
