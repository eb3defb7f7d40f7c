/*
 * Marks the fragment's web page as ready, replays any route queued while the page loaded through
 * realNavigateByJS, and then hides the splash overlay.
 */
package cn.galritra.agv_landscape.ui.fragment

import android.view.View

import androidx.viewbinding.ViewBinding

import cn.galritra.agv_landscape.databinding.FragmentRobotTaskBinding

internal class WebReadyRunnable(
    private val binding: ViewBinding,
    private val fragment: RobotTaskFragment
) : Runnable {
    override fun run() {
        val mBind = binding as FragmentRobotTaskBinding
        fragment.webReady = true
        // 补发 pending route
        fragment.pendingRoute?.let { route ->
            fragment.realNavigateByJS(route, fragment.pendingSubName)
            // Both fields are cleared so that a later ready signal does not replay the same route.
            fragment.pendingRoute = null
            fragment.pendingSubName = null
        }
        mBind.flSplashView.visibility = View.GONE
    }
}
