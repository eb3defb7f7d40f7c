package cn.galritra.agv_landscape.ui.activity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import cn.galritra.agv_landscape.BuildConfig
import cn.galritra.agv_landscape.app.base.BaseActivity
import cn.galritra.agv_landscape.databinding.ActivityAmrsplashBinding
import cn.galritra.baseframe.base.BaseViewModel
import cn.galritra.baseframe.ext.immersive
import cn.galritra.baseframe.ext.setNavigationBar
import cn.galritra.baseframe.util.AppUtil
import cn.galritra.baseframe.util.Logger
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions

class AMRSplashActivity : BaseActivity<BaseViewModel, ActivityAmrsplashBinding>() {
    /**
     * Turns off the base class's reconnect UI for this screen.
     */
    override val enableReconnectUI: Boolean = false

    /**
     * Turns off the base class's robot status center for this screen.
     */
    override val enableRobotStatusCenter: Boolean = false

    override fun initView(savedInstanceState: Bundle?) {
        // 构建版本号
        if (BuildConfig.is_agv_nologo) {
            mBind.splashAppTitle.text = ""
            mBind.splashAppTitle.compoundDrawablePadding = 0
            mBind.textView.visibility = View.GONE
            mBind.tvSplashRobotText.visibility = View.GONE
            mBind.splashCopyright.visibility = View.GONE
        } else {
            mBind.tvSplashRobotText.text = "v " + AppUtil.getVersionName()
        }

        // 初始化沉浸式状态栏
        immersive(darkMode = true)
        // 初始化沉浸式导航栏
        setNavigationBar(false)

        initPermission()
    }

    /**
     * 是否显示顶部栏
     */
    override fun showToolBar(): Boolean {
        return false
    }

    /**
     * 动态申请权限
     */
    private fun initPermission() {
        //动态申请存储权限
        val permissionList = ArrayList<String>()
        // The permission is added only on API 23 and above; below that the list stays empty and
        // the request is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permissionList.add("android.permission.WRITE_EXTERNAL_STORAGE") //存储权限
        }
        // An empty list goes straight to navigation without calling XXPermissions.
        if (permissionList.isEmpty()) {
            jumpToMainActivity()
            return
        }
        XXPermissions.with(this).permission(permissionList)
            .request(object : OnPermissionCallback {
                // The all flag is ignored, so any grant continues to the main screen.
                override fun onGranted(granted: List<String?>, all: Boolean) {
                    Logger.i("Permission application successful：$granted")
                    jumpToMainActivity()
                }

                override fun onDenied(denied: List<String?>, never: Boolean) {
                    Logger.i("Permission application failed：$denied")
                    // never is true for a permanent denial. Here the user is sent to the system
                    // permission page, jumpToMainActivity is not called, and the splash stays
                    // open.
                    if (never) {
                        XXPermissions.startPermissionActivity(
                            this@AMRSplashActivity, denied
                        )
                    } else {
                        // A temporary denial still continues, so the app runs without the storage
                        // permission.
                        jumpToMainActivity()
                    }
                }
            })
    }

    private fun jumpToMainActivity() {
        // Waits 1000 ms on the main looper, then starts APPMainActivity and finishes the splash so
        // Back does not return to it.
        Handler(Looper.getMainLooper()).postDelayed({
            startActivity(Intent(this@AMRSplashActivity, APPMainActivity::class.java))
            finish()
        }, 1000)
    }
}
