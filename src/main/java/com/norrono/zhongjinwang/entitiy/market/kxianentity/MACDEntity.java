/*
 * Builds all three series once, in the constructor: it walks the bars from oldest to newest to
 * keep the running averages, then reverses the results so each list lines up index for index with
 * the input.
 */
package com.norrono.zhongjinwang.entitiy.market.kxianentity;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: MACDEntity 
 * @Description:通过KCharEntity数据计算MACD(12,26,9)
 */
public class MACDEntity{
	private static final int SHORT = 12;
	private static final int LONG = 26;
	private static final int MID = 9;
	// 与传入数据同序（最新一根在前）
	private List<Double> DIFs = new ArrayList<Double>();
	private List<Double> DEAs = new ArrayList<Double>();
	private List<Double> MACDs = new ArrayList<Double>();

	public MACDEntity(List<KCharEntity> data) {
		super();
		// Null or empty input leaves all three lists empty.
		if(data!=null&&data.size()>0){
			int size = data.size();
			double dif[] = new double[size];
			double dea[] = new double[size];
			double macd[] = new double[size];
			// 从最早一根算起，EMA 以第一根收盘价为初值
			double emaShort = Double.parseDouble(data.get(size-1).getClose());
			// Both averages start at the oldest close, so on the first pass each stays equal to
			// that close, and dif, dea and macd for the oldest bar all come out 0.
			double emaLong = emaShort;
			// i runs backwards through data while k counts up, so k = 0 is the oldest bar.
			for(int i = size-1, k = 0 ; i >= 0 ; i--, k++){
				double close = Double.parseDouble(data.get(i).getClose());
				// Each step weights the old average by (N-1)/(N+1) and the new close by 2/(N+1);
				// for SHORT these are 11/13 and 2/13.
				emaShort = emaShort*(SHORT-1)/(SHORT+1) + close*2/(SHORT+1);
				emaLong = emaLong*(LONG-1)/(LONG+1) + close*2/(LONG+1);
				dif[k] = emaShort - emaLong;
				dea[k] = k == 0 ? dif[k] : dea[k-1]*(MID-1)/(MID+1) + dif[k]*2/(MID+1);
				macd[k] = 2*(dif[k] - dea[k]);
			}
			//倒序
			for(int k = size-1 ; k >= 0 ; k--){
				DIFs.add(dif[k]);
				DEAs.add(dea[k]);
				MACDs.add(macd[k]);
			}
		}
	}

	/**
	 * Returns the field itself, so changes made by callers show up here.
	 */
	public List<Double> getDIF() {
		return DIFs;
	}

	public List<Double> getDEA() {
		return DEAs;
	}

	public List<Double> getMACD() {
		return MACDs;
	}
}
