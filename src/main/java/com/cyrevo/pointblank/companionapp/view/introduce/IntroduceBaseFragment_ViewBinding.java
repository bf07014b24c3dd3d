/*
 * Binds the fields of IntroduceBaseFragment to views under a source view and clears them again.
 * The constructor looks up each id as a required view and casts it to the field's type, so a
 * missing id or a wrong view class throws with the quoted field name in the message. unbind nulls
 * every field and the held target, and a second unbind throws IllegalStateException.
 * ButterKnife.bind finds binding classes by the target class name plus the _ViewBinding suffix,
 * which is how the bind call in IntroduceBaseFragment.onCreateView reaches this one.
 */
package com.cyrevo.pointblank.companionapp.view.introduce;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevo.PointBlank.CompanionApp.R;

public class IntroduceBaseFragment_ViewBinding implements Unbinder {
    /**
     * Held only so unbind can reach the fragment. It becomes null after unbind, and that null is
     * the signal used to reject a second call.
     */
    public IntroduceBaseFragment target;

    @UiThread
    public IntroduceBaseFragment_ViewBinding(IntroduceBaseFragment target, View source) {
        this.target = target;

        // The description string appears only in the exception message when the view is missing or
        // is not an ImageView.
        target.logoImageView = Utils.castView(Utils.findRequiredView(source, R.id.imageView_introduce_logo, "field 'logoImageView'"),
                R.id.imageView_introduce_logo, "field 'logoImageView'", ImageView.class);
        target.titleTextView = Utils.castView(Utils.findRequiredView(source, R.id.textView_introduce_title, "field 'titleTextView'"),
                R.id.textView_introduce_title, "field 'titleTextView'", TextView.class);
        target.pageIndicator1 = Utils.castView(Utils.findRequiredView(source, R.id.imageView_introduce_pageIndicator1, "field 'pageIndicator1'"),
                R.id.imageView_introduce_pageIndicator1, "field 'pageIndicator1'", ImageView.class);
        target.pageIndicator2 = Utils.castView(Utils.findRequiredView(source, R.id.imageView_introduce_pageIndicator2, "field 'pageIndicator2'"),
                R.id.imageView_introduce_pageIndicator2, "field 'pageIndicator2'", ImageView.class);
        target.pageIndicator3 = Utils.castView(Utils.findRequiredView(source, R.id.imageView_introduce_pageIndicator3, "field 'pageIndicator3'"),
                R.id.imageView_introduce_pageIndicator3, "field 'pageIndicator3'", ImageView.class);
        target.pageIndicator4 = Utils.castView(Utils.findRequiredView(source, R.id.imageView_introduce_pageIndicator4, "field 'pageIndicator4'"),
                R.id.imageView_introduce_pageIndicator4, "field 'pageIndicator4'", ImageView.class);
        target.pageIndicator5 = Utils.castView(Utils.findRequiredView(source, R.id.imageView_introduce_pageIndicator5, "field 'pageIndicator5'"),
                R.id.imageView_introduce_pageIndicator5, "field 'pageIndicator5'", ImageView.class);
        target.infoTextView = Utils.castView(Utils.findRequiredView(source, R.id.textView_introduce_info, "field 'infoTextView'"),
                R.id.textView_introduce_info, "field 'infoTextView'", TextView.class);
        target.prevImageView = Utils.castView(Utils.findRequiredView(source, R.id.imageView_introduce_prev, "field 'prevImageView'"),
                R.id.imageView_introduce_prev, "field 'prevImageView'", ImageView.class);
        target.prevTextView = Utils.castView(Utils.findRequiredView(source, R.id.textView_introduce_prev, "field 'prevTextView'"),
                R.id.textView_introduce_prev, "field 'prevTextView'", TextView.class);
        target.nextImageView = Utils.castView(Utils.findRequiredView(source, R.id.imageView_introduce_next, "field 'nextImageView'"),
                R.id.imageView_introduce_next, "field 'nextImageView'", ImageView.class);
        target.nextTextView = Utils.castView(Utils.findRequiredView(source, R.id.textView_introduce_next, "field 'nextTextView'"),
                R.id.textView_introduce_next, "field 'nextTextView'", TextView.class);
        // The two pending views are plain View fields, so no cast is needed and any view class is
        // accepted.
        target.nextPendingView = Utils.findRequiredView(source, R.id.view_introduce_pendingNext, "field 'nextPendingView'");
        target.prevPendingView = Utils.findRequiredView(source, R.id.view_introduce_pendingPrev, "field 'prevPendingView'");
    }

    @Override
    @CallSuper
    public final void unbind() {
        // Copying to a local before nulling this.target lets the fields below be cleared while any
        // later call already sees the binding as cleared.
        IntroduceBaseFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the fragment's references to the destroyed view tree. The order
        // of these assignments does not matter.
        target.logoImageView = null;
        target.titleTextView = null;
        target.pageIndicator1 = null;
        target.pageIndicator2 = null;
        target.pageIndicator3 = null;
        target.pageIndicator4 = null;
        target.pageIndicator5 = null;
        target.infoTextView = null;
        target.prevImageView = null;
        target.prevTextView = null;
        target.nextImageView = null;
        target.nextTextView = null;
        target.nextPendingView = null;
        target.prevPendingView = null;
    }
}
