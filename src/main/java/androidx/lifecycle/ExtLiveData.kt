package androidx.lifecycle

/* LiveData扩展 */
open class ExtLiveData<T>: MutableLiveData<T>() {
    /*是否已设置过数据*/
    fun hasValue():Boolean = getVersion() > START_VERSION
}
