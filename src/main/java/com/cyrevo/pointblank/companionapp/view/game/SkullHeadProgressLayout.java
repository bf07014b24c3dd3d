/*
 * Compound view that shows a percentage on a skull image whose drawable level tracks the value.
 * The constructor reads caption, colour, blue flag and subtitle from XML, and onFinishInflate
 * picks the blue or purple skull drawable and colours the texts. Callers pass a percent to
 * setProgressDestination, which converts it to a level, then call animateProgress to run a
 * ProgressAnimation toward that level. setProgressText fills the numeric label or switches to the
 * no-records text.
 */
package com.cyrevo.pointblank.companionapp.view.game;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.cyrevo.PointBlank.CompanionApp.R;

import anim.ProgressAnimation;

import util.ChatViewAttrs;

/**
 * 좀비모드에서 프로그레스바 대신에 해골사진으로 표시하게 하는 부분.
 */
public class SkullHeadProgressLayout extends LinearLayout
{
    public ImageView skullImage;
    public TextView ratioText, captionView, percentText, subTitleText, noRecordsText;
    public FrameLayout captionUnderline;

    /**
     * Attributes
     */
    public String captionText, subTitle;
    /**
     * Holds a drawable level in 0..10000, not a percent; it is set through setProgressDestination
     * and cleared in onFinishInflate.
     */
    public int textColor, progressDestination = 0;
    public boolean isBlue;

    /**
     * Stored attributes are applied in onFinishInflate; with no attribute set, the texts stay
     * null, textColor is 0 and isBlue is false.
     */
    public SkullHeadProgressLayout(Context context, @Nullable AttributeSet attributeSet)
    {
        super(context, attributeSet);

        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_progress_skull, this);

        if (attributeSet != null)
        {
            final TypedArray typedArray = context.obtainStyledAttributes(attributeSet, ChatViewAttrs.skullProgress);
            // Missing values give white and false.
            this.captionText = typedArray.getString(R.styleable.SkullHeadProgressLayout_skullTitle);
            this.textColor = typedArray.getColor(R.styleable.SkullHeadProgressLayout_skullColor, Color.WHITE);
            this.isBlue = typedArray.getBoolean(R.styleable.SkullHeadProgressLayout_skullIsBlue, false);
            this.subTitle = typedArray.getString(R.styleable.SkullHeadProgressLayout_skullSubTitle);
            typedArray.recycle();
        }
    }

    @Override
    public final void onFinishInflate()
    {
        super.onFinishInflate();

        this.skullImage = findViewById(R.id.view_skullProgressLayout_progress);
        this.ratioText = findViewById(R.id.textView_skullProgressLayout_ratio);
        this.captionView = findViewById(R.id.textView_skullProgressLayout_caption);
        this.captionUnderline = findViewById(R.id.frameLayout_skullProgressLayout_captionUnderLine);
        this.percentText = findViewById(R.id.textView_skullProgressLayout_percent);
        this.noRecordsText = findViewById(R.id.textView_skullProgressLayout_noRecords);
        this.subTitleText = findViewById(R.id.textView_skullProgressLayout_subTitle);

        this.progressDestination = 0;

        // Only the blue skull shows the underline and colours the caption with textColor; the
        // purple one keeps the caption's layout colour.
        if (this.isBlue)
        {
            this.skullImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.progress_skull_blue));
            this.captionUnderline.setVisibility(View.VISIBLE);
            this.captionView.setTextColor(this.textColor);
        } else {
            this.skullImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.progress_skull_purple));
            this.captionUnderline.setVisibility(View.INVISIBLE);
        }

        // The subtitle view becomes visible only when a subtitle attribute was set.
        if (subTitle != null)
        {
            subTitleText.setVisibility(View.VISIBLE);
            subTitleText.setText(subTitle);
        }

        this.ratioText.setTextColor(this.textColor);
        this.percentText.setTextColor(this.textColor);
        this.captionView.setText(this.captionText);
        // Level 1 is the resting level that animateProgress, setProgressDestination and
        // setProgressText also restore.
        skullImage.getDrawable().setLevel(1);
    }

    /** Util 함수들...
     * Public... */
    public final void animateProgress()
    {
        // Animates toward the stored level, so setProgressDestination must come first: after
        // setProgressDestination(42), this runs toward 4200 over 2000 ms. The cast below assumes
        // any attached animation is a ProgressAnimation.
        final ProgressAnimation animation;
        if (this.progressDestination == 0)
        {
            animation = new ProgressAnimation(skullImage, 0); // 0%
        } else {
            animation = new ProgressAnimation(skullImage, this.progressDestination);
        }
        animation.setDuration(2000);
        final Animation animationT = skullImage.getAnimation();

        // If an animation is already attached, it takes the current destination and is reset.
        // Otherwise a positive destination animates from level 1, and zero only sets level 1.
        if (animationT != null)
        {
            ((ProgressAnimation) animationT).destination = animation.destination;
            animationT.reset();
        } else {
            if (this.progressDestination > 0)
            {
                skullImage.getDrawable().setLevel(1);
                skullImage.startAnimation(animation);
            } else {
                skullImage.getDrawable().setLevel(1);
            }
        }
    }

    /**
     * 0 ~ 100 ( % )로 받으며
     * @param progress = 기록에 해당하는 % 값
     * */
    public void setProgressDestination(int progress)
    {
        // A percent maps onto the drawable level scale 0..10000: 42 gives 4200, and anything over
        // 100 caps at 10000. Zero or negative input sets the destination to 0 and resets the
        // level.
        if (progress > 100)
        {
            this.progressDestination = 10_000;
        } else if (progress > 0)
        {
            this.progressDestination = progress * 100;
        } else {
            this.progressDestination = 0;
            // Only this branch touches skullImage, so it needs onFinishInflate to have run; the
            // other branches only store the level.
            skullImage.getDrawable().setLevel(1);
        }
    }

    public void setCaptionText(String text)
    {
        this.captionView.setText(text);
    }

    /**
     * Negative input means no records: ratio and percent hide, noRecordsText shows and the skull
     * returns to level 1. Otherwise the value shows with one decimal in the default locale, e.g.
     * 42.36 gives "42.4", capped at "100.0", and the skull level is left unchanged.
     */
    @SuppressLint("DefaultLocale")
    public void setProgressText(float progress)
    {
        if (progress < 0)
        {
            this.ratioText.setVisibility(View.INVISIBLE);
            this.percentText.setVisibility(View.INVISIBLE);
            this.noRecordsText.setVisibility(View.VISIBLE);
            skullImage.getDrawable().setLevel(1);
        } else {
            this.ratioText.setVisibility(View.VISIBLE);
            this.percentText.setVisibility(View.VISIBLE);
            this.noRecordsText.setVisibility(View.INVISIBLE);

            if (progress > 100f)
            {
                this.ratioText.setText("100.0");
            } else {
                this.ratioText.setText(String.format("%.1f", progress));
            }
        }
    }
}
