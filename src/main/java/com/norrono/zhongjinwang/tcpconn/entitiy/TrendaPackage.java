/*
 * Holds one price record for a coded security and passes it between Android components as a
 * Parcelable. The record has the code type, the code string, a date, the open, high, low and close
 * prices, an amount, a volume and a debt rate. writeToParcel flattens the ten fields in a fixed
 * order. CREATOR.createFromParcel then builds a fresh instance through the implicit no-argument
 * constructor and the setters, reading the fields back in that same order. The two sequences are a
 * pair: changing the order in one but not the other moves every later read onto the wrong value.
 * The getters and setters do no checking.
 */
package com.norrono.zhongjinwang.tcpconn.entitiy;

import android.os.Parcel;
import android.os.Parcelable;

public class TrendaPackage implements Parcelable {
	
	@Override
	public int describeContents() {
		// Zero tells Android that the flattened form holds no file descriptors.
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The short is boxed to Short and written as a Serializable, so it has to be read back
		// with readSerializable and a Short cast.
		dest.writeSerializable(m_cCodeType);
		dest.writeString(m_cCode);
		// Java ints are signed, so a field noted as UINT that holds more than 2147483647 is stored
		// here as a negative number.
		dest.writeInt(m_lDate);
		dest.writeInt(m_lOpenPrice);
		dest.writeInt(m_lMaxPrice);
		dest.writeInt(m_lMinPrice);
		dest.writeInt(m_lClosePrice);
		dest.writeInt(m_lMoney);
		dest.writeInt(m_lTotal);
		dest.writeInt(m_lNationalDebtRatio);
	}
	
	  /**
	   * Android finds this field by the name CREATOR when it rebuilds instances, and newArray only
	   * allocates an array of nulls.
	   */
	  public static final Parcelable.Creator<TrendaPackage> CREATOR = new Parcelable.Creator<TrendaPackage>(){   
		   
		  @Override
		  public TrendaPackage[] newArray(int size) {
			  return new TrendaPackage[size];
		}
		  @Override
		public TrendaPackage createFromParcel(Parcel source) {
			TrendaPackage p = new TrendaPackage();
			// The cast unboxes the Short that writeToParcel wrote; a boxed primitive was written,
			// so the result is never null.
			p.setM_cCodeType((Short)source.readSerializable());
			p.setM_cCode(source.readString());
			p.setM_lDate(source.readInt());
			p.setM_lOpenPrice(source.readInt());
			p.setM_lMaxPrice(source.readInt());
			p.setM_lMinPrice(source.readInt());
			p.setM_lClosePrice(source.readInt());
			p.setM_lMoney(source.readInt());
			p.setM_lTotal(source.readInt());
			p.setM_lNationalDebtRatio(source.readInt());
			return p;
		}
		};   
	
	private short m_cCodeType;// 股票类型 short
	private String m_cCode;// 股票代码 char[6]
	private int m_lDate;// 日期 UINT
	private int m_lOpenPrice;// 开盘价 UINT
	private int m_lMaxPrice;// 最高价 UINT
	private int m_lMinPrice;// 最低价 UINT
	private int m_lClosePrice;// 收盘价 UINT
	private int m_lMoney;// 总金额 unit
	private int m_lTotal;// 总量 unit
	private int m_lNationalDebtRatio;// 国债利率 UINT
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
	public int getM_lDate() {
		return m_lDate;
	}
	public void setM_lDate(int m_lDate) {
		this.m_lDate = m_lDate;
	}
	public int getM_lOpenPrice() {
		return m_lOpenPrice;
	}
	public void setM_lOpenPrice(int m_lOpenPrice) {
		this.m_lOpenPrice = m_lOpenPrice;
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
	public int getM_lClosePrice() {
		return m_lClosePrice;
	}
	public void setM_lClosePrice(int m_lClosePrice) {
		this.m_lClosePrice = m_lClosePrice;
	}
	public int getM_lMoney() {
		return m_lMoney;
	}
	public void setM_lMoney(int m_lMoney) {
		this.m_lMoney = m_lMoney;
	}
	public int getM_lTotal() {
		return m_lTotal;
	}
	public void setM_lTotal(int m_lTotal) {
		this.m_lTotal = m_lTotal;
	}
	public int getM_lNationalDebtRatio() {
		return m_lNationalDebtRatio;
	}
	public void setM_lNationalDebtRatio(int m_lNationalDebtRatio) {
		this.m_lNationalDebtRatio = m_lNationalDebtRatio;
	}

	
	
}
