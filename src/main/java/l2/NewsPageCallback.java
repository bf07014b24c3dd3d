package l2;

import com.cyrevo.pointblank.companionapp.model.api.PointBlankApiModel;
import com.cyrevo.pointblank.companionapp.model.data.CappBoardListData;
import com.cyrevo.pointblank.companionapp.view.main.list.NewsListFragment;

import io.reactivex.observers.DisposableSingleObserver;

/**
 * Shows a page of news: the first page replaces the list, a next page is added below. A page that
 * fails or holds nothing is not counted, so the next scroll asks for it again.
 */
public final class NewsPageCallback extends DisposableSingleObserver<PointBlankApiModel.Response<CappBoardListData>> {
    private final NewsListPresenter presenter;
    private final boolean firstPage;

    public NewsPageCallback(NewsListPresenter presenter) {
        this(presenter, false);
    }

    NewsPageCallback(NewsListPresenter presenter, boolean firstPage) {
        this.presenter = presenter;
        this.firstPage = firstPage;
    }

    @Override
    public void onSuccess(PointBlankApiModel.Response<CappBoardListData> response) {
        if (response.getCode() != 200) {
            onError(new IllegalStateException(response.getMessage()));
            return;
        }
        NewsListFragment view = (NewsListFragment) presenter.view;
        if (firstPage) view.adapter.replace(response.getData().getCappBoards());
        else view.adapter.append(response.getData().getCappBoards());
        if (response.getData().getCappBoards().isEmpty()) presenter.page--;
        view.setLoading(false);
        view.showList();
    }

    @Override
    public void onError(Throwable e) {
        presenter.page--;
        presenter.view.setLoading(false);
        presenter.view.showError();
    }
}
