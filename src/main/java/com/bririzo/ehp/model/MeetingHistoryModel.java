/*
 * Carries one message as content text, an id and a type, and moves it between Android components
 * through Parcelable. The Parcel constructor reads the fields in the same order writeToParcel
 * writes them, and CREATOR is what the platform calls to rebuild instances and arrays.
 */
package com.bririzo.ehp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.bririzo.ehp.activity.meeting.model.VideoIMPicModel;

/**
 * im消息体（不需要持久化）
 *
 */

public class MeetingHistoryModel implements Parcelable {
    private String content;
    private int id;
    private int type;
    
    public String getContent() {
        return content;
    }
    
    public void setContent(String content) {
        this.content = content;
    }
    
    public int getId() {
        return id;
    }
    
    public void setId(int id) {
        this.id = id;
    }
    
    public int getType() {
        return type;
    }
    
    public void setType(int type) {
        this.type = type;
    }
    
    /**
     * 转化
     */
    public VideoIMPicModel.PicModel getContentPicModel() {
        // Builds a new Gson and parses content as JSON on every call; null content yields null,
        // and text that is not valid JSON makes Gson throw.
        return new Gson().fromJson(content, VideoIMPicModel.PicModel.class);
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order content, id, type must stay identical to the read order in the Parcel
        // constructor, or values land in the wrong fields.
        dest.writeString(this.content);
        dest.writeInt(this.id);
        dest.writeInt(this.type);
    }
    
    public MeetingHistoryModel() {
    }
    
    protected MeetingHistoryModel(Parcel in) {
        this.content = in.readString();
        this.id = in.readInt();
        this.type = in.readInt();
    }
    
    public static final Creator<MeetingHistoryModel> CREATOR = new Creator<MeetingHistoryModel>() {
        @Override
        public MeetingHistoryModel createFromParcel(Parcel source) {
            return new MeetingHistoryModel(source);
        }
        
        @Override
        public MeetingHistoryModel[] newArray(int size) {
            return new MeetingHistoryModel[size];
        }
    };
}
