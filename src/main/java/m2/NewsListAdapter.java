/*
 * Holds the API model and view that the thank-you screen's presenter works with; both are public
 * and set once.
 */
package m2;

import com.cyrevo.pointblank.companionapp.model.api.PointBlankApiModel;

import h2.BaseView;

/**
 * The thank-you screen's presenter.
 */
public final class NewsListAdapter {
    public final PointBlankApiModel api;
    public final BaseView view;

    public NewsListAdapter(PointBlankApiModel api, BaseView view) {
        this.api = api;
        this.view = view;
    }
}
