package g2;

/**
 * The news article screen, as its presenter sees it.
 */
public interface ViewContract {
    void showLoading();

    void showContent();

    void showError();

    void setTitle(String title);

    void setDate(String date);

    void setCategory(int newsCategory);

    void setupWebView();

    void loadHtmlContent(String htmlContent);
}
