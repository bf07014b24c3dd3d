package com.cyrevo.pointblank.companionapp.view.introduce;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import base.BaseFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevo.pointblank.companionapp.view.CountryCode;

/**
 * Base for the intro pages. Subclasses supply only the content view; the shared title, logo,
 * prev/next controls and five page indicators are bound here.
 */
public abstract class IntroduceBaseFragment extends BaseFragment {
  @BindView
  TextView infoTextView;
  @BindView
  ImageView logoImageView;
  @BindView
  ImageView nextImageView;
  @BindView
  View nextPendingView;
  @BindView
  TextView nextTextView;
  @BindView
  ImageView pageIndicator1;
  @BindView
  ImageView pageIndicator2;
  @BindView
  ImageView pageIndicator3;
  @BindView
  ImageView pageIndicator4;
  @BindView
  ImageView pageIndicator5;
  @BindView
  ImageView prevImageView;
  @BindView
  View prevPendingView;
  @BindView
  TextView prevTextView;
  @BindView
  TextView titleTextView;

  public abstract View createContentView(LayoutInflater inflater, @Nullable ViewGroup container);

  @Nullable
  @Override
  public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // Binding runs on the subclass layout, so that layout has to contain every shared intro view
    // declared above.
    View contentView = createContentView(inflater, container);
    unbinder = ButterKnife.bind(this, contentView);

    // The Philippines flow has only four introduction pages
    if (countryCode == CountryCode.PHILIPPINES) {
      // GONE rather than INVISIBLE, so the fifth indicator leaves no empty gap.
      pageIndicator5.setVisibility(View.GONE);
    }

    return contentView;
  }

  @Override
  public void onStart() {
    super.onStart();
  }
}
