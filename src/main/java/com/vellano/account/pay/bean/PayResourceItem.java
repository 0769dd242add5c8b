/*
 * An immutable id and type pair; PayApi.createOrder sends each one as a ResId/ResType object.
 * writeToParcel writes the id as a long and then the type as an int, and CREATOR reads them back
 * in that same order.
 */
package com.vellano.account.pay.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One resource an order buys, sent with the order so the billing service knows what was bought.
 */
public class PayResourceItem implements Parcelable {
    private final long resId;
    private final int resType;

    public PayResourceItem(long resId, int resType) {
        this.resId = resId;
        this.resType = resType;
    }

    public long getResId() {
        return resId;
    }

    public int getResType() {
        return resType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(resId);
        dest.writeInt(resType);
    }

    public static final Creator<PayResourceItem> CREATOR = new Creator<PayResourceItem>() {
        @Override
        public PayResourceItem createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, so readLong runs before readInt, matching
            // the order in which they were written.
            return new PayResourceItem(source.readLong(), source.readInt());
        }

        @Override
        public PayResourceItem[] newArray(int size) {
            return new PayResourceItem[size];
        }
    };
}
