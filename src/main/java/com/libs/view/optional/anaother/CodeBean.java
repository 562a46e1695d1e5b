/*
 * Holds a name, a code, an integer code type, a previous-close string and a stock flag, and can be
 * passed through an Android Parcel or Java serialization. writeToParcel and
 * CREATOR.createFromParcel must keep the same field order: code, name, type, close string, then
 * the flag as a one-element boolean array.
 */
package com.libs.view.optional.anaother;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class CodeBean implements Parcelable, Serializable {
    private static final long serialVersionUID = 7288008867152198214L;

    public String name;

    public String code;

    public int m_codeType;

    public String m_lPreClose1;

    public boolean isStock = false;

    public static final Parcelable.Creator<CodeBean> CREATOR = new Parcelable.Creator<CodeBean>() {
        @Override
        public CodeBean[] newArray(int size) {
            return new CodeBean[size];
        }

        @Override
        public CodeBean createFromParcel(Parcel source) {
            String code = source.readString();
            String name = source.readString();
            int codeType = source.readInt();
            String closePirce = source.readString();
            // readBooleanArray needs an array of the written length, and writeToParcel always
            // writes exactly one element.
            boolean[] bolType = new boolean[1];
            source.readBooleanArray(bolType);
            // The constructor takes name before code, the reverse of the parcel order, so the
            // locals are passed swapped back here.
            return new CodeBean(name, code, codeType, closePirce, bolType[0]);
        }
    };

    public CodeBean() {
    }

    /**
     * Leaves isStock at its default of false.
     */
    public CodeBean(String name, String code, int codeType, String closePirce) {
        this.name = name;
        this.code = code;
        m_codeType = codeType;
        m_lPreClose1 = closePirce;
    }

    public CodeBean(String name, String code, int codeType, String closePirce, boolean isSto) {
        this.name = name;
        this.code = code;
        m_codeType = codeType;
        m_lPreClose1 = closePirce;
        this.isStock = isSto;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(name);
        dest.writeInt(m_codeType);
        dest.writeString(m_lPreClose1);
        boolean[] bolType = new boolean[1];
        bolType[0] = isStock;
        dest.writeBooleanArray(bolType);
    }
}
