package listener;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/** A Snackbar's action: it closes the Snackbar. The number tells the callers apart and changes nothing. */
public final class SnackbarActionListener implements View.OnClickListener {
    private final Snackbar snackbar;

    public SnackbarActionListener(Snackbar snackbar, int kind) {
        this.snackbar = snackbar;
    }

    @Override
    public void onClick(View v) {
        snackbar.dismiss();
    }
}
