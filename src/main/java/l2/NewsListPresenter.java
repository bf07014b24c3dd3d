package l2;

import com.cyrevo.pointblank.companionapp.model.api.PointBlankApiModel;

import g2.NewsListView;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The news list's presenter. Pages count from 1; page is the last one asked for.
 */
public final class NewsListPresenter {
    public final NewsListView view;
    public final PointBlankApiModel api;
    public final Scheduler subscribeScheduler = Schedulers.io();
    public final Scheduler observeScheduler = AndroidSchedulers.mainThread();
    public final CompositeDisposable disposables = new CompositeDisposable();
    public int page = 1;

    public NewsListPresenter(NewsListView view, PointBlankApiModel api) {
        this.view = view;
        this.api = api;
    }

    // The first page again, in place of what the list shows.
    public void loadNewsList(String token, String uid) {
        page = 1;
        view.setLoading(true);
        disposables.add(api.getBoardNewsList("0", "1", token, uid)
                .subscribeOn(subscribeScheduler)
                .observeOn(observeScheduler)
                .subscribeWith(new NewsPageCallback(this, true)));
    }

    public void dispose() {
        disposables.clear();
    }
}
