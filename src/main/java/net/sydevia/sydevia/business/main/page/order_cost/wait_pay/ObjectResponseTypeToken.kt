/*
 * Supplies the generic type FNResponseData<Any> for settleOrder, which ignores the payload.
 */
package net.sydevia.sydevia.business.main.page.order_cost.wait_pay

import com.google.gson.reflect.TypeToken
import net.sydevia.sydevia.fnframe.network.response.FNResponseData

class ObjectResponseTypeToken : TypeToken<FNResponseData<Any>>()
