package util;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * Keeps the content above the navigation bar: the inset is added to its original bottom padding,
 * and the callback hears the size left for the content.
 */
public final class ContentInsetsListener implements OnApplyWindowInsetsListener {

    public interface DimensionsCallback {
        void onDimensionsChanged(int width, int height);
    }

    private final int paddingBottom;
    private final DimensionsCallback callback;

    public ContentInsetsListener(int paddingBottom, DimensionsCallback callback) {
        this.paddingBottom = paddingBottom;
        this.callback = callback;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        int bottom = insets.getSystemWindowInsetBottom();
        v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), paddingBottom + bottom);
        callback.onDimensionsChanged(v.getWidth(), v.getHeight() - bottom);
        return insets;
    }
}
