package base;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import butterknife.Unbinder;

import com.cyrevo.pointblank.companionapp.model.api.PointBlankApiModel;
import com.cyrevo.pointblank.companionapp.view.PointBlankApplication;

/**
 * Base of the app's fragments: the API client of the application, and the view binding, which is
 * undone when the view goes.
 */
public abstract class BaseFragment extends Fragment {
    public Unbinder unbinder;
    public PointBlankApiModel apiClient;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        apiClient = ((PointBlankApplication) context.getApplicationContext()).apiModel;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
