/*
 * Builds fixed default lists of CodeEntity values for the index and watchlist screens. Each call
 * creates a fresh ArrayList of three new entries, so a caller can change the result without
 * affecting later calls. The two methods share no state.
 */
package com.norrono.zhongjinwang.util.market;

import android.content.Context;

import com.norrono.zhongjinwang.tcpconn.entitiy.CodeEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 自选股和大盘指数一些工具类
 *
 */
public class OptionalUtils {
    static List<CodeEntity> codeEntities = new ArrayList<>();

    /**
     * Returns XAU, XAG and UDI in that order. Only code and type are set and no name is given. The
     * first two share type 23296.
     */
    public static List<CodeEntity> GetZhishuDefaultCode(Context context) {
        List<CodeEntity> entities = new ArrayList<>();
        CodeEntity codeEntity5 = new CodeEntity();
        codeEntity5.setCode("XAU");
        codeEntity5.setM_code_type((short) 23296);
        CodeEntity codeEntity6 = new CodeEntity();
        codeEntity6.setCode("XAG");
        codeEntity6.setM_code_type((short) 23296);
        CodeEntity codeEntity7 = new CodeEntity();
        codeEntity7.setCode("UDI");
        // The negative short literal is stored as written, with no conversion.
        codeEntity7.setM_code_type((short) -32512);
        entities.add(codeEntity5);
        entities.add(codeEntity6);
        entities.add(codeEntity7);
        return entities;
    }

    /**
     * Returns the three index entries in insertion order, each with a display name, code and type.
     * The last two share type 4608.
     */
    public static List<CodeEntity> GetStockDefaultCode(Context context) {
        List<CodeEntity> entities = new ArrayList<>();
        CodeEntity codeEntity5 = new CodeEntity();
        codeEntity5.setName("上证指数");
        codeEntity5.setCode("1A0001");
        codeEntity5.setM_code_type((short) 4352);
        CodeEntity codeEntity6 = new CodeEntity();
        codeEntity6.setName("深证成指");
        codeEntity6.setCode("2A01");
        codeEntity6.setM_code_type((short) 4608);
        CodeEntity codeEntity7 = new CodeEntity();
        codeEntity7.setName("创业板指");
        codeEntity7.setCode("399006");
        codeEntity7.setM_code_type((short) 4608);
        entities.add(codeEntity5);
        entities.add(codeEntity6);
        entities.add(codeEntity7);
        return entities;
    }


}
