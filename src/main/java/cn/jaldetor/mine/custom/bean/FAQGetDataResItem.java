package cn.jaldetor.mine.custom.bean;

/**
 * One question of the customer-service FAQ as the server sends it.
 */
public class FAQGetDataResItem {
    private String question;
    private String answer;

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
