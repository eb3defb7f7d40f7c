/*
 * Describes the navigation action R.id.action_to_param_two_three, which carries an optional
 * ParamResultTwoData and an optional ParamResultOneData to the next destination. The constructor
 * is private, so callers get the action from actionToParamTwoThree. The destination must read the
 * values under the keys "paramResultTwoData" and "paramResultOneData".
 */
package cn.galritra.agv_landscape.ui.fragment.config

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.data.request.ParamResultOneData
import cn.galritra.agv_landscape.data.request.ParamResultTwoData
import java.io.Serializable

class ConfigRobotParamTwoFragmentDirections private constructor() {
    private data class ActionToParamTwoThree(
        val paramResultTwoData: ParamResultTwoData? = null,
        val paramResultOneData: ParamResultOneData? = null
    ) : NavDirections {
        override val actionId: Int = R.id.action_to_param_two_three

        /**
         * A new Bundle is built on every access. Each value goes in as Parcelable when its class
         * implements that interface, otherwise as Serializable, and otherwise it is left out. A
         * null value is still written under its key.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(ParamResultTwoData::class.java)) {
                    result.putParcelable("paramResultTwoData",
                            this.paramResultTwoData as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(ParamResultTwoData::class.java)) {
                    result.putSerializable("paramResultTwoData",
                            this.paramResultTwoData as Serializable?)
                }
                if (Parcelable::class.java.isAssignableFrom(ParamResultOneData::class.java)) {
                    result.putParcelable("paramResultOneData",
                            this.paramResultOneData as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(ParamResultOneData::class.java)) {
                    result.putSerializable("paramResultOneData",
                            this.paramResultOneData as Serializable?)
                }
                return result
            }
    }

    companion object {
        /**
         * Both arguments default to null, so calling actionToParamTwoThree() with no arguments
         * gives an action whose Bundle holds null under both keys.
         */
        fun actionToParamTwoThree(
            paramResultTwoData: ParamResultTwoData? = null,
            paramResultOneData: ParamResultOneData? = null
        ): NavDirections = ActionToParamTwoThree(paramResultTwoData, paramResultOneData)
    }
}
