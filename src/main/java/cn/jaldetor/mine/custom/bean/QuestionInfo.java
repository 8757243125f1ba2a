/*
 * Holds one FAQ question, its answer as a list of lines and a show flag that can only be set and
 * is read only by toString.
 */
package cn.jaldetor.mine.custom.bean;

import java.util.List;

/**
 * A FAQ question with its answer lines, and whether its answer is shown.
 */
public class QuestionInfo {
    private String question;
    /**
     * The list passed to setAnswer is kept as is and stays null until set.
     */
    private List<String> answer;
    private boolean isShow;

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public List<String> getAnswer() {
        return answer;
    }

    public void setAnswer(List<String> answer) {
        this.answer = answer;
    }

    public void setIsShow(boolean isShow) {
        this.isShow = isShow;
    }

    @Override
    public String toString() {
        return "QuestionInfo{question=" + question + ", answer=" + answer + ", isShow=" + isShow + "}";
    }
}
