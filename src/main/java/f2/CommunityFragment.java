/*
 * Shows the clan tab: the user's clan and its members, then the friend list, each player as a
 * tappable row marked online or offline. Loading is a chain run on the I/O scheduler with results
 * on the main thread: the clan info first, then its members if there is a clan, then the friends,
 * and only the friends step reveals the content. A thrown error, or a member or friend response
 * whose code is not 200, shows the error panel, whose retry restarts the chain. A local broadcast
 * of a sign-in or a friend change reloads only the friends.
 */
package f2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyrevo.PointBlank.CompanionApp.R;
import com.cyrevo.pointblank.companionapp.model.data.ClanData;
import com.cyrevo.pointblank.companionapp.model.data.ClanMemberData;
import com.cyrevo.pointblank.companionapp.model.data.FriendData;
import com.cyrevo.pointblank.companionapp.view.chat.ClanChatActivity;
import com.cyrevo.pointblank.companionapp.view.game.GameFragment;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import base.BaseFragment;
import io.reactivex.disposables.CompositeDisposable;

/**
 * The clan tab: the user's clan (clan/userclaninfo) with its members (clan/clanmemberinfo) and the
 * friends (mess/friendlist). The clan-chat control opens the clan chat; a member or a friend opens
 * that player's profile. The friends are loaded again when a friend signs in or changes.
 */
public class CommunityFragment extends BaseFragment {
    /**
     * Holds every request of this view, so onDestroyView can drop them before their results reach
     * views that are gone.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Uids of the current clan's members, read when a row opens a profile.
     */
    private final Set<Long> clanMembers = new HashSet<>();
    private View content, loading, error, clanChatButton;
    private TextView clanName;
    private LinearLayout members, friends;
    /**
     * The clan last shown, which openClanChat reads for its extras.
     */
    private ClanData clan;

    private final BroadcastReceiver friendsChanged = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadFriends();
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_community, container, false);
        content = view.findViewById(R.id.scrollView_community_content);
        loading = view.findViewById(R.id.progressBar_community_loading);
        error = view.findViewById(R.id.linearLayout_errorFragment_container);
        clanName = view.findViewById(R.id.textView_community_clanName);
        clanChatButton = view.findViewById(R.id.button_community_clanChat);
        members = view.findViewById(R.id.linearLayout_community_members);
        friends = view.findViewById(R.id.linearLayout_community_friends);
        clanChatButton.setOnClickListener(v -> openClanChat());
        view.findViewById(R.id.button_errorFragment_retry).setOnClickListener(v -> load());
        IntentFilter filter = new IntentFilter("login-notification-filter");
        filter.addAction("friend-add-notification-filter");
        // Registered with each new view and unregistered in onDestroyView, so each view has one
        // registration.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(friendsChanged, filter);
        load();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on each resume, so the title comes back whenever the tab is in front again.
        setTitle(getString(R.string.community_tabLabel_Clan));
    }

    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(friendsChanged);
        // clear rather than dispose keeps the container usable when the view is created again.
        disposables.clear();
        super.onDestroyView();
    }

    private void load() {
        error.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);
        disposables.add(apiClient.getUserClanInfo(token, serviceUid)
                .subscribeOn(ioScheduler).observeOn(mainScheduler)
                .subscribe(response -> {
                    // A non-200 code or empty data is taken as having no clan, not as an error:
                    // the label says so, the chat control hides and the friends still load.
                    if (response.getCode() == 200 && response.getData() != null) {
                        showClan(response.getData());
                    } else {
                        clanName.setText(R.string.community_no_clan);
                        clanChatButton.setVisibility(View.GONE);
                        loadFriends();
                    }
                }, e -> showError()));
    }

    private void showClan(ClanData data) {
        clan = data;
        clanName.setText(data.getName());
        clanChatButton.setVisibility(View.VISIBLE);
        disposables.add(apiClient.getClanMemberInfo(String.valueOf(data.getClanId()), token, serviceUid)
                .subscribeOn(ioScheduler).observeOn(mainScheduler)
                .subscribe(response -> {
                    if (response.getCode() != 200) {
                        showError();
                        return;
                    }
                    // Members and the uid set are rebuilt from scratch, so a reload does not add
                    // duplicate rows.
                    members.removeAllViews();
                    clanMembers.clear();
                    for (ClanMemberData member : response.getData()) {
                        clanMembers.add(member.getUid());
                        // The user's uid has already entered the set; only the row is left out, by
                        // comparing the numeric uid as text, e.g. 1024 against "1024".
                        if (String.valueOf(member.getUid()).equals(serviceUid)) continue;
                        addRow(members, member.getUid(), member.getNick(), member.getConnState(), member.getAppConnState());
                    }
                    // Friends load only after the members arrive, so the content appears with both
                    // lists filled.
                    loadFriends();
                }, e -> showError()));
    }

    private void loadFriends() {
        disposables.add(apiClient.getFriendList(token, serviceUid)
                .subscribeOn(ioScheduler).observeOn(mainScheduler)
                .subscribe(response -> {
                    if (response.getCode() != 200) {
                        showError();
                        return;
                    }
                    // Cleared here so a reload from the broadcast replaces the rows instead of
                    // adding to them.
                    friends.removeAllViews();
                    List<FriendData> list = response.getData();
                    for (FriendData friend : list) {
                        // A missing connection state counts as 0.
                        int connState = friend.getConnState() == null ? 0 : friend.getConnState();
                        addRow(friends, friend.getFriendUid(), friend.getNickname(), connState, friend.getAppConnState());
                    }
                    // Only this step ends the loading state, whether or not the user has a clan.
                    loading.setVisibility(View.GONE);
                    content.setVisibility(View.VISIBLE);
                }, e -> showError()));
    }

    /**
     * Hides the content too, so a failed reload does not leave old lists beside the error panel.
     */
    private void showError() {
        loading.setVisibility(View.GONE);
        content.setVisibility(View.GONE);
        error.setVisibility(View.VISIBLE);
    }

    private void addRow(LinearLayout list, long uid, String nickname, int connState, int appConnState) {
        TextView row = new TextView(requireContext());
        row.setPadding(24, 20, 24, 20);
        // Either state being 1 is enough; e.g. connState 0 with appConnState 1 still shows the
        // online label.
        boolean online = connState == 1 || appConnState == 1;
        row.setText(getString(online ? R.string.community_row_online : R.string.community_row_offline, nickname));
        row.setOnClickListener(v -> openProfile(uid, nickname, connState, appConnState));
        list.addView(row);
    }

    private void openClanChat() {
        Intent intent = new Intent(requireContext(), ClanChatActivity.class);
        // Passes on the activity's own extras, then adds the clan's id as text and its name.
        intent.putExtras(requireActivity().getIntent());
        intent.putExtra("KEY_CLAN_ID", String.valueOf(clan.getClanId()));
        intent.putExtra("KEY_CLAN_NAME", clan.getName());
        startActivity(intent);
    }

    private void openProfile(long uid, String nickname, int connState, int appConnState) {
        Bundle args = new Bundle();
        args.putString("KEY_SEARCH_UID", String.valueOf(uid));
        args.putString("KEY_SEARCH_NICKNAME", nickname);
        // True only for uids that showClan put in the set; a friend outside the clan gets false.
        args.putBoolean("IS_CLAN_MEMBER", clanMembers.contains(uid));
        args.putInt("KEY_CONNECT_STATE", connState);
        args.putInt("KEY_APP_CONNECT_STATE", appConnState);
        GameFragment profile = new GameFragment();
        profile.setArguments(args);
        // Replaces the primary container and goes on the back stack, so back returns to this tab.
        requireActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.frameLayout_primaryActivity_fragmentContainer, profile, "TAG_SEARCHED_GAME_FRAGMENT")
                .addToBackStack(null)
                .commit();
    }
}
