package net.sydevia.sydevia.business.common.impl;

/**
 * Tracked event ID strings. Interface fields are implicitly public static final, so an
 * implementing class can use the names unqualified. The string value, not the field name, is what
 * gets recorded. Changing a value therefore splits one event's history across two IDs.
 */
public interface UMEvent {
    String A001 = "A001";//点击注册
    String A002 = "A002";//点击登录
    String A003 = "A003";//注册提交
    String A004 = "A004";//注册申请退款提交
    String A005 = "A005";//登录提交
    String A006 = "A006";//取消注册
    String A007 = "A007";//点击注册退款按钮
    String A008 = "A008"; //跳转注册服务协议
    String A009 = "A009";//获取短信验证码
    String A010 = "A010";//验证码输入框
    String A011 = "A011";//清除已录入注册手机号
    String A012 = "A012";//重新获取短信验证码

    String A030 = "A030";//进入启动也
    String A031 = "A031";//进入引导页
    /**
     * Suffixed IDs such as A031a are separate literal strings. Nothing builds them from the base
     * ID, so each one is edited on its own.
     */
    String A031a = "A031a";//点击立即注册
    String A032 = "A032";//点击立即登录
    String A040 = "A040";//点击邀请好友注册
    String A050 = "A050";//点击优惠券
    String A060 = "A060";//点击消息
    String A061 = "A061";//点击滴滴车背景

    String A100 = "A100";//点击城市选择
    String A110 = "A110";//点击定位
    String A111 = "A111";//点击搜车搜索框


    String A111b = "A111b";//点击搜索历史
    String A112 = "A112";//点击关键字搜索
    String A112a = "A112a";//约车未通过点击关键字搜索
    String A112b = "A112b";//点击关键字搜索汉字联想
    String A112c = "A112c";//点击关键字搜索拼音联想

    String A113 = "A113";//点击历史地点搜索
    String A113a = "A113a";//点击历史搜索清除按钮
    String A113b = "A113b";//用车_搜车_地图选点_点击历史地点搜索结果

    String A114 = "A114";//点击收藏地点搜索
    String A114a = "A114a";//点击收藏搜索清除搜索记录
    String A114b = "A114b";//用车_搜车_地图选点_点击历史收藏搜索结果

    /**
     * The A12x IDs belong to the map point picking flow. A122 and its suffixes are the variants
     * used after a failed car request.
     */
    String A120 = "A120";//进入地图选点页
    String A121 = "A121";//拖桩选点
    String A121a = "A121a";//输入框选点
    String A121b = "A121b";//点击收藏
    String A121c = "A121c";//点击确定
    String A121d = "A121d";//点击搜索框

    String A122 = "A122";//用车不成功的地图选点确定按钮
    String A122a = "A122a";//用车不成功的地图选点收藏按钮
    String A122b = "A122b";//用车不成功的地图选点搜索
    String A122c = "A122c";//用车不成功的地图选点修改目的地

    String A130 = "A130";//进入车型信息页
    String A131 = "A131";//点击重选

    /**
     * A140 and A150 carry the same description but are distinct strings, so they are counted
     * separately.
     */
    String A140 = "A140";//进入还车的地图选点页
    String A141 = "A141";//点击确定
    String A141a = "A141a";//拖桩选点
    String A141b = "A141b";//点击收藏
    String A141c = "A141c";//历史地点搜索
    String A141d = "A141d";//点击收藏搜索是记录
    String A141e = "A141e";//点击搜索框

    String A150 = "A150";//进入还车的地图选点页
    String A151 = "A151";//点击确定
    String A151a = "A151a";//拖桩选点
    String A151b = "A151b";//地图选点_历史搜索
    String A151c = "A151c";// 地图选点_收藏搜索
    String A151d = "A151d";//地图选点_搜索框点击

    String A152 = "A152";//添加备注信息
    String A1524 = "A1524";//提交备注信息
    String A153 = "A153";//点击预约

    String A160 = "A160";//订单确认页面
    String A161 = "A161";//签署协议完成
    String A162 = "A162";//点击确认预定
    String A162b = "A162b";//修改时间与地点
    String A162c = "A162c";//点击支付
    String A163 = "A163";//确认支付

    String A170 = "A170";//点击修改开时时间
    String A171 = "A171";//点击修改开时地点
    String A172 = "A172";//点击修改目的地地点

    String A180 = "A180";//点击取车待确认订单
    String A181 = "A181";//取车待确认订单中点击联系客服
    String A182 = "A182";//取车待确认订单中点击取消订单按钮
    String A183 = "A183";//取消订单中点击提交
    String A184 = "A184";//取消订单中查看费率规则
    String A184a = "A184a";//重新计费规则中微信
    String A184b = "A184b";//重新计费规则中QQ
    String A185 = "A185";//点击我知道了

    String A200 = "A200";//点击账户
    String A210 = "A210";//点击车费明细
    String A211 = "A211";//点击确认交违规规罚款
    String A211e = "A211e";//取消操作

    String A220 = "A220";//点击押金
    String A221 = "A221";//点击联系方式弹出提示框联系客服
    String A222 = "A222";//点击申请退款
    String A222a = "A222a";//点击申请退款完成
    String A223 = "A223";//点击支付宝认证
    String A223a = "A223a";//点击学信网认证

    String A230 = "A230";//点击优惠券

    String A240 = "A240";//学生认证申请提交

    String A251 = "A251";//台湾地区提交

    String A270 = "A270";//点击问题反馈
    String A271 = "A271";//问题反馈线下提交

    String A280 = "A280";//点击账号设置
    String A281 = "A281";//点击微信绑定
    String A282 = "A282";//微信解除绑定

    String A291 = "A291";//点击切换城市
    String A292 = "A292";//显示当前城市
    String A293 = "A293";//切城市城市

    String A300 = "A300";//点击历史订单
    String A301 = "A301";//点击订单详情
    String A302 = "A302";//订单点击去评价

    String A313 = "A313";//重新计费规则中微信
    String A314 = "A314";//重新计费规则中QQ

    String A320 = "A320";//点击邀请好友
    String A330 = "A330";//点击使用帮助
    String A340 = "A340";//点击返回
    String A342 = "A342";//点击组团下单
    String A343 = "A343";//点击取消这笔订单
    String A344 = "A344";//点击一键分享文字复制
    String A345 = "A345";//点击微信
    String A346 = "A346";//点击朋友圈
    String A347 = "A347";//点击我要下单
    String A347a = "A347a";//微信登录领取优惠券
    String A347b = "A347b";//微信登录领取优惠券
    String A348 = "A348";//点击我要下单
    String A348a = "A348a";//关闭弹窗
    String A349 = "A349";//点击我要查看这笔订单
    String A352 = "A352";//分享
    String A353 = "A353";//点击支付
    String A354 = "A354";//点击取消注册

    String A402 = "A402";//关于我们-评价我们
    String A404 = "A404";//关于我们-分享到微信

    /**
     * A405 to A407b track exposure of the launch pages and jumps from them.
     */
    String A405 = "A405";//App启动页面曝光
    String A406 = "A406";//App图/赛启动页面曝光
    String A407 = "A407";//App图/赛启动页跳转
    String A407a = "A407a";//App启动页微信跳转
    String A407b = "A407b";//App启动页微信跳转

    String A408 = "A408";//用户上传证件失败
    String A409 = "A409";//上传证件类型
    String A410 = "A410";//进入引导页面曝光
    String A411 = "A411";//扫二维码领取优惠券
    String A412 = "A412";//点击拍取取车页面曝光
    String A412a = "A412a";//拍照没有车辆责任点击提交

    String A602 = "A602";//客户弹窗

    /**
     * G IDs cover using the car: order confirmation, car control, photo checks, return and
     * payment.
     */
    String G002 = "G002";//附近车详情页面点击订单确认页面曝光
    String G003 = "G003";//系统分配/用户自定义车辆详情页
    String G004 = "G004";//锁定车辆时进入订单确认页
    String G005 = "G005";//进入车辆控制页面
    String G008 = "G008";//下单成功后跳转车辆控制页
    String G201 = "G201";//智能寻车
    String G202 = "G202";//开启鸣笛
    String G203 = "G203";//开启双闪
    String G204 = "G204";//开启开后备箱
    String G205 = "G205";//进入拍照取车
    String G207 = "G207";//滴滴接单时取消订单
    String G209 = "G209";//滴滴接单后开启灯光/开启双闪
    String G210 = "G210";//滴滴刷新
    String G211 = "G211";//还车拍照
    String G212 = "G212";//还车界面点击采集周边数据跳转
    String G213 = "G213";//还车界面点击采集车内数据跳转

    String G301 = "G301";//点击查看车辆责任书
    String G302 = "G302";//用车确认车辆无责任提交
    String G303 = "G303";//用车车内环境描述文字触发
    String G304 = "G304";//用车车外环境描述文字触发
    String G305 = "G305";//用车确认车辆整洁度无问题提交
    String G306 = "G306";//用车图片拍照
    String G307 = "G307";//用车图片上传
    String G308 = "G308";//用车去掉无法拍摄按键
    String G309 = "G309";//点击点击前注意事项
    String G310 = "G310";//用车不成功
    String G311 = "G311";//结束用车
    String G312 = "G312";//用车车辆密码标签点击查看密码
    String G313 = "G313";//还车展示已上传车内环境提交
    String G402 = "G402";//本车交付已完成
    String G403 = "G403";//支付费用

    String I001 = "I001";//进入组团下单页

    String M001 = "M001";//进入催短信验证码页
    String M002 = "M002";//进入避免扣款规则
    String M003 = "M003";//进入维护中心页面
    String M004 = "M004";//用户协议
    String M005 = "M005";//隐私协议
    String M006 = "M006";//进入所用车辆投诉
    String M007 = "M007";//点击取消投诉按钮
    String M008 = "M008";//重新发起取消订单
    String M009 = "M009";//退订骗你
    String Q001 = "Q001";//申请优惠券弹窗
}
