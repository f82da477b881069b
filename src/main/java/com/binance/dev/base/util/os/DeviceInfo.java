/*
 * Carries a snapshot of device and app descriptors as one bean that travels two ways: Gson maps
 * each @Expose field to and from the JSON key in its @SerializedName, and Android's Parcelable
 * contract copies it between components through writeToParcel and the Parcel constructor. Every
 * value except judgeRoot is a String, so sizes, dimensions and times arrive already formatted by
 * whoever fills the bean. Callers fill it through the all-fields constructor or the setters, and
 * nothing here validates or derives a value. The parcel path depends on writeToParcel and
 * DeviceInfo(Parcel) handling the fields in the same fixed order.
 */
package com.binance.dev.base.util.os;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 描述：设备信息类
 */
public class DeviceInfo implements Parcelable {

    /**
     * Android looks up this public static field by its exact name CREATOR when unmarshalling, so
     * it must keep that name and stay static. It rebuilds an object from a Parcel by delegating to
     * the protected DeviceInfo(Parcel) constructor.
     */
    public static final Parcelable.Creator<DeviceInfo> CREATOR = new Parcelable.Creator<DeviceInfo>() {
        @Override
        public DeviceInfo createFromParcel(Parcel source) {
            return new DeviceInfo(source);
        }

        @Override
        public DeviceInfo[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null; the caller fills
            // them.
            return new DeviceInfo[size];
        }
    };

    @Expose
    @SerializedName("screen_resolution")
    private String screenResolution;
    @Expose
    @SerializedName("system_version")
    private String systemVersion;
    @Expose
    @SerializedName("brand_model")
    private String brandModel;
    @Expose
    @SerializedName("system_lang")
    private String systemLang;
    @Expose
    @SerializedName("timezone")
    private String timezone;

    /**
     * From here on the Java names and JSON keys differ noticeably (abcDeviceId is written as
     * device_id), so search by the key string when tracing where a value lands in the payload.
     */
    @Expose
    @SerializedName("device_id")
    private String abcDeviceId;
    @Expose
    @SerializedName("device_name")
    private String abcdeviceName;
    // Device version id
    @Expose
    @SerializedName("a_device_version_id")
    private String abcid;
    // Device username
    @Expose
    @SerializedName("a_device_login_name")
    private String abcdevice;
    @Expose
    @SerializedName("a_build_time")
    private String abctime;
    @Expose
    @SerializedName("a_host")
    private String abchost;
    // 构建品牌
    @Expose
    @SerializedName("a_brand")
    private String abcbrand;
    @Expose
    @SerializedName("a_user")
    private String abcuser;
    // Sdk version
    @Expose
    @SerializedName("a_sdk")
    private String abcsdk;
    // 产品名称
    @Expose
    @SerializedName("a_product")
    private String abcproduct;
    @Expose
    @SerializedName("a_fingerprint")
    private String abcfinger;
    @Expose
    @SerializedName("a_display")
    private String abcdisplay;
    // bootLoader
    @Expose
    @SerializedName("a_bootloader")
    private String abcbootLoader;
    // The name of the instruction set (CPU type + ABI convention) of native code.
    @Expose
    @SerializedName("a_cpu_abi")
    private String abccpuAbi;
    // The hardware serial number.
    @Expose
    @SerializedName("a_serial_info")
    private String abcserial;
    /**
     * Width and height are kept as separate strings alongside screenResolution. The class does not
     * tie them together, so setting one leaves the others unchanged.
     */
    @Expose
    @SerializedName("a_screenWidth")
    private String abcscreenWidth;
    @Expose
    @SerializedName("a_screenHeight")
    private String abcscreenHeight;
    @Expose
    @SerializedName("a_mac_address")
    private String abcnetMac;
    @Expose
    @SerializedName("a_get_line_number")
    private String abcphoneNumber;

    @Expose
    @SerializedName("a_sim_serial_number")
    private String abcsimSerialNumber;
    @Expose
    @SerializedName("a_imei")
    private String abcimei;
    // get ram size
    @Expose
    @SerializedName("a_ram_size ")
    private String abcram;
    // get rom size
    @Expose
    @SerializedName("a_rom_size")
    private String abcinternalMemory;
    //位置区域
    @Expose
    @SerializedName("a_location_city")
    private String abccity;
    @Expose
    @SerializedName("a_app_install_date")
    private String installTime;
    /**
     * This is the only primitive field. Unlike the Strings it cannot be null, it stays 0 when
     * never set or when the JSON has no judge_root, and it is parcelled last with writeInt.
     */
    @Expose
    @SerializedName("judge_root")
    private int judgeRoot;

    /**
     * Returns the same shared CREATOR instance, for code that wants the creator through a method
     * rather than the field.
     */
    public static Creator<DeviceInfo> getCREATOR() {
        return CREATOR;
    }

    /**
     * The getters and setters below are plain field accessors with no checks, so a null passed to
     * a setter is stored and later returned unchanged.
     */
    public String getAbcDeviceId() {
        return abcDeviceId;
    }

    public String getAbcbootLoader() {
        return abcbootLoader;
    }

    public String getAbcbrand() {
        return abcbrand;
    }

    public String getAbccity() {
        return abccity;
    }

    public String getAbccpuAbi() {
        return abccpuAbi;
    }

    public String getAbcdevice() {
        return abcdevice;
    }

    public String getAbcdeviceName() {
        return abcdeviceName;
    }

    public String getAbcdisplay() {
        return abcdisplay;
    }

    public String getAbcfinger() {
        return abcfinger;
    }

    public String getAbchost() {
        return abchost;
    }

    public String getAbcid() {
        return abcid;
    }

    public String getAbcimei() {
        return abcimei;
    }

    public String getAbcinternalMemory() {
        return abcinternalMemory;
    }

    public String getAbcnetMac() {
        return abcnetMac;
    }

    public String getAbcphoneNumber() {
        return abcphoneNumber;
    }

    public String getAbcproduct() {
        return abcproduct;
    }

    public String getAbcram() {
        return abcram;
    }

    public String getAbcscreenHeight() {
        return abcscreenHeight;
    }

    public String getAbcscreenWidth() {
        return abcscreenWidth;
    }

    public String getAbcsdk() {
        return abcsdk;
    }

    public String getAbcserial() {
        return abcserial;
    }

    public String getAbcsimSerialNumber() {
        return abcsimSerialNumber;
    }

    public String getAbctime() {
        return abctime;
    }

    public String getAbcuser() {
        return abcuser;
    }

    public String getBrandModel() {
        return brandModel;
    }

    public String getInstallTime() {
        return installTime;
    }

    public int getJudgeRoot() {
        return judgeRoot;
    }

    public String getScreenResolution() {
        return screenResolution;
    }

    public String getSystemLang() {
        return systemLang;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setAbcDeviceId(String abcDeviceId) {
        this.abcDeviceId = abcDeviceId;
    }

    public void setAbcbootLoader(String abcbootLoader) {
        this.abcbootLoader = abcbootLoader;
    }

    public void setAbcbrand(String abcbrand) {
        this.abcbrand = abcbrand;
    }

    public void setAbccity(String abccity) {
        this.abccity = abccity;
    }

    public void setAbccpuAbi(String abccpuAbi) {
        this.abccpuAbi = abccpuAbi;
    }

    public void setAbcdevice(String abcdevice) {
        this.abcdevice = abcdevice;
    }

    public void setAbcdeviceName(String abcdeviceName) {
        this.abcdeviceName = abcdeviceName;
    }

    public void setAbcdisplay(String abcdisplay) {
        this.abcdisplay = abcdisplay;
    }

    public void setAbcfinger(String abcfinger) {
        this.abcfinger = abcfinger;
    }

    public void setAbchost(String abchost) {
        this.abchost = abchost;
    }

    public void setAbcid(String abcid) {
        this.abcid = abcid;
    }

    public void setAbcimei(String abcimei) {
        this.abcimei = abcimei;
    }

    public void setAbcinternalMemory(String abcinternalMemory) {
        this.abcinternalMemory = abcinternalMemory;
    }

    public void setAbcnetMac(String abcnetMac) {
        this.abcnetMac = abcnetMac;
    }

    public void setAbcphoneNumber(String abcphoneNumber) {
        this.abcphoneNumber = abcphoneNumber;
    }

    public void setAbcproduct(String abcproduct) {
        this.abcproduct = abcproduct;
    }

    public void setAbcram(String abcram) {
        this.abcram = abcram;
    }

    public void setAbcscreenHeight(String abcscreenHeight) {
        this.abcscreenHeight = abcscreenHeight;
    }

    public void setAbcscreenWidth(String abcscreenWidth) {
        this.abcscreenWidth = abcscreenWidth;
    }

    public void setAbcsdk(String abcsdk) {
        this.abcsdk = abcsdk;
    }

    public void setAbcserial(String abcserial) {
        this.abcserial = abcserial;
    }

    public void setAbcsimSerialNumber(String abcsimSerialNumber) {
        this.abcsimSerialNumber = abcsimSerialNumber;
    }

    public void setAbctime(String abctime) {
        this.abctime = abctime;
    }

    public void setAbcuser(String abcuser) {
        this.abcuser = abcuser;
    }

    public void setBrandModel(String brandModel) {
        this.brandModel = brandModel;
    }

    public void setInstallTime(String installTime) {
        this.installTime = installTime;
    }

    public void setJudgeRoot(int judgeRoot) {
        this.judgeRoot = judgeRoot;
    }

    public void setScreenResolution(String screenResolution) {
        this.screenResolution = screenResolution;
    }

    public void setSystemLang(String systemLang) {
        this.systemLang = systemLang;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    /**
     * Returns 0 because every field is a String or an int, so the parcel never carries file
     * descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 30 strings and then one int in a fixed order, with no tags. DeviceInfo(Parcel) reads
     * them back in exactly this order, so inserting, removing or reordering a line here without
     * mirroring it there shifts every later value into the wrong field. writeString accepts null,
     * and the value comes back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.screenResolution);
        dest.writeString(this.systemVersion);
        dest.writeString(this.brandModel);
        dest.writeString(this.systemLang);
        dest.writeString(this.timezone);
        dest.writeString(this.abcDeviceId);
        dest.writeString(this.abcdeviceName);
        dest.writeString(this.abcid);
        dest.writeString(this.abcdevice);
        dest.writeString(this.abctime);
        dest.writeString(this.abchost);
        dest.writeString(this.abcbrand);
        dest.writeString(this.abcuser);
        dest.writeString(this.abcsdk);
        dest.writeString(this.abcproduct);
        dest.writeString(this.abcfinger);
        dest.writeString(this.abcdisplay);
        dest.writeString(this.abcbootLoader);
        dest.writeString(this.abccpuAbi);
        dest.writeString(this.abcserial);
        dest.writeString(this.abcscreenWidth);
        dest.writeString(this.abcscreenHeight);
        dest.writeString(this.abcnetMac);
        dest.writeString(this.abcphoneNumber);
        dest.writeString(this.abcsimSerialNumber);
        dest.writeString(this.abcimei);
        dest.writeString(this.abcram);
        dest.writeString(this.abcinternalMemory);
        dest.writeString(this.abccity);
        dest.writeString(this.installTime);
        dest.writeInt(this.judgeRoot);
    }

    /**
     * Leaves every String null and judgeRoot 0. Gson uses this constructor when building an
     * instance from JSON and then sets only the fields whose keys it finds.
     */
    public DeviceInfo() {
    }

    /**
     * Assigns all 31 fields in the same order as the parcel layout, so the argument order can be
     * checked against writeToParcel. Every argument except the last is a String, so swapping two
     * of them still compiles.
     */
    public DeviceInfo(String screenResolution, String systemVersion, String brandModel, String systemLang, String timezone, String abcDeviceId, String abcdeviceName, String abcid, String abcdevice, String abctime, String abchost, String abcbrand, String abcuser, String abcsdk, String abcproduct, String abcfinger, String abcdisplay, String abcbootLoader, String abccpuAbi, String abcserial, String abcscreenWidth, String abcscreenHeight, String abcnetMac, String abcphoneNumber, String abcsimSerialNumber, String abcimei, String abcram, String abcinternalMemory, String abccity, String installTime, int judgeRoot) {
        this.screenResolution = screenResolution;
        this.systemVersion = systemVersion;
        this.brandModel = brandModel;
        this.systemLang = systemLang;
        this.timezone = timezone;
        this.abcDeviceId = abcDeviceId;
        this.abcdeviceName = abcdeviceName;
        this.abcid = abcid;
        this.abcdevice = abcdevice;
        this.abctime = abctime;
        this.abchost = abchost;
        this.abcbrand = abcbrand;
        this.abcuser = abcuser;
        this.abcsdk = abcsdk;
        this.abcproduct = abcproduct;
        this.abcfinger = abcfinger;
        this.abcdisplay = abcdisplay;
        this.abcbootLoader = abcbootLoader;
        this.abccpuAbi = abccpuAbi;
        this.abcserial = abcserial;
        this.abcscreenWidth = abcscreenWidth;
        this.abcscreenHeight = abcscreenHeight;
        this.abcnetMac = abcnetMac;
        this.abcphoneNumber = abcphoneNumber;
        this.abcsimSerialNumber = abcsimSerialNumber;
        this.abcimei = abcimei;
        this.abcram = abcram;
        this.abcinternalMemory = abcinternalMemory;
        this.abccity = abccity;
        this.installTime = installTime;
        this.judgeRoot = judgeRoot;
    }

    /**
     * Mirror of writeToParcel: each readString consumes the next value in write order, so the
     * order of assignments here is part of the format. For example, if a value were written before
     * timezone but read after it, timezone would get that value, every later field would shift by
     * one, and the final readInt would no longer line up with the int written last.
     */
    protected DeviceInfo(Parcel in) {
        this.screenResolution = in.readString();
        this.systemVersion = in.readString();
        this.brandModel = in.readString();
        this.systemLang = in.readString();
        this.timezone = in.readString();
        this.abcDeviceId = in.readString();
        this.abcdeviceName = in.readString();
        this.abcid = in.readString();
        this.abcdevice = in.readString();
        this.abctime = in.readString();
        this.abchost = in.readString();
        this.abcbrand = in.readString();
        this.abcuser = in.readString();
        this.abcsdk = in.readString();
        this.abcproduct = in.readString();
        this.abcfinger = in.readString();
        this.abcdisplay = in.readString();
        this.abcbootLoader = in.readString();
        this.abccpuAbi = in.readString();
        this.abcserial = in.readString();
        this.abcscreenWidth = in.readString();
        this.abcscreenHeight = in.readString();
        this.abcnetMac = in.readString();
        this.abcphoneNumber = in.readString();
        this.abcsimSerialNumber = in.readString();
        this.abcimei = in.readString();
        this.abcram = in.readString();
        this.abcinternalMemory = in.readString();
        this.abccity = in.readString();
        this.installTime = in.readString();
        this.judgeRoot = in.readInt();
    }
}
