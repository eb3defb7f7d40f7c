package cn.galritra.agv_landscape.data.response

/**
 * Answer to a log export request: whether the export started.
 */
data class UploadResponseData(
    val data: Boolean,
)
