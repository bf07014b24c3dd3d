/*
 * Compound view that inflates layout_progress_circular into itself. The constructor reads caption,
 * subtitle, accent colour and underline flag from XML attributes, and onFinishInflate applies them
 * to the child views. The accent colour tints the progress drawable's layer at index 2 plus the
 * caption, value and percent text. Callers set a value with setProgress, clamped to 0..100, and
 * set its label with setProgressText. animateProgress then sweeps the bar from 0 up to its current
 * progress.
 */
package com.cyrevo.pointblank.companionapp.view.game;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.cyrevo.PointBlank.CompanionApp.R;

import anim.ProgressAnimation;

import util.ChatViewAttrs;

/**
 * 호스트 프로그레스바를 커스텀.
 */
public class CircularProgressLayout extends LinearLayout
{
    public int accentColor;
    public ProgressBar progressBar;
    public FrameLayout captionUnderline;
    public TextView progressValueText, captionView, percentView, subTitleView;
    public String captionText, subTitle;
    public boolean underlineVisible;

    /**
     * The attributes are only stored here and applied in onFinishInflate; with no attribute set,
     * the texts stay null, accentColor is 0 and underlineVisible is false.
     */
    public CircularProgressLayout(Context context, @Nullable AttributeSet attributeSet)
    {
        super(context, attributeSet);

        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_progress_circular, this);

        if (attributeSet != null)
        {
            final TypedArray typedArray = context.obtainStyledAttributes(attributeSet, ChatViewAttrs.circularProgress);
            // Missing values give white and false.
            this.captionText = typedArray.getString(R.styleable.CircularProgressLayout_circularTitle);
            this.subTitle = typedArray.getString(R.styleable.CircularProgressLayout_circularSubTitle);
            this.accentColor = typedArray.getColor(R.styleable.CircularProgressLayout_circularAccentColor, Color.WHITE);
            this.underlineVisible = typedArray.getBoolean(R.styleable.CircularProgressLayout_circularLineVisible, false);
            typedArray.recycle();
        }
    }

    /**
     * Binds the children inflated by the constructor and applies the stored attributes. The
     * progress drawable must be a LayerDrawable with at least three layers, because the layer at
     * index 2 is tinted with accentColor.
     */
    @Override
    public final void onFinishInflate()
    {
        super.onFinishInflate();

        this.progressBar = findViewById(R.id.progressBar_progressLayout_circular);
        this.progressValueText = findViewById(R.id.textView_progressLayout_progress);
        this.captionView = findViewById(R.id.textView_progressLayout_caption);
        this.captionUnderline = findViewById(R.id.frameLayout_progressLayout_captionUnderLine);
        this.percentView = findViewById(R.id.textView_progressLayout_percent);
        this.subTitleView = findViewById(R.id.textView_progressLayout_subTitle);

        final LayerDrawable layerDrawable = (LayerDrawable) progressBar.getProgressDrawable();
        final Drawable drawable = layerDrawable.getDrawable(2);
        drawable.setColorFilter(accentColor, PorterDuff.Mode.SRC_IN);

        // Shows 50 until setProgress is called.
        progressBar.setProgress(50);
        captionUnderline.setBackgroundColor(accentColor);
        captionView.setText(captionText);
        captionView.setTextColor(accentColor);
        progressValueText.setTextColor(accentColor);
        percentView.setTextColor(accentColor);

        if (subTitle != null)
        {
            subTitleView.setVisibility(View.VISIBLE);
            subTitleView.setText(subTitle);
            subTitleView.setTextColor(accentColor);
        }

        // Coming last, the gray colour here overrides the accent colour set above for caption and
        // subtitle whenever the underline is hidden.
        if (underlineVisible)
        {
            captionUnderline.setVisibility(View.VISIBLE);
        } else {
            captionUnderline.setVisibility(View.INVISIBLE);
            captionView.setTextColor(ContextCompat.getColor(getContext(), R.color.pointBlankGrayText));
            subTitleView.setTextColor(ContextCompat.getColor(getContext(), R.color.pointBlankGrayText));
        }
    }

    /** Util 함수들...
     * Public...*/
    public final void animateProgress()
    {
        // The bar's current value becomes the destination, so call setProgress first: with 70, the
        // bar drops to 0 and animates back to 70 over 2000 ms. If an animation is already
        // attached, that one is reset instead and keeps its own destination.
        final float progress = progressBar.getProgress();
        ProgressAnimation anim = new ProgressAnimation();
        anim.target = progressBar;
        anim.destination = progress;
        anim.setDuration(2000);
        Animation animation = progressBar.getAnimation();

        if (animation != null)
        {
            animation.reset();
        } else {
            progressBar.setProgress(0);
            progressBar.startAnimation(anim);
        }
    }

    public void setCaptionText(String text)
    {
        captionView.setText(text);
    }

    /**
     * Clamps into 0..100: 130 shows 100 and -5 shows 0.
     */
    public void setProgress(int progress)
    {
        if (progress > 100)
        {
            progressBar.setProgress(100);
        } else if (progress < 0)
        {
            progressBar.setProgress(0);
        } else {
            progressBar.setProgress(progress);
        }
    }

    /**
     * Negative input means no records: the percent sign hides and the noRecords string shows in
     * gray at 10sp. Otherwise the value shows at 21sp in the accent colour with one decimal in the
     * default locale, e.g. 42.36 gives "42.4", and anything over 100 gives "100.0".
     */
    @SuppressLint("DefaultLocale")
    public void setProgressText(float progress)
    {
        if (progress < 0)
        {
            percentView.setVisibility(View.GONE);
            progressValueText.setText(getContext().getString(R.string.progressLayout_noRecords));
            progressValueText.setTextColor(ContextCompat.getColor(getContext(), R.color.pointBlankGrayText));
            progressValueText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f);
        } else {
            percentView.setVisibility(View.VISIBLE);
            progressValueText.setTextColor(this.accentColor);
            percentView.setTextColor(this.accentColor);
            progressValueText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21f);

            if (progress > 100f)
            {
                progressValueText.setText("100.0");
            } else {
                progressValueText.setText(String.format("%.1f", progress));
            }
        }
    }
}
