package c1;

import android.view.LayoutInflater;
import android.view.View;

import com.cyrevo.PointBlank.CompanionApp.R;

/** The tab host's content (activity_prime): the container the tabs are shown in. */
public final class ActivityPrimeBinding {
    private final View root;

    private ActivityPrimeBinding(View root) {
        this.root = root;
    }

    public static ActivityPrimeBinding inflate(LayoutInflater inflater) {
        return new ActivityPrimeBinding(inflater.inflate(R.layout.activity_prime, null, false));
    }

    public View getRoot() {
        return root;
    }
}
