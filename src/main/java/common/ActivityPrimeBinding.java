package common;

import android.view.View;

/** The views of a chat view (layout_chat_view_layout) that it works with. */
public final class ActivityPrimeBinding {
    public final View root;
    public final View newMessageAlert;
    public final View recyclerView;

    public ActivityPrimeBinding(View root, int kind, View newMessageAlert, View recyclerView) {
        this.root = root;
        this.newMessageAlert = newMessageAlert;
        this.recyclerView = recyclerView;
    }
}
