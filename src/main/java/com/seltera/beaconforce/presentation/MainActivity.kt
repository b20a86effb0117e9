/*
 * Hosts the main screen, with a toolbar, a side drawer and a bottom navigation bar. In onCreate,
 * the bottom menu is chosen by the user's role, the first tab is picked from intent extras, and
 * tabs are removed for modules that FirestoreService reports as disabled. Drawer items open the
 * notification dialog, a support email, the about screen, a logout confirmation, or the terms and
 * privacy pages in the device language. Back presses close the drawer, pop fragments or return to
 * the dashboard. Each onResume reloads the Firebase user, may start a background preload, watches
 * for password expiry, shows the disabled-account dialog and sets up the reminder.
 */
package com.seltera.beaconforce.presentation

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import app.profile.handlers.ProfileImageUploader
import app.report.FragmentTransitionAnimation
import app.report.MainDismissClickListener
import app.report.MainDrawerToggle
import app.report.MainLogoutClickListener
import app.report.MainNavigationListener
import app.report.MainPasswordExpiryObserver
import app.report.MainPreloadRunnable
import app.report.MainSessionCheckListener
import app.report.MainSnackbarDemoListener
import com.seltera.beaconforce.R
import com.seltera.beaconforce.data.CompanyService
import com.seltera.beaconforce.data.FirestoreService
import com.seltera.beaconforce.data.NotificationService
import com.seltera.beaconforce.data.network.NetworkHelper
import com.seltera.beaconforce.domain.models.CounselMode
import com.seltera.beaconforce.presentation.company.DisabledDialogFragment
import com.seltera.beaconforce.presentation.dashboard.DashboardFragment
import com.seltera.beaconforce.presentation.dashboard.NotificationDialogFragment
import com.seltera.beaconforce.presentation.dashboard.ProfileDialogFragment
import com.seltera.beaconforce.presentation.login.LoginActivity
import com.seltera.beaconforce.presentation.tips.TipsFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.navigation.NavigationView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import info.androidhive.fontawesome.FontDrawable
import java.util.Locale
import kotlin.jvm.internal.Ref

class MainActivity : BaseActivity(), NavigationView.OnNavigationItemSelectedListener {
    val canonicalName = MainActivity::class.java.canonicalName

    private var drawerToggle: ActionBarDrawerToggle? = null
    /**
     * Read from the launching intent in onCreate. When true and the "foundations" module is
     * enabled, the questions tab opens first instead of the dashboard.
     */
    private var questionFirst = false
    private val profileDialogFragment = ProfileDialogFragment()

    /**
     * Set in the instance initializer, so the container id is in place before any lifecycle method
     * runs.
     */
    init {
        fragmentContainerId = R.id.dashboardFrameLayout
    }


    /**
     * Every branch, including an unknown item id, ends by closing the drawer and returning true,
     * so the selection always counts as handled.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.nav_notification -> NotificationDialogFragment().showNow(supportFragmentManager, "NotificationModal")
            // ACTION_SENDTO with a bare "mailto:" URI limits the chooser to email apps. If none is
            // installed, the exception is caught and the tap does nothing.
            R.id.nav_help -> {
                val subject = resources.getString(R.string.mail_support_subject)
                val bodyText = resources.getString(R.string.mail_support_body)
                val email = "support@app.example"
                val intent = Intent(Intent.ACTION_SENDTO)
                intent.data = Uri.parse("mailto:")
                intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
                intent.putExtra(Intent.EXTRA_SUBJECT, subject)
                intent.putExtra(Intent.EXTRA_TEXT, bodyText)
                try {
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                }
            }
            R.id.nav_about -> startActivity(Intent(this, AboutActivity::class.java))

            // The positive button runs MainLogoutClickListener with this activity, and the
            // negative button only dismisses the dialog.
            R.id.nav_logout -> {
                val builder = AlertDialog.Builder(this, R.style.DialogTheme)
                builder.setTitle(R.string.action_logout)
                builder.setMessage(R.string.action_logout_message)
                builder.setPositiveButton(R.string.yes, MainLogoutClickListener(this))
                builder.setNegativeButton(R.string.no, MainDismissClickListener.INSTANCE)
                val alert = builder.create()
                alert.show()
            }

            // The page is chosen by device language: "it" gets the Italian page, "es" the Spanish
            // one, and any other language the default page. The privacy item below follows the
            // same rule.
            R.id.nav_terms -> {
                var url = "https://app.example/terms-conditions/"
                if (Locale.getDefault().language == "it") {
                    url = "https://app.example/appit/condizioni-generali/"
                } else if (Locale.getDefault().language == "es"){
                    url = "https://app.example/appes/terms-conditions/"
                }
                startActivity(Intent("android.intent.action.VIEW", Uri.parse(url)))
            }

            R.id.nav_privacy -> {
                var url = "https://app.example/privacy/"
                if (Locale.getDefault().language == "it") {
                    url = "https://app.example/appit/privacy/"
                } else if (Locale.getDefault().language == "es"){
                    url = "https://app.example/appes/privacy/"
                }
                startActivity(Intent("android.intent.action.VIEW", Uri.parse(url)))
            }
        }
        findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(Gravity.START)
        return true
    }


    /**
     * The checks run in a fixed order, and each one returns before the next. The drawer closes
     * first. Then the dashboard closes the activity. Then the fragment back stack is popped. Only
     * with an empty back stack does control fall back to the dashboard tab.
     */
    override fun onBackPressed() {
        if (isFinishing) {
            return
        }
        if (findViewById<DrawerLayout>(R.id.drawer_layout).isDrawerOpen(Gravity.START)) {
            findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(Gravity.START)
            return
        }

        if (currentFragment is DashboardFragment) {
            finish()
        } else {
            val fragmentManager = supportFragmentManager
            if (fragmentManager.backStackEntryCount > 0) {
                onBackPressedDispatcher.onBackPressed()
            } else {
                // The dashboard item is marked as selected and its menu action is also performed,
                // so the tab and its content switch together.
                selectDashboard()
                val menu = findViewById<BottomNavigationView>(R.id.bottomNavigation)
                menu?.menu?.performIdentifierAction(R.id.navigation_dashboard, 0)
            }
        }
    }
    fun selectDashboard() {
        val navigation = findViewById<BottomNavigationView>(R.id.bottomNavigation)
        navigation.selectedItemId = R.id.navigation_dashboard
    }

    /**
     * The company item may be missing, because the employee menu or the module checks in onCreate
     * can leave it out. The null check makes this a no-op in that case. The title comes from
     * FirestoreService.companyName and the icon is a gray font building glyph.
     */
    fun refreshCompanyItem() {
        val bottomNavigationMenu = findViewById<BottomNavigationView>(R.id.bottomNavigation).menu
        if (bottomNavigationMenu.findItem(R.id.navigation_company) != null){
            val companyMenuItem = bottomNavigationMenu.findItem(R.id.navigation_company)
            companyMenuItem.title = FirestoreService.companyName
            val companyDrawable = FontDrawable(this, R.string.fa_building_solid, true, false)
            companyDrawable.setTextColor(ContextCompat.getColor(this, android.R.color.darker_gray))
            companyMenuItem.icon = companyDrawable
        }
    }


    /**
     * Pops one fragment off the back stack. It is installed as the toolbar navigation handler by
     * updateToggleMode(false).
     */
    private val navigationClickListener = View.OnClickListener { supportFragmentManager.popBackStack() }


    /**
     * The theme is applied before super.onCreate and setContentView, so the inflated views use it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        val toolbar = findViewById<Toolbar>(R.id.toolbarMain)
        setSupportActionBar(toolbar)


        findViewById<FloatingActionButton>(R.id.fab).setOnClickListener(MainSnackbarDemoListener.INSTANCE)

        val firestoreService = FirestoreService

        // An empty user id sends the user to LoginActivity, with the task cleared. The rest of
        // onCreate still runs in this instance.
        if (firestoreService.beaconforceUser.id.isEmpty()){
            val intent = Intent(this, LoginActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
        }
        questionFirst = intent.getBooleanExtra("questionFirst", false)
        // Posted, so the tips list goes over the tab that is selected below.
        if (intent.getBooleanExtra("recommendationFirst", false)) findViewById<View>(R.id.bottomNavigation).post { showFragment(TipsFragment.instance, true, FragmentTransitionAnimation.right_to_left) }
        findViewById<NavigationView>(R.id.nav_view).setNavigationItemSelectedListener(this)

        // A user who is not a manager and has no employees gets the employee menu. Anyone else
        // gets the full navigation menu.
        if (!firestoreService.beaconforceUser.isManager && firestoreService.beaconforceUser.employees.isEmpty()) {
            findViewById<BottomNavigationView>(R.id.bottomNavigation).inflateMenu(R.menu.navigation_employee)
        } else findViewById<BottomNavigationView>(R.id.bottomNavigation).inflateMenu(R.menu.navigation)


        // navigationListener is declared further down, but property initializers run at
        // construction, so it is already built by the time onCreate registers it.
        findViewById<BottomNavigationView>(R.id.bottomNavigation).setOnNavigationItemSelectedListener(navigationListener)

        // The toggle links the drawer to the toolbar. syncState below aligns its indicator with
        // the drawer's current open or closed state.
        drawerToggle = MainDrawerToggle(this, findViewById(R.id.drawer_layout), findViewById(R.id.toolbarMain))
        // Abilita il toggle
        val drawerLayout = findViewById<DrawerLayout>(R.id.drawer_layout)
        drawerLayout.addDrawerListener(drawerToggle!!)
        // Attiva il pulsante del toggle nella barra degli strumenti
        drawerToggle?.syncState()
        supportActionBar?.title = ""

        findViewById<FloatingActionButton>(R.id.fab)?.visibility = View.GONE

        refreshCompanyItem()
        // The teams item may not exist in the menu that was inflated, so its title, adjusted by
        // CounselMode.transformString, is set only when it is found.
        val teamItem = findViewById<BottomNavigationView>(R.id.bottomNavigation).menu.findItem(R.id.navigation_teams)
        if (teamItem != null) teamItem.title = CounselMode.transformString(resources, R.string.teams)


        // On a restored activity that did not ask for questions first, no tab is selected here.
        if (questionFirst && FirestoreService.isEnabled("foundations"))
            findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.navigation_questions
        else if (savedInstanceState == null) findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.navigation_dashboard

        val modules = FirestoreService.modules

        // Tabs are removed after the initial selection. For example, with "foundations" disabled
        // but "teams" enabled, the questions tab and the drawer's notification item go, but the
        // teams tab stays.
        if (!FirestoreService.isEnabled("foundations")){
            findViewById<BottomNavigationView>(R.id.bottomNavigation).menu.removeItem(R.id.navigation_questions)
            findViewById<NavigationView>(R.id.nav_view).menu.removeItem(R.id.nav_notification)
        }
        if (!FirestoreService.isEnabled("foundations") && !FirestoreService.isEnabled("teams"))
            findViewById<BottomNavigationView>(R.id.bottomNavigation).menu.removeItem(R.id.navigation_teams)
        if (!FirestoreService.isEnabled("discover"))
            findViewById<BottomNavigationView>(R.id.bottomNavigation).menu.removeItem(R.id.navigation_discover)
        // The company tab is kept if at least one of meetings, surveys or suggestions is enabled.
        if (!FirestoreService.isEnabled("meetings") && !FirestoreService.isEnabled("surveys") && !FirestoreService.isEnabled("suggestions"))
            findViewById<BottomNavigationView>(R.id.bottomNavigation).menu.removeItem(R.id.navigation_company)
    }


    private val navigationListener = MainNavigationListener(this)


    /**
     * With backMode true, the drawer indicator is shown again. With false, the up arrow replaces
     * it, and tapping the arrow pops the fragment back stack through navigationClickListener.
     */
    fun updateToggleMode(backMode: Boolean) {
        if (backMode) {
            drawerToggle?.isDrawerIndicatorEnabled = true
            drawerToggle?.toolbarNavigationClickListener = drawerToggle!!.toolbarNavigationClickListener
        } else {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.setDisplayShowHomeEnabled(false)
            drawerToggle?.isDrawerIndicatorEnabled = false
            supportActionBar?.setDisplayShowHomeEnabled(true)
            drawerToggle?.toolbarNavigationClickListener = navigationClickListener
        }
    }




    override fun onResume() {
        super.onResume()
        // The user is wrapped in a Ref.ObjectRef, so MainSessionCheckListener gets the same holder
        // after reload completes.
        val firebaseUserReference = Ref.ObjectRef<FirebaseUser?>()
        firebaseUserReference.element = FirebaseAuth.getInstance().currentUser
        firebaseUserReference.element?.let { firebaseUser ->
            firebaseUser.reload().addOnCompleteListener(MainSessionCheckListener(firebaseUserReference, this))
        }
        // A background preload starts only when the network is connected and a cached profile
        // image file exists in cacheDir. The check and the start run while holding this activity's
        // monitor.
        synchronized(this) {
            val profileTypeFile = ProfileImageUploader.getProfileImageFileSafe(cacheDir)
            if (NetworkHelper.checkIfNetworkConnected(this) && profileTypeFile != null && profileTypeFile.exists()) {
                Thread(MainPreloadRunnable(this)).start()
            }
        }

        // Existing observers are removed first, so repeated onResume calls do not stack up
        // MainPasswordExpiryObserver instances.
        CompanyService.passwordExpired.removeObservers(this)
        CompanyService.passwordExpired.observe(this, MainPasswordExpiryObserver(this))
        // The tag lookup keeps a second disabled dialog from being added on each resume while one
        // is already showing.
        if (FirestoreService.disabled && supportFragmentManager.findFragmentByTag("DisabledDialogFragment") == null) DisabledDialogFragment().showNow(supportFragmentManager, "DisabledDialogFragment")
        NotificationService.setupReminder(this)
    }


    companion object {
        const val DEFAULT_FLAGS = 0

        /**
         * The new intent copies the caller's extras, so values such as questionFirst and
         * recommendationFirst, which onCreate reads, carry over to the relaunched screen.
         */
        @JvmStatic
        fun relaunch(act: Activity) {
            val intent = Intent(act, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
            val params = act.intent?.extras; if (params != null) intent.putExtras(params)
            act.startActivity(intent)
        }
    }
}
