/*
 * Holds the view and API model for the policy screen, both fixed at construction; the view's type
 * is contract.NewsListAdapter.
 */
package presenter;

import com.cyrevo.pointblank.companionapp.model.api.PointBlankApiModel;

import contract.NewsListAdapter;

/**
 * The policy screen's presenter.
 */
public final class PolicyPresenter {
    public final NewsListAdapter view;
    public final PointBlankApiModel api;

    public PolicyPresenter(NewsListAdapter view, PointBlankApiModel api) {
        this.view = view;
        this.api = api;
    }
}
