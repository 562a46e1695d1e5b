/*
 * Computes the KDJ stochastic indicator from a list of bars. The constructor loads the lookback
 * period and the two smoothing periods from the "zhibiao_Set" preferences (defaults 9, 3 and 3)
 * before calling CalculateValues_kdj, which reads them. That method works on a reversed copy of
 * the input, seeds K, D and J with one RSV value, smooths forward bar by bar, and stores the three
 * series reversed back as Double lists so index i matches data's index i.
 */
package com.norrono.zhongjinwang.entitiy.market.kxianentity;

import android.content.Context;
import android.content.SharedPreferences;

import com.norrono.zhongjinwang.view.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: KDJEntity 
 */
public class KDJEntity{
	// K线图绘制数据
	private ArrayList<Double> Ks;
	/**
	 * K, D and J stay null until a calculation passes the size checks.
	 */
	private ArrayList<Double> Ds;
	private ArrayList<Double> Js;
	private int seek1_kdj;
	private int seek2_kdj;
	private int seek3_kdj;
	private int isShoudong_kdj;// 是否是手动设置的,0为否,1为是
	List<KCharEntity> m_OHLCData;
	
	private int baocun_kdj;
    private int baocun_kdj_2;
    private int baocun_kdj_3 ;
    
    /**
	 * @Explain:KDJ指标计算 
	 */
	public void CalculateValues_kdj(List<KCharEntity> data) {
		if(data!=null&&data.size()>0){
			// Skips calculation, leaving K, D and J null, when there are fewer than 9 bars or
			// fewer bars than the first period or either smoothing period.
			if(data.size() < 9 || data.size()<baocun_kdj || data.size()<baocun_kdj_2 || data.size()<baocun_kdj_3 )	return;
			m_OHLCData = new ArrayList<KCharEntity>();
			for(int i =data.size()-1;i >=0;i--){
				m_OHLCData.add(data.get(i));
			}
			float kvalue[] = new float[m_OHLCData.size()];
			float dvalue[] = new float[m_OHLCData.size()];
			float jvalue[] = new float[m_OHLCData.size()];
			// Seed: the highest high and lowest low over the first baocun_kdj bars; the negated
			// comparisons also replace the extreme on ties.
			KCharEntity oHLCEntity = m_OHLCData.get(baocun_kdj-1);
			float MAX = Float.parseFloat(oHLCEntity.getHigh());
			float MIN =  Float.parseFloat(oHLCEntity.getLow());
			for(int i = baocun_kdj-1 ; i >= 0 ; i--){
				oHLCEntity = m_OHLCData.get(i);
				//若前面的最大值不大于后面的最高价
				if(!(MAX > Float.parseFloat(oHLCEntity.getHigh())))
					MAX = Float.parseFloat(oHLCEntity.getHigh());
				
				if(!(MIN < Float.parseFloat(oHLCEntity.getLow())))
					MIN =  Float.parseFloat(oHLCEntity.getLow());
			}
			float rsv;
			// A flat range would divide by zero, so the seed RSV is set to 50.
			if(MAX <= MIN)
				rsv = 50;
			else
				rsv = (Float.parseFloat(oHLCEntity.getClose())-MIN)/(MAX-MIN)*100;
			float prersv = rsv;
			jvalue[baocun_kdj-1] = rsv;
			dvalue[baocun_kdj-1] = rsv;
			kvalue[baocun_kdj-1] = rsv;
			// Zeroes the values before baocun_kdj-1, so K and D start from the seed RSV at
			// baocun_kdj-1.
			for(int i = 0 ; i <baocun_kdj-1 ; i++){
				kvalue[i] = 0;
				dvalue[i] = 0;
				jvalue[i] = 0;
			}
			// Each step scans the baocun_kdj bars ending at i (j runs from i-1 down to
			// i-baocun_kdj+1) for the range; a flat range reuses prersv instead of dividing by
			// zero.
			for(int i = baocun_kdj ; i < m_OHLCData.size() ; i++){
				MAX  = Float.parseFloat(m_OHLCData.get(i).getHigh());
				MIN  = Float.parseFloat(m_OHLCData.get(i).getLow());
				for(int j = i-1 ; j > i-baocun_kdj ; j--){ 				//找出n内最高的最高价和最低的最低价
					if(!(MAX > Float.parseFloat(m_OHLCData.get(j).getHigh())))
						MAX = Float.parseFloat(m_OHLCData.get(j).getHigh());
					
					if(!(MIN < Float.parseFloat(m_OHLCData.get(j).getLow())))
						MIN =  Float.parseFloat(m_OHLCData.get(j).getLow());
				}
				if(MAX <= MIN) {
					rsv = prersv;
				} else {
					prersv = rsv;
					rsv = (Float.parseFloat(m_OHLCData.get(i).getClose())-MIN)/(MAX-MIN)*100;
				}
				
				// Smoothing with weight 1/m: with baocun_kdj_2 = 3, a previous K of 50 and an RSV
				// of 80 give 50*2/3 + 80/3 = 60; D smooths K the same way with baocun_kdj_3.
				kvalue[i] = kvalue[i-1]*(baocun_kdj_2-1)/baocun_kdj_2 + rsv/baocun_kdj_2;
				dvalue[i] = dvalue[i-1]*(baocun_kdj_3-1)/baocun_kdj_3 + kvalue[i]/baocun_kdj_3;
				jvalue[i] = 3*kvalue[i] - 2*dvalue[i]; 		//j=3K-2D
			}
			//倒序
			Ks = new ArrayList();
			Ds = new ArrayList();
			Js = new ArrayList();
			for(int i = kvalue.length-1 ; i >= 0 ; i--){
				Ks.add((double) kvalue[i]);
			}	
			for(int i = dvalue.length-1 ; i >= 0 ; i--){
				Ds.add((double) dvalue[i]);
			}	
			for(int i = jvalue.length-1 ; i >= 0 ; i--){
				Js.add((double) jvalue[i]);
			}
		}
		
	}
	
	public KDJEntity(List<KCharEntity> data) {
		super();
		SharedPreferences sharedPreferences = MyApplication.getContext().getSharedPreferences("zhibiao_Set", Context.MODE_PRIVATE); 
		// 使用getSharedPreferences创建一个以命名的SharedPreferences文件
		baocun_kdj = sharedPreferences.getInt("shezhi_kdj_1", 9); 
		baocun_kdj_2= sharedPreferences.getInt("shezhi_kdj_2", 3); 
		baocun_kdj_3= sharedPreferences.getInt("shezhi_kdj_3", 3); 
		CalculateValues_kdj(data);
	}

	public ArrayList<Double> getK() {
		return Ks;
	}
	public ArrayList<Double> getD(){
		return Ds;
	}
	public ArrayList<Double> getJ(){
		return Js;
	}
	
	/**
	 * @Explain:保存KDJ的设置参数
	 */
	public void getKlineValues_kdj(int kdj_1,int kdj_2,int kdj_3,int isShoudong_kdj) {
		// Only stores the settings; the periods used by CalculateValues_kdj come from preferences,
		// not from these fields.
		this.seek1_kdj = kdj_1;
		this.seek2_kdj = kdj_2;
		this.seek3_kdj = kdj_3;
		this.isShoudong_kdj = isShoudong_kdj;
	}

}
