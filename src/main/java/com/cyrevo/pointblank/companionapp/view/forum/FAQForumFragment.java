/*
 * Shows a paged FAQ list that can be filtered by a category spinner and a search box, loading data
 * through FaqPresenter and switching between the list, loading and error layouts. The presenter is
 * built in onCreate, the views are bound and wired in onCreateView, and onResume then loads the
 * current category. Category changes and search submits both choose between a plain category load
 * and a search, depending on whether the trimmed query is empty. Reaching the bottom of the list
 * requests page pageIndex + 1 straight from the presenter's service, with a FaqPageCallback added
 * to the presenter's disposables. setLoading keeps isLoading and the progress bar together.
 */
package com.cyrevo.pointblank.companionapp.view.forum;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.Single;

import base.BaseFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyrevo.PointBlank.CompanionApp.R;
import com.cyrevo.pointblank.companionapp.model.data.BoardFAQListData;

import contract.FaqView;

import listener.ActionClickListener;

import java.util.ArrayList;
import java.util.List;

import presenter.FaqPageCallback;
import presenter.FaqPresenter;

import util.NewsDetailContract;

public class FAQForumFragment extends BaseFragment implements FaqView {

    @BindView(R.id.textView_faqFragment_currentCategory)
    TextView currentCategoryTextView;

    @BindView(R.id.spinner_faqFragment_category)
    Spinner categorySpinner;

    @BindView(R.id.recyclerView_faqFragment)
    RecyclerView recyclerView;

    @BindView(R.id.progressBar_faqFragment_loading)
    ProgressBar loadingProgressBar;

    @BindView(R.id.searchView_faqFragment)
    SearchView searchView;

    @BindView(R.id.linearLayout_errorFragment_container)
    LinearLayout errorContainer;

    @BindView(R.id.linearLayout_faqFragment_mainContainer)
    LinearLayout faqContainer;

    /**
     * List adapter; it starts empty in onCreateView and is the one attached to recyclerView.
     */
    public FaqAdapter adapter;

    /**
     * Created once per fragment instance in onCreate, so it outlives view recreation; every load
     * and search goes through it, and the scroll listener reads its service, schedulers,
     * disposables and view directly.
     */
    public FaqPresenter presenter;

    /**
     * True between setLoading(true) and setLoading(false); the bottom-of-list listener checks it
     * so repeated scroll events start no second page request.
     */
    public boolean isLoading = false;

    /**
     * Spinner position of the current category, sent to the server as its decimal string (position
     * 2 becomes "2"); it is kept across onPause, so onResume reloads the same category.
     */
    public int categoryIndex = 0;
    /**
     * Page the list currently shows; the next-page request asks for pageIndex + 1, so with 0 it
     * requests "1".
     */
    public int pageIndex = 0;

    /**
     * setIconified(false) expands the SearchView; this needs the view bound, since searchView is
     * null before onCreateView and after unbind.
     */
    public static void expandSearchView(FAQForumFragment fragment) {
        fragment.searchView.setIconified(false);
    }

    /**
     * Turns each FAQ into a two-level item: a question item built with 0 whose only child is an
     * answer item built with 1. Two FAQs give two top-level items with one child each, an empty
     * list gives an empty list, and a null list throws NullPointerException from the for-each
     * loop.
     */
    public static ArrayList<FaqAdapter.FaqItem> toFaqItems(List<BoardFAQListData.BoardFAQ> boardFAQList) {
        ArrayList<FaqAdapter.FaqItem> faqItems = new ArrayList<>();
        for (BoardFAQListData.BoardFAQ boardFAQ : boardFAQList) {
            FaqAdapter.FaqItem faqItem = new FaqAdapter.FaqItem(0,
                    boardFAQ.getQuestion());
            ArrayList<FaqAdapter.FaqItem> childFaqItems = new ArrayList<>();
            childFaqItems.add(new FaqAdapter.FaqItem(1,
                    boardFAQ.getAnswer()));
            faqItem.children = childFaqItems;
            faqItems.add(faqItem);
        }
        return faqItems;
    }

    @OnClick(R.id.imageView_faqFragment_categoryOpen)
    public void onClickOpenCategory() {
        // Opens the spinner's dropdown as if the spinner itself had been tapped, so the separate
        // icon acts as its trigger.
        categorySpinner.performClick();
    }

    @OnClick(R.id.button_errorFragment_retry)
    public void onClickRetryButton() {
        // Moves from the error layout to the loading layout: list and error hidden, main container
        // and progress bar shown. It reloads the plain category list and ignores any search text,
        // and it shows the progress bar without setting isLoading.
        recyclerView.setVisibility(View.INVISIBLE);
        errorContainer.setVisibility(View.INVISIBLE);
        faqContainer.setVisibility(View.VISIBLE);
        loadingProgressBar.setVisibility(View.VISIBLE);
        presenter.loadFaqs(String.valueOf(categoryIndex), token, serviceUid);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built before any view exists; the listeners set up in onCreateView and the load in
        // onResume both rely on presenter being non-null.
        presenter = new FaqPresenter(this, apiClient);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_faq, container,false);
        // Binding must run before any bound field below is used; the returned unbinder goes into
        // the inherited unbinder field.
        unbinder = ButterKnife.bind(this, view);

        //カテゴリスピナーの設定
        ArrayAdapter<CharSequence> categoryAdapter = ArrayAdapter.createFromResource(getContext(),
                R.array.faq_category_array, R.layout.support_simple_spinner_dropdown_item);
        categorySpinner.setAdapter(categoryAdapter);
        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String query = searchView.getQuery().toString();
                // Only the trimmed text decides the branch, while the search is sent the untrimmed
                // query: "  " loads the category, and " gun " searches for " gun ".
                String keyword = query.trim();
                // Recorded before loading, so later page requests, retries and onResume use the
                // new category.
                categoryIndex = position;

                //カテゴリ名表示
                currentCategoryTextView.setText(parent.getItemAtPosition(position).toString());

                //リスト読み込み
                if (keyword.isEmpty()) {
                    presenter.loadFaqs(String.valueOf(position), token, serviceUid);
                } else {
                    presenter.searchFaqs(query, token, serviceUid, categoryIndex);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //リストの設定
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false));
        adapter = new FaqAdapter(new ArrayList<>());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                //キーボードを隠す
                NewsDetailContract.hideKeyboard(getActivity());

                // canScrollVertically(1) is false once the list cannot move further down. This
                // check runs on every scroll state change, not only when scrolling stops.
                if (!recyclerView.canScrollVertically(1)) { //一番下までスクロールされた
                    if (!isLoading) {
                        String query = searchView.getQuery().toString();
                        if (query.trim().isEmpty()) {
                            //次のページを取得
                            FAQForumFragment faqView = (FAQForumFragment) presenter.view;
                            if (!faqView.isLoading) {
                                // Set before subscribing, so a second bottom-reach during the
                                // request sees isLoading and does nothing.
                                faqView.setLoading(true);
                                // With categoryIndex 2 and pageIndex 0 this asks for category "2",
                                // page "1". The work runs on the presenter's subscribe scheduler,
                                // and results arrive on its observe scheduler.
                                Single single = presenter.service.getBoardFAQList(String.valueOf(categoryIndex),
                                        String.valueOf(pageIndex + 1), token, serviceUid)
                                        .subscribeOn(presenter.subscribeScheduler).observeOn(presenter.observeScheduler);
                                FaqPageCallback callback = new FaqPageCallback(presenter);
                                single.subscribe(callback);
                                // Holds the subscription alongside the presenter's own, in the
                                // collection that presenter.stop() is called on in onPause.
                                presenter.disposables.add(callback);
                            }
                        } else {
                            //次のページを取得
                            FAQForumFragment faqView = (FAQForumFragment) presenter.view;
                            if (!faqView.isLoading) {
                                faqView.setLoading(true);
                                // Same as the plain branch, but it sends the untrimmed query as
                                // the search term, so the next page stays within the current
                                // search.
                                Single single = presenter.service.searchBoardFAQList(String.valueOf(categoryIndex),
                                        String.valueOf(pageIndex + 1), query, token, serviceUid)
                                        .subscribeOn(presenter.subscribeScheduler).observeOn(presenter.observeScheduler);
                                FaqPageCallback callback = new FaqPageCallback(presenter);
                                single.subscribe(callback);
                                presenter.disposables.add(callback);
                            }
                        }
                    }
                }
            }
        });

        //SearchViewの設定
        searchView.setOnClickListener(new ActionClickListener(this, 16));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // A blank submit falls back to the plain category list, so clearing the box and
                // submitting restores the unfiltered FAQs.
                if (query.trim().isEmpty()) {
                    presenter.loadFaqs(String.valueOf(categoryIndex), token, serviceUid);
                } else {
                    presenter.searchFaqs(query, token, serviceUid, categoryIndex);
                }
                // Returning false lets SearchView run its default submit handling after this
                // listener.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing alone starts no request; only a submit does.
                return false;
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the screen name each time the fragment resumes.
        setScreenName((AppCompatActivity) getActivity(), this, "FAQ");
        // Reloads the current category on every resume, including returns from the back stack; an
        // active search query is not re-run here.
        presenter.loadFaqs(String.valueOf(categoryIndex), token, serviceUid);
    }

    @Override
    public void onPause() {
        // Closes the soft keyboard before the fragment leaves the screen.
        NewsDetailContract.hideKeyboard(getActivity());
        //エラー表示を戻す
        if (errorContainer.getVisibility() == View.VISIBLE) {
            errorContainer.setVisibility(View.INVISIBLE);
            faqContainer.setVisibility(View.VISIBLE);
            loadingProgressBar.setVisibility(View.VISIBLE);
        }
        // presenter.stop() runs before super.onPause, while the bound views still exist.
        presenter.stop();
        super.onPause();
    }

    /**
     * Keeps isLoading and the progress bar in step; INVISIBLE keeps the bar's space in the layout,
     * so nothing shifts when it hides.
     */
    public void setLoading(boolean isLoading) {
        if (isLoading) {
            this.isLoading = true;
            loadingProgressBar.setVisibility(View.VISIBLE);
        } else {
            this.isLoading = false;
            loadingProgressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Only reveals the list; hiding the progress bar is left to setLoading(false).
     */
    public void showResults() {
        recyclerView.setVisibility(View.VISIBLE);
    }

    public void showError() {
        // The retry button, or leaving the screen, makes the container visible again.
        faqContainer.setVisibility(View.INVISIBLE);
        errorContainer.setVisibility(View.VISIBLE);
    }
}
