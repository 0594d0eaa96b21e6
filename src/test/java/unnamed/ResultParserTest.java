/*
 * Feeds ResultParser sentences in Chinese and English and checks which command group each maps to.
 * For commands that take a value, it also checks the words taken as the value. getText keeps the
 * sentence as spoken, while the value loses the trailing punctuation.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lorrilin.speech.command.SQSpeechCommand;

import org.junit.Test;

public class ResultParserTest {

    private final ResultParser parser = new ResultParser();

    @Test
    public void aPlaceOrANameFollowingTheCommandWordsIsTheCommandsValue() {
        AsrCommand navi = parser.parse("导航到天安门。");
        assertEquals(SQSpeechCommand.NAVI_TO_GROUP, navi.getCommand());
        assertEquals("天安门", navi.getValue());
        assertEquals("导航到天安门。", navi.getText());

        assertEquals("Central Park", parser.parse("Navigate to Central Park").getValue());
        // The value can sit before a command word as well as after one, so the parser must cut it
        // out from either side.
        assertEquals("张三", parser.parse("给张三打电话").getValue());
        assertEquals(SQSpeechCommand.CALL_TO_GROUP, parser.parse("打电话给李四").getCommand());
    }

    @Test
    public void fixedPhrasesWinOverTheValueCommandsAndTheirOppositesAreTold() {
        // Fixed phrases must match before the place-taking command, or the home and company
        // phrases would become navigation to a place of that name.
        assertEquals("going home is its own command, not a place", SQSpeechCommand.NAVIGATION_TO_HOME_GROUP, parser.parse("导航回家").getCommand());
        assertEquals(SQSpeechCommand.NAVIGATION_TO_COMPANY_GROUP, parser.parse("导航到公司").getCommand());
        assertEquals(SQSpeechCommand.SILENT_MODE_EXIT_GROUP, parser.parse("退出勿扰模式").getCommand());
        assertEquals(SQSpeechCommand.SILENT_MODE_ENTER_GROUP, parser.parse("进入勿扰模式").getCommand());
        assertEquals(SQSpeechCommand.NOTIFICATION_CLOSE, parser.parse("turn off notifications").getCommand());
        assertEquals(SQSpeechCommand.CALL_CHOOSE, parser.parse("第二个").getCommand());
    }

    @Test
    public void aSentenceWithNoCommandIsUnknown() {
        AsrCommand unknown = parser.parse("今天心情不错");
        assertEquals(SQSpeechCommand.SPEECH_UNKNOWN, unknown.getCommand());
        assertNull(unknown.getValue());
        // Null input gives the unknown command, not an exception.
        assertEquals(SQSpeechCommand.SPEECH_UNKNOWN, parser.parse(null).getCommand());
        assertEquals("a command word alone names no place", SQSpeechCommand.SPEECH_UNKNOWN, parser.parse("导航到").getCommand());
    }
}
