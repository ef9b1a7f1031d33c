package bg.lorririo.mobile.ui.help.models;

import bg.lorririo.mobile.data.rest.response.help.HelpResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a flat response list into topics with questions. Entries whose parent is "mobile" become
 * topics. Entries whose parent equals a topic's code become that topic's questions.
 */
public class HelpTopicFactory {
    public static final String MOBILE = "mobile";

    public static List<HelpTopic> getAllHelpTopics(List<HelpResponse> helpResponsesArray) {
        List<HelpTopic> helpTopics = new ArrayList<>();

        // Loop through the help response array to add the help topics to the list
        for (HelpResponse helpResponse : helpResponsesArray) {
            // Every response must have a non-null parent. The check ignores case, so "Mobile" also
            // makes a topic.
            if (helpResponse.getParent().equalsIgnoreCase(MOBILE)) {
                HelpTopic helpTopic = new HelpTopic();

                helpTopic.setTopicTitle(helpResponse.getTitle());
                helpTopic.setTopicCode(helpResponse.getCode());

                helpTopics.add(helpTopic);
            }
        }

        // Loop through the topics and help response array to add the help questions to the topics
        for (HelpTopic helpTopic : helpTopics) {
            // Each topic gets its own list. It stays empty, never null, when no response names the
            // topic as parent.
            List<HelpQuestion> helpQuestions = new ArrayList<>();

            for (HelpResponse helpResponse : helpResponsesArray) {
                // A response joins every topic whose code matches its parent, ignoring case, so
                // two topics sharing a code both get it. A response that matches no topic is
                // dropped. The work grows as topics times responses.
                if (helpTopic.getTopicCode().equalsIgnoreCase(helpResponse.getParent())) {
                    HelpQuestion helpQuestion = new HelpQuestion();

                    helpQuestion.setQuestionTitle(helpResponse.getTitle());
                    helpQuestion.setQuestionAnswer(helpResponse.getContent());
                    helpQuestion.setParentTopic(helpResponse.getParent());

                    helpQuestions.add(helpQuestion);
                }
            }

            helpTopic.setQuestionList(helpQuestions);
        }

        // Copy the help topics in a list
        return new ArrayList<>(helpTopics);
    }

    public static List<HelpQuestion> getAllQuestions(List<HelpTopic> helpTopicList) {
        List<HelpQuestion> helpQuestions = new ArrayList<>();

        // Every topic must have a non-null question list. Topics built by getAllHelpTopics always
        // have one.
        for (HelpTopic helpTopic : helpTopicList) {
            // Collect the questions of every topic
            for (HelpQuestion helpQuestion : helpTopic.getQuestionList()) {
                helpQuestions.add(helpQuestion);
            }
        }

        return helpQuestions;
    }

    public static List<HelpQuestion> getAllQuestionsByFilter(List<HelpTopic> helpTopicList,
                                                             String query) {
        List<HelpQuestion> helpQuestions = new ArrayList<>();

        for (HelpTopic helpTopic : helpTopicList) {
            // Keep the questions whose title or answer contains the query, ignoring case
            for (HelpQuestion helpQuestion : helpTopic.getQuestionList()) {

                // Title, answer and query must be non-null. An empty query matches every question,
                // since contains("") is true. Lowercasing uses the default locale.
                if (helpQuestion.getQuestionTitle().toLowerCase().contains(query.toLowerCase()) ||
                        helpQuestion.getQuestionAnswer().toLowerCase().contains(query.toLowerCase())) {
                    helpQuestions.add(helpQuestion);
                }
            }
        }

        return helpQuestions;
    }
}
