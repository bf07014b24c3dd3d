/*
 * Provides the five-tab shell with its bottom navigation filled from R.menu.navigation_th.
 * onCreate nests the prime layout in the base container. A tab selection goes from
 * onNavigationItemSelected to navigateToTab, which disables the selected item, schedules a reset
 * task and logs a tab code. It then pops the whole back stack and replaces the container's content
 * with the tab's fragment under a fixed tag. showMainFragment adds the main container fragment on
 * top of whatever the container holds.
 */
package com.cyrevo.pointblank.companionapp.view.prime

import android.os.Bundle
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentManager
import c1.ActivityPrimeBinding
import com.cyrevo.PointBlank.CompanionApp.R
import f2.CommunityFragment
import com.cyrevo.pointblank.companionapp.view.forum.ForumFragment
import com.cyrevo.pointblank.companionapp.view.game.GameFragment
import java.util.Timer
import l2.MainContainerFragment
import base.BaseActivity2
import base.NavigationResetTask
import q2.ShopTabFragment

class PrimeThActivity : BaseActivity2() {
    lateinit var contentBinding : ActivityPrimeBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        contentBinding = ActivityPrimeBinding.inflate(layoutInflater)
        val activityBinding = activityBinding()
        // ClassCastException follows from either cast if the container is not a FrameLayout or the
        // prime root is not a CoordinatorLayout.
        val container = activityBinding.container as ViewGroup
        val frameLayout = container as FrameLayout
        frameLayout.addView(contentBinding.root as CoordinatorLayout)
        // navigateToTab handles only five ids, so any other item id in navigation_th leads to its
        // exception.
        activityBinding.bottomNavigation.inflateMenu(R.menu.navigation_th)
    }

    override fun onNavigationItemSelected(item: MenuItem) {
        // The selection is tracked before navigating, including for ids that make navigateToTab
        // throw.
        trackNavigation(item)
        val itemId = item.itemId
        navigateToTab(itemId)
    }

    override fun navigateToTab(id: Int) {
        val navView = activityBinding().bottomNavigation
        val menu = navView.menu
        for (i in 0 until menu.size()) {
            val item = menu.getItem(i)
            when (item.itemId) {
                id -> item.isEnabled = false
            }
        }
        val t = Timer()
        // Each selection starts another Timer, whose thread runs NavigationResetTask with this id
        // 800 ms later.
        t.schedule(NavigationResetTask(this, id), 800)
        when (id) {
            R.id.navigation_clan -> {
                // Codes logged per tab are main "1", game "2", clan "3", forum "4" and topup "5".
                tabTracker().logTabSelection(serviceUid, token, "3")
                // Popping inclusively from null clears all entries, and the queued replace below
                // runs after it, leaving no back stack behind the new tab.
                supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                // commit() fails with IllegalStateException after state is saved, while the main
                // and topup branches use commitAllowingStateLoss to avoid that.
                supportFragmentManager
                    .beginTransaction()
                    .replace(
                        R.id.frameLayout_primaryActivity_fragmentContainer,
                        CommunityFragment(),
                        "TAG_COMMUNITY_FRAGMENT"
                    )
                    .commit()
                return
            }
            R.id.navigation_forum -> {
                tabTracker().logTabSelection(serviceUid, token, "4")
                supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)

                supportFragmentManager
                    .beginTransaction()
                    .replace(
                        R.id.frameLayout_primaryActivity_fragmentContainer,
                        ForumFragment(),
                        "TAG_FORUM_FRAGMENT"
                    )
                    .commit()
                return
            }
            R.id.navigation_game -> {
                tabTracker().logTabSelection(serviceUid, token, "2")
                supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)

                supportFragmentManager
                    .beginTransaction()
                    .replace(
                        R.id.frameLayout_primaryActivity_fragmentContainer,
                        GameFragment(),
                        "TAG_GAME_FRAGMENT"
                    )
                    .commit()
                return
            }
            R.id.navigation_main -> {
                tabTracker().logTabSelection(serviceUid, token, "1")
                supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)

                supportFragmentManager
                    .beginTransaction()
                    .replace(
                        R.id.frameLayout_primaryActivity_fragmentContainer,
                        MainContainerFragment(),
                        "TAG_MAIN_CONTAINER_FRAGMENT"
                    )
                    .commitAllowingStateLoss()
                return
            }
            R.id.navigation_topup -> {
                tabTracker().logTabSelection(serviceUid, token, "5")
                supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)

                supportFragmentManager
                    .beginTransaction()
                    .replace(
                        R.id.frameLayout_primaryActivity_fragmentContainer,
                        ShopTabFragment(),
                        "TAG_SHOP_TAB_FRAGMENT"
                    )
                    .commitAllowingStateLoss()
                return
            }
        }

        // Ids matching no branch reach this line with their item already disabled and the timer
        // already running.
        throw Exception()
    }

    override fun showMainFragment() {
        val ft = supportFragmentManager.beginTransaction()
        // This uses add rather than replace, so any fragment already in the container stays and
        // repeated calls pile up main container fragments.
        ft.add(
            R.id.frameLayout_primaryActivity_fragmentContainer,
            MainContainerFragment(),
            "TAG_MAIN_CONTAINER_FRAGMENT"
        ).commitAllowingStateLoss()
    }
}
