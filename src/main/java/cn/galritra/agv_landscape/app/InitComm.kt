/*
 * Anchors startup task "2", run asynchronously. It sets global SmartRefreshLayout defaults (scroll
 * on load, footer trigger rate, classic header and footer with black accent) and builds the global
 * LoadSir configuration. The refresh lambdas are only registered here. SmartRefreshLayout calls
 * them later, when each layout is created, so the header and footer colors are resolved at that
 * time rather than during startup.
 */
package cn.galritra.agv_landscape.app

import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.app.widget.callback.LoadingCallback
import cn.galritra.baseframe.ext.getColorExt
import cn.galritra.baseframe.loadsir.callback.SuccessCallback
import cn.galritra.baseframe.loadsir.core.LoadSir
import cn.galritra.baseframe.widget.state.BaseEmptyCallback
import cn.galritra.baseframe.widget.state.BaseErrorCallback

import com.effective.android.anchors.Task
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class InitComm : Task(
    TASK_ID, isAsyncTask = true
) {

    companion object {
        /**
         * Has to match the id added in App.onMainProcessInit and the branch in TaskCreator, or
         * InitDefault runs in its place.
         */
        const val TASK_ID = "2"
    }

    override fun run(name: String) {
        //设置全局的默认参数
        SmartRefreshLayout.setDefaultRefreshInitializer { context, layout ->
            layout.setEnableScrollContentWhenLoaded(true)//是否在加载完成时滚动列表显示新的内容
            layout.setFooterTriggerRate(0.6f)//设置 Footer 触发器
        }
        //设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, layout ->
            ClassicsHeader(context).setAccentColor(getColorExt(R.color.black))
        }
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, layout ->
            ClassicsFooter(context).setAccentColor(getColorExt(R.color.black))
        }
        //LoadService配置
        LoadSir.beginBuilder()
            .setErrorCallBack(BaseErrorCallback())
            .setEmptyCallBack(BaseEmptyCallback())
            .setLoadingCallBack(LoadingCallback())
            .setDefaultCallback(SuccessCallback::class.java)
            .commit()

    }

}
