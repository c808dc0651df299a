/*
 * Runs a camera page for photographing damage: each shutter press captures one bitmap, up to six,
 * shows it as a thumbnail with a running count, and stores it in pics. Photo names come from
 * CameraUtil.generatePicFileName, using the prefix from the page arguments and the photo's index.
 * The preview hand-off and the presenter both rebuild those names from indices 0..n-1, so the
 * order of pics has to match the capture order. The flash and torch buttons ask CommonUtils to
 * change the camera, then read the camera's flash mode back to set the icons and state. Pressing
 * complete passes the bitmaps and arguments to AddDamagePicPre for upload.
 */
package net.sydevia.sydevia.business.main.page.condition.add

import android.content.Intent
import android.graphics.Bitmap
import android.hardware.Camera
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import net.sydevia.sydevia.R
import net.sydevia.sydevia.business.common.pagestack.CommonBasePage
import net.sydevia.sydevia.business.common.pagestack.FNTitleBar
import net.sydevia.sydevia.business.main.page.condition.show.ShowDamagePicPage
import net.sydevia.sydevia.fnframe.pagestack.IView
import net.sydevia.sydevia.fnframe.tools.CameraUtil
import net.sydevia.sydevia.fnframe.utils.CommonUtils
import net.sydevia.sydevia.fnframe.utils.StringUtils
import net.sydevia.sydevia.fnframe.utils.statusBar.StatusBarUtil
import net.sydevia.sydevia.fnframe.widget.MyCameraView

class AddDamagePicPage : CommonBasePage<AddDamagePicPre, AddDamagePicPage.ViewHolder>() {

    /**
     * Mirrors whether the camera last reported torch mode; it is set only by
     * updateViewFlashAndTorch, and changeTorch requests the opposite value.
     */
    private var torchOn = false
    /**
     * Captured bitmaps in shot order; index i matches the file name built with "$i", so entries
     * must not be reordered or removed one by one.
     */
    private var pics = ArrayList<Bitmap>()

    private var picUrlNatives = ArrayList<String?>()
    /**
     * These three are filled from the page arguments in onCreated; damageID stays 0 and pid stays
     * empty when the bundle lacks them.
     */
    private var damageID: Int = 0
    private var picFileNamePrefix: String? = null
    private var pid = ""
    /**
     * Limit checked in clickButtonTake before each capture and also shown in the limit toast.
     */
    private val MAX_NUM = 6

    /**
     * Blocks a second capture while one is pending; it is cleared before takePicture and set again
     * only inside onCapture.
     */
    private var canTake = true
    /**
     * Mirrors whether the camera last reported flash mode "on"; changeFlash requests the opposite.
     */
    private var hasFlash = true

    override fun initTitleBar(titleBar: FNTitleBar) {
        titleBar.visibility = View.GONE
    }

    override fun getLayoutId(): Int {
        return R.layout.page_add_damage
    }

    override fun newPresenter(): AddDamagePicPre {
        return AddDamagePicPre(this)
    }

    override fun newViewHolder(rootView: View): ViewHolder {
        return ViewHolder(rootView)
    }

    override fun onCreated(savedInstanceState: Bundle?, isBack: Boolean) {
        // When the page is returned to via back, the fields keep their first values, so the
        // arguments are not read again and the status bar is not set up again.
        if (isBack) {
            return
        }
        StatusBarUtil.initStatusBar(activity, R.color.c_3)
        val bundle = arguments
        if (bundle != null) {
            // The keys "p_id", "damage_id" and "name" have to match the ones used by whoever
            // builds these arguments.
            pid = bundle.getString("p_id", "")
            damageID = bundle.getInt("damage_id")
            picFileNamePrefix = bundle.getString("name", "")
        }
    }

    private fun init() {
        requireActivity().window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        mcv.updateViewSize(0, 0)

        pics.clear()
    }

    override fun onResumed() {
    }

    override fun onPaused() {
    }

    override fun onDestroyed() {
    }

    override fun doClick(view: View): Boolean {
        when (view.id) {
            R.id.iv_back -> {
                requireActivity().finish()
            }
            R.id.iv_complete -> {
                // The presenter rebuilds the same file names from the bitmaps' indices; with no
                // photos its loop runs zero times and no request is sent.
                presenter.dealFileNew(pics, picFileNamePrefix, pid, damageID)
            }
            R.id.iv_take -> {
                clickButtonTake()
            }
            R.id.upload_pic -> {
                clickPic()
            }
            R.id.iv_flash -> {
                changeFlash()
            }
            R.id.iv_torch -> {
                changeTorch()
            }
        }
        return false
    }

    private fun clickPic() {
        val bundle = Bundle()
        // Cleared first so repeated visits don't pile up duplicate names; for example, three
        // photos give names built from "0", "1" and "2".
        picUrlNatives.clear()
        for (i in pics.indices) {
            val photoFile = CameraUtil.generatePicFileName(picFileNamePrefix, "$i", ".jpg")
            picUrlNatives.add(photoFile)
        }
        bundle.putStringArrayList("pic_url", picUrlNatives)
        pageSwitcher.replacePage(this, ShowDamagePicPage::class.java, bundle)
    }

    private fun clickButtonTake() {
        // Example: with six photos already taken, a seventh press only shows the limit toast and
        // captures nothing.
        if (pics.size >= MAX_NUM) {
            StringUtils.showToast("最多只能拍摄" + MAX_NUM + "张照片")
            return
        }
        if (!canTake) {
            return
        }
        canTake = false


        // The index is the current count, so the new photo's name uses the position that onCapture
        // will give it in pics.
        val photoName =
            CameraUtil.generatePicFileName(picFileNamePrefix, "${pics.size}", ".jpg")
        mcv.takePicture(0, true, photoName, object : MyCameraView.CaptureListener {
            override fun onCapture(bitmap: Bitmap?, state: Int) {

                // The thumbnail and the counter stay hidden until the first capture arrives.
                if (upload_pic.visibility != View.VISIBLE) {
                    upload_pic.visibility = View.VISIBLE
                    upload_pic_num.visibility = View.VISIBLE
                }
                upload_pic.setImageBitmap(bitmap)
                if (pics != null) {
                    // A null bitmap makes !! throw before canTake is set back to true.
                    pics.add(bitmap!!)
                    upload_pic_num.text = "" + pics.size
                }
                canTake = true
            }
        })
    }


    private fun changeFlash() {
        // Requests the opposite of the state last read from the camera; the icons then follow what
        // the camera reports, not this value.
        var newMode = !hasFlash
        CommonUtils.openFlashLight(mcv.camera, newMode)
        updateViewFlashAndTorch()
    }

    private fun updateViewFlashAndTorch() {
        // Reads the mode back from the camera so that hasFlash and torchOn reflect its actual
        // state; the strings compared are the Camera.Parameters flash mode values.
        val camera = mcv.camera
        val parameters: Camera.Parameters = camera.parameters
        val lastMode = parameters.flashMode
        if ("off" == lastMode) {
            iv_flash.setImageResource(R.drawable.icon_flash_off)
            iv_torch.setImageResource(R.drawable.icon_torch_off)
            hasFlash = false
            torchOn = false
        } else if ("torch" == lastMode) {
            iv_flash.setImageResource(R.drawable.icon_flash_off)
            iv_torch.setImageResource(R.drawable.icon_torch_on)
            hasFlash = false
            torchOn = true
        } else if ("on" == lastMode) {
            iv_flash.setImageResource(R.drawable.icon_flash_on)
            iv_torch.setImageResource(R.drawable.icon_torch_off)
            hasFlash = true
            torchOn = false
        } else {
            iv_flash.setImageResource(R.drawable.icon_flash_off)
            iv_torch.setImageResource(R.drawable.icon_torch_off)
            hasFlash = false
            torchOn = false
        }
    }


    private fun changeTorch() {
        // Same pattern as changeFlash: request the opposite, then refresh from the camera's
        // reported mode.
        var newTorchOn = !torchOn
        CommonUtils.openTorch(mcv.camera, newTorchOn)
        updateViewFlashAndTorch()
    }

    /**
     * Empty holder; views are looked up through the Fragment extension properties at the end of
     * the file.
     */
    inner class ViewHolder(rootView: View) : IView.ViewHolder(rootView) {
    }

    override fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }
}

// Views of page_add_damage (the kotlinx.android.synthetic names this file used).
private val androidx.fragment.app.Fragment.mcv: net.sydevia.sydevia.fnframe.widget.MyCameraView get() = requireView().findViewById<net.sydevia.sydevia.fnframe.widget.MyCameraView>(R.id.mcv)!!
/**
 * Each of these properties calls requireView().findViewById on every access, so they work only
 * while the fragment's view exists, and !! throws if the id is missing from the layout.
 */
private val androidx.fragment.app.Fragment.upload_pic: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.upload_pic)!!
private val androidx.fragment.app.Fragment.upload_pic_num: android.widget.TextView get() = requireView().findViewById<android.widget.TextView>(R.id.upload_pic_num)!!
private val androidx.fragment.app.Fragment.iv_flash: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.iv_flash)!!
private val androidx.fragment.app.Fragment.iv_torch: android.widget.ImageView get() = requireView().findViewById<android.widget.ImageView>(R.id.iv_torch)!!
