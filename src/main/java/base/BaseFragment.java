package base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.Unbinder;

import com.cyrevo.PointBlank.CompanionApp.R;
import com.cyrevo.pointblank.companionapp.model.api.PointBlankApiModel;
import com.cyrevo.pointblank.companionapp.view.BaseActivity;
import com.cyrevo.pointblank.companionapp.view.CountryCode;
import com.cyrevo.pointblank.companionapp.view.PointBlankApplication;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Locale;

/**
 * Base of the app's fragments: the API client and country of the application, the session the host
 * activity was started with (the session token and the uid, as the API takes them, and profileKey
 * the account's web uid), and the view binding, which is undone when the view goes.
 */
public abstract class BaseFragment extends Fragment {
    public Unbinder unbinder;
    public PointBlankApiModel apiClient;
    public CountryCode countryCode;
    public String token;
    public String serviceUid;
    public String profileKey;
    public final Scheduler ioScheduler = Schedulers.io();
    public final Scheduler mainScheduler = AndroidSchedulers.mainThread();
    /** The analytics label of the screen. */
    public final String screenName = getClass().getSimpleName();
    public final String screenId = screenName.toLowerCase(Locale.ROOT);

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        PointBlankApplication app = (PointBlankApplication) context.getApplicationContext();
        apiClient = app.apiModel;
        countryCode = app.countryCode;
        if (context instanceof BaseActivity) {
            token = ((BaseActivity) context).token;
            serviceUid = ((BaseActivity) context).serviceUid;
            profileKey = ((BaseActivity) context).uid;
        }
    }

    public void setTitle(String title) {
        requireActivity().setTitle(title);
    }

    // The action bar of a screen pushed over a tab: its title, and a back control that pops it.
    public void setupActionBar(AppCompatActivity activity, Fragment fragment, String title) {
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar == null) return;
        View custom = LayoutInflater.from(activity).inflate(R.layout.layout_actionbar_back, null);
        ((TextView) custom.findViewById(R.id.textView_actionBar_title)).setText(title);
        custom.findViewById(R.id.frameLayout_actionBar_leftContainer)
                .setOnClickListener(v -> fragment.requireFragmentManager().popBackStack());
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(custom);
    }

    // Reports the screen the user sees to analytics.
    public void setScreenName(AppCompatActivity activity, Fragment fragment, String screenName) {
        FirebaseAnalytics.getInstance(activity).setCurrentScreen(activity, screenName, fragment.getClass().getSimpleName());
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
