package presenter;

import com.cyrevo.pointblank.companionapp.model.api.PointBlankApiModel;
import com.cyrevo.pointblank.companionapp.model.data.BoardFAQListData;
import com.cyrevo.pointblank.companionapp.view.forum.FAQForumFragment;

import io.reactivex.observers.DisposableSingleObserver;

/**
 * Shows a page of FAQs: a first page replaces the list, a next page is added below and moves the
 * page index on. A failed first page shows the error with its retry.
 */
public final class FaqPageCallback extends DisposableSingleObserver<PointBlankApiModel.Response<BoardFAQListData>> {
    private final FaqPresenter presenter;
    private final boolean firstPage;

    public FaqPageCallback(FaqPresenter presenter) {
        this(presenter, false);
    }

    FaqPageCallback(FaqPresenter presenter, boolean firstPage) {
        this.presenter = presenter;
        this.firstPage = firstPage;
    }

    @Override
    public void onSuccess(PointBlankApiModel.Response<BoardFAQListData> response) {
        if (response.getCode() != 200) {
            onError(new IllegalStateException(response.getMessage()));
            return;
        }
        FAQForumFragment view = (FAQForumFragment) presenter.view;
        if (firstPage) {
            view.adapter.replace(FAQForumFragment.toFaqItems(response.getData().getBoardFaqs()));
            view.pageIndex = 0;
        } else if (!response.getData().getBoardFaqs().isEmpty()) {
            view.adapter.append(FAQForumFragment.toFaqItems(response.getData().getBoardFaqs()));
            view.pageIndex++;
        }
        view.setLoading(false);
        view.showResults();
    }

    @Override
    public void onError(Throwable e) {
        presenter.view.setLoading(false);
        if (firstPage) presenter.view.showError();
    }
}
