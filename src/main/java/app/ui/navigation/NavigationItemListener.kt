/*
 * Reacts to bottom-navigation menu selections by showing the matching fragment in the listener's
 * MainActivity and setting the toolbar title to fit it. Each selection first refreshes the company
 * item, then branches on the item id; the boolean returned tells the menu whether the selection
 * was handled.
 */
package app.ui.navigation

import android.os.Bundle
import android.view.MenuItem
import android.widget.TextView
import androidx.appcompat.view.menu.MenuBuilder
import androidx.core.content.ContextCompat
import app.report.MainNavigationListener
import com.seltera.beaconforce.R
import com.seltera.beaconforce.data.FirestoreService
import com.seltera.beaconforce.domain.models.CounselMode
import com.seltera.beaconforce.presentation.MainActivity
import com.seltera.beaconforce.presentation.company.CompanyFragment
import com.seltera.beaconforce.presentation.dashboard.DashboardFragment
import com.seltera.beaconforce.presentation.discover.DiscoverFragment
import com.seltera.beaconforce.presentation.questions.QuestionsFragment
import com.seltera.beaconforce.presentation.teams.TeamsFragment
import com.seltera.beaconforce.presentation.teams.TeamsProgressFragment
import info.androidhive.fontawesome.FontDrawable
import java.util.Locale

/**
 * Handles bottom-navigation selections for MainNavigationListener: switching between the
 * five main tabs.
 */
class NavigationItemListener(val navigationListener: MainNavigationListener?) :
    MenuBuilder.Callback {

    /**
     * Menu mode changes need no handling here.
     */
    override fun onMenuModeChange(menu: MenuBuilder) {}

    /**
     * Returns false when there is no navigation listener or the item id matches none of the five
     * tabs, and true otherwise.
     */
    override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean {
        var result = false

        run {
            val navListener = navigationListener
            if (navListener != null) {
                val mainActivity = navListener.activity
                // Runs before the id is checked, so the company item is refreshed even when the
                // selection goes unhandled.
                mainActivity.refreshCompanyItem()
                var handled = false

                when (item.itemId) {
                    R.id.navigation_dashboard -> {
                        FirestoreService.beaconforceUser
                        mainActivity.showFragment(DashboardFragment())
                        // Uppercasing with Locale.ROOT keeps the title independent of the device
                        // language's case rules.
                        mainActivity.findViewById<TextView>(R.id.toolbar_title).text = mainActivity.resources.getString(R.string.dashboard).toUpperCase(Locale.ROOT)
                        handled = true
                    }

                    R.id.navigation_discover -> {
                        // Dashboard gets a new fragment on each selection, while Discover and
                        // Questions take the fragment held by DiscoverFragment.instanceDelegate
                        // and QuestionsFragment.instance.
                        mainActivity.showFragment(DiscoverFragment.instanceDelegate.value)
                        mainActivity.findViewById<TextView>(R.id.toolbar_title).text = mainActivity.resources.getString(R.string.discover).toUpperCase(Locale.ROOT)
                        handled = true
                    }

                    R.id.navigation_questions -> {
                        mainActivity.showFragment(QuestionsFragment.instance)
                        mainActivity.findViewById<TextView>(R.id.toolbar_title).text = mainActivity.resources.getString(R.string.title_questions).toUpperCase(Locale.ROOT)
                        handled = true
                    }

                    R.id.navigation_teams -> {
                        // Users whose hasTrained flag is set see TeamsFragment; all others see
                        // TeamsProgressFragment, and both get the same title.
                        if (FirestoreService.beaconforceUser.hasTrained)
                                mainActivity.showFragment(TeamsFragment())
                            else
                        mainActivity.showFragment(TeamsProgressFragment())
                        // The title string is passed through CounselMode.transformString with the
                        // MainActivity class name before it is uppercased.
                        mainActivity.findViewById<TextView>(R.id.toolbar_title).text =
                            CounselMode.transformString(
                                mainActivity.resources,
                                R.string.my_teams,
                                MainActivity::class.java.simpleName
                            )
                                .uppercase(Locale.ROOT)
                        handled = true
                    }

                    R.id.navigation_company -> {
                        val frag = CompanyFragment.newInstance()
                        val bundle = Bundle()
                        // Arguments are attached before showFragment is called, so the fragment
                        // sees show_survey as false.
                        bundle.putBoolean("show_survey", false)
                        frag.arguments = bundle
                        mainActivity.showFragment(frag)

                        // The company tab's title is the company name from FirestoreService rather
                        // than a string resource.
                        mainActivity.findViewById<TextView>(R.id.toolbar_title).text = FirestoreService.companyName.uppercase(Locale.ROOT)
                        // Replaces the selected item's icon with a FontAwesome building glyph
                        // drawn in the app's orange colour.
                        val company =
                            FontDrawable(mainActivity, R.string.fa_building_solid, true, false)
                        company.setTextColor(ContextCompat.getColor(mainActivity, R.color.beaconforceOrange))
                        item.icon = company
                        handled = true
                    }
                }
                // Reports whether the item was handled, so the bar selects it
                result = handled
            }
        }
        return result
    } // onMenuItemSelected
} // class
