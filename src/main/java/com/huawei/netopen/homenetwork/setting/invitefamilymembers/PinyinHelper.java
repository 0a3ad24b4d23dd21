package com.huawei.netopen.homenetwork.setting.invitefamilymembers;

import com.github.promeg.pinyinhelper.Pinyin;

/**
 * Spells Chinese text in pinyin, so contacts with Chinese names can be grouped by letter.
 */
public final class PinyinHelper {
    private static final PinyinHelper INSTANCE = new PinyinHelper();

    private PinyinHelper() {
    }

    public static PinyinHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Each Chinese character becomes its pinyin in upper case, with no separator; other characters
     * stay as they are. "张三" gives "ZHANGSAN" and "Tom" stays "Tom".
     */
    public String toPinyin(String text) {
        return Pinyin.toPinyin(text, "");
    }
}
