package contract;

import java.util.ArrayList;

/**
 * The home screen, as its presenter and observers see it.
 */
public interface MainView {
    void setCouponVisible(boolean visible);

    void setLoadingVisible(boolean visible);

    void showBanners(ArrayList bannerDataList);

    void showMedia(ArrayList mediaDataList);

    void showNews(ArrayList newsDataList);

    void showScrollView();

    void showError();
}
