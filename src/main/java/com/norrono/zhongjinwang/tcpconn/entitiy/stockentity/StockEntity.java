/*
 * Holds one quote snapshot for a security and passes it between Android components as a
 * Parcelable. Its contents are the code type, the code, the open, high, low and latest prices,
 * volume and average, five buy and five sell levels with their counts, a lot size and a rate, plus
 * time, outside, inside and second values. An instance is filled either by the full constructor or
 * one setter at a time. CREATOR rebuilds an instance through the no-arg constructor followed by
 * setters. writeToParcel and CREATOR.createFromParcel share one fixed field sequence, so adding,
 * removing or reordering a field means changing both in step.
 */
package com.norrono.zhongjinwang.tcpconn.entitiy.stockentity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Android finds the unparceling logic through the static CREATOR field, and writeToParcel produces
 * the bytes that CREATOR consumes.
 */
public class StockEntity implements Parcelable {

    /**
     * m_nTime, m_lOutside, m_lInside and m_nSecond are not set by the full constructor; they only
     * change through their setters or through a parcel.
     */
    private short m_nTime;
    /**
     * Stored as a long, so it takes 8 bytes in the parcel through writeLong and must be read back
     * with readLong.
     */
    private long m_lOutside;
    private long m_lInside;
    /**
     * Besides its setter and the parcel, the full constructor also fills this from its last
     * argument.
     */
    private int m_nSecond;
    public short getM_nTime() {
        return m_nTime;
    }

    public void setM_nTime(short m_nTime) {
        this.m_nTime = m_nTime;
    }

    public long getM_lOutside() {
        return m_lOutside;
    }

    public void setM_lOutside(long m_lOutside) {
        this.m_lOutside = m_lOutside;
    }

    public long getM_lInside() {
        return m_lInside;
    }

    public void setM_lInside(long m_lInside) {
        this.m_lInside = m_lInside;
    }


    public int getM_nSecond() {
        return m_nSecond;
    }

    public void setM_nSecond(int m_nSecond) {
        this.m_nSecond = m_nSecond;
    }

    /**
     * Leaves every numeric field at zero and m_cCode null; createFromParcel starts from this and
     * then applies setters in parcel order.
     */
    public StockEntity() {
        super();
    }
    /**
     * Although primitive, this goes into the parcel boxed as a Short through writeSerializable,
     * not as a plain int.
     */
    private short m_cCodeType;// 代码类型 2字节
    /**
     * May be null; writeString and readString carry a null through the parcel unchanged.
     */
    private String m_cCode;// 证券代码 6字节
    //跳过24字节，包含时间、内盘、外盘
    private int m_lOpen;// 开盘价 4 字节
    private int m_lMaxPrice;// 最高价 4字节
    private int m_lMinPrice;// 最低价 4字节
    /**
     * Unlike the other price fields this is a float, and it travels through writeFloat and
     * readFloat.
     */
    private float m_lNewPrice;// 新价 4字节
    private int m_lTotal;// 现量 4字节
    /**
     * Float like m_lNewPrice, so its parcel write and read must also use the float methods.
     */
    private float m_fAvgPrice;// 平均价 4字节
    private int m_lBuyPrice1;// 买价一 4字节
    private int m_lBuyCount1;// 买量一 4字节
    private int m_lBuyPrice2;// 买价二 4字节
    private int m_lBuyCount2;// 买量二 4字节
    private int m_lBuyPrice3;// 买价三 4字节
    private int m_lBuyCount3;// 买量三 4字节
    private int m_lBuyPrice4;// 买价四 4字节
    private int m_lBuyCount4;// 买量四 4字节
    private int m_lBuyPrice5;// 买价五 4字节
    private int m_lBuyCount5;// 买量五 4字节
    private int m_lSellPrice1;// 卖价一 4字节
    private int m_lSellCount1;// 卖量一 4字节
    private int m_lSellPrice2;// 卖价二 4字节
    private int m_lSellCount2;// 卖量二 4字节
    private int m_lSellPrice3;// 卖价三 4字节
    private int m_lSellCount3;// 卖量三 4字节
    private int m_lSellPrice4;// 卖价四 4字节
    private int m_lSellCount4;// 卖量四 4字节
    private int m_lSellPrice5;// 卖价五 4字节
    private int m_lSellCount5;// 卖量五 4字节
    /**
     * Parceled as an int directly after the tenth order-book field, m_lSellCount5.
     */
    private int m_nHand;// 每手股数 4字节
    private int m_lNationalDebtRatio;// 国债利息率 4 字节



    public short getM_cCodeType() {
        return m_cCodeType;
    }

    public void setM_cCodeType(short m_cCodeType) {
        this.m_cCodeType = m_cCodeType;
    }

    public String getM_cCode() {
        return m_cCode;
    }

    public void setM_cCode(String m_cCode) {
        this.m_cCode = m_cCode;
    }

    public int getM_lOpen() {
        return m_lOpen;
    }

    public void setM_lOpen(int m_lOpen) {
        this.m_lOpen = m_lOpen;
    }

    public int getM_lMaxPrice() {
        return m_lMaxPrice;
    }

    public void setM_lMaxPrice(int m_lMaxPrice) {
        this.m_lMaxPrice = m_lMaxPrice;
    }

    public int getM_lMinPrice() {
        return m_lMinPrice;
    }

    public void setM_lMinPrice(int m_lMinPrice) {
        this.m_lMinPrice = m_lMinPrice;
    }

    public float getM_lNewPrice() {
        return m_lNewPrice;
    }

    public void setM_lNewPrice(float m_lNewPrice) {
        this.m_lNewPrice = m_lNewPrice;
    }

    public int getM_lTotal() {
        return m_lTotal;
    }

    public void setM_lTotal(int m_lTotal) {
        this.m_lTotal = m_lTotal;
    }

    public float getM_fAvgPrice() {
        return m_fAvgPrice;
    }

    public void setM_fAvgPrice(float m_fAvgPrice) {
        this.m_fAvgPrice = m_fAvgPrice;
    }

    public int getM_lBuyPrice1() {
        return m_lBuyPrice1;
    }

    public void setM_lBuyPrice1(int m_lBuyPrice1) {
        this.m_lBuyPrice1 = m_lBuyPrice1;
    }

    public int getM_lBuyCount1() {
        return m_lBuyCount1;
    }

    public void setM_lBuyCount1(int m_lBuyCount1) {
        this.m_lBuyCount1 = m_lBuyCount1;
    }

    public int getM_lBuyPrice2() {
        return m_lBuyPrice2;
    }

    public void setM_lBuyPrice2(int m_lBuyPrice2) {
        this.m_lBuyPrice2 = m_lBuyPrice2;
    }

    public int getM_lBuyCount2() {
        return m_lBuyCount2;
    }

    public void setM_lBuyCount2(int m_lBuyCount2) {
        this.m_lBuyCount2 = m_lBuyCount2;
    }

    public int getM_lBuyPrice3() {
        return m_lBuyPrice3;
    }

    public void setM_lBuyPrice3(int m_lBuyPrice3) {
        this.m_lBuyPrice3 = m_lBuyPrice3;
    }

    public int getM_lBuyCount3() {
        return m_lBuyCount3;
    }

    public void setM_lBuyCount3(int m_lBuyCount3) {
        this.m_lBuyCount3 = m_lBuyCount3;
    }

    public int getM_lBuyPrice4() {
        return m_lBuyPrice4;
    }

    public void setM_lBuyPrice4(int m_lBuyPrice4) {
        this.m_lBuyPrice4 = m_lBuyPrice4;
    }

    public int getM_lBuyCount4() {
        return m_lBuyCount4;
    }

    public void setM_lBuyCount4(int m_lBuyCount4) {
        this.m_lBuyCount4 = m_lBuyCount4;
    }

    public int getM_lBuyPrice5() {
        return m_lBuyPrice5;
    }

    public void setM_lBuyPrice5(int m_lBuyPrice5) {
        this.m_lBuyPrice5 = m_lBuyPrice5;
    }

    public int getM_lBuyCount5() {
        return m_lBuyCount5;
    }

    public void setM_lBuyCount5(int m_lBuyCount5) {
        this.m_lBuyCount5 = m_lBuyCount5;
    }

    public int getM_lSellPrice1() {
        return m_lSellPrice1;
    }

    public void setM_lSellPrice1(int m_lSellPrice1) {
        this.m_lSellPrice1 = m_lSellPrice1;
    }

    public int getM_lSellCount1() {
        return m_lSellCount1;
    }

    public void setM_lSellCount1(int m_lSellCount1) {
        this.m_lSellCount1 = m_lSellCount1;
    }

    public int getM_lSellPrice2() {
        return m_lSellPrice2;
    }

    public void setM_lSellPrice2(int m_lSellPrice2) {
        this.m_lSellPrice2 = m_lSellPrice2;
    }

    public int getM_lSellCount2() {
        return m_lSellCount2;
    }

    public void setM_lSellCount2(int m_lSellCount2) {
        this.m_lSellCount2 = m_lSellCount2;
    }

    public int getM_lSellPrice3() {
        return m_lSellPrice3;
    }

    public void setM_lSellPrice3(int m_lSellPrice3) {
        this.m_lSellPrice3 = m_lSellPrice3;
    }

    public int getM_lSellCount3() {
        return m_lSellCount3;
    }

    public void setM_lSellCount3(int m_lSellCount3) {
        this.m_lSellCount3 = m_lSellCount3;
    }

    public int getM_lSellPrice4() {
        return m_lSellPrice4;
    }

    public void setM_lSellPrice4(int m_lSellPrice4) {
        this.m_lSellPrice4 = m_lSellPrice4;
    }

    public int getM_lSellCount4() {
        return m_lSellCount4;
    }

    public void setM_lSellCount4(int m_lSellCount4) {
        this.m_lSellCount4 = m_lSellCount4;
    }

    public int getM_lSellPrice5() {
        return m_lSellPrice5;
    }

    public void setM_lSellPrice5(int m_lSellPrice5) {
        this.m_lSellPrice5 = m_lSellPrice5;
    }

    public int getM_lSellCount5() {
        return m_lSellCount5;
    }

    public void setM_lSellCount5(int m_lSellCount5) {
        this.m_lSellCount5 = m_lSellCount5;
    }

    public int getM_nHand() {
        return m_nHand;
    }

    public void setM_nHand(int m_nHand) {
        this.m_nHand = m_nHand;
    }

    public int getM_lNationalDebtRatio() {
        return m_lNationalDebtRatio;
    }

    public void setM_lNationalDebtRatio(int m_lNationalDebtRatio) {
        this.m_lNationalDebtRatio = m_lNationalDebtRatio;
    }

    /**
     * Lists m_nTime, m_lOutside and m_lInside right after the code and m_nSecond last, which
     * differs from the parcel sequence, so this text cannot serve as a guide to the parcel layout.
     */
    @Override
    public String toString() {
        return "StockEntity [m_cCodeType=" + m_cCodeType + ", m_cCode=" + m_cCode + ", m_nTime="
                + m_nTime + ", m_lOutside=" + m_lOutside + ", m_lInside=" + m_lInside + ", m_lOpen=" + m_lOpen
                + ", m_lMaxPrice=" + m_lMaxPrice + ", m_lMinPrice=" + m_lMinPrice + ", m_lNewPrice="
                + m_lNewPrice + ", m_lTotal=" + m_lTotal + ", m_fAvgPrice=" + m_fAvgPrice
                + ", m_lBuyPrice1=" + m_lBuyPrice1 + ", m_lBuyCount1=" + m_lBuyCount1
                + ", m_lBuyPrice2=" + m_lBuyPrice2 + ", m_lBuyCount2=" + m_lBuyCount2
                + ", m_lBuyPrice3=" + m_lBuyPrice3 + ", m_lBuyCount3=" + m_lBuyCount3
                + ", m_lBuyPrice4=" + m_lBuyPrice4 + ", m_lBuyCount4=" + m_lBuyCount4
                + ", m_lBuyPrice5=" + m_lBuyPrice5 + ", m_lBuyCount5=" + m_lBuyCount5
                + ", m_lSellPrice1=" + m_lSellPrice1 + ", m_lSellCount1=" + m_lSellCount1
                + ", m_lSellPrice2=" + m_lSellPrice2 + ", m_lSellCount2=" + m_lSellCount2
                + ", m_lSellPrice3=" + m_lSellPrice3 + ", m_lSellCount3=" + m_lSellCount3
                + ", m_lSellPrice4=" + m_lSellPrice4 + ", m_lSellCount4=" + m_lSellCount4
                + ", m_lSellPrice5=" + m_lSellPrice5 + ", m_lSellCount5=" + m_lSellCount5
                + ", m_nHand=" + m_nHand + ", m_lNationalDebtRatio=" + m_lNationalDebtRatio
                + ", m_nSecond=" + m_nSecond + "]";
    }
    /**
     * Takes m_lNewPrice as an int although the field is a float, and sets m_nSecond from the last
     * argument. m_nTime, m_lOutside and m_lInside are not parameters and stay zero.
     */
    public StockEntity(short m_cCodeType, String m_cCode, int m_lOpen,
                       int m_lMaxPrice, int m_lMinPrice, int m_lNewPrice, int m_lTotal,
                       float m_fAvgPrice, int m_lBuyPrice1, int m_lBuyCount1,
                       int m_lBuyPrice2, int m_lBuyCount2, int m_lBuyPrice3,
                       int m_lBuyCount3, int m_lBuyPrice4, int m_lBuyCount4,
                       int m_lBuyPrice5, int m_lBuyCount5, int m_lSellPrice1,
                       int m_lSellCount1, int m_lSellPrice2, int m_lSellCount2,
                       int m_lSellPrice3, int m_lSellCount3, int m_lSellPrice4,
                       int m_lSellCount4, int m_lSellPrice5, int m_lSellCount5,
                       int m_nHand, int m_lNationalDebtRatio, int m_nSecond) {
        super();
        this.m_cCodeType = m_cCodeType;
        this.m_cCode = m_cCode;
        this.m_lOpen = m_lOpen;
        this.m_lMaxPrice = m_lMaxPrice;
        this.m_lMinPrice = m_lMinPrice;
        // The int is widened to float. For example, 1234 becomes 1234.0f, and values beyond 2^24
        // can round, such as 16777217 becoming 16777216.0f.
        this.m_lNewPrice = m_lNewPrice;
        this.m_lTotal = m_lTotal;
        this.m_fAvgPrice = m_fAvgPrice;
        this.m_lBuyPrice1 = m_lBuyPrice1;
        this.m_lBuyCount1 = m_lBuyCount1;
        this.m_lBuyPrice2 = m_lBuyPrice2;
        this.m_lBuyCount2 = m_lBuyCount2;
        this.m_lBuyPrice3 = m_lBuyPrice3;
        this.m_lBuyCount3 = m_lBuyCount3;
        this.m_lBuyPrice4 = m_lBuyPrice4;
        this.m_lBuyCount4 = m_lBuyCount4;
        this.m_lBuyPrice5 = m_lBuyPrice5;
        this.m_lBuyCount5 = m_lBuyCount5;
        this.m_lSellPrice1 = m_lSellPrice1;
        this.m_lSellCount1 = m_lSellCount1;
        this.m_lSellPrice2 = m_lSellPrice2;
        this.m_lSellCount2 = m_lSellCount2;
        this.m_lSellPrice3 = m_lSellPrice3;
        this.m_lSellCount3 = m_lSellCount3;
        this.m_lSellPrice4 = m_lSellPrice4;
        this.m_lSellCount4 = m_lSellCount4;
        this.m_lSellPrice5 = m_lSellPrice5;
        this.m_lSellCount5 = m_lSellCount5;

        this.m_nHand = m_nHand;
        this.m_lNationalDebtRatio = m_lNationalDebtRatio;
        // This is the only one of the four extra fields that the constructor assigns.
        this.m_nSecond = m_nSecond;
    }



    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Every field is written here. The read order in CREATOR must match this write
     * order exactly, since a Parcel carries no field names.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The short is autoboxed to Short and written with Java serialization, so the read side
        // must call readSerializable and cast to Short.
        dest.writeSerializable(this.m_cCodeType);
        dest.writeString(this.m_cCode);
        // m_lOutside and m_lInside go right after the code, ahead of the prices, even though they
        // are declared apart from them; the read side repeats this position.
        dest.writeLong(this.m_lOutside);
        dest.writeLong(this.m_lInside);
        dest.writeInt(this.m_lOpen);
        dest.writeInt(this.m_lMaxPrice);
        dest.writeInt(this.m_lMinPrice);
        // The latest price is a float here, unlike the open, high and low prices around it; a
        // readInt at this position would misread it.
        dest.writeFloat(this.m_lNewPrice);
        dest.writeInt(this.m_lTotal);
        dest.writeFloat(this.m_fAvgPrice);
        dest.writeInt(this.m_lBuyPrice1);
        dest.writeInt(this.m_lBuyCount1);
        dest.writeInt(this.m_lBuyPrice2);
        dest.writeInt(this.m_lBuyCount2);
        dest.writeInt(this.m_lBuyPrice3);
        dest.writeInt(this.m_lBuyCount3);
        dest.writeInt(this.m_lBuyPrice4);
        dest.writeInt(this.m_lBuyCount4);
        dest.writeInt(this.m_lBuyPrice5);
        dest.writeInt(this.m_lBuyCount5);
        dest.writeInt(this.m_lSellPrice1);
        dest.writeInt(this.m_lSellCount1);
        dest.writeInt(this.m_lSellPrice2);
        dest.writeInt(this.m_lSellCount2);
        dest.writeInt(this.m_lSellPrice3);
        dest.writeInt(this.m_lSellCount3);
        dest.writeInt(this.m_lSellPrice4);
        dest.writeInt(this.m_lSellCount4);
        dest.writeInt(this.m_lSellPrice5);
        dest.writeInt(this.m_lSellCount5);
        dest.writeInt(this.m_nHand);
        dest.writeInt(this.m_lNationalDebtRatio);
        // m_nSecond is written and read just before m_nTime, which comes last as an int.
        dest.writeInt(this.m_nSecond);
        // The short is widened to a 4-byte int; createFromParcel narrows it back with a cast.
        dest.writeInt(this.m_nTime);
    }

    /**
     * Android looks this field up by the name CREATOR, so it must stay public, static and final.
     */
    public static final Creator<StockEntity> CREATOR = new Creator<StockEntity>() {
        @Override
        public StockEntity[] newArray(int size) {
            // Returns an array of nulls of the requested length; the framework fills the slots.
            return new StockEntity[size];
        }

        @Override
        public StockEntity createFromParcel(Parcel source) {
            // Reads in the same order and with the same types as writeToParcel
            StockEntity entity = new StockEntity();
            // The cast to Short matches the writeSerializable call, and the value is auto-unboxed
            // into the short setter.
            entity.setM_cCodeType((Short) source.readSerializable());
            entity.setM_cCode(source.readString());
            // Read right after the code as two longs, mirroring the two writeLong calls.
            entity.setM_lOutside(source.readLong());
            entity.setM_lInside(source.readLong());
            entity.setM_lOpen(source.readInt());
            entity.setM_lMaxPrice(source.readInt());
            entity.setM_lMinPrice(source.readInt());
            // A float read at the same position where writeToParcel wrote the latest price as a
            // float.
            entity.setM_lNewPrice(source.readFloat());
            entity.setM_lTotal(source.readInt());
            entity.setM_fAvgPrice(source.readFloat());
            entity.setM_lBuyPrice1(source.readInt());
            entity.setM_lBuyCount1(source.readInt());
            entity.setM_lBuyPrice2(source.readInt());
            entity.setM_lBuyCount2(source.readInt());
            entity.setM_lBuyPrice3(source.readInt());
            entity.setM_lBuyCount3(source.readInt());
            entity.setM_lBuyPrice4(source.readInt());
            entity.setM_lBuyCount4(source.readInt());
            entity.setM_lBuyPrice5(source.readInt());
            entity.setM_lBuyCount5(source.readInt());
            entity.setM_lSellPrice1(source.readInt());
            entity.setM_lSellCount1(source.readInt());
            entity.setM_lSellPrice2(source.readInt());
            entity.setM_lSellCount2(source.readInt());
            entity.setM_lSellPrice3(source.readInt());
            entity.setM_lSellCount3(source.readInt());

            entity.setM_lSellPrice4(source.readInt());
            entity.setM_lSellCount4(source.readInt());
            entity.setM_lSellPrice5(source.readInt());
            entity.setM_lSellCount5(source.readInt());
            entity.setM_nHand(source.readInt());
            entity.setM_lNationalDebtRatio(source.readInt());
            // m_nSecond comes before m_nTime in the parcel; swapping these two reads would
            // exchange their values.
            entity.setM_nSecond(source.readInt());
            // The value began as a short, so narrowing back is lossless; for example, -5 is
            // written as the int -5 and cast back to the short -5.
            entity.setM_nTime((short) source.readInt());
            return entity;
        }
    };

}
