package presentation;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.cyrevo.pointblank.companionapp.model.api.PointBlankApiModel;
import com.cyrevo.pointblank.companionapp.model.api.PointBlankHtmlModel;
import com.cyrevo.pointblank.companionapp.view.PointBlankApplication;
import com.google.firebase.analytics.FirebaseAnalytics;

import contract.MainView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.Scheduler;
import io.reactivex.disposables.CompositeDisposable;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The home screen's presenter: the board of banners and news, the app setting behind the coupon
 * button, and the videos of the country's channel page.
 */
public final class MainPresenter {
    /** The number of videos the media row shows. */
    static final int MEDIA_COUNT = 5;
    private static final Pattern VIDEO_ID = Pattern.compile("watch\\?v=([A-Za-z0-9_-]{11})");

    public final MainView view;
    public final Scheduler ioScheduler;
    public final Scheduler mainScheduler;
    public final PointBlankApiModel apiService;
    public final PointBlankHtmlModel youtubeService;
    public final CompositeDisposable disposables = new CompositeDisposable();
    public Call<ResponseBody> youtubeVideoIdCall;
    public final Callback<ResponseBody> videoIdCallback = new VideoIdCallback();
    public final Callback<ResponseBody> indonesiaVideoIdCallback = new VideoIdCallback();
    public final Callback<ResponseBody> thailandVideoIdCallback = new VideoIdCallback();

    public MainPresenter(MainView view, Scheduler ioScheduler, Scheduler mainScheduler) {
        this.view = view;
        this.ioScheduler = ioScheduler;
        this.mainScheduler = mainScheduler;
        PointBlankApplication app = (PointBlankApplication) ((Fragment) view).requireContext().getApplicationContext();
        this.apiService = app.apiModel;
        this.youtubeService = app.htmlModel;
    }

    // Reports the screen to analytics, labelled with the user's country.
    public void trackScreen(String screenName, String screenId, String country) {
        Activity activity = ((Fragment) view).getActivity();
        if (activity != null) {
            FirebaseAnalytics.getInstance(activity).setCurrentScreen(activity, screenName + "_" + country, screenId);
        }
    }

    // Banners and news of the home board; a failure shows the retry.
    public void loadBoardMain(String token, String uid, String countryCode) {
        disposables.add(apiService.getBoardMain(token, uid, countryCode)
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .subscribe(response -> {
                    if (response.getCode() != 200) {
                        view.showError();
                        return;
                    }
                    view.showBanners(new ArrayList<>(response.getData().getBanners()));
                    view.showNews(new ArrayList<>(response.getData().getCappBoards()));
                    view.showScrollView();
                    view.setLoadingVisible(false);
                }, error -> view.showError()));
    }

    public void dispose() {
        disposables.clear();
    }

    /** Reads the video ids of the channel page, newest first, into the media row. */
    final class VideoIdCallback implements Callback<ResponseBody> {
        @Override
        public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
            ArrayList<String> ids = new ArrayList<>();
            try (ResponseBody body = response.body()) {
                if (body == null) return;
                Matcher matcher = VIDEO_ID.matcher(body.string());
                while (matcher.find() && ids.size() < MEDIA_COUNT) {
                    if (!ids.contains(matcher.group(1))) ids.add(matcher.group(1));
                }
            } catch (IOException e) {
                return;
            }
            view.showMedia(ids);
        }

        @Override
        public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
            // The media row stays empty; the rest of the screen does not depend on it.
        }
    }
}
