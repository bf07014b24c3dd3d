/*
 * Compound view that shows a nickname, rank badge and title, ranking number, and total and current
 * experience with a progress bar. The constructor reads optional top and bottom margins from XML,
 * and onFinishInflate binds the children and applies the margins to the inner container. The
 * setters then fill each field independently. Rank data comes from RankTable.ranks, and numbers
 * use one shared grouping format.
 */
package com.cyrevo.pointblank.companionapp.view.game;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.cyrevo.PointBlank.CompanionApp.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import data.RankInfo;
import data.RankTable;

import util.ChatViewAttrs;

public class SoldierInfoLayout extends LinearLayout
{
    /**
     * Attributes
     */
    public int topMargin, bottomMargin;

    /**
     * UI
     */
    public TextView nickNameText, expText, rankingNumberText, totalExpText, rankGradeText, riseAmountText;
    public ProgressBar expProgressBar;
    public ImageView badgeImage, rankingArrowImage;
    public RelativeLayout container;
    /**
     * "#,###" groups thousands with the default locale's separator, e.g. 1234567 becomes
     * "1,234,567" in an English locale.
     */
    public final DecimalFormat numberFormat = new DecimalFormat("#,###");

    /**
     * With no attribute set, both margins stay 0, which later skips the margin update.
     */
    public SoldierInfoLayout(Context context, @Nullable AttributeSet attributeSet)
    {
        super(context, attributeSet);

        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_soldier_info, this);

        if (attributeSet != null)
        {
            final TypedArray typedArray = context.obtainStyledAttributes(attributeSet, ChatViewAttrs.soldierInfo);
            // Both margins default to 0.
            this.topMargin = typedArray.getDimensionPixelSize(R.styleable.SoldierInfoLayout_soldierTopMargin, 0);
            this.bottomMargin = typedArray.getDimensionPixelSize(R.styleable.SoldierInfoLayout_soldierBottomMargin, 0);
            typedArray.recycle();
        }
    }

    @Override
    public final void onFinishInflate()
    {
        super.onFinishInflate();

        this.nickNameText = findViewById(R.id.textView_soldierInfo_userNickName);
        this.expProgressBar = findViewById(R.id.progressBar_soldierInfo_userEXP);
        this.expText = findViewById(R.id.textView_soldierInfo_userEXP);
        this.badgeImage = findViewById(R.id.imageView_soldierInfo_badge);
        this.rankingNumberText = findViewById(R.id.textView_soldierInfo_rankingNumber);
        this.riseAmountText = findViewById(R.id.textView_soldierInfo_riseAmount);
        this.rankingArrowImage = findViewById(R.id.imageView_soldierInfo_rankingUpAndDown);
        this.totalExpText = findViewById(R.id.textView_soldierInfo_totalEXP);
        this.rankGradeText = findViewById(R.id.textView_soldierInfo_rankGrade);
        this.container = findViewById(R.id.relativeLayout_soldierInfo_container);

        // Margins are applied only when both are non-zero; setting just one in XML leaves the
        // layout's own margins. The cast requires the container's params to be
        // LinearLayout.LayoutParams, which is what LayoutParams names inside this class.
        if (topMargin != 0 && bottomMargin != 0)
        {
            final LayoutParams layoutParams = (LayoutParams) container.getLayoutParams();
            layoutParams.bottomMargin = bottomMargin;
            layoutParams.topMargin = topMargin;
            container.setLayoutParams(layoutParams);
        }

        // The ranking arrow and rise amount start hidden, and none of the setters here shows them.
        rankingArrowImage.setVisibility(View.INVISIBLE);
        riseAmountText.setVisibility(View.INVISIBLE);
    }

    public void setNickName(final String nickname)
    {
        this.nickNameText.setText(nickname);
    }

    /**
     * Looks up the rank in RankTable.ranks; a null entry leaves the badge and title unchanged.
     * Animated badges load as GIFs through Glide, and others are set as plain image resources.
     */
    public void setRankGrade(int rank)
    {
        final RankInfo userInfo = RankTable.ranks.get(rank);

        if (userInfo != null)
        {
            final int badgeResId = userInfo.badgeResId;
            if (userInfo.animated) {
                Glide.with(this).asGif()
                        .load(badgeResId)
                        .into(badgeImage);
            } else {
                this.badgeImage.setImageResource(badgeResId);
            }
            this.rankGradeText.setText(userInfo.title);
        }
    }

    /** Util 함수...
     * Public...*/
    public void setRankingNumber(int rank)
    {
        // Zero leaves whatever ranking text was shown before.
        if (rank != 0)
        {
            this.rankingNumberText.setText(String.valueOf(rank));
        }
    }

    public void setTotalExp(int totalExp)
    {
        totalExpText.setText(this.numberFormat.format(totalExp));
    }

    /**
     * The percent is computed in float and then truncated: 1500 of 4000 gives 37.5, then 37, shown
     * as "1,500 / 4,000 (37%)". The text shows the unclamped percent while the bar caps at 100, so
     * 5000 of 4000 shows 125% with a full bar.
     */
    public final void updateExp(int currentExp, int targetExp)
    {
        final int progress = (int) ((float) currentExp * 100 / targetExp);

        final NumberFormat format = this.numberFormat;
        final String currentExpString = format.format(currentExp);
        final String targetExpString = format.format(targetExp);

        expText.setText(currentExpString + " / " + targetExpString + " (" + progress + "%)");

        // Max is reset to 100 on each call so progress reads as a percent whatever the layout set.
        this.expProgressBar.setMax(100);
        if (progress > 100)
        {
            this.expProgressBar.setProgress(100);
        } else {
            this.expProgressBar.setProgress(progress);
        }
    }
}
