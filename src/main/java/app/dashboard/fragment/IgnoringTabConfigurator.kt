/*
 * Tab configuration strategy that leaves every tab as created, setting no text or icon.
 */
package app.dashboard.fragment

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

object IgnoringTabConfigurator : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) = Unit
}
