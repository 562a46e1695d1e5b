/*
 * Computes the bias ratio, the percentage gap between each close and its moving average, over a
 * period read from the "zhibiao_Set" preferences (key "shezhi_bias", default 6). The constructor
 * runs CalculateValues_bias, which passes a reversed copy of the input through GetBIAS and
 * AverageClose and keeps the non-zero results in Bias6. The seek and manual-setting fields are
 * only stored and read back; they do not feed the calculation.
 */
package com.norrono.zhongjinwang.entitiy.market.kxianentity;

import com.norrono.zhongjinwang.view.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: BIASEntity
 * @Description:乖离率
 */
public class BIASEntity {
	List<KCharEntity> m_OHLCData;
	private KCharEntity oHLCEntity;// 单个股票的开盘收盘实体类
	private float[] Bias6;// bias
	private int index = 0;
	private int seek1_bias;
	private int isShoudong_bias;// 是否是手动设置的,0为否,1为是
	/**
	 * Field initializers run before the constructor body, so this period is already loaded when
	 * CalculateValues_bias uses it.
	 */
	private int baocun_bias = MyApplication.getContext().getSharedPreferences("zhibiao_Set", 0)
			.getInt("shezhi_bias", 6);

	public BIASEntity(List<KCharEntity> data) {
		super();
		CalculateValues_bias(data);
	}

	public int getSeek1_bias() {
		return seek1_bias;
	}

	public void setSeek1_bias(int seek1_bias) {
		this.seek1_bias = seek1_bias;
	}

	public int getIsShoudong_bias() {
		return isShoudong_bias;
	}

	public void setIsShoudong_bias(int isShoudong_bias) {
		this.isShoudong_bias = isShoudong_bias;
	}

	public float[] getBias6() {
		return Bias6;
	}

	public void setBias6(float[] bias6) {
		Bias6 = bias6;
	}

	/**
	 * @Explain:乖离率计算，结果中去掉值为0的项
	 */
	public void CalculateValues_bias(List<KCharEntity> data) {
		if (data != null && data.size() > 0) {
			m_OHLCData = new ArrayList<KCharEntity>();
			for (int i = data.size() - 1; i >= 0; i--) {
				m_OHLCData.add(data.get(i));
			}
			// GetBIAS reverses its result back, so before filtering bias[i] lines up with
			// data.get(i).
			float[] bias = GetBIAS(m_OHLCData, baocun_bias);
			if (bias != null && bias.length > 0) {
				index = 0;
				for (int i = 0; i < bias.length; i++) {
					if (bias[i] == 0) {
						index++;
					}
				}
				// Every zero is dropped, both the slots before the first full window (at the tail
				// in input order) and any bar whose close equals its average, so Bias6 can be
				// shorter than data and its indexes can shift.
				Bias6 = new float[m_OHLCData.size() - index];
				index = 0;
				for (int i = 0; i < bias.length; i++) {
					if (bias[i] != 0) {
						Bias6[index] = bias[i];
						index++;
					}
				}
			}
		}
	}

	// n日收盘价的移动平均，结果写入data
	private void AverageClose(List<KCharEntity> OHLCData, int n, float[] data) {
		if (OHLCData != null && OHLCData.size() > 0) {
			if (n > OHLCData.size() || n < 1)
				return;
			// The first n-1 closes are preloaded, then each step adds the new close and subtracts
			// the one that left the window. With n=3 and closes 10, 11, 12, 13 the averages are 11
			// at index 2 and (33-10+13)/3 = 12 at index 3; earlier slots stay 0.
			float preClose = 0;
			double sum = 0;
			for (int i = 0; i < n - 1; i++) {
				sum += Double.parseDouble(OHLCData.get(i).getClose());
			}
			for (int i = n - 1; i < OHLCData.size(); i++) {
				sum -= preClose;
				sum += Double.parseDouble(OHLCData.get(i).getClose());
				data[i] = (float) (sum / n);
				preClose = Float.parseFloat(OHLCData.get(i - n + 1).getClose());
			}
		}
	}

	private float[] GetBIAS(List<KCharEntity> OHLCData, int n) {
		float[] bias = new float[OHLCData.size()];
		AverageClose(OHLCData, n, bias);
		for (int i = n - 1; i < OHLCData.size(); i++) {
			if (bias[i] != 0) {
				// A close of 12 against an average of 11 gives (12-11)/11*100 ≈ 9.09.
				bias[i] = (Float.parseFloat(OHLCData.get(i).getClose()) - bias[i]) / bias[i] * 100;
			} else {
				bias[i] = bias[i - 1];
			}
		}
		// 倒序
		float[] m_bias = new float[OHLCData.size()];
		for (int i = m_bias.length - 1; i >= 0; i--) {
			m_bias[OHLCData.size() - 1 - i] = bias[i];
		}
		return m_bias;
	}

	/**
	 * @Explain:保存乖离率的设置参数
	 */
	public void getKlineValues_bias(int seek1_bias, int isShoudong_bias) {
		this.seek1_bias = seek1_bias;
		this.isShoudong_bias = isShoudong_bias;
	}

}
