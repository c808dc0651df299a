package net.sydevia.sydevia.business.data.bean

import java.util.ArrayList

/**
* @description 修车案例

 */


data class CarDamageBean(val damage_id: Int,val order_damage: ArrayList<OrderDamage>
                         ,val order_id: Int)
