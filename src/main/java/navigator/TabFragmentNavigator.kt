/*
 * Tags each destination's fragment with its id, creates it once through the fragment factory, and
 * shows it again on later visits. The previously shown fragment is hidden in the same transaction,
 * which is committed at once.
 */
package navigator

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.NavDestination
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import androidx.navigation.fragment.FragmentNavigator

/**
 * The "fragment" navigator of the home screen: it shows the chosen tab's fragment and hides the
 * others instead of replacing them, so each tab's fragment and view stay alive.
 */
@Navigator.Name("fragment")
class TabFragmentNavigator(
    private val context: Context,
    private val manager: FragmentManager,
    private val containerId: Int
) : FragmentNavigator(context, manager, containerId) {

    private var shown: Fragment? = null

    override fun navigate(
        destination: Destination,
        args: Bundle?,
        navOptions: NavOptions?,
        navigatorExtras: Navigator.Extras?
    ): NavDestination? {
        val tag = destination.id.toString()
        val transaction = manager.beginTransaction()
        shown?.let { transaction.hide(it) }
        var fragment = manager.findFragmentByTag(tag)
        if (fragment == null) {
            // Arguments are attached only when the fragment is first made; later visits reuse it
            // with its old arguments.
            fragment = manager.fragmentFactory.instantiate(context.classLoader, destination.className)
            fragment.arguments = args
            transaction.add(containerId, fragment, tag)
        } else {
            transaction.show(fragment)
        }
        transaction.setReorderingAllowed(true)
        // commitNow applies the transaction before returning, so shown matches the container. It
        // is allowed here because nothing is added to the back stack.
        transaction.commitNow()
        shown = fragment
        return destination
    }
}
