/*
 * Turns a CameraX frame into a cropped preview bitmap, then either checks it against regex rules
 * or turns it into JPEG bytes for upload. receiveRawImage decodes, rotates and crops the frame on
 * a background dispatcher and posts a timestamped name and bitmap to previewLiveData. fullAnalyse
 * and sendPicture both read that preview, so they do nothing until a preview has been posted.
 * fullAnalyse emits AnalyseResult, and sendPicture ends in storePendingPicture, which fills
 * pendingPicture and emits PictureReady. Remote config supplies the rules and an on/off switch for
 * analysis.
 */
package com.binance.dev.kyc.viewmodel

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import androidx.camera.core.ImageProxy
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.binance.clairvoyance.cache.GuardedExecutor
import com.binance.dev.base.baseext.BaseViewModel
import com.binance.dev.base.util.AppLogger
import com.binance.dev.base.util.AppInfo
import com.binance.dev.kyc.R
import com.binance.dev.kyc.analysebiz.BitmapAnalyseProcessor
import com.binance.dev.kyc.analysebiz.RegexWrapper
import com.binance.dev.kyc.analysebiz.result.ApiResult
import com.binance.dev.kyc.model.IdentifyDate
import com.binance.dev.kyc.model.KycOptions
import com.binance.launcher.sdk.image.ImageCompressor
import com.google.android.gms.tasks.TaskExecutors
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.gson.Gson
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import java.io.ByteArrayOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.sqrt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class KycPicProcessorViewModel : BaseViewModel() {

    /**
     * Screen-space sizes of the device view and the crop frame; cropImage maps them onto the
     * rotated bitmap and reads the offsets and crop sizes with their axes swapped.
     */
    class CropDimensions(
        val shortSide: Int,
        val longSide: Int,
        val cropWidth: Int,
        val cropHeight: Int,
        val topOffset: Int,
        val leftOffset: Int)

    /**
     * 这个数据只会在用户拍摄照片后被通知
     */
    class PictureReady : Event()

    /**
     * pass is true when analysis is switched off or when at least one rule accepted the preview.
     */
    data class AnalyseResult(val pass: Boolean) : Event()

    /**
     * Holds the name and cropped bitmap of the last capture, or null when nothing is shown; it is
     * written with postValue from background work, so a new value only appears once the main
     * thread has applied it.
     */
    val previewLiveData = MutableLiveData<Pair<String, Bitmap>?>(null)
    private val logTag = "PicProcessorViewModel"

    /**
     * Read by loadRules on each fullAnalyse, so setStrictModelSwitch must be called before
     * analysis to change the rules used.
     */
    private var strictModel = true

    fun clearPreview() {
        // Once this null is applied, fullAnalyse and sendPicture return without work until the
        // next capture.
        previewLiveData.postValue(null)
    }

    /**
     * Passed to BitmapAnalyseProcessor for every rule check and shut down in onCleared.
     */
    private val processor = GuardedExecutor(TaskExecutors.MAIN_THREAD)
    /**
     * 验证日期的识别规则
     */
    private val regexKey = "identifyDate"
    /**
     * Remote config key of the KycOptions JSON that turns rule analysis on or off.
     */
    private val regexSwitchKey = "identifyDateSwitch"
    private val defaultRegexPattern =".*"

    /**
     * Set only through storePendingPicture, so callers should read it after PictureReady arrives.
     */
    var pendingPicture: Pair<String, ByteArray> = "" to ByteArray(0)
        private set

    /**
     * 压缩图片
     */
    private fun compressAndSend(bytes: ByteArray?,mime: String, fileName: String) {
        if (bytes == null) return

        val format = if (mime == "image/png") {
            Bitmap.CompressFormat.PNG
        } else {
            Bitmap.CompressFormat.JPEG
        }

        // Size relative to 5 MB. Scaling both sides by 1/sqrt of this ratio shrinks the pixel
        // count by the ratio itself: 20 MB of bytes and a 4000x3000 bitmap give ori 4, rate 2 and
        // limits of 2000x1500.
        val ori = bytes.size / (5 * 1024 * 1024.0)
        // Decoded only to read the original dimensions for the size limits.
        val bitmap = BitmapFactory.decodeByteArray(bytes,0, bytes.size)
        val rate = sqrt(ori)

        val compressor = ImageCompressor().run {
            setFormat(format)
            setResizeMode(0)
            setMaxWidth((bitmap.width / rate).toInt())
            setMaxHeight((bitmap.height / rate).toInt())
            this
        }

        // Compression runs on the io scheduler and the result is handled on the main thread; a
        // null result and an error both show the same toast and store nothing.
        compressor.compressAsync(bytes)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                if (it != null) {
                    storePendingPicture(fileName, it)
                } else {
                    postToast(AppInfo.getString(R.string.kyc_lv2_address_select_file_wrong))
                }
            }, Consumer {
                postToast(AppInfo.getString(R.string.kyc_lv2_address_select_file_wrong))
            })?.autoDispose()
    }

    private fun storePendingPicture(name: String, data: ByteArray) {
        pendingPicture = name to data
        postEvent(PictureReady())
    }

    private fun createFileName(): String {
        // Locale.US keeps the digits ASCII, and the name has one-second resolution in the form
        // JPEG_yyyyMMdd_HHmmss_.jpg.
        val timeStamp =
            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
        return "JPEG_$timeStamp" + "_.jpg"
    }

    /**
     * 加载验证规则
     */
    private fun loadRules(strict: Boolean): MutableList<RegexWrapper> {
        val jsonStr = Firebase.remoteConfig.getString(regexKey)
        // The catch-all rule goes in first, so the returned list always holds at least one rule.
        val rules = mutableListOf<RegexWrapper>().apply {
            add(RegexWrapper(Regex(defaultRegexPattern)) { true })
        }
        // A blank config, a null parse, a missing poa section or malformed JSON (turned into null
        // by runCatching) each return the list with only the catch-all rule.
        if (jsonStr.isBlank()) return rules

        val myRules = runCatching {
            val pattern = Gson().fromJson(jsonStr, IdentifyDate::class.java) ?: return rules
            (pattern.poa ?: return rules).run {
                if (strict) {
                    this.optionalFields
                } else {
                    this.requiredFields
                }
            }
        }.getOrNull() ?: return rules

        return rules
    }

    private suspend fun imageProxyToBitmap(image: ImageProxy): Bitmap =
        withContext(Dispatchers.Default) {
            //获取数据
            val buffer = image.planes[0].buffer
            // Rewinding makes the read start at position zero even if the buffer was read before;
            // the whole capacity is then copied.
            buffer.rewind()
            val bytes = ByteArray(buffer.capacity())
            buffer.get(bytes)
            // decodeByteArray needs compressed data, so plane 0 is expected to carry an encoded
            // image such as a JPEG capture.
            val clonedBytes = bytes.clone()
            //拿到原图片
            BitmapFactory
                .decodeByteArray(clonedBytes, 0, clonedBytes.size)
        }

    fun receiveRawImage(image: ImageProxy, dimensions: CropDimensions) {
        viewModelScope.launch(Dispatchers.Default) {
            // 将 imageProxy 转为 bitmap
            val original = imageProxyToBitmap(image)
            // 将图片摆正
            val rotatedBitmap = rotateImageIfNeed(original, image.imageInfo.rotationDegrees)
            // 裁剪图片
            val bytes = cropImage(rotatedBitmap, dimensions)
            // With rotation 0, original and rotatedBitmap are the same object; otherwise
            // rotateImageIfNeed has already recycled original. The crop is already held as JPEG
            // bytes, so both bitmaps can be freed here.
            original.recycle()
            rotatedBitmap.recycle()
            val bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
            // Closing hands the frame back to CameraX, and it happens only after its bytes were
            // copied.
            image.close()

            previewLiveData.postValue(createFileName() to bmp)
        }
    }

    /**
     * 将图片转到正确的方向
     */
    private suspend fun rotateImageIfNeed(img: Bitmap, degree: Int): Bitmap =
        withContext(Dispatchers.Default) {

            when (degree) {
                // Zero returns the input itself. Any other angle builds a new filtered bitmap and
                // recycles the input, and 90 or 270 swaps width and height.
                0 -> return@withContext img
                else -> {
                    val matrix = Matrix()
                    matrix.postRotate(degree.toFloat())
                    Bitmap.createBitmap(img, 0, 0, img.width, img.height, matrix, true)
                        .also { img.recycle() }
                }
            }
        }

    /**
     * 裁剪图片
     */
    private suspend fun cropImage(bitmap: Bitmap, cropDimensions: CropDimensions): ByteArray =
        withContext(Dispatchers.Default) {
            val screenWidth = cropDimensions.longSide
            val screenHeight = cropDimensions.shortSide
            // Integer math: a long side of 2400 gives 2400/16*9 = 1350. If the short side is
            // smaller, say 1080, ref becomes 1350 and half of the gap, 135, is added to the offset
            // along that axis.
            val minRefHeight = screenWidth / 16 * 9
            val refAddHeight = if (screenHeight < minRefHeight) {
                (minRefHeight - screenHeight) / 2
            } else {
                0
            }
            // 参考高度不小于 minRefHeight
            val ref = if (screenHeight < minRefHeight) minRefHeight else screenHeight
            // The screen's short axis maps to the bitmap's width through ref, and its long axis
            // maps to the bitmap's height through screenWidth, so the frame's left/top and
            // width/height trade places.
            val top = cropDimensions.leftOffset + refAddHeight
            val height = cropDimensions.cropWidth
            val left = cropDimensions.topOffset
            val width = cropDimensions.cropHeight

            //拿到高宽度
            val maxWidth = bitmap.width
            val maxHeight = bitmap.height

            //计算拿到裁剪的比例
            val startX = maxWidth * top / ref
            val startY = maxHeight * left / screenWidth
            val cropHeight = maxWidth * height / ref
            val cropWidth = maxHeight * width / screenWidth
            //创建bitmap
            val cropped = Bitmap.createBitmap(bitmap, startX, startY, cropHeight, cropWidth)
            val out = ByteArrayOutputStream()
            cropped.compress(Bitmap.CompressFormat.JPEG, 100, out)
            out.toByteArray()
        }

    private suspend fun analyseWithAllRules(source: Bitmap): Boolean = withContext(Dispatchers.Default) {
        val rules = loadRules(strictModel)
        AppLogger.logDebug(logTag, "rules: $rules")
        AppLogger.logDebug(logTag, "-------------------")
        //只要有一个规则满足即可
        return@withContext rules.any {
            AppLogger.logDebug(logTag, "")
            AppLogger.logDebug(logTag, "current rule: ${it.regex}")
            when (val r = BitmapAnalyseProcessor.isAnyDirectionAvailable(
                source,
                processor,
                it)
            ) {
                is ApiResult.Success -> r.value
                is ApiResult.Failure -> false
            }
        }
    }

    /**
     * 最终的分析图片
     */
    fun fullAnalyse() {
        viewModelScope.launch {
            // Returns without posting any event when no preview exists.
            val result = previewLiveData.value ?: return@launch
            val source = result.second ?: return@launch

            // A blank or unparseable switch leaves analysis on; only a parsed enabled flag of
            // false turns it off, and then the result is a pass.
            val analysisEnabled = Firebase.remoteConfig.run {
                val jsonStr = getString(regexSwitchKey)
                if (jsonStr.isBlank()) return@run true
                val kycOptions = runCatching {
                    Gson().fromJson(jsonStr, KycOptions::class.java)
                }.getOrNull() ?: return@run true

                return@run kycOptions.enabled
            }

            val pass = if (analysisEnabled) analyseWithAllRules(source) else true
            postEvent(AnalyseResult(pass))
        }
    }

    /**
     * 处理缓存的图片
     */
    fun sendPicture() {
        viewModelScope.launch {

            //缓存的preview
            val cached = previewLiveData.value ?: return@launch
            val name = cached.first
            val bmp = cached.second

            //拿到图片
            val data = withContext(Dispatchers.Default) {
                ByteArrayOutputStream().run {
                    bmp.compress(Bitmap.CompressFormat.JPEG, 100, this)
                    toByteArray()
                }
            }

            // The threshold is 5,242,880 bytes. Larger data is compressed asynchronously and
            // stored later; smaller data is stored at once.
            if (data.size > 5 * 1024 * 1024) {
                //超过5M是压缩图片
                compressAndSend(data, "image/jpg", name)
            } else {
                storePendingPicture(name, data)
            }
        }
    }

    fun setStrictModelSwitch(strictModelSwitch: Boolean) {
        strictModel = strictModelSwitch
    }

    override fun onCleared() {
        super.onCleared()
        processor.shutdown()
    }

}
