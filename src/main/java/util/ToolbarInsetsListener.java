package util;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * Moves the toolbar below the status bar: the inset is added to its original top padding and, for
 * a fixed height, to its height.
 */
public final class ToolbarInsetsListener implements OnApplyWindowInsetsListener {
    private final int paddingTop;
    private final int height;

    public ToolbarInsetsListener(int paddingTop, int height) {
        this.paddingTop = paddingTop;
        this.height = height;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        int top = insets.getSystemWindowInsetTop();
        v.setPadding(v.getPaddingLeft(), paddingTop + top, v.getPaddingRight(), v.getPaddingBottom());
        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
        if (layoutParams != null && height > 0) {
            layoutParams.height = height + top;
            v.setLayoutParams(layoutParams);
        }
        return insets;
    }
}
