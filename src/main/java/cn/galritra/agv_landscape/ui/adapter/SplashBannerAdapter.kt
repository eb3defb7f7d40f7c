/*
 * Shows splash banner pages whose data is a drawable resource id, and sets that id into each
 * page's banner_img view.
 */
package cn.galritra.agv_landscape.ui.adapter

import cn.galritra.agv_landscape.R
import com.zhpan.bannerview.BaseBannerAdapter
import com.zhpan.bannerview.BaseViewHolder

class SplashBannerAdapter : BaseBannerAdapter<Int>() {
    override fun getLayoutId(viewType: Int) = R.layout.layout_splach_banner
    override fun bindData(
        holder: BaseViewHolder<Int>?,
        data: Int?,
        position: Int,
        pageSize: Int
    ) {
        // A null holder or a null id leaves the page unbound instead of throwing.
        holder ?: return
        data ?: return
        holder.setImageResource(R.id.banner_img, data)
    }
}
