/*
 * Supplies an empty fragment whose view is a bare View with no layout; newInstance only calls the
 * constructor and passes no arguments.
 */
package cn.galritra.agv_landscape.ui.adapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

class PlaceholderFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return View(context)
    }

    companion object {
        fun newInstance(): PlaceholderFragment = PlaceholderFragment()
    }
}
