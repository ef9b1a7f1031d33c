/*
 * Holds one help question (its title, its answer text and the code of its parent topic) and lets
 * it pass between Android components as a Parcelable. The Parcel constructor reads the three
 * strings in the same order that writeToParcel writes them, and CREATOR routes unparcelling
 * through that constructor. Equality and hashing depend only on the title, ignoring case, so two
 * questions whose titles differ only in case count as the same item.
 */
package bg.lorririo.mobile.ui.help.models;

import android.os.Parcel;
import android.os.Parcelable;

public class HelpQuestion implements Parcelable {
    public String mQuestionTitle;
    public String mQuestionAnswer;
    public String mParentTopic;

    public HelpQuestion() {
    }

    public HelpQuestion(Parcel in) {
        mQuestionTitle = in.readString();
        mQuestionAnswer = in.readString();
        mParentTopic = in.readString();
    }

    public static final Creator<HelpQuestion> CREATOR = new Creator<HelpQuestion>() {
        @Override
        public HelpQuestion createFromParcel(Parcel in) {
            return new HelpQuestion(in);
        }

        @Override
        public HelpQuestion[] newArray(int size) {
            return new HelpQuestion[size];
        }
    };

    public void setParentTopic(String mParentTopic) {
        this.mParentTopic = mParentTopic;
    }

    public void setQuestionAnswer(String mQuestionAnswer) {
        this.mQuestionAnswer = mQuestionAnswer;
    }

    public void setQuestionTitle(String mQuestionTitle) {
        this.mQuestionTitle = mQuestionTitle;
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
        if (!(object instanceof HelpQuestion)) {
            return false;
        }
        return mQuestionTitle.equalsIgnoreCase(((HelpQuestion) object).getQuestionTitle());
    }

    public String getParentTopic() {
        return mParentTopic;
    }

    public String getQuestionAnswer() {
        return mQuestionAnswer;
    }

    public String getQuestionTitle() {
        return mQuestionTitle;
    }

    @Override
    public int hashCode() {
        int result = 0;
        for (int i = 0; i < mQuestionTitle.length(); i++) {
            // Passing each char through upper case and then lower case matches what
            // equalsIgnoreCase compares, which keeps hashCode consistent with equals: "Ab" and
            // "aB" both give 31 * 97 + 98 = 3105.
            result = 31 * result + Character.toLowerCase(Character.toUpperCase(mQuestionTitle.charAt(i)));
        }
        return result;
    }

    @Override
    public String toString() {
        return mQuestionTitle;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mQuestionTitle);
        dest.writeString(mQuestionAnswer);
        dest.writeString(mParentTopic);
    }
}
