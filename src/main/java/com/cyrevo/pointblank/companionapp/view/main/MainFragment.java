/*
 * Runs the main screen: a horizontal banner carousel with page indicators, media and news rows,
 * coupon, attendance and event areas, and loading and error states. onCreate builds a
 * MainPresenter around this fragment and creates the tilt sensor listener. onCreateView binds the
 * views, configures the lists and shows the loader, then starts the manage tool config request and
 * a per-country YouTube id request through the presenter. The show and visibility methods are the
 * MainView side that fills the screen. onResume reloads the board and registers the gyroscope
 * listener, and onPause unregisters it. onDestroyView cancels the pending YouTube call and
 * disposes the presenter.
 */
package com.cyrevo.pointblank.companionapp.view.main;

import io.reactivex.Single;

import adapter.BannerScrollListener;
import adapter.NewsAdapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kingfisher.easyviewindicator.RecyclerViewIndicator;
import com.cyrevo.PointBlank.CompanionApp.R;
import com.cyrevo.pointblank.companionapp.view.main.list.NewsDetailFragment;
import com.cyrevo.pointblank.companionapp.view.main.list.NewsListFragment;

import contract.MainView;

import java.util.ArrayList;

import listener.ActionClickListener;

import presentation.MainPresenter;
import presentation.ManageToolInfoObserver;

import sensor.SensorTiltListener;

import util.NewsDetailContract;

public class MainFragment extends BaseFragment implements MainView {
    /**
     * Static, so BannerViewHolder and the static openNews can reach it without an instance. It is
     * assigned in onCreate, so it holds 0 until a MainFragment has been created.
     */
    public static int fragmentContainerId;

    @BindView(R.id.recyclerView_mainFragment_banner)
    RecyclerView bannerRecyclerView;

    @BindView(R.id.view_mainFragment_couponButton)
    View couponButton;

    @BindView(R.id.frameLayout_mainFragment_couponContainer)
    FrameLayout couponContainer;

    @BindView(R.id.frameLayout_mainFragment_attendanceContainer)
    FrameLayout attendanceContainer;

    @BindView(R.id.view_mainFragment_attendanceButton)
    View attendanceButton;

    @BindView(R.id.linearLayout_errorFragment_container)
    LinearLayout errorContainer;

    @BindView(R.id.progressBar_mainFragment_loading)
    ProgressBar loadingProgressBar;

    @BindView(R.id.recyclerView_mainFragment_media)
    RecyclerView mediaRecyclerView;

    @BindView(R.id.recyclerView_mainFragment_news)
    RecyclerView newsRecyclerView;

    @BindView(R.id.view_mainFragment_pbsEventButton)
    View pbsEventButton;

    @BindView(R.id.frameLayout_mainFragment_pbsContainer)
    FrameLayout pbsContainer;

    @BindView(R.id.scrollView_mainFragment_container)
    ScrollView scrollView;

    @BindView(R.id.view_mainFragment_whiteSpaceTop)
    View whiteSpaceTop;

    /**
     * Looked up with findViewById in onCreateView rather than bound, so the unbinder never nulls
     * it.
     */
    public RecyclerViewIndicator bannerIndicator;

    public LinearLayoutManager bannerLayoutManager;

    public MainPresenter presenter;

    /**
     * Passed to every BannerAdapter. Its sensorManager field is non-null only between onResume and
     * onPause, and both methods use that as the registration flag.
     */
    public SensorTiltListener tiltSensorListener;

    /**
     * Used for the media and news rows only. The banner list gets its own manager plus a snap
     * helper in onCreateView.
     */
    public final void setupRecyclerView(RecyclerView recyclerView) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        linearLayoutManager.setItemPrefetchEnabled(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.scrollToPosition(0);
        // Fixed size tells RecyclerView that adapter changes do not alter the list's own size, so
        // it can skip re-measuring.
        recyclerView.setHasFixedSize(true);
    }

    @OnClick(R.id.imageView_mainFragment_mediaButtonMore)
    public void onClickMoreMediaImageView() {
        String url;

        switch (countryCode) {
            case INDONESIA:
                url = "https://www.youtube.com/channel/UCexampleChannelId";
                break;
            case PHILIPPINES:
                url = "https://www.youtube.com/channel/UCexampleChannelPh/";
                break;
            case THAILAND:
                url = "https://www.youtube.com/channel/UCexampleChannelTh/";
                break;
            default:
                // For countries without a channel link, the tap does nothing.
                return;
        }

        NewsDetailContract.openUrl(this, url);

    }

    @OnClick(R.id.imageView_mainFragment_newsButtonMore)
    public void onClickMoreNewsImageView() {
        FragmentManager manager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.setCustomAnimations(R.anim.enter_anim_fragment, R.anim.exit_anim_fragment,
                R.anim.enter_pop_anim_fragment, R.anim.exit_pop_anim_fragment);
        transaction.addToBackStack(null);
        // Replacing the shared container and adding the transaction to the back stack lets back
        // return to this screen.
        transaction.replace(fragmentContainerId, new NewsListFragment(), "TAG_NEWS_LIST_FRAGMENT");
        transaction.commit();
    }

    /**
     * Repeats the requests a fresh view makes, but always enqueues videoIdCallback whatever the
     * country, whereas onCreateView picks the callback per country.
     */
    @OnClick(R.id.button_errorFragment_retry)
    public void onClickRetryButton() {
        loadingProgressBar.setVisibility(View.VISIBLE);
        errorContainer.setVisibility(View.INVISIBLE);
        presenter.trackScreen(screenName, screenId, countryCode.toString());
        // Storing the new call in the presenter lets onDestroyView cancel it.
        presenter.youtubeVideoIdCall = presenter.youtubeService.getHtmlYoutubeVideoId();
        presenter.youtubeVideoIdCall.enqueue(presenter.videoIdCallback);
        refreshData();
    }

    public final void setCouponVisible(boolean visible) {
        couponContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public final void setLoadingVisible(boolean visible) {
        loadingProgressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds a fresh adapter on each call and rebinds the indicator. The indicator's child count
     * after updateItemCount is what the two loops below walk.
     */
    public final void showBanners(ArrayList bannerDataList) {
        BannerAdapter bannerAdapter = new BannerAdapter(bannerDataList, getLifecycle(), tiltSensorListener);
        bannerRecyclerView.setAdapter(bannerAdapter);
        bannerAdapter.notifyDataSetChanged();

        bannerIndicator.setRecyclerView(bannerRecyclerView);
        bannerIndicator.updateItemCount();
        bannerRecyclerView.scrollToPosition(0);

        // This snapshot of indicator dots goes to the scroll listener, together with a blue and a
        // gray drawable for the dots.
        ArrayList<View> arrayList = new ArrayList<>();
        for (int i = 0; i < bannerIndicator.getChildCount(); i++) {
            arrayList.add(bannerIndicator.getChildAt(i));
        }

        Context context = getContext();
        Drawable blueDrawable = ContextCompat.getDrawable(context, R.drawable.blue_indicator_radius);
        Drawable grayDrawable = ContextCompat.getDrawable(context, R.drawable.gray_indicator_radius);
        bannerRecyclerView.addOnScrollListener(new BannerScrollListener(this, arrayList, blueDrawable, grayDrawable));

        for (int i = 0; i < bannerIndicator.getChildCount(); i++) {
            // Each dot gets a listener holding its own index i, so the listener knows which dot
            // was tapped.
            bannerIndicator.getChildAt(i).setOnClickListener(new BannerIndicatorClickListener(this, i));
        }
    }

    /**
     * The scroll view stays hidden, even after a retry, until showScrollView is called.
     */
    public final void showError() {
        loadingProgressBar.setVisibility(View.INVISIBLE);
        scrollView.setVisibility(View.INVISIBLE);
        errorContainer.setVisibility(View.VISIBLE);
    }

    public final void showMedia(ArrayList mediaDataList) {
        // The null check skips the update whenever the bound field is null, as it is before
        // binding or after unbinding.
        if (mediaRecyclerView != null) {
            MediaAdapter mediaAdapter = new MediaAdapter(mediaDataList, getLifecycle());
            mediaRecyclerView.setAdapter(mediaAdapter);
            mediaAdapter.notifyDataSetChanged();
        }
    }

    public final void showNews(ArrayList newsDataList) {
        NewsAdapter newsAdapter = new NewsAdapter(newsDataList);
        newsRecyclerView.setAdapter(newsAdapter);
        newsAdapter.notifyDataSetChanged();
    }

    // Loads the board behind the banners and the news row.
    public final void refreshData() {
        // Called from onResume and from the retry button, so the board reloads on every return to
        // this screen.
        presenter.loadBoardMain(token, serviceUid, countryCode.appId);
    }

    // Opens an article over the current screen; back returns here.
    public static void openNews(AppCompatActivity activity, int newsIdx) {
        // Uses the static container id, so it works without a MainFragment instance once some
        // onCreate has set that id.
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.enter_anim_fragment, R.anim.exit_anim_fragment,
                R.anim.enter_pop_anim_fragment, R.anim.exit_pop_anim_fragment);
        transaction.addToBackStack(null);
        transaction.replace(fragmentContainerId, NewsDetailFragment.newInstance(newsIdx), "TAG_NEWS_DETAIL_FRAGMENT");
        transaction.commit();
    }

    public final void showScrollView() {
        scrollView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment in onCreate, before any view exists, using the inherited IO
        // and main schedulers.
        presenter = new MainPresenter(this, ioScheduler, mainScheduler);

        this.tiltSensorListener = new SensorTiltListener();
        // The threshold is in radians: PI / 6 is 30 degrees.
        this.tiltSensorListener.thresholdAngle = Math.PI / 6;
        // Set here so that openNews and banner clicks have the activity's container id before they
        // build any transaction.
        fragmentContainerId = R.id.frameLayout_primaryActivity_fragmentContainer;
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main, container, false);

        unbinder = ButterKnife.bind(this, rootView);
        bannerIndicator = rootView.findViewById(R.id.recyclerViewIndicator_mainFragment_banner);
        bannerLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        bannerLayoutManager.setItemPrefetchEnabled(true);
        // The banner list gets its own horizontal manager, kept in bannerLayoutManager, unlike the
        // other rows.
        bannerRecyclerView.setLayoutManager(bannerLayoutManager);
        bannerRecyclerView.setItemAnimator(new DefaultItemAnimator());
        bannerRecyclerView.scrollToPosition(0);

        // LinearSnapHelper settles a scroll on the item nearest the center, so the carousel stops
        // on a single banner.
        LinearSnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(bannerRecyclerView);

        setupRecyclerView(mediaRecyclerView);
        setupRecyclerView(newsRecyclerView);
        presenter.trackScreen(screenName, screenId, countryCode.toString());

        // Load the manage tool configuration
        ((MainFragment) presenter.view).setLoadingVisible(true);
        String configType = "5";
        // Work runs on the presenter's IO scheduler and results come back on its main scheduler,
        // so the observer can touch views.
        Single configSingle = presenter.apiService.getManageToolConfigInfo(configType)
                .subscribeOn(presenter.ioScheduler).observeOn(presenter.mainScheduler);
        ManageToolInfoObserver observer = new ManageToolInfoObserver(presenter);
        configSingle.subscribe(observer);
        // Adding the observer to the presenter's disposables lets presenter.dispose() in
        // onDestroyView end this request.
        presenter.disposables.add(observer);

        // Load the YouTube video ids with the callback of the current country
        switch (countryCode) {
            // Every listed country issues the same request but gets its own callback. Other
            // countries make no request.
            case INDONESIA:
                presenter.youtubeVideoIdCall = presenter.youtubeService.getHtmlYoutubeVideoId();
                presenter.youtubeVideoIdCall.enqueue(presenter.indonesiaVideoIdCallback);
                break;
            case PHILIPPINES:
                presenter.youtubeVideoIdCall = presenter.youtubeService.getHtmlYoutubeVideoId();
                presenter.youtubeVideoIdCall.enqueue(presenter.videoIdCallback);
                break;
            case THAILAND:
                presenter.youtubeVideoIdCall = presenter.youtubeService.getHtmlYoutubeVideoId();
                presenter.youtubeVideoIdCall.enqueue(presenter.thailandVideoIdCallback);
                break;
            default:
                break;
        }

        couponButton.setOnClickListener(new ActionClickListener(this, 20));

        Bundle bundle = getArguments();
        // getBoolean defaults to true, so the top white space shows only when isVodEnable is
        // explicitly false. With no arguments at all, it stays hidden.
        if (bundle != null && !bundle.getBoolean("isVodEnable", true)) {
            whiteSpaceTop.setVisibility(View.VISIBLE);
        }

        return rootView;
    }

    @Override
    public final void onDestroyView() {
        // Puts an error state back to the loading state as the view is torn down.
        if (errorContainer.getVisibility() == View.VISIBLE) {
            errorContainer.setVisibility(View.INVISIBLE);
            loadingProgressBar.setVisibility(View.VISIBLE);
        }
        // Cancelling and nulling the call means no pending YouTube request outlives the view, and
        // the null field marks that none is in flight.
        if (presenter.youtubeVideoIdCall != null) {
            presenter.youtubeVideoIdCall.cancel();
            presenter.youtubeVideoIdCall = null;
        }
        presenter.dispose();
        super.onDestroyView();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Unregistering and nulling sensorManager marks the listener as stopped, so the next
        // onResume fetches the manager again and registers exactly once.
        SensorManager sensorManager = tiltSensorListener.sensorManager;
        if (sensorManager != null) {
            sensorManager.unregisterListener(tiltSensorListener);
            tiltSensorListener.sensorManager = null;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The board reloads on every resume, including the first one right after onCreateView.
        refreshData();
        Context context = getContext();
        if (tiltSensorListener.sensorManager == null) {
            tiltSensorListener.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        }
        // The gyroscope is sampled as fast as the device allows while the screen is resumed.
        Sensor gyroscope = tiltSensorListener.sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        tiltSensorListener.sensorManager.registerListener(tiltSensorListener, gyroscope, SensorManager.SENSOR_DELAY_FASTEST);
        // Resetting the timestamp and both rotations restarts the tilt from zero after each pause.
        tiltSensorListener.lastTimestamp = 0L;
        tiltSensorListener.rotationY = 0.0;
        tiltSensorListener.rotationX = 0.0;
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
