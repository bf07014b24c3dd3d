/*
 * Fills a lookup from rank number to badge and title once, when the class loads; lookups outside
 * 0..51 find nothing.
 */
package data;

import android.util.SparseArray;

import com.cyrevo.PointBlank.CompanionApp.R;

/** The soldier ranks 0..51: each band of ranks shares a badge and a title; unknown ranks are absent. */
public final class RankTable {
    public static final SparseArray<RankInfo> ranks = new SparseArray<>();

    static {
        // Each band numbers its titles from 1: rank 5 gives Soldier 1, rank 17 Sergeant 1 and rank
        // 51 General 6, and only the General band takes its badge from raw resources, marked
        // animated.
        for (int rank = 0; rank <= 51; rank++) {
            if (rank < 5) ranks.put(rank, new RankInfo(R.drawable.rank_badge_trainee, false, "Trainee " + (rank + 1)));
            else if (rank < 17) ranks.put(rank, new RankInfo(R.drawable.rank_badge_soldier, false, "Soldier " + (rank - 4)));
            else if (rank < 31) ranks.put(rank, new RankInfo(R.drawable.rank_badge_sergeant, false, "Sergeant " + (rank - 16)));
            else if (rank < 46) ranks.put(rank, new RankInfo(R.drawable.rank_badge_officer, false, "Officer " + (rank - 30)));
            else ranks.put(rank, new RankInfo(R.raw.rank_badge_general, true, "General " + (rank - 45)));
        }
    }
}
