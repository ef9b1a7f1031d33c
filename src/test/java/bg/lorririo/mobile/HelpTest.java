/*
 * Signs in, opens help from the main menu, and checks one help screen in three steps. The steps
 * are the topic list, one topic's questions with an answer's text, and a keyword search whose
 * results fill the same questions list.
 */
package bg.lorririo.mobile;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Help from the main menu: the topics, a topic's questions with their answers, and the search. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    @Test
    public void topicsTheirQuestionsAndTheSearch() {
        Screens.freshServer();
        Activity main = MenuScreens.signIn();
        MenuScreens.menu(main, R.id.action_help);
        Activity help = Screens.next(main);
        assertNotNull(MenuScreens.row(help, R.id.helpRecycleView, "Предплатени услуги"));

        MenuScreens.tapInList(help, R.id.helpRecycleView, "Сметки и плащания");
        int questions = R.id.recyclerViewTopics;
        MenuScreens.assertShows(help, "Платете с карта от раздел Сметки.");
        assertNotNull(MenuScreens.row(help, questions, "Как да получа подробна сметка?"));
        // The voucher question belongs to another topic, so it must be absent here; it appears
        // later through the search.
        assertNull(MenuScreens.row(help, questions, "Как да заредя с ваучер?"));

        help.onBackPressed();
        // Back returns to the topic list, and waitForNetwork lets the screen settle before the
        // search button is tapped.
        Screens.waitForNetwork();
        Screens.click(help.findViewById(R.id.ivHelpSearchBtn));
        AutoCompleteTextView search = help.findViewById(R.id.etSearchBar);
        Screens.type(search, "ваучер");
        // The search is triggered through IME_ACTION_SEARCH, as the keyboard's search key would
        // trigger it, since there is no separate submit button.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Screens.waitForNetwork();
        assertNotNull(MenuScreens.row(help, questions, "Как да заредя с ваучер?"));
        // Only questions matching the keyword remain, so a billing question is filtered out.
        assertNull(MenuScreens.row(help, questions, "Как да платя сметката си?"));
    }
}
