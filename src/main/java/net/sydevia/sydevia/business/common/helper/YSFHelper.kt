/*
 * Fetches user data through CommonHelper and passes it to the Unicorn SDK as a YSFUserInfo. The
 * data is the callback result serialised to JSON with Gson. The user id is set only when a current
 * user exists. On error nothing is sent.
 */
package net.sydevia.sydevia.business.common.helper

import com.google.gson.Gson
import com.qiyukf.unicorn.api.Unicorn
import com.qiyukf.unicorn.api.YSFUserInfo

import net.sydevia.sydevia.business.common.impl.ResultCallback
import net.sydevia.sydevia.business.data.user.User

object YSFHelper {
    fun initUserData() {
        CommonHelper.getUserData(object : ResultCallback<Any> {
            override fun callback(t: Any?) {
                val ysfUserInfo = YSFUserInfo()
                if (User.get().getmUserInfo() != null) ysfUserInfo.userId = User.get().getmUserInfo().user_id
                ysfUserInfo.data = Gson().toJson(t)
                Unicorn.setUserInfo(ysfUserInfo)
            }

            override fun onError(code: Int, reason: String?) {

            }
        })
    }
}
