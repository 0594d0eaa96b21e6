/*
 * Checks that contact names are matched by how they sound. Names are turned into tone-marked
 * pinyin and split into toneless syllables. The syllable lists are then compared, so a differently
 * written name that sounds alike matches and a different name does not.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ContactPinyinHelperTest {

    @Test
    public void aSpokenNameMatchesAContactWrittenWithCharactersThatSoundAlike() {
        String spoken = ContactPinyinHelper.toPinyin("张三", 0, 2);
        // Each syllable carries a tone digit; splitWords drops the digits, leaving bare syllables
        // to compare.
        assertEquals("zhang1san1", spoken);
        assertEquals(Arrays.asList("zhang", "san"), ContactPinyinHelper.splitWords(spoken));
        // 詹 (zhan) is commonly heard for 张 (zhang), 珊 is read shan, 三 san.
        assertTrue(ContactPinyinHelper.isPinyinPrefixMatch(
                ContactPinyinHelper.splitWords(ContactPinyinHelper.toPinyin("詹珊", 0, 2)),
                ContactPinyinHelper.splitWords(spoken)));
        // A name whose syllables differ must not match.
        assertFalse(ContactPinyinHelper.isPinyinPrefixMatch(
                ContactPinyinHelper.splitWords(ContactPinyinHelper.toPinyin("王五", 0, 2)),
                ContactPinyinHelper.splitWords(spoken)));
    }
}
