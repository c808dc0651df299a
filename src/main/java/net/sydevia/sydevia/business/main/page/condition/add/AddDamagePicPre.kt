/*
 * Uploads the damage photos taken on AddDamagePicPage. dealFileNew rebuilds each photo's file name
 * from the prefix and index, has CameraResultUtils process that file, and collects the results in
 * files. It starts uploadImageNew from the callback for the last index. uploadImageNew sends the
 * current order id, p_id, damage_id and the files in one VolleyRequestUtils.requestFiles call. On
 * success it posts a damage refresh event over EventBus and closes the activity; on failure it
 * shows the server's reason and leaves the page open.
 */
package net.sydevia.sydevia.business.main.page.condition.add

import android.graphics.Bitmap
import android.widget.Toast
import com.google.gson.reflect.TypeToken
import de.greenrobot.event.EventBus
import java.io.File
import java.util.ArrayList
import java.util.HashMap
import net.sydevia.sydevia.business.data.bean.BaseEventMsg
import net.sydevia.sydevia.business.data.common.IDataSource
import net.sydevia.sydevia.business.data.user.User
import net.sydevia.sydevia.fnframe.network.response.FNResponseData
import net.sydevia.sydevia.fnframe.pagestack.ContextHolder
import net.sydevia.sydevia.fnframe.pagestack.IPagePresenter
import net.sydevia.sydevia.fnframe.tools.CameraResultUtils
import net.sydevia.sydevia.fnframe.tools.CameraUtil
import net.sydevia.sydevia.fnframe.utils.VolleyRequestUtils
import net.sydevia.sydevia.fnframe.widget.MToast
import net.sydevia.sydevia.business.common.pagestack.FNPageConstant

class AddDamagePicPre(page: AddDamagePicPage) : IPagePresenter<AddDamagePicPage>(page) {

    /**
     * Holds the application context rather than the page.
     */
    private val cameraResultUtils: CameraResultUtils
    /**
     * Reused across calls and cleared at the start of dealFileNew; the upload receives this same
     * list.
     */
    private var files: ArrayList<File>

    init {
        cameraResultUtils = CameraResultUtils(ContextHolder.getInstance().applicationContext)
        files = ArrayList<File>()
    }

    fun dealFileNew(
        pics: List<Bitmap>,
        picFileNamePrefix: String?,
        p_id: String,
        damageID: Int
    ) {
        files.clear()
        // Only the number of bitmaps is used here; each file is found again by its generated name,
        // and the bitmap itself is not written.
        for (i in 0 until pics.size) {

            var photoFile: File? = null
            var photoName = CameraUtil.generatePicFileName(picFileNamePrefix, "$i", ".jpg")
            photoFile = CameraUtil.getPhotoFile(photoName)

            // The value 200 is passed unchanged to cropFile; the file handed to the callback is
            // the one uploaded.
            cameraResultUtils.cropFile(
                photoFile,
                200,
                object : CameraResultUtils.FileResultCallback {
                    override fun onFileReady(file: File?) {
                        // !! throws if cropFile reports a null file.
                        files.add(file!!)
                        // upload once the last picture has been compressed
                        if (i == pics.size - 1) uploadImageNew(files, p_id, damageID)
                    }
                }

            )
        }
    }

    fun uploadImageNew(files: List<File>, p_id: String, damageID: Int) {
        val params = HashMap<String, String>()
        // The order id comes from the user's current order detail, not from the page arguments.
        params["order_id"] = User.get().curOrderDetail.order_info.order_id.toString() + ""
        params["p_id"] = p_id
        params["damage_id"] = "$damageID"
        val fileParams = HashMap<String, File>()
        for (i in files.indices) {
            // Keys are numbered by position; for example, three files become
            // take_photo_style_two0, take_photo_style_two1 and take_photo_style_two2.
            fileParams["take_photo_style_two$i"] = files[i]
        }

        // Gson type for parsing the response; the payload stays untyped because only success or
        // failure is used.
        val tt = object : TypeToken<FNResponseData<Any?>?>() {}.type

        // Both callbacks hide this dialog.
        page.showProgressDialog()
        VolleyRequestUtils.requestFiles(params, fileParams,
            "damage_img",
            "/car/add-car-damage",
            tt,
            object : IDataSource.LoadDataCallback<Any?> {
                override fun onDataLoaded(data: Any?) {
                    page.hideProgressDialog()
                    // Posts TAG_REFRESH_DAMAGE so that subscribers can reload their damage data
                    // before this activity finishes.
                    EventBus.getDefault().post(BaseEventMsg(FNPageConstant.TAG_REFRESH_DAMAGE))
                    page.requireActivity().finish()
                }

                override fun onError(errorCode: Int, reason: String) {
                    page.hideProgressDialog()
                    // The page stays open with its photos, so complete can be pressed again.
                    MToast.makeText(page.context, reason, Toast.LENGTH_SHORT).show()
                }

            })
    }
}
