/*
 * Takes every double-quoted sentence from the third column of each skills-page row and runs it
 * through a fresh ResultParser. The test fails, with the sentence as its message, if any sentence
 * parses as unknown.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.lorrilin.speech.command.SQSpeechCommand;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class SkillCenterPresenterTest {

    @Test
    public void everySentenceTheSkillsCentreSuggestsIsOneTheAssistantUnderstands() {
        Context context = RuntimeEnvironment.getApplication();
        List<List<String[]>> pages = new SkillCenterPresenter().getSkillPages(context);
        assertEquals("common, navigation, settings and queries", 4, pages.size());

        ResultParser parser = new ResultParser();
        Pattern quoted = Pattern.compile("\"([^\"]+)\"");
        int sentences = 0;
        for (List<String[]> page : pages) {
            for (String[] row : page) {
                // Column 0 must parse as a non-zero number; text that is not a number fails with
                // NumberFormatException.
                assertTrue(Integer.parseInt(row[0]) != 0);
                Matcher matcher = quoted.matcher(row[2]);
                while (matcher.find()) {
                    sentences++;
                    // The sentence is the failure message, so a failing run names the phrase.
                    assertNotEquals(matcher.group(1), SQSpeechCommand.SPEECH_UNKNOWN, parser.parse(matcher.group(1)).getCommand());
                }
            }
        }
        // At least 12 matches guards against a pattern that finds nothing, which would let the
        // loops pass with no checks.
        assertTrue(sentences >= 12);
    }
}
