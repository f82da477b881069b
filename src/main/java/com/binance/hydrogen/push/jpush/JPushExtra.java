/*
 * Carries the detail fields of a push notification, mapped from JSON by Gson using the keys in
 * each @SerializedName and passed between components as a Parcelable. writeToParcel and the Parcel
 * constructor both follow declaration order: action as an int, then seven strings. The two must
 * stay in step, so a new field has to be added to both in the same position. The trace id and
 * channel come from the snake_case keys push_trace_id and push_channel.
 */
package com.binance.hydrogen.push.jpush;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class JPushExtra implements Parcelable {
    /**
     * action : 4
     * btnTitle :
     * content : 审核通过通知
     * internalPage : notice_detail
     * title : 平台已通过您的身份审核
     * web :
     */

    @Expose
    @SerializedName("action")
    private int action;
    @Expose
    @SerializedName("btnTitle")
    private String btnTitle;
    @Expose
    @SerializedName("content")
    private String content;
    @Expose
    @SerializedName("internalPage")
    private String internalPage;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("web")
    private String web;
    /**
     * The six-argument constructor leaves this field and pushChannel null.
     */
    @Expose
    @SerializedName("push_trace_id")
    private String pushTraceId;
    @Expose
    @SerializedName("push_channel")
    private String pushChannel;

    /**
     * Empty instance whose fields are then filled by Gson or the setters.
     */
    public JPushExtra() {
    }

    /**
     * Returns 0 when the JSON had no action key, because the field is a primitive.
     */
    public int getAction() {
        return action;
    }

    public String getBtnTitle() {
        return btnTitle;
    }

    public String getContent() {
        return content;
    }

    public String getInternalPage() {
        return internalPage;
    }

    public String getPushChannel() {
        return pushChannel;
    }

    public String getPushTraceId() {
        return pushTraceId;
    }

    public String getTitle() {
        return title;
    }

    public String getWeb() {
        return web;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setBtnTitle(String btnTitle) {
        this.btnTitle = btnTitle;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setInternalPage(String internalPage) {
        this.internalPage = internalPage;
    }

    public void setPushChannel(String pushChannel) {
        this.pushChannel = pushChannel;
    }

    public void setPushTraceId(String pushTraceId) {
        this.pushTraceId = pushTraceId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWeb(String web) {
        this.web = web;
    }

    /**
     * Each string field is wrapped in quotes, so a null field prints as 'null'.
     */
    @Override
    public String toString() {
        return "JPushExtra{" +
                "action=" + action +
                ", btnTitle='" + btnTitle + '\'' +
                ", content='" + content + '\'' +
                ", internalPage='" + internalPage + '\'' +
                ", title='" + title + '\'' +
                ", web='" + web + '\'' +
                ", pushTraceId='" + pushTraceId + '\'' +
                ", pushChannel='" + pushChannel + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Action goes first as an int, followed by the strings in declaration order. The Parcel
        // constructor reads them back in the same sequence.
        dest.writeInt(this.action);
        dest.writeString(this.btnTitle);
        dest.writeString(this.content);
        dest.writeString(this.internalPage);
        dest.writeString(this.title);
        dest.writeString(this.web);
        dest.writeString(this.pushTraceId);
        dest.writeString(this.pushChannel);
    }

    /**
     * Leaves pushTraceId and pushChannel null, and those nulls are parcelled as nulls.
     */
    public JPushExtra(int action, String btnTitle, String content, String internalPage, String title, String web) {
        this.action = action;
        this.btnTitle = btnTitle;
        this.content = content;
        this.internalPage = internalPage;
        this.title = title;
        this.web = web;
    }

    public JPushExtra(int action, String btnTitle, String content, String internalPage, String title, String web, String pushTraceId, String pushChannel) {
        this.action = action;
        this.btnTitle = btnTitle;
        this.content = content;
        this.internalPage = internalPage;
        this.title = title;
        this.web = web;
        this.pushTraceId = pushTraceId;
        this.pushChannel = pushChannel;
    }

    /**
     * Must mirror writeToParcel exactly, because reading one string out of order would shift every
     * later string into the wrong field.
     */
    protected JPushExtra(Parcel in) {
        this.action = in.readInt();
        this.btnTitle = in.readString();
        this.content = in.readString();
        this.internalPage = in.readString();
        this.title = in.readString();
        this.web = in.readString();
        this.pushTraceId = in.readString();
        this.pushChannel = in.readString();
    }

    /**
     * JPushData's Parcel constructor relies on this when it calls readParcelable to rebuild the
     * nested extras.
     */
    public static final Parcelable.Creator<JPushExtra> CREATOR = new Parcelable.Creator<JPushExtra>() {
        @Override
        public JPushExtra createFromParcel(Parcel source) {
            return new JPushExtra(source);
        }

        @Override
        public JPushExtra[] newArray(int size) {
            return new JPushExtra[size];
        }
    };
}
