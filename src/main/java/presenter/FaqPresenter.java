package presenter;

import com.cyrevo.pointblank.companionapp.model.api.PointBlankApiModel;

import contract.FaqView;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the first FAQ page of a category, or of a search within it; next pages come through
 * FaqPageCallback. Pages are counted from 0.
 */
public final class FaqPresenter {
    public final FaqView view;
    public final PointBlankApiModel service;
    public final Scheduler subscribeScheduler = Schedulers.io();
    public final Scheduler observeScheduler = AndroidSchedulers.mainThread();
    public final CompositeDisposable disposables = new CompositeDisposable();

    public FaqPresenter(FaqView view, PointBlankApiModel service) {
        this.view = view;
        this.service = service;
    }

    public void loadFaqs(String category, String token, String uid) {
        view.setLoading(true);
        disposables.add(service.getBoardFAQList(category, token, uid)
                .subscribeOn(subscribeScheduler).observeOn(observeScheduler)
                .subscribeWith(new FaqPageCallback(this, true)));
    }

    public void searchFaqs(String query, String token, String uid, int categoryIndex) {
        view.setLoading(true);
        disposables.add(service.searchBoardFAQList(String.valueOf(categoryIndex), "0", query, token, uid)
                .subscribeOn(subscribeScheduler).observeOn(observeScheduler)
                .subscribeWith(new FaqPageCallback(this, true)));
    }

    // Requests in flight are dropped when the screen pauses.
    public void stop() {
        disposables.clear();
        view.setLoading(false);
    }
}
