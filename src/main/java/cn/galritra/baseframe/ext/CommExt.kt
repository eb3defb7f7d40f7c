/*
 * Small helpers over appContext and reflection. The resource lookups and dp2px need
 * MvvmHelper.init to have set appContext first. inflateBinding finds the ViewBinding class through
 * findTypeArgument and calls its static inflate method.
 */
package cn.galritra.baseframe.ext

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import cn.galritra.baseframe.base.appContext
import com.google.gson.Gson
import java.lang.reflect.ParameterizedType

/** 字符串资源（应用 Context） */
fun getStringExt(@StringRes id: Int): String = appContext.getString(id)

/** 字符串资源，`R.string.x.getStringExt()` 形式 */
@JvmName("getStringExtOf")
fun @receiver:StringRes Int.getStringExt(): String = appContext.getString(this)

/** 颜色资源（应用 Context） */
fun getColorExt(@ColorRes id: Int): Int = ContextCompat.getColor(appContext, id)

/** dp 转 px（四舍五入） */
fun dp2px(dp: Float): Int = (dp * appContext.resources.displayMetrics.density + 0.5f).toInt()

/** 应用的 versionName，取不到时为空串 */
fun getAppVersion(context: Context): String = runCatching {
    // Any failure, such as NameNotFoundException, and a null versionName both end as the empty
    // string.
    @Suppress("DEPRECATION")
    context.packageManager.getPackageInfo(context.packageName, 0).versionName
}.getOrNull().orEmpty()

/** 转为 JSON 字符串（Gson） */
fun Any?.toJsonStr(): String = Gson().toJson(this)

/** 给多个 View 设置同一个点击事件 */
fun setOnclick(vararg views: View?, onClick: (View) -> Unit) {
    views.forEach { it?.setOnClickListener(onClick) }
}

/**
 * 按 [owner] 的类在继承链上声明的泛型参数中的 ViewBinding 类型，调用其
 * `inflate(LayoutInflater, ViewGroup, boolean)` 生成绑定。
 */
fun <VB : ViewBinding> inflateBinding(
    owner: Any,
    inflater: LayoutInflater,
    container: ViewGroup?,
    attachToParent: Boolean,
): VB {
    // Throws IllegalStateException from findTypeArgument when the owner's class chain declares no
    // ViewBinding type argument.
    val type = owner.findTypeArgument(ViewBinding::class.java)
    val inflate = type.getMethod(
        "inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType
    )
    // The receiver is null because inflate is static on generated binding classes.
    @Suppress("UNCHECKED_CAST")
    return inflate.invoke(null, inflater, container, attachToParent) as VB
}

/**
 * 从本对象的类向上找第一个是 [base] 子类的泛型实参，如
 * `class A : BaseActivity<MainViewModel, ActivityMainBinding>()` 对 ViewBinding 得到 ActivityMainBinding。
 */
internal fun <T> Any.findTypeArgument(base: Class<T>): Class<out T> {
    // Walks up from the concrete class, and in each parameterized superclass the first argument
    // that is a Class and a subtype of base wins; for example, BaseVBActivity<MainVM,
    // ActivityMainBinding> yields MainVM for BaseViewModel. Type variables and nested generic
    // arguments are skipped because they are not Class instances.
    var type: Class<*>? = javaClass
    while (type != null) {
        (type.genericSuperclass as? ParameterizedType)?.actualTypeArguments?.forEach { arg ->
            if (arg is Class<*> && base.isAssignableFrom(arg)) {
                @Suppress("UNCHECKED_CAST")
                return arg as Class<out T>
            }
        }
        type = type.superclass
    }
    error("${javaClass.name} declares no ${base.simpleName} type argument")
}
