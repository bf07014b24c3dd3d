/*
 * Hosts the home screen inside the main tab, adding it to a child container when the view is first
 * created and setting the tab's title on each resume.
 */
package l2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyrevo.PointBlank.CompanionApp.R;
import com.cyrevo.pointblank.companionapp.view.main.MainFragment;

import base.BaseFragment;

/** The main tab's root: it shows the home screen (MainFragment) in its own container. */
public class MainContainerFragment extends BaseFragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_container, container, false);
        // The tag lookup keeps a second home screen from being added when the view is recreated
        // and the child manager has already restored one.
        if (getChildFragmentManager().findFragmentByTag("TAG_MAIN_FRAGMENT") == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.frameLayout_mainContainer, new MainFragment(), "TAG_MAIN_FRAGMENT")
                    .commit();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(getString(R.string.bottom_menu_main));
    }
}
