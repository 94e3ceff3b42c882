// Replacement for outside code (androidx.recyclerview, not available here), under the name its
// callers use: a scrolling list view. Callers only pass it around.
package androidx.recyclerview.widget;

import android.content.Context;

/**
 * A list view, made with a context.
 */
public class RecyclerView {
    private final Context context;

    /**
     * Not a View here, unlike androidx's RecyclerView, which extends ViewGroup.
     */
    public RecyclerView(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
