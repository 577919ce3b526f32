/*
 * Holds one feature-usage record as four strings and lets it travel as an Android Parcel.
 * writeToParcel writes the fields in a fixed order, and the private Parcel constructor, reached
 * through CREATOR, reads them back in that same order.
 */
package com.symbol.dataanalytics.plugins.data;

import android.os.Parcel;
import android.os.Parcelable;

/**************************************************************
 * 
 * This class is responsible to store feature usage data
 * 
 **************************************************************/
public class FeatureUsageData implements Parcelable
{
	private String timeStamp;
	private String featureId;
	private String eventType;
	private String eventValue;

	public FeatureUsageData(String timeStamp, String featureId,
			String eventType, String eventValue) {
		this.timeStamp = timeStamp;
		this.featureId = featureId;
		this.eventType = eventType;
		this.eventValue = eventValue;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	public String getFeatureId() {
		return featureId;
	}

	public void setFeatureId(String featureId) {
		this.featureId = featureId;
	}

	public String getEventType() {
		return eventType;
	}

	public void setEventType(String eventType) {
		this.eventType = eventType;
	}

	public String getEventValue() {
		return eventValue;
	}

	public void setEventValue(String eventValue) {
		this.eventValue = eventValue;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes timeStamp, featureId, eventType and eventValue in that order. Adding or reordering a
	 * field here must be matched in FeatureUsageData(Parcel), or values land in the wrong fields.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.timeStamp);
        dest.writeString(this.featureId);
        dest.writeString(this.eventType);
        dest.writeString(this.eventValue);
	}

	/**
	 * Android looks up this public static CREATOR field to rebuild objects from a Parcel. newArray
	 * only allocates an empty array of the given size.
	 */
	public static final Parcelable.Creator<FeatureUsageData> CREATOR = new Parcelable.Creator<FeatureUsageData>() {
        public FeatureUsageData createFromParcel(Parcel in) {
            return new FeatureUsageData(in); 
        }

        public FeatureUsageData[] newArray(int size) {
            return new FeatureUsageData[size];
        }
    };
    
    private FeatureUsageData(Parcel in) {
    	this.timeStamp = in.readString();
        this.featureId = in.readString();
        this.eventType = in.readString();
        this.eventValue = in.readString();
    }
    
    /**
     * Gives, for example, " timestamp-> t featureId-> f eventType-> e eventValue-> v"; a null
     * field prints as "null".
     */
    @Override
    public String toString() {
		return " timestamp-> " + timeStamp + " featureId-> "
				+ featureId + " eventType-> " + eventType
				+ " eventValue-> " + eventValue;
	}

}
