package net.sydevia.sydevia.business.main.page.deposit.paid

import com.google.gson.reflect.TypeToken

import net.sydevia.sydevia.fnframe.network.response.FNResponseData

/**
 * Gson type token so the refund check parses as FNResponseData with an untyped payload.
 */
class DepositHasPayPreCheckRefundType1 : TypeToken<FNResponseData<Any>>() {

}
