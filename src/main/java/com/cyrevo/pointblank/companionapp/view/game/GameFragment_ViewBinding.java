/*
 * Connects a GameFragment to its inflated layout. The constructor finds each required child of the
 * root view by resource id, casts it to the declared widget type and stores it in a fragment
 * field. For thirteen clickable views it also attaches a debounced click listener that forwards
 * the tap to one of four fragment handlers. Those clickable views are kept in this object's own
 * fields so that unbind can later detach their listeners. unbind undoes the constructor's work and
 * may run only once per instance, after construction has completed.
 */
package com.cyrevo.pointblank.companionapp.view.game;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrevo.PointBlank.CompanionApp.R;

/**
 * Holds on to the fragment only from construction until unbind, and nulls the fragment's view
 * fields when asked.
 */
public class GameFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind, which checks it first, so a null value means the
   * bindings are already cleared.
   */
  public GameFragment target;
  /**
   * This and the other View fields below are kept only so unbind can remove listeners. Each
   * anonymous listener captures the fragment, so a listener left attached would keep the fragment
   * reachable from the view.
   */
  public View friendsWinView;
  public View myWinView;
  public View topFriendsWinView;
  public View myClanWinView;
  public View friendsKdView;
  public View myKdView;
  public View topFriendsKdView;
  public View myClanKdView;
  public View friendsSkullView;
  public View mySkullView;
  public View topFriendsSkullView;
  public View myClanSkullView;
  /**
   * The retry button has no matching fragment field, so this reference is the only way unbind can
   * reach it to remove its listener.
   */
  public View retryButton;

  @UiThread
  public GameFragment_ViewBinding(final GameFragment target, View source) {
    this.target = target;

    // Scratch variable reused for each clickable view, because the same lookup result is cast into
    // a fragment field, stored in a binding field and given a listener.
    View view;
    // findRequiredView throws IllegalStateException quoting the description when the id is absent
    // under source. castView throws when the found view is not the requested class. A layout that
    // lacks or retypes any of these views therefore fails here, during construction, rather than
    // later with a null field.
    target.loadingProgressBar = Utils.castView(Utils.findRequiredView(source, R.id.progressBar_gameFragment_loading, "field 'loadingProgressBar'"), R.id.progressBar_gameFragment_loading, "field 'loadingProgressBar'", ProgressBar.class);
    target.scrollViewMainContainer = Utils.castView(Utils.findRequiredView(source, R.id.scrollView_gameFragment_mainContainer, "field 'scrollViewMainContainer'"), R.id.scrollView_gameFragment_mainContainer, "field 'scrollViewMainContainer'", ScrollView.class);
    target.soldierInfoLayout = Utils.castView(Utils.findRequiredView(source, R.id.soldierInfoLayout_gameFragment, "field 'soldierInfoLayout'"), R.id.soldierInfoLayout_gameFragment, "field 'soldierInfoLayout'", SoldierInfoLayout.class);
    // The description names both the field and the handler method, so the error raised for a
    // missing view shows everything that depends on it.
    view = Utils.findRequiredView(source, R.id.progressLayout_gameFragment_friendsWin, "field 'friendsWinProgress' and method 'onClickWinProgressLayout'");
    target.friendsWinProgress = Utils.castView(view, R.id.progressLayout_gameFragment_friendsWin, "field 'friendsWinProgress'", CircularProgressLayout.class);
    // Stored before the listener is attached, so unbind calls setOnClickListener(null) on the same
    // instance that received the listener here.
    friendsWinView = view;
    // DebouncingOnClickListener keeps its enabled flag in a static field and re-enables it with a
    // post to the main thread. A click on any debounced view therefore blocks clicks on every
    // other debounced view until that post runs, and two quick taps on different circles yield one
    // handler call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        // The listener calls the final constructor parameter rather than this.target. It still
        // reaches the fragment after unbind nulls the field, which is why unbind must detach the
        // listener itself.
        target.onClickWinProgressLayout();
      }
    });
    // All four win circles call the same handler, and the clicked view p0 is ignored, so the
    // fragment cannot tell which circle was tapped.
    view = Utils.findRequiredView(source, R.id.progressLayout_gameFragment_myWin, "field 'myWinProgress' and method 'onClickWinProgressLayout'");
    target.myWinProgress = Utils.castView(view, R.id.progressLayout_gameFragment_myWin, "field 'myWinProgress'", CircularProgressLayout.class);
    myWinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onClickWinProgressLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.progressLayout_gameFragment_topFriendsWin, "field 'topFriendsWinProgress' and method 'onClickWinProgressLayout'");
    target.topFriendsWinProgress = Utils.castView(view, R.id.progressLayout_gameFragment_topFriendsWin, "field 'topFriendsWinProgress'", CircularProgressLayout.class);
    topFriendsWinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onClickWinProgressLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.progressLayout_gameFragment_myClanWin, "field 'myClanWinProgress' and method 'onClickWinProgressLayout'");
    target.myClanWinProgress = Utils.castView(view, R.id.progressLayout_gameFragment_myClanWin, "field 'myClanWinProgress'", CircularProgressLayout.class);
    myClanWinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onClickWinProgressLayout();
      }
    });
    // The four kill/death circles repeat the same pattern and all forward to
    // onClickKDProgressLayout.
    view = Utils.findRequiredView(source, R.id.progressLayout_gameFragment_friendsKD, "field 'friendsKdProgress' and method 'onClickKDProgressLayout'");
    target.friendsKdProgress = Utils.castView(view, R.id.progressLayout_gameFragment_friendsKD, "field 'friendsKdProgress'", CircularProgressLayout.class);
    friendsKdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onClickKDProgressLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.progressLayout_gameFragment_myKD, "field 'myKdProgress' and method 'onClickKDProgressLayout'");
    target.myKdProgress = Utils.castView(view, R.id.progressLayout_gameFragment_myKD, "field 'myKdProgress'", CircularProgressLayout.class);
    myKdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onClickKDProgressLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.progressLayout_gameFragment_topFriendsKD, "field 'topFriendsKDProgress' and method 'onClickKDProgressLayout'");
    target.topFriendsKDProgress = Utils.castView(view, R.id.progressLayout_gameFragment_topFriendsKD, "field 'topFriendsKDProgress'", CircularProgressLayout.class);
    topFriendsKdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onClickKDProgressLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.progressLayout_gameFragment_myClanKD, "field 'myClanKDProgress' and method 'onClickKDProgressLayout'");
    target.myClanKDProgress = Utils.castView(view, R.id.progressLayout_gameFragment_myClanKD, "field 'myClanKDProgress'", CircularProgressLayout.class);
    myClanKdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onClickKDProgressLayout();
      }
    });
    // Display-only text views get no listener and no field in this class; unbind only has to null
    // the fragment's reference to them.
    target.assaultTextView = Utils.castView(Utils.findRequiredView(source, R.id.textView_gameFragment_assaultKDRatio, "field 'assaultTextView'"), R.id.textView_gameFragment_assaultKDRatio, "field 'assaultTextView'", TextView.class);
    target.smgTextView = Utils.castView(Utils.findRequiredView(source, R.id.textView_gameFragment_smgKDRatio, "field 'smgTextView'"), R.id.textView_gameFragment_smgKDRatio, "field 'smgTextView'", TextView.class);
    target.sniperTextView = Utils.castView(Utils.findRequiredView(source, R.id.textView_gameFragment_sniperKDRatio, "field 'sniperTextView'"), R.id.textView_gameFragment_sniperKDRatio, "field 'sniperTextView'", TextView.class);
    target.machineGunTextView = Utils.castView(Utils.findRequiredView(source, R.id.textView_gameFragment_machineGunKDRatio, "field 'machineGunTextView'"), R.id.textView_gameFragment_machineGunKDRatio, "field 'machineGunTextView'", TextView.class);
    target.shotGunTextView = Utils.castView(Utils.findRequiredView(source, R.id.textView_gameFragment_shotGunKDRatio, "field 'shotGunTextView'"), R.id.textView_gameFragment_shotGunKDRatio, "field 'shotGunTextView'", TextView.class);
    // Kill and death counts are bound as separate text views per weapon class, alongside the ratio
    // views bound just above.
    target.assaultKillTextView = Utils.castView(Utils.findRequiredView(source, R.id.textView_gameFragment_assaultKill, "field 'assaultKillTextView'"), R.id.textView_gameFragment_assaultKill, "field 'assaultKillTextView'", TextView.class);
    target.assaultDeathTextView = Utils.castView(Utils.findRequiredView(source, R.id.textView_gameFragment_assaultDeath, "field 'assaultDeathTextView'"), R.id.textView_gameFragment_assaultDeath, "field 'assaultDeathTextView'", TextView.class);
    target.smgKillTextView = Utils.castView(Utils.findRequiredView(source, R.id.textView_gameFragment_smgKill, "field 'smgKillTextView'"), R.id.textView_gameFragment_smgKill, "field 'smgKillTextView'", TextView.class);
    target.smgDeathTextView = Utils.castView(Utils.findRequiredView(source, R.id.textView_gameFragment_smgDeath, "field 'smgDeathTextView'"), R.id.textView_gameFragment_smgDeath, "field 'smgDeathTextView'", TextView.class);
    target.sniperKillTextView = Utils.castView(Utils.findRequiredView(source, R.id.textView_gameFragment_sniperKill, "field 'sniperKillTextView'"), R.id.textView_gameFragment_sniperKill, "field 'sniperKillTextView'", TextView.class);
    target.sniperDeathTextView = Utils.castView(Utils.findRequiredView(source, R.id.textView_gameFragment_sniperDeath, "field 'sniperDeathTextView'"), R.id.textView_gameFragment_sniperDeath, "field 'sniperDeathTextView'", TextView.class);
    target.mgKillTextView = Utils.castView(Utils.findRequiredView(source, R.id.textView_gameFragment_mgKill, "field 'mgKillTextView'"), R.id.textView_gameFragment_mgKill, "field 'mgKillTextView'", TextView.class);
    target.mgDeathTextView = Utils.castView(Utils.findRequiredView(source, R.id.textView_gameFragment_mgDeath, "field 'mgDeathTextView'"), R.id.textView_gameFragment_mgDeath, "field 'mgDeathTextView'", TextView.class);
    target.shotgunKillTextView = Utils.castView(Utils.findRequiredView(source, R.id.textView_gameFragment_shotgunKill, "field 'shotgunKillTextView'"), R.id.textView_gameFragment_shotgunKill, "field 'shotgunKillTextView'", TextView.class);
    target.shotgunDeathTextView = Utils.castView(Utils.findRequiredView(source, R.id.textView_gameFragment_shotgunDeath, "field 'shotgunDeathTextView'"), R.id.textView_gameFragment_shotgunDeath, "field 'shotgunDeathTextView'", TextView.class);
    // The four skull layouts reuse KD-style ids but are cast to SkullHeadProgressLayout, and all
    // forward to onClickHeadShotLayout.
    view = Utils.findRequiredView(source, R.id.skullLayout_gameFragment_friendsKD, "field 'friendsSkull' and method 'onClickHeadShotLayout'");
    target.friendsSkull = Utils.castView(view, R.id.skullLayout_gameFragment_friendsKD, "field 'friendsSkull'", SkullHeadProgressLayout.class);
    friendsSkullView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onClickHeadShotLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.skullLayout_gameFragment_myKD, "field 'mySkull' and method 'onClickHeadShotLayout'");
    target.mySkull = Utils.castView(view, R.id.skullLayout_gameFragment_myKD, "field 'mySkull'", SkullHeadProgressLayout.class);
    mySkullView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onClickHeadShotLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.skullLayout_gameFragment_topFriendsKD, "field 'topFriendsSkull' and method 'onClickHeadShotLayout'");
    target.topFriendsSkull = Utils.castView(view, R.id.skullLayout_gameFragment_topFriendsKD, "field 'topFriendsSkull'", SkullHeadProgressLayout.class);
    topFriendsSkullView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onClickHeadShotLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.skullLayout_gameFragment_myClanKD, "field 'myClanSkull' and method 'onClickHeadShotLayout'");
    target.myClanSkull = Utils.castView(view, R.id.skullLayout_gameFragment_myClanKD, "field 'myClanSkull'", SkullHeadProgressLayout.class);
    myClanSkullView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onClickHeadShotLayout();
      }
    });
    // Match, win, lose and draw record views are display-only, like the weapon text views.
    target.recordMatchTextView = Utils.castView(Utils.findRequiredView(source, R.id.textView_gameFragment_recordMatch, "field 'recordMatchTextView'"), R.id.textView_gameFragment_recordMatch, "field 'recordMatchTextView'", TextView.class);
    target.recordWinTextView = Utils.castView(Utils.findRequiredView(source, R.id.textView_gameFragment_recordWin, "field 'recordWinTextView'"), R.id.textView_gameFragment_recordWin, "field 'recordWinTextView'", TextView.class);
    target.recordLoseTextView = Utils.castView(Utils.findRequiredView(source, R.id.textView_gameFragment_recordLose, "field 'recordLoseTextView'"), R.id.textView_gameFragment_recordLose, "field 'recordLoseTextView'", TextView.class);
    target.recordDrawTextView = Utils.castView(Utils.findRequiredView(source, R.id.textView_gameFragment_recordDraw, "field 'recordDrawTextView'"), R.id.textView_gameFragment_recordDraw, "field 'recordDrawTextView'", TextView.class);
    // The error container and the retry button are looked up under the same root as the game
    // views, so the inflated layout must include them too or construction throws.
    target.errorContainer = Utils.castView(Utils.findRequiredView(source, R.id.linearLayout_errorFragment_container, "field 'errorContainer'"), R.id.linearLayout_errorFragment_container, "field 'errorContainer'", LinearLayout.class);
    target.winStatisticsTable = Utils.castView(Utils.findRequiredView(source, R.id.statisticsTableLayout_gameFragment_win, "field 'winStatisticsTable'"), R.id.statisticsTableLayout_gameFragment_win, "field 'winStatisticsTable'", StatisticsTableLayout.class);
    target.kdStatisticsTable = Utils.castView(Utils.findRequiredView(source, R.id.statisticsTableLayout_gameFragment_kd, "field 'kdStatisticsTable'"), R.id.statisticsTableLayout_gameFragment_kd, "field 'kdStatisticsTable'", StatisticsTableLayout.class);
    // The toggle buttons are bound as fields only and no listener is set here, so any toggle
    // handling must be wired by the fragment.
    target.winTableToggleButton = Utils.castView(Utils.findRequiredView(source, R.id.toggleButton_gameFragment_winTable, "field 'winTableToggleButton'"), R.id.toggleButton_gameFragment_winTable, "field 'winTableToggleButton'", ToggleButton.class);
    target.kdTableToggleButton = Utils.castView(Utils.findRequiredView(source, R.id.toggleButton_gameFragment_kdTable, "field 'kdTableToggleButton'"), R.id.toggleButton_gameFragment_kdTable, "field 'kdTableToggleButton'", ToggleButton.class);
    target.chatButton = Utils.castView(Utils.findRequiredView(source, R.id.button_gameFragment_chatButton, "field 'chatButton'"), R.id.button_gameFragment_chatButton, "field 'chatButton'", Button.class);
    target.snackBarPlace = Utils.castView(Utils.findRequiredView(source, R.id.frameLayout_gameFragment_snackBarPlace, "field 'snackBarPlace'"), R.id.frameLayout_gameFragment_snackBarPlace, "field 'snackBarPlace'", FrameLayout.class);
    // Overwrites the source parameter with the retry button itself. This must stay the last
    // lookup, because any findRequiredView on source placed after it would search only inside the
    // button and throw.
    source = Utils.findRequiredView(source, R.id.button_errorFragment_retry, "method 'onClickRetryButton'");
    retryButton = source;
    // Same debounced listener as the other clickable views, so a retry tap is also ignored while a
    // click on any other bound view is still being debounced.
    source.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onClickRetryButton();
      }
    });
  }

  /**
   * Reverses the constructor: it nulls every fragment field that was bound, then detaches and
   * forgets every listener this object attached. A fragment must not call it more than once per
   * binding instance.
   */
  @Override
  @CallSuper
  public final void unbind() {
    GameFragment target = this.target;
    // The guard runs before anything is cleared, so a second call throws without changing any
    // state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Cleared before the fields are reset, so even if a later step threw, a repeated call would
    // still be rejected rather than running a partial unbind again.
    this.target = null;

    // After these assignments, any fragment code that touches a bound view sees null. The fragment
    // must therefore stop using these views once it triggers unbind.
    target.loadingProgressBar = null;
    target.scrollViewMainContainer = null;
    target.soldierInfoLayout = null;
    target.friendsWinProgress = null;
    target.myWinProgress = null;
    target.topFriendsWinProgress = null;
    target.myClanWinProgress = null;
    target.friendsKdProgress = null;
    target.myKdProgress = null;
    target.topFriendsKDProgress = null;
    target.myClanKDProgress = null;
    target.assaultTextView = null;
    target.smgTextView = null;
    target.sniperTextView = null;
    target.machineGunTextView = null;
    target.shotGunTextView = null;
    target.assaultKillTextView = null;
    target.assaultDeathTextView = null;
    target.smgKillTextView = null;
    target.smgDeathTextView = null;
    target.sniperKillTextView = null;
    target.sniperDeathTextView = null;
    target.mgKillTextView = null;
    target.mgDeathTextView = null;
    target.shotgunKillTextView = null;
    target.shotgunDeathTextView = null;
    target.friendsSkull = null;
    target.mySkull = null;
    target.topFriendsSkull = null;
    target.myClanSkull = null;
    target.recordMatchTextView = null;
    target.recordWinTextView = null;
    target.recordLoseTextView = null;
    target.recordDrawTextView = null;
    target.errorContainer = null;
    target.winStatisticsTable = null;
    target.kdStatisticsTable = null;
    target.winTableToggleButton = null;
    target.kdTableToggleButton = null;
    target.chatButton = null;
    target.snackBarPlace = null;

    // Removing the listener drops the anonymous object and with it the captured fragment. Each of
    // these fields is non-null after a completed constructor, so no null checks are made.
    friendsWinView.setOnClickListener(null);
    friendsWinView = null;
    myWinView.setOnClickListener(null);
    myWinView = null;
    topFriendsWinView.setOnClickListener(null);
    topFriendsWinView = null;
    myClanWinView.setOnClickListener(null);
    myClanWinView = null;
    // The kill/death circle listeners are removed in the same order they were attached.
    friendsKdView.setOnClickListener(null);
    friendsKdView = null;
    myKdView.setOnClickListener(null);
    myKdView = null;
    topFriendsKdView.setOnClickListener(null);
    topFriendsKdView = null;
    myClanKdView.setOnClickListener(null);
    myClanKdView = null;
    // The skull layout listeners are cleared the same way, so none of these views keeps a path
    // back to the fragment.
    friendsSkullView.setOnClickListener(null);
    friendsSkullView = null;
    mySkullView.setOnClickListener(null);
    mySkullView = null;
    topFriendsSkullView.setOnClickListener(null);
    topFriendsSkullView = null;
    myClanSkullView.setOnClickListener(null);
    myClanSkullView = null;
    // The retry button is cleared last, matching the construction order. Its reference is nulled
    // even though the fragment never held it.
    retryButton.setOnClickListener(null);
    retryButton = null;
  }
}
