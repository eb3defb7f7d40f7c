/*
 * Empty BaseViewModel subclass that adds no state or behaviour.
 */
package cn.galritra.agv_landscape.ui.viewmodel

import cn.galritra.baseframe.base.BaseViewModel

class TestViewModel:BaseViewModel() {
}
