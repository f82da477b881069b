/*
 * Turns camera frames into cropped bitmaps, keeps up to eight of them, and later writes them as
 * JPEG files into the app cache directory. receiveRawImage decodes the frame's first plane,
 * rotates it by the frame's rotation degrees and crops it through cropImage. It then posts the
 * result to currentImage and appends it to imageList. saveAllBitmapToFile encodes each listed
 * bitmap and writes it directly, or through compressAndSave when it exceeds 5 MiB. saveFile
 * records each written name in allSavedFileNames, and SaveCompleteEvent is posted after the whole
 * list is processed.
 */
package com.binance.appeal.internal.viewmodels

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import androidx.camera.core.ImageProxy
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.binance.appeal.internal.R
import com.binance.appeal.internal.counter.IdGenerator
import com.binance.dev.base.baseext.BaseViewModel
import com.binance.dev.base.util.AppContext
import com.binance.dev.base.util.AppInfo
import com.binance.dev.base.util.AppLogger
import com.binance.launcher.sdk.image.ImageCompressor
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.Locale
import java.util.concurrent.CountDownLatch
import kotlin.math.sqrt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AppealPicProcessorViewModel : BaseViewModel() {
    val currentImage = MutableLiveData<Pair<String, Bitmap>>(null)
    val imageList = MutableLiveData<MutableList<Pair<String, Bitmap>>>(null)

    class SaveCompleteEvent : Event()

    /**
     * Names of files actually written. Access is synchronized on the list itself because saveFile
     * runs on IO threads and, from the compressor callback, on the main thread.
     */
    val allSavedFileNames = arrayListOf<String>()

    /**
     * Any failure while writing is swallowed, so a failed file is simply absent from
     * allSavedFileNames.
     */
    private fun saveFile(fileName: String, byteArray: ByteArray) {
        try {
            File(AppContext.context.cacheDir, fileName).writeBytes(byteArray)
            AppLogger.logWarning("RealUploadFileTools", "allSavedFileNames save file ->$fileName")
            synchronized(allSavedFileNames) { allSavedFileNames.add(fileName) }
        } catch (e: Throwable) {
        }
    }

    /**
     * Null input returns at once. The ratio scales both sides by the same factor, so area shrinks
     * by bitmapSize / 5 MiB. For a 20 MiB, 4000x3000 image the ratio is sqrt(4) = 2, giving max
     * bounds of 2000x1500.
     */
    private fun compressAndSave(rawImage: ByteArray?, fileMimeType: String, fileName: String) {
        val rawFile = rawImage ?: return
        val compressFormat = when (fileMimeType) {
            "image/png" -> Bitmap.CompressFormat.PNG
            else -> Bitmap.CompressFormat.JPEG
        }
        val bitmapSize = rawFile.size
        val currBitmap = BitmapFactory.decodeByteArray(rawFile, 0, rawFile.size)
        val maxFileSize = 5 * 1024 * 1024
        val outputImageSizeRatio =
            sqrt(bitmapSize.toDouble() / maxFileSize.toDouble())
        // await blocks the calling thread until doFinally fires after the success or error
        // callback, so saveFile has already run when this method returns.
        val latch = CountDownLatch(1)
        ImageCompressor()
            .apply {
                setFormat(compressFormat)
                setResizeMode(0)
                setMaxWidth((currBitmap.width / outputImageSizeRatio).toInt())
                setMaxHeight((currBitmap.height / outputImageSizeRatio).toInt())
            }
            .compressAsync(rawFile)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .doFinally { latch.countDown() }
            .subscribe({ compressedFile ->
                if (compressedFile != null) {
                    saveFile(fileName, compressedFile)
                } else {
                    postToast(AppInfo.instance.getString2(R.string.kyc_lv2_address_select_file_wrong))
                }
            }, {
                postToast(AppInfo.instance.getString2(R.string.kyc_lv2_address_select_file_wrong))
            })?.autoDispose()
        latch.await()
    }

    /**
     * The timestamp plus the IdGenerator value keeps names distinct between calls, and the result
     * is lowercased with Locale.US.
     */
    private fun calculateFileName(): String {
        val name = "${System.currentTimeMillis()}-${IdGenerator.nextId()}-image.jpg"
        return name.lowercase(Locale.US)
    }

    /**
     * rewind and capacity read the whole buffer from position 0, and the bytes are decoded as an
     * encoded image.
     */
    suspend fun imageProxyToBitmap(image: ImageProxy): Bitmap = withContext(Dispatchers.Default) {
        val buffer = image.planes[0].buffer
        buffer.rewind()
        val bytes = ByteArray(buffer.capacity())
        buffer.get(bytes)
        val clonedBytes = bytes.clone()
        BitmapFactory.decodeByteArray(clonedBytes, 0, clonedBytes.size)
    }

    /**
     * The order of steps matters: both intermediate bitmaps are recycled only after cropImage has
     * turned the crop into independent JPEG bytes.
     */
    fun receiveRawImage(image: ImageProxy, dimensions: CropDimensions) {
        viewModelScope.launch(Dispatchers.Default) {
            val bitmap = imageProxyToBitmap(image)
            val rotateBitmap = rotateImageIfNeed(bitmap, image.imageInfo.rotationDegrees)
            val croppedBytes = cropImage(rotateBitmap, dimensions)
            bitmap.recycle()
            rotateBitmap.recycle()
            val croppedBitmap = BitmapFactory.decodeByteArray(croppedBytes, 0, croppedBytes.size)
            image.close()
            currentImage.postValue(Pair(calculateFileName(), croppedBitmap))
            // A null imageList, either initially or after clearImageList, starts a fresh list.
            var list = imageList.value
            if (imageList.value == null) {
                list = arrayListOf()
            }
            // The list holds at most 8 entries; beyond that currentImage still updates but the
            // list is left unchanged.
            if ((list?.size ?: 0) < 8) {
                list?.add(Pair(calculateFileName(), croppedBitmap))
                imageList.postValue(list)
            }
        }
    }

    /**
     * shortSide maps onto bitmap width and longSide onto height. The crop rectangle and offsets
     * are in the same units as these two sides.
     */
    class CropDimensions(
        val shortSide: Int,
        val longSide: Int,
        val cropWidth: Int,
        val cropHeight: Int,
        val topOffset: Int,
        val leftOffset: Int,
    )

    /**
     * Degree 0 returns the same instance. Otherwise a filtered rotated copy is returned and img is
     * recycled, so the caller must not use img afterwards.
     */
    suspend fun rotateImageIfNeed(img: Bitmap, degree: Int): Bitmap = withContext(Dispatchers.Default) {
        if (degree == 0) {
            return@withContext img
        } else {
            val matrix = Matrix()
            matrix.postRotate(degree.toFloat())
            val rotateBitmap = Bitmap.createBitmap(img, 0, 0, img.width, img.height, matrix, true)
              img.recycle()
            return@withContext rotateBitmap
        }
    }

    /**
     * Names are cleared before the new save run. The list is snapshotted with shallow Pair copies,
     * so the bitmaps are shared. A null list returns without posting the event.
     */
    fun saveAllBitmapToFile() {
        synchronized(allSavedFileNames) { allSavedFileNames.clear() }
        viewModelScope.launch(Dispatchers.IO) {
            val copiedList = imageList.value?.map {
                return@map it?.copy()
            } ?: return@launch
            copiedList.forEach {
                if (it != null) {
                    AppLogger.logWarning("RealUploadFileTools", "try saveImage")
                    saveImage(it.first, it.second)
                }
            }
            AppLogger.logWarning("RealUploadFileTools", "SaveAllPics SaveAllPics")
            postEvent(SaveCompleteEvent())
        }
    }

    suspend fun saveImage(fileName: String, bitmap: Bitmap) {
        val byteArray = withContext(Dispatchers.IO) {
            val stream = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
            return@withContext stream.toByteArray()
        }
        // compress if needed
        if (byteArray.size > 5 * 1024 * 1024) {
            withContext(Dispatchers.IO) { compressAndSave(byteArray, "image/jpg", fileName) }
        } else {
            saveFile(fileName, byteArray)
        }

    }

    /**
     * The null value is posted asynchronously, so imageList.value reads may still see the old list
     * briefly.
     */
    fun clearImageList() {
        imageList.postValue(null)
    }

    suspend fun cropImage(bitmap: Bitmap, dimensions: CropDimensions) = withContext(Dispatchers.Default) {
        var short = dimensions.shortSide
        val long = dimensions.longSide
        // 裁切框是以 16:9 的比例框住屏幕区域．但是用户的终端很有可能是比例比16:9小的（例如 4:3）
        // 这样运行结果就是 short side 小于应得的裁切宽度, 我们要把裁切的 short side 扩大成 16:9 的宽度
        val wantedShortSide = long / 16 * 9
        val mediumOffset: Int
        // Example: with shortSide 720 and longSide 1600, wanted is 900, so mediumOffset is 90 and
        // short becomes 900.
        if (dimensions.shortSide < wantedShortSide) {
            mediumOffset = (wantedShortSide - dimensions.shortSide) / 2
            short = wantedShortSide
        } else {
            mediumOffset = 0
        }
        val topOffset = dimensions.topOffset
        val leftOffset = dimensions.leftOffset + mediumOffset
        val rectHeight = dimensions.cropHeight
        val rectWidth = dimensions.cropWidth

        val bitmapHeight = bitmap.height
        val bitmapWidth = bitmap.width

        // 我们只知道裁切区域的尺寸（px)是基于 短的一边长 和 长的一边长 而来
        //  但我们也知道图像尺寸也是基于 短的一边长 和 长的一边长 而来
        // 所以我们才能进行比例运算
        val actualCropWidth = rectWidth * bitmapWidth / short
        val actualCropHeight = rectHeight * bitmapHeight / long
        val actualLeftOffset = leftOffset * bitmapWidth / short
        val actualTopOffset = topOffset * bitmapHeight / long
        // createBitmap throws IllegalArgumentException if the scaled rectangle falls outside the
        // bitmap.
        val croppedBitmap =
            Bitmap.createBitmap(bitmap, actualLeftOffset, actualTopOffset, actualCropWidth, actualCropHeight)
        val stream = ByteArrayOutputStream()
        // The crop is returned as quality-100 JPEG bytes, which receiveRawImage decodes back into
        // a bitmap.
        croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
        return@withContext stream.toByteArray()
    }

}
