/*
 * Converts single characters to pinyin through packed tables. A character's offset from '一'
 * selects one of three index chunks of 7000 entries. lookupFlag rebuilds a 9-bit index from that
 * chunk, and the index picks an entry in PinyinTables.pinyins. Index 0 means the character is not
 * converted. Characters that are not converted pass through unchanged.
 */
package app.text.pinyin;

import java.util.List;

public final class PinyinData {
    public static p.a.b.b tokenizer;
    public static PinyinOptions filter;
    public static List<Object> skipList;

    /**
     * Example: index 13 reads values[13] and tests bit 5 of flags[1]. A value byte of 200 becomes
     * 456 when that bit is set. Masking with 255 stops negative bytes from sign-extending.
     */
    public static short lookupFlag(byte flags[], byte values[], int index) {
        int byteIndex = index / 8;
        int bitIndex = index % 8;
        short value = (short)(values[index] & 255);
        if ((flags[byteIndex] & PinyinTables.masks[bitIndex]) != 0) {
            value = (short)(value | 256);
        }
        return value;
    }

    public static int lookupIndex(char ch) {
        int chunkStart;
        // 19968 is the code point of '一', where the range checked by isHanzi starts.
        int offset = ch - 19968;
        if (0 <= offset && offset < 7000) {
            return PinyinData.lookupFlag(PinyinIndexChunkOne.flags, PinyinIndexChunkOne.values, offset);
        }
        if (7000 <= offset && offset < 14000) {
            return PinyinData.lookupFlag(PinyinIndexChunkTwo.flags, PinyinIndexChunkTwo.values, offset - 7000);
        }
        chunkStart = 14000;
        return PinyinData.lookupFlag(PinyinIndexChunkThree.flags, PinyinIndexChunkThree.values, offset - chunkStart);
    }

    public static boolean isHanzi(char ch) {
        boolean inRange = '一' <= ch && ch <= '\u9fa5';
        boolean result = true;
        if (inRange) {
            return PinyinData.lookupIndex(ch) > 0;
        }
        if ('\u3007' != ch) {
            result = false;
        }
        return result;
    }

    public static String charToPinyin(char ch) {
        if (PinyinData.isHanzi(ch)) {
            if (ch == '\u3007') {
                return "LING";
            }
            return PinyinTables.pinyins[PinyinData.lookupIndex(ch)];
        }
        return String.valueOf(ch);
    }

    public static String toPinyinWithSeparator(String string, String separator) {
        return PinyinUtils.toPinyin(string, tokenizer, skipList, separator, filter);
    }
}
