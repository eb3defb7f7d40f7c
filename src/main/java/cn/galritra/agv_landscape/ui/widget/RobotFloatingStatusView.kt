/*
 * A floating status banner that shows a message and an icon over a chosen background, and can be
 * hidden again.
 */
package cn.galritra.agv_landscape.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.annotation.DrawableRes

import cn.galritra.agv_landscape.databinding.RobotFloatingStatusBinding

class RobotFloatingStatusView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private val mBinding: RobotFloatingStatusBinding

    init {
        val inflater = LayoutInflater.from(context)
        mBinding = RobotFloatingStatusBinding.inflate(inflater, this, true)
    }

    fun showStatus(
        message: String,
        @DrawableRes iconRes: Int,
        @DrawableRes backgroundDrawable: Int
    ) {
        mBinding.statusText.text = message
        mBinding.statusIcon.setImageResource(iconRes)
        // The background goes on the binding root, not on this FrameLayout.
        mBinding.root.setBackgroundResource(backgroundDrawable)
        visibility = VISIBLE

    }

    fun hideStatus() {
        // GONE rather than INVISIBLE, so the banner takes no layout space until showStatus runs
        // again.
        visibility = GONE
    }
}
