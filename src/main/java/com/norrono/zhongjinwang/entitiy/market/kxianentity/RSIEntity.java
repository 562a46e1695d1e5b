/*
 * Computes two RSI series for a list of bars, with periods from the "zhibiao_Set" preferences
 * (keys "shezhi_rsi_1" and "shezhi_rsi_2", defaults 6 and 12). The constructor loads both periods
 * and then calls CalculateValues_rsi, which reverses the input once and runs GetRSI for each
 * period. GetRSI smooths gains and absolute changes and reverses its output back so index i
 * matches data's index i. The seek and manual-setting fields are only stored and read back.
 */
package com.norrono.zhongjinwang.entitiy.market.kxianentity;

import android.content.Context;
import android.content.SharedPreferences;

import com.norrono.zhongjinwang.view.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: RSIEntity 
 * @Description:通过KCharEntity数据计算RSI
 */
public class RSIEntity{
   	//KCharEntity对象数据集合
   	private ArrayList<Float> Rsi6;//RSI(6)
   	private ArrayList<Float> Rsi12;//RSI(12)
   	List<KCharEntity> m_OHLCData ;
   	private int seek1_rsi;
   	private int seek2_rsi;


	public int getSeek1_rsi() {
		return seek1_rsi;
	}

	public void setSeek1_rsi(int seek1_rsi) {
		this.seek1_rsi = seek1_rsi;
	}

	public int getSeek2_rsi() {
		return seek2_rsi;
	}

	public void setSeek2_rsi(int seek2_rsi) {
		this.seek2_rsi = seek2_rsi;
	}

	public int getIsShoudong_rsi() {
		return isShoudong_rsi;
	}

	public void setIsShoudong_rsi(int isShoudong_rsi) {
		this.isShoudong_rsi = isShoudong_rsi;
	}

	private int isShoudong_rsi;// 是否是手动设置的,0为否,1为是
	private int baocun_rsi;
	private int baocun_rsi_2;

	public ArrayList<Float> getRsi6() {
		return Rsi6;
	}

	public void setRsi6(ArrayList<Float> rsi6) {
		Rsi6 = rsi6;
	}

	public ArrayList<Float> getRsi12() {
		return Rsi12;
	}

	public void setRsi12(ArrayList<Float> rsi12) {
		Rsi12 = rsi12;
	}

	/**
	 * @Explain:RSI计算 
	 */
	public void CalculateValues_rsi(List<KCharEntity> data) {	
		if(data!=null&&data.size()>0){
			Rsi6 = new ArrayList<Float>();
			Rsi12 = new ArrayList<Float>();
			m_OHLCData = new ArrayList<KCharEntity>();
			for(int i =data.size()-1;i >=0;i--){
				m_OHLCData.add(data.get(i));
			}
			 // These results replace the empty lists just created, and are null when a period is
			 // below 1 or longer than the data.
			 Rsi6 = GetRSI(m_OHLCData,baocun_rsi);
			 Rsi12 = GetRSI(m_OHLCData,baocun_rsi_2);
		}
	}
	
	public RSIEntity(List<KCharEntity> data) {
		super();
		SharedPreferences sharedPreferences = MyApplication.getContext().getSharedPreferences("zhibiao_Set", Context.MODE_PRIVATE); 
		// 使用getSharedPreferences创建一个以命名的SharedPreferences文件
		baocun_rsi = sharedPreferences.getInt("shezhi_rsi_1", 6); 
		baocun_rsi_2= sharedPreferences.getInt("shezhi_rsi_2", 12); 
		CalculateValues_rsi(data);
	}
	 private ArrayList<Float> GetRSI(List<KCharEntity> OHLCData, int n)
     {
         // Index 0 has no previous close, so its slot stays 0.
         float[] ppData = new float[OHLCData.size()];

         if (n > OHLCData.size() || n < 1)
         {
        	 return null;
         }

         // dTmp carries the previous bar's close into the next step.
         float dTmp = 0;
         float MaxEma = 0;
         float AbsEma = 0;

         for (int i = 0; i < OHLCData.size() ; i++)
         {
              if (i > 0)
              {
            	  
                  float diff = Float.parseFloat(OHLCData.get(i).getClose()) - dTmp;
                  float MaxValue = Math.max(diff, (float)0);
                  float AbsValue = Math.abs(diff);
                  if (i == 1) //第二个记录
                  {
                      // On the second bar both averages are seeded with the first gain and change.
                      MaxEma = MaxValue;
                      AbsEma = AbsValue;
                  }
                  else
                  {
                      // 计算Max值的EMA
                      MaxEma = ((n - 1) * MaxEma + MaxValue) / n;
                      // 计算diff值的EMA
                      AbsEma = ((n - 1) * AbsEma + AbsValue) / n;
                  }

                  // The value is the share of movement that was upward: with n=6 and closes 10,
                  // 11, 10.5, bar 1 seeds both averages with 1 giving 100; bar 2 gives gain
                  // (5*1+0)/6 ≈ 0.833 and change (5*1+0.5)/6 ≈ 0.917, so RSI ≈ 90.9.
                  ppData[i] = MaxEma / AbsEma * 100;
              }
              dTmp = Float.parseFloat(OHLCData.get(i).getClose());
         }
         ArrayList<Float> m_rsi=new ArrayList<Float>();
         for(int i = ppData.length-1 ; i >= 0 ; i--){
        	 m_rsi.add(ppData[i]);
 		}
         return m_rsi;
     }
	/**
	 * @Explain:保存RSI的设置参数
	 */
	public void getKlineValues_rsi(int rsi_1,int rsi_2,int isShoudong_rsi) {
		// Only stores the settings; the periods used by GetRSI come from preferences, and nothing
		// is recomputed here.
		this.seek1_rsi = rsi_1;
		this.seek2_rsi = rsi_2;
		this.isShoudong_rsi = isShoudong_rsi;
		
	}



}
