/*
 * Gathers car-condition and hygiene photos for a rental evaluation, then sends the scores, memos
 * and photos to "/order/use-car-comment" in one multipart request. showPhotoDialog must run before
 * dealPhoto, because it sets the file name and photo type that dealPhoto's callback reads. Each
 * returned photo is added to one of two lists and previewed on the page. startConfirm turns both
 * lists into name-keyed file maps. On success it closes the activity; on error it shows a toast.
 */
package net.sydevia.sydevia.business.main.page.usecar.eval

import android.content.Intent
import android.graphics.BitmapFactory
import android.widget.Toast

import com.google.gson.reflect.TypeToken

import java.io.File

import net.sydevia.sydevia.business.data.common.IDataSource
import net.sydevia.sydevia.business.data.user.User
import net.sydevia.sydevia.fnframe.network.response.FNResponseData
import net.sydevia.sydevia.fnframe.pagestack.IPagePresenter
import net.sydevia.sydevia.fnframe.tools.CameraResultUtils
import net.sydevia.sydevia.fnframe.tools.CameraUtil
import net.sydevia.sydevia.fnframe.utils.VolleyRequestUtils
import net.sydevia.sydevia.fnframe.widget.MToast

class UseCarEvaluatePre(page: UseCarEvaluatePage) : IPagePresenter<UseCarEvaluatePage>(page) {
    /**
     * Value 1 sends a returned photo to carPic; any other value sends it to hygienePic. The
     * callback reads it when the result arrives.
     */
    private var typePhoto = 0

    /**
     * Built from num, so reusing a num reuses the same file name for the camera output.
     */
    private var fileName: String = ""
    private var cameraResultUtils: CameraResultUtils? = null

    private val carPic = ArrayList<File>()
    private val hygienePic = ArrayList<File>()

    fun showPhotoDialog(type: Int, num: Int) {
        fileName = "fn_evaluate_$num.jpg"
        typePhoto = type
        var dialog = CameraUtil.showChooseDialog(page, 5, fileName)
        dialog.show()
    }
    fun getCameraResultUtils(): CameraResultUtils? {
        return cameraResultUtils
    }

    fun setCameraResultUtils(cameraResultUtils: CameraResultUtils?) {
        this.cameraResultUtils = cameraResultUtils
    }

    fun init() {}
    fun getCarPic(): ArrayList<File> {
        return carPic
    }

    fun getHygienePic(): ArrayList<File> {
        return hygienePic
    }

    /**
     * The CameraResultUtils is created on first use with the page context and reused on later
     * calls.
     */
    fun dealPhoto(isGallery: Boolean, data: Intent?) {
        if (getCameraResultUtils() == null) {
            setCameraResultUtils(CameraResultUtils(page.context))
        }
        getCameraResultUtils()?.handleResult(isGallery, data, fileName, object : CameraResultUtils.FileResultCallback {
            override fun onFileReady(picFile: File?) {
                // A null result adds nothing and shows nothing.
                if (picFile == null) return
                if (typePhoto == 1) {
                    getCarPic().add(picFile)
                } else {
                    getHygienePic().add(picFile)
                }
                val picPath: String = picFile.absolutePath
                val bitmap = BitmapFactory.decodeFile(picPath)
                page.viewHolder.showImage(typePhoto, bitmap)
            }
        })
    }

    fun startConfirm(carLevel: Int, hygieneLevel: Int, content: String, feedback: String) {
        val textValueMap = HashMap<String, String?>()

        // If User.get(), curOrderDetail or order_info is null, the !! throws before any request is
        // sent.
        textValueMap["order_id"] = User.get()?.curOrderDetail?.order_info!!.order_id.toString()
        textValueMap["car_score"] = carLevel.toString()
        textValueMap["car_clean_score"] = hygieneLevel.toString()
        textValueMap["car_clean_memo"] = feedback
        textValueMap["car_score_memo"] = content
        val type = object : TypeToken<FNResponseData<Any?>?>() {}.type
        // Both callbacks below hide this dialog, whether the request succeeds or fails.
        page.showProgressDialog()
        val fileMapCar = getFileMap(getCarPic())
        val fileMapHygiene = getFileMap(getHygienePic())
        // Car photos go under the "oss_img" field and hygiene photos under "car_clean_img". An
        // empty list is passed as null.
        VolleyRequestUtils.requestDoubleFiles(textValueMap, fileMapCar, "oss_img", fileMapHygiene, "car_clean_img", "/order/use-car-comment", type, object : IDataSource.LoadDataCallback<Any?> {
            override fun onDataLoaded(data: Any?) {
                page.hideProgressDialog()
                page.activity?.finish()
            }

            override fun onError(errorCode: Int, reason: String) {
                page.hideProgressDialog()
                MToast.makeText(page.context, reason, Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * Files are keyed by name, so two files both named fn_evaluate_1.jpg leave only the later one.
     * An empty list returns null rather than an empty map.
     */
    private fun getFileMap(filesList: ArrayList<File>): HashMap<String, File>? {
        var fileMap: HashMap<String, File>? = null
        if (filesList.size > 0) {
            fileMap = HashMap()
            for (f in filesList) {
                fileMap[f.name] = f
            }
        }
        return fileMap
    }

    // Label for a star count; level 1 picks the car-condition wording, anything else the hygiene wording
    fun getDesc(level: Int, ratingBarId: Int): String {
        var desc = ""
        // ratingBarId picks the row and level picks the column. For example, getDesc(1, 4) gives
        // the car text for row 4, getDesc(2, 4) gives the hygiene text, and a ratingBarId outside
        // 1..5 leaves desc empty.
        when (ratingBarId) {
            1 -> desc = if (level == 1) "有安全隐患" else "太脏了"
            2 -> desc = if (level == 1) "有残损" else "卫生不佳"
            3 -> desc = if (level == 1) "一般般" else "一般"
            4 -> desc = if (level == 1) "车况良好" else "干净整洁"
            5 -> desc = if (level == 1) "车况佳" else "优秀"
        }
        return desc
    }

}
