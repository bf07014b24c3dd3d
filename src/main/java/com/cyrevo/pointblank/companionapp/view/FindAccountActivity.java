/*
 * Four buttons each build a lookup request from the trimmed text fields and hand it to find. find
 * runs the request on an IO thread and writes the answer into the single result view. Running
 * lookups are collected so they can be cleared when the activity is destroyed.
 */
package com.cyrevo.pointblank.companionapp.view;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.cyrevo.PointBlank.CompanionApp.R;
import com.cyrevo.pointblank.companionapp.model.api.PointBlankApiModel;
import com.cyrevo.pointblank.companionapp.model.data.AccountFindData;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Finds a forgotten ID (by e-mail or phone) or password (by ID with e-mail or phone) and shows what
 * the server answers.
 */
public class FindAccountActivity extends BaseActivity
{
    /**
     * Holds the running lookups, so clearing it in onDestroy keeps a late answer from reaching the
     * screen after destroy.
     */
    private final CompositeDisposable subscriptions = new CompositeDisposable();
    private TextView result;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_account);
        setupActionBar(getString(R.string.find_title), (Toolbar) findViewById(R.id.toolbar_findAccount));
        result = findViewById(R.id.textView_findAccount_result);
        PointBlankApiModel api = ((PointBlankApplication) getApplication()).apiModel;
        // Fields are read when the button is clicked, so each tap sends what is typed at that
        // moment. The e-mail, ID and phone fields are shared between the ID and password lookups.
        findViewById(R.id.button_findAccount_idByEmail).setOnClickListener(v -> find(api.findIDbyEmail(text(R.id.editText_findAccount_email))));
        findViewById(R.id.button_findAccount_idByPhone).setOnClickListener(v -> find(api.findIDbyPhone(
                text(R.id.editText_findAccount_nationalNumber), text(R.id.editText_findAccount_phoneNumber))));
        findViewById(R.id.button_findAccount_pwByEmail).setOnClickListener(v -> find(api.findPasswdByEmail(
                text(R.id.editText_findAccount_email), text(R.id.editText_findAccount_id))));
        // The argument order differs between the two password calls: e-mail comes before the ID,
        // but the ID comes before the phone fields.
        findViewById(R.id.button_findAccount_pwByPhone).setOnClickListener(v -> find(api.findPasswdByPhone(text(R.id.editText_findAccount_id),
                text(R.id.editText_findAccount_nationalNumber), text(R.id.editText_findAccount_phoneNumber))));
    }

    private String text(int id)
    {
        // Leading and trailing spaces are removed before a value is sent.
        return ((EditText) findViewById(id)).getText().toString().trim();
    }

    // Shows the server's message, then the IDs it found.
    private void find(Single<PointBlankApiModel.Response<AccountFindData>> request)
    {
        subscriptions.add(request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    StringBuilder text = new StringBuilder(response.getMessage());
                    // With no data only the message shows; otherwise one line is added per found
                    // account, formatted with find_found_id.
                    if (response.getData() != null)
                    {
                        for (AccountFindData.FoundedAccountResult account : response.getData().getResultList())
                        {
                            text.append('\n').append(getString(R.string.find_found_id, account.getId()));
                        }
                    }
                    result.setText(text);
                }, error -> result.setText(R.string.login_network_error)));
    }

    @Override
    protected void onDestroy()
    {
        subscriptions.clear();
        super.onDestroy();
    }
}
