/*
 * Looks up a news row's thumbnail, category icon and title views by id, stores them on the
 * NewsListViewHolder, and nulls them again on unbind. Unlike the fragment bindings, it attaches no
 * click listener, so unbind has only fields to clear.
 */
package com.cyrevo.pointblank.companionapp.view.main.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.cyrevo.PointBlank.CompanionApp.R;

import butterknife.internal.Utils;

public class NewsListViewHolder_ViewBinding implements Unbinder {
  public NewsListViewHolder target;

  @UiThread
  public NewsListViewHolder_ViewBinding(NewsListViewHolder target, View source) {
    this.target = target;

    // Each lookup throws when the row layout lacks the id or the view has another class. A
    // mismatched row layout therefore fails as soon as a holder is built, not later when a field
    // is used.
    target.thumbnailImageView = Utils.castView(Utils.findRequiredView(source, R.id.imageView_newsList_thumbnail, "field 'thumbnailImageView'"), R.id.imageView_newsList_thumbnail, "field 'thumbnailImageView'", ImageView.class);
    target.categoryImageView = Utils.castView(Utils.findRequiredView(source, R.id.imageView_newsList_category, "field 'categoryImageView'"), R.id.imageView_newsList_category, "field 'categoryImageView'", ImageView.class);
    target.titleTextView = Utils.castView(Utils.findRequiredView(source, R.id.textView_newsList_title, "field 'titleTextView'"), R.id.textView_newsList_title, "field 'titleTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsListViewHolder target = this.target;
    // Calling unbind twice throws, because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.thumbnailImageView = null;
    target.categoryImageView = null;
    target.titleTextView = null;
  }
}
