package com.cyrevo.pointblank.companionapp.view.initial;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.cyrevo.PointBlank.CompanionApp.R;
import com.cyrevo.pointblank.companionapp.view.BaseActivity;
import com.cyrevo.pointblank.companionapp.view.CountryCode;
import com.cyrevo.pointblank.companionapp.view.LoginActivity;
import com.cyrevo.pointblank.companionapp.view.PointBlankApplication;
import com.cyrevo.pointblank.companionapp.view.regist.RegistrationActivity;

/**
 * The launcher. Without a stored country it asks for one; then it shows the way in: log in or register.
 */
public class InitialActivity extends BaseActivity
{
    private View countries;
    private View wayIn;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_initial);
        countries = findViewById(R.id.linearLayout_initial_countries);
        wayIn = findViewById(R.id.linearLayout_initial_wayIn);
        findViewById(R.id.button_initial_indonesia).setOnClickListener(v -> chooseCountry(CountryCode.INDONESIA));
        findViewById(R.id.button_initial_philippines).setOnClickListener(v -> chooseCountry(CountryCode.PHILIPPINES));
        findViewById(R.id.button_initial_thailand).setOnClickListener(v -> chooseCountry(CountryCode.THAILAND));
        findViewById(R.id.button_initial_login).setOnClickListener(v -> startActivity(new Intent(this, LoginActivity.class)));
        findViewById(R.id.button_initial_register).setOnClickListener(v -> startActivity(new Intent(this, RegistrationActivity.class)));
        showStep();
    }

    // The application reads the stored code back on its next start.
    private void chooseCountry(CountryCode countryCode)
    {
        ((PointBlankApplication) getApplication()).setCountryCode(countryCode);
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putString("stored_country_code", countryCode.appId).apply();
        showStep();
    }

    private void showStep()
    {
        CountryCode countryCode = ((PointBlankApplication) getApplication()).countryCode;
        countries.setVisibility(countryCode == null ? View.VISIBLE : View.GONE);
        wayIn.setVisibility(countryCode == null ? View.GONE : View.VISIBLE);
        if (countryCode != null)
        {
            ((TextView) findViewById(R.id.textView_initial_country)).setText(countryName(countryCode));
        }
    }

    private static int countryName(CountryCode countryCode)
    {
        switch (countryCode)
        {
            case PHILIPPINES:
                return R.string.country_philippines;
            case THAILAND:
                return R.string.country_thailand;
            default:
                return R.string.country_indonesia;
        }
    }
}
