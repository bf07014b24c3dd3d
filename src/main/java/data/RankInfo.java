package data;

/** A rank's badge (animated badges are GIFs) and its title. */
public final class RankInfo {
    public final int badgeResId;
    public final boolean animated;
    public final String title;

    public RankInfo(int badgeResId, boolean animated, String title) {
        this.badgeResId = badgeResId;
        this.animated = animated;
        this.title = title;
    }
}
