/*
 * Builds the navigation directions used to leave the robot configuration screen for the second and
 * third parameter screens. Each direction carries the target action id and packs its optional
 * result data into a Bundle under fixed keys. The only way to get a direction is through the
 * companion factories, because both action classes and the outer constructor are private. When the
 * arguments are read, a runtime type check decides whether each value is stored as a Parcelable or
 * a Serializable, and the key is left out if the type is neither.
 */
package cn.galritra.agv_landscape.ui.fragment.config

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavDirections

import cn.galritra.agv_landscape.R
import cn.galritra.agv_landscape.data.request.ParamResultOneData
import cn.galritra.agv_landscape.data.request.ParamResultTwoData

import java.io.Serializable

class ConfigRobotConfigurationFragmentDirections private constructor() {
  private data class ActionToParamTwo(
    val paramResultOneData: ParamResultOneData? = null
  ) : NavDirections {
    override val actionId: Int = R.id.action_to_param_two

    @Suppress("CAST_NEVER_SUCCEEDS")
    override val arguments: Bundle
      get() {
        val result = Bundle()
        // A null value still passes this type check, so the key is stored with a null value. A
        // receiver therefore sees the key present even when no data was passed.
        if (Parcelable::class.java.isAssignableFrom(ParamResultOneData::class.java)) {
          result.putParcelable("paramResultOneData", this.paramResultOneData as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(ParamResultOneData::class.java)) {
          result.putSerializable("paramResultOneData", this.paramResultOneData as Serializable?)
        }
        return result
      }
  }

  /**
   * Being a data class, two instances with equal arguments compare equal, and the Bundle is
   * rebuilt on every read of arguments.
   */
  private data class ActionToParamThree(
    val paramResultTwoData: ParamResultTwoData? = null,
    val paramResultOneData: ParamResultOneData? = null
  ) : NavDirections {
    override val actionId: Int = R.id.action_to_param_three

    @Suppress("CAST_NEVER_SUCCEEDS")
    override val arguments: Bundle
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(ParamResultTwoData::class.java)) {
          result.putParcelable("paramResultTwoData", this.paramResultTwoData as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(ParamResultTwoData::class.java)) {
          result.putSerializable("paramResultTwoData", this.paramResultTwoData as Serializable?)
        }
        if (Parcelable::class.java.isAssignableFrom(ParamResultOneData::class.java)) {
          result.putParcelable("paramResultOneData", this.paramResultOneData as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(ParamResultOneData::class.java)) {
          result.putSerializable("paramResultOneData", this.paramResultOneData as Serializable?)
        }
        return result
      }
  }

  companion object {
    fun actionToParamTwo(paramResultOneData: ParamResultOneData? = null): NavDirections =
        ActionToParamTwo(paramResultOneData)

    /**
     * Both arguments default to null, so the third screen can be opened with either, both or
     * neither result object.
     */
    fun actionToParamThree(paramResultTwoData: ParamResultTwoData? = null,
        paramResultOneData: ParamResultOneData? = null): NavDirections =
        ActionToParamThree(paramResultTwoData, paramResultOneData)
  }
}
