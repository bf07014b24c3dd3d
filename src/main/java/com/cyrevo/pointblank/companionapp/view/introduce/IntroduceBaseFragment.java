/*
 * Serves as the base of the introduction pages. A subclass supplies the page layout through
 * createContentView, and the final onCreateView binds the shared title, logo, info, previous/next
 * and five page-indicator views from that layout with ButterKnife, keeping the unbinder in the
 * inherited unbinder field. After binding it reads the inherited countryCode to hide the fifth
 * indicator.
 */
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

import com.cyrevo.PointBlank.CompanionApp.R;
import com.cyrevo.pointblank.companionapp.view.CountryCode;

public abstract class IntroduceBaseFragment extends BaseFragment {
  @BindView(R.id.textView_introduce_info)
  TextView infoTextView;
  @BindView(R.id.imageView_introduce_logo)
  ImageView logoImageView;
  @BindView(R.id.imageView_introduce_next)
  ImageView nextImageView;
  @BindView(R.id.view_introduce_pendingNext)
  View nextPendingView;
  @BindView(R.id.textView_introduce_next)
  TextView nextTextView;
  @BindView(R.id.imageView_introduce_pageIndicator1)
  ImageView pageIndicator1;
  @BindView(R.id.imageView_introduce_pageIndicator2)
  ImageView pageIndicator2;
  @BindView(R.id.imageView_introduce_pageIndicator3)
  ImageView pageIndicator3;
  @BindView(R.id.imageView_introduce_pageIndicator4)
  ImageView pageIndicator4;
  @BindView(R.id.imageView_introduce_pageIndicator5)
  ImageView pageIndicator5;
  @BindView(R.id.imageView_introduce_prev)
  ImageView prevImageView;
  @BindView(R.id.view_introduce_pendingPrev)
  View prevPendingView;
  @BindView(R.id.textView_introduce_prev)
  TextView prevTextView;
  @BindView(R.id.textView_introduce_title)
  TextView titleTextView;

  /**
   * Must return the inflated page root. ButterKnife looks up all fourteen bound ids in it as
   * required views, so a layout that lacks any of them fails at bind time.
   */
  public abstract View createContentView(LayoutInflater inflater, @Nullable ViewGroup container);

  @Nullable
  @Override
  public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View contentView = createContentView(inflater, container);
    // Binding has to run after inflation and before any indicator is touched, because
    // pageIndicator5 stays null until the binding fills it.
    unbinder = ButterKnife.bind(this, contentView);

    // The Philippines flow has only four introduction pages
    if (countryCode == CountryCode.PHILIPPINES) {
      pageIndicator5.setVisibility(View.GONE);
    }

    return contentView;
  }

  @Override
  public void onStart() {
    super.onStart();
  }
}
