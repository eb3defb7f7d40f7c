/*
 * Layout 0; LoadService shows success with a null callback instead.
 */
package cn.galritra.baseframe.loadsir.callback

/**
 * 成功状态：不盖任何视图，显示页面原本的内容。
 */
class SuccessCallback : Callback() {
    override fun onCreateView(): Int = 0
}
