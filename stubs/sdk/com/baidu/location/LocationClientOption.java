// Stands in for Baidu LocSDK's LocationClientOption; the stand-in client reads no option.
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy, Battery_Saving
    }

    public void setProdName(String prodName) {
    }

    public void setLocationMode(LocationMode mode) {
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpanMs) {
    }

    public void setIsNeedAddress(boolean needAddress) {
    }
}
