/*
 * Forum landing screen whose two buttons each replace the activity's main fragment container with
 * a new FAQ or SNS fragment. It loads no data: onCreateView only inflates and binds the layout,
 * and onResume sets the title again each time the screen comes back.
 */
package com.cyrevo.pointblank.companionapp.view.forum;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import base.BaseFragment;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyrevo.PointBlank.CompanionApp.R;

public class ForumFragment extends BaseFragment {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forum, container, false);
        // Binding attaches the two click handlers; the unbinder goes into the inherited field.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Set in onResume rather than onCreateView, so the title comes back when the user pops
        // back from a child screen.
        setTitle(getString(R.string.bottom_menu_forum));
    }

    @OnClick(R.id.button_forumFragment_faq)
    public void onClickFAQ() {
        FragmentActivity activity = getActivity();
        FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().
                beginTransaction();
        // The four animations are enter, exit, pop-enter and pop-exit; the last two play when Back
        // undoes this transaction.
        fragmentTransaction.setCustomAnimations(R.anim.enter_anim_fragment,
                R.anim.exit_anim_fragment,
                R.anim.enter_pop_anim_fragment,
                R.anim.exit_pop_anim_fragment);
        // Adding to the back stack lets Back return to the forum instead of leaving it. replace
        // removes the forum fragment from the container, and each tap builds a fresh
        // FAQForumFragment.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.replace(R.id.frameLayout_primaryActivity_fragmentContainer,
                new FAQForumFragment());
        fragmentTransaction.commit();
    }

    @OnClick(R.id.button_forumFragment_sns)
    public void onClickSNS() {
        FragmentActivity activity = getActivity();
        FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().
                beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.enter_anim_fragment,
                R.anim.exit_anim_fragment,
                R.anim.enter_pop_anim_fragment,
                R.anim.exit_pop_anim_fragment);
        // Same transaction as onClickFAQ, with a fresh SNSForumFragment as the new content.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.replace(R.id.frameLayout_primaryActivity_fragmentContainer,
                new SNSForumFragment());
        fragmentTransaction.commit();
    }
}
