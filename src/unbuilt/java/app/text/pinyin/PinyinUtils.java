/*
 * Joins the pinyin of each character with a separator. It also exposes a shared comparator for
 * items that carry start positions.
 */
package app.text.pinyin;

import java.util.Comparator;
import java.util.List;

public final class PinyinUtils {
    public static final PositionComparator comparator = new PositionComparator();

    public static String toPinyin(String text, p.a.b.b tokenizer, List<Object> list, String separator, PinyinOptions options) {
        // Null and empty input are returned as they are.
        if (text == null || text.length() == 0) {
            return text;
        }
        if (tokenizer != null && options != null) {
            tokenizer.a(text);
            throw null;
        }
        StringBuffer buffer = new StringBuffer();
        // The separator goes only between characters, so "ab" with "-" becomes "a-b", because
        // non-Hanzi characters pass through unchanged.
        for (int index = 0; index < text.length(); index++) {
            buffer.append(PinyinData.charToPinyin(text.charAt(index)));
            if (index != text.length() - 1) {
                buffer.append(separator);
            }
        }
        return buffer.toString();
    }

    public static final class PositionComparator implements Comparator<p.a.b.a_2> {
        @Override
        public int compare(p.a.b.a_2 first, p.a.b.a_2 second) {
            if (first.getStart() == second.getStart()) {
                return first.a() < second.a() ? 1 : first.a() == second.a() ? 0 : -1;
            }
            return first.getStart() < second.getStart() ? -1 : first.getStart() == second.getStart() ? 0 : 1;
        }
    }
}
