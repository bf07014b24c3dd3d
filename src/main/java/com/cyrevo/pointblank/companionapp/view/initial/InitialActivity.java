/*
 * An entry screen with two steps, chosen by the application's country code. With no code it shows
 * the country buttons. Once one is picked, the code is saved and the same screen switches to the
 * login and register buttons. showStep derives the visibility of both panels from the code alone,
 * so it runs on create and after each choice. Both the launching intent and any later intent pass
 * through openPushedChat.
 */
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
import com.cyrevo.pointblank.companionapp.view.chat.ChatActivity;
import com.cyrevo.pointblank.companionapp.view.chat.ClanChatActivity;
import com.cyrevo.pointblank.companionapp.view.regist.RegistrationActivity;

import common.UserProfile;

/**
 * The launcher. Without a stored country it asks for one; then it shows the way in: log in or register.
 * A tapped chat notification comes here too: it opens the chat that the push names, or the login
 * when nobody is signed in.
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
        // Runs after the screen is set up, so a chat opens on top of it.
        openPushedChat(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // An intent delivered while this activity already exists arrives here rather than through
        // onCreate.
        openPushedChat(intent);
    }

    private void openPushedChat(Intent push)
    {
        // Only whisper-chat pushes go further. Any other intent, including the plain launcher one,
        // returns at once.
        if (!"PUSH_MESSAGE_TYPE_CHAT_WHISPER_STRING".equals(push.getStringExtra("MessageType"))) return;
        UserProfile session = ((PointBlankApplication) getApplication()).userProfile;
        // Being signed in means the shared profile holds a token. Without one, the login opens
        // instead of the chat.
        if (session.token == null)
        {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        // String.valueOf turns a missing extra into "null", which matches no case below and so
        // opens nothing.
        String type = String.valueOf(push.getStringExtra("messageType"));
        Intent chat;
        if (type.equals("1"))
        {
            // The friend is the other party: the sender of a received whisper, the receiver of a sent one.
            boolean sent = session.serviceUid.equals(push.getStringExtra("senderUid"));
            chat = new Intent(this, ChatActivity.class)
                    .putExtra("KEY_SEARCH_UID", push.getStringExtra(sent ? "receiverUid" : "senderUid"))
                    .putExtra("KEY_SEARCH_NICKNAME", push.getStringExtra(sent ? "receiverNick" : "senderNick"));
        } else if (type.equals("2") || type.equals("3") || type.equals("4"))
        {
            // Types 2, 3 and 4 all open the clan chat for the clan named in the push.
            chat = new Intent(this, ClanChatActivity.class)
                    .putExtra("KEY_CLAN_ID", push.getStringExtra("clanId"))
                    .putExtra("KEY_CLAN_NAME", push.getStringExtra("clanName"));
        } else
        {
            // Any other type opens nothing.
            return;
        }
        // The session goes along under the same extra keys that LoginActivity gives the tab host.
        chat.putExtra("weirofkgbiervklcmw", session.token)
                .putExtra("qproweklvmxkljerw", session.serviceUid)
                .putExtra("qewiorusklxcnvw", session.uid);
        startActivity(chat);
    }

    // The application reads the stored code back on its next start.
    private void chooseCountry(CountryCode countryCode)
    {
        ((PointBlankApplication) getApplication()).setCountryCode(countryCode);
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putString("stored_country_code", countryCode.appId).apply();
        // Refreshing the step at once swaps the country buttons for the login and register
        // buttons.
        showStep();
    }

    private void showStep()
    {
        CountryCode countryCode = ((PointBlankApplication) getApplication()).countryCode;
        // Exactly one of the two panels is visible at a time.
        countries.setVisibility(countryCode == null ? View.VISIBLE : View.GONE);
        wayIn.setVisibility(countryCode == null ? View.GONE : View.VISIBLE);
        if (countryCode != null)
        {
            ((TextView) findViewById(R.id.textView_initial_country)).setText(countryName(countryCode));
        }
    }

    /**
     * Matches LoginActivity's choice of host: any code not listed is shown as Indonesia.
     */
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
