/*
 * Holds the full generic type FNResponseData<RenewalBean> so that loadRenewal's parsing keeps the
 * type argument.
 */
package net.sydevia.sydevia.business.main.page.order_change

import com.google.gson.reflect.TypeToken
import net.sydevia.sydevia.business.data.bean.RenewalBean
import net.sydevia.sydevia.fnframe.network.response.FNResponseData

class RenewalResponseTypeToken : TypeToken<FNResponseData<RenewalBean>>()
