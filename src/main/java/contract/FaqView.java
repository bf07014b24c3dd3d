package contract;

/**
 * The FAQ screen, as its presenter sees it.
 */
public interface FaqView {
    void setLoading(boolean isLoading);

    void showResults();

    void showError();
}
