/*
 * Base for the app's activities. attachBaseContext wraps the context in the stored language, and
 * onCreate takes the shared AppState and UserProfile from PointBlankApplication and four string
 * extras from the launching intent. On API 35 and above, window-inset listeners go on the toolbar
 * and on the content's first child. setupActionBar builds a custom title bar whose left area
 * finishes the activity, and onSessionExpired sends the user back to InitialActivity.
 */
package com.cyrevo.pointblank.companionapp.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import com.cyrevo.PointBlank.CompanionApp.R;
import com.cyrevo.pointblank.companionapp.view.initial.InitialActivity;

import common.LocaleContextWrapper;
import common.UserProfile;

import data.AppState;

import util.ActivityHelper;
import util.ContentInsetsListener;
import util.ToolbarInsetsListener;

public class BaseActivity extends AppCompatActivity
{
    /**
     * Activity에서 필요한 것들...
     */
    public boolean sessionChecked = false;
    public int launchCount = 0;
    public UserProfile userProfile;
    public AppState appState;

    /**
     * Set in onCreate from the launching intent; each stays null when its extra is missing.
     */
    public String token, uid, serviceUid, woqpExtra;

    public static final int DEFAULT_VALUE = 0x00;

    public BaseActivity()
    {
        super();
    }

    /**
     * Runs before onCreate, so resources resolved later already use the stored language. A missing
     * or empty stored_language_code keeps the original context; otherwise the code is lower-cased
     * first, e.g. "EN" becomes "en".
     */
    @Override
    public final void attachBaseContext(Context newBase)
    {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(newBase);

        if (sharedPreferences != null)
        {
            final String storedLanguageCode = sharedPreferences.getString("stored_language_code", null);

            if (storedLanguageCode == null || storedLanguageCode.isEmpty())
            {
                super.attachBaseContext(newBase);
            } else {
                super.attachBaseContext(LocaleContextWrapper.wrap(newBase, storedLanguageCode.toLowerCase()));
            }
        } else {
            super.attachBaseContext(newBase);
        }
    }

    /**
     * Only InitialActivity and its subclasses skip the content insets listener in
     * onContentChanged; subclasses may override this to opt out.
     */
    public boolean shouldApplyInsets()
    {
        return (!(this instanceof InitialActivity));
    }

    /**
     * Empty hook handed to ContentInsetsListener as its callback in onContentChanged; subclasses
     * override it to react when that listener reports new dimensions.
     */
    public void onDimensionsChanged(int width, int height)
    {
        /**
         * XXX: Override 용
         * */
    }

    /**
     * Sets the toolbar, hides the default title and up arrow, and shows layout_actionbar_back with
     * pTitle; tapping its left container finishes the activity. An exception while inflating or
     * wiring the view stops setup at that step and is not rethrown.
     */
    public final void setupActionBar(final String pTitle, Toolbar toolbar)
    {
        // Goes through the override below, so on API 35+ the toolbar also gets its insets
        // listener.
        setSupportActionBar(toolbar);

        ActionBar actionBar;
        TextView textView;
        View actionbarCustomView;
        FrameLayout leftContainer;

        actionBar = getSupportActionBar();

        if (actionBar != null)
        {
            try {
                actionBar.show();
                actionBar.setDisplayHomeAsUpEnabled(false);
                actionBar.setDisplayShowCustomEnabled(true);
                actionBar.setDisplayShowTitleEnabled(false);
                actionbarCustomView = LayoutInflater.from(this).inflate(R.layout.layout_actionbar_back, null);
                textView = actionbarCustomView.findViewById(R.id.textView_actionBar_title);
                textView.setText(pTitle);
                leftContainer = actionbarCustomView.findViewById(R.id.frameLayout_actionBar_leftContainer);
                leftContainer.setOnClickListener(v -> finish());
                actionBar.setCustomView(actionbarCustomView);
            } catch (Exception e)
            {
                e.getMessage();
            }
        }
    }

    /**
     * On API 35+ the toolbar gets a ToolbarInsetsListener; for a null toolbar or an older version
     * only the framework call runs.
     */
    @Override
    public final void setSupportActionBar(Toolbar toolbar)
    {
        super.setSupportActionBar(toolbar);
        if (toolbar == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM)
        {
            return;
        }
        // Keep the toolbar's original padding and height so window insets can be added on top.
        int paddingTop = toolbar.getPaddingTop();
        ViewGroup.LayoutParams layoutParams = toolbar.getLayoutParams();
        // Without layout params the base height falls back to WRAP_CONTENT.
        int height = layoutParams != null ? layoutParams.height : ViewGroup.LayoutParams.WRAP_CONTENT;
        ViewCompat.setOnApplyWindowInsetsListener(toolbar, new ToolbarInsetsListener(paddingTop, height));
    }

    /**
     * Runs after each setContentView. On API 35+ the first child of android.R.id.content gets a
     * ContentInsetsListener seeded with its current bottom padding and reporting to
     * onDimensionsChanged. Nothing is attached when the content is not a ViewGroup or has no
     * children.
     */
    @Override
    public final void onContentChanged()
    {
        super.onContentChanged();
        if (shouldApplyInsets())
        {
            View rootView = findViewById(android.R.id.content);
            if (rootView instanceof ViewGroup)
            {
                ViewGroup viewGroup = (ViewGroup) rootView;
                if (viewGroup.getChildCount() > 0)
                {
                    View child = viewGroup.getChildAt(0);
                    if (child != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM)
                    {
                        int paddingBottom = child.getPaddingBottom();
                        ViewCompat.setOnApplyWindowInsetsListener(child,
                                new ContentInsetsListener(paddingBottom, this::onDimensionsChanged));
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Both casts require the application class to be PointBlankApplication; otherwise a
        // ClassCastException is thrown.
        appState = ((PointBlankApplication) getApplication()).appState;
        ActivityHelper.setupWindow(this);

        final Intent intent = getIntent();
        this.token = intent.getStringExtra("weirofkgbiervklcmw");
        this.uid = intent.getStringExtra("qewiorusklxcnvw");
        this.serviceUid = intent.getStringExtra("qproweklvmxkljerw");
        this.woqpExtra = intent.getStringExtra("woqpwiorjsvnvrhgdywrq");

        this.userProfile = ((PointBlankApplication) getApplication()).userProfile;
    }

    /**
     * Shows the expiry toast, starts InitialActivity and finishes this one;
     * overridePendingTransition must follow startActivity so the pop animations apply to that
     * transition.
     */
    public final void onSessionExpired()
    {
        Toast.makeText(this, getString(R.string.login_session_is_expired), Toast.LENGTH_SHORT).show();

        Intent intent = new Intent(this, InitialActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.enter_pop_anim_fragment, R.anim.exit_pop_anim_fragment);
        finish();
    }
}
