/*
 * Computes the commodity channel index for a list of bars, with the period read from the
 * "zhibiao_Set" preferences (key "shezhi_cci", default 6). The constructor calls
 * CalculateValues_cci, which reverses the input and passes it to Calculate. Calculate builds
 * typical prices into the shared typ array, asks calcPtMAEValue for each window's mean deviation,
 * and reverses the result back so index i matches data's index i.
 */
package com.norrono.zhongjinwang.entitiy.market.kxianentity;

import android.content.Context;

import com.norrono.zhongjinwang.view.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: CCIEntity 
 * @Description:通过KCharEntity数据计算CCI
 */
public class CCIEntity {
	// KCharEntity对象数据集合
	List<KCharEntity> m_OHLCData;
	private KCharEntity oHLCEntity;// 单个股票的开盘收盘实体类
	private float[] CCI6;// cci
	private int index = 0;
	float[] typ;

	public int getSeek1_cci() {
		return seek1_cci;
	}

	public void setSeek1_cci(int seek1_cci) {
		this.seek1_cci = seek1_cci;
	}

	public int getIsShoudong_cci() {
		return isShoudong_cci;
	}

	public void setIsShoudong_cci(int isShoudong_cci) {
		this.isShoudong_cci = isShoudong_cci;
	}

	private int seek1_cci;
	private int isShoudong_cci;// 是否是手动设置的,0为否,1为是
	private int baocun_cci = MyApplication.getContext().getSharedPreferences("zhibiao_Set", Context.MODE_PRIVATE)
			.getInt("shezhi_cci", 6);

	public CCIEntity(List<KCharEntity> data) {
		super();
		CalculateValues_cci(data);
	}

	/**
	 * @param cCI6
	 *            the CCI6 to set
	 */
	public void setCCI6(float[] cCI6) {
		CCI6 = cCI6;
	}

	/**
	 * @Explain:CCI计算
	 */
	public void CalculateValues_cci(List<KCharEntity> data) {
		if (data != null && data.size() > 0) {
			m_OHLCData = new ArrayList<KCharEntity>();
			for (int i = data.size() - 1; i >= 0; i--) {
				m_OHLCData.add(data.get(i));
			}
			// 将计算结果赋给CCI6
			CCI6 = Calculate(m_OHLCData, baocun_cci);
		}
	}

	public float[] getCCI6() {
		return CCI6;
	}

	public float[] Calculate(List<KCharEntity> OHLCData, int n) {

		float[] cci = new float[OHLCData.size()];
		float[] ma = new float[OHLCData.size()];

		// With a period below 2 or longer than the data, null is returned and CCI6 becomes null.
		if (n > OHLCData.size() || n < 2)
			return null;

		float tempMA = 0;
		typ = new float[OHLCData.size()];
		float precTyp = 0;
		for (int i = 0; i < n - 1; i++) {
			typ[i] = (Float.parseFloat(OHLCData.get(i).getHigh()) + Float.parseFloat(OHLCData.get(i).getLow())
					+ Float.parseFloat(OHLCData.get(i).getClose())) / 3;
			tempMA += typ[i];
		}

		// tempMA is a rolling sum of typical prices: each step drops precTyp, the bar that left
		// the window, and adds the new one; slots before n-1 stay 0.
		for (int i = n - 1; i < OHLCData.size(); i++) {
			tempMA -= precTyp;
			typ[i] = (Float.parseFloat(OHLCData.get(i).getHigh()) + Float.parseFloat(OHLCData.get(i).getLow())
					+ Float.parseFloat(OHLCData.get(i).getClose())) / 3;
			tempMA += typ[i];

			ma[i] = (float) ((double) tempMA / n);
			// typ[i] must be set before this call, because calcPtMAEValue reads typ up to index i.
			// With n=3 and typical prices 10, 11, 12 the mean is 11, the deviation (1+0+1)/3 ≈
			// 0.667, and CCI (12-11)/0.667/0.015 = 100.
			float ptMAEValue = calcPtMAEValue(i, ma[i]);
			// 0.015 is the usual CCI scaling constant. When every typical price in the window is
			// equal the deviation is 0, and the value is then set to 0.
			cci[i] = ptMAEValue == 0 ? 0 : (float) ((typ[i] - ma[i]) / ptMAEValue / 0.015);

			precTyp = (Float.parseFloat(OHLCData.get(i - n + 1).getHigh())
					+ Float.parseFloat(OHLCData.get(i - n + 1).getLow())
					+ Float.parseFloat(OHLCData.get(i - n + 1).getClose())) / 3;
		}
		// 倒序
		float[] reversed = new float[OHLCData.size()];
		for (int i = cci.length - 1; i >= 0; i--) {
			reversed[cci.length - i - 1] = cci[i];

		}
		return reversed;
	}

	/**
	 * 
	 * Description: 计算pt的平均值差 <br>
	 */
	private float calcPtMAEValue(int ptIndex, double ptAvgValue) {
		List<Float> ptValueList = new ArrayList<Float>();
		// The window length here is baocun_cci, not the n given to Calculate; the two agree while
		// Calculate is called with baocun_cci.
		for (int j = ptIndex - baocun_cci + 1; j <= ptIndex; j++) {
			ptValueList.add(typ[j]);
		}
		float total = 0;
		for (Float ptValue : ptValueList) {
			total += Math.abs(ptValue - ptAvgValue);
		}

		float ptMAEValue = total / ptValueList.size();
		return ptMAEValue;
	}

	/**
	 * @Explain:保存CCI的设置参数
	 */
	public void getKlineValues_cci(int seek1_cci, int isShoudong_cci) {
		// Only stores the settings; the CCI values are not recomputed.
		this.seek1_cci = seek1_cci;
		this.isShoudong_cci = isShoudong_cci;

	}

}
