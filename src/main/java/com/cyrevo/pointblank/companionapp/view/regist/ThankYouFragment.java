/*
 * Shows the thank-you layout and closes the hosting activity when either its go-to-main button or
 * the action bar's close button is tapped. onCreateView inflates and binds the layout, creates a
 * NewsListAdapter presenter with the inherited API client, and wires the close button to
 * onBackRequested. Both exit paths finish the activity reached through the presenter's view field.
 */
package com.cyrevo.pointblank.companionapp.view.regist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyrevo.PointBlank.CompanionApp.R;

import e2.NewsDetailContract;

import h2.BaseView;

import m2.NewsListAdapter;

import base.BaseFragment;

public class ThankYouFragment extends BaseFragment implements BaseView, NewsDetailContract.NewsDetailListener
{
    /**
     * Created in onCreateView, so both exit paths depend on onCreateView having run first.
     */
    public NewsListAdapter presenter;

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_thankyou, container, false);
        // Binding also attaches the go-to-main click listener; the returned unbinder is stored in
        // the inherited field.
        unbinder = ButterKnife.bind(this, view);

        this.presenter = new NewsListAdapter(apiClient, this);

        // Expects the host to be an AppCompatActivity whose support action bar already shows a
        // custom view that contains the close button.
        AppCompatActivity appCompatActivity = (AppCompatActivity)getActivity();
        ActionBar actionBar = appCompatActivity.getSupportActionBar();
        View actionbarContainer = actionBar.getCustomView();
        ImageView buttonClose = actionbarContainer.findViewById(R.id.button_actionBar_close);
        buttonClose.setOnClickListener(button -> {
            ThankYouFragment.this.onBackRequested();
        });

        return view;
    }

    @Override
    public final void onBackRequested() {
        ((ThankYouFragment)this.presenter.view).getActivity().finish();
    }

    /*
    Button Click Functions
    */

    @OnClick(R.id.button_thankYouFragment_goToMain)
    public void onClickGoToMainButton() {
        ((ThankYouFragment)this.presenter.view).getActivity().finish();
    }
}
