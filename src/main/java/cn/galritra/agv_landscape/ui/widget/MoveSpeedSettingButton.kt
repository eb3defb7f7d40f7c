/*
 * Material button that opens a speed popup anchored to itself and keeps OpenLoopSpeedStore, an
 * optionally bound DirectionControllerRightView and an optional external listener in step with it.
 * Each click builds a fresh popup seeded from the stored speeds, so the store, not the popup,
 * holds the value between openings.
 */
package cn.galritra.agv_landscape.ui.widget

import android.content.Context
import android.util.AttributeSet
import cn.galritra.agv_landscape.app.util.OpenLoopSpeedStore
import com.google.android.material.R
import com.google.android.material.button.MaterialButton
import com.lxj.xpopup.XPopup

class MoveSpeedSettingButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.materialButtonStyle
) : MaterialButton(context, attrs, defStyleAttr) {

    private var directionController: DirectionControllerRightView? = null
    private var onSpeedChangedListener: ((Double, Double, Boolean) -> Unit)? = null

    init {
        setOnClickListener { showSpeedSettingPopup() }
    }

    fun bindDirectionController(controller: DirectionControllerRightView) {
        directionController = controller
        // The controller receives the stored speed as soon as it is bound, not only after the next
        // change.
        OpenLoopSpeedStore.applyTo(controller)
    }

    fun setOnSpeedChangedListener(listener: ((Double, Double, Boolean) -> Unit)?) {
        onSpeedChangedListener = listener
    }

    fun showSpeedSettingPopup() {
        val currentSpeed = OpenLoopSpeedStore.get()
        val speedPopup = MoveSpeedSettingPopupView(
            context,
            currentSpeed.lineSpeed,
            currentSpeed.angSpeed,
            lineMin = 0.0,
            lineMax = 1.5,
            angMin = 0.00,
            angMax = 1.0,
        ).apply {
            setOnSpeedChangeListener(object : MoveSpeedSettingPopupView.OnSpeedChangeListener {
                override fun onSpeedChanged(lineSpeed: Double, angSpeed: Double, fromUser: Boolean) {
                    // Each change is saved first, then applied to the controller if one is bound,
                    // and then passed on together with the fromUser flag.
                    OpenLoopSpeedStore.set(lineSpeed, angSpeed)
                    directionController?.let(OpenLoopSpeedStore::applyTo)
                    onSpeedChangedListener?.invoke(lineSpeed, angSpeed, fromUser)
                }
            })
        }
        XPopup.Builder(context)
            .hasShadowBg(false)
            .hasNavigationBar(false)
            .isLightStatusBar(true)
            .atView(this)
            .hasStatusBarShadow(false)
            .isDarkTheme(false)
            .asCustom(speedPopup)
            .show()
    }
}
