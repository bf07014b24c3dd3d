package com.cyrevo.pointblank.companionapp.view.game;

import android.view.View;
import android.widget.CompoundButton;

/** The two table toggles of the game tab: 0 shows or hides the win table, 1 the K/D table. */
final class CheckedChangeHandler implements CompoundButton.OnCheckedChangeListener {
    private final GameFragment fragment;
    private final int which;

    CheckedChangeHandler(GameFragment fragment, int which) {
        this.fragment = fragment;
        this.which = which;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        View table = which == 0 ? fragment.winStatisticsTable : fragment.kdStatisticsTable;
        table.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }
}
