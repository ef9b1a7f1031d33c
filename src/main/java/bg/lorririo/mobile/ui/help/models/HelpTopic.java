/*
 * Holds one help topic (its title, its code and the questions filed under it) and passes it
 * between Android components as a Parcelable. writeToParcel writes the title, then the code, then
 * the question list, and the Parcel constructor reads them back in that order, using
 * HelpQuestion.CREATOR to rebuild each question. Equality and hashing look only at the title,
 * ignoring case.
 */
package bg.lorririo.mobile.ui.help.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class HelpTopic implements Parcelable {
    public String mTopicTitle;
    public String mTopicCode;
    public List<HelpQuestion> mQuestionList;

    public HelpTopic() {

    }

    public HelpTopic(Parcel in) {
        mTopicTitle = in.readString();
        mTopicCode = in.readString();
        mQuestionList = in.createTypedArrayList(HelpQuestion.CREATOR);
    }

    public static final Creator<HelpTopic> CREATOR = new Creator<HelpTopic>() {
        @Override
        public HelpTopic createFromParcel(Parcel in) {
            return new HelpTopic(in);
        }

        @Override
        public HelpTopic[] newArray(int size) {
            return new HelpTopic[size];
        }
    };

    public void setTopicCode(String topicCode) {
        mTopicCode = topicCode;
    }

    public void setQuestionList(List<HelpQuestion> questionList) {
        mQuestionList = questionList;
    }

    public void setTopicTitle(String topicTitle) {
        mTopicTitle = topicTitle;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object object) {
        if (null == object) {
            return false;
        }
        if (!(object instanceof HelpTopic)) {
            return false;
        }
        return mTopicTitle.equalsIgnoreCase(((HelpTopic) object).getTopicTitle());
    }

    public List<HelpQuestion> getQuestionList() {
        return mQuestionList;
    }

    public String getTopicCode() {
        return mTopicCode;
    }

    public String getTopicTitle() {
        return mTopicTitle;
    }
    @Override
    public int hashCode() {
        int h = 0;
        // Walks the title by code point rather than by char, so a supplementary character counts
        // once. Each code point passes through upper case and then lower case to stay consistent
        // with the case-insensitive equals.
        for (int i = 0; i < mTopicTitle.length(); ) {
            int cp = mTopicTitle.codePointAt(i);
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(cp));
            i += Character.charCount(cp);
        }
        // The final multiply still gives equal hashes for equal titles: "Ab" gives h = 3105 and
        // returns 96255.
        return 31 * h;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTopicTitle);
        dest.writeString(mTopicCode);
        dest.writeTypedList(mQuestionList);
    }
}
