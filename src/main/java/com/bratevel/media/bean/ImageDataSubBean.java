/*
 * Holds one image's database id and file path, and lets it be passed between Android components as
 * a Parcelable by writing and reading those two fields in a fixed order.
 */
package com.bratevel.media.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 图片配置数据 子item
 * 
 */
public class ImageDataSubBean implements Parcelable {

	public long id;
	/**
	 * 文件路径
	 */
	public String filePath;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(id);
		dest.writeString(filePath);
	}

	public ImageDataSubBean() {

	}

	public static final Parcelable.Creator<ImageDataSubBean> CREATOR = new Creator<ImageDataSubBean>() {

		@Override
		public ImageDataSubBean createFromParcel(Parcel source) {
			return new ImageDataSubBean(source);
		}

		@Override
		public ImageDataSubBean[] newArray(int size) {
			return new ImageDataSubBean[size];
		}
	};

	/**
	 * Reads id before filePath, the same order writeToParcel writes them; reading in any other
	 * order would misread the parcel.
	 */
	public ImageDataSubBean(Parcel source) {
		id = source.readLong();
		filePath = source.readString();
	}
}
