package g2;

/**
 * The news list, as its presenter and page callback see it.
 */
public interface NewsListView {
    void showList();

    void showError();

    void setLoading(boolean value);
}
