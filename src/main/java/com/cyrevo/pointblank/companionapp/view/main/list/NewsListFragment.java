/*
 * Shows a vertically scrolling news list and loads more pages as the user reaches its end.
 * onCreate builds the NewsListPresenter. onCreateView binds the views, sets up the RecyclerView
 * with an empty NewsListAdapter and asks the presenter for the first page. The inner scroll
 * listener then requests each further page directly through the presenter's api, schedulers, page
 * counter and disposables. The isLoading flag, shared by the fragment and the listener, stops the
 * listener from starting a new page request while one is marked in flight. A failed load swaps the
 * list for an error panel whose retry button reloads through the presenter.
 */
package com.cyrevo.pointblank.companionapp.view.main.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.Single;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyrevo.PointBlank.CompanionApp.R;

import g2.NewsListView;

import java.util.ArrayList;

import l2.NewsListPresenter;
import l2.NewsPageCallback;

import base.BaseFragment;

public class NewsListFragment extends BaseFragment implements NewsListView {

    /**
     * These three are bound from fragment_list in onCreateView and stay null until then.
     */
    @BindView(R.id.progressBar_listFragment_loading) ProgressBar loadingProgressBar;
    @BindView(R.id.recyclerView_listFragment) RecyclerView newsListRecyclerView;
    @BindView(R.id.linearLayout_errorFragment_container) LinearLayout errorContainer;

    /**
     * Created in onCreate, which runs before onCreateView uses it to load the first page.
     */
    public NewsListPresenter presenter;
    public NewsListAdapter adapter;
    /**
     * Set to true before each request; only setLoading(false) sets it back to false.
     */
    public boolean isLoading = false;
    /**
     * A single listener instance lives as long as the fragment and is attached to the list in
     * onCreateView.
     */
    public final NewsListScrollListener scrollListener = new NewsListScrollListener();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new NewsListPresenter(this, apiClient);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_list, container, false);
        this.unbinder = ButterKnife.bind(this, rootView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        layoutManager.setItemPrefetchEnabled(true);

        newsListRecyclerView.setLayoutManager(layoutManager);
        newsListRecyclerView.setItemAnimator(new DefaultItemAnimator());
        newsListRecyclerView.scrollToPosition(0);
        // The list's own size does not depend on its adapter contents, so RecyclerView can skip a
        // layout pass when items change.
        newsListRecyclerView.setHasFixedSize(true);
        newsListRecyclerView.addOnScrollListener(scrollListener);

        // The adapter starts with an empty list and holds this fragment, so rows arrive only
        // through later adapter updates.
        adapter = new NewsListAdapter(new ArrayList<>(), this);
        adapter.notifyDataSetChanged();
        newsListRecyclerView.setAdapter(adapter);

        // isLoading is marked before the first request, so a scroll event on the still-empty list
        // cannot start a second, parallel request.
        isLoading = true;
        presenter.loadNewsList(token, serviceUid);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // The presenter is disposed before super.onDestroyView, while the bound views still exist.
        presenter.dispose();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    //region Network Logic

    @Override
    public void showList() {
        newsListRecyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError() {
        // INVISIBLE keeps the spinner's and the list's layout space, unlike the GONE used in
        // setLoading.
        loadingProgressBar.setVisibility(View.INVISIBLE);
        newsListRecyclerView.setVisibility(View.INVISIBLE);
        errorContainer.setVisibility(View.VISIBLE);
    }

    public void setLoading(boolean value) {
        if (value) {
            loadingProgressBar.setVisibility(View.VISIBLE);
        } else {
            // Only this branch clears isLoading, so calling setLoading(true) alone does not mark a
            // load as in flight.
            loadingProgressBar.setVisibility(View.GONE);
            isLoading = false;
        }
    }

    @OnClick(R.id.button_errorFragment_retry)
    public void onClickRetryButton() {
        // Retry hides the error panel and shows the spinner; the list becomes visible again only
        // when showList is called.
        errorContainer.setVisibility(View.INVISIBLE);
        loadingProgressBar.setVisibility(View.VISIBLE);

        presenter.loadNewsList(token, serviceUid);
    }

    //endregion

    //region Inner Class

    public final class NewsListScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // Reached the bottom of the list: request the next page
            if (!recyclerView.canScrollVertically(1)) {
                if (!isLoading) {
                    isLoading = true;
                    ((NewsListFragment) presenter.view).setLoading(true);
                    // The counter is pre-incremented, so a presenter on page 1 requests "2". The
                    // counter stays advanced even if that request fails.
                    String page = String.valueOf(++presenter.page);
                    Single single = presenter.api.getBoardNewsList("0", page, token, serviceUid)
                            .subscribeOn(presenter.subscribeScheduler)
                            .observeOn(presenter.observeScheduler);
                    NewsPageCallback callback = new NewsPageCallback(presenter);
                    single.subscribe(callback);
                    // The callback is registered with the presenter's disposables, so
                    // presenter.dispose in onDestroyView also cancels an in-flight page.
                    presenter.disposables.add(callback);
                }
            }
        }
    }

    //endregion
}
