/*
 * Runs a screen where the user rates a car-use order's car condition and hygiene on two rating
 * bars, writes text and attaches photos for each, then submits. The inner ViewHolder connects the
 * views to the presenter: rating changes store counts in the page's fields and fetch a
 * description, photo clicks and removals go to the presenter's car or hygiene picture lists, and
 * every text or photo change re-runs the confirm-button check. Activity results go to the
 * presenter's dealPhoto, and a confirm tap checks text against photos before calling startConfirm
 * with both ratings and texts.
 */
package net.sydevia.sydevia.business.main.page.usecar.eval

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import net.sydevia.sydevia.R
import net.sydevia.sydevia.business.common.helper.ViewHelper
import net.sydevia.sydevia.business.common.impl.ResultListener
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar
import net.sydevia.sydevia.business.data.user.User
import net.sydevia.sydevia.business.main.page.condition.PhotosAdapter
import net.sydevia.sydevia.fnframe.pagestack.IView
import net.sydevia.sydevia.fnframe.tools.ImageUtils
import net.sydevia.sydevia.fnframe.utils.StringUtils
import net.sydevia.sydevia.fnframe.utils.statusBar.StatusBarUtil
import net.sydevia.sydevia.fnframe.widget.InputText
import net.sydevia.sydevia.fnframe.widget.MOnclickListener
import net.sydevia.sydevia.fnframe.widget.RatingBar

class UseCarEvaluatePage : CommonBasePage<UseCarEvaluatePre, UseCarEvaluatePage.ViewHolder>() {

    /**
     * Both ratings start at 5 and are sent to startConfirm unchanged if the user never moves the
     * bars.
     */
    private var ratingCarCount = 5
    private var ratingHygieneCount = 5
    /**
     * Set once by initRecycler. Type 1 gets the car adapter and any other type gets the hygiene
     * adapter.
     */
    var carPhotoAdapter: PhotosAdapter? = null
    var hygienePhotoAdapter: PhotosAdapter? = null

    override fun initTitleBar(titleBar: FNTitleBar) {
        titleBar.setTitle("评价")
        titleBar.initBackButton(R.drawable.icon_cancel_black, object : MOnclickListener() {
            override fun doClick(view: View?) {
                activity?.finish()
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.page_use_car_evaluate
    }

    override fun newViewHolder(rootView: View): ViewHolder {
        return ViewHolder(rootView)
    }

    override fun onCreated(savedInstanceState: Bundle?, isBack: Boolean) {
        // Setup runs only on first creation. Returning to the page keeps the existing status bar
        // and presenter state.
        if (!isBack) {
            StatusBarUtil.initStatusBar(activity as Activity, R.drawable.bg_white)
            presenter.init()
        }
    }

    inner class ViewHolder(rootView: View) : IView.ViewHolder(rootView) {
        /**
         * Incremented before every photo click, so the first click passes 2 to showPhotoDialog.
         */
        var photoIndex = 1

        init {
            // Type 1 means car and 2 means hygiene. The same codes go to getDesc, showPhotoDialog
            // and showImage.
            initRecycler(1, view.findViewById(R.id.rv_car))
            initRecycler(2, view.findViewById(R.id.rv_hygiene))
            initCar()
            view.findViewById<RatingBar>(R.id.rating_car).setOnRatingChangeListener(RatingBar.OnRatingChangeListener { rating ->
                ratingCarCount = rating.toInt()
                view.findViewById<TextView>(R.id.tv_car_desc).text = presenter.getDesc(1, ratingCarCount)
            })
            view.findViewById<RatingBar>(R.id.rating_hygiene).setOnRatingChangeListener(RatingBar.OnRatingChangeListener { rating ->
                ratingHygieneCount = rating.toInt()
                view.findViewById<TextView>(R.id.tv_hygiene_desc).text = presenter.getDesc(2, ratingHygieneCount)
            })
            view.findViewById<InputText>(R.id.et_car).addTextChangeListener(object : ResultListener {
                override fun result(result: String) {
                    checkConfirmBtn()
                }
            })
            view.findViewById<InputText>(R.id.et_hygiene).addTextChangeListener(object : ResultListener {
                override fun result(result: String) {
                    checkConfirmBtn()
                }
            })
        }

        private fun initCar() {
            val user = User.get()
            // The plate, brand and image are filled only when both the current order detail and
            // its car info are non-null. Otherwise the views keep their layout defaults.
            val detail = user.curOrderDetail
            if (detail != null) {
                val carInfo = detail.car_info
                if (carInfo != null) {
                    // context!! throws if the page has no context when the ViewHolder is built.
                    ImageUtils.showImage(context!!, view.findViewById(R.id.iv_car), carInfo.car_image)
                    view.findViewById<TextView>(R.id.tv_plate).text = carInfo.car_plate
                    view.findViewById<TextView>(R.id.tv_brand).text = carInfo.car_brand
                }
            }
        }

        private fun initRecycler(type: Int, recyclerView: RecyclerView) {
            val adapter = ViewHelper.initMorePhoto(context, recyclerView, false, 4, 4f, 4, object : PhotosAdapter.PhotoClickListener {
                override fun onClick(view: View?, index: Int) {
                    photoIndex++
                    presenter.showPhotoDialog(type, photoIndex)
                }

                override fun onRemove(index: Int) {
                    if (type == 1) {
                        // The index is removed from the presenter's list before the button check,
                        // so the check sees the new photo count.
                        presenter.getCarPic().removeAt(index)
                    } else {
                        presenter.getHygienePic().removeAt(index)
                    }
                    checkConfirmBtn()
                }

            })
            if (type == 1) {
                carPhotoAdapter = adapter
            } else {
                hygienePhotoAdapter = adapter
            }
        }

        /**
         * Adds the bitmap to the adapter for the type. If that adapter is still null, nothing is
         * added, but the button is still rechecked.
         */
        fun showImage(type: Int, file: Bitmap) {
            if (type == 1) {
                carPhotoAdapter?.refreshData(file)
            } else {
                hygienePhotoAdapter?.refreshData(file)
            }
            checkConfirmBtn()
        }

        // Confirm is enabled as soon as any text or photo has been provided
        fun checkConfirmBtn() {
            view.findViewById<TextView>(R.id.tv_confirm).isEnabled = !(view.findViewById<InputText>(R.id.et_hygiene).text.toString().isEmpty()
                    && view.findViewById<InputText>(R.id.et_car).text.toString().isEmpty() && presenter.getCarPic().size <= 0 && presenter.getHygienePic().size <= 0)

        }

    }

    /**
     * Each section that has photos needs text. For example, two car photos with empty car text
     * show the toast and return before startConfirm. Hygiene text with no photos passes.
     */
    private fun checkConfirm() {
        if (presenter.getCarPic().size > 0) {
            if (view.findViewById<InputText>(R.id.et_car).text.toString().isEmpty()) {
                StringUtils.showToast("车况评价内容不能为空！")
                return
            }
        }
        if (presenter.getHygienePic().size > 0) {
            if (view.findViewById<InputText>(R.id.et_hygiene).text.toString().isEmpty()) {
                StringUtils.showToast("卫生评价内容不能为空！")
                return
            }
        }
        // Reached only after both earlier checks have passed.
        if (presenter.getHygienePic().size > 0 && presenter.getCarPic().size > 0) {
            if (view.findViewById<InputText>(R.id.et_car).text.toString().isEmpty()
                    && view.findViewById<InputText>(R.id.et_hygiene).text.toString().isEmpty()) {
                StringUtils.showToast("评价项内容不能为空！")
                return
            }
        }
        // Text is read from the inputs at tap time, and the ratings come from the fields set by
        // the rating listeners.
        presenter.startConfirm(ratingCarCount, ratingHygieneCount, view.findViewById<InputText>(R.id.et_car).text.toString(), view.findViewById<InputText>(R.id.et_hygiene).text.toString())
    }


    override fun doClick(view: View): Boolean {
        // Only the confirm view is handled here. Other ids fall through and return false.
        if (view.id == R.id.tv_confirm) {
            checkConfirm()
        }
        return false
    }

    override fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled or failed results are ignored, so no photo is processed.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // Request code 105 passes true to dealPhoto, and 5 passes false. Other codes are
                // ignored.
                105 -> {
                    presenter.dealPhoto(true, data)
                }
                5 -> {
                    presenter.dealPhoto(false, data)
                }

            }
        }
    }

    override fun newPresenter(): UseCarEvaluatePre {
        return UseCarEvaluatePre(this)
    }

    override fun onDestroyed() {
    }

    override fun onPaused() {
    }

    override fun onResumed() {
    }


}
