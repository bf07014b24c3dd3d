package base

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import androidx.appcompat.widget.Toolbar
import com.cyrevo.PointBlank.CompanionApp.R
import com.cyrevo.pointblank.companionapp.view.BaseActivity
import com.cyrevo.pointblank.companionapp.view.PointBlankApplication
import com.cyrevo.pointblank.companionapp.view.chat.ChatViewLayout
import com.cyrevo.pointblank.companionapp.view.chat.MonitoringEditText
import com.cyrevo.pointblank.companionapp.view.option.SettingFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Base of the signed-in screens: an action bar, a content container and a bottom navigation
 * (activity_base). The tab hosts fill the container and the navigation; the chat screens put
 * their chat layout (`binding`) in the container. The session comes from the extras.
 */
open class BaseActivity2 : BaseActivity() {

    class ActivityBinding(val toolbar: Toolbar, val container: View, val bottomNavigation: BottomNavigationView)

    class ChatBinding(val chatViewLayout: ChatViewLayout, val messageEditText: MonitoringEditText, val sendButton: ImageButton)

    private lateinit var frame: ActivityBinding

    /** The chat layout, put in the container on first use; chat screens have no navigation. */
    val binding: ChatBinding by lazy {
        val container = frame.container as FrameLayout
        val root = layoutInflater.inflate(R.layout.activity_chat, container, true)
        frame.bottomNavigation.visibility = View.GONE
        ChatBinding(root.requireViewById<ChatViewLayout>(R.id.chatViewLayout), root.requireViewById<MonitoringEditText>(R.id.messageEditText), root.requireViewById<ImageButton>(R.id.sendButton))
    }

    fun activityBinding(): ActivityBinding = frame

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base)
        frame = ActivityBinding(requireViewById<Toolbar>(R.id.toolbar), requireViewById<View>(R.id.container), requireViewById<BottomNavigationView>(R.id.bottomNavigation))
        setSupportActionBar(frame.toolbar)
        frame.bottomNavigation.setOnNavigationItemSelectedListener { onNavigationItemSelected(it); true }
        // A screen pushed over a tab shows its own action bar; back at the tab, the tab's title shows again.
        supportFragmentManager.addOnBackStackChangedListener {
            if (supportFragmentManager.backStackEntryCount == 0) {
                supportActionBar?.setDisplayShowCustomEnabled(false)
                supportActionBar?.setDisplayShowTitleEnabled(true)
            }
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        if (savedInstanceState == null) showMainFragment()
    }

    /** The tab hosts' action bar holds the settings control, which pushes the settings screen. */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (frame.bottomNavigation.menu.size() > 0) menuInflater.inflate(R.menu.menu_prime, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId != R.id.action_settings) return super.onOptionsItemSelected(item)
        supportFragmentManager.beginTransaction()
            .replace(R.id.frameLayout_primaryActivity_fragmentContainer, SettingFragment(), "TAG_SETTING_FRAGMENT")
            .addToBackStack(null)
            .commit()
        return true
    }

    open fun onNavigationItemSelected(item: MenuItem) {}

    open fun navigateToTab(id: Int) {}

    open fun showMainFragment() {}

    /** Reports the chosen tab to analytics as the screen shown. */
    fun trackNavigation(item: MenuItem) {
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, item.title.toString(), null)
    }

    fun tabTracker(): TabTracker = TabTracker((application as PointBlankApplication).apiModel, this)

    fun menuState(): Menu = frame.toolbar.menu

    /** A chat screen's action bar: its title and a close control, with no menu. */
    fun updateTitle(title: String, menu: Menu, closeListener: View.OnClickListener) {
        menu.clear()
        setupActionBar(title, frame.toolbar)
        supportActionBar?.customView?.findViewById<View>(R.id.frameLayout_actionBar_leftContainer)?.setOnClickListener(closeListener)
    }
}
