package com.bririzo.ehp.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 患者名按拼音排序（HanziToPinyin）
 */
@RunWith(RobolectricTestRunner.class)
public class ChineseContactUtilsTest {

    @Test
    public void namesSortByPinyin() {
        assertEquals("zhang 张 san 三", ChineseContactUtils.getSortKey("张三"));
        assertEquals("ls", ChineseContactUtils.getFirstLetterPinYinByHanzi("李四"));
        assertEquals("wang xiao ming", ChineseContactUtils.getPinYinByHanzi("王小明"));
        // 字母数字原样, 与汉字混排
        assertEquals("tom2 hao 号", ChineseContactUtils.getSortKey("Tom2号"));

        List<String> names = new ArrayList<>(Arrays.asList("赵六", "李四", "王五", "艾米", "张三"));
        Collections.sort(names, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return ChineseContactUtils.getSortKey(a).compareTo(ChineseContactUtils.getSortKey(b));
            }
        });
        assertEquals(Arrays.asList("艾米", "李四", "王五", "张三", "赵六"), names);
    }
}
