/*
 * Sets up a toolbar whose custom view carries the title and a close button that finishes the
 * activity. It then adds the policy screen as the first fragment in the container. onBackPressed
 * asks whichever fragment is in the container at that moment whether it handles back itself.
 */
package com.cyrevo.pointblank.companionapp.view.regist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import com.cyrevo.PointBlank.CompanionApp.R;
import com.cyrevo.pointblank.companionapp.view.BaseActivity;

import e2.NewsDetailContract;

/**
 * Hosts registration: the policy, the form and the thank-you screen, under an action bar with a
 * close button.
 */
public class RegistrationActivity extends BaseActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        setSupportActionBar(findViewById(R.id.toolbar_registrationActivity));
        ActionBar actionBar = getSupportActionBar();
        // The action bar exists here because the toolbar was just set. Its own title is hidden so
        // the custom view's title shows instead.
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        View actionbarCustomView = LayoutInflater.from(this).inflate(R.layout.layout_actionbar_close, null);
        ((TextView) actionbarCustomView.findViewById(R.id.textView_actionBar_title)).setText(R.string.registration_title);
        actionbarCustomView.findViewById(R.id.button_actionBar_close).setOnClickListener(v -> finish());
        actionBar.setCustomView(actionbarCustomView);
        // On recreation the fragment manager restores the current screen, so adding the policy
        // again would stack a second copy.
        if (savedInstanceState == null)
        {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.frameLayout_registrationActivity_container, new PolicyFragment())
                    .commit();
        }
    }

    // A screen that handles the back press itself gets it.
    @Override
    public void onBackPressed()
    {
        // Only the fragment currently in the container is asked.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frameLayout_registrationActivity_container);
        if (fragment instanceof NewsDetailContract.NewsDetailListener)
        {
            ((NewsDetailContract.NewsDetailListener) fragment).onBackRequested();
        } else {
            // Any other fragment gets the default back behaviour, which pops a back-stack entry if
            // there is one and otherwise finishes the activity.
            super.onBackPressed();
        }
    }
}
