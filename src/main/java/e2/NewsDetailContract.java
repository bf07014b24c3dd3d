package e2;

public final class NewsDetailContract {
    private NewsDetailContract() {
    }

    /**
     * A screen that handles the back press itself; its host hands the press on.
     */
    public interface NewsDetailListener {
        void onBackRequested();
    }
}
