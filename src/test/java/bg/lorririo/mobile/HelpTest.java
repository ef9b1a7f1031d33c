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
        Activity main = Issue8.signIn();
        Issue8.menu(main, R.id.action_help);
        Activity help = Screens.next(main);
        assertNotNull(Issue8.row(help, R.id.helpRecycleView, "Предплатени услуги"));

        Issue8.tapInList(help, R.id.helpRecycleView, "Сметки и плащания");
        int questions = R.id.recyclerViewTopics;
        Issue8.assertShows(help, "Платете с карта от раздел Сметки.");
        assertNotNull(Issue8.row(help, questions, "Как да получа подробна сметка?"));
        assertNull(Issue8.row(help, questions, "Как да заредя с ваучер?"));

        help.onBackPressed();
        Screens.waitForNetwork();
        Screens.click(help.findViewById(R.id.ivHelpSearchBtn));
        AutoCompleteTextView search = help.findViewById(R.id.etSearchBar);
        Screens.type(search, "ваучер");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Screens.waitForNetwork();
        assertNotNull(Issue8.row(help, questions, "Как да заредя с ваучер?"));
        assertNull(Issue8.row(help, questions, "Как да платя сметката си?"));
    }
}
