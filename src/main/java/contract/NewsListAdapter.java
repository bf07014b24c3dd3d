package contract;

/**
 * The policy screen, as its presenter sees it.
 */
public interface NewsListAdapter {
    boolean isAgreed();

    void toggleAgreeCheckBox();

    void showPleaseAgreeMessage();
}
