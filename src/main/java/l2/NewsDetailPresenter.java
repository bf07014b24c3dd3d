/*
 * Loads a news article in two steps: the API's article record, fetched on the I/O scheduler and
 * observed on the given one, fills the title, date, category and the article indices; then the
 * article's HTML is fetched from the news portal and handed to the WebView. A new load cancels an
 * HTML request still in flight, and release cancels it together with the pending API call. An
 * error at either step shows the error state.
 */
package l2;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.cyrevo.pointblank.companionapp.model.api.PointBlankApiModel;
import com.cyrevo.pointblank.companionapp.model.api.PointBlankHtmlModel;
import com.cyrevo.pointblank.companionapp.model.data.CappBoardData;
import com.cyrevo.pointblank.companionapp.view.PointBlankApplication;
import com.cyrevo.pointblank.companionapp.view.main.list.NewsDetailFragment;

import g2.ViewContract;

import java.io.IOException;

import io.reactivex.Scheduler;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The news article's presenter: the article's data from the API, then its page from the news
 * portal into the WebView.
 */
public final class NewsDetailPresenter {
    public final ViewContract view;
    public final PointBlankApiModel api;
    public final PointBlankHtmlModel newsApi;
    private final Scheduler observeScheduler;
    private final CompositeDisposable disposables = new CompositeDisposable();
    public Call<ResponseBody> htmlSourceRequest;
    /**
     * Runs on the main thread, since the html client in AppInitializer delivers its callbacks
     * there, so it may touch the views directly.
     */
    public final Callback<ResponseBody> htmlSourceCallback = new Callback<ResponseBody>() {
        @Override
        public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
            // try-with-resources closes the body on every path; string() reads it whole, and a
            // read failure shows the error.
            try (ResponseBody body = response.body()) {
                if (!response.isSuccessful() || body == null) {
                    view.showError();
                    return;
                }
                view.loadHtmlContent(body.string());
                view.showContent();
            } catch (IOException e) {
                view.showError();
            }
        }

        @Override
        public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
            // A cancelled call also reports failure; skipping it keeps a replaced or released
            // request from showing the error.
            if (!call.isCanceled()) view.showError();
        }
    };

    public NewsDetailPresenter(ViewContract view, PointBlankApiModel api, Scheduler observeScheduler) {
        this.view = view;
        this.api = api;
        this.observeScheduler = observeScheduler;
        // Takes the portal client from the application, so the view must be a Fragment attached to
        // a context when this is built.
        this.newsApi = ((PointBlankApplication) ((Fragment) view).requireContext().getApplicationContext()).htmlModel;
    }

    public void loadNewsDetail(int idx, String token, String uid) {
        view.showLoading();
        disposables.add(api.getBoardNewsView(String.valueOf(idx), token, uid)
                .subscribeOn(Schedulers.io())
                .observeOn(observeScheduler)
                .subscribe(response -> {
                    // A non-200 code stops here, before getData is read.
                    if (response.getCode() != 200) {
                        view.showError();
                        return;
                    }
                    CappBoardData article = response.getData().getCappBoard();
                    // The view is also the fragment, which stores the current, next and previous
                    // indices.
                    NewsDetailFragment fragment = (NewsDetailFragment) view;
                    fragment.newsIndex = idx;
                    fragment.nextIndex = response.getData().getNextIdx();
                    fragment.prevIndex = response.getData().getPrevIdx();
                    view.setTitle(article.getTitle());
                    view.setDate(article.getCreateDate());
                    view.setCategory(article.getCategory());
                    view.setupWebView();
                    // Cancels the HTML request of an earlier load, so its late page cannot replace
                    // this article's.
                    if (htmlSourceRequest != null) htmlSourceRequest.cancel();
                    htmlSourceRequest = newsApi.getHtmlSourceNewsView(idx);
                    htmlSourceRequest.enqueue(htmlSourceCallback);
                }, error -> view.showError()));
    }

    // Drops the requests in flight when the screen pauses.
    public void release() {
        if (htmlSourceRequest != null) htmlSourceRequest.cancel();
        disposables.clear();
    }
}
