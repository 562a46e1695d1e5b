/*
 * Supplies the fixed default instruments for two market screens, each as a list of three
 * CodeEntity values that carry only a code and a short code type.
 */
package com.norrono.zhongjinwang.util.market;

import android.content.Context;

import com.norrono.zhongjinwang.tcpconn.entitiy.CodeEntity;

import java.util.ArrayList;
import java.util.List;

public class MyMarketUtils {

    /**
     * 获取大宗默认显示的品种
     *
     * @param context
     * @return
     */
    public static List<CodeEntity> getDazongDefaultCode(Context context) {

        // Three entries in insertion order; XAU and XAG share code type 23296 and UDI has -32512.
        List<CodeEntity> codes = new ArrayList<CodeEntity>();
        CodeEntity code5 = new CodeEntity();
        code5.setCode("XAU");
        code5.setM_code_type((short) 23296);
        CodeEntity code6 = new CodeEntity();
        code6.setCode("XAG");
        code6.setM_code_type((short) 23296);
        CodeEntity code7 = new CodeEntity();
        code7.setCode("UDI");
        code7.setM_code_type((short) -32512);
        codes.add(code5);
        codes.add(code6);
        codes.add(code7);
        return codes;
    }

    /**
     * 获取股指默认显示的品种
     *
     * @param context
     * @return
     */
    public static List<CodeEntity> getStockDefaultCode(Context context) {
        // Three entries; 2A01 and 399006 share code type 4608, while 1A0001 has 4352.
        List<CodeEntity> codes = new ArrayList<CodeEntity>();
        CodeEntity code1 = new CodeEntity();
        code1.setCode("1A0001");
        code1.setM_code_type((short) 4352);
        CodeEntity code2 = new CodeEntity();
        code2.setCode("2A01");
        code2.setM_code_type((short) 4608);
        CodeEntity code3 = new CodeEntity();
        code3.setCode("399006");
        code3.setM_code_type((short) 4608);
        codes.add(code1);
        codes.add(code2);
        codes.add(code3);
        return codes;
    }

}
