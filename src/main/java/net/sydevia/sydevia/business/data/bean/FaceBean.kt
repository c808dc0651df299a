package net.sydevia.sydevia.business.data.bean

//人脸识别bean
data class FaceBean(
     var biz_token: String,
     var expired_time:Int,
     var request_id: String,
     var sign: String,
     var time_used: Int
)
