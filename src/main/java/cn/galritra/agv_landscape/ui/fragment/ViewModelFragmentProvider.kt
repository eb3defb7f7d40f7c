/*
 * Wraps a fragment as a function that always returns that same fragment.
 */
package cn.galritra.agv_landscape.ui.fragment

import androidx.fragment.app.Fragment

internal class ViewModelFragmentProvider(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
